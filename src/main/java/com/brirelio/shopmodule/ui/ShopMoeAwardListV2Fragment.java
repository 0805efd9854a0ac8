/*
 * Shows a paged two-column grid of prize activities, loaded in one of three modes chosen by the
 * launch bundle: by category, by search keywords or by product id. initData reads the mode and its
 * key from the bundle and sets the title, then fetches base data to resolve three detail-page URL
 * prefixes. An item click builds a query string and opens the prefix matching the item's type in a
 * full-screen web page. onRefresh and onLoadMore share one mode dispatch and differ only in
 * whether results replace or extend the list.
 */
package com.brirelio.shopmodule.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirelio.baselib.adapter.BaseLoadMoreAdapter;
import com.brirelio.baselib.recycler.GridSpaceDecoration;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.CategoryBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsActivityBean;
import com.brirelio.basemodule.event.MsgEvent;
import com.brirelio.basemodule.fragment.BaseTitleRefreshRecyclerViewFragment;
import com.brirelio.basemodule.fragment.web.FullScreenH5WebFragment;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.adapter.ShopAwardHomeCardAdapter;
import com.brirelio.shopmodule.api.YfsApi;
import com.brirelio.shopmodule.helper.ShopHelper;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.util.List;

public class ShopMoeAwardListV2Fragment extends BaseTitleRefreshRecyclerViewFragment<YfsActivityBean> {

    /**
     * Mode values are stored under "key_type"; neither starter below builds TYPE_SEARCH, whose
     * keywords are read from "key_search_key".
     */
    static final int TYPE_CATEGORY = 0;
    static final int TYPE_SEARCH = 1;
    static final int TYPE_PRODUCT = 2;

    /**
     * A null category returns without launching, so category mode always starts with a category in
     * its bundle.
     */
    public static void startListActivity(Fragment fragment, CategoryBean categoryBean) {
        if (categoryBean == null) return;
        SingleFragmentActivity.startActivity(fragment, ShopMoeAwardListV2Fragment.class, BundleBuilder.create()
                .putSerializable("key_category_bean", categoryBean)
                .putInt("key_type", TYPE_CATEGORY)
                .get());
    }

    /**
     * The id is put with putSerializable but read back with getString; a String value satisfies
     * both.
     */
    public static void startListActivity(Fragment fragment, String productId) {
        SingleFragmentActivity.startActivity(fragment, ShopMoeAwardListV2Fragment.class, BundleBuilder.create()
                .putSerializable("key_id", productId)
                .putInt("key_type", TYPE_PRODUCT)
                .get());
    }

    /**
     * Built once per fragment instance and shared by refresh and load-more requests.
     */
    YfsApi mApi = YfsApi.create(this);
    int mType;
    CategoryBean categoryBean;
    String keywords;
    String productId;

    /**
     * These three prefixes stay null until the getBaseData callback in initData assigns them.
     */
    String yfsUrl;
    String yfsEggUrl;
    String yfsComboUrl;

    @Override
    protected void initData() {
        if (getBundle() != null) {
            // A missing type falls back to category mode, and the missing strings become empty
            // rather than null.
            mType = getBundle().getInt("key_type", TYPE_CATEGORY);
            categoryBean = (CategoryBean) getBundle().getSerializable("key_category_bean");
            keywords = getBundle().getString("key_search_key", "");
            productId = getBundle().getString("key_id", "");
        }
        // Search mode hides the title bar. Product mode uses a fixed title. Every other type takes
        // the category name when one was passed.
        if (mType == TYPE_SEARCH) {
            if (getTitleBar() != null) {
                getTitleBar().setVisibility(View.GONE);
            }
        } else if (mType == TYPE_PRODUCT) {
            setTitle("所属赏组");
        } else if (categoryBean != null) {
            setTitle(categoryBean.getName());
        }
        super.initData();

        BaseDataManager.INSTANCE.getBaseData(this, bean -> {
            yfsUrl = BaseDataManager.INSTANCE.findUrls("activityDetailUrlPrefix");
            yfsEggUrl = BaseDataManager.INSTANCE.findUrls("twistedEggActivityDetailUrlPrefix");
            yfsComboUrl = BaseDataManager.INSTANCE.findUrls("comboActivityDetailUrlPrefix");
            // Preload the detail page so opening an item is faster
            BridgeWebView mWebView = new BridgeWebView(getAttachActivity().getApplicationContext());
            mWebView.loadUrl(yfsUrl);
        });
    }

