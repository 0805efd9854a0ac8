/*
 * Shows a bottom sheet that lists payment methods as the string codes "1" (PayType.WECHAT) and "2"
 * (PayType.ALI), marks the preselected one and reports a tap through PayTypeListener. The static
 * show and showSingle methods build the popup with the four-argument constructor, style it through
 * PopupConfig and display it. onCreate then wires the close icon and asks BaseDataManager for base
 * data, and builds the adapter inside that callback. The list comes from BaseDataManager's pay
 * methods, falls back to both codes, and is cut to one code when singlePayType is set. In this
 * class, payType and singlePayType are read in setupAdapter and listener in onItemClick.
 */
package com.brirelio.basemodule.fragment.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.PopupConfig;
import app.core.ThemeHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseSelectorAdapter;
import com.brirelio.basemodule.R;
import com.brirelio.basemodule.bean.BaseDataBean;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.pay.PayType;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择支付方式的底部弹窗
 */
public class OrderPayMethodPopup extends BottomPopupView {
    /**
     * Preselected method; setupAdapter maps WECHAT to code "1" and any other value, null included,
     * to "2".
     */
    public PayType payType;
    /**
     * When true, setupAdapter replaces the whole list with the single code derived from payType.
     */
    public boolean singlePayType = false;
    public PayTypeListener listener;


    /**
     * Leaves payType and listener null and singlePayType false, so "2" is preselected and taps
     * report nothing.
     */
    public OrderPayMethodPopup(@NonNull Context context) {
        super(context);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Row codes are "1" and "2". With no listener nothing happens and dismiss() is not called. Other
     * codes call dismiss() but report no selection.
     */
    private void onItemClick(PayMethodAdapter adapter, BaseQuickAdapter quickAdapter, View view, int position) {
        // getItem on the typed adapter yields the row code as a String, compared below with
        // TextUtils.equals.
        String type = adapter.getItem(position);
        if (listener != null) {
            // dismiss() is called before the listener is notified of the choice.
            dismiss();
            if (TextUtils.equals("2", type)) {
                listener.onPayTypeSelected(PayType.ALI);
            } else if (TextUtils.equals("1", type)) {
                listener.onPayTypeSelected(PayType.WECHAT);
            }
        }
    }

    private void setupAdapter(RecyclerView recyclerView, BaseDataBean baseData) {
        List<String> payMethods = BaseDataManager.INSTANCE.getPayMethods();
        // "1"：微信支付，"2"：支付宝支付
        List<String> dataList = new ArrayList<>();
        // A null list and an empty list from BaseDataManager both fall back to ["1", "2"].
        if (payMethods != null && payMethods.size() > 0) {
            dataList.addAll(payMethods);
        } else {
            dataList.add("1");
            dataList.add("2");
        }
        // Single mode discards the fetched list: payType WECHAT gives ["1"], and ALI or null gives
        // ["2"], whatever BaseDataManager returned.
        if (singlePayType) {
            dataList.clear();
            dataList.add(payType == PayType.WECHAT ? "1" : "2");
        }

        PayMethodAdapter adapter = new PayMethodAdapter(dataList);
        // Uses the same mapping as single mode; with payMethods ["2"] and payType WECHAT, "1" is
        // passed even though no row carries it.
        adapter.selectItem(payType == PayType.WECHAT ? "1" : "2");
        // The lambda hands both the typed adapter and the raw one to onItemClick, so the row is
        // read through PayMethodAdapter.getItem.
        adapter.I0((adapter1, view, position) -> {
            onItemClick(adapter, adapter1, view, position);
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 显示支付方式弹窗
     */
    public static BottomPopupView show(Context context, PayType selectPayType, PayTypeListener payTypeListener) {
        // singlePayType is fixed to false here, so the full list from setupAdapter is shown.
        OrderPayMethodPopup orderPayMethodPopup = new OrderPayMethodPopup(context, selectPayType, false, payTypeListener);
        // The navigation bar color follows the theme: black20 in the dark theme, white20
        // otherwise.
        int windowBackgroundColor = ContextCompat.getColor(context, ThemeHelper.isDarkTheme() ? R.color.black20 : R.color.white20);
        new PopupConfig.Builder(context)
                .setShadowBgColor(Color.parseColor("#80000000"))
                .setNavigationBarColor(windowBackgroundColor)
                .apply(orderPayMethodPopup)
                .show();
        return orderPayMethodPopup;
    }

    /**
     * 单个支付方式
     */
    public static BottomPopupView showSingle(Context context, PayType selectPayType, boolean singlePayType, PayTypeListener payTypeListener) {
        // Unlike show, this sets no navigation bar color and passes the caller's singlePayType
        // through.
        OrderPayMethodPopup orderPayMethodPopup = new OrderPayMethodPopup(context, selectPayType, singlePayType, payTypeListener);
        new PopupConfig.Builder(context)
                .setShadowBgColor(Color.parseColor("#80000000"))
                .apply(orderPayMethodPopup)
                .show();
        return orderPayMethodPopup;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        View ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this::onCloseClick);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created only inside this callback, so until it runs the RecyclerView has
        // a layout manager but no adapter.
        BaseDataManager.INSTANCE.getBaseData(null, baseData -> {
            setupAdapter(recyclerView, baseData);
        });
    }

    @Override
    public int getImplLayoutId() {
        // This layout must contain iv_close and recycler_view, which onCreate looks up.
        return R.layout.base_popup_order_pay_method;
    }

    public interface PayTypeListener {
        void onPayTypeSelected(PayType payType);
    }

    /**
     * Selector adapter whose items are the raw pay codes; H turns each code into an icon, a title
     * and a check mark.
     */
    public static class PayMethodAdapter extends BaseSelectorAdapter<String> {

        public PayMethodAdapter(@Nullable List<String> data) {
            super(R.layout.base_popup_order_pay_method_item, data);
        }

        @Override
        public void H(@NonNull BaseViewHolder helper, String item) {
            // super.H runs first, then the icon, title and check mark are set from the code.
            super.H(helper, item);
            ImageView iconView = helper.getView(R.id.iv_pay_method);
            TextView title = helper.getView(R.id.tv_pay_method);
            ImageView iviCheck = helper.getView(R.id.iv_check);
            if (TextUtils.equals("1", item)) {
                iconView.setImageResource(R.drawable.base_ic_pay_normal_wechat);
                title.setText("微信支付");
            } else if (TextUtils.equals("2", item)) {
                iconView.setImageResource(R.drawable.base_ic_pay_normal_alipay);
                title.setText("支付宝支付");
            } else {
                iconView.setImageResource(R.drawable.base_ic_pay_normal_alipay);
                title.setText("支付宝支付");
            }
            // The check view is set in both branches, so a reused row never keeps a stale check
            // mark.
            if (selectedItems.contains(item)) {
                iviCheck.setImageDrawable(ThemeHelper.getTintedDrawable(iviCheck.getContext(), R.drawable.base_ic_pay_selected_popup, R.attr.theme_text_title_color));
            } else {
                iviCheck.setImageDrawable(null);
            }
        }

        @Override
        public boolean isSelectionEnabled() {
            return super.isSelectionEnabled();
        }
    }

    /**
     * Only stores the arguments; views and the adapter are built later in onCreate.
     */
    public OrderPayMethodPopup(@NonNull Context context, PayType selectPayType, boolean singlePayType, PayTypeListener payTypeListener) {
        super(context);
        this.payType = selectPayType;
        this.listener = payTypeListener;
        this.singlePayType = singlePayType;
    }
}
