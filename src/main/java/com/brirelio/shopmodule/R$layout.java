/*
 * Holds integer layout resource IDs, one public static final int per layout name, so other code
 * can refer to a layout by a named constant instead of a raw number. Every value starts with
 * 0x7f0c. Read in declaration order, the values rise strictly, so no two fields share an ID. Most
 * fields get their value inline. The rest are blank finals, and the static initializer at the end
 * gives each of them its only value when the class is first initialized. The class has no methods
 * and no state beyond these constants.
 */
package com.brirelio.shopmodule;

/**
 * Final, and it has only static fields, so callers write R$layout.some_name and never need an
 * instance. It mixes two kinds of field. Those with an inline value are constant variables. Those
 * declared without one are blank finals that the static block fills in. The difference matters for
 * switch labels and for when a changed value reaches other classes.
 */
public final class R$layout {
  /**
   * Lowest value in the class, 0x7f0c0000. Each later field, counting the ones the static block
   * assigns, is larger than the one before, up to 0x7f0c01fa on view_dialog. A lookup by value
   * therefore finds at most one name.
   */
  public static final int _xpopup_adapter_text = 0x7f0c0000;

  /**
   * The inline initializer makes this a compile-time constant. Any class that reads it gets
   * 0x7f0c0001 copied into its own code, so a changed value here reaches callers only after they
   * are compiled again.
   */
  public static final int _xpopup_adapter_text_match = 0x7f0c0001;

  public static final int _xpopup_attach_impl_list = 0x7f0c0002;

  public static final int _xpopup_attach_popup_view = 0x7f0c0003;

  public static final int _xpopup_bottom_impl_list = 0x7f0c0004;

  public static final int _xpopup_bottom_popup_view = 0x7f0c0005;

  public static final int _xpopup_bubble_attach_popup_view = 0x7f0c0006;

  public static final int _xpopup_center_impl_confirm = 0x7f0c0007;

  public static final int _xpopup_center_impl_list = 0x7f0c0008;

  public static final int _xpopup_center_impl_loading = 0x7f0c0009;

  public static final int _xpopup_center_popup_view = 0x7f0c000a;

  public static final int _xpopup_divider = 0x7f0c000b;

  public static final int _xpopup_drawer_popup_view = 0x7f0c000c;

  public static final int _xpopup_fullscreen_popup_view = 0x7f0c000d;

  public static final int _xpopup_image_viewer_popup_view = 0x7f0c000e;

  public static final int _xpopup_partshadow_popup_view = 0x7f0c000f;

  public static final int _xpopup_position_popup_view = 0x7f0c0010;

  /**
   * Values keep climbing across name groups with no break: the field above ends at 0x7f0c0010 and
   * this one takes 0x7f0c0011. A name's prefix does not select a separate numeric range.
   */
  public static final int abc_action_bar_title_item = 0x7f0c0011;

  public static final int abc_action_bar_up_container = 0x7f0c0012;

  public static final int abc_action_menu_item_layout = 0x7f0c0013;

  public static final int abc_action_menu_layout = 0x7f0c0014;

  public static final int abc_action_mode_bar = 0x7f0c0015;

  public static final int abc_action_mode_close_item_material = 0x7f0c0016;

  public static final int abc_activity_chooser_view = 0x7f0c0017;

  public static final int abc_activity_chooser_view_list_item = 0x7f0c0018;

  public static final int abc_alert_dialog_button_bar_material = 0x7f0c0019;

  public static final int abc_alert_dialog_material = 0x7f0c001a;

  public static final int abc_alert_dialog_title_material = 0x7f0c001b;

  public static final int abc_cascading_menu_item_layout = 0x7f0c001c;

  public static final int abc_dialog_title_material = 0x7f0c001d;

  public static final int abc_expanded_menu_layout = 0x7f0c001e;

  public static final int abc_list_menu_item_checkbox = 0x7f0c001f;

  public static final int abc_list_menu_item_icon = 0x7f0c0020;

  public static final int abc_list_menu_item_layout = 0x7f0c0021;

  public static final int abc_list_menu_item_radio = 0x7f0c0022;

  public static final int abc_popup_menu_header_item_layout = 0x7f0c0023;

  public static final int abc_popup_menu_item_layout = 0x7f0c0024;

  public static final int abc_screen_content_include = 0x7f0c0025;

  public static final int abc_screen_simple = 0x7f0c0026;

  public static final int abc_screen_simple_overlay_action_mode = 0x7f0c0027;

  public static final int abc_screen_toolbar = 0x7f0c0028;

  public static final int abc_search_dropdown_item_icons_2line = 0x7f0c0029;

  public static final int abc_search_view = 0x7f0c002a;

  public static final int abc_select_dialog_material = 0x7f0c002b;

  public static final int abc_tooltip = 0x7f0c002c;

  public static final int activity_camera = 0x7f0c002d;

  public static final int activity_easy_photos = 0x7f0c002e;

  /**
   * Jumps from 0x7f0c002e on activity_easy_photos to 0x7f0c0031, so the sequence has holes. Adding
   * an offset to a neighbour's ID does not reliably give another field here: 0x7f0c002e + 1 is the
   * value of no field in this class.
   */
  public static final int activity_photo_view = 0x7f0c0031;

  public static final int activity_preview_easy_photos = 0x7f0c0032;

  public static final int activity_puzzle_easy_photos = 0x7f0c0033;

  public static final int activity_puzzle_selector_easy_photos = 0x7f0c0034;

  public static final int activity_simulate = 0x7f0c0035;

  /**
   * Another jump, from 0x7f0c0035 to 0x7f0c0038. Each constant works as an opaque key, and
   * comparing two IDs for equality is the only test the values support.
   */
  public static final int activity_video_view = 0x7f0c0038;

  public static final int agentweb_error_page = 0x7f0c0039;

  public static final int base_activity_layout_search_result = 0x7f0c003a;

