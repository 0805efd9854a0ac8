/*
 * Holds one lottery product: its id, name, a single thumbnail plus a gallery, total price, how
 * many take part, and the codes the user holds. All fields are read-only.
 */
package com.brirelio.basemodule.bean.shop.lottery;

import com.brirelio.basemodule.bean.shop.ThumbnailBean;

import java.io.Serializable;
import java.util.List;

public class LotteryBean implements Serializable {
    private String lotteryProductId;
    private String name;
    private ThumbnailBean thumbnailObj;
    private List<ThumbnailBean> thumbnails;
    private double totalPrice;
    /**
     * A long, so large participant counts do not overflow an int.
     */
    private long participantCount;
    /**
     * Codes the user has already taken for this product.
     */
    private List<String> labels;
    /**
     * An int kept beside labels; the bean does not compare the two.
     */
    private int mostLotteryLabelAmount;

    public String getLotteryProductId() {
        return lotteryProductId;
    }

    public String getName() {
        return name;
    }

    public ThumbnailBean getThumbnailObj() {
        return thumbnailObj;
    }

    public List<ThumbnailBean> getThumbnails() {
        return thumbnails;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public long getParticipantCount() {
        return participantCount;
    }

    public List<String> getLabels() {
        return labels;
    }

    public int getMostLotteryLabelAmount() {
        return mostLotteryLabelAmount;
    }
}
