/*
 * Integer ids for XML resources, which Resources.getXml opens as a parser. Like the other resource
 * classes, these fields are constant variables, so callers keep the copied value until they are
 * recompiled.
 */
package com.brirelio.immodule;

public final class R$xml {
    public static final int ando_file_paths = 0x7f150000;
    public static final int download_files_public = 0x7f150001;
    /**
     * download_files_public is 0x7f150001 and file_paths_public is 0x7f150003, so 0x7f150002 has
     * no name in this class.
     */
    public static final int file_paths_public = 0x7f150003;
    public static final int network_security_config = 0x7f150004;
    public static final int standalone_badge = 0x7f150005;
    public static final int standalone_badge_gravity_bottom_end = 0x7f150006;
    public static final int standalone_badge_gravity_bottom_start = 0x7f150007;
    public static final int standalone_badge_gravity_top_start = 0x7f150008;
    public static final int standalone_badge_offset = 0x7f150009;
    public static final int versionchecklib_file_paths = 0x7f15000a;
    public static final int web_files_public = 0x7f15000b;
}
