/*
 * Pairs a list of YfsPickupBean records with one separate highPickup record; the single record is
 * its own field, and the class does not require it to appear in the list.
 */
package com.brirelio.basemodule.bean.shop.yfs;

import java.io.Serializable;
import java.util.List;

public class YfsDanMaKuBean implements Serializable {

    public List<YfsPickupBean> pickups;
    public YfsPickupBean highPickup;

    public List<YfsPickupBean> getPickups() {
        return pickups;
    }

    public void setPickups(List<YfsPickupBean> pickups) {
        this.pickups = pickups;
    }

    public YfsPickupBean getHighPickup() {
        return highPickup;
    }

    public void setHighPickup(YfsPickupBean highPickup) {
        this.highPickup = highPickup;
    }
}
