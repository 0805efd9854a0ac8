/*
 * Maps each layout name of this module to the int ID Android uses to find that layout among the
 * app's packaged resources. No code runs here; other classes read the constants when they inflate
 * views or set a content view. Each field is a public static final int with a literal value, so
 * Java copies the number into every class that names it, and a change here reaches those classes
 * only after they are compiled again.
 */
package com.brirelio.usermodule;

/**
 * Final and with no declared constructor, so it cannot be subclassed and exists only to hold
 * constants. Across the whole list every value is distinct, and the values rise strictly in the
 * same order as the alphabetical names, from 2131558400 at the top to 2131558906 at the bottom.
 */
public final class R$layout {
    /**
     * The seventeen _xpopup_ IDs form an unbroken run, 2131558400 through 2131558416, each one
     * more than the entry above. A caller hands one of them to a LayoutInflater inflate call, for
     * example _xpopup_center_impl_confirm with 2131558407, and the call resolves the number to the
     * layout file and builds its view tree.
     */
    public static final int _xpopup_adapter_text = 2131558400;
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
     * The 28 abc_ IDs continue that run without a gap, 2131558417 through 2131558444. The numbers
     * are fixed literals rather than lookups by name, so an ID that no longer matches a packaged
     * layout is not caught when the code compiles; the resource lookup fails at runtime with
     * Resources.NotFoundException instead.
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
     * The run breaks here: abc_tooltip is 2131558444 but activity_easy_photos is 2131558446, and
     * the next entry jumps to 2131558450. Code must therefore never derive one layout ID from
     * another by adding a position in this list; each one must be read by its own name.
     */
    public static final int activity_easy_photos = 2131558446;
    public static final int activity_preview_easy_photos = 2131558450;
    public static final int activity_puzzle_easy_photos = 2131558451;
    public static final int activity_puzzle_selector_easy_photos = 2131558452;
    public static final int activity_simulate = 2131558453;
    public static final int agentweb_error_page = 2131558457;
    /**
     * The 34 base_ IDs are consecutive again, 2131558458 through 2131558491. Because they are
     * constant expressions, these fields may be used as case labels in a switch on a layout ID,
     * and since no two fields share a value, such a switch compiles without a duplicate-label
     * error.
     */
    public static final int base_activity_layout_search_result = 2131558458;
    public static final int base_activity_search = 2131558459;
    public static final int base_activity_single_fragment = 2131558460;
    public static final int base_activity_single_fragment_with_title = 2131558461;
    public static final int base_common_confirm_popup = 2131558462;
    public static final int base_date_dialog = 2131558463;
    public static final int base_fragment_image_crop = 2131558464;
    public static final int base_fragment_image_share = 2131558465;
    public static final int base_fragment_search_hot = 2131558466;
    public static final int base_fragment_search_result = 2131558467;
    public static final int base_image_viewer_popup = 2131558468;
    public static final int base_input_dialog = 2131558469;
    public static final int base_item_share_or_operate = 2131558470;
    public static final int base_item_tag = 2131558471;
    public static final int base_layout_common_toolbar = 2131558472;
    public static final int base_layout_image_view = 2131558473;
    public static final int base_layout_recycler_view = 2131558474;
    public static final int base_layout_refresh_recycler_view = 2131558475;
    public static final int base_layout_tablayout = 2131558476;
    public static final int base_layout_tablayout_with_title = 2131558477;
    public static final int base_layout_title_recycler_view = 2131558478;
    public static final int base_layout_title_refresh_recycler_view = 2131558479;
    public static final int base_message_dialog = 2131558480;
    public static final int base_message_style_dialog = 2131558481;
    public static final int base_picker_item = 2131558482;
    public static final int base_popup_layout_simple_web = 2131558483;
    public static final int base_popup_order_pay_method = 2131558484;
    public static final int base_popup_order_pay_method_item = 2131558485;
    public static final int base_share_view_popup = 2131558486;
    public static final int base_ui_dialog = 2131558487;
    public static final int base_update_popup = 2131558488;
    public static final int base_wait_dialog = 2131558489;
    public static final int base_widget_status_layout = 2131558490;
    public static final int base_wrap_layout_refresh_recycler_view = 2131558491;
    /**
     * brvah_quick_view_load_more and bvp_layout take 2131558492 and 2131558493, closing the run
     * that began with the base_ entries; the following chat_notice_layout steps up to 2131558502.
     */
    public static final int brvah_quick_view_load_more = 2131558492;
    public static final int bvp_layout = 2131558493;
    public static final int chat_notice_layout = 2131558502;
    /**
     * The seven common_ IDs are consecutive, 2131558511 through 2131558517. common_popup_operate
     * and common_popup_operate_item sit side by side at 2131558515 and 2131558516, because the
     * name sort places a name directly before any longer name it prefixes.
     */
    public static final int common_activity_search = 2131558511;
    public static final int common_fragment_report = 2131558512;
    public static final int common_item_report = 2131558513;
    public static final int common_layout_empty = 2131558514;
    public static final int common_popup_operate = 2131558515;
    public static final int common_popup_operate_item = 2131558516;
    public static final int common_popup_video_player = 2131558517;
    /**
     * The six conversation_ IDs run from 2131558529 to 2131558534 without a break, and
     * custom_dialog follows directly at 2131558535.
     */
    public static final int conversation_adapter = 2131558529;
    public static final int conversation_custom_adapter = 2131558530;
    public static final int conversation_forward_label_adapter = 2131558531;
    public static final int conversation_forward_select_adapter = 2131558532;
    public static final int conversation_fragment = 2131558533;
    public static final int conversation_layout = 2131558534;
    public static final int custom_dialog = 2131558535;
    public static final int custom_tips_layout = 2131558536;
    public static final int custom_toast_view = 2131558537;
    /**
     * The fourteen custom_video_player_ IDs are consecutive, 2131558538 through 2131558551. Each
     * suffix, such as _completed, _error or _loading, names a separate layout with its own number,
     * so none of them can be reached by an offset from another.
     */
    public static final int custom_video_player_bottom = 2131558538;
    public static final int custom_video_player_change_brightness = 2131558539;
    public static final int custom_video_player_change_position = 2131558540;
    public static final int custom_video_player_change_volume = 2131558541;
    public static final int custom_video_player_completed = 2131558542;
    public static final int custom_video_player_error = 2131558543;
    public static final int custom_video_player_float = 2131558544;
    public static final int custom_video_player_gesture = 2131558545;
    public static final int custom_video_player_live = 2131558546;
    public static final int custom_video_player_loading = 2131558547;
    public static final int custom_video_player_once_live = 2131558548;
    public static final int custom_video_player_prepare = 2131558549;
    public static final int custom_video_player_standard = 2131558550;
    public static final int custom_video_player_top = 2131558551;
    public static final int custom_view_guide = 2131558552;
    public static final int danmaku_view = 2131558553;
    /**
     * The fifteen design_ IDs run from 2131558554 to 2131558568 with no gap, ending just before
     * dialog_loading_easy_photos at 2131558569.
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
    public static final int dialog_loading_easy_photos = 2131558569;
    public static final int downloading_layout = 2131558571;
    /**
     * The eleven exo_ IDs are consecutive, 2131558572 through 2131558582. Every field is a plain
     * int, so passing exo_player_view (2131558574) where exo_styled_player_view (2131558578) is
     * meant still compiles, and the wrong layout is inflated with no error.
     */
    public static final int exo_list_divider = 2131558572;
    public static final int exo_player_control_view = 2131558573;
    public static final int exo_player_view = 2131558574;
    public static final int exo_styled_player_control_ffwd_button = 2131558575;
    public static final int exo_styled_player_control_rewind_button = 2131558576;
    public static final int exo_styled_player_control_view = 2131558577;
    public static final int exo_styled_player_view = 2131558578;
    public static final int exo_styled_settings_list = 2131558579;
    public static final int exo_styled_settings_list_item = 2131558580;
    public static final int exo_styled_sub_settings_list_item = 2131558581;
    public static final int exo_track_selection_dialog = 2131558582;
    /**
     * The four forward_ IDs are not consecutive: they are 2131558584, 2131558587, 2131558589 and
     * 2131558590.
     */
    public static final int forward_activity = 2131558584;
    public static final int forward_conversation_selector_item = 2131558587;
    public static final int forward_fragment = 2131558589;
    public static final int forward_layout = 2131558590;
    /**
     * fragment_image_viewer_dialog is 2131558598, and the two fragment_..._easy_photos entries
     * follow at 2131558600 and 2131558601.
     */
    public static final int fragment_image_viewer_dialog = 2131558598;
    public static final int fragment_preview_easy_photos = 2131558600;
    public static final int fragment_text_sticker_easy_photos = 2131558601;
    /**
     * The item_ entries mostly climb by one, from 2131558614 to 2131558629, except that
     * item_dialog_album_items_easy_photos at 2131558616 is followed by item_imageviewer_photo at
     * 2131558618.
     */
    public static final int item_ad_easy_photos = 2131558614;
    public static final int item_camera_easy_photos = 2131558615;
    public static final int item_dialog_album_items_easy_photos = 2131558616;
    public static final int item_imageviewer_photo = 2131558618;
    public static final int item_imageviewer_subsampling = 2131558619;
    public static final int item_imageviewer_video = 2131558620;
    public static final int item_photo_custom_layout = 2131558621;
    public static final int item_preview_photo_easy_photos = 2131558622;
    public static final int item_preview_selected_photos_easy_photos = 2131558623;
    public static final int item_puzzle_easy_photos = 2131558624;
    public static final int item_puzzle_selector_easy_photos = 2131558625;
    public static final int item_puzzle_selector_preview_easy_photos = 2131558626;
    public static final int item_rv_photos_easy_photos = 2131558627;
    public static final int item_text_sticker_easy_photos = 2131558628;
    public static final int item_video_custom_layout = 2131558629;
    /**
     * layout_indicator is 2131558631 and line_controller_view is 2131558633; loading_progress_bar
     * and login_activity_login then take 2131558634 and 2131558635.
     */
    public static final int layout_indicator = 2131558631;
    public static final int line_controller_view = 2131558633;
    public static final int loading_progress_bar = 2131558634;
    public static final int login_activity_login = 2131558635;
    /**
     * The fourteen material_ IDs run from 2131558636 to 2131558649 in steps of one.
     * material_clock_period_toggle and its _land variant are two distinct fields, 2131558639 and
     * 2131558640, each naming a layout of its own.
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
     * The 29 mtrl_ IDs are consecutive, 2131558660 through 2131558688. They come after the
     * material_ entries because the sort compares characters, and the 'a' in material_ precedes
     * the 't' in mtrl_.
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
    public static final int notice_layout = 2131558689;
    /**
     * The fifteen notification_ IDs follow notice_layout (2131558689) directly and cover
     * 2131558690 through 2131558704.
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
     * The four pop_ IDs are consecutive, 2131558706 through 2131558709, and profile_icon_view then
     * jumps to 2131558713.
     */
    public static final int pop_dialog_adapter = 2131558706;
    public static final int pop_menu = 2131558707;
    public static final int pop_menu_adapter = 2131558708;
    public static final int pop_menu_layout = 2131558709;
    public static final int profile_icon_view = 2131558713;
    /**
     * The three select_dialog_ IDs are 2131558732, 2131558733 and 2131558734. The next entry,
     * socialize_share_menu_item, is 2131558832, which is 98 above the last of them, so gaps
     * between neighbouring entries can be large.
     */
    public static final int select_dialog_item_material = 2131558732;
    public static final int select_dialog_multichoice_material = 2131558733;
    public static final int select_dialog_singlechoice_material = 2131558734;
    public static final int socialize_share_menu_item = 2131558832;
    public static final int ssr_classic_header_footer = 2131558833;
    public static final int ssr_classic_header_footer_horizontal = 2131558834;
    public static final int support_simple_spinner_dropdown_item = 2131558835;
    /**
     * The ten test_ IDs start at 2131558836 and skip a number twice, from 2131558836 to 2131558838
     * and from 2131558838 to 2131558840, before running consecutively up to 2131558847.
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
     * The five text_view_ IDs are consecutive, 2131558848 through 2131558852, and title_bar_layout
     * follows at 2131558853.
     */
    public static final int text_view_with_line_height_from_appearance = 2131558848;
    public static final int text_view_with_line_height_from_layout = 2131558849;
    public static final int text_view_with_line_height_from_style = 2131558850;
    public static final int text_view_with_theme_line_height = 2131558851;
    public static final int text_view_without_line_height = 2131558852;
    public static final int title_bar_layout = 2131558853;
    /**
     * The seven ucrop_ IDs run from 2131558854 through 2131558860. They are followed by four more
     * IDs that continue the run up to 2131558864.
     */
    public static final int ucrop_activity_photobox = 2131558854;
    public static final int ucrop_aspect_ratio = 2131558855;
    public static final int ucrop_controls = 2131558856;
    public static final int ucrop_fragment_photobox = 2131558857;
    public static final int ucrop_layout_rotate_wheel = 2131558858;
    public static final int ucrop_layout_scale_wheel = 2131558859;
    public static final int ucrop_view = 2131558860;
    public static final int umeng_socialize_oauth_dialog = 2131558861;
    public static final int umeng_socialize_share = 2131558862;
    public static final int upush_bar_image_notification = 2131558863;
    public static final int upush_notification = 2131558864;
    /**
     * The 40 user_ IDs are the largest group that shares one prefix, and they form an unbroken run
     * from 2131558865 to 2131558904. The name sort keeps the user_fragment_, user_item_,
     * user_layout_ and user_popup_ names together in that order.
     */
    public static final int user_fragment_account_setting = 2131558865;
    public static final int user_fragment_edit_user_background = 2131558866;
    public static final int user_fragment_edit_user_gender = 2131558867;
    public static final int user_fragment_edit_user_info = 2131558868;
    public static final int user_fragment_edit_user_signature = 2131558869;
    public static final int user_fragment_message = 2131558870;
    public static final int user_fragment_message_common = 2131558871;
    public static final int user_fragment_message_header = 2131558872;
    public static final int user_fragment_mine = 2131558873;
    public static final int user_fragment_mine_balance = 2131558874;
    public static final int user_fragment_mine_balance_detail = 2131558875;
    public static final int user_fragment_mine_balance_mp = 2131558876;
    public static final int user_fragment_mine_second = 2131558877;
    public static final int user_fragment_setting = 2131558878;
    public static final int user_fragment_user_info = 2131558879;
    public static final int user_fragment_v2mine = 2131558880;
    public static final int user_fragment_vip_detail = 2131558881;
    public static final int user_item_balance_withdraw = 2131558882;
    public static final int user_item_message = 2131558883;
    public static final int user_item_message_bigmoe = 2131558884;
    public static final int user_item_message_conversation = 2131558885;
    public static final int user_item_message_follow = 2131558886;
    public static final int user_item_relationship = 2131558887;
    public static final int user_item_sys_message = 2131558888;
    public static final int user_item_user_search = 2131558889;
    public static final int user_item_vip_ship = 2131558890;
    public static final int user_item_withdraw = 2131558891;
    public static final int user_layout_mine_balance_card_item = 2131558892;
    public static final int user_layout_mine_balance_detail = 2131558893;
    public static final int user_layout_mine_header = 2131558894;
    public static final int user_layout_user_header = 2131558895;
    /**
     * The nine user_popup_ IDs close the group, running from 2131558896 through 2131558904.
     */
    public static final int user_popup_bind_account = 2131558896;
    public static final int user_popup_bind_account_success = 2131558897;
    public static final int user_popup_edit_name = 2131558898;
    public static final int user_popup_logoff_tips = 2131558899;
    public static final int user_popup_user_operate = 2131558900;
    public static final int user_popup_vip_gift = 2131558901;
    public static final int user_popup_vip_interests = 2131558902;
    public static final int user_popup_vip_pay = 2131558903;
    public static final int user_popup_withdraw_info = 2131558904;
    public static final int video_qe_video_player_prepare = 2131558905;
    /**
     * view_dialog holds the largest value here, 2131558906, which is still well below
     * Integer.MAX_VALUE of 2147483647. Every ID is therefore a positive int, and none equals 0,
     * the value Android treats as no resource.
     */
    public static final int view_dialog = 2131558906;
}
