/*
 * Maps names to fixed int values, grouped by kind into the nested classes layout, string and id,
 * so other code can use a name instead of writing the number. R2 and each nested class are final
 * and hold only static final int fields, with no methods and nothing that changes after
 * initialization. Most fields are constant expressions, which javac copies into every class that
 * reads them, so a reader sees a changed value only after it is recompiled. Five fields are left
 * blank and set in static initializers, so readers fetch them at run time, and that first read
 * initializes the nested class holding them.
 */
package com.cyrilix.lib;

/**
 * Resource identifiers.
 */
public final class R2 {
    /**
     * Values here rise in the same order as the names sorted by character code, but with gaps:
     * abc_select_dialog_material is 2131427354 and the next name, notification_action, is
     * 2131427398, a jump of 44. A value therefore cannot be worked out by adding one to its
     * neighbour's value.
     */
    public static final class layout {
        /**
         * One declaration with many declarators: public static final applies to each name, and
         * each has its own constant initializer, so any of them can serve as a case label in a
         * switch or as an annotation value.
         */
        public static final int
                abc_action_bar_title_item = 2131427328,
                abc_action_bar_up_container = 2131427329,
                abc_action_bar_view_list_nav_layout = 2131427330,
                abc_action_menu_item_layout = 2131427331,
                abc_action_menu_layout = 2131427332,
                abc_action_mode_bar = 2131427333,
                abc_action_mode_close_item_material = 2131427334,
                abc_activity_chooser_view = 2131427335,
                abc_activity_chooser_view_list_item = 2131427336,
                abc_alert_dialog_button_bar_material = 2131427337,
                abc_alert_dialog_material = 2131427338,
                abc_alert_dialog_title_material = 2131427339,
                abc_dialog_title_material = 2131427340,
                abc_expanded_menu_layout = 2131427341,
                abc_list_menu_item_checkbox = 2131427342,
                abc_list_menu_item_icon = 2131427343,
                abc_list_menu_item_layout = 2131427344,
                abc_list_menu_item_radio = 2131427345,
                abc_popup_menu_header_item_layout = 2131427346,
                abc_popup_menu_item_layout = 2131427347,
                abc_screen_content_include = 2131427348,
                abc_screen_simple = 2131427349,
                abc_screen_simple_overlay_action_mode = 2131427350,
                abc_screen_toolbar = 2131427351,
                abc_search_dropdown_item_icons_2line = 2131427352,
                abc_search_view = 2131427353,
                abc_select_dialog_material = 2131427354,
                notification_action = 2131427398,
                notification_action_tombstone = 2131427399,
                notification_media_action = 2131427400,
                notification_media_cancel_action = 2131427401,
                notification_template_big_media = 2131427402,
                notification_template_big_media_custom = 2131427403,
                notification_template_big_media_narrow = 2131427404,
                notification_template_big_media_narrow_custom = 2131427405,
                notification_template_custom_big = 2131427406,
                notification_template_icon_group = 2131427407,
                notification_template_lines_media = 2131427408,
                notification_template_media = 2131427409,
                notification_template_media_custom = 2131427410,
                notification_template_part_chronometer = 2131427411,
                notification_template_part_time = 2131427412;

        // Assigned here so the value is not a compile-time constant.
        static {
            // A static initializer may assign a static field by its plain name before the line
            // that declares it, because the left side of an assignment is exempt from the
            // forward-reference rule. The blank final must still be assigned exactly once by the
            // end of static initialization, or the class does not compile.
            rate_dialog_activity = 2131427418;
        }

        /**
         * Only rate_dialog_activity in this declaration lacks an initializer; the other four names
         * are constants. A switch cannot use rate_dialog_activity as a case label, and code that
         * reads it loads the value when it runs, so a new value assigned above reaches readers
         * without recompiling them.
         */
        public static final int
                rate_dialog_activity,
                select_dialog_item_material = 2131427421,
                select_dialog_multichoice_material = 2131427422,
                select_dialog_singlechoice_material = 2131427423,
                support_simple_spinner_dropdown_item = 2131427424;

    }

    /**
     * Names that begin with an uppercase letter sort ahead of lowercase ones, so
     * Set_time_block_end gets the lowest value in this class, 2131623936, ahead of every abc_
     * name.
     */
    public static final class string {