  public static final int base_activity_search = 0x7f0c003b;

  public static final int base_activity_single_fragment = 0x7f0c003c;

  public static final int base_activity_single_fragment_with_title = 0x7f0c003d;

  public static final int base_common_confirm_popup = 0x7f0c003e;

  public static final int base_date_dialog = 0x7f0c003f;

  public static final int base_fragment_image_crop = 0x7f0c0040;

  public static final int base_fragment_image_share = 0x7f0c0041;

  public static final int base_fragment_search_hot = 0x7f0c0042;

  public static final int base_fragment_search_result = 0x7f0c0043;

  public static final int base_image_viewer_popup = 0x7f0c0044;

  public static final int base_input_dialog = 0x7f0c0045;

  public static final int base_item_share_or_operate = 0x7f0c0046;

  public static final int base_item_tag = 0x7f0c0047;

  public static final int base_layout_common_toolbar = 0x7f0c0048;

  public static final int base_layout_image_view = 0x7f0c0049;

  /**
   * Inline value 0x7f0c004a. The field below has no initializer; the static block gives it
   * 0x7f0c004b, which keeps the run 0x7f0c004a, 0x7f0c004b, 0x7f0c004c unbroken.
   */
  public static final int base_layout_recycler_view = 0x7f0c004a;

  /**
   * Blank final, assigned once as 0x7f0c004b in the static block at the end. It is not a constant
   * variable, so it cannot be a case label in a switch or an annotation element value. Readers
   * fetch it at run time, and the first such read triggers initialization of this class. Adding an
   * inline value while the static assignment stays is a compile error, and so is deleting that
   * assignment.
   */
  public static final int base_layout_refresh_recycler_view;

  /**
   * Back to an inline constant, 0x7f0c004c, one above the value the static block gives the field
   * just above. The two styles sit side by side and differ only in how the value is supplied.
   */
  public static final int base_layout_tablayout = 0x7f0c004c;

  public static final int base_layout_tablayout_with_title = 0x7f0c004d;

  public static final int base_layout_title_recycler_view = 0x7f0c004e;

  public static final int base_layout_title_refresh_recycler_view = 0x7f0c004f;

  public static final int base_message_dialog = 0x7f0c0050;

  public static final int base_message_style_dialog = 0x7f0c0051;

  public static final int base_picker_item = 0x7f0c0052;

  public static final int base_popup_layout_simple_web = 0x7f0c0053;

  public static final int base_popup_order_pay_method = 0x7f0c0054;

  public static final int base_popup_order_pay_method_item = 0x7f0c0055;

  public static final int base_share_view_popup = 0x7f0c0056;

  public static final int base_ui_dialog = 0x7f0c0057;

  public static final int base_update_popup = 0x7f0c0058;

  public static final int base_wait_dialog = 0x7f0c0059;

  public static final int base_widget_status_layout = 0x7f0c005a;

  public static final int base_wrap_layout_refresh_recycler_view = 0x7f0c005b;

  public static final int brvah_quick_view_load_more = 0x7f0c005c;

  public static final int bvp_layout = 0x7f0c005d;

  public static final int chat_activity = 0x7f0c005e;

  public static final int chat_fragment = 0x7f0c005f;

  public static final int chat_input_camera_view = 0x7f0c0060;

  public static final int chat_input_layout = 0x7f0c0061;

  public static final int chat_input_layout_actoin = 0x7f0c0062;

  public static final int chat_inputmore_fragment = 0x7f0c0063;

  public static final int chat_inputmore_layout = 0x7f0c0064;

  public static final int chat_layout = 0x7f0c0065;

  public static final int chat_notice_layout = 0x7f0c0066;

  public static final int chat_profile_icon_view = 0x7f0c0067;

  public static final int comment_empty_layout_first = 0x7f0c0068;

  public static final int comment_empty_layout_first_night = 0x7f0c0069;

  public static final int comment_item_comment_primary = 0x7f0c006a;

  public static final int comment_item_comment_secondary = 0x7f0c006b;

  public static final int comment_layout_popup_comments = 0x7f0c006c;

  public static final int comment_layout_second_load_more = 0x7f0c006d;

  public static final int comment_popup_send_edit = 0x7f0c006e;

  /**
   * Blank final, set to 0x7f0c006f in the static block. That value falls between
   * comment_popup_send_edit at 0x7f0c006e and common_fragment_report at 0x7f0c0070, so the
   * declared order still matches numeric order.
   */
  public static final int common_activity_search;

  public static final int common_fragment_report = 0x7f0c0070;

  public static final int common_item_report = 0x7f0c0071;

  /**
   * Also a blank final, assigned 0x7f0c0072, between common_item_report at 0x7f0c0071 and
   * common_popup_operate at 0x7f0c0073. Code that needs it as a switch label must compare with if
   * and equals instead.
   */
  public static final int common_layout_empty;

  public static final int common_popup_operate = 0x7f0c0073;

  public static final int common_popup_operate_item = 0x7f0c0074;

  public static final int common_popup_video_player = 0x7f0c0075;

  public static final int contact_add_activity = 0x7f0c0076;

  public static final int contact_blacklist_activity = 0x7f0c0077;

  public static final int contact_fragment = 0x7f0c0078;

  public static final int contact_friend_profile_activity = 0x7f0c0079;

  public static final int contact_friend_profile_layout = 0x7f0c007a;

  public static final int contact_layout = 0x7f0c007b;

  public static final int contact_list = 0x7f0c007c;

  public static final int contact_new_friend_activity = 0x7f0c007d;

  public static final int contact_new_friend_item = 0x7f0c007e;

  public static final int contact_selecable_adapter_item = 0x7f0c007f;

  public static final int contact_selection_activity = 0x7f0c0080;

  public static final int conversation_adapter = 0x7f0c0081;

  public static final int conversation_custom_adapter = 0x7f0c0082;

