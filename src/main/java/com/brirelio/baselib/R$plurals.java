/*
 * Holds one int constant, the mtrl_badge_content_description plurals resource id.
 */
package com.brirelio.baselib;

public final class R$plurals {
  public static final int mtrl_badge_content_description = 2131755010;
}