        /**
         * Differs from set_time_block_end only in the case of its first letter. Java treats them
         * as two fields with different values, 2131623936 here and 2131624288 there, so using the
         * wrong spelling silently gives the other number.
         */
        public static final int Set_time_block_end = 2131623936;
        public static final int abc_action_bar_home_description = 2131623937;
        public static final int abc_action_bar_home_description_format = 2131623938;
        public static final int abc_action_bar_home_subtitle_description_format = 2131623939;
        public static final int abc_action_bar_up_description = 2131623940;
        public static final int abc_action_menu_overflow_description = 2131623941;
        public static final int abc_action_mode_done = 2131623942;
        public static final int abc_activity_chooser_view_see_all = 2131623943;
        public static final int abc_activitychooserview_choose_application = 2131623944;
        public static final int abc_capital_off = 2131623945;
        public static final int abc_capital_on = 2131623946;
        public static final int abc_font_family_body_1_material = 2131623947;
        public static final int abc_font_family_body_2_material = 2131623948;
        public static final int abc_font_family_button_material = 2131623949;
        public static final int abc_font_family_caption_material = 2131623950;
        public static final int abc_font_family_display_1_material = 2131623951;
        public static final int abc_font_family_display_2_material = 2131623952;
        public static final int abc_font_family_display_3_material = 2131623953;
        public static final int abc_font_family_display_4_material = 2131623954;
        public static final int abc_font_family_headline_material = 2131623955;
        public static final int abc_font_family_menu_material = 2131623956;
        public static final int abc_font_family_subhead_material = 2131623957;
        public static final int abc_font_family_title_material = 2131623958;
        public static final int abc_search_hint = 2131623959;
        public static final int abc_searchview_description_clear = 2131623960;
        public static final int abc_searchview_description_query = 2131623961;
        public static final int abc_searchview_description_search = 2131623962;
        public static final int abc_searchview_description_submit = 2131623963;
        public static final int abc_searchview_description_voice = 2131623964;
        public static final int abc_shareactionprovider_share_with = 2131623965;
        public static final int abc_shareactionprovider_share_with_application = 2131623966;
        public static final int abc_toolbar_collapse_description = 2131623967;
        public static final int about = 2131623968;
        public static final int about_new_app = 2131623969;
        public static final int about_update = 2131623970;
        public static final int ac_lock = 2131623971;

        public static final int ac_messager = 2131623972;
        /**
         * The value jumps here from 2131623972 to 2131623976, so the three numbers in between
         * belong to no field of this class.
         */
        public static final int add_btn_add = 2131623976;
        public static final int add_btn_cancel = 2131623977;
        public static final int add_btn_del = 2131623978;
        public static final int add_check_block_call = 2131623979;
        public static final int add_check_block_notify = 2131623980;
        public static final int add_check_block_sms = 2131623981;
        public static final int add_check_block_sms_call = 2131623982;
        public static final int add_contact_ac_add_from_call_dialog_title = 2131623983;
        public static final int add_contact_ac_add_from_sms_dialog_title = 2131623984;
        public static final int add_contact_ac_dialog_title = 2131623985;
        public static final int add_contact_ac_from_call_log = 2131623986;
        public static final int add_contact_ac_from_contact = 2131623987;
        public static final int add_contact_ac_from_sms_log = 2131623988;
        public static final int add_contact_ac_title = 2131623989;
        public static final int add_content_sms = 2131623990;
        public static final int add_content_title = 2131623991;
        public static final int add_display_name = 2131623992;
        public static final int add_display_phone_number = 2131623993;
        public static final int add_layout_body = 2131623994;
        public static final int add_layout_name = 2131623995;
        public static final int add_layout_phone = 2131623996;
        public static final int add_layout_time = 2131623997;

        /**
         * Used exactly as spelled: a reference must match all_acll_setting_Discription letter for
         * letter, capital D included, or it does not compile.
         */
        public static final int all_acll_setting_Discription = 2131624000;
        public static final int all_call_description_disabled = 2131624001;
        public static final int all_call_description_enabled = 2131624002;
        public static final int all_call_enabled = 2131624003;
        public static final int all_call_in_time = 2131624004;
        public static final int all_call_off = 2131624005;
        public static final int all_call_on = 2131624006;
        public static final int all_call_setting_name = 2131624007;
        public static final int all_sms_description_disabled = 2131624008;
        public static final int all_sms_description_enabled = 2131624009;
        public static final int all_sms_enabled = 2131624010;
        public static final int all_sms_in_time = 2131624011;
        public static final int all_sms_setting_name = 2131624012;
        public static final int app_copyright = 2131624013;
        public static final int app_copyright_year = 2131624014;
        public static final int app_name = 2131624015;
        public static final int app_version = 2131624016;

