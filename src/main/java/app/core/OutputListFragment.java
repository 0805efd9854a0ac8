/*
 * Shows a paged list of resale posts or profile activities, and picks which of several ShopApi
 * queries fills it from arguments read into fields. The three factory methods store a mode (1
 * category, 2 search, 3 a profile) and a sub-mode (2 activities, anything else resale) in the
 * arguments. readArguments copies them into fields before views are set up and data loads.
 * loadData2 fetches further pages and refreshData reloads; both route through the same mode
 * branches and hand results to appendPage or refreshPage. createAdapter picks one of two row
 * adapters by sub-mode, and each row nests a grid of product covers drawn by ProductCoverAdapter.
 */
package app.core;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.bean.shop.output.OutputBean;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.basemodule.widget.UserImageView;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.baselib.recycler.GridSpaceDecoration;
import com.brirelio.baselib.utils.NumberUtils;
import com.brirelio.shopmodule.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/shop/shop_output_list_fragment")
public class OutputListFragment extends BaseRefreshListFragment<OutputBean> {
    /**
     * Created in the constructor with this fragment as owner; every list query below goes through
     * it.
     */
    public ShopApi dataRepository;

    /**
     * Only read in search mode (type 2), where an empty value means no request is sent at all.
     */
    public String searchKey;

    /**
     * List mode read from key_type: 1 is the category list with the sort bar, 2 is search, 3 is a
     * profile's list. Any other value gets the category queries but no sort bar, since initViews
     * only shows the bar for exactly 1.
     */
    public int type = 1;
    public int subType = 1;// 2：活动列表，其他：转售列表

    /**
     * Compared with the signed-in user's id at load time to choose between the parameterless "my"
     * queries and the per-user queries.
     */
    public String profileId;

    /**
     * Turned into a number by getCategoryType for the resale category query; unused in the other
     * modes.
     */
    public String categoryId;

    /**
     * Supplies the sort order, category, price range and brand filters to category-mode queries;
     * it is bound to the indicator view only in type 1.
     */
    public ResellSortBar listHelper;

    public OutputListFragment() {
        dataRepository = ShopApi.createWithOwner(this);
        listHelper = ResellSortBar.create();
    }

    /**
     * Category mode: type 1 plus the category id, which getCategoryType later maps to a number.
     */
    public static OutputListFragment newByCategory(String categoryId, int subType) {
        OutputListFragment fragment = new OutputListFragment();
        fragment.setArgumentsSafely(BundleBuilder.create()
                .putInt("key_type", 1)
                .putInt("key_sub_type", subType)
                .putString("key_category_id",categoryId)
                .getBundle());
        return fragment;
    }

    /**
     * Search mode: type 2. An empty key leaves the list without any request.
     */
    public static OutputListFragment newBySearch(String key,int subType) {
        OutputListFragment fragment = new OutputListFragment();
        fragment.setArgumentsSafely(BundleBuilder.create()
                .putInt("key_type", 2)
                .putInt("key_sub_type", subType)
                .putString("key_search_key", key)
                .getBundle());
        return fragment;
    }

