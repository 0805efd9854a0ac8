/*
 * Holds the single menu resource ID, a compile-time int constant that each class naming it copies
 * in.
 */
package com.brirelio.usermodule;

public final class R$menu {
    public static final int ucrop_menu_activity = 2131623937;
}