        public static final int app_wall_smile_1_text = 2131624017;
        public static final int app_wall_smile_2_text = 2131624018;
        public static final int app_wall_smile_3_text = 2131624019;
        public static final int app_wall_smile_4_text = 2131624020;
        public static final int app_wall_talk_1 = 2131624021;
        public static final int app_wall_talk_all_installed = 2131624022;
        /**
         * Blank final: it has no initializer here, may be assigned only in a static initializer of
         * this class, and gets its value in the static block at the end of the class.
         */
        public static final int app_wall_title;

        public static final int auth_client_needs_enabling_title = 2131624024;
        public static final int auth_client_needs_installation_title = 2131624025;
        public static final int auth_client_needs_update_title = 2131624026;
        public static final int auth_client_play_services_err_notification_msg = 2131624027;
        public static final int auth_client_requested_by_msg = 2131624028;
        public static final int auth_client_using_bad_version_title = 2131624029;
        public static final int back = 2131624030;

        public static final int block_notification_title = 2131624032;

        public static final int btn_done = 2131624035;

        /**
         * The values jump by 51 here, from call_setting_ac at 2131624037 to common_about at
         * 2131624088.
         */
        public static final int call_setting_ac = 2131624037;
        public static final int common_about = 2131624088;
        public static final int common_about_content_fmt = 2131624089;
        public static final int common_about_ok = 2131624090;
        public static final int common_dialog_cancel = 2131624091;
        public static final int common_dialog_continue = 2131624092;
        public static final int common_dialog_exit = 2131624093;
        public static final int common_dialog_later = 2131624094;
        public static final int common_dialog_never = 2131624095;
        public static final int common_dialog_ok = 2131624096;
        public static final int common_dialog_rate_us = 2131624097;
        public static final int common_dialog_send_email = 2131624098;
        public static final int common_exit_confirm = 2131624099;
        public static final int common_feedback = 2131624100;
        public static final int common_feedback_prompt = 2131624101;
        public static final int common_give_5_start_prompt = 2131624102;
        public static final int common_google_play_services_enable_button = 2131624103;
        public static final int common_google_play_services_enable_text = 2131624104;
        public static final int common_google_play_services_enable_title = 2131624105;

        public static final int common_google_play_services_install_button = 2131624107;

        public static final int common_google_play_services_install_text_phone = 2131624109;
        public static final int common_google_play_services_install_text_tablet = 2131624110;
        public static final int common_google_play_services_install_title = 2131624111;
        public static final int common_google_play_services_invalid_account_text = 2131624112;
        public static final int common_google_play_services_invalid_account_title = 2131624113;

        public static final int common_google_play_services_network_error_text = 2131624115;
        public static final int common_google_play_services_network_error_title = 2131624116;

        /**
         * Between common_google_play_services_network_error_title at 2131624116 and this field at
         * 2131624121, four numbers have no field, so counting forward from a known value can land
         * on no name.
         */
        public static final int common_google_play_services_unknown_issue = 2131624121;
        public static final int common_google_play_services_unsupported_date_text = 2131624122;
        public static final int common_google_play_services_unsupported_text = 2131624123;
        public static final int common_google_play_services_unsupported_title = 2131624124;
        public static final int common_google_play_services_update_button = 2131624125;
        public static final int common_google_play_services_update_text = 2131624126;
        public static final int common_google_play_services_update_title = 2131624127;

        public static final int common_more_apps = 2131624130;

        public static final int common_share = 2131624132;
        public static final int common_share_content = 2131624133;
        public static final int common_signin_button_text = 2131624134;
        public static final int common_signin_button_text_long = 2131624135;

