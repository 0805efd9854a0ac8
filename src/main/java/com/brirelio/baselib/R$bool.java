/*
 * Boolean resource identifiers under type byte 0x05, entries 0 through 2, starting at 2131034112
 * (0x7F050000).
 */
package com.brirelio.baselib;

public final class R$bool {
  public static final int abc_action_bar_embed_tabs = 2131034112;

  public static final int abc_config_actionMenuItemAllCaps = 2131034113;

  // aapt resource value: 0x7F050002
  public static final int mtrl_btn_textappearance_all_caps = 2131034114;
}