  public static final int conversation_forward_label_adapter = 0x7f0c0083;

  public static final int conversation_forward_select_adapter = 0x7f0c0084;

  public static final int conversation_fragment = 0x7f0c0085;

  public static final int conversation_layout = 0x7f0c0086;

  public static final int custom_dialog = 0x7f0c0087;

  public static final int custom_tips_layout = 0x7f0c0088;

  public static final int custom_toast_view = 0x7f0c0089;

  public static final int custom_video_player_bottom = 0x7f0c008a;

  public static final int custom_video_player_change_brightness = 0x7f0c008b;

  public static final int custom_video_player_change_position = 0x7f0c008c;

  public static final int custom_video_player_change_volume = 0x7f0c008d;

  public static final int custom_video_player_completed = 0x7f0c008e;

  public static final int custom_video_player_error = 0x7f0c008f;

  public static final int custom_video_player_float = 0x7f0c0090;

  public static final int custom_video_player_gesture = 0x7f0c0091;

  public static final int custom_video_player_live = 0x7f0c0092;

  public static final int custom_video_player_loading = 0x7f0c0093;

  public static final int custom_video_player_once_live = 0x7f0c0094;

  public static final int custom_video_player_prepare = 0x7f0c0095;

  public static final int custom_video_player_standard = 0x7f0c0096;

  public static final int custom_video_player_top = 0x7f0c0097;

  public static final int custom_view_guide = 0x7f0c0098;

  public static final int danmaku_view = 0x7f0c0099;

  public static final int design_bottom_navigation_item = 0x7f0c009a;

  public static final int design_bottom_sheet_dialog = 0x7f0c009b;

  public static final int design_layout_snackbar = 0x7f0c009c;

  public static final int design_layout_snackbar_include = 0x7f0c009d;

  public static final int design_layout_tab_icon = 0x7f0c009e;

  public static final int design_layout_tab_text = 0x7f0c009f;

  public static final int design_menu_item_action_area = 0x7f0c00a0;

  public static final int design_navigation_item = 0x7f0c00a1;

  public static final int design_navigation_item_header = 0x7f0c00a2;

  public static final int design_navigation_item_separator = 0x7f0c00a3;

  public static final int design_navigation_item_subheader = 0x7f0c00a4;

  public static final int design_navigation_menu = 0x7f0c00a5;

  public static final int design_navigation_menu_item = 0x7f0c00a6;

  public static final int design_text_input_end_icon = 0x7f0c00a7;

  public static final int design_text_input_start_icon = 0x7f0c00a8;

  public static final int dialog_loading_easy_photos = 0x7f0c00a9;

  /**
   * 0x7f0c00ab follows dialog_loading_easy_photos at 0x7f0c00a9, so 0x7f0c00aa is no field's
   * value. An ID inside the span 0x7f0c0000 to 0x7f0c01fa is therefore not proof that it matches
   * one of these constants.
   */
  public static final int downloading_layout = 0x7f0c00ab;

  public static final int exo_list_divider = 0x7f0c00ac;

  public static final int exo_player_control_view = 0x7f0c00ad;

  public static final int exo_player_view = 0x7f0c00ae;

  public static final int exo_styled_player_control_ffwd_button = 0x7f0c00af;

  public static final int exo_styled_player_control_rewind_button = 0x7f0c00b0;

  public static final int exo_styled_player_control_view = 0x7f0c00b1;

  public static final int exo_styled_player_view = 0x7f0c00b2;

  public static final int exo_styled_settings_list = 0x7f0c00b3;

  public static final int exo_styled_settings_list_item = 0x7f0c00b4;

  public static final int exo_styled_sub_settings_list_item = 0x7f0c00b5;

  public static final int exo_track_selection_dialog = 0x7f0c00b6;

  public static final int face_group_icon = 0x7f0c00b7;

  public static final int forward_activity = 0x7f0c00b8;

  public static final int forward_chat_layout = 0x7f0c00b9;

  public static final int forward_contact_selector_item = 0x7f0c00ba;

  public static final int forward_conversation_selector_item = 0x7f0c00bb;

  public static final int forward_dialog_layout = 0x7f0c00bc;

  public static final int forward_fragment = 0x7f0c00bd;

  public static final int forward_layout = 0x7f0c00be;

  public static final int forward_message_adapter_item_content = 0x7f0c00bf;

  public static final int forward_msg_holder = 0x7f0c00c0;

  public static final int forward_select_group_contact = 0x7f0c00c1;

  /**
   * Jumps from 0x7f0c00c1 to 0x7f0c00c4. The next two fields step by two, to 0x7f0c00c6 and
   * 0x7f0c00c8, before steps of one resume at group_list_activity.
   */
  public static final int fragment_face = 0x7f0c00c4;

  public static final int fragment_image_viewer_dialog = 0x7f0c00c6;

  public static final int fragment_preview_easy_photos = 0x7f0c00c8;

  public static final int fragment_text_sticker_easy_photos = 0x7f0c00c9;

  public static final int group_list_activity = 0x7f0c00ca;

  public static final int im_activity_camera = 0x7f0c00cb;

  public static final int im_chat_fragment = 0x7f0c00cc;

  public static final int im_fragment_chat_inputmore = 0x7f0c00cd;

  public static final int im_fragment_face = 0x7f0c00ce;

  public static final int im_fragment_info_setting = 0x7f0c00cf;

  public static final int im_item_face = 0x7f0c00d0;

  public static final int im_item_input_more = 0x7f0c00d1;

  public static final int im_layout_chat = 0x7f0c00d2;

  public static final int im_layout_chat_inputmore = 0x7f0c00d3;

  public static final int im_layout_input_view = 0x7f0c00d4;

  public static final int im_page_item_face = 0x7f0c00d5;

  public static final int item_ad_easy_photos = 0x7f0c00d6;

  public static final int item_camera_easy_photos = 0x7f0c00d7;

