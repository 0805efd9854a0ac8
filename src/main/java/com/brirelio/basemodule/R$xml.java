/*
 * Maps xml resource names to int constants in name order; the compiler inlines each value into any
 * class that reads it.
 */
package com.brirelio.basemodule;

public final class R$xml {
   public static final int ando_file_paths = 2132082688;
   public static final int download_files_public = 2132082689;
   /**
    * No field holds 2132082690, the number between download_files_public and this entry, so these
    * identifiers are not a dense index either.
    */
   public static final int file_paths_public = 2132082691;
   public static final int network_security_config = 2132082692;
   public static final int standalone_badge = 2132082693;
   public static final int standalone_badge_gravity_bottom_end = 2132082694;
   public static final int standalone_badge_gravity_bottom_start = 2132082695;
   public static final int standalone_badge_gravity_top_start = 2132082696;
   public static final int standalone_badge_offset = 2132082697;
   public static final int versionchecklib_file_paths = 2132082698;
   public static final int web_files_public = 2132082699;
}
