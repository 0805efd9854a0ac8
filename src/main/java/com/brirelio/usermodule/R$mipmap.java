/*
 * Gives the int resource IDs of five mipmap icons; these are compile-time constants, so every
 * class naming one carries a copy of its number.
 */
package com.brirelio.usermodule;

public final class R$mipmap {
    public static final int ic_controller_easy_photos = 2131689472;
    public static final int ic_delete_easy_photos = 2131689473;
    public static final int ic_editor_easy_photos = 2131689474;
    public static final int ic_mirror_easy_photos = 2131689477;
    public static final int ic_rotate_easy_photos = 2131689478;
}
