/*
 * Converts shop order and resale listing beans into Tencent chat custom message objects, and adds
 * a few UI helpers. Those helpers size an image pager as a full-width square, show a toast for an
 * order status code, and split a video aspect string into two ints. The class keeps no state, and
 * create returns a new instance on every call.
 */
package com.brirelio.shopmodule.helper;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.brirelio.baselib.utils.ScreenUtils;
import com.brirelio.baselib.utils.StringUtils;
import com.brirelio.basemodule.bean.shop.ThumbnailBean;
import com.brirelio.basemodule.bean.shop.output.OutputBean;
import com.brirelio.basemodule.bean.shop.say.SaySomeBean;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.manager.LoginManager;
import com.hjq.toast.ToastUtils;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomResellingMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomResellingTradeMessage;

import java.util.List;

public class OutputHelper {


    private OutputHelper() {
    }

    public static OutputHelper create() {
        return new OutputHelper();
    }


    /**
     * 设置晒单图片尺寸
     */
    public void setImagePagerSize(View imagePager) {
        // Both sides get the screen width, so the pager becomes a square as wide as the screen.
        int size = ScreenUtils.getScreenWidth();
        ViewGroup.LayoutParams layoutParams = imagePager.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        imagePager.setLayoutParams(layoutParams);
    }

    /**
     * status is copied as given. isSelf becomes 1 only when the reselling profile belongs to the
     * logged-in user, and 0 otherwise, including when reselling or its profile is absent.
     */
    public CustomResellingTradeMessage covertResellingTradeMessage(OrderBean orderBean, int status) {
        CustomResellingTradeMessage message = new CustomResellingTradeMessage();
        message.setTransactionId(orderBean.getTransactionId());
        message.setOrderStatus(status);
        message.setTitle(orderBean.getTitle());
        message.setThumbnail(orderBean.getThumbnailObj().getUrl());
        if (orderBean.getReselling() != null) {
            // Without reselling data, totalCount is left at the message's default.
            message.setTotalCount(orderBean.getReselling().getAmount());
        }
        // Total price comes from the order's original price, not from the reselling data.
        message.setTotalPrice(orderBean.getOriginPrice());

        boolean isSelf = false;
        if(orderBean.getReselling() != null && orderBean.getReselling().getProfile() != null){
            message.setSellerId(orderBean.getReselling().getProfile().getId());
            isSelf = LoginManager.getInstance().isSelf(orderBean.getReselling().getProfile());
        }
        message.setIsSelf(isSelf ? 1 : 0);
        return message;
    }

    public CustomResellingMessage covertResellingMessage(OutputBean outputBean) {
        CustomResellingMessage customResellingMessage = new CustomResellingMessage();
        customResellingMessage.setResellingId(outputBean.getResellingId());
        // The thumbnail comes from the first product only, while the name joins every product.
        customResellingMessage.setThumbnail(getOutputThumbnail(outputBean.getProducts()));
        customResellingMessage.setProductName(createProductName(outputBean.getProducts()));
        customResellingMessage.setTotalCount(outputBean.getAmount());
        customResellingMessage.setTotalPrice(outputBean.getPrice());

        if (outputBean.getProfile() != null) {
            ProfileBean profileBean = outputBean.getProfile();
            customResellingMessage.setSellerProfileId(profileBean.getId());
            customResellingMessage.setSellerNickname(profileBean.getNickname());
            customResellingMessage.setSellerAvatarUrl(profileBean.getAvatarUrl());
        }
        return customResellingMessage;
    }

    /**
     * Joins product names with "/", so ["A","B"] gives "A/B". A null or empty list gives "".
     */
    private String createProductName(List<OutputBean.ProductBean> productBeans) {
        StringBuilder builder = new StringBuilder();
        if (productBeans != null && productBeans.size() > 0) {
            for (OutputBean.ProductBean bean : productBeans) {
                builder.append(bean.getName());
                builder.append("/");
            }
        }
        if (builder.length() > 0) {
            // Removes the trailing "/" left by the loop.
            builder.delete(builder.length() - 1, builder.length());
        }
        return builder.toString();
    }

    private String getOutputThumbnail(List<OutputBean.ProductBean> productBeans) {
        if (productBeans != null && productBeans.size() > 0) {
            ThumbnailBean bean = productBeans.get(0).getThumbnail();
            if (bean != null) {
                return bean.getUrl();
            }

        }
        // Returns an empty string when there are no products or the first product has no
        // thumbnail.
        return "";
    }

    public void showToast(int status) {
        // Codes 5 and 6 share the "closed" toast. Any other code, such as 1, shows nothing.
        switch (status) {
            case 2:
                ToastUtils.show("订单已支付");
                break;
            case 3:
                ToastUtils.show("订单已发货");
                break;
            case 4:
                ToastUtils.show("订单已完成");
                break;
            case 5:
            case 6:
                ToastUtils.show("订单已关闭");
                break;
            case 7:
                ToastUtils.show("订单已退款");
                break;
        }
    }

    /**
     * Splits videoAspect on "," and swaps the parts, so "1920,1080" returns {1080, 1920}. An empty
     * or null string returns null instead of the zero-filled array.
     */
    public int[] getVideoSize(SaySomeBean sayBean) {
        int[] sizes = new int[2];
        sizes[0] = 0;
        sizes[1] = 0;
        String videoSize = sayBean.getVideoAspect();
        if (TextUtils.isEmpty(videoSize)) {
            return null;
        }
        String[] strs = videoSize.split(",");
        sizes[0] = StringUtils.parseInt(strs[1]);
        sizes[1] = StringUtils.parseInt(strs[0]);
        return sizes;
    }
}
