/*
 * Maps each layout resource name to an int id that callers pass to the platform, for example to
 * LayoutInflater.inflate or Activity.setContentView, to get a view tree. Every field is a public
 * static final int set from a literal, so the class holds no changing state and needs no instance
 * or call order. Such fields are constant variables in Java, so their values are copied into each
 * class that reads them when that class is compiled. A changed value here therefore reaches
 * callers only after they are recompiled. Names run in alphabetical order, values rise with them,
 * and all values share the high half 0x7f0d.
 */
package com.brirelio.immodule;

/**
 * Declared final, so it cannot be subclassed; since no constructor is written, Java supplies a
 * default one, but an instance would carry nothing because every member is static.
 */
public final class R$layout {
    /**
     * The first id is 0x7f0d0000, which is 2131558400 in decimal; each following name in sorted
     * order takes the next value while no gap comes between, so the second field below is
     * 0x7f0d0001.
     */
    public static final int _xpopup_adapter_text = 0x7f0d0000;
    public static final int _xpopup_adapter_text_match = 0x7f0d0001;
    public static final int _xpopup_attach_impl_list = 0x7f0d0002;
    public static final int _xpopup_attach_popup_view = 0x7f0d0003;
    public static final int _xpopup_bottom_impl_list = 0x7f0d0004;
    public static final int _xpopup_bottom_popup_view = 0x7f0d0005;
    public static final int _xpopup_bubble_attach_popup_view = 0x7f0d0006;
    public static final int _xpopup_center_impl_confirm = 0x7f0d0007;
    public static final int _xpopup_center_impl_list = 0x7f0d0008;
    public static final int _xpopup_center_impl_loading = 0x7f0d0009;
    public static final int _xpopup_center_popup_view = 0x7f0d000a;
    public static final int _xpopup_divider = 0x7f0d000b;
    public static final int _xpopup_drawer_popup_view = 0x7f0d000c;
    public static final int _xpopup_fullscreen_popup_view = 0x7f0d000d;
    public static final int _xpopup_image_viewer_popup_view = 0x7f0d000e;
    public static final int _xpopup_partshadow_popup_view = 0x7f0d000f;
    public static final int _xpopup_position_popup_view = 0x7f0d0010;
    /**
     * abc_action_bar_title_item takes 0x7f0d0011 right after _xpopup_position_popup_view at
     * 0x7f0d0010. Names that start with an underscore sort first because '_' is character 95 and
     * every lowercase letter is 97 or higher.
     */
    public static final int abc_action_bar_title_item = 0x7f0d0011;
    public static final int abc_action_bar_up_container = 0x7f0d0012;
    public static final int abc_action_menu_item_layout = 0x7f0d0013;
    public static final int abc_action_menu_layout = 0x7f0d0014;
    public static final int abc_action_mode_bar = 0x7f0d0015;
    public static final int abc_action_mode_close_item_material = 0x7f0d0016;
    public static final int abc_activity_chooser_view = 0x7f0d0017;
    public static final int abc_activity_chooser_view_list_item = 0x7f0d0018;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0d0019;
    public static final int abc_alert_dialog_material = 0x7f0d001a;
    public static final int abc_alert_dialog_title_material = 0x7f0d001b;
    public static final int abc_cascading_menu_item_layout = 0x7f0d001c;
    public static final int abc_dialog_title_material = 0x7f0d001d;
    public static final int abc_expanded_menu_layout = 0x7f0d001e;
    public static final int abc_list_menu_item_checkbox = 0x7f0d001f;
    public static final int abc_list_menu_item_icon = 0x7f0d0020;
    public static final int abc_list_menu_item_layout = 0x7f0d0021;
    public static final int abc_list_menu_item_radio = 0x7f0d0022;
    public static final int abc_popup_menu_header_item_layout = 0x7f0d0023;
    public static final int abc_popup_menu_item_layout = 0x7f0d0024;
    public static final int abc_screen_content_include = 0x7f0d0025;
    public static final int abc_screen_simple = 0x7f0d0026;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0d0027;
    public static final int abc_screen_toolbar = 0x7f0d0028;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0d0029;
    public static final int abc_search_view = 0x7f0d002a;
    public static final int abc_select_dialog_material = 0x7f0d002b;
    public static final int abc_tooltip = 0x7f0d002c;
    /**
     * activity_camera at 0x7f0d002d and activity_easy_photos at 0x7f0d002e are followed by
     * activity_photo_view at 0x7f0d0031, so 0x7f0d002f and 0x7f0d0030 have no field in this class.
     * Code must not derive an id by adding to a neighbour's id, nor assume every value in a range
     * names a layout.
     */
    public static final int activity_camera = 0x7f0d002d;
    public static final int activity_easy_photos = 0x7f0d002e;
    public static final int activity_photo_view = 0x7f0d0031;
    public static final int activity_preview_easy_photos = 0x7f0d0032;
    public static final int activity_puzzle_easy_photos = 0x7f0d0033;
    public static final int activity_puzzle_selector_easy_photos = 0x7f0d0034;
    public static final int activity_simulate = 0x7f0d0035;
    /**
     * activity_simulate at 0x7f0d0035 is followed by activity_video_view at 0x7f0d0038, which
     * skips two more values. Subtracting two ids therefore does not count the names between them:
     * 0x38 minus 0x35 is 3, yet these two fields are adjacent.
     */
    public static final int activity_video_view = 0x7f0d0038;
    public static final int agentweb_error_page = 0x7f0d0039;
    public static final int base_activity_layout_search_result = 0x7f0d003a;
    public static final int base_activity_search = 0x7f0d003b;
    public static final int base_activity_single_fragment = 0x7f0d003c;
    public static final int base_activity_single_fragment_with_title = 0x7f0d003d;
    /**
     * Because each field is a constant variable, it can serve as a case label in a switch over a
     * layout id, and the compiler rejects two labels with the same value. All values in this class
     * are distinct, so any set of them can be combined that way.
     */
    public static final int base_common_confirm_popup = 0x7f0d003e;
    public static final int base_date_dialog = 0x7f0d003f;
    public static final int base_fragment_image_crop = 0x7f0d0040;
    public static final int base_fragment_image_share = 0x7f0d0041;
    public static final int base_fragment_search_hot = 0x7f0d0042;
    public static final int base_fragment_search_result = 0x7f0d0043;
    public static final int base_image_viewer_popup = 0x7f0d0044;
    public static final int base_input_dialog = 0x7f0d0045;
    public static final int base_item_share_or_operate = 0x7f0d0046;
    public static final int base_item_tag = 0x7f0d0047;
    public static final int base_layout_common_toolbar = 0x7f0d0048;
    public static final int base_layout_image_view = 0x7f0d0049;
    public static final int base_layout_recycler_view = 0x7f0d004a;
    public static final int base_layout_refresh_recycler_view = 0x7f0d004b;
    public static final int base_layout_tablayout = 0x7f0d004c;
    public static final int base_layout_tablayout_with_title = 0x7f0d004d;
    public static final int base_layout_title_recycler_view = 0x7f0d004e;
    public static final int base_layout_title_refresh_recycler_view = 0x7f0d004f;
    public static final int base_message_dialog = 0x7f0d0050;
    public static final int base_message_style_dialog = 0x7f0d0051;
    public static final int base_picker_item = 0x7f0d0052;
    public static final int base_popup_layout_simple_web = 0x7f0d0053;
    public static final int base_popup_order_pay_method = 0x7f0d0054;
    public static final int base_popup_order_pay_method_item = 0x7f0d0055;
    public static final int base_share_view_popup = 0x7f0d0056;
    public static final int base_ui_dialog = 0x7f0d0057;
    public static final int base_update_popup = 0x7f0d0058;
    public static final int base_wait_dialog = 0x7f0d0059;
    public static final int base_widget_status_layout = 0x7f0d005a;
    public static final int base_wrap_layout_refresh_recycler_view = 0x7f0d005b;
    public static final int brvah_quick_view_load_more = 0x7f0d005c;
    public static final int bvp_layout = 0x7f0d005d;
    public static final int chat_activity = 0x7f0d005e;
    public static final int chat_fragment = 0x7f0d005f;
    public static final int chat_input_camera_view = 0x7f0d0060;
    public static final int chat_input_layout = 0x7f0d0061;
    public static final int chat_input_layout_actoin = 0x7f0d0062;
    public static final int chat_inputmore_fragment = 0x7f0d0063;
    public static final int chat_inputmore_layout = 0x7f0d0064;
    public static final int chat_layout = 0x7f0d0065;
    public static final int chat_notice_layout = 0x7f0d0066;
    public static final int chat_profile_icon_view = 0x7f0d0067;
    /**
     * After chat_profile_icon_view at 0x7f0d0067, the next field, common_activity_search, is
     * 0x7f0d006f, so the seven values 0x7f0d0068 through 0x7f0d006e have no name here.
     */
    public static final int common_activity_search = 0x7f0d006f;
    public static final int common_fragment_report = 0x7f0d0070;
    public static final int common_item_report = 0x7f0d0071;
    public static final int common_layout_empty = 0x7f0d0072;
    public static final int common_popup_operate = 0x7f0d0073;
    public static final int common_popup_operate_item = 0x7f0d0074;
    public static final int common_popup_video_player = 0x7f0d0075;
    public static final int contact_add_activity = 0x7f0d0076;
    public static final int contact_blacklist_activity = 0x7f0d0077;
    public static final int contact_fragment = 0x7f0d0078;
    public static final int contact_friend_profile_activity = 0x7f0d0079;
    public static final int contact_friend_profile_layout = 0x7f0d007a;
    public static final int contact_layout = 0x7f0d007b;
    public static final int contact_list = 0x7f0d007c;
    public static final int contact_new_friend_activity = 0x7f0d007d;
    public static final int contact_new_friend_item = 0x7f0d007e;
    public static final int contact_selecable_adapter_item = 0x7f0d007f;
    public static final int contact_selection_activity = 0x7f0d0080;
    public static final int conversation_adapter = 0x7f0d0081;
    public static final int conversation_custom_adapter = 0x7f0d0082;
    public static final int conversation_forward_label_adapter = 0x7f0d0083;
    public static final int conversation_forward_select_adapter = 0x7f0d0084;
    public static final int conversation_fragment = 0x7f0d0085;
    public static final int conversation_layout = 0x7f0d0086;
    public static final int custom_dialog = 0x7f0d0087;
    public static final int custom_tips_layout = 0x7f0d0088;
    public static final int custom_toast_view = 0x7f0d0089;
    public static final int custom_video_player_bottom = 0x7f0d008a;
    public static final int custom_video_player_change_brightness = 0x7f0d008b;
    public static final int custom_video_player_change_position = 0x7f0d008c;
    public static final int custom_video_player_change_volume = 0x7f0d008d;
    public static final int custom_video_player_completed = 0x7f0d008e;
    public static final int custom_video_player_error = 0x7f0d008f;
    public static final int custom_video_player_float = 0x7f0d0090;
    public static final int custom_video_player_gesture = 0x7f0d0091;
    public static final int custom_video_player_live = 0x7f0d0092;
    public static final int custom_video_player_loading = 0x7f0d0093;
    public static final int custom_video_player_once_live = 0x7f0d0094;
    public static final int custom_video_player_prepare = 0x7f0d0095;
    public static final int custom_video_player_standard = 0x7f0d0096;
    public static final int custom_video_player_top = 0x7f0d0097;
    public static final int custom_view_guide = 0x7f0d0098;
    public static final int danmaku_view = 0x7f0d0099;
    /**
     * Every value in this class shares the high half 0x7f0d, while R$menu uses 0x7f0e, R$mipmap
     * 0x7f0f, R$plurals 0x7f10, R$raw 0x7f11 and R$xml 0x7f15. An int taken from one of these
     * classes therefore never equals one taken from another.
     */
    public static final int design_bottom_navigation_item = 0x7f0d009a;
    public static final int design_bottom_sheet_dialog = 0x7f0d009b;
    public static final int design_layout_snackbar = 0x7f0d009c;
    public static final int design_layout_snackbar_include = 0x7f0d009d;
    public static final int design_layout_tab_icon = 0x7f0d009e;
    public static final int design_layout_tab_text = 0x7f0d009f;
    public static final int design_menu_item_action_area = 0x7f0d00a0;
    public static final int design_navigation_item = 0x7f0d00a1;
    public static final int design_navigation_item_header = 0x7f0d00a2;
    public static final int design_navigation_item_separator = 0x7f0d00a3;
    public static final int design_navigation_item_subheader = 0x7f0d00a4;
    public static final int design_navigation_menu = 0x7f0d00a5;
    public static final int design_navigation_menu_item = 0x7f0d00a6;
    public static final int design_text_input_end_icon = 0x7f0d00a7;
    public static final int design_text_input_start_icon = 0x7f0d00a8;
    public static final int dialog_loading_easy_photos = 0x7f0d00a9;
    /**
     * dialog_loading_easy_photos is 0x7f0d00a9 and downloading_layout is 0x7f0d00ab, a skip of one
     * value; a layout must be reached through its field name rather than through a neighbour's id
     * plus one.
     */
    public static final int downloading_layout = 0x7f0d00ab;
    public static final int exo_list_divider = 0x7f0d00ac;
    public static final int exo_player_control_view = 0x7f0d00ad;
    public static final int exo_player_view = 0x7f0d00ae;
    public static final int exo_styled_player_control_ffwd_button = 0x7f0d00af;
    public static final int exo_styled_player_control_rewind_button = 0x7f0d00b0;
    public static final int exo_styled_player_control_view = 0x7f0d00b1;
    public static final int exo_styled_player_view = 0x7f0d00b2;
    public static final int exo_styled_settings_list = 0x7f0d00b3;
    public static final int exo_styled_settings_list_item = 0x7f0d00b4;
    public static final int exo_styled_sub_settings_list_item = 0x7f0d00b5;
    public static final int exo_track_selection_dialog = 0x7f0d00b6;
    public static final int face_group_icon = 0x7f0d00b7;
    public static final int forward_activity = 0x7f0d00b8;
    public static final int forward_chat_layout = 0x7f0d00b9;
    public static final int forward_contact_selector_item = 0x7f0d00ba;
    public static final int forward_conversation_selector_item = 0x7f0d00bb;
    public static final int forward_dialog_layout = 0x7f0d00bc;
    public static final int forward_fragment = 0x7f0d00bd;
    public static final int forward_layout = 0x7f0d00be;
    public static final int forward_message_adapter_item_content = 0x7f0d00bf;
    public static final int forward_msg_holder = 0x7f0d00c0;
    public static final int forward_select_group_contact = 0x7f0d00c1;
    /**
     * Around here the values step unevenly: forward_select_group_contact is 0x7f0d00c1,
     * fragment_face is 0x7f0d00c4, fragment_image_viewer_dialog is 0x7f0d00c6 and
     * fragment_preview_easy_photos is 0x7f0d00c8. From 0x7f0d00c9 the values go up by one again.
     */
    public static final int fragment_face = 0x7f0d00c4;
    public static final int fragment_image_viewer_dialog = 0x7f0d00c6;
    public static final int fragment_preview_easy_photos = 0x7f0d00c8;
    public static final int fragment_text_sticker_easy_photos = 0x7f0d00c9;
    public static final int group_list_activity = 0x7f0d00ca;
    /**
     * Sorting goes character by character, not word by word: every im_ name comes before every
     * item_ name because the second character 'm' precedes 't'. So im_page_item_face is 0x7f0d00d5
     * and item_ad_easy_photos is 0x7f0d00d6.
     */
    public static final int im_activity_camera = 0x7f0d00cb;
    public static final int im_chat_fragment = 0x7f0d00cc;
    public static final int im_fragment_chat_inputmore = 0x7f0d00cd;
    public static final int im_fragment_face = 0x7f0d00ce;
    public static final int im_fragment_info_setting = 0x7f0d00cf;
    public static final int im_item_face = 0x7f0d00d0;
    public static final int im_item_input_more = 0x7f0d00d1;
    public static final int im_layout_chat = 0x7f0d00d2;
    public static final int im_layout_chat_inputmore = 0x7f0d00d3;
    public static final int im_layout_input_view = 0x7f0d00d4;
    public static final int im_page_item_face = 0x7f0d00d5;
    public static final int item_ad_easy_photos = 0x7f0d00d6;
    public static final int item_camera_easy_photos = 0x7f0d00d7;
    public static final int item_dialog_album_items_easy_photos = 0x7f0d00d8;
    /**
     * item_face at 0x7f0d00d9 and im_item_face at 0x7f0d00d0 are separate fields with separate
     * values. Similar names here never share an id, so each caller gets only the layout its own
     * field names.
     */
    public static final int item_face = 0x7f0d00d9;
    public static final int item_imageviewer_photo = 0x7f0d00da;
    public static final int item_imageviewer_subsampling = 0x7f0d00db;
    public static final int item_imageviewer_video = 0x7f0d00dc;
    public static final int item_photo_custom_layout = 0x7f0d00dd;
    public static final int item_preview_photo_easy_photos = 0x7f0d00de;
    public static final int item_preview_selected_photos_easy_photos = 0x7f0d00df;
    public static final int item_puzzle_easy_photos = 0x7f0d00e0;
    public static final int item_puzzle_selector_easy_photos = 0x7f0d00e1;
    public static final int item_puzzle_selector_preview_easy_photos = 0x7f0d00e2;
    public static final int item_rv_photos_easy_photos = 0x7f0d00e3;
    public static final int item_text_sticker_easy_photos = 0x7f0d00e4;
    public static final int item_video_custom_layout = 0x7f0d00e5;
    public static final int layout_face_grid = 0x7f0d00e6;
    public static final int layout_indicator = 0x7f0d00e7;
    /**
     * layout_indicator is 0x7f0d00e7 and line_controller_view is 0x7f0d00e9, so 0x7f0d00e8 is
     * skipped.
     */
    public static final int line_controller_view = 0x7f0d00e9;
    public static final int loading_progress_bar = 0x7f0d00ea;
    public static final int login_activity_login = 0x7f0d00eb;
    public static final int material_chip_input_combo = 0x7f0d00ec;
    public static final int material_clock_display = 0x7f0d00ed;
    public static final int material_clock_display_divider = 0x7f0d00ee;
    public static final int material_clock_period_toggle = 0x7f0d00ef;
    public static final int material_clock_period_toggle_land = 0x7f0d00f0;
    public static final int material_clockface_textview = 0x7f0d00f1;
    public static final int material_clockface_view = 0x7f0d00f2;
    public static final int material_radial_view_group = 0x7f0d00f3;
    public static final int material_textinput_timepicker = 0x7f0d00f4;
    public static final int material_time_chip = 0x7f0d00f5;
    public static final int material_time_input = 0x7f0d00f6;
    public static final int material_timepicker = 0x7f0d00f7;
    public static final int material_timepicker_dialog = 0x7f0d00f8;
    public static final int material_timepicker_textinput_display = 0x7f0d00f9;
    /**
     * As a decimal check, message_adapter_content_audio is 0x7f0d00fa, that is 2131558400 plus
     * 250, or 2131558650. This is the form Integer.toString gives when such an id is logged.
     */
    public static final int message_adapter_content_audio = 0x7f0d00fa;
    public static final int message_adapter_content_file = 0x7f0d00fb;
    public static final int message_adapter_content_image = 0x7f0d00fc;
    public static final int message_adapter_content_reselling = 0x7f0d00fd;
    public static final int message_adapter_content_resellingtrade = 0x7f0d00fe;
    public static final int message_adapter_content_text = 0x7f0d00ff;
    public static final int message_adapter_content_tips = 0x7f0d0100;
    public static final int message_adapter_content_trtc = 0x7f0d0101;
    public static final int message_adapter_item_content = 0x7f0d0102;
    public static final int message_adapter_item_empty = 0x7f0d0103;
    public static final int mtrl_alert_dialog = 0x7f0d0104;
    public static final int mtrl_alert_dialog_actions = 0x7f0d0105;
    public static final int mtrl_alert_dialog_title = 0x7f0d0106;
    public static final int mtrl_alert_select_dialog_item = 0x7f0d0107;
    public static final int mtrl_alert_select_dialog_multichoice = 0x7f0d0108;
    public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0d0109;
    /**
     * Reading one of these fields does not load or initialize this class at run time, because the
     * compiler puts the literal value at each place it is used.
     */
    public static final int mtrl_calendar_day = 0x7f0d010a;
    public static final int mtrl_calendar_day_of_week = 0x7f0d010b;
    public static final int mtrl_calendar_days_of_week = 0x7f0d010c;
    public static final int mtrl_calendar_horizontal = 0x7f0d010d;
    public static final int mtrl_calendar_month = 0x7f0d010e;
    public static final int mtrl_calendar_month_labeled = 0x7f0d010f;
    public static final int mtrl_calendar_month_navigation = 0x7f0d0110;
    public static final int mtrl_calendar_months = 0x7f0d0111;
    public static final int mtrl_calendar_vertical = 0x7f0d0112;
    public static final int mtrl_calendar_year = 0x7f0d0113;
    public static final int mtrl_layout_snackbar = 0x7f0d0114;
    public static final int mtrl_layout_snackbar_include = 0x7f0d0115;
    public static final int mtrl_navigation_rail_item = 0x7f0d0116;
    public static final int mtrl_picker_actions = 0x7f0d0117;
    public static final int mtrl_picker_dialog = 0x7f0d0118;
    public static final int mtrl_picker_fullscreen = 0x7f0d0119;
    public static final int mtrl_picker_header_dialog = 0x7f0d011a;
    public static final int mtrl_picker_header_fullscreen = 0x7f0d011b;
    public static final int mtrl_picker_header_selection_text = 0x7f0d011c;
    public static final int mtrl_picker_header_title_text = 0x7f0d011d;
    public static final int mtrl_picker_header_toggle = 0x7f0d011e;
    public static final int mtrl_picker_text_input_date = 0x7f0d011f;
    public static final int mtrl_picker_text_input_date_range = 0x7f0d0120;
    /**
     * A lookup by name through reflection on this class, such as getField with the name and then
     * getInt on null, finds only names that exist as fields here, matched exactly and
     * case-sensitively.
     */
    public static final int notice_layout = 0x7f0d0121;
    public static final int notification_action = 0x7f0d0122;
    public static final int notification_action_tombstone = 0x7f0d0123;
    public static final int notification_media_action = 0x7f0d0124;
    public static final int notification_media_cancel_action = 0x7f0d0125;
    public static final int notification_template_big_media = 0x7f0d0126;
    public static final int notification_template_big_media_custom = 0x7f0d0127;
    public static final int notification_template_big_media_narrow = 0x7f0d0128;
    public static final int notification_template_big_media_narrow_custom = 0x7f0d0129;
    public static final int notification_template_custom_big = 0x7f0d012a;
    public static final int notification_template_icon_group = 0x7f0d012b;
    public static final int notification_template_lines_media = 0x7f0d012c;
    public static final int notification_template_media = 0x7f0d012d;
    public static final int notification_template_media_custom = 0x7f0d012e;
    public static final int notification_template_part_chronometer = 0x7f0d012f;
    public static final int notification_template_part_time = 0x7f0d0130;
    public static final int panel_emotion_layout = 0x7f0d0131;
    public static final int pop_dialog_adapter = 0x7f0d0132;
    public static final int pop_menu = 0x7f0d0133;
    public static final int pop_menu_adapter = 0x7f0d0134;
    public static final int pop_menu_layout = 0x7f0d0135;
    public static final int popup_start_c2c_chat_activity = 0x7f0d0136;
    public static final int popup_start_group_chat_activity = 0x7f0d0137;
    public static final int popup_start_group_select_activity = 0x7f0d0138;
    public static final int profile_icon_view = 0x7f0d0139;
    /**
     * profile_icon_view at 0x7f0d0139 is followed by select_dialog_item_material at 0x7f0d014c, a
     * skip of 18 values, 0x7f0d013a through 0x7f0d014b.
     */
    public static final int select_dialog_item_material = 0x7f0d014c;
    public static final int select_dialog_multichoice_material = 0x7f0d014d;
    public static final int select_dialog_singlechoice_material = 0x7f0d014e;
    /**
     * After select_dialog_singlechoice_material at 0x7f0d014e, the next value is 0x7f0d01b0, so 97
     * values, 0x7f0d014f through 0x7f0d01af, carry no name in this class.
     */
    public static final int socialize_share_menu_item = 0x7f0d01b0;
    public static final int ssr_classic_header_footer = 0x7f0d01b1;
    public static final int ssr_classic_header_footer_horizontal = 0x7f0d01b2;
    public static final int support_simple_spinner_dropdown_item = 0x7f0d01b3;
    /**
     * The test_ names are ordinary fields like the rest: they sort after
     * support_simple_spinner_dropdown_item and go up by one from 0x7f0d01b4 to 0x7f0d01bf.
     */
    public static final int test_action_chip = 0x7f0d01b4;
    public static final int test_chat_input_custom_fragment = 0x7f0d01b5;
    public static final int test_chip_zero_corner_radius = 0x7f0d01b6;
    public static final int test_custom_message_layout1 = 0x7f0d01b7;
    public static final int test_design_checkbox = 0x7f0d01b8;
    public static final int test_design_radiobutton = 0x7f0d01b9;
    public static final int test_navigation_bar_item_layout = 0x7f0d01ba;
    public static final int test_reflow_chipgroup = 0x7f0d01bb;
    public static final int test_toolbar = 0x7f0d01bc;
    public static final int test_toolbar_custom_background = 0x7f0d01bd;
    public static final int test_toolbar_elevation = 0x7f0d01be;
    public static final int test_toolbar_surface = 0x7f0d01bf;
    /**
     * Callers refer to a layout by field name. Removing or renaming a field here makes each
     * reference to it fail to compile, while changing only a value leaves callers that were
     * already compiled holding the old number.
     */
    public static final int text_view_with_line_height_from_appearance = 0x7f0d01c0;
    public static final int text_view_with_line_height_from_layout = 0x7f0d01c1;
    public static final int text_view_with_line_height_from_style = 0x7f0d01c2;
    public static final int text_view_with_theme_line_height = 0x7f0d01c3;
    public static final int text_view_without_line_height = 0x7f0d01c4;
    public static final int title_bar_layout = 0x7f0d01c5;
    /**
     * The fields can only be read; assigning to one is a compile error because each is final, so
     * the link from name to value cannot change while the program runs.
     */
    public static final int ucrop_activity_photobox = 0x7f0d01c6;
    public static final int ucrop_aspect_ratio = 0x7f0d01c7;
    public static final int ucrop_controls = 0x7f0d01c8;
    public static final int ucrop_fragment_photobox = 0x7f0d01c9;
    public static final int ucrop_layout_rotate_wheel = 0x7f0d01ca;
    public static final int ucrop_layout_scale_wheel = 0x7f0d01cb;
    public static final int ucrop_view = 0x7f0d01cc;
    public static final int umeng_socialize_oauth_dialog = 0x7f0d01cd;
    public static final int umeng_socialize_share = 0x7f0d01ce;
    public static final int upush_bar_image_notification = 0x7f0d01cf;
    public static final int upush_notification = 0x7f0d01d0;
    /**
     * The user_ names run without a break from 0x7f0d01d1 to 0x7f0d01f8, each one above the last,
     * so in this stretch the order of fields matches the order of values exactly.
     */
    public static final int user_fragment_account_setting = 0x7f0d01d1;
    public static final int user_fragment_edit_user_background = 0x7f0d01d2;
    public static final int user_fragment_edit_user_gender = 0x7f0d01d3;
    public static final int user_fragment_edit_user_info = 0x7f0d01d4;
    public static final int user_fragment_edit_user_signature = 0x7f0d01d5;
    public static final int user_fragment_message = 0x7f0d01d6;
    public static final int user_fragment_message_common = 0x7f0d01d7;
    public static final int user_fragment_message_header = 0x7f0d01d8;
    public static final int user_fragment_mine = 0x7f0d01d9;
    public static final int user_fragment_mine_balance = 0x7f0d01da;
    public static final int user_fragment_mine_balance_detail = 0x7f0d01db;
    public static final int user_fragment_mine_balance_mp = 0x7f0d01dc;
    public static final int user_fragment_mine_second = 0x7f0d01dd;
    public static final int user_fragment_setting = 0x7f0d01de;
    public static final int user_fragment_user_info = 0x7f0d01df;
    public static final int user_fragment_v2mine = 0x7f0d01e0;
    public static final int user_fragment_vip_detail = 0x7f0d01e1;
    public static final int user_item_balance_withdraw = 0x7f0d01e2;
    public static final int user_item_message = 0x7f0d01e3;
    public static final int user_item_message_bigmoe = 0x7f0d01e4;
    public static final int user_item_message_conversation = 0x7f0d01e5;
    public static final int user_item_message_follow = 0x7f0d01e6;
    public static final int user_item_relationship = 0x7f0d01e7;
    public static final int user_item_sys_message = 0x7f0d01e8;
    public static final int user_item_user_search = 0x7f0d01e9;
    public static final int user_item_vip_ship = 0x7f0d01ea;
    public static final int user_item_withdraw = 0x7f0d01eb;
    public static final int user_layout_mine_balance_card_item = 0x7f0d01ec;
    public static final int user_layout_mine_balance_detail = 0x7f0d01ed;
    public static final int user_layout_mine_header = 0x7f0d01ee;
    public static final int user_layout_user_header = 0x7f0d01ef;
    public static final int user_popup_bind_account = 0x7f0d01f0;
    public static final int user_popup_bind_account_success = 0x7f0d01f1;
    public static final int user_popup_edit_name = 0x7f0d01f2;
    public static final int user_popup_logoff_tips = 0x7f0d01f3;
    public static final int user_popup_user_operate = 0x7f0d01f4;
    public static final int user_popup_vip_gift = 0x7f0d01f5;
    public static final int user_popup_vip_interests = 0x7f0d01f6;
    public static final int user_popup_vip_pay = 0x7f0d01f7;
    public static final int user_popup_withdraw_info = 0x7f0d01f8;
    public static final int video_qe_video_player_prepare = 0x7f0d01f9;
    /**
     * The last id, 0x7f0d01fa, is 2131558906 in decimal. Every value in this class is below
     * Integer.MAX_VALUE, 0x7fffffff, so all are positive and compare correctly with ordinary int
     * operators.
     */
    public static final int view_dialog = 0x7f0d01fa;
}