  public static final int item_dialog_album_items_easy_photos = 0x7f0c00d8;

  public static final int item_face = 0x7f0c00d9;

  public static final int item_imageviewer_photo = 0x7f0c00da;

  public static final int item_imageviewer_subsampling = 0x7f0c00db;

  public static final int item_imageviewer_video = 0x7f0c00dc;

  public static final int item_photo_custom_layout = 0x7f0c00dd;

  public static final int item_preview_photo_easy_photos = 0x7f0c00de;

  public static final int item_preview_selected_photos_easy_photos = 0x7f0c00df;

  public static final int item_puzzle_easy_photos = 0x7f0c00e0;

  public static final int item_puzzle_selector_easy_photos = 0x7f0c00e1;

  public static final int item_puzzle_selector_preview_easy_photos = 0x7f0c00e2;

  public static final int item_rv_photos_easy_photos = 0x7f0c00e3;

  public static final int item_text_sticker_easy_photos = 0x7f0c00e4;

  public static final int item_video_custom_layout = 0x7f0c00e5;

  public static final int layout_face_grid = 0x7f0c00e6;

  public static final int layout_indicator = 0x7f0c00e7;

  /**
   * 0x7f0c00e9 after layout_indicator's 0x7f0c00e7, one more gap in the sequence.
   */
  public static final int line_controller_view = 0x7f0c00e9;

  public static final int loading_progress_bar = 0x7f0c00ea;

  public static final int login_activity_login = 0x7f0c00eb;

  public static final int material_chip_input_combo = 0x7f0c00ec;

  public static final int material_clock_display = 0x7f0c00ed;

  public static final int material_clock_display_divider = 0x7f0c00ee;

  public static final int material_clock_period_toggle = 0x7f0c00ef;

  public static final int material_clock_period_toggle_land = 0x7f0c00f0;

  public static final int material_clockface_textview = 0x7f0c00f1;

  public static final int material_clockface_view = 0x7f0c00f2;

  public static final int material_radial_view_group = 0x7f0c00f3;

  public static final int material_textinput_timepicker = 0x7f0c00f4;

  public static final int material_time_chip = 0x7f0c00f5;

  public static final int material_time_input = 0x7f0c00f6;

  public static final int material_timepicker = 0x7f0c00f7;

  public static final int material_timepicker_dialog = 0x7f0c00f8;

  public static final int material_timepicker_textinput_display = 0x7f0c00f9;

  public static final int message_adapter_content_audio = 0x7f0c00fa;

  public static final int message_adapter_content_file = 0x7f0c00fb;

  public static final int message_adapter_content_image = 0x7f0c00fc;

  public static final int message_adapter_content_reselling = 0x7f0c00fd;

  public static final int message_adapter_content_resellingtrade = 0x7f0c00fe;

  public static final int message_adapter_content_text = 0x7f0c00ff;

  public static final int message_adapter_content_tips = 0x7f0c0100;

  public static final int message_adapter_content_trtc = 0x7f0c0101;

  public static final int message_adapter_item_content = 0x7f0c0102;

  public static final int message_adapter_item_empty = 0x7f0c0103;

  /**
   * Each value here needs the full 32-bit int. Narrowing drops the 0x7f0c top half: (short)
   * 0x7f0c0104 is 0x0104, which is 260, and matches no constant in this class.
   */
  public static final int mtrl_alert_dialog = 0x7f0c0104;

  public static final int mtrl_alert_dialog_actions = 0x7f0c0105;

  public static final int mtrl_alert_dialog_title = 0x7f0c0106;

  public static final int mtrl_alert_select_dialog_item = 0x7f0c0107;

  public static final int mtrl_alert_select_dialog_multichoice = 0x7f0c0108;

  public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0c0109;

  public static final int mtrl_calendar_day = 0x7f0c010a;

  public static final int mtrl_calendar_day_of_week = 0x7f0c010b;

  public static final int mtrl_calendar_days_of_week = 0x7f0c010c;

  public static final int mtrl_calendar_horizontal = 0x7f0c010d;

  public static final int mtrl_calendar_month = 0x7f0c010e;

  public static final int mtrl_calendar_month_labeled = 0x7f0c010f;

  public static final int mtrl_calendar_month_navigation = 0x7f0c0110;

  public static final int mtrl_calendar_months = 0x7f0c0111;

  public static final int mtrl_calendar_vertical = 0x7f0c0112;

  public static final int mtrl_calendar_year = 0x7f0c0113;

  public static final int mtrl_layout_snackbar = 0x7f0c0114;

  public static final int mtrl_layout_snackbar_include = 0x7f0c0115;

  public static final int mtrl_navigation_rail_item = 0x7f0c0116;

  public static final int mtrl_picker_actions = 0x7f0c0117;

  public static final int mtrl_picker_dialog = 0x7f0c0118;

  public static final int mtrl_picker_fullscreen = 0x7f0c0119;

  public static final int mtrl_picker_header_dialog = 0x7f0c011a;

  public static final int mtrl_picker_header_fullscreen = 0x7f0c011b;

  public static final int mtrl_picker_header_selection_text = 0x7f0c011c;

  public static final int mtrl_picker_header_title_text = 0x7f0c011d;

  public static final int mtrl_picker_header_toggle = 0x7f0c011e;

  public static final int mtrl_picker_text_input_date = 0x7f0c011f;

  public static final int mtrl_picker_text_input_date_range = 0x7f0c0120;

  public static final int notice_layout = 0x7f0c0121;

  public static final int notification_action = 0x7f0c0122;

  public static final int notification_action_tombstone = 0x7f0c0123;

  public static final int notification_media_action = 0x7f0c0124;

  public static final int notification_media_cancel_action = 0x7f0c0125;

  public static final int notification_template_big_media = 0x7f0c0126;

  public static final int notification_template_big_media_custom = 0x7f0c0127;

  public static final int notification_template_big_media_narrow = 0x7f0c0128;

