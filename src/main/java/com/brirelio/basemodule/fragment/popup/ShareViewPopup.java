/*
 * Shows a bottom sheet with up to two horizontal rows of share items and a cancel button. A tap in
 * the first row reports the item's ShareType through ShareCallback.onShare, and a tap in the
 * second row reports its operate type through onOperate. Callers set the title, both lists and the
 * callback before the popup is shown. onCreate then finds the views, builds a ShareItemAdapter
 * over each list and hides any row that is empty. The static show fills only the first row, with
 * createDefaultShareList's four entries, so the second row stays hidden.
 */
package com.brirelio.basemodule.fragment.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.BaseProductAdapter;
import app.core.DensityUtils;
import app.core.PopupConfig;
import app.core.PopupListenerAdapter;
import app.core.ShareCallback;
import app.core.SpacingItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.basemodule.R;
import com.brirelio.basemodule.bean.share.SharePopupBean;
import com.brirelio.basemodule.bean.share.ShareType;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

public class ShareViewPopup extends BottomPopupView {
    /**
     * Applied in onCreate only when non-empty; null or "" leaves the layout's own text.
     */
    public String title;
    public TextView titleView;

    public RecyclerView firstRecyclerView;
    /**
     * The adapters are built around these exact list instances in onCreate(). The setters refill them in
     * place and must run before the popup is shown, because visibility is decided only once.
     */
    public List<SharePopupBean> firstData = new ArrayList<>();
    public ShareItemAdapter firstAdapter;

    public RecyclerView secondRecyclerView;
    public List<SharePopupBean> secondData = new ArrayList<>();
    public ShareItemAdapter secondAdapter;

    /**
     * Shared by both rows: the first row calls onShare and the second calls onOperate.
     */
    public ShareCallback clickCallback;


    public ShareViewPopup(@NonNull Context context) {
        super(context);
    }

    /**
     * 创建默认的微信、朋友圈、QQ、QQ空间分享列表
     */
    public static List<SharePopupBean> createDefaultShareList() {
        // List order is display order; each entry pairs a ShareType with a drawable and a string
        // resource.
        List<SharePopupBean> dataList = new ArrayList<>();
        dataList.add(new SharePopupBean(ShareType.WECHAT, R.drawable.ic_share_btn_wechat, R.string.common_share_text_wechat));
        dataList.add(new SharePopupBean(ShareType.WECHAT_CIRCLE, R.drawable.ic_share_btn_wechat_circle, R.string.common_share_text_wechat_circle));
        dataList.add(new SharePopupBean(ShareType.QQ, R.drawable.ic_share_btn_qq, R.string.common_share_text_qq));
        dataList.add(new SharePopupBean(ShareType.QQ_CIRCLE, R.drawable.ic_share_btn_qq_circle, R.string.common_share_text_qq_circle));
        return dataList;
    }

    /**
     * dismiss() runs on every tap, even when the index is out of range or the callback is null. The size
     * check guards against a position past the current data.
     */
    private void onFirstItemClick(BaseQuickAdapter adapter, View view, int position) {
        dismiss();
        if (position < firstData.size()) {
            SharePopupBean bean = firstData.get(position);
            // A null entry in the list is skipped the same way as a missing callback, leaving only
            // the dismiss.
            if (clickCallback != null && bean != null) {
                clickCallback.onShare(bean.getShareType());
            }
        }
    }

    /**
     * Mirrors onFirstItemClick but reads secondData and reports bean.getOperateType() through
     * onOperate; dismiss() still runs first on every tap.
     */
    private void onSecondItemClick(BaseQuickAdapter adapter, View view, int position) {
        dismiss();
        if (position < secondData.size()) {
            SharePopupBean bean = secondData.get(position);
            if (clickCallback != null && bean != null) {
                clickCallback.onOperate(bean.getOperateType());
            }
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * 分享渠道ShareType 默认的有 微信 朋友圈 qq qq空间 四个渠道
     */
    public static void show(@NonNull Context context, ShareCallback clickCallback) {
        ShareViewPopup popup = new ShareViewPopup(context);
        // The defaults are copied into firstData before show, so onCreate sees four items and
        // keeps the first row visible.
        popup.setFirstData(ShareViewPopup.createDefaultShareList());
        popup.setClickCallback(clickCallback);
        // The PopupListenerAdapter given to setPosition overrides onPopupEvent only to call super,
        // adding nothing of its own.
        new PopupConfig.Builder(context)
                .setPosition(new PopupListenerAdapter() {
                    @Override
                    public void onPopupEvent(BasePopupView popupView) {
                        super.onPopupEvent(popupView);
                    }
                })
                .apply(popup)
                .show();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        titleView = findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        firstRecyclerView = findViewById(R.id.rv_first);
        firstRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Each row gets a SpacingItemDecoration built from 31dp converted to pixels by
        // DensityUtils.
        firstRecyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dpToPx(31.0F)));
        firstAdapter = new ShareItemAdapter(firstData);
        firstAdapter.I0(this::onFirstItemClick);
        firstRecyclerView.setAdapter(firstAdapter);
        // Visibility is computed from the list size here only; filling the list after this line
        // leaves a GONE row hidden.
        firstRecyclerView.setVisibility(firstData.size() > 0 ? VISIBLE : GONE);

        secondRecyclerView = findViewById(R.id.rv_second);
        secondRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        secondRecyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dpToPx(31.0F)));
        secondAdapter = new ShareItemAdapter(secondData);
        secondAdapter.I0(this::onSecondItemClick);
        secondRecyclerView.setAdapter(secondAdapter);
        // With ShareViewPopup.show, secondData is empty, so this row is GONE.
        secondRecyclerView.setVisibility(secondData.size() > 0 ? VISIBLE : GONE);

        View cancel = findViewById(R.id.tv_cancel);
        // Cancel only dismisses; no callback method is invoked.
        cancel.setOnClickListener(this::onCancelClick);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.base_share_view_popup;
    }


    /**
     * 点击回调
     */
    public void setClickCallback(ShareCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * 第一排数据
     */
    public void setFirstData(List<SharePopupBean> dataList) {
        // clear then addAll keeps the same ArrayList instance the adapter wraps; a null dataList
        // throws from addAll after the old items are already cleared.
        this.firstData.clear();
        this.firstData.addAll(dataList);
    }

    /**
     * 第二排数据
     */
    public void setSecondData(List<SharePopupBean> dataList) {
        // Same in-place refill as setFirstData, for the list behind secondAdapter.
        this.secondData.clear();
        this.secondData.addAll(dataList);
    }

    /**
     * 标题
     */
    public void setTitle(String title) {
        // Read only in onCreate, so it must be set before the popup is created.
        this.title = title;
    }

    /**
     * One adapter class serves both rows and binds each SharePopupBean's local image and name
     * resources.
     */
    public static class ShareItemAdapter extends BaseProductAdapter<SharePopupBean> {

        public ShareItemAdapter(List<SharePopupBean> data) {
            super(R.layout.base_item_share_or_operate, data);
        }

        @Override
        public void H(@NonNull BaseViewHolder helper, SharePopupBean item) {
            ImageView imageView = helper.getView(R.id.iv_image);
            TextView nameView = helper.getView(R.id.tv_name);
            // A resource id of 0 or less skips the call, leaving whatever the view last showed.
            if (item.getLocalImage() > 0) {
                imageView.setImageResource(item.getLocalImage());
            }
            if (item.getLocalName() > 0) {
                nameView.setText(item.getLocalName());
            }
        }
    }
}
