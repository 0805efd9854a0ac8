/*
 * Describes gift packs: a top-level name, type and pickup amount with a list of GiftPackBean
 * entries, each listing its GiftProducts by name and amount. Every nested class is static and
 * Serializable, so serializing the outer bean walks the whole tree, and each list element must be
 * serializable too.
 */
package com.brirelio.basemodule.bean.shop.yfs;

import java.io.Serializable;
import java.util.List;

public class YfsGiftPacksBean implements Serializable {

    public String name;
    /**
     * The outer pickupAmount and each GiftPackBean's pickupAmount are separate fields; nothing
     * sums or compares them.
     */
    public int pickupAmount;
    public int type;
    public String typeEx;
    public List<GiftPackBean> items;

    public List<GiftPackBean> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public int getPickupAmount() {
        return pickupAmount;
    }

    public int getType() {
        return type;
    }

    public String getTypeEx() {
        return typeEx;
    }

    public void setItems(List<GiftPackBean> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPickupAmount(int pickupAmount) {
        this.pickupAmount = pickupAmount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeEx(String typeEx) {
        this.typeEx = typeEx;
    }

    public static class GiftPackBean implements Serializable {

        public String iconUrl;
        /**
         * A second icon URL beside iconUrl; the class only stores both and leaves the choice
         * between them to callers.
         */
        public String pickedIconUrl;
        public int pickupAmount;
        /**
         * Text kept apart from the int pickupAmount, so setting one leaves the other unchanged.
         */
        public String pickupAmountEx;
        public List<GiftProducts> products;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getPickedIconUrl() {
            return pickedIconUrl;
        }

        public int getPickupAmount() {
            return pickupAmount;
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

        public void setPickedIconUrl(String pickedIconUrl) {
            this.pickedIconUrl = pickedIconUrl;
        }

        public void setPickupAmount(int pickupAmount) {
            this.pickupAmount = pickupAmount;
        }

        public void setPickupAmountEx(String pickupAmountEx) {
            this.pickupAmountEx = pickupAmountEx;
        }

        public void setProducts(List<GiftProducts> products) {
            this.products = products;
        }
    }

    /**
     * A separate type from YfsHomeGiftPacksBean.GiftProducts despite having the same two fields,
     * so instances of one cannot go into a list of the other without copying.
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
