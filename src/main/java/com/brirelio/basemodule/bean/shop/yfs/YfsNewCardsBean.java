/*
 * Carries an amount, an icon url and a type text for a group of new cards, all read-only.
 */
package com.brirelio.basemodule.bean.shop.yfs;

import java.io.Serializable;

public class YfsNewCardsBean implements Serializable {
    private int amount;
    private String iconUrl;
    private String typeEx;

    public int getAmount() {
        return amount;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTypeEx() {
        return typeEx;
    }
}
