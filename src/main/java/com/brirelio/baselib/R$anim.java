/*
 * Holds int identifiers for animation resources, one public static final field per resource name,
 * so code can refer to each animation by name rather than by number. Each value is a compile-time
 * constant, so Java copies it into every class that reads it, and a changed number reaches those
 * classes only once they are compiled again. The class has no state, no methods and no call order
 * to keep.
 */
package com.brirelio.baselib;

public final class R$anim {
  /**
   * Values follow the Android packed resource ID layout 0xPPTTEEEE, which is a package byte, a
   * type byte and then a 16-bit entry index. For example, 2130771968 is 0x7F010000, which is
   * package 0x7F, type 0x01 and entry 0, and every field here shares the 0x7F01 prefix.
   */
  public static final int abc_fade_in = 2130771968;

  public static final int abc_fade_out = 2130771969;

  public static final int abc_grow_fade_in_from_bottom = 2130771970;

  public static final int abc_popup_enter = 2130771971;

  public static final int abc_popup_exit = 2130771972;

  public static final int abc_shrink_fade_out_from_bottom = 2130771973;

  public static final int abc_slide_in_bottom = 2130771974;

  public static final int abc_slide_in_top = 2130771975;

  public static final int abc_slide_out_bottom = 2130771976;

  public static final int abc_slide_out_top = 2130771977;

  public static final int abc_tooltip_enter = 2130771978;

  public static final int abc_tooltip_exit = 2130771979;

  public static final int anim_bottom_in = 2130771980;

  public static final int anim_bottom_out = 2130771981;

  /**
   * The numbers are not contiguous: anim_bottom_out is 2130771981 and this field is 2130771983, so
   * 2130771982 is skipped. An ID cannot be found by adding an offset to a neighbour, only by
   * reading its field.
   */
  public static final int anim_left_in = 2130771983;

  public static final int anim_left_out = 2130771984;

  public static final int anim_none = 2130771985;

  public static final int anim_right_in = 2130771986;

  public static final int anim_right_out = 2130771987;

  public static final int anim_top_in = 2130771988;

  public static final int anim_top_out = 2130771989;

  public static final int bottom_in_window = 2130771992;

  public static final int bottom_out_window = 2130771993;

  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771994;

  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771995;

  public static final int btn_checkbox_to_checked_icon_null_animation = 2130771996;

  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771997;

  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771998;

  public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771999;

  public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130772000;

  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130772001;

  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130772002;

  public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130772003;

  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130772004;

  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772005;

  public static final int design_bottom_sheet_slide_in = 2130772006;

  public static final int design_bottom_sheet_slide_out = 2130772007;

  public static final int design_snackbar_in = 2130772008;

  public static final int design_snackbar_out = 2130772009;

  public static final int fall_down_item = 2130772010;

  public static final int fall_down_layout = 2130772011;

  public static final int fragment_fast_out_extra_slow_in = 2130772012;

  public static final int from_bottom_item = 2130772013;

  public static final int from_bottom_layout = 2130772014;

  public static final int from_right_item = 2130772015;

  public static final int from_right_layout = 2130772016;

  public static final int indicator_no_anim = 2130772017;

  public static final int ios_in_window = 2130772018;

  public static final int ios_out_window = 2130772019;

  public static final int left_in_window = 2130772020;

  public static final int left_out_window = 2130772021;

  public static final int mtrl_bottom_sheet_slide_in = 2130772022;

  public static final int mtrl_bottom_sheet_slide_out = 2130772023;

  public static final int mtrl_card_lowers_interpolator = 2130772024;

  /**
   * Another gap: the previous field ends at 2130772024 and this one resumes at 2130772031, so six
   * values go unused in this class.
   */
  public static final int right_in_window = 2130772031;

  public static final int right_out_window = 2130772032;

  public static final int scale_in_window = 2130772033;

  public static final int scale_out_window = 2130772034;

  public static final int top_in_window = 2130772035;

  public static final int top_out_window = 2130772036;

  /**
   * This field and the next skip 2130772037 and 2130772038. The last value, 2130772040, is
   * 0x7F010048, which is entry index 72 under type 0x01.
   */
  public static final int ucrop_loader_circle_path = 2130772039;

  public static final int ucrop_loader_circle_scale = 2130772040;
}