  public static final int notification_template_big_media_narrow_custom = 0x7f0c0129;

  public static final int notification_template_custom_big = 0x7f0c012a;

  public static final int notification_template_icon_group = 0x7f0c012b;

  public static final int notification_template_lines_media = 0x7f0c012c;

  public static final int notification_template_media = 0x7f0c012d;

  public static final int notification_template_media_custom = 0x7f0c012e;

  public static final int notification_template_part_chronometer = 0x7f0c012f;

  public static final int notification_template_part_time = 0x7f0c0130;

  public static final int panel_emotion_layout = 0x7f0c0131;

  public static final int pop_dialog_adapter = 0x7f0c0132;

  public static final int pop_menu = 0x7f0c0133;

  public static final int pop_menu_adapter = 0x7f0c0134;

  public static final int pop_menu_layout = 0x7f0c0135;

  public static final int popup_start_c2c_chat_activity = 0x7f0c0136;

  public static final int popup_start_group_chat_activity = 0x7f0c0137;

  public static final int popup_start_group_select_activity = 0x7f0c0138;

  public static final int profile_icon_view = 0x7f0c0139;

  /**
   * First of eighteen consecutive blank finals whose names start with say_. The static block gives
   * them 0x7f0c013a through 0x7f0c014b in declaration order, so this one gets 0x7f0c013a, one
   * above profile_icon_view's inline 0x7f0c0139.
   */
  public static final int say_fragment_desc;

  public static final int say_fragment_detail;

  public static final int say_fragment_home;

  public static final int say_fragment_publish;

  public static final int say_fragment_video_player;

  /**
   * say_item_image1 through say_item_image6 receive 0x7f0c013f to 0x7f0c0144, one apart, so
   * image1's value plus 5 equals image6's. That spacing is only how these literals happen to be
   * written. A mapping from the number in the name to an ID is sound only if it lists each
   * constant by name.
   */
  public static final int say_item_image1;

  public static final int say_item_image2;

  public static final int say_item_image3;

  public static final int say_item_image4;

  public static final int say_item_image5;

  public static final int say_item_image6;

  public static final int say_item_image_grid;

  public static final int say_item_member_select;

  public static final int say_item_text;

  public static final int say_item_topic_select;

  public static final int say_item_video;

  public static final int say_layout_say_some_detail_header;

  /**
   * Last of the say_ run. The static block sets it to 0x7f0c014b, and the inline
   * select_dialog_item_material below continues at 0x7f0c014c.
   */
  public static final int say_some_favor_layout;

  public static final int select_dialog_item_material = 0x7f0c014c;

  public static final int select_dialog_multichoice_material = 0x7f0c014d;

  public static final int select_dialog_singlechoice_material = 0x7f0c014e;

  /**
   * Opens the shop_ group of ninety-seven fields, where eighty-five are blank finals and twelve
   * are inline. This one is assigned 0x7f0c014f, and the inline shop_fragment_about_works below
   * takes 0x7f0c0150. Inline and static values interleave within the one name group.
   */
  public static final int shop_activity_product_detail;

  public static final int shop_fragment_about_works = 0x7f0c0150;

  public static final int shop_fragment_award_ticket;

  public static final int shop_fragment_award_ticket_compose;

  public static final int shop_fragment_award_ticket_mine;

  public static final int shop_fragment_award_ticket_share;

  public static final int shop_fragment_calendar_tab;

  public static final int shop_fragment_home;

  public static final int shop_fragment_home_output;

  public static final int shop_fragment_luck_draw;

  public static final int shop_fragment_luck_draw_detail;

  public static final int shop_fragment_modify_price;

  /**
   * Inline 0x7f0c015b, between blank finals assigned 0x7f0c015a (shop_fragment_modify_price) and
   * 0x7f0c015c (shop_fragment_moe_award_v2_home). Of those three neighbours only this one can be a
   * switch case label.
   */
  public static final int shop_fragment_moe_award_home = 0x7f0c015b;

  public static final int shop_fragment_moe_award_v2_home;

  public static final int shop_fragment_my_moe_coin;

  public static final int shop_fragment_my_resell;

  public static final int shop_fragment_order_pay;

  /**
   * This field and the next are inline, at 0x7f0c0160 and 0x7f0c0161. They sit after
   * shop_fragment_order_pay's static 0x7f0c015f and before shop_fragment_output_v2_new_detail's
   * static 0x7f0c0162.
   */
  public static final int shop_fragment_output_detail = 0x7f0c0160;

  public static final int shop_fragment_output_v2_detail = 0x7f0c0161;

  public static final int shop_fragment_output_v2_new_detail;

  public static final int shop_fragment_product_detail;

  public static final int shop_fragment_resell_list;

  public static final int shop_fragment_resell_select;

  public static final int shop_fragment_search_output;

  public static final int shop_fragment_shop_and_brand_detail;

  public static final int shop_fragment_transaction_comment;

  public static final int shop_fragment_user_output;

  public static final int shop_item_award_ticket_tab;

  public static final int shop_item_common_award_ticket;

  public static final int shop_item_common_resell;

  public static final int shop_item_common_resell_cover;

  /**
   * Inline 0x7f0c016e, between shop_item_common_resell_cover (static 0x7f0c016d) and
   * shop_item_common_resell_profile (static 0x7f0c016f). The same pattern repeats two fields later
   * with the inline 0x7f0c0170.
   */
  public static final int shop_item_common_resell_cover_adjust = 0x7f0c016e;

  public static final int shop_item_common_resell_profile;

  public static final int shop_item_common_resell_profile_cover = 0x7f0c0170;

  public static final int shop_item_common_reselling_select;

  public static final int shop_item_coupon_popup;

  public static final int shop_item_detail_metas;

  public static final int shop_item_detail_price_new;

  public static final int shop_item_home_award_card;

  public static final int shop_item_home_award_card_sm;

