/*
 * Runs the buy flow once a fresh detail request for the item has returned. It first stores and
 * rebinds the refreshed item on the fragment. It then asks the fragment's request helper to create
 * a transaction for the item's reselling id. Once that succeeds, it opens the full-screen pay
 * popup with the returned transaction id. When the popup reports its result, the callback
 * refreshes the page and, on success, sends a chat message, opens the order comment page and posts
 * a list event.
 */
package app.core;

import com.brirelio.basemodule.bean.shop.output.OutputBean;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.ui.popup.ShopOrderPayFullPopup;
import com.tencent.qcloud.tuikit.tuichat.TUIChatMessageHelper;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomResellingTradeMessage;

/**
 * 购买时重新获取作品详情，然后创建交易并弹出支付
 */
public class OutputDetailCallback extends TypedResponseCallback<OutputBean> {

    public final ShopOutputDetailV2Fragment fragment;

    public OutputDetailCallback(ShopOutputDetailV2Fragment fragment, Class responseClass) {
        super(responseClass);
        this.fragment = fragment;
    }

    @Override
    public void onError2(int code, String message) {
        super.onError2(code, message);
        fragment.showToast(message);
    }

    @Override
    public void onPageSuccess(PageResponse<OutputBean> result) {
        super.onPageSuccess(result);
        // With no data there is nothing to buy, so neither the fragment's state nor a transaction
        // is touched.
        if (result.getData() == null) {
            return;
        }
        fragment.output = result.getData();
        fragment.bindOutput(result.getData());
        // The transaction is created from the just-fetched item, not from whatever the fragment
        // held before this request.
        fragment.requestHelper.createResellingTransaction(fragment.output.getResellingId(), new TypedResponseCallback<OrderBean>(OrderBean.class) {
            @Override
            public void onError2(int code, String message) {
                super.onError2(code, message);
                fragment.showToast(message);
            }

            @Override
            public void onPageSuccess(PageResponse<OrderBean> result) {
                super.onPageSuccess(result);
                if (result.getData() != null) {
                    OrderBean order = result.getData();
                    ShopOrderPayFullPopup.show(fragment.getAttachActivity(), order.getTransactionId(), new ShopOrderPayFullPopup.PayResultListener() {
                        @Override
                        public void onResult(boolean success) {
                            // The chat message needs the seller profile's id as its receiver, so
                            // it is sent only when both the reselling and its profile are present
                            // and payment succeeded.
                            if (order.getReselling() != null && order.getReselling().getProfile() != null) {
                                if (success) {
                                    CustomResellingTradeMessage message = fragment.messageFactory.covertResellingTradeMessage(order, 4);
                                    TUIChatMessageHelper.sendResellingTradeMessage(order.getReselling().getProfile().getId(), message);
                                }
                            }
                            // Reloads on success and on failure alike, so the page reflects any
                            // status change the payment attempt caused.
                            fragment.loadOutputDetail();
                            if (success) {
                                OrderCommentFragment.launchFromFragment(fragment, order.getTransactionId());
                                EventTracker.create("shop_event_output_list").post();
                            }
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
                }
            }
        });
    }
}
