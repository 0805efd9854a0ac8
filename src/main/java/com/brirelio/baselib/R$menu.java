/*
 * Holds one int constant, the ucrop_menu_activity menu resource id.
 */
package com.brirelio.baselib;

public final class R$menu {
  public static final int ucrop_menu_activity = 2131623937;
}
