/*
 * Maps 162 layout names to fixed int ids in Android's generated resource-id style, so code can
 * name a layout by a constant instead of a raw number. There are no methods and no mutable state,
 * and the fields are only read. Every field is a static final int with a literal initializer,
 * which makes it a compile-time constant. The Java compiler copies each number into every class
 * that reads it, so a changed value reaches only callers that are recompiled.
 */
package com.brirelio.baselib;

/**
 * Final and made only of constants, so it carries no per-instance data. Reading a field such as
 * R$layout.abc_tooltip needs no object and does not initialize this class, because references to
 * constant variables are inlined at compile time.
 */
public final class R$layout {
  /**
   * Names are in sorted order, and the leading underscore places these _xpopup entries first. The
   * values rise in the same order, so each value here belongs to exactly one name. Because they
   * are constant expressions, they may serve as case labels in a switch on a layout id.
   */
  public static final int _xpopup_adapter_text = 2131558400;
  
  /**
   * Differs from the entry above by exactly 1. Within the 17 _xpopup names the values run without
   * a break from 2131558400 to 2131558416.
   */
  public static final int _xpopup_adapter_text_match = 2131558401;
  
  public static final int _xpopup_attach_impl_list = 2131558402;
  
  public static final int _xpopup_attach_popup_view = 2131558403;
  
  public static final int _xpopup_bottom_impl_list = 2131558404;
  
  public static final int _xpopup_bottom_popup_view = 2131558405;
  
  public static final int _xpopup_bubble_attach_popup_view = 2131558406;
  
  public static final int _xpopup_center_impl_confirm = 2131558407;
  
  public static final int _xpopup_center_impl_list = 2131558408;
  
  public static final int _xpopup_center_impl_loading = 2131558409;
  
  public static final int _xpopup_center_popup_view = 2131558410;
  
  public static final int _xpopup_divider = 2131558411;
  
  public static final int _xpopup_drawer_popup_view = 2131558412;
  
  public static final int _xpopup_fullscreen_popup_view = 2131558413;
  
  public static final int _xpopup_image_viewer_popup_view = 2131558414;
  
  public static final int _xpopup_partshadow_popup_view = 2131558415;
  
  public static final int _xpopup_position_popup_view = 2131558416;
  
  /**
   * The 28 abc_ names continue straight on from the _xpopup run, one value apart: 2131558417 for
   * this first one plus 27 gives 2131558444 for abc_tooltip.
   */
  public static final int abc_action_bar_title_item = 2131558417;
  
  public static final int abc_action_bar_up_container = 2131558418;
  
  public static final int abc_action_menu_item_layout = 2131558419;
  
  public static final int abc_action_menu_layout = 2131558420;
  
  public static final int abc_action_mode_bar = 2131558421;
  
  public static final int abc_action_mode_close_item_material = 2131558422;
  
  public static final int abc_activity_chooser_view = 2131558423;
  
  public static final int abc_activity_chooser_view_list_item = 2131558424;
  
  public static final int abc_alert_dialog_button_bar_material = 2131558425;
  
  public static final int abc_alert_dialog_material = 2131558426;
  
  public static final int abc_alert_dialog_title_material = 2131558427;
  
  public static final int abc_cascading_menu_item_layout = 2131558428;
  
  public static final int abc_dialog_title_material = 2131558429;
  
  public static final int abc_expanded_menu_layout = 2131558430;
  
  public static final int abc_list_menu_item_checkbox = 2131558431;
  
  public static final int abc_list_menu_item_icon = 2131558432;
  
  public static final int abc_list_menu_item_layout = 2131558433;
  
  public static final int abc_list_menu_item_radio = 2131558434;
  
  public static final int abc_popup_menu_header_item_layout = 2131558435;
  
  public static final int abc_popup_menu_item_layout = 2131558436;
  
  public static final int abc_screen_content_include = 2131558437;
  
  public static final int abc_screen_simple = 2131558438;
  
  public static final int abc_screen_simple_overlay_action_mode = 2131558439;
  
  public static final int abc_screen_toolbar = 2131558440;
  
  public static final int abc_search_dropdown_item_icons_2line = 2131558441;
  
  public static final int abc_search_view = 2131558442;
  
  public static final int abc_select_dialog_material = 2131558443;
  
  public static final int abc_tooltip = 2131558444;
  
  /**
   * From here the step between neighbours is no longer always 1. abc_tooltip is 2131558444 and
   * activity_simulate is 2131558453, a step of 9, so no id in this class can be derived from
   * another by a fixed offset.
   */
  public static final int activity_simulate = 2131558453;
  
  public static final int agentweb_error_page = 2131558457;
  
