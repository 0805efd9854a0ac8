/*
 * Shows a paged, pull-to-refresh list of resell posts or profile activities fetched through
 * YfsApi, in one of three modes: a category feed with sort and filter controls, a keyword search,
 * or one user's posts. A factory method stores the mode, the sub-type and one string argument in
 * the bundle. processBundle copies them into fields, and those fields then decide which adapter
 * createAdapter builds and which endpoint onRefresh and onLoadMore call. Each row binds an avatar,
 * a status label, text, a price and a nested grid of product covers drawn by CoverAdapter.
 * Sort-helper changes and several broadcast events reload the first page.
 */
package com.brirelio.shopmodule.ui.output;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseAdapter;
import com.brirelio.baselib.adapter.BaseLoadMoreAdapter;
import com.brirelio.baselib.recycler.GridSpaceDecoration;
import com.brirelio.baselib.utils.BigDecimalUtils;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.baselib.utils.NumberUtils;
import com.brirelio.baselib.utils.ScreenUtils;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.shop.output.OutputBean;
import com.brirelio.basemodule.event.MsgEvent;
import com.brirelio.basemodule.fragment.BaseRefreshRecyclerViewFragment;
import com.brirelio.basemodule.fragment.web.FullScreenH5WebFragment;
import com.brirelio.basemodule.loader.OssImageLoader;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.basemodule.widget.UserImageView;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.api.YfsApi;
import com.brirelio.shopmodule.helper.OutputSortHelper;
import com.orhanobut.logger.Logger;