  public static final int shop_item_home_award_set;

  public static final int shop_item_home_banner;

  public static final int shop_item_lottery;

  public static final int shop_item_lottery_code_split;

  public static final int shop_item_lottery_like;

  public static final int shop_item_lottery_my_code;

  /**
   * Two inline constants, 0x7f0c017d and 0x7f0c017e, inside a run of blank finals that otherwise
   * spans 0x7f0c0175 to 0x7f0c0182.
   */
  public static final int shop_item_moe_award_card = 0x7f0c017d;

  public static final int shop_item_moe_award_tab = 0x7f0c017e;

  public static final int shop_item_moe_exchange;

  public static final int shop_item_moe_lottery_tab;

  public static final int shop_item_offering_timeline;

  public static final int shop_item_order_recommend;

  /**
   * Inline 0x7f0c0183, between shop_item_order_recommend (0x7f0c0182) and shop_item_screen_brand
   * (0x7f0c0184), both set in the static block.
   */
  public static final int shop_item_red_packet = 0x7f0c0183;

  public static final int shop_item_screen_brand;

  public static final int shop_item_shop_calender;

  public static final int shop_item_shop_calender_title;

  public static final int shop_item_shop_coupon_card;

  public static final int shop_item_yfs_order;

  public static final int shop_layout_confirm_button;

  public static final int shop_layout_home_banner;

  public static final int shop_layout_home_search_text;

  public static final int shop_layout_lottery_detail_header;

  /**
   * Inline 0x7f0c018d; the blank finals on either side take 0x7f0c018c and 0x7f0c018e.
   */
  public static final int shop_layout_notice = 0x7f0c018d;

  public static final int shop_layout_notice_coupon;

  public static final int shop_layout_output_detail_header;

  public static final int shop_layout_output_list_header = 0x7f0c0190;

  public static final int shop_layout_product_detail_header;

  /**
   * Last inline constant in the shop_ group, at 0x7f0c0192. Every shop_ field after it, through
   * shop_popup_resell_order_pay at 0x7f0c01af, is a blank final.
   */
  public static final int shop_layout_product_detail_v2_header = 0x7f0c0192;

  public static final int shop_layout_product_params_hori;

  public static final int shop_layout_product_params_verti;

  public static final int shop_layout_product_params_verti_night;

  public static final int shop_layout_retain_progress_popup_item;

  public static final int shop_popup_add_assets;

  public static final int shop_popup_balance_pay_confirm;

  public static final int shop_popup_first_run;

  public static final int shop_popup_image_reselling_products;

  public static final int shop_popup_layout_award_ticket_info;

  public static final int shop_popup_layout_lottery_code;

  public static final int shop_popup_layout_lottery_loading;

  public static final int shop_popup_layout_lottery_retain_has_card;

  public static final int shop_popup_layout_lottery_retain_no_card;

  public static final int shop_popup_layout_lottery_retain_pop_has_card;

  public static final int shop_popup_layout_product_params;

  public static final int shop_popup_layout_reselling_publish;

  public static final int shop_popup_layout_reselling_screen;

  public static final int shop_popup_layout_saysome_publish;

  public static final int shop_popup_moe_coin_exchange;

  public static final int shop_popup_notice;

  public static final int shop_popup_order_pay;

  public static final int shop_popup_order_pay_coupon;

  public static final int shop_popup_order_pay_full;

  public static final int shop_popup_other_pay;

  public static final int shop_popup_output_close;

  public static final int shop_popup_output_info;

  public static final int shop_popup_product_recommend;

  public static final int shop_popup_red_packet;

  public static final int shop_popup_resell_order_pay;

  /**
   * Every field from here to the end of the declarations is inline. 0x7f0c01b0 is one above the
   * highest static assignment, 0x7f0c01af.
   */
  public static final int socialize_share_menu_item = 0x7f0c01b0;

  public static final int ssr_classic_header_footer = 0x7f0c01b1;

  public static final int ssr_classic_header_footer_horizontal = 0x7f0c01b2;

  public static final int support_simple_spinner_dropdown_item = 0x7f0c01b3;

  /**
   * No gaps from here on: the values step by one from 0x7f0c01b4 to view_dialog's 0x7f0c01fa.
   * Seventy-five consecutive IDs run from 0x7f0c01b0 to the end.
   */
  public static final int test_action_chip = 0x7f0c01b4;

  public static final int test_chat_input_custom_fragment = 0x7f0c01b5;

  public static final int test_chip_zero_corner_radius = 0x7f0c01b6;

  public static final int test_custom_message_layout1 = 0x7f0c01b7;

  public static final int test_design_checkbox = 0x7f0c01b8;

  public static final int test_design_radiobutton = 0x7f0c01b9;

  public static final int test_navigation_bar_item_layout = 0x7f0c01ba;

  public static final int test_reflow_chipgroup = 0x7f0c01bb;

  public static final int test_toolbar = 0x7f0c01bc;

  public static final int test_toolbar_custom_background = 0x7f0c01bd;

  public static final int test_toolbar_elevation = 0x7f0c01be;

  public static final int test_toolbar_surface = 0x7f0c01bf;

  public static final int text_view_with_line_height_from_appearance = 0x7f0c01c0;

  public static final int text_view_with_line_height_from_layout = 0x7f0c01c1;

  public static final int text_view_with_line_height_from_style = 0x7f0c01c2;

  public static final int text_view_with_theme_line_height = 0x7f0c01c3;

  public static final int text_view_without_line_height = 0x7f0c01c4;

  public static final int title_bar_layout = 0x7f0c01c5;

  public static final int ucrop_activity_photobox = 0x7f0c01c6;

  public static final int ucrop_aspect_ratio = 0x7f0c01c7;

  public static final int ucrop_controls = 0x7f0c01c8;

  public static final int ucrop_fragment_photobox = 0x7f0c01c9;

