/*
 * Shows a pull-to-refresh list of say-some posts, optionally limited to one profile, and opens a
 * post's detail screen when an item is tapped. Both creators build the fragment, but only the
 * profile one stores an id argument, which initView copies into mProfileId so that later requests
 * pass it. Refresh loads page 1 and replaces the list. Load-more fetches the base class's current
 * page and appends it. Both report failures through onResponseError, with a flag saying which kind
 * of request failed.
 */
package com.brirelio.shopmodule.ui.saysome;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.shop.say.SaySomeBean;
import com.brirelio.basemodule.fragment.BaseRefreshRecyclerViewFragment;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.api.SayApi;
import com.brirelio.shopmodule.ui.saysome.adapter.SaySomeAdapter;

import java.util.List;

public class SaySomeListFragment extends BaseRefreshRecyclerViewFragment<SaySomeBean> {
    /**
     * The API helper is bound to this fragment when the instance is constructed, so it already
     * exists before any lifecycle callback can issue a request.
     */
    SayApi mApi = SayApi.create(this);

    public static SaySomeListFragment create() {
        return new SaySomeListFragment();
    }

    public static SaySomeListFragment create(String profileId) {
        SaySomeListFragment fragment = new SaySomeListFragment();
        // This key must match the one read in initView. The no-argument create() leaves it out, so
        // requests then carry whatever getString returns for a missing key.
        fragment.setArguments(BundleBuilder.create().putString("key_profile_id", profileId).get());
        return fragment;
    }

    String mProfileId;

    @Override
    protected void initView() {
        // Read before super.initView(), so the id is already in place if the base setup triggers
        // the first load.
        mProfileId = getString("key_profile_id");
        super.initView();
    }

    @Override
    public int getHint() {
        return R.string.common_status_layout_no_data_style5;
    }

    @Override
    public int getHintColorRes() {
        return R.color.tint_color_primary50;
    }

    @Override
    public int getEmptyRes() {
        return R.drawable.img_common_empty_night;
    }

    @Override
    public BaseQuickAdapter<SaySomeBean, BaseViewHolder> createAdapter(List<SaySomeBean> data) {
        SaySomeAdapter adapter = new SaySomeAdapter(data);
        // The bean is looked up by position at click time, so the item comes from the adapter's
        // current data rather than a captured copy; a null item is ignored.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            SaySomeBean bean = adapter.getItem(position);
            if(bean != null){
                SaySomeDetailFragment.startActivity(this, bean.getPostId());
            }
        });
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getAttachActivity());
    }

    @Override
    public void onRefresh() {
        // Always asks for page 1 with the profile filter. On success refreshList swaps in the new
        // page; on failure onResponseError(false) marks it as a refresh error rather than a
        // load-more one.
        mApi.getSaySomeList(1, mProfileId, new SimpleCallback<SaySomeBean>(SaySomeBean.class) {
            @Override
            public void onListSuccess(PageResponse<List<SaySomeBean>> pageResponse) {
                super.onListSuccess(pageResponse);
                refreshList(pageResponse);
            }

            @Override
            public void onError(int errNo, String errMsg) {
                super.onError(errNo, errMsg);
                onResponseError(false);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Uses the page counter inherited from the base class and appends the result with addList.
        // Failures pass true so the base class can treat them as a load-more error.
        mApi.getSaySomeList(page, mProfileId, new SimpleCallback<SaySomeBean>(SaySomeBean.class) {
            @Override
            public void onListSuccess(PageResponse<List<SaySomeBean>> pageResponse) {
                super.onListSuccess(pageResponse);
                addList(pageResponse);
            }

            @Override
            public void onError(int errNo, String errMsg) {
                super.onError(errNo, errMsg);
                onResponseError(true);
            }
        });
    }

    @Override
    public boolean showInnerText() {
        return true;
    }
}
