/*
 * Shows reward activities in a two-column grid for one of three sources set by "key_type": 0 for a
 * category, 1 for a search word, 2 for an id. initViews reads the arguments and sets the title.
 * loadData and loadMoreData choose the request from type and deliver pages to the base list's
 * refresh or load-more handlers. Clicking a card opens its activity URL full screen and records a
 * tracking event. The list reloads whenever the app returns to the foreground.
 */
package app.core;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.bean.BaseDataBean;
import com.brirelio.basemodule.bean.CategoryBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsActivityBean;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.util.List;

/**
 * 奖品列表V2
 */
@Route(path = "/shop/shop_award_list_v2_fragment")
public class ShopAwardListFragment extends BaseListFragment<YfsActivityBean> {
    /**
     * Request helper created with this fragment as its owner; it serves both the first page and
     * later pages.
     */
    public ShopApi presenter = ShopApi.createWithOwner(this);

    public CategoryBean category;
    public String detailUrl;

    /**
     * 0 means category, 1 search and 2 id; a missing argument leaves it at 0.
     */
    public int type = 0;

    public String searchKey;
    public String id;

    public static void start(Fragment fragment, CategoryBean category) {
        // Nothing opens without both a fragment and a category.
        if (category == null || fragment == null) {
            return;
        }
        SingleFragmentActivity.startFromFragment(fragment, ShopAwardListFragment.class,
                BundleBuilder.create().putSerializable("key_category_bean", category).putInt("key_type", 0).getBundle());
    }

    public static void startById(Fragment fragment, String id) {
        // Stores the id with putSerializable; initViews reads it back with getString, which works
        // because the value is a String.
        SingleFragmentActivity.startFromFragment(fragment, ShopAwardListFragment.class,
                BundleBuilder.create().putSerializable("key_id", id).putInt("key_type", 2).getBundle());
    }

    @Override
    public void onMsgEvent(MessageEvent event) {
        super.onMsgEvent(event);
        // Refreshes the list from the first page each time the foreground event arrives.
        if (TextUtils.equals("app_event_on_foreground", event.getKey())) {
            reload();
        }
    }

    @Override
    public boolean isStatusShowing() {
        return true;
    }

    @Override
    public boolean showEndWhenEmpty() {
        return true;
    }

    @Override
    public int getColorRes() {
        return R.color.tint_color_primary50;
    }

    @Override
    public int getHint() {
        return R.string.common_status_layout_no_data_style4;
    }

    @Override
    public int getDrawableRes() {
        return R.drawable.img_common_empty_night;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Rebinds every visible item so cards pick up the new theme; the adapter may not exist yet
        // when this runs.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        if (getArguments() != null) {
            type = getArguments().getInt("key_type", 0);
            category = (CategoryBean) getArguments().getSerializable("key_category_bean");
            searchKey = getArguments().getString("key_search_key", "");
            id = getArguments().getString("key_id", "");
        }
        // Type 1 hides the title bar. Type 0, or any value other than 1 and 2, titles with the
        // category name when a category was passed.
        if (type == 1) {
            if (getTitleBar() != null) {
                getTitleBar().setVisibility(View.GONE);
            }
        } else if (type == 2) {
            setTitle("所属赏组");
        } else if (category != null) {
            setTitle(category.getName());
        }
        // Fetches shared base data for this fragment and continues in onBaseDataLoaded once it
        // arrives.
        BaseDataManager.INSTANCE.getBaseData(this, this::onBaseDataLoaded);
    }

    private void onBaseDataLoaded(BaseDataBean baseData) {
        detailUrl = BaseDataManager.INSTANCE.findUrls("activityDetailUrlPrefix");
        // Loads the URL found under "activityDetailUrlPrefix" into a new BridgeWebView built on
        // the application context; the view is not attached to any layout.
        new BridgeWebView(getHostContext().getApplicationContext()).loadUrl(detailUrl);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getHostContext(), 2, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        int padding = DensityUtils.dpToPx(10.0F);
        // Sets 10dp content padding as well as returning 10dp gaps between cells in both
        // directions.
        setContentPadding(padding, padding, padding, padding);

        int spacing = DensityUtils.dpToPx(10.0F);
        return new GridSpacingDecoration(spacing, spacing);
    }

    @Override
    public ThemedBaseAdapter<YfsActivityBean> createAdapter(List<YfsActivityBean> list) {
        AwardCardAdapter adapter = new AwardCardAdapter(list, true);

        // The lambda given to I0 routes to onItemClick together with the typed adapter, so the
        // item can be read without a cast.
        adapter.I0((adapter1, view, position) -> onItemClick(adapter, adapter1, view, position));
        return adapter;
    }

    private void onItemClick(AwardCardAdapter listAdapter, BaseQuickAdapter adapter, View view, int position) {
        YfsActivityBean item = listAdapter.getItem(position);
        // The second argument is an empty string; the event payload carries the activity id as
        // text.
        FullscreenH5WebFragment.launchFromFragment(this, item.getActivityUrl(), "");
        PriceFormatter.trackEvent("reward_index",
                "reward_detail",
                "reward_entrance",
                "click",
                String.valueOf(item.getActivityId()));
    }

    @Override
    public void loadData() {
        TypedResponseCallback<YfsActivityBean> callback = new TypedResponseCallback<YfsActivityBean>(YfsActivityBean.class) {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                onLoadFailed(false);
            }

            @Override
            public void onListSuccess(PageResponse<List<YfsActivityBean>> response) {
                super.onListSuccess(response);
                onRefreshSuccess(response);
            }
        };
        // Page requests use the base class's pageIndex, and a failed first-page load passes false
        // to onLoadFailed.
        if (this.type == 1) {
            // a new search puts its word into the arguments (SearchResultFragment.setSearchKey)
            searchKey = getArguments().getString("key_search_key", searchKey);
            presenter.searchActivities(searchKey, pageIndex, callback);
        }else if (this.type == 2) {
            presenter.getActivities("", id, pageIndex, callback);
        } else {
            // With no category there is nothing to request, so the refresh state is ended instead
            // of being left spinning.
            if (category == null) {
                finishRefreshAndLoad();
                return;
            }
            presenter.getActivities(category.getId(), "", pageIndex, callback);
        }
    }

    @Override
    public void loadMoreData() {
        TypedResponseCallback<YfsActivityBean> callback = new TypedResponseCallback<YfsActivityBean>(YfsActivityBean.class) {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                onLoadFailed(true);
            }

            @Override
            public void onListSuccess(PageResponse<List<YfsActivityBean>> response) {
                super.onListSuccess(response);
                onLoadMoreSuccess(response);
            }
        };
        // Unlike loadData, this reuses the stored searchKey and does not re-read the arguments, so
        // more pages follow the key from the last refresh.
        if (this.type == 1) {
            presenter.searchActivities(searchKey, pageIndex, callback);
        }else if (this.type == 2) {
            presenter.getActivities("", id, pageIndex, callback);
        } else {
            if (category == null) {
                finishRefreshAndLoad();
                return;
            }
            presenter.getActivities(category.getId(), "", pageIndex, callback);
        }
    }
}