        public static final int edit_pass = 2131624150;
        /**
         * history_callBlock, history_callBlock1, history_callblock and history_callblock1 are four
         * distinct fields with consecutive values 2131624173 through 2131624176. In each pair that
         * differs only in the case of B, the uppercase spelling sorts first and gets the lower
         * value.
         */
        public static final int history_callBlock = 2131624173;
        public static final int history_callBlock1 = 2131624174;
        public static final int history_callblock = 2131624175;
        public static final int history_callblock1 = 2131624176;
        /**
         * The same case split holds for the sms pair: history_smsBlock is 2131624177 and
         * history_smsblock is 2131624178.
         */
        public static final int history_smsBlock = 2131624177;
        public static final int history_smsblock = 2131624178;
        public static final int home_ac_title_tap_black_list = 2131624179;
        public static final int home_ac_title_tap_block_history = 2131624180;
        public static final int input_pass = 2131624181;

        public static final int notification_block_call = 2131624231;

        public static final int notification_stopped_full_store = 2131624235;

        /**
         * The eight pass_ fields take the unbroken run 2131624241 through 2131624248.
         */
        public static final int pass_btn_save = 2131624241;
        public static final int pass_confirm_pass = 2131624242;
        public static final int pass_input_pass = 2131624243;
        public static final int pass_old_pass = 2131624244;
        public static final int pass_setting_description_disabled = 2131624245;
        public static final int pass_setting_description_enabled = 2131624246;
        public static final int pass_setting_enabled = 2131624247;
        public static final int pass_setting_name = 2131624248;

        public static final int rate_this_app = 2131624260;

        public static final int report_description = 2131624263;
        public static final int report_text_call = 2131624264;
        public static final int report_text_sms = 2131624265;

        public static final int search_menu_title = 2131624282;

        public static final int sel_dir_dlg_cancel = 2131624284;
        public static final int sel_dir_dlg_ok = 2131624285;
        public static final int service_running = 2131624286;
        /**
         * set_time_block_begin and set_time_block_end sit side by side at 2131624287 and
         * 2131624288. The capitalised Set_time_block_end at the top of this class is a separate
         * field.
         */
        public static final int set_time_block_begin = 2131624287;
        public static final int set_time_block_end = 2131624288;

        public static final int setpass_pass = 2131624290;
        public static final int settime_all_call = 2131624291;
        public static final int settime_all_sms = 2131624292;

        public static final int status_bar_notification_info_overflow = 2131624301;

        // Assigned here so the value is not a compile-time constant.
        static {
            // Runs when R2.string is first initialized, which a read of app_wall_title triggers.
            // Reads of the constant fields in this class are copied in at compile time and do not
            // by themselves initialize the class.
            app_wall_title = 2131624023;
        }
    }

    /**
     * Values again follow the names in character-code order. For example, listMode at 2131230952
     * comes before list_item at 2131230953 because M (code 77) sorts before the underscore (code
     * 95).
     */
    public static final class id {
        public static final int action0 = 2131230728;
        public static final int action_bar = 2131230729;
        public static final int action_bar_activity_content = 2131230730;
        public static final int action_bar_container = 2131230731;
        public static final int action_bar_root = 2131230732;
        public static final int action_bar_spinner = 2131230733;
        public static final int action_bar_subtitle = 2131230734;
        public static final int action_bar_title = 2131230735;
        public static final int action_container = 2131230736;
        public static final int action_context_bar = 2131230737;
        public static final int action_divider = 2131230738;

        public static final int action_image = 2131230740;
        public static final int action_menu_divider = 2131230741;
        public static final int action_menu_presenter = 2131230742;
        public static final int action_mode_bar = 2131230743;
        public static final int action_mode_bar_stub = 2131230744;
        public static final int action_mode_close_button = 2131230745;

        public static final int action_text = 2131230749;

        public static final int actions = 2131230751;
        public static final int activity_chooser_view_content = 2131230752;

        public static final int add = 2131230760;
        /**
         * Mixed-case names such as alertTitle and collapseActionView are used as written, and
         * references must match their case exactly.
         */
        public static final int alertTitle = 2131230763;
        public static final int always = 2131230764;

        public static final int beginning = 2131230779;

        public static final int bottom = 2131230784;
        /**
         * btn_later and btn_rate are blank finals, set together with rating_5_stars in the static
         * block at the end of this class. Their values, 2131230790 and 2131230791, fall between
         * bottom and buttonPanel in the sequence.
         */
        public static final int btn_later;
        public static final int btn_rate;

        public static final int buttonPanel = 2131230794;

        public static final int cancel_action = 2131230805;

        public static final int checkbox = 2131230826;
        public static final int chronometer = 2131230827;

        public static final int collapseActionView = 2131230829;

