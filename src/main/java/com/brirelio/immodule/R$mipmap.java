/*
 * Integer ids for mipmap images; the values skip from 0x7f0f0002 to 0x7f0f0005, so neighbouring
 * ids must not be derived by adding one.
 */
package com.brirelio.immodule;

public final class R$mipmap {
    public static final int ic_controller_easy_photos = 0x7f0f0000;
    public static final int ic_delete_easy_photos = 0x7f0f0001;
    public static final int ic_editor_easy_photos = 0x7f0f0002;
    public static final int ic_mirror_easy_photos = 0x7f0f0005;
    public static final int ic_rotate_easy_photos = 0x7f0f0006;
}
