/*
 * Shows a paged list of resale entries for a profile, and lets the user send one into a chat
 * conversation or open its detail page. newInstance stores the profile and conversation ids in the
 * arguments bundle, and loadData reads them back before the base class loading runs. loadData2 and
 * refreshData then choose which repository query to run. Each page response goes to appendPage or
 * refreshPage. The nested adapter renders the cover, the joined product names, the count and a
 * price whose currency sign is smaller.
 */
package app.core;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.basemodule.bean.shop.output.OutputBean;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.baselib.recycler.SpaceItemDecoration;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.helper.OutputHelper;
import com.tencent.qcloud.tuikit.tuichat.TUIChatMessageHelper;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomResellingMessage;

import java.math.BigDecimal;
import java.util.List;

/**
 * 显示转售信息
 */
public class ResellingSelectFragment extends BaseRefreshListFragment<OutputBean> {

    /**
     * The bundle keys here must match the ones read in loadData; conversationId later becomes the
     * target of sent messages.
     */
    public static ResellingSelectFragment newInstance(String profileId, String conversationId) {

        Bundle args = ParamsBuilder.create()
                .putString("key_profile_id", profileId)
                .putString("key_conversation_id", conversationId)
                .getBundle();

        ResellingSelectFragment fragment = new ResellingSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds one OutputBean per row, using the shop_item_common_reselling_select layout.
     */
    public static class ResellingAdapter extends BaseAdapter2<OutputBean> {

        /**
         * These pixel sizes are computed once per adapter from dp; the cover is loaded as a square
         * of coverSize.
         */
        public int coverSize = DensityUtils.dpToPx(100f);
        public int padding = DensityUtils.dpToPx(8f);

        public ResellingAdapter(@Nullable List<OutputBean> data) {
            super(R.layout.shop_item_common_reselling_select, data);
            y(R.id.btn_send);
        }

        /**
         * Cover and title are set only when the entry has at least one product, using the first
         * product's thumbnail; otherwise they keep whatever the recycled view held.
         */
        @Override
        public void convert(@NonNull BaseViewHolder holder, OutputBean item) {

            ImageView iv_cover = holder.getView(R.id.iv_cover);
            TextView tv_title = holder.getView(R.id.tv_title);

            if (item.getProducts() != null && item.getProducts().size() > 0) {
                String url = item.getProducts().get(0).getThumbnail().getUrl();
                ImageLoader2.load(iv_cover, url, padding, coverSize, coverSize, R.color.black);
                tv_title.setText(joinProductNames(item.getProducts()));
            }

            TextView tv_count = holder.getView(R.id.tv_count);
            // For an amount of 3, the text reads 共3件.
            tv_count.setText(String.format("共%d件", item.getAmount()));

            TextView tv_price = holder.getView(R.id.tv_price);
            CharSequence priceText = formatPrice(item.getPrice());
            tv_price.setText(priceText);
        }

        /**
         * @param price 金额 例如：12.34
         */
        public final CharSequence formatPrice(double price) {
            SpannableStringBuilder builder = new SpannableStringBuilder();

            // The amount passes through BigDecimal.valueOf, which uses the double's canonical
            // string form, before MoneyFormatter formats it; the "¥ " prefix is added afterwards.
            String priceText = String.format("%s", MoneyFormatter.format(BigDecimal.valueOf(price)));
            priceText = "¥ " + priceText;

            builder.append(priceText);

            //修改字体大小
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(DensityUtils.spToPx(12f));

            // The span covers only index 0, the ¥ sign. With 12.34, the text ¥ 12.34 shows the
            // sign at 12sp and the rest at the TextView's own size.
            builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return builder;
        }

        /**
         * Joins the names with a slash, so A and B give A/B, and an empty list gives an empty
         * string; a null name is appended as the text null.
         */
        public final CharSequence joinProductNames(List<OutputBean.ProductBean> products) {
            StringBuilder builder = new StringBuilder();

            for (OutputBean.ProductBean item : products) {
                builder.append(item.getName());
                builder.append("/");
            }

            // The guard stops delete from running on an empty builder; otherwise it removes the
            // slash added after the last name.
            if (builder.length() > 0) {
                //删除商品间隔符
                builder.delete(builder.length() - 1, builder.length());
            }

            return builder.toString();
        }

    }

    /**
     * The repository is created with this fragment as its owner; the converter turns a row into a
     * chat message payload.
     */
    public OrderRepository loader = OrderRepository.createWithOwner(this);
    public OutputHelper converter = OutputHelper.create();

    /**
     * 资料id
     */
    public String profileId;

    /**
     * 会话id
     */
    public String conversationId;

    /**
     * Both click listeners go to private handlers that also receive the concrete ResellingAdapter,
     * so those handlers can fetch rows as OutputBean.
     */
    @Override
    public BaseQuickAdapter<OutputBean, BaseViewHolder> createAdapter(List<OutputBean> data) {
        ResellingAdapter adapter = new ResellingAdapter(data);

        adapter.F0(((adapter1, view, position) ->
                onSendClick(adapter, adapter1, view, position))
        );

        adapter.I0(((adapter1, view, position) ->
                onItemClick(adapter, adapter1, view, position))
        );

        return adapter;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // Content gets 10dp padding on the left, top and right but none at the bottom, and the
        // decoration adds 10dp spacing between items.
        int padding = DensityUtils.dpToPx(10f);
        setContentPadding(padding, padding, padding, 0);
        return new SpaceItemDecoration(DensityUtils.dpToPx(10f));
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getBaseActivity());
    }

