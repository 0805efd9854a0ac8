/*
 * Shows one owner's items as a paged list, and each row can be sent into a chat conversation or
 * opened for detail. The owner id and the chat id arrive as arguments through create and are read
 * in initData before the base class starts loading. onRefresh and onLoadMore choose the same
 * endpoint by whether the owner is the logged-in user. One replaces the list and the other appends
 * to it. A nested adapter builds each row from the first product's thumbnail, the joined product
 * names, the item count and a price string with a smaller currency sign.
 */
package com.brirelio.shopmodule.ui.output;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseLoadMoreAdapter;
import com.brirelio.baselib.recycler.SpaceItemDecoration;
import com.brirelio.baselib.utils.BigDecimalUtils;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.shop.output.OutputBean;
import com.brirelio.basemodule.fragment.BaseRefreshRecyclerViewFragment;
import com.brirelio.basemodule.loader.OssImageLoader;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.api.YfsApi;
import com.brirelio.shopmodule.helper.OutputHelper;
import com.tencent.qcloud.tuikit.tuichat.TUIChatMessageHelper;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomResellingMessage;

import java.math.BigDecimal;
import java.util.List;

/**
 * 文件说明：选择宝贝列表
 */
public class ShopOutputSelectListFragment extends BaseRefreshRecyclerViewFragment<OutputBean> {

    YfsApi mApi = YfsApi.create(this);
    OutputHelper mHelper = OutputHelper.create();

    /**
     * Owner whose items are listed; it decides which endpoint is called.
     */
    String profileId;

    /**
     * Conversation that a sent item goes to.
     */
    String chatId;

    /**
     * The first argument is the list owner and is stored as key_profile_id. The second is the chat
     * target and is stored as key_conversation_id, even though it is named profileId.
     */
    public static ShopOutputSelectListFragment create(String owner, String profileId) {
        ShopOutputSelectListFragment fragment = new ShopOutputSelectListFragment();
        fragment.setArguments(BundleBuilder.create()
                .putString("key_profile_id", owner)
                .putString("key_conversation_id", profileId)
                .get());
        return fragment;
    }

    @Override
    protected void initData() {
        profileId = getString("key_profile_id");
        chatId = getString("key_conversation_id");
        // The ids must be read before the base initialization, because the load it triggers
        // through onRefresh uses profileId.
        super.initData();
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        int dp10 = DisplayUtils.dp2px(10f);
        // Pads the list 10dp on the left, top and right but not at the bottom, and spaces the rows
        // 10dp apart.
        setRecyclerViewPadding(dp10, dp10, dp10, 0);
        return new SpaceItemDecoration(DisplayUtils.dp2px(10f));
    }

    @Override
    public BaseQuickAdapter<OutputBean, BaseViewHolder> createAdapter(List<OutputBean> data) {
        ResellingSelectAdapter adapter = new ResellingSelectAdapter(data);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // Any click at a position outside the loaded data is ignored, so getItem only sees
            // valid indexes.
            if (position < adapter.getData().size()) {
                if (view.getId() == R.id.btn_send) {

                    OutputBean output = adapter.getItem(position);

                    // Converts the chosen item into a chat message and sends it to chatId. It then
                    // goes back at once, so choosing an item also closes the picker.
                    CustomResellingMessage message = mHelper.covertResellingMessage(output);

                    TUIChatMessageHelper.sendResellingMessage(chatId, message);

                    getAttachActivity().onBackPressed();
                }
            }
        });
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (position < adapter.getData().size()) {
                OutputBean output = adapter.getItem(position);
                // A row tap outside the send button opens the item's detail by its reselling id
                // instead of sending it.
                ShopOutputDetailV2Fragment.startActivity(this, output.getResellingId());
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
        SimpleCallback<OutputBean> callback = new SimpleCallback<OutputBean>(OutputBean.class) {

            @Override
            public void onListSuccess(PageResponse<List<OutputBean>> response) {
                super.onListSuccess(response);
                refreshList(response);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // Passing false marks this as a refresh error, not a load-more error.
                onResponseError(false);
            }
        };
        // The logged-in owner uses the personal endpoint, which takes no id. Anyone else's list is
        // fetched by profileId. Both calls use the base class's current page.
        if (LoginManager.getInstance().isSelf(profileId)) {
            mApi.getMyResellingList(page, callback);
        } else {
            mApi.getResellingList(profileId, page, callback);
        }
    }

    @Override
    public void onLoadMore() {
        SimpleCallback<OutputBean> callback = new SimpleCallback<OutputBean>(OutputBean.class) {

            @Override
            public void onListSuccess(PageResponse<List<OutputBean>> response) {
                super.onListSuccess(response);
                addList(response);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // Passing true tells the base class that the failure happened during load more, so
                // it can handle it apart from a refresh failure.
                onResponseError(true);
            }
        };
        if (LoginManager.getInstance().isSelf(profileId)) {
            mApi.getMyResellingList(page, callback);
        } else {
            mApi.getResellingList(profileId, page, callback);
        }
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


    public static class ResellingSelectAdapter extends BaseLoadMoreAdapter<OutputBean> {

        /**
         * Cover images are sized 100dp square with 8dp rounded corners.
         */
        int size = DisplayUtils.dp2px(100f);
        int radius = DisplayUtils.dp2px(8f);

        public ResellingSelectAdapter(List<OutputBean> data) {
            super(R.layout.shop_item_common_reselling_select, data);
            addChildClickViewIds(R.id.btn_send);
        }

        @Override
        protected void convert(BaseViewHolder helper, OutputBean item) {
            ImageView coverView = helper.getView(R.id.iv_cover);
            TextView titleView = helper.getView(R.id.tv_title);

            // The cover and title come only from the first product, and they are set only when the
            // products list is non-empty. The count and the price are always set.
            if (item.getProducts() != null && item.getProducts().size() > 0) {
                OutputBean.ProductBean product = item.getProducts().get(0);
                OssImageLoader.loadRoundedImage(coverView, product.getThumbnail().getUrl(),
                        radius, size, size, R.color.black);
                titleView.setText(createTitle(item.getProducts()));
            }
            TextView countView = helper.getView(R.id.tv_count);
            // Shows the item's amount inside a fixed Chinese "total N pieces" phrase.
            countView.setText(String.format("共%d件", item.getAmount()));
            TextView priceView = helper.getView(R.id.tv_price);
            priceView.setText(createPostCardString(item.getPrice()));
        }

        /**
         * Joins product names with "/" and then deletes the trailing separator. For example, names
         * A and B build "A/B/" and return "A/B". An empty list returns "".
         */
        private CharSequence createTitle(List<OutputBean.ProductBean> products) {
            StringBuilder sb = new StringBuilder();
            for (OutputBean.ProductBean product : products) {
                sb.append(product.getName());
                sb.append("/");
            }
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }
            return sb.toString();
        }

        private CharSequence createPostCardString(double price) {
            SpannableStringBuilder sbPrice = new SpannableStringBuilder();
            sbPrice.append(String.format("%s", "¥ " + BigDecimalUtils.currencyFormatNew(BigDecimal.valueOf(price))));
            // The 12sp span covers index 0 to 1 only, which is the "¥" sign. The space and the
            // formatted amount after it keep the view's own text size.
            sbPrice.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(12)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sbPrice;
        }

    }

}
