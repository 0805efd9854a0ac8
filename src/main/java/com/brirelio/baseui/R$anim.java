/*
 * Holds int identifiers for animation resources, one public constant per named animation, for
 * passing to Android calls that take an animation resource id. All values share the 0x7f01 high
 * bits and rise with the names in alphabetical order, so each name maps to a distinct id.
 */
package com.brirelio.baseui;

/**
 * Being static final ints set from literals, these are constant variables, so any class that reads
 * them gets the number copied in when it is compiled and must be rebuilt if a value here changes.
 */
public final class R$anim {
  public static final int abc_fade_in = 0x7f010000;

  public static final int abc_fade_out = 0x7f010001;

  public static final int abc_grow_fade_in_from_bottom = 0x7f010002;

  public static final int abc_popup_enter = 0x7f010003;

  public static final int abc_popup_exit = 0x7f010004;

  public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;

  public static final int abc_slide_in_bottom = 0x7f010006;

  public static final int abc_slide_in_top = 0x7f010007;

  public static final int abc_slide_out_bottom = 0x7f010008;

  public static final int abc_slide_out_top = 0x7f010009;

  public static final int abc_tooltip_enter = 0x7f01000a;

  public static final int abc_tooltip_exit = 0x7f01000b;

  /**
   * The *_in_window and *_out_window constants come in pairs by prefix (bottom, ios, left, right,
   * scale, top), giving an in id and an out id for each.
   */
  public static final int bottom_in_window = 0x7f010018;

  public static final int bottom_out_window = 0x7f010019;

  /**
   * The checkbox and radio ids name each animated part of the checked and unchecked transitions
   * separately, one constant per part rather than one per state change.
   */
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01001a;

  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f01001b;

  public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f01001c;

  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f01001d;

  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f01001e;

  public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f01001f;

  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010020;

  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010021;

  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010022;

  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010023;

  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010024;

  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010025;

  public static final int design_bottom_sheet_slide_in = 0x7f010026;

  public static final int design_bottom_sheet_slide_out = 0x7f010027;

  public static final int design_snackbar_in = 0x7f010028;

  public static final int design_snackbar_out = 0x7f010029;

  /**
   * The fall_down, from_bottom and from_right constants come in pairs sharing a prefix, one ending
   * in _item and one in _layout.
   */
  public static final int fall_down_item = 0x7f01002a;

  public static final int fall_down_layout = 0x7f01002b;

  public static final int fragment_fast_out_extra_slow_in = 0x7f01002c;

  public static final int from_bottom_item = 0x7f01002d;

  public static final int from_bottom_layout = 0x7f01002e;

  public static final int from_right_item = 0x7f01002f;

  public static final int from_right_layout = 0x7f010030;

  public static final int indicator_no_anim = 0x7f010031;

  public static final int ios_in_window = 0x7f010032;

  public static final int ios_out_window = 0x7f010033;

  public static final int left_in_window = 0x7f010034;

  public static final int left_out_window = 0x7f010035;

  public static final int mtrl_bottom_sheet_slide_in = 0x7f010036;

  public static final int mtrl_bottom_sheet_slide_out = 0x7f010037;

  public static final int mtrl_card_lowers_interpolator = 0x7f010038;

  public static final int right_in_window = 0x7f01003f;

  public static final int right_out_window = 0x7f010040;

  public static final int scale_in_window = 0x7f010041;

  public static final int scale_out_window = 0x7f010042;

  public static final int top_in_window = 0x7f010043;

  public static final int top_out_window = 0x7f010044;
}
