/*
 * Holds the VIP description text and a list of benefit entries, each with an icon, a title and a
 * list of description lines.
 */
package com.brirelio.basemodule.bean.users;

import java.util.List;

public class VipShipBean {
    private String vipDesc;
    /**
     * Null rather than empty when it was never filled, so iterate only after a null check.
     */
    private List<ShipBean> items;

    public String getVipDesc() {
        return vipDesc;
    }

    public List<ShipBean> getItems() {
        return items;
    }

    public static class ShipBean {
        private String icon;
        private String title;
        private List<String> descArray;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getDescArray() {
            return descArray;
        }
    }
}