    /**
     * Loads the next page: success appends it through appendPage, and an error passes true to
     * onLoadMoreResult.
     */
    @Override
    public void loadData2() {

        ApiCallback callback = new ApiCallback<OutputBean>(OutputBean.class) {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                onLoadMoreResult(true);
            }

            @Override
            public void onListSuccess(PageResponse<List<OutputBean>> resp) {
                super.onListSuccess(resp);
                appendPage(resp);
            }
        };

        // The own profile queries active resales with no id, and any other profile queries by
        // profileId; both use currentPage from the base class.
        if (UserManager.getInstance().isSelfId(profileId)) {
            //查看自己的转售信息
            loader.getActiveResellings(currentPage, callback);
        } else {
            //查看其他人的转售信息
            loader.getResellingsOfProfile(profileId, currentPage, callback);
        }

    }

    /**
     * Makes the same query choice as loadData2, but success replaces the list through refreshPage,
     * and an error passes false to onLoadMoreResult.
     */
    @Override
    public void refreshData() {

        ApiCallback callback = new ApiCallback<OutputBean>(OutputBean.class) {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                onLoadMoreResult(false);
            }

            @Override
            public void onListSuccess(PageResponse<List<OutputBean>> resp) {
                super.onListSuccess(resp);
                refreshPage(resp);
            }
        };

        if (UserManager.getInstance().isSelfId(profileId)) {
            //查看自己的转售信息
            loader.getActiveResellings(currentPage, callback);
        } else {
            //查看其他人的转售信息
            loader.getResellingsOfProfile(profileId, currentPage, callback);
        }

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
        return R.string.common_status_layout_no_data_style4;
    }

    /**
     * The ids are read from the arguments before delegating to the base class, so any loading it
     * starts already sees profileId set.
     */
    @Override
    public void loadData() {

        profileId = getString("key_profile_id");
        conversationId = getString("key_conversation_id");

        super.loadData();
    }

    @Override
    public boolean isStatusShowing() {
        return true;
    }

    /**
     * Positions at or beyond the size of P() are ignored, and only clicks whose view id is
     * btn_send act.
     */
    private void onSendClick(ResellingAdapter adapter, BaseQuickAdapter adapter1, View view, int position) {
        if (position < adapter.P().size()) {

            if (view.getId() == R.id.btn_send) {
                //发送转售信息

                OutputBean item = adapter.getItem(position);
                // The row is converted into a CustomResellingMessage and sent to the
                // conversationId read from the arguments.
                CustomResellingMessage message = converter.covertResellingMessage(item);
                TUIChatMessageHelper.sendResellingMessage(conversationId, message);

                //关闭转售选择
                getBaseActivity().onBackPressed();
            }

        }
    }

    /**
     * Applies the same position bound check as onSendClick, then opens the detail page for the
     * row's resellingId.
     */
    private void onItemClick(ResellingAdapter adapter, BaseQuickAdapter adapter1, View view, int position) {
        if (position < adapter.P().size()) {
            OutputBean item = adapter.getItem(position);
            ShopOutputDetailV2Fragment.launch(this, item.getResellingId());
        }
    }


}
