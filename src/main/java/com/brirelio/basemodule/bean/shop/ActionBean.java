/*
 * Holds one shop action. The raw values are an int type and its string form, delivery and start
 * times as strings, and deposit and total price as doubles. Next to them are CharSequence fields
 * meant to hold text already formatted for display. Background image and color strings complete
 * it. Nothing here builds the span fields from the raw values. They stay null until a caller sets
 * them, so the raw and display values can drift apart if only one is updated.
 */
package com.brirelio.basemodule.bean.shop;

import java.io.Serializable;

public class ActionBean implements Serializable {
    public int type;
    public String typeEx;
    public String deliveryAt;
    public String startAt;
    /**
     * The amounts are plain doubles, and no rounding or currency is applied here.
     */
    public double deposit;
    public double totalPrice;

    /**
     * The getter and setter names use spanDeliverAt, while the raw field uses deliveryAt. Keep
     * both names as they are when searching for uses.
     */
    public CharSequence spanStartAt;
    public CharSequence spanDeliverAt;
    public CharSequence spanDeposit;
    public CharSequence spanTotalPrice;

    public String typeImgBg;
    /**
     * Stored as text. Parsing it into a color is left to whoever reads it.
     */
    public String typeImgBgColor;

    public double getDeposit() {
        return deposit;
    }

    public CharSequence getSpanDeliverAt() {
        return spanDeliverAt;
    }

    public CharSequence getSpanDeposit() {
        return spanDeposit;
    }

    public CharSequence getSpanStartAt() {
        return spanStartAt;
    }

    public CharSequence getSpanTotalPrice() {
        return spanTotalPrice;
    }

    public String getDeliveryAt() {
        return deliveryAt;
    }

    public String getStartAt() {
        return startAt;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public int getType() {
        return type;
    }

    public String getTypeEx() {
        return typeEx;
    }

    public String getTypeImgBg() {
        return typeImgBg;
    }

    public String getTypeImgBgColor() {
        return typeImgBgColor;
    }

    public void setDeliveryAt(String deliveryAt) {
        this.deliveryAt = deliveryAt;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public void setSpanDeliverAt(CharSequence spanDeliverAt) {
        this.spanDeliverAt = spanDeliverAt;
    }

    public void setSpanDeposit(CharSequence spanDeposit) {
        this.spanDeposit = spanDeposit;
    }

    public void setSpanStartAt(CharSequence spanStartAt) {
        this.spanStartAt = spanStartAt;
    }

    public void setSpanTotalPrice(CharSequence spanTotalPrice) {
        this.spanTotalPrice = spanTotalPrice;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeEx(String typeEx) {
        this.typeEx = typeEx;
    }

    public void setTypeImgBg(String typeImgBg) {
        this.typeImgBg = typeImgBg;
    }

    public void setTypeImgBgColor(String typeImgBgColor) {
        this.typeImgBgColor = typeImgBgColor;
    }
}