import io.github.telbevel.theme.MultiTheme;
import io.github.telbevel.theme.ThemeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShopOutputListFragment extends BaseRefreshRecyclerViewFragment<OutputBean> {
    /**
     * Both onRefresh and onLoadMore send their requests through this API object, which is created
     * with the fragment as its owner.
     */
    YfsApi mApi = YfsApi.create(this);
    String keyword;
    String profileId;
    String categoryId;
    /**
     * Chooses the data source: DEFAULT, TYPE_SEARCH or TYPE_USER. mResellType is only ever
     * compared with TYPE_PROFILE_ACTIVITIES, so any other value, including its DEFAULT starting
     * value, selects the resell adapter and the resell endpoints.
     */
    int mType = DEFAULT;
    int mResellType = DEFAULT;

    /**
     * TYPE_SEARCH and TYPE_PROFILE_ACTIVITIES share the value 2 but are tested against different
     * fields (mType and mResellType), so they never clash. DEFAULT is the starting value of both
     * fields.
     */
    static final int DEFAULT = 1;
    static final int TYPE_SEARCH = 2;
    static final int TYPE_USER = 3;
    static final int TYPE_PROFILE_ACTIVITIES = 2;

    /**
     * Builds a category-feed instance. categoryId later feeds getStatus, where "1" and "2" map to
     * status filters 1 and 2 and any other id maps to 0.
     */
    public static ShopOutputListFragment newInstance(String categoryId, int pageType) {
        ShopOutputListFragment fragment = new ShopOutputListFragment();
        Bundle bundle = BundleBuilder.create()
                .putInt("key_type", DEFAULT)
                .putInt("key_sub_type", pageType)
                .putString("key_category_id", categoryId)
                .get();
        fragment.setBundle(bundle);
        return fragment;
    }

    /**
     * Builds a search instance. If the keyword is empty, onRefresh shows the empty state instead
     * of calling the API.
     */
    public static ShopOutputListFragment newInstanceWithKeyword(String keyword, int pageType) {
        ShopOutputListFragment fragment = new ShopOutputListFragment();
        Bundle bundle = BundleBuilder.create()
                .putInt("key_type", TYPE_SEARCH)
                .putInt("key_sub_type", pageType)
                .putString("key_search_key", keyword)
                .get();
        fragment.setBundle(bundle);
        return fragment;
    }

    /**
     * Builds a single-user instance. onRefresh compares profileId with the logged-in user to
     * choose between the caller's own endpoints and the by-profile ones.
     */
    public static ShopOutputListFragment newInstanceWithUser(String profileId, int pageType) {
        ShopOutputListFragment fragment = new ShopOutputListFragment();
        Bundle bundle = BundleBuilder.create()
                .putInt("key_type", TYPE_USER)
                .putInt("key_sub_type", pageType)
                .putString("key_profile_id", profileId)
                .get();
        fragment.setBundle(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.shop_fragment_resell_list;
    }

    /**
     * Copies the factory keys back into fields. With no bundle the fields keep their initial
     * values, which select the category feed with resell rows. A second call only reassigns the
     * same values, so running it from both initView and initData gives the same result.
     */
    private void processBundle() {
        if (getBundle() != null) {
            keyword = getString("key_search_key");
            mType = getInt("key_type");
            mResellType = getInt("key_sub_type");
            profileId = getString("key_profile_id");
            categoryId = getString("key_category_id");
        }
    }

    OutputSortHelper mSortHelper = OutputSortHelper.create();

    @Override
    protected void initView() {
        // The fields are filled before super.initView runs and before the branch below reads
        // mType, so any overridden hook the base class calls already sees the right mode.
        processBundle();
        super.initView();
        View indicatorView = findViewById(R.id.layout_list_indicator);
        // Only the category feed shows the sort/filter bar and initializes mSortHelper. In the
        // other modes the helper stays uninitialized, which is why configCustomView checks isInit
        // before re-theming it.
        if (mType == DEFAULT) {
            indicatorView.setVisibility(View.VISIBLE);
            mSortHelper.init(getAttachActivity(), indicatorView);
            // After a sort or filter change the list reloads from the first page, and onRefresh
            // reads the new parameters from mSortHelper.
            mSortHelper.setCallback(() -> {
                autoRefresh();
                onRefresh();
            });
        } else {
            indicatorView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initData() {
        processBundle();
        super.initData();
    }

    @Override
    protected void configCustomView() {
        // Reapplies theme-dependent styling. The refresh layout background is taken from the
        // current theme attribute, notifyDataSetChanged rebinds every row, and the sort bar is
        // re-themed only if it was initialized.
        super.configCustomView();
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setBackgroundColor(ThemeUtils.getColor(getAttachActivity(), R.attr.theme_background_color));
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        if (mSortHelper != null && mSortHelper.isInit()) {
            Logger.i("configCustomView list");
            mSortHelper.adaptTheme();
        }
    }

    @Override
    public BaseLoadMoreAdapter<OutputBean> createAdapter(List<OutputBean> data) {
        // The profile-activity sub-type gets the four-column profile adapter and every other
        // sub-type gets the three-column resell adapter. Both adapters register a row click and an
        // avatar click.
        if (mResellType == TYPE_PROFILE_ACTIVITIES) {
            OutputProfileAdapter adapter = new OutputProfileAdapter(data);
            adapter.setOnItemClickListener((baseQuickAdapter, view1, i) -> {
                OutputBean bean = adapter.getItem(i);
                // Opens the activity detail page in a full-screen web view, passing the configured
                // URL prefix and a query fragment that carries the activity id.
                FullScreenH5WebFragment.startActivity(this,
                        BaseDataManager.INSTANCE.findUrls("profileActivityDetailUrlPrefix"), "&profileActivityId=" + bean.getProfileActivityId());
            });
            adapter.setOnItemChildClickListener((baseQuickAdapter, view1, i) -> {
                if (view1.getId() == R.id.iv_header) {
                    OutputBean bean = adapter.getItem(i);
                    // A missing profile yields an empty id. Tapping your own avatar does nothing,
                    // while any other avatar opens that user's post list.
                    String id = bean.getProfile() == null ? "" : bean.getProfile().getId();
                    if (LoginManager.getInstance().isSelf(id)) {
                        return;
                    }
                    RouterHelper.getShopRouter().goShopUserOutputFragment(getContext(), id);
                }
            });
            return adapter;
        } else {
            OutputAdapter adapter = new OutputAdapter(data);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                OutputBean bean = adapter.getItem(position);
                // Opens the resell detail screen for this row's reselling id.
                ShopOutputDetailV2Fragment.startActivity(this, bean.getResellingId());
            });
            adapter.setOnItemChildClickListener((adapter1, view, position) -> {
                if (view.getId() == R.id.iv_header) {
                    OutputBean bean = adapter.getItem(position);
                    String id = bean.getProfile() == null ? "" : bean.getProfile().getId();
                    if (LoginManager.getInstance().isSelf(id)) {
                        return;
                    }
                    RouterHelper.getShopRouter().goShopUserOutputFragment(getContext(), id);
                }
            });
            return adapter;
        }
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        int space = DisplayUtils.dp2px(10);
        return super.createItemDecoration();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // The outer list is a single vertical column; the cover grids live inside each row.
        return new LinearLayoutManager(getAttachActivity());
    }

    /**
     * Binds a resell post row whose cover grid has three columns.
     */
    public static class OutputAdapter extends BaseLoadMoreAdapter<OutputBean> {
        int headerSize;
        int dividerWidth;

        public OutputAdapter(@Nullable List<OutputBean> data) {
            super(R.layout.shop_item_common_resell, data);
            // Pixel sizes are computed once per adapter: a 40dp avatar and a 5dp gap between cover
            // cells.
            headerSize = DisplayUtils.dp2px(40);
            dividerWidth = DisplayUtils.dp2px(5);
            // Registers the avatar as a child-click view, so taps on it reach the fragment's
            // child-click listener.
            addChildClickViewIds(R.id.iv_header);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, OutputBean item) {
            UserImageView userImageView = holder.getView(R.id.iv_header);
            userImageView.loadAvatarImageNew(item.getProfile() != null ? item.getProfile().getAvatarUrl() : "", headerSize);
            userImageView.loadPendantImage(item.getProfile(), headerSize);

            TextView tvComment = holder.getView(R.id.tv_comment);
            // A count of zero or less shows a no-comments label. Otherwise the count is formatted
            // by NumberUtils.formatByEng and followed by the comment suffix.
            tvComment.setText(item.getCommentCount() <= 0 ? "暂无留言" : String.format("%s 留言", NumberUtils.formatByEng(item.getCommentCount(), "0")));


            TextView tvCondition = holder.getView(R.id.tv_buy_status);
            TextView tvCount = holder.getView(R.id.tv_count);
            tvCount.setText(String.format("共%d件", item.getAmount()));
            // Both labels start hidden and the status chain then shows exactly one of them.
            // INVISIBLE, unlike GONE, keeps their space in the layout.
            tvCount.setVisibility(View.INVISIBLE);
            tvCondition.setVisibility(View.INVISIBLE);
            // Statuses 2, 3, 5 and 6 show a label (deal done, closed, under review, review failed)
            // in place of the item count. Any other status shows the count.
            if (item.getStatus() == 2) {
                tvCondition.setVisibility(View.VISIBLE);
                tvCount.setVisibility(View.INVISIBLE);
                tvCondition.setText("已成交");
            } else if (item.getStatus() == 3) {
                tvCondition.setVisibility(View.VISIBLE);
                tvCount.setVisibility(View.INVISIBLE);
                tvCondition.setText("已关闭");
            } else if (item.getStatus() == 5) {
                tvCondition.setVisibility(View.VISIBLE);
                tvCount.setVisibility(View.INVISIBLE);
                tvCondition.setText("审核中");
            } else if (item.getStatus() == 6) {
                tvCondition.setVisibility(View.VISIBLE);
                tvCount.setVisibility(View.INVISIBLE);
                tvCondition.setText("审核未通过");
            } else {
                tvCondition.setVisibility(View.INVISIBLE);
                tvCount.setVisibility(View.VISIBLE);
            }
            holder.<TextView>getView(R.id.tv_name).setText(item.getProfile() == null ? "" : item.getProfile().getNickname());
            holder.<TextView>getView(R.id.tv_time).setText(item.getCreatedAt());
            TextView tvContent = holder.getView(R.id.tv_content);
            tvContent.setText(item.getTitle());
            // An empty title collapses the content view entirely.
            tvContent.setVisibility(TextUtils.isEmpty(item.getTitle()) ? View.GONE : View.VISIBLE);
            holder.<TextView>getView(R.id.tv_price).setText(createPrice(item));
            RecyclerView recyclerView = holder.getView(R.id.cover_recycler);
            recyclerView.setNestedScrollingEnabled(false);
            List<OutputBean.ProductBean> list = item.getProducts();
            CoverAdapter adapter;
            // A recycled row already holds its CoverAdapter. Reusing it avoids adding another
            // layout manager and another GridSpaceDecoration on every bind, which would stack the
            // spacing. Only a fresh row creates the adapter, the three-column grid and the
            // decoration.
            if (recyclerView.getAdapter() instanceof CoverAdapter) {
                adapter = (CoverAdapter) recyclerView.getAdapter();
            } else {
                adapter = new CoverAdapter(item.getProducts(), true);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                recyclerView.addItemDecoration(new GridSpaceDecoration(dividerWidth, dividerWidth));
            }
            // The row's products replace the adapter's data. A null list becomes an empty one, so
            // the grid clears instead of keeping the previous row's covers.
            adapter.setNewInstance(list == null ? new ArrayList<>() : list);
            recyclerView.setAdapter(adapter);
        }

        /**
         * Builds the price as a currency sign followed by the formatted amount. The span covers
         * index 0 to 1, so only the sign is drawn at 12sp and the digits keep the view's own text
         * size.
         */
        private CharSequence createPrice(OutputBean item) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("¥").append(BigDecimalUtils.currencyFormatNew(BigDecimal.valueOf(item.getPrice())));
            stringBuilder.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(12)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return stringBuilder;
        }
    }

    /**
     * Binds a profile-activity row. It follows OutputAdapter but uses a four-column cover grid, a
     * remaining-count label and a different status numbering.
     */
    public static class OutputProfileAdapter extends BaseLoadMoreAdapter<OutputBean> {
        int headerSize;
        int dividerWidth;

        public OutputProfileAdapter(@Nullable List<OutputBean> data) {
            super(R.layout.shop_item_common_resell_profile, data);
            headerSize = DisplayUtils.dp2px(40);
            dividerWidth = DisplayUtils.dp2px(5);
            addChildClickViewIds(R.id.iv_header);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, OutputBean item) {
            UserImageView userImageView = holder.getView(R.id.iv_header);
            userImageView.loadAvatarImageNew(item.getProfile() != null ? item.getProfile().getAvatarUrl() : "", headerSize);
            userImageView.loadPendantImage(item.getProfile(), headerSize);

            TextView tvCondition = holder.getView(R.id.tv_buy_status);
            TextView tvCount = holder.getView(R.id.tv_count);
            tvCount.setVisibility(View.INVISIBLE);
            tvCondition.setVisibility(View.INVISIBLE);
            // The status codes differ from OutputAdapter: here 2 is sold out, 3 closed, 4 under
            // review and 5 review failed. The same number can therefore show a different label in
            // the two lists.
            if (item.getStatus() == 2) {
                tvCondition.setVisibility(View.VISIBLE);
                tvCount.setVisibility(View.INVISIBLE);
                tvCondition.setText("已售罄");
            } else if (item.getStatus() == 3) {
                tvCondition.setVisibility(View.VISIBLE);
                tvCount.setVisibility(View.INVISIBLE);
                tvCondition.setText("已关闭");
            } else if (item.getStatus() == 4) {
                tvCondition.setVisibility(View.VISIBLE);
                tvCount.setVisibility(View.INVISIBLE);
                tvCondition.setText("审核中");
            } else if (item.getStatus() == 5) {
                tvCondition.setVisibility(View.VISIBLE);
                tvCount.setVisibility(View.INVISIBLE);
                tvCondition.setText("审核未通过");
            } else {
                tvCondition.setVisibility(View.INVISIBLE);
                tvCount.setVisibility(View.VISIBLE);
            }
            // The remaining count is the number of products minus the picked-up amount. For 5
            // products with 2 picked up the label reads 3/5; with no products or a null list it
            // reads 0/0.
            int allCount = 0;
            int left = 0;
            if (item.getProducts() != null && item.getProducts().size() > 0) {
                allCount = item.getProducts().size();
                left = allCount - item.getPickupAmount();
            }
            tvCount.setText(String.format("剩余%d/%d", left, allCount));

            holder.<TextView>getView(R.id.tv_name).setText(item.getProfile() == null ? "" : item.getProfile().getNickname());
            holder.<TextView>getView(R.id.tv_time).setText(item.getCreatedAt());
            TextView tvContent = holder.getView(R.id.tv_content);
            tvContent.setText(item.getTitle());
            tvContent.setVisibility(TextUtils.isEmpty(item.getTitle()) ? View.GONE : View.VISIBLE);
            holder.<TextView>getView(R.id.tv_price).setText(createPrice(item));

            RecyclerView recyclerView = holder.getView(R.id.cover_recycler);
            recyclerView.setNestedScrollingEnabled(false);
            List<OutputBean.ProductBean> list = item.getProducts();
            CoverAdapter adapter;
            // Follows the same reuse rule as OutputAdapter, but a new adapter here is built for
            // four columns.
            if (recyclerView.getAdapter() instanceof CoverAdapter) {
                adapter = (CoverAdapter) recyclerView.getAdapter();
            } else {
                adapter = new CoverAdapter(item.getProducts(), false);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
                recyclerView.addItemDecoration(new GridSpaceDecoration(dividerWidth, dividerWidth));
            }
            adapter.setNewInstance(list == null ? new ArrayList<>() : list);
            recyclerView.setAdapter(adapter);
        }

        private CharSequence createPrice(OutputBean item) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("¥").append(BigDecimalUtils.currencyFormatNew(BigDecimal.valueOf(item.getPrice())));
            stringBuilder.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(12)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return stringBuilder;
        }
    }

    /**
     * Binds one product cover in a nested grid. The cell and image sizes come from the screen
     * width and are fixed when the adapter is built, so a reused adapter keeps its first column
     * layout.
     */
    public static class CoverAdapter extends BaseAdapter<OutputBean.ProductBean> {
        int width;
        int cardSize;

        public CoverAdapter(List<OutputBean.ProductBean> data, boolean isThreeColumns) {
            super(R.layout.shop_item_common_resell_cover, data);
            // Three columns subtract 30dp of horizontal padding and four columns subtract 35dp
            // before dividing, and the image is 4dp smaller than its cell. On a 1080px-wide screen
            // where 1dp is 3px, three columns give (1080-90)/3 = 330 for the cell and 318 for the
            // image. Four columns give (1080-105)/4 = 243.75, cast to 243, and 231.
            if (isThreeColumns) {
                width = (int) ((ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(15 * 2)) * 1f / 3);
            } else {
                width = (int) ((ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(15 * 2 + 5)) * 1f / 4);
            }
            cardSize = width - DisplayUtils.dp2px(2 * 2);
        }

        @Override
        protected int getDefItemCount() {
            return super.getDefItemCount();
        }

        @Override
        public void onViewAttachedToWindow(BaseViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // Applies the current theme to each cover view as it attaches, so views reused after a
            // theme change are restyled.
            MultiTheme.applyTheme(holder.itemView);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, OutputBean.ProductBean item) {
            FrameLayout container = helper.getView(R.id.fl_image_container);
            // The container and the image are resized on every bind, and cardSize is passed to the
            // loader as both target width and height. A missing thumbnail passes an empty URL.
            ViewUtils.setViewParams(container, width, width);
            ImageView imageView = helper.getView(R.id.iv_cover);
            ViewUtils.setViewParams(imageView, cardSize, cardSize);
            OssImageLoader.loadStaggeredGridImage(imageView, item.getThumbnail() == null ? "" : item.getThumbnail().getUrl(), cardSize, cardSize, R.color.transparent);
            TextView tvAward = helper.getView(R.id.tv_award);
            tvAward.setText(createAward(item));
            // Shows the quantity with an x prefix; for example, a count of 3 shows x3.
            helper.<TextView>getView(R.id.tv_product_count).setText(String.format("x%s", item.getProductCount()));
        }

        private CharSequence createAward(OutputBean.ProductBean item) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(item.getName());
            return builder;
        }
    }


    @Override
    public void onRefresh() {
        // First-page load. On success refreshList replaces the list; on failure
        // onResponseError(false) is called. onLoadMore uses the same routes and the same page
        // counter, but calls addList and onResponseError(true).
        SimpleCallback<OutputBean> callback = new SimpleCallback<OutputBean>(OutputBean.class) {
            @Override
            public void onListSuccess(PageResponse<List<OutputBean>> data) {
                super.onListSuccess(data);
                refreshList(data);
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                onResponseError(false);
            }
        };
        // An empty search keyword ends the refresh without a request and shows the empty state.
        if (mType == TYPE_SEARCH) {
            if (TextUtils.isEmpty(keyword)) {
                release();
                showEmpty();
                return;
            }
            if (mResellType == TYPE_PROFILE_ACTIVITIES) {
                mApi.searchProfileActivities(keyword, page, callback);
            } else {
                mApi.searchResell(keyword, page, callback);
            }
        } else if (mType == TYPE_USER) {
            // For the logged-in user's own profile the "my" endpoints are used, and they take no
            // profileId. Other users' lists are fetched by profileId.
            if (LoginManager.getInstance().isSelf(profileId)) {
                if (mResellType == TYPE_PROFILE_ACTIVITIES) {
                    mApi.getMyProfileActivities(page, callback);
                } else {
                    mApi.getMyResellList(page, callback);
                }
            } else {
                if (mResellType == TYPE_PROFILE_ACTIVITIES) {
                    mApi.getProfileActivities(profileId, "", page, callback);
                } else {
                    mApi.getResellList(0, profileId, "", page, callback);
                }
            }
        } else {
            // Category feed: the sort order, price range and brand ids come from mSortHelper. The
            // resell endpoint also takes the status derived from categoryId.
            if (mResellType == TYPE_PROFILE_ACTIVITIES) {
                mApi.getNewProfileActivities(mSortHelper.getSeq(), mSortHelper.getStartPrice(), mSortHelper.getEndPrice(), mSortHelper.getBrandIds(), page, callback);
            } else {
                mApi.getNewResellList(getStatus(), mSortHelper.getSeq(), mSortHelper.getStartPrice(), mSortHelper.getEndPrice(), mSortHelper.getBrandIds(), page, callback);
            }
        }
    }

    /**
     * Maps categoryId "1" and "2" to the same numbers; anything else, including null, gives 0.
     * TextUtils.equals accepts null, so a missing id does not throw.
     */
    public int getStatus() {
        if (TextUtils.equals("1", categoryId)) {
            return 1;
        } else if (TextUtils.equals("2", categoryId)) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onLoadMore() {
        // Next-page load with the same routing as onRefresh; the results are appended instead of
        // replacing the list.
        SimpleCallback<OutputBean> callback = new SimpleCallback<OutputBean>(OutputBean.class) {
            @Override
            public void onListSuccess(PageResponse<List<OutputBean>> data) {
                super.onListSuccess(data);
                addList(data);
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                onResponseError(true);
            }
        };
        if (mType == TYPE_SEARCH) {
            // With an empty keyword it calls release and returns without calling showEmpty.
            if (TextUtils.isEmpty(keyword)) {
                release();
                return;
            }
            if (mResellType == TYPE_PROFILE_ACTIVITIES) {
                mApi.searchProfileActivities(keyword, page, callback);
            } else {
                mApi.searchResell(keyword, page, callback);
            }
        } else if (mType == TYPE_USER) {
            if (LoginManager.getInstance().isSelf(profileId)) {
                if (mResellType == TYPE_PROFILE_ACTIVITIES) {
                    mApi.getMyProfileActivities(page, callback);
                } else {
                    mApi.getMyResellList(page, callback);
                }
            } else {
                if (mResellType == TYPE_PROFILE_ACTIVITIES) {
                    mApi.getProfileActivities(profileId, "", page, callback);
                } else {
                    mApi.getResellList(0, profileId, "", page, callback);
                }
            }
        } else {
            if (mResellType == TYPE_PROFILE_ACTIVITIES) {
                mApi.getNewProfileActivities(mSortHelper.getSeq(), mSortHelper.getStartPrice(), mSortHelper.getEndPrice(), mSortHelper.getBrandIds(), page, callback);
            } else {
                mApi.getNewResellList(getStatus(), mSortHelper.getSeq(), mSortHelper.getStartPrice(), mSortHelper.getEndPrice(), mSortHelper.getBrandIds(), page, callback);
            }
        }
    }

    @Override
    public int getHint() {
        // Empty-state hint text. getHintColorRes and getEmptyRes below supply its color and image.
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
        // Login, logout and the output-list event reload every instance regardless of mode. A
        // login change also alters which branch the isSelf check in onRefresh takes for user
        // lists.
        if (TextUtils.equals(msgEvent.getEvent(), "login_event_login")) {
            autoRefresh();
            onRefresh();
        } else if (TextUtils.equals(msgEvent.getEvent(), "login_event_logout")) {
            autoRefresh();
            onRefresh();
        } else if (TextUtils.equals(msgEvent.getEvent(), "shop_event_output_list")) {
            autoRefresh();
            onRefresh();
        } else if (TextUtils.equals(msgEvent.getEvent(), "shop_event_jump_to_profile_activity")) {
            // Each jump event reloads only its matching default-mode list. Search and user
            // lists ignore them.
            if (mResellType == TYPE_PROFILE_ACTIVITIES && mType == DEFAULT) {
                autoRefresh();
                onRefresh();
            }
        } else if (TextUtils.equals(msgEvent.getEvent(), "shop_event_jump_to_reselling")) {
            if (mResellType != TYPE_PROFILE_ACTIVITIES && mType == DEFAULT) {
                autoRefresh();
                onRefresh();
            }
        }
    }

    @Override
    public boolean showInnerText() {
        return true;
    }
}
