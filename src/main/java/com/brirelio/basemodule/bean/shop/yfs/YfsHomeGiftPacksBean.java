/*
 * Holds a priced gift offer with a title, description, image and product name, plus a list of
 * GiftItemBean entries, each with its own price, products and finished flag. Prices are doubles
 * stored as given, and the outer price is not derived from the item prices.
 */
package com.brirelio.basemodule.bean.shop.yfs;

import java.io.Serializable;
import java.util.List;

public class YfsHomeGiftPacksBean implements Serializable {

    public String desc;
    public String imgUrl;
    public double price;
    public String productName;
    public String title;
    public List<GiftItemBean> items;

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public double getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public String getTitle() {
        return title;
    }

    public List<GiftItemBean> getItems() {
        return items;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(List<GiftItemBean> items) {
        this.items = items;
    }

    /**
     * Shares iconUrl, pickupAmountEx and products with YfsGiftPacksBean.GiftPackBean but is a
     * distinct type with no inheritance between them, and its products list holds this file's
     * GiftProducts, not that class's.
     */
    public static class GiftItemBean implements Serializable {

        public String iconUrl;
        /**
         * Each item's price is held apart from the outer price field.
         */
        public double price;
        public String pickupAmountEx;
        public List<GiftProducts> products;
        /**
         * A boolean defaults to false, so an item reads as unfinished unless setFinished(true) is
         * called or the field is otherwise filled.
         */
        public boolean finished;

        public String getIconUrl() {
            return iconUrl;
        }

        public double getPrice() {
            return price;
        }

        public String getPickupAmountEx() {
            return pickupAmountEx;
        }

        public List<GiftProducts> getProducts() {
            return products;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setPickupAmountEx(String pickupAmountEx) {
            this.pickupAmountEx = pickupAmountEx;
        }

        public void setProducts(List<GiftProducts> products) {
            this.products = products;
        }

        public boolean isFinished() {
            return finished;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }
    }

    /**
     * Same shape as YfsGiftPacksBean.GiftProducts but a separate class, so code handling both must
     * convert field by field.
     */
    public static class GiftProducts implements Serializable {

        public int amount;
        public String name;

        public int getAmount() {
            return amount;
        }

        public String getName() {
            return name;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