    /**
     * Profile mode: type 3. Whether the id belongs to the signed-in user is decided at each load,
     * not here.
     */
    public static OutputListFragment newByProfile(String profileId,int subType) {
        OutputListFragment fragment = new OutputListFragment();
        fragment.setArgumentsSafely(BundleBuilder.create()
                .putInt("key_type", 3)
                .putInt("key_sub_type", subType)
                .putString("key_profile_id", profileId)
                .getBundle());
        return fragment;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        int space = DensityUtils.dpToPx(10f);
        return super.createItemDecoration();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getBaseActivity());
    }

    /**
     * Loads the next page: errors report onLoadMoreResult(true) and successes are appended. The
     * branching mirrors refreshData, so a new query must be added to both methods, or paging and
     * refresh will hit different endpoints.
     */
    @Override
    public void loadData2() {
        TypedResponseCallback<OutputBean> callback = new TypedResponseCallback<OutputBean>(OutputBean.class) {
            @Override
            public void onError2(int code, String message) {
                super.onError2(code, message);
                OutputListFragment.this.onLoadMoreResult(true);
            }

            @Override
            public void onListSuccess(PageResponse<List<OutputBean>> response) {
                super.onListSuccess(response);
                OutputListFragment.this.appendPage(response);
            }
        };
        // A search with an empty key stops the loading indicators and returns without sending
        // anything.
        if(type == 2) {
            if(TextUtils.isEmpty(searchKey)) {
                stopAllLoading();
                return;
            }

            if(subType == 2) {
                dataRepository.searchProfileActivities(searchKey, currentPage, callback);
            } else {
                dataRepository.searchResellings(searchKey, currentPage, callback);
            }
        } else if(type == 3) {
            // The signed-in user's own profile uses the "my" queries; any other profile passes
            // profileId together with an empty string.
            if(UserInfoManager.getInstance().isSelfId(profileId)) {
                if(subType == 2) {
                    dataRepository.getMyProfileActivities(currentPage, callback);
                } else {
                    dataRepository.getMyResellings(currentPage, callback);
                }
            } else {
                if(subType == 2) {
                    dataRepository.getUserProfileActivities(profileId,"", currentPage, callback);
                } else {
                    dataRepository.getUserResellings(0,profileId,"", currentPage, callback);
                }
            }
        } else {
            // Category mode reads the current sort and filter choices from listHelper on every
            // request, so each page reflects the choices made at that moment.
            if(subType == 2) {
                dataRepository.getProfileActivities(listHelper.getSortOrder(), listHelper.getFilterCategory(), listHelper.getFilterPriceRange(), listHelper.getBrandIdsParam(), currentPage, callback);
            } else {
                dataRepository.getResellings(getCategoryType(), listHelper.getSortOrder(), listHelper.getFilterCategory(), listHelper.getFilterPriceRange(), listHelper.getBrandIdsParam(), currentPage, callback);
            }
        }
    }

    /**
     * Reloads with the same routing as loadData2, but success replaces the data through
     * refreshPage and errors report onLoadMoreResult(false).
     */
    @Override
    public void refreshData() {
        TypedResponseCallback<OutputBean> callback = new TypedResponseCallback<OutputBean>(OutputBean.class) {
            @Override
            public void onError2(int code, String message) {
                super.onError2(code, message);
                OutputListFragment.this.onLoadMoreResult(false);
            }

            @Override
            public void onListSuccess(PageResponse<List<OutputBean>> response) {
                super.onListSuccess(response);
                OutputListFragment.this.refreshPage(response);
            }
        };

        if(type == 2) {
            // Unlike loadData2, an empty search key here also calls clearStatus after stopping the
            // loading indicators.
            if(TextUtils.isEmpty(searchKey)) {
                stopAllLoading();
                clearStatus();
                return;
            }

            if(subType == 2) {
                dataRepository.searchProfileActivities(searchKey, currentPage, callback);
            } else {
                dataRepository.searchResellings(searchKey, currentPage, callback);
            }
        } else if(type == 3) {
            if(UserInfoManager.getInstance().isSelfId(profileId)) {
                if(subType == 2) {
                    dataRepository.getMyProfileActivities(currentPage, callback);

                } else {
                    dataRepository.getMyResellings(currentPage, callback);
                }
            } else {
                if(subType == 2) {
                    dataRepository.getUserProfileActivities(profileId,"", currentPage, callback);

                } else {
                    dataRepository.getUserResellings(0,profileId,"", currentPage, callback);
                }
            }
        } else {
            if( subType == 2) {
                dataRepository.getProfileActivities(listHelper.getSortOrder(), listHelper.getFilterCategory(), listHelper.getFilterPriceRange(), listHelper.getBrandIdsParam(), currentPage, callback);

            } else {
                dataRepository.getResellings(getCategoryType(), listHelper.getSortOrder(), listHelper.getFilterCategory(), listHelper.getFilterPriceRange(), listHelper.getBrandIdsParam(), currentPage, callback);
            }
        }
    }

    /**
     * This and the next two methods supply the drawable, colour and hint string resources that the
     * base class uses for its status layout.
     */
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
        return R.string.common_status_layout_no_data_style4;
    }

    /**
     * Reapplies theme-dependent colours: the refresh layout background comes from the theme
     * attribute, notifyDataSetChanged rebinds every row so each redraws in the current colours,
     * and the sort bar is themed only if it was bound.
     */
    @Override
    public void applyStatusBarMode() {
        super.applyStatusBarMode();
        if(refreshLayout != null) {
            refreshLayout.setBackgroundColor(io.github.telbevel.theme.ThemeUtils.getColor(getBaseActivity(), R.attr.theme_background_color));
        }

        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if(listHelper != null && listHelper.isAttached()) {
            Logger2.log("configCustomView list");
            listHelper.applyTheme();
        }
    }

    @Override
    public boolean isStatusShowing() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment_resell_list;
    }

    /**
     * Arguments are read again here so that the mode fields are current before the base class
     * starts loading.
     */
    @Override
    public void loadData() {
        readArguments();
        super.loadData();
    }

    /**
     * subType decides both the row layout and the click handlers: activity rows open a web detail
     * page, resale rows open the detail fragment, and in both the header click opens the poster's
     * profile. It relies on subType having already been read from the arguments.
     */
    @Override
    public ThemedBaseAdapter<OutputBean> createAdapter(List<OutputBean> data) {
        ThemedBaseAdapter<OutputBean> adapter;
        if(subType == 2) {
            ProfileOutputAdapter adapter2 = new ProfileOutputAdapter(data);
            adapter2.I0((adapter1, view, position) -> openActivityDetail(adapter2, adapter1,view,position));
            adapter2.F0((adapter1, view, position) -> openProfileFromList(adapter2, adapter1,view,position));
            adapter = adapter2;
        } else {
            ResellOutputAdapter adapter2 = new ResellOutputAdapter(data);
            adapter2.I0((adapter1, view, position) -> openResellDetail(adapter2, adapter1,view,position));
            adapter2.F0((adapter1, view, position) -> openProfileFromResell(adapter2, adapter1,view,position));
            adapter = adapter2;
        }
        return adapter;
    }

    /**
     * Passes the URL prefix found under the profileActivityDetailUrlPrefix key, together with a
     * query fragment that carries the item's activity id.
     */
    private void openActivityDetail(ProfileOutputAdapter adapter, BaseQuickAdapter adapter1, View view, int position) {
        OutputBean item = adapter.getItem(position);
        FullscreenH5WebFragment.launchFromFragment(this, BaseDataManager.INSTANCE.findUrls("profileActivityDetailUrlPrefix"), "&profileActivityId=" + item.getProfileActivityId());
    }

    /**
     * Acts only on clicks of the header view. A missing profile yields an empty user id, and a
     * click on the signed-in user's own avatar does nothing.
     */
    private void openProfileFromList(ProfileOutputAdapter adapter, BaseQuickAdapter adapter1, View view, int position) {
        if (view.getId() == R.id.iv_header) {
            OutputBean item = adapter.getItem(position);
            String userId = item.getProfile() == null ? "" : item.getProfile().getId();
            if (UserInfoManager.getInstance().isSelfId(userId)) {
                return;
            }
            AppRouter.getInstance().openUserProfile(getContext(), userId);
        }
    }

    /**
     * Opens the detail screen keyed by the item's resale id.
     */
    private void openResellDetail(ResellOutputAdapter adapter, BaseQuickAdapter adapter1, View view, int position) {
        OutputBean item = adapter.getItem(position);
        ShopOutputDetailV2Fragment.launch(this, item.getResellingId());
    }

    /**
     * Same header-click rule as openProfileFromList, applied to resale rows.
     */
    private void openProfileFromResell(ResellOutputAdapter adapter, BaseQuickAdapter adapter1, View view, int position) {
        if (view.getId() == R.id.iv_header) {
            OutputBean item = adapter.getItem(position);
            String userId = item.getProfile() == null ? "" : item.getProfile().getId();
            if (UserInfoManager.getInstance().isSelfId(userId)) {
                return;
            }
            AppRouter.getInstance().openUserProfile(getContext(), userId);
        }
    }

    @Override
    public void onMsgEvent(MessageEvent event) {
        super.onMsgEvent(event);
        // Login, logout and the list event always reload from the top. The two jump events reload
        // only the matching category-mode list (type 1; subType 2 activities, otherwise resale).
        if (TextUtils.equals(event.getEventName(), "login_event_login")) {
            scrollToTopAndRefresh();
            refreshData();
        } else if (TextUtils.equals(event.getEventName(), "login_event_logout")) {
            scrollToTopAndRefresh();
            refreshData();
        } else if (TextUtils.equals(event.getEventName(), "shop_event_output_list")) {
            scrollToTopAndRefresh();
            refreshData();
        } else if (TextUtils.equals(event.getEventName(), "shop_event_jump_to_profile_activity")) {
            if(subType == 2 && type == 1) {
                scrollToTopAndRefresh();
                refreshData();
            }
        } else if (TextUtils.equals(event.getEventName(), "shop_event_jump_to_reselling")) {
            if(subType != 2 && type == 1) {
                scrollToTopAndRefresh();
                refreshData();
            }
        }
    }

    @Override
    public void initViews() {
        // readArguments runs before super.initViews so the mode fields are set both for the base
        // setup and for the type check below.
        readArguments();

        super.initViews();

        View view = findViewById(R.id.layout_list_indicator);
        // Only type 1 shows and binds the sort bar, and its changes trigger refreshData2. Other
        // modes hide the bar and leave listHelper unbound, so applyStatusBarMode skips it.
        if(type == 1) {
            view.setVisibility(View.VISIBLE);
            listHelper.bind(getBaseActivity(), view);
            listHelper.setOnRefreshListener(this::refreshData2);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the categoryId string to the number passed to getResellings: "1" gives 1, "2" gives 2,
     * and anything else, including null or "3", gives 0. The local type hides the field of the
     * same name.
     */
    public int getCategoryType() {
        int type = 0;
        if(TextUtils.equals("1",categoryId)) {
            type = 1;
        } else if(TextUtils.equals("2",categoryId)){
            type = 2;
        }
        return type;
    }

    /**
     * Sort-bar callback: scrolls back to the top and then reloads.
     */
    private void refreshData2() {
        scrollToTopAndRefresh();
        refreshData();
    }
    /**
     * Copies arguments into fields only when extras exist. With none, the fields keep their
     * initial values, type 1 and subType 1, which gives the category resale list. It is called
     * from both initViews and loadData and rereads the same values each time.
     */
    public final void readArguments() {
        if (getExtras() != null) {
            searchKey = getString("key_search_key");
            type = getIdByName("key_type");
            subType = getIdByName("key_sub_type");
            profileId = getString("key_profile_id");
            categoryId = getString("key_category_id");
        }
    }

    /**
     * Binds a resale row: avatar and badge, comment count, a status label or item count, name,
     * time, title, price and a 3-column grid of product covers.
     */
    public static class ResellOutputAdapter extends ThemedBaseAdapter<OutputBean> {

        /**
         * Pixel size passed to both the avatar loader and the badge, so that the two match.
         */
        public int avatarSize = DensityUtils.dpToPx(40);
        /**
         * Pixel gap between cover cells, used for both axes of the grid decoration.
         */
        public int spacing = DensityUtils.dpToPx(5);

        public ResellOutputAdapter(@Nullable List<OutputBean> data) {
            super(R.layout.shop_item_common_resell, data);
            y(R.id.iv_header);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, OutputBean bean) {
            UserImageView image = (UserImageView) holder.getView(R.id.iv_header);
            image.loadRoundAvatarUrl(bean.getProfile() != null ? bean.getProfile().getAvatarUrl() : "", avatarSize);
            image.showVipBadge(bean.getProfile(), avatarSize);
            TextView tvComment = holder.getView(R.id.tv_comment);
            // A zero or negative count shows a fixed placeholder label; otherwise NumberUtils
            // formats the count into the label.
            tvComment.setText(bean.getCommentCount() <= 0 ? "暂无留言" : String.format("%s 留言", NumberUtils.format(bean.getCommentCount(),"0")));

            TextView tvStatus = holder.getView(R.id.tv_buy_status);
            TextView tvProduct = holder.getView(R.id.tv_count);
            tvProduct.setText(String.format("共%d件", bean.getAmount()));
            // Both labels are hidden first and the status branch then decides which one shows.
            // Rows are recycled, so every bind must set both.
            tvProduct.setVisibility(View.INVISIBLE);
            tvStatus.setVisibility(View.INVISIBLE);
            // Statuses 2, 3, 5 and 6 show a status label in place of the item count; every other
            // status shows the count.
            if(bean.getStatus() == 2) {
                tvStatus.setVisibility(View.VISIBLE);
                tvProduct.setVisibility(View.INVISIBLE);
                tvStatus.setText("已成交");
            } else if(bean.getStatus() == 3) {
                tvStatus.setVisibility(View.VISIBLE);
                tvProduct.setVisibility(View.INVISIBLE);
                tvStatus.setText("已关闭");
            } else if(bean.getStatus() == 5) {
                tvStatus.setVisibility(View.VISIBLE);
                tvProduct.setVisibility(View.INVISIBLE);
                tvStatus.setText("审核中");
            } else if(bean.getStatus() == 6) {
                tvStatus.setVisibility(View.VISIBLE);
                tvProduct.setVisibility(View.INVISIBLE);
                tvStatus.setText("审核未通过");
            } else {
                tvStatus.setVisibility(View.INVISIBLE);
                tvProduct.setVisibility(View.VISIBLE);
            }

            TextView tvName = holder.getView(R.id.tv_name);
            tvName.setText(bean.getProfile() != null ? bean.getProfile().getNickname() : "");

            TextView tvTime = holder.getView(R.id.tv_time);
            tvTime.setText(bean.getCreatedAt());

            TextView tvContent = holder.getView(R.id.tv_content);
            tvContent.setText(bean.getTitle());
            tvContent.setVisibility(TextUtils.isEmpty(bean.getTitle()) ? View.GONE : View.VISIBLE);

            TextView tvPrice = holder.getView(R.id.tv_price);
            tvPrice.setText(buildPriceText(bean));

            RecyclerView recyclerView = holder.getView(R.id.cover_recycler);
            recyclerView.setNestedScrollingEnabled(false);
            List<OutputBean.ProductBean> products = bean.getProducts();

            BaseQuickAdapter<OutputBean.ProductBean, BaseViewHolder> adapter;
            // A recycled row keeps its inner adapter, so the layout manager and spacing decoration
            // are added only on the first bind. Adding the decoration on each bind would stack the
            // spacing.
            if(recyclerView.getAdapter() instanceof ProductCoverAdapter) {
                adapter = (ProductCoverAdapter) recyclerView.getAdapter();
            } else {
                adapter = new ProductCoverAdapter(bean.getProducts(), true);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                recyclerView.addItemDecoration(new GridSpaceDecoration(spacing, spacing));
            }
            // A null product list becomes an empty one, so a recycled row does not keep showing
            // the previous post's covers.
            adapter.setNewInstance(products == null ? new ArrayList<>() : products);
            recyclerView.setAdapter(adapter);
        }

        /**
         * Prefixes the formatted price with ¥ and gives only that first character (span 0 to 1) a
         * 12sp size, so the number keeps the view's own text size.
         */
        public final CharSequence buildPriceText(OutputBean bean) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("¥").append(MoneyFormatter.format(BigDecimal.valueOf(bean.getPrice())));
            builder.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(12)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        }
    }

    /**
     * Binds an activity row with the same parts as ResellOutputAdapter, except that it has no
     * comment count, shows a remaining/total label and uses a 4-column cover grid. Its status
     * codes differ: 2, 3, 4 and 5 show labels.
     */
    public static class ProfileOutputAdapter extends ThemedBaseAdapter<OutputBean> {

        public int avatarSize = DensityUtils.dpToPx(40);
        public int spacing = DensityUtils.dpToPx(5);

        public ProfileOutputAdapter(@Nullable List<OutputBean> data) {
            super(R.layout.shop_item_common_resell_profile, data);
            y(R.id.iv_header);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, OutputBean bean) {
            UserImageView image = (UserImageView) holder.getView(R.id.iv_header);
            image.loadRoundAvatarUrl(bean.getProfile() != null ? bean.getProfile().getAvatarUrl() : "", avatarSize);
            image.showVipBadge(bean.getProfile(), avatarSize);

            TextView tvStatus = holder.getView(R.id.tv_buy_status);
            TextView tvProduct = holder.getView(R.id.tv_count);
            tvProduct.setVisibility(View.INVISIBLE);
            tvStatus.setVisibility(View.INVISIBLE);
            if(bean.getStatus() == 2) {
                tvStatus.setVisibility(View.VISIBLE);
                tvProduct.setVisibility(View.INVISIBLE);
                tvStatus.setText("已售罄");
            } else if(bean.getStatus() == 3) {
                tvStatus.setVisibility(View.VISIBLE);
                tvProduct.setVisibility(View.INVISIBLE);
                tvStatus.setText("已关闭");
            } else if(bean.getStatus() == 4) {
                tvStatus.setVisibility(View.VISIBLE);
                tvProduct.setVisibility(View.INVISIBLE);
                tvStatus.setText("审核中");
            } else if(bean.getStatus() == 5) {
                tvStatus.setVisibility(View.VISIBLE);
                tvProduct.setVisibility(View.INVISIBLE);
                tvStatus.setText("审核未通过");
            } else {
                tvStatus.setVisibility(View.INVISIBLE);
                tvProduct.setVisibility(View.VISIBLE);
            }
            // remain is the product count minus pickupAmount. For 5 products with 2 picked up, the
            // label reads 3/5; a null or empty list gives 0/0 whatever pickupAmount is.
            int total = 0;
            int remain = 0;
            if(bean.getProducts() != null && bean.getProducts().size() > 0) {
                total = bean.getProducts().size();
                remain = total - bean.getPickupAmount();
            }
            tvProduct.setText(String.format("剩余%d/%d", remain,total));

            TextView tvName = holder.getView(R.id.tv_name);
            tvName.setText(bean.getProfile() != null ? bean.getProfile().getNickname() : "");

            TextView tvTime = holder.getView(R.id.tv_time);
            tvTime.setText(bean.getCreatedAt());

            TextView tvContent = holder.getView(R.id.tv_content);
            tvContent.setText(bean.getTitle());
            tvContent.setVisibility(TextUtils.isEmpty(bean.getTitle()) ? View.GONE : View.VISIBLE);

            TextView tvPrice = holder.getView(R.id.tv_price);
            tvPrice.setText(buildPriceText(bean));

            RecyclerView recyclerView = holder.getView(R.id.cover_recycler);
            recyclerView.setNestedScrollingEnabled(false);
            List<OutputBean.ProductBean> products = bean.getProducts();

            BaseQuickAdapter<OutputBean.ProductBean, BaseViewHolder> adapter;
            if(recyclerView.getAdapter() instanceof ProductCoverAdapter) {
                adapter = (ProductCoverAdapter) recyclerView.getAdapter();
            } else {
                // Created with threeColumns false, so the cell width matches the 4-column grid set
                // on the next line.
                adapter = new ProductCoverAdapter(bean.getProducts(), false);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
                recyclerView.addItemDecoration(new GridSpaceDecoration(spacing, spacing));
            }
            adapter.setNewInstance(products == null ? new ArrayList<>() : products);
            recyclerView.setAdapter(adapter);
        }

        public final CharSequence buildPriceText(OutputBean bean) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("¥").append(MoneyFormatter.format(BigDecimal.valueOf(bean.getPrice())));
            builder.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(12)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        }
    }

    /**
     * 封面列表 Adapter
     */
    public static class ProductCoverAdapter extends BaseProductAdapter<OutputBean.ProductBean> {

        /**
         * Square cell edge in pixels, fixed at construction from the screen width.
         */
        public int coverWidth;
        /**
         * Image edge inside the cell, 4dp smaller than coverWidth.
         */
        public int imageSize;

        // threeColumns 为 true 时按 3 列计算封面宽度，否则按 4 列
        public ProductCoverAdapter(@Nullable List<OutputBean.ProductBean> data, boolean threeColumns) {
            super(R.layout.shop_item_common_resell_cover, data);

            // On a 1080px-wide screen at density 3, three columns give (1080 - 90) / 3 = 330px
            // cells with 318px images. Four columns give (1080 - 105) / 4 = 243.75, truncated to
            // 243px, with 231px images.
            if(threeColumns) {
                coverWidth = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(30f)) * 1.0 / 3);
            } else {
                coverWidth = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(35f)) * 1.0 / 4);
            }
            imageSize = coverWidth - DensityUtils.dpToPx(4f);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, OutputBean.ProductBean bean) {
            FrameLayout imageContainer = helper.getView(R.id.fl_image_container);
            // Sizes are set on every bind because they come from this adapter's fields rather than
            // from the layout.
            ViewUtils.setSize(imageContainer, coverWidth, coverWidth);

            ImageView imageView = helper.getView(R.id.iv_cover);
            ViewUtils.setSize(imageView, imageSize, imageSize);
            // A missing thumbnail is loaded as an empty URL at the same fixed size.
            ImageLoader2.loadImage(
                    imageView,
                    bean.getThumbnail() == null ? "" : bean.getThumbnail().getUrl(),
                    imageSize,
                    imageSize,
                    R.color.transparent
            );

            TextView tvName = helper.getView(R.id.tv_award);
            tvName.setText(buildNameText(bean));

            TextView tvCount = helper.getView(R.id.tv_product_count);
            // The count gets an x prefix, so 3 shows as x3.
            tvCount.setText(String.format("x%s", bean.getProductCount()));
        }

        public final CharSequence buildNameText(OutputBean.ProductBean bean) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(bean.getName());
            return builder;
        }

        @Override
        public int getDefItemCount() {
            return super.getDefItemCount();
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            io.github.telbevel.theme.MultiTheme.applyTheme(holder.itemView);
        }
    }
}