    @Override
    protected void configCustomView() {
        super.configCustomView();
        // The adapter may not exist yet when this runs, so the refresh is skipped in that case.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public BaseLoadMoreAdapter<YfsActivityBean> createAdapter(List<YfsActivityBean> list) {
        ShopAwardHomeCardAdapter adapter = new ShopAwardHomeCardAdapter(list, true);
        adapter.setOnItemClickListener((adapter1, view, position) -> {

            YfsActivityBean bean = adapter.getItem(position);
            // Example: activityId 12, firstBoxId "b7", empty queue box id and type 3 give
            // "&activityId=12&boxId=b7&type=3", which opens under yfsEggUrl.
            String urlParams = "&activityId=" + bean.getActivityId();
            if (!TextUtils.isEmpty(bean.getFirstBoxId())) {
                urlParams += "&boxId=" + bean.getFirstBoxId();
            }
            if (!TextUtils.isEmpty(bean.getFirstQueueBoxId())) {
                urlParams += "&queueBoxId=" + bean.getFirstQueueBoxId();
            }
            urlParams += "&type=" + bean.getType();
            String url;
            // type 3: twisted egg, type 4: combo
            if (bean.getType() == 3) {
                url = yfsEggUrl;
            } else if (bean.getType() == 4) {
                url = yfsComboUrl;
            } else {
                url = yfsUrl;
            }
            // The query string is passed separately from the chosen prefix to the web fragment.
            FullScreenH5WebFragment.startActivity(this, url, urlParams);

            // Each opened item is also reported with its activity id as text.
            ShopHelper.report("reward_index",
                    "reward_detail",
                    "reward_entrance",
                    "click",
                    String.valueOf(bean.getActivityId()));
        });
        return adapter;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // Gives 10dp padding on all four sides of the list plus a 10dp gap between cells, so outer
        // and inner spacing match.
        int p = DisplayUtils.dp2px(10f);
        setRecyclerViewPadding(p, p, p, p);
        int m = DisplayUtils.dp2px(10f);
        return new GridSpaceDecoration(m, m);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Two columns, scrolling vertically.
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
    public boolean showInnerText() {
        return true;
    }

    @Override
    public void onMsgEvent(MsgEvent msgEvent) {
        super.onMsgEvent(msgEvent);
        // Returning to the foreground reloads the data through retryData.
        if (TextUtils.equals("app_event_on_foreground", msgEvent.getEvent())) {
            retryData();
        }
    }

    @Override
    public void onRefresh() {
        // On success, the page replaces the list through refreshList; on failure,
        // onResponseError(false) marks it as a refresh error, not a load-more one.
        SimpleCallback<YfsActivityBean> callback = new SimpleCallback<YfsActivityBean>(YfsActivityBean.class) {
            @Override
            public void onListSuccess(PageResponse<List<YfsActivityBean>> response) {
                super.onListSuccess(response);
                refreshList(response);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                onResponseError(false);
            }
        };
        // Search mode sends the keywords, product mode passes an empty category id with the
        // product id, and category mode passes the category id with an empty product id. With no
        // category, release() is called and no request is made.
        if (mType == TYPE_SEARCH) {
            mApi.searchOutputSet(keywords, page, callback);
        } else if (mType == TYPE_PRODUCT) {
            mApi.getAwardList("", productId, page, callback);
        } else if (categoryBean == null) {
            release();
        } else {
            mApi.getAwardList(categoryBean.getId(), "", page, callback);
        }
    }

    @Override
    public void onLoadMore() {
        // Uses the same mode dispatch and the inherited page value as onRefresh, but appends
        // results with addList and reports errors with onResponseError(true).
        SimpleCallback<YfsActivityBean> callback = new SimpleCallback<YfsActivityBean>(YfsActivityBean.class) {
            @Override
            public void onListSuccess(PageResponse<List<YfsActivityBean>> response) {
                super.onListSuccess(response);
                addList(response);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                onResponseError(true);
            }
        };
        if (mType == TYPE_SEARCH) {
            mApi.searchOutputSet(keywords, page, callback);
        } else if (mType == TYPE_PRODUCT) {
            mApi.getAwardList("", productId, page, callback);
        } else if (categoryBean == null) {
            release();
        } else {
            mApi.getAwardList(categoryBean.getId(), "", page, callback);
        }
    }

    @Override
    protected boolean hideLoadMoreEndLayout() {
        // Returning true hides the footer shown when no more pages remain.
        return true;
    }
}
