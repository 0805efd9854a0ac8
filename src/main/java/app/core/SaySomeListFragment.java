/*
 * Shows a paged list of SaySomeBean posts, optionally limited to one profile id. refreshData loads
 * page 1 and loadData2 loads currentPage. Both ask SaySomePresenter for the page, then pass the
 * result to refreshPage or appendPage, or report a failure through onLoadMoreResult. Tapping a row
 * opens the detail screen for that post.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.basemodule.bean.shop.say.SaySomeBean;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.ui.saysome.SaySomeDetailFragment;

import java.util.List;

public class SaySomeListFragment extends BaseRefreshListFragment<SaySomeBean> {

    /**
     * Created together with this fragment instance, before any view exists.
     */
    public SaySomePresenter presenter = SaySomePresenter.create(this);

    public static SaySomeListFragment newInstance() {
        return new SaySomeListFragment();

    }


    public static SaySomeListFragment newInstanceForProfile(String profileId) {
        SaySomeListFragment fragment = new SaySomeListFragment();
        // The id is stored under key_profile_id, the same key initViews reads back into profileId.
        fragment.setArguments(BundleBuilder.create()
                .putString("key_profile_id", profileId)
                .getBundle());
        return fragment;
    }

    @Override
    public BaseQuickAdapter<SaySomeBean, BaseViewHolder> createAdapter(List<SaySomeBean> data) {
        SayListAdapter sayAdapter = new SayListAdapter(data);
        sayAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(sayAdapter, adapter, view, position));
        return sayAdapter;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    private void onItemClick(SayListAdapter sayAdapter, BaseQuickAdapter adapter, View view, int position) {
        SaySomeBean item = sayAdapter.getItem(position);
        // getItem can return null for a position it does not hold; such taps are ignored.
        if (item != null) {
            SaySomeDetailFragment.startActivity(this, item.getPostId());
        }
    }

    @Override
    public void loadData2() {
        // Requests currentPage, a field of the base class, for the current profileId.
        presenter.loadPage(currentPage, profileId, new TypedResponseCallback<SaySomeBean>(SaySomeBean.class) {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // A failed next-page load passes true to onLoadMoreResult, whereas a failed
                // refresh passes false.
                onLoadMoreResult(true);
            }

            @Override
            public void onListSuccess(PageResponse<List<SaySomeBean>> data) {
                super.onListSuccess(data);
                appendPage(data);
            }
        });
    }

    @Override
    public void refreshData() {
        // Always requests page 1, whatever currentPage holds.
        presenter.loadPage(1, profileId, new TypedResponseCallback<SaySomeBean>(SaySomeBean.class) {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                onLoadMoreResult(false);
            }

            @Override
            public void onListSuccess(PageResponse<List<SaySomeBean>> data) {
                super.onListSuccess(data);
                refreshPage(data);
            }
        });
    }


    @Override
    public int getDrawableRes() {
        return R.drawable.img_common_empty_night;
    }

    @Override
    public int getColorRes() {
        return R.color.tint_color_primary50;
    }

    @Override
    public int getHint() {
        return R.string.common_status_layout_no_data_style5;
    }

    public String profileId;

    @Override
    public void initViews() {
        // Read before super.initViews, so profileId is already set for any setup that runs there.
        profileId = getString("key_profile_id");
        super.initViews();
    }

    @Override
    public boolean isStatusShowing() {
        return true;
    }

}
