/*
 * Maps five icon names to int constants in name order; no field here holds 2131689475 or
 * 2131689476.
 */
package com.brirelio.basemodule;

public final class R$mipmap {
   public static final int ic_controller_easy_photos = 2131689472;
   public static final int ic_delete_easy_photos = 2131689473;
   public static final int ic_editor_easy_photos = 2131689474;
   public static final int ic_mirror_easy_photos = 2131689477;
   public static final int ic_rotate_easy_photos = 2131689478;
}
