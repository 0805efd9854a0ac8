/*
 * Holds a single menu identifier as a compile-time int constant.
 */
package com.brirelio.basemodule;

public final class R$menu {
   public static final int ucrop_menu_activity = 2131623937;
}
