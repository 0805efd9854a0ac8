/*
 * Shows a two-column, paged list of activities for one category, fetched through YfsApi using the
 * inherited page value. The category arrives as a serialized argument; without it, refresh and
 * load-more call release() and make no request. Base data supplies two detail URL prefixes.
 * Tapping an item opens a full-screen web page, using the prefix chosen by activity type plus a
 * query string of its ids, and logs a click report. A foreground event reloads the list through
 * retryData.
 */
package com.brirelio.shopmodule.ui;

import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirelio.baselib.adapter.BaseLoadMoreAdapter;
import com.brirelio.baselib.recycler.GridSpaceDecoration;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.CategoryBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsActivityBean;
import com.brirelio.basemodule.event.MsgEvent;
import com.brirelio.basemodule.fragment.BaseRefreshRecyclerViewFragment;
import com.brirelio.basemodule.fragment.web.FullScreenH5WebFragment;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.adapter.ShopMoeAwardAdapter;
import com.brirelio.shopmodule.api.YfsApi;
import com.brirelio.shopmodule.helper.ShopHelper;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.util.List;

public class ShopMoeAwardListFragment extends BaseRefreshRecyclerViewFragment<YfsActivityBean> {

    /**
     * Stores the category under key_category_bean; initData reads it back from the same key.
     */
    public static ShopMoeAwardListFragment newInstance(CategoryBean categoryBean) {
        ShopMoeAwardListFragment fragment = new ShopMoeAwardListFragment();
        fragment.setArguments(BundleBuilder.create().putSerializable("key_category_bean", categoryBean).get());
        return fragment;
    }

    /**
     * Created with this fragment as its lifecycle owner when the fragment is constructed, and
     * shared by refresh and load-more.
     */
    YfsApi mApi = YfsApi.create(this);

    CategoryBean categoryBean;

    /**
     * Both prefixes stay null until base data arrives, so a tap before then passes null as the
     * url.
     */
    String yfsUrl;
    String yfsEggUrl;

    @Override
    protected void initData() {
        if (getBundle() != null) {
            categoryBean = (CategoryBean) getBundle().getSerializable("key_category_bean");
        }
        super.initData();
        BaseDataManager.INSTANCE.getBaseData(this, data -> {
            yfsUrl = BaseDataManager.INSTANCE.findUrls("activityDetailUrlPrefix");
            yfsEggUrl = BaseDataManager.INSTANCE.findUrls("twistedEggActivityDetailUrlPrefix");
            // Warm up a web view with the activity detail page
            new BridgeWebView(getAttachActivity().getApplicationContext()).loadUrl(yfsUrl);
        });
    }

    @Override
    protected void configCustomView() {
        super.configCustomView();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public BaseLoadMoreAdapter<YfsActivityBean> createAdapter(List<YfsActivityBean> list) {
        ShopMoeAwardAdapter adapter = new ShopMoeAwardAdapter(list);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            YfsActivityBean activityBean = adapter.getItem(position);
            // Builds the query added to the page URL, leaving out empty ids. For example,
            // activityId 12 with boxId 5 and no queue box gives &activityId=12&boxId=5.
            String superstarString = "&activityId=" + activityBean.getActivityId();
            if (!TextUtils.isEmpty(activityBean.getFirstBoxId())) {
                superstarString += "&boxId=" + activityBean.getFirstBoxId();
            }
            if (!TextUtils.isEmpty(activityBean.getFirstQueueBoxId())) {
                superstarString += "&queueBoxId=" + activityBean.getFirstQueueBoxId();
            }
            String url;
            // Type 3 uses the twisted-egg prefix; every other type uses the standard detail
            // prefix.
            if (activityBean.getType() == 3) {
                url = yfsEggUrl;
            } else {
                url = yfsUrl;
            }
            FullScreenH5WebFragment.startActivity(this, url, superstarString);
            ShopHelper.report("reward_index",
                    "reward_detail",
                    "reward_entrance", "click", String.valueOf(activityBean.getActivityId()));
        });
        return adapter;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        int padding = DisplayUtils.dp2px(10);
        // The top padding is half of the 10 dp used on the other sides.
        setRecyclerViewPadding(padding, (int) (padding * 0.5f), padding, padding);
        int space = DisplayUtils.dp2px(11);
        return new GridSpaceDecoration(space, space);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getAttachActivity(), 2, RecyclerView.VERTICAL, false);
    }

    @Override
    public int getHint() {
        return R.string.common_status_layout_no_data_style4;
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
    public void onMsgEvent(MsgEvent msgEvent) {
        super.onMsgEvent(msgEvent);
        // Reloads the list whenever the app comes back to the foreground.
        if (TextUtils.equals("app_event_on_foreground", msgEvent.getEvent())) {
            retryData();
        }
    }

    /**
     * Refresh and load-more send the same request. Only the handling differs: success goes to
     * refreshList here and to addList in onLoadMore, and errors pass false here and true there.
     */
    @Override
    public void onRefresh() {
        // With no category there is nothing to query, so release() is called instead of making a
        // request.
        if (categoryBean == null) {
            release();
            return;
        }
        mApi.getActivities(categoryBean.getId(), page, new SimpleCallback<YfsActivityBean>(YfsActivityBean.class) {
            @Override
            public void onListSuccess(PageResponse<List<YfsActivityBean>> pageResponse) {
                super.onListSuccess(pageResponse);
                refreshList(pageResponse);
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                onResponseError(false);
            }
        });
    }

    @Override
    public void onLoadMore() {
        if (categoryBean == null) {
            release();
            return;
        }
        mApi.getActivities(categoryBean.getId(), page, new SimpleCallback<YfsActivityBean>(YfsActivityBean.class) {
            @Override
            public void onListSuccess(PageResponse<List<YfsActivityBean>> pageResponse) {
                super.onListSuccess(pageResponse);
                addList(pageResponse);
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                onResponseError(true);
            }
        });
    }

    @Override
    protected boolean hideLoadMoreEndLayout() {
        return true;
    }

    @Override
    public boolean showInnerText() {
        return true;
    }
}
