package com.chad.library;

public final class R {

    public static final class layout {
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
        public static final int custom_dialog = 2131558535;
        public static final int notification_action = 2131558690;
        public static final int notification_action_tombstone = 2131558691;
        public static final int notification_template_custom_big = 2131558698;
        public static final int notification_template_icon_group = 2131558699;
        public static final int notification_template_part_chronometer = 2131558703;
        public static final int notification_template_part_time = 2131558704;
        public static final int select_dialog_item_material = 2131558732;
        public static final int select_dialog_multichoice_material = 2131558733;
        public static final int select_dialog_singlechoice_material = 2131558734;
        public static final int support_simple_spinner_dropdown_item = 2131558835;

        //load more
        public static final int brvah_quick_view_load_more;

        static {
            brvah_quick_view_load_more = 2131558492;
        }
    }

    public static final class string {

        public static final int status_bar_notification_info_overflow = 2131887074;

        public static final int abc_search_hint = 2131886381;

        public static final int abc_menu_shift_shortcut_label = 2131886377;

        public static final int abc_menu_delete_shortcut_label = 2131886373;

        public static final int abc_menu_meta_shortcut_label = 2131886376;

        public static final int abc_prepend_shortcut_label = 2131886380;

        public static final int abc_toolbar_collapse_description = 2131886389;

        public static final int abc_capital_on = 2131886370;

        public static final int abc_menu_sym_shortcut_label = 2131886379;

        public static final int abc_action_bar_home_description = 2131886363;

        public static final int abc_action_menu_overflow_description = 2131886365;

        public static final int abc_menu_enter_shortcut_label = 2131886374;

        public static final int abc_action_bar_up_description = 2131886364;

        public static final int abc_menu_function_shortcut_label = 2131886375;

        public static final int abc_menu_ctrl_shortcut_label = 2131886372;

        public static final int abc_capital_off = 2131886369;

        public static final int abc_menu_space_shortcut_label = 2131886378;

        public static final int abc_menu_alt_shortcut_label = 2131886371;
        public static final int abc_shareactionprovider_share_with_application = 2131886388;

        public static final int abc_action_mode_done = 2131886366;
        public static final int abc_shareactionprovider_share_with = 2131886387;
        public static final int abc_searchview_description_clear = 2131886382;
        public static final int abc_searchview_description_query = 2131886383;
        public static final int abc_activity_chooser_view_see_all = 2131886367;
        public static final int abc_searchview_description_search = 2131886384;
        public static final int abc_activitychooserview_choose_application = 2131886368;
        public static final int abc_searchview_description_voice = 2131886386;
        public static final int abc_searchview_description_submit = 2131886385;

        public static final int search_menu_title = 2131886995;

        //load more
        public static final int brvah_loading = 2131886475;
        public static final int brvah_load_failed = 2131886474;
        public static final int brvah_load_complete = 2131886472;
        public static final int brvah_load_end = 2131886473;
    }
}