  /**
   * The base_ names step by uneven amounts: 2131558463 here, a step of 6 to base_input_dialog,
   * then 3 and 1. Their order follows the names, but their spacing carries no meaning in the shown
   * code.
   */
  public static final int base_date_dialog = 2131558463;
  
  public static final int base_input_dialog = 2131558469;
  
  public static final int base_layout_common_toolbar = 2131558472;
  
  public static final int base_layout_image_view = 2131558473;
  
  public static final int base_message_dialog = 2131558480;
  
  public static final int base_message_style_dialog = 2131558481;
  
  public static final int base_picker_item = 2131558482;
  
  public static final int base_ui_dialog = 2131558487;
  
  public static final int base_wait_dialog = 2131558489;
  
  public static final int base_widget_status_layout = 2131558490;
  
  public static final int brvah_quick_view_load_more = 2131558492;
  
  public static final int bvp_layout = 2131558493;
  
  /**
   * custom_dialog sorts after bvp_layout and before design_bottom_navigation_item. Its value
   * 2131558535 lies between theirs, 2131558493 and 2131558554, as the sorted order requires.
   */
  public static final int custom_dialog = 2131558535;
  
  /**
   * The 15 design_ names form one unbroken run, 2131558554 through 2131558568, so this first value
   * plus 14 gives the last one.
   */
  public static final int design_bottom_navigation_item = 2131558554;
  
  public static final int design_bottom_sheet_dialog = 2131558555;
  
  public static final int design_layout_snackbar = 2131558556;
  
  public static final int design_layout_snackbar_include = 2131558557;
  
  public static final int design_layout_tab_icon = 2131558558;
  
  public static final int design_layout_tab_text = 2131558559;
  
  public static final int design_menu_item_action_area = 2131558560;
  
  public static final int design_navigation_item = 2131558561;
  
  public static final int design_navigation_item_header = 2131558562;
  
  public static final int design_navigation_item_separator = 2131558563;
  
  public static final int design_navigation_item_subheader = 2131558564;
  
  public static final int design_navigation_menu = 2131558565;
  
  public static final int design_navigation_menu_item = 2131558566;
  
  public static final int design_text_input_end_icon = 2131558567;
  
  public static final int design_text_input_start_icon = 2131558568;
  
  /**
   * downloading_layout sits alone between two runs. Its value 2131558571 is 3 above the last
   * design_ value and 65 below the first material_ value.
   */
  public static final int downloading_layout = 2131558571;
  
  /**
   * The 14 material_ names run unbroken from 2131558636 to 2131558649. Where names share a prefix,
   * such as material_timepicker and material_timepicker_dialog, the shorter name comes first.
   */
  public static final int material_chip_input_combo = 2131558636;
  
  public static final int material_clock_display = 2131558637;
  
  public static final int material_clock_display_divider = 2131558638;
  
  public static final int material_clock_period_toggle = 2131558639;
  
  public static final int material_clock_period_toggle_land = 2131558640;
  
  public static final int material_clockface_textview = 2131558641;
  
  public static final int material_clockface_view = 2131558642;
  
  public static final int material_radial_view_group = 2131558643;
  
  public static final int material_textinput_timepicker = 2131558644;
  
  public static final int material_time_chip = 2131558645;
  
  public static final int material_time_input = 2131558646;
  
  public static final int material_timepicker = 2131558647;
  
  public static final int material_timepicker_dialog = 2131558648;
  
  public static final int material_timepicker_textinput_display = 2131558649;
  
  /**
   * The 29 mtrl_ names form the longest unbroken run in the class, 2131558660 through 2131558688.
   * In it mtrl_calendar_day comes before mtrl_calendar_day_of_week and mtrl_calendar_days_of_week,
   * because an underscore sorts before a letter.
   */
  public static final int mtrl_alert_dialog = 2131558660;
  
  public static final int mtrl_alert_dialog_actions = 2131558661;
  
  public static final int mtrl_alert_dialog_title = 2131558662;
  
  public static final int mtrl_alert_select_dialog_item = 2131558663;
  
  public static final int mtrl_alert_select_dialog_multichoice = 2131558664;
  
  public static final int mtrl_alert_select_dialog_singlechoice = 2131558665;
  
  public static final int mtrl_calendar_day = 2131558666;
  
  public static final int mtrl_calendar_day_of_week = 2131558667;
  
  public static final int mtrl_calendar_days_of_week = 2131558668;
  
  public static final int mtrl_calendar_horizontal = 2131558669;
  
  public static final int mtrl_calendar_month = 2131558670;
  
  public static final int mtrl_calendar_month_labeled = 2131558671;
  
  public static final int mtrl_calendar_month_navigation = 2131558672;
  
  public static final int mtrl_calendar_months = 2131558673;
  
  public static final int mtrl_calendar_vertical = 2131558674;
  
