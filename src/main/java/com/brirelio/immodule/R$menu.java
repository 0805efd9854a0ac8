/*
 * Holds the single menu resource id, for inflating a menu through the platform's MenuInflater.
 */
package com.brirelio.immodule;

public final class R$menu {
    public static final int ucrop_menu_activity = 0x7f0e0001;
}