  public static final int ucrop_layout_rotate_wheel = 0x7f0c01ca;

  public static final int ucrop_layout_scale_wheel = 0x7f0c01cb;

  public static final int ucrop_view = 0x7f0c01cc;

  public static final int umeng_socialize_oauth_dialog = 0x7f0c01cd;

  public static final int umeng_socialize_share = 0x7f0c01ce;

  public static final int upush_bar_image_notification = 0x7f0c01cf;

  public static final int upush_notification = 0x7f0c01d0;

  public static final int user_fragment_account_setting = 0x7f0c01d1;

  public static final int user_fragment_edit_user_background = 0x7f0c01d2;

  public static final int user_fragment_edit_user_gender = 0x7f0c01d3;

  public static final int user_fragment_edit_user_info = 0x7f0c01d4;

  public static final int user_fragment_edit_user_signature = 0x7f0c01d5;

  public static final int user_fragment_message = 0x7f0c01d6;

  public static final int user_fragment_message_common = 0x7f0c01d7;

  public static final int user_fragment_message_header = 0x7f0c01d8;

  public static final int user_fragment_mine = 0x7f0c01d9;

  public static final int user_fragment_mine_balance = 0x7f0c01da;

  public static final int user_fragment_mine_balance_detail = 0x7f0c01db;

  public static final int user_fragment_mine_balance_mp = 0x7f0c01dc;

  public static final int user_fragment_mine_second = 0x7f0c01dd;

  public static final int user_fragment_setting = 0x7f0c01de;

  public static final int user_fragment_user_info = 0x7f0c01df;

  public static final int user_fragment_v2mine = 0x7f0c01e0;

  public static final int user_fragment_vip_detail = 0x7f0c01e1;

  public static final int user_item_balance_withdraw = 0x7f0c01e2;

  public static final int user_item_message = 0x7f0c01e3;

  public static final int user_item_message_bigmoe = 0x7f0c01e4;

  public static final int user_item_message_conversation = 0x7f0c01e5;

  public static final int user_item_message_follow = 0x7f0c01e6;

  public static final int user_item_relationship = 0x7f0c01e7;

  public static final int user_item_sys_message = 0x7f0c01e8;

  public static final int user_item_user_search = 0x7f0c01e9;

  public static final int user_item_vip_ship = 0x7f0c01ea;

  public static final int user_item_withdraw = 0x7f0c01eb;

  public static final int user_layout_mine_balance_card_item = 0x7f0c01ec;

  public static final int user_layout_mine_balance_detail = 0x7f0c01ed;

  public static final int user_layout_mine_header = 0x7f0c01ee;

  public static final int user_layout_user_header = 0x7f0c01ef;

  public static final int user_popup_bind_account = 0x7f0c01f0;

  public static final int user_popup_bind_account_success = 0x7f0c01f1;

  public static final int user_popup_edit_name = 0x7f0c01f2;

  public static final int user_popup_logoff_tips = 0x7f0c01f3;

  public static final int user_popup_user_operate = 0x7f0c01f4;

  public static final int user_popup_vip_gift = 0x7f0c01f5;

  public static final int user_popup_vip_interests = 0x7f0c01f6;

  public static final int user_popup_vip_pay = 0x7f0c01f7;

  public static final int user_popup_withdraw_info = 0x7f0c01f8;

  public static final int video_qe_video_player_prepare = 0x7f0c01f9;

  /**
   * Highest ID in the class, 0x7f0c01fa. The ascending order holds because each literal was
   * written that way, not because anything here enforces it.
   */
  public static final int view_dialog = 0x7f0c01fa;