  public static final int mtrl_calendar_year = 2131558675;
  
  public static final int mtrl_layout_snackbar = 2131558676;
  
  public static final int mtrl_layout_snackbar_include = 2131558677;
  
  public static final int mtrl_navigation_rail_item = 2131558678;
  
  public static final int mtrl_picker_actions = 2131558679;
  
  public static final int mtrl_picker_dialog = 2131558680;
  
  public static final int mtrl_picker_fullscreen = 2131558681;
  
  public static final int mtrl_picker_header_dialog = 2131558682;
  
  public static final int mtrl_picker_header_fullscreen = 2131558683;
  
  public static final int mtrl_picker_header_selection_text = 2131558684;
  
  public static final int mtrl_picker_header_title_text = 2131558685;
  
  public static final int mtrl_picker_header_toggle = 2131558686;
  
  public static final int mtrl_picker_text_input_date = 2131558687;
  
  public static final int mtrl_picker_text_input_date_range = 2131558688;
  
  /**
   * The notification_ names start 2 above the last mtrl_ value and run unbroken for 15 entries,
   * 2131558690 to 2131558704.
   */
  public static final int notification_action = 2131558690;
  
  public static final int notification_action_tombstone = 2131558691;
  
  public static final int notification_media_action = 2131558692;
  
  public static final int notification_media_cancel_action = 2131558693;
  
  public static final int notification_template_big_media = 2131558694;
  
  public static final int notification_template_big_media_custom = 2131558695;
  
  public static final int notification_template_big_media_narrow = 2131558696;
  
  public static final int notification_template_big_media_narrow_custom = 2131558697;
  
  public static final int notification_template_custom_big = 2131558698;
  
  public static final int notification_template_icon_group = 2131558699;
  
  public static final int notification_template_lines_media = 2131558700;
  
  public static final int notification_template_media = 2131558701;
  
  public static final int notification_template_media_custom = 2131558702;
  
  public static final int notification_template_part_chronometer = 2131558703;
  
  public static final int notification_template_part_time = 2131558704;
  
  /**
   * The three select_dialog_ names take 2131558732 to 2131558734, one apart.
   */
  public static final int select_dialog_item_material = 2131558732;
  
  public static final int select_dialog_multichoice_material = 2131558733;
  
  public static final int select_dialog_singlechoice_material = 2131558734;
  
  /**
   * The ssr_ and support_ names share one run of three, 2131558833 to 2131558835, and
   * test_action_chip follows at 2131558836.
   */
  public static final int ssr_classic_header_footer = 2131558833;
  
  public static final int ssr_classic_header_footer_horizontal = 2131558834;
  
  public static final int support_simple_spinner_dropdown_item = 2131558835;
  
  /**
   * Among the test_ names the step is 2 for the first three values, 2131558836, 2131558838 and
   * 2131558840. From test_design_checkbox onward the step is 1, ending at 2131558847.
   */
  public static final int test_action_chip = 2131558836;
  
  public static final int test_chip_zero_corner_radius = 2131558838;
  
  public static final int test_design_checkbox = 2131558840;
  
  public static final int test_design_radiobutton = 2131558841;
  
  public static final int test_navigation_bar_item_layout = 2131558842;
  
  public static final int test_reflow_chipgroup = 2131558843;
  
  public static final int test_toolbar = 2131558844;
  
  public static final int test_toolbar_custom_background = 2131558845;
  
  public static final int test_toolbar_elevation = 2131558846;
  
  public static final int test_toolbar_surface = 2131558847;
  
  /**
   * The five text_view_ names run from 2131558848 to 2131558852. text_view_with_theme_line_height
   * precedes text_view_without_line_height because "with_" sorts before "witho".
   */
  public static final int text_view_with_line_height_from_appearance = 2131558848;
  
  public static final int text_view_with_line_height_from_layout = 2131558849;
  
  public static final int text_view_with_line_height_from_style = 2131558850;
  
  public static final int text_view_with_theme_line_height = 2131558851;
  
  public static final int text_view_without_line_height = 2131558852;
  
  /**
   * The seven ucrop_ names close the class, 2131558854 to 2131558860, one apart.
   */
  public static final int ucrop_activity_photobox = 2131558854;
  
  public static final int ucrop_aspect_ratio = 2131558855;
  
  public static final int ucrop_controls = 2131558856;
  
  public static final int ucrop_fragment_photobox = 2131558857;
  
  public static final int ucrop_layout_rotate_wheel = 2131558858;
  
  public static final int ucrop_layout_scale_wheel = 2131558859;
  
  /**
   * As the last and largest value, 2131558860 bounds the range, 2131558400 to 2131558860, that
   * every constant in this class falls within.
   */
  public static final int ucrop_view = 2131558860;
}