        public static final int contentPanel = 2131230835;
        public static final int custom = 2131230838;
        public static final int customPanel = 2131230839;

        public static final int decor_content_parent = 2131230843;
        public static final int default_activity_button = 2131230844;

        public static final int disableHome = 2131230850;

        public static final int edit_query = 2131230854;

        public static final int end = 2131230859;
        public static final int end_padder = 2131230860;

        public static final int expand_activities_button = 2131230862;

        public static final int expanded_menu = 2131230864;

        public static final int home = 2131230881;
        public static final int homeAsUp = 2131230882;

        public static final int icon = 2131230887;
        public static final int icon_group = 2131230888;
        public static final int ifRoom = 2131230892;
        public static final int image = 2131230893;

        public static final int info = 2131230924;

        /**
         * line1 and line3 hold consecutive values, 2131230949 and 2131230950, so the digit in a
         * name says nothing about its value.
         */
        public static final int line1 = 2131230949;
        public static final int line3 = 2131230950;

        public static final int listMode = 2131230952;

        public static final int list_item = 2131230953;

        public static final int media_actions = 2131230992;

        public static final int middle = 2131230996;

        public static final int multiply = 2131231024;

        public static final int never = 2131231026;
        public static final int none = 2131231028;
        public static final int normal = 2131231029;

        public static final int notification_background = 2131231030;
        public static final int notification_main_column = 2131231031;
        public static final int notification_main_column_container = 2131231032;

        public static final int parentPanel = 2131231040;

        public static final int progress_circular = 2131231060;
        public static final int progress_horizontal = 2131231061;

        public static final int radio = 2131231062;

        /**
         * Blank final like btn_later and btn_rate: code that reads it gets 2131231066 from the
         * static block below at run time, not a copy made at compile time.
         */
        public static final int rating_5_stars;
        public static final int right_icon = 2131231069;
        public static final int right_side = 2131231070;

        public static final int screen = 2131231080;
        public static final int scrollIndicatorDown = 2131231081;
        public static final int scrollIndicatorUp = 2131231082;
        public static final int scrollView = 2131231083;
        public static final int search_badge = 2131231084;
        public static final int search_bar = 2131231085;
        public static final int search_button = 2131231086;
        public static final int search_close_btn = 2131231087;
        public static final int search_edit_frame = 2131231088;
        public static final int search_go_btn = 2131231089;
        public static final int search_mag_icon = 2131231090;
        public static final int search_plate = 2131231091;
        public static final int search_src_text = 2131231092;
        public static final int search_voice_btn = 2131231093;

        public static final int select_dialog_listview = 2131231096;

        public static final int shortcut = 2131231102;
        public static final int showCustom = 2131231103;
        public static final int showHome = 2131231104;
        public static final int showTitle = 2131231105;

        public static final int spacer = 2131231109;
        public static final int split_action_bar = 2131231110;
        public static final int src_atop = 2131231111;
        public static final int src_in = 2131231112;
        public static final int src_over = 2131231113;

        public static final int status_bar_latest_event_content = 2131231119;

        public static final int submenuarrow = 2131231122;
        public static final int submit_area = 2131231123;

        public static final int tabMode = 2131231125;

        public static final int text = 2131231129;
        public static final int text2 = 2131231131;
        public static final int textSpacerNoButtons = 2131231132;
        public static final int textSpacerNoTitle = 2131231133;

        public static final int time = 2131231140;
        public static final int title = 2131231143;
        public static final int titleDividerNoCustom = 2131231144;
        public static final int title_template = 2131231146;
        public static final int top = 2131231152;
        public static final int topPanel = 2131231153;

        public static final int tv_vote = 2131231160;

        /**
         * The values jump by 42 here, from tv_vote at 2131231160 to up at 2131231202.
         */
        public static final int up = 2131231202;

        public static final int useLogo = 2131231204;
        public static final int withText = 2131231219;
        public static final int wrap_content = 2131231220;

        // Assigned here so the values are not compile-time constants.
        static {
            // Each blank final in R2.id is assigned exactly once here: dropping a line or
            // assigning the same field twice does not compile. The three values still keep name
            // order, with 2131230790 and 2131230791 after bottom at 2131230784, and 2131231066
            // after radio at 2131231062 and before right_icon at 2131231069.
            btn_later = 2131230790;
            btn_rate = 2131230791;
            rating_5_stars = 2131231066;
        }
    }
}