  static {
    // Runs once, when the class is initialized. Reading a blank final triggers that; reading an
    // inline constant does not. It gives each of the 106 blank finals its only value: three from
    // the base_ and common_ groups, eighteen say_ fields and eighty-five shop_ fields. Definite
    // assignment rules require each blank final static to be assigned exactly once, so removing or
    // duplicating a line fails to compile. No line reads another field, so the order of the lines
    // does not change any value.
    base_layout_refresh_recycler_view = 0x7f0c004b;
    common_activity_search = 0x7f0c006f;
    common_layout_empty = 0x7f0c0072;
    // The say_ values run from 0x7f0c013a to 0x7f0c014b with no gap, in the same order as the
    // field declarations.
    say_fragment_desc = 0x7f0c013a;
    say_fragment_detail = 0x7f0c013b;
    say_fragment_home = 0x7f0c013c;
    say_fragment_publish = 0x7f0c013d;
    say_fragment_video_player = 0x7f0c013e;
    say_item_image1 = 0x7f0c013f;
    say_item_image2 = 0x7f0c0140;
    say_item_image3 = 0x7f0c0141;
    say_item_image4 = 0x7f0c0142;
    say_item_image5 = 0x7f0c0143;
    say_item_image6 = 0x7f0c0144;
    say_item_image_grid = 0x7f0c0145;
    say_item_member_select = 0x7f0c0146;
    say_item_text = 0x7f0c0147;
    say_item_topic_select = 0x7f0c0148;
    say_item_video = 0x7f0c0149;
    say_layout_say_some_detail_header = 0x7f0c014a;
    say_some_favor_layout = 0x7f0c014b;
    // The shop_ assignments start at 0x7f0c014f. They skip exactly the twelve numbers that the
    // inline shop_ fields already hold; 0x7f0c0150, for example, falls between this line and the
    // next.
    shop_activity_product_detail = 0x7f0c014f;
    shop_fragment_award_ticket = 0x7f0c0151;
    shop_fragment_award_ticket_compose = 0x7f0c0152;
    shop_fragment_award_ticket_mine = 0x7f0c0153;
    shop_fragment_award_ticket_share = 0x7f0c0154;
    shop_fragment_calendar_tab = 0x7f0c0155;
    shop_fragment_home = 0x7f0c0156;
    shop_fragment_home_output = 0x7f0c0157;
    shop_fragment_luck_draw = 0x7f0c0158;
    shop_fragment_luck_draw_detail = 0x7f0c0159;
    shop_fragment_modify_price = 0x7f0c015a;
    // Skips 0x7f0c015b, which shop_fragment_moe_award_home holds inline.
    shop_fragment_moe_award_v2_home = 0x7f0c015c;
    shop_fragment_my_moe_coin = 0x7f0c015d;
    shop_fragment_my_resell = 0x7f0c015e;
    shop_fragment_order_pay = 0x7f0c015f;
    // Skips 0x7f0c0160 and 0x7f0c0161, the two inline output detail fields, and continues at
    // 0x7f0c0162.
    shop_fragment_output_v2_new_detail = 0x7f0c0162;
    shop_fragment_product_detail = 0x7f0c0163;
    shop_fragment_resell_list = 0x7f0c0164;
    shop_fragment_resell_select = 0x7f0c0165;
    shop_fragment_search_output = 0x7f0c0166;
    shop_fragment_shop_and_brand_detail = 0x7f0c0167;
    shop_fragment_transaction_comment = 0x7f0c0168;
    shop_fragment_user_output = 0x7f0c0169;
    shop_item_award_ticket_tab = 0x7f0c016a;
    shop_item_common_award_ticket = 0x7f0c016b;
    shop_item_common_resell = 0x7f0c016c;
    shop_item_common_resell_cover = 0x7f0c016d;
    // 0x7f0c016f, skipping the inline 0x7f0c016e; the next line likewise skips the inline
    // 0x7f0c0170.
    shop_item_common_resell_profile = 0x7f0c016f;
    shop_item_common_reselling_select = 0x7f0c0171;
    shop_item_coupon_popup = 0x7f0c0172;
    shop_item_detail_metas = 0x7f0c0173;
    shop_item_detail_price_new = 0x7f0c0174;
    shop_item_home_award_card = 0x7f0c0175;
    shop_item_home_award_card_sm = 0x7f0c0176;
    shop_item_home_award_set = 0x7f0c0177;
    shop_item_home_banner = 0x7f0c0178;
    shop_item_lottery = 0x7f0c0179;
    shop_item_lottery_code_split = 0x7f0c017a;
    shop_item_lottery_like = 0x7f0c017b;
    shop_item_lottery_my_code = 0x7f0c017c;
    // Jumps from 0x7f0c017c to 0x7f0c017f, past the two inline values 0x7f0c017d and 0x7f0c017e.
    shop_item_moe_exchange = 0x7f0c017f;
    shop_item_moe_lottery_tab = 0x7f0c0180;
    shop_item_offering_timeline = 0x7f0c0181;
    shop_item_order_recommend = 0x7f0c0182;
    // Skips 0x7f0c0183, held inline by shop_item_red_packet.
    shop_item_screen_brand = 0x7f0c0184;
    shop_item_shop_calender = 0x7f0c0185;
    shop_item_shop_calender_title = 0x7f0c0186;
    shop_item_shop_coupon_card = 0x7f0c0187;
    shop_item_yfs_order = 0x7f0c0188;
    shop_layout_confirm_button = 0x7f0c0189;
    shop_layout_home_banner = 0x7f0c018a;
    shop_layout_home_search_text = 0x7f0c018b;
    shop_layout_lottery_detail_header = 0x7f0c018c;
    // Skips 0x7f0c018d, held inline by shop_layout_notice.
    shop_layout_notice_coupon = 0x7f0c018e;
    shop_layout_output_detail_header = 0x7f0c018f;
    // 0x7f0c0191 lies between the inline 0x7f0c0190 and 0x7f0c0192. From the next line on, the
    // assigned values step by one to the end of the block.
    shop_layout_product_detail_header = 0x7f0c0191;
    shop_layout_product_params_hori = 0x7f0c0193;
    shop_layout_product_params_verti = 0x7f0c0194;
    shop_layout_product_params_verti_night = 0x7f0c0195;
    shop_layout_retain_progress_popup_item = 0x7f0c0196;
    shop_popup_add_assets = 0x7f0c0197;
    shop_popup_balance_pay_confirm = 0x7f0c0198;
    shop_popup_first_run = 0x7f0c0199;
    shop_popup_image_reselling_products = 0x7f0c019a;
    shop_popup_layout_award_ticket_info = 0x7f0c019b;
    shop_popup_layout_lottery_code = 0x7f0c019c;
    shop_popup_layout_lottery_loading = 0x7f0c019d;
    shop_popup_layout_lottery_retain_has_card = 0x7f0c019e;
    shop_popup_layout_lottery_retain_no_card = 0x7f0c019f;
    shop_popup_layout_lottery_retain_pop_has_card = 0x7f0c01a0;
    shop_popup_layout_product_params = 0x7f0c01a1;
    shop_popup_layout_reselling_publish = 0x7f0c01a2;
    shop_popup_layout_reselling_screen = 0x7f0c01a3;
    shop_popup_layout_saysome_publish = 0x7f0c01a4;
    shop_popup_moe_coin_exchange = 0x7f0c01a5;
    shop_popup_notice = 0x7f0c01a6;
    shop_popup_order_pay = 0x7f0c01a7;
    shop_popup_order_pay_coupon = 0x7f0c01a8;
    shop_popup_order_pay_full = 0x7f0c01a9;
    shop_popup_other_pay = 0x7f0c01aa;
    shop_popup_output_close = 0x7f0c01ab;
    shop_popup_output_info = 0x7f0c01ac;
    shop_popup_product_recommend = 0x7f0c01ad;
    shop_popup_red_packet = 0x7f0c01ae;
    // Last and highest value assigned here, 0x7f0c01af. The next declared inline value continues
    // at 0x7f0c01b0, so static and inline IDs together form one strictly rising sequence.
    shop_popup_resell_order_pay = 0x7f0c01af;
  }
}
