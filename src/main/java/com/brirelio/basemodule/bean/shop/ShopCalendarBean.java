package com.brirelio.basemodule.bean.shop;

import java.io.Serializable;

/**
 * A calendar row in the shop list. The code only tells it apart from products by type.
 */
public class ShopCalendarBean implements Serializable {
}
