/*
 * Describes one reselling or profile activity: the seller (profile), which products and how many,
 * a price, status, comment info and pickup amount. One class serves both kinds, with a separate id
 * field for each. ProductBean nests inside to list each product with its own thumbnail, brand,
 * metas and market price. Everything is read-only and Serializable, which lets an OrderBean carry
 * it.
 */
package com.brirelio.basemodule.bean.shop.output;

import com.brirelio.basemodule.bean.shop.MetaBean;
import com.brirelio.basemodule.bean.shop.ShopBrandBean;
import com.brirelio.basemodule.bean.shop.ThumbnailBean;
import com.brirelio.basemodule.bean.users.ProfileBean;

import java.io.Serializable;
import java.util.List;

/**
 * A reselling (出物) or a profile activity: the seller, the products and the price.
 */
public class OutputBean implements Serializable {
    private String resellingId;
    private String profileActivityId;
    private int status;
    private String title;
    private double price;
    private int amount;
    private String createdAt;
    /**
     * commentCount is a long while amount and pickupAmount are ints; canComment reads false when
     * absent.
     */
    private long commentCount;
    private boolean canComment;
    private int pickupAmount;
    private ProfileBean profile;
    private List<ProductBean> products;

    public String getResellingId() {
        return resellingId;
    }

    public String getProfileActivityId() {
        return profileActivityId;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public int getAmount() {
        return amount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public boolean isCanComment() {
        return canComment;
    }

    public int getPickupAmount() {
        return pickupAmount;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public List<ProductBean> getProducts() {
        return products;
    }

    /**
     * Static, so a ProductBean needs no outer OutputBean and serializes on its own.
     */
    public static class ProductBean implements Serializable {
        private String productId;
        private String name;
        private int productCount;
        private ThumbnailBean thumbnail;
        private double marketPrice;
        private String levelEx;
        private ShopBrandBean brand;
        private List<MetaBean> metas;
        /**
         * 1 when the product has a detail page.
         */
        private int hasDetailPage;

        public String getProductId() {
            return productId;
        }

        public String getName() {
            return name;
        }

        public int getProductCount() {
            return productCount;
        }

        public ThumbnailBean getThumbnail() {
            return thumbnail;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        public String getLevelEx() {
            return levelEx;
        }

        public ShopBrandBean getBrand() {
            return brand;
        }

        public List<MetaBean> getMetas() {
            return metas;
        }

        /**
         * Returns the raw int flag rather than a boolean, so callers compare it with 1 themselves.
         */
        public int getHasDetailPage() {
            return hasDetailPage;
        }
    }
}
