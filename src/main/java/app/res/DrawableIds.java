/*
 * Maps 337 names to distinct int constants, with no methods and no state beyond these values. Each
 * value is a compile-time constant, so Java copies it into every class that reads it, and a
 * changed number reaches those classes only when they are recompiled. The values rise strictly as
 * the names go up in character order, from 2131165190 to 2131165547, and none equals a value in
 * FontIds, MiscIds or StringIds.
 */
package app.res;

/**
 * Declared final so it cannot be subclassed; callers read the fields statically. Since each field
 * is a constant expression it can serve as a case label in a switch, and because no two values are
 * equal, any mix of them can share one switch without a duplicate label.
 */
public final class DrawableIds {
    /**
     * Lowest value in the class. The abc_ run that starts here climbs by one per name through
     * abc_vector_test except where a number is passed over, so the order of these lines matches
     * numeric order.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;

    public static final int abc_action_bar_item_background_material = 2131165191;

    public static final int abc_btn_borderless_material = 2131165192;

    public static final int abc_btn_check_material = 2131165193;

    /**
     * Follows abc_btn_check_material, 2131165193, with 2131165195, so no constant here holds
     * 2131165194; stepping through the values by adding one from the first would land on a number
     * with no name.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;

    public static final int abc_btn_colored_material = 2131165197;

    public static final int abc_btn_default_mtrl_shape = 2131165198;

    public static final int abc_btn_radio_material = 2131165199;

    /**
     * The same single skip recurs here: abc_btn_radio_material is 2131165199 and this is
     * 2131165201, leaving 2131165200 unnamed.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;

    /**
     * The two abc_btn_switch_to_on_mtrl constants sit one apart, 2131165203 and 2131165204,
     * although their suffixes 00001 and 00012 are eleven apart, so the suffix cannot be used to
     * compute a value.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;

    public static final int abc_cab_background_internal_bg = 2131165205;

    public static final int abc_cab_background_top_material = 2131165206;

    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;

    public static final int abc_control_background_material = 2131165208;

    public static final int abc_dialog_material_background = 2131165209;

    public static final int abc_edit_text_material = 2131165210;

    public static final int abc_ic_ab_back_material = 2131165211;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;

    public static final int abc_ic_clear_material = 2131165213;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;

    public static final int abc_ic_go_search_api_material = 2131165215;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;

    public static final int abc_ic_menu_overflow_material = 2131165218;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;

    public static final int abc_ic_search_api_material = 2131165222;

    /**
     * The star constants come in three sizes per kind, and each run of three is consecutive: 16dp,
     * 36dp and 48dp take 2131165223 to 2131165225 for the full star and 2131165226 to 2131165228
     * for the half star.
     */
    public static final int abc_ic_star_black_16dp = 2131165223;

    public static final int abc_ic_star_black_36dp = 2131165224;

    public static final int abc_ic_star_black_48dp = 2131165225;

    public static final int abc_ic_star_half_black_16dp = 2131165226;

    public static final int abc_ic_star_half_black_36dp = 2131165227;

    public static final int abc_ic_star_half_black_48dp = 2131165228;

    public static final int abc_ic_voice_search_api_material = 2131165229;

    /**
     * A _dark name comes before its _light twin and holds the value one lower, here 2131165230
     * against 2131165231; the same holds for the list pressed, transition, disabled and selector
     * pairs below, for example 2131165242 and 2131165243 for the selector pair.
     */
    public static final int abc_item_background_holo_dark = 2131165230;

    public static final int abc_item_background_holo_light = 2131165231;

    public static final int abc_list_divider_material = 2131165232;

    public static final int abc_list_divider_mtrl_alpha = 2131165233;

    public static final int abc_list_focused_holo = 2131165234;

    public static final int abc_list_longpressed_holo = 2131165235;

    public static final int abc_list_pressed_holo_dark = 2131165236;

    public static final int abc_list_pressed_holo_light = 2131165237;

    public static final int abc_list_selector_background_transition_holo_dark = 2131165238;

    public static final int abc_list_selector_background_transition_holo_light = 2131165239;

    public static final int abc_list_selector_disabled_holo_dark = 2131165240;

    public static final int abc_list_selector_disabled_holo_light = 2131165241;

    public static final int abc_list_selector_holo_dark = 2131165242;

    public static final int abc_list_selector_holo_light = 2131165243;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;

    public static final int abc_popup_background_mtrl_mult = 2131165245;

    public static final int abc_ratingbar_indicator_material = 2131165246;

    public static final int abc_ratingbar_material = 2131165247;

    public static final int abc_ratingbar_small_material = 2131165248;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;

    /**
     * The two scrubber to_pressed constants are consecutive, 2131165250 and 2131165251, while
     * their suffixes 000 and 005 differ by five, so again the suffix says nothing about the value.
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;

    public static final int abc_scrubber_track_mtrl_alpha = 2131165253;

    public static final int abc_seekbar_thumb_material = 2131165254;

    public static final int abc_seekbar_tick_mark_material = 2131165255;

    public static final int abc_seekbar_track_material = 2131165256;

    public static final int abc_spinner_mtrl_am_alpha = 2131165257;

    public static final int abc_spinner_textfield_background_material = 2131165258;

    public static final int abc_switch_thumb_material = 2131165259;

    public static final int abc_switch_track_mtrl_alpha = 2131165260;

    public static final int abc_tab_indicator_material = 2131165261;

    public static final int abc_tab_indicator_mtrl_alpha = 2131165262;

    public static final int abc_text_cursor_material = 2131165263;

    /**
     * Six text select handle constants pair left, middle and right with dark and light, taking
     * 2131165264 to 2131165269 in that order with dark first in each pair.
     */
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;

    public static final int abc_text_select_handle_left_mtrl_light = 2131165265;

    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;

    public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;

    public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;

    public static final int abc_text_select_handle_right_mtrl_light = 2131165269;

    public static final int abc_textfield_activated_mtrl_alpha = 2131165270;

    public static final int abc_textfield_default_mtrl_alpha = 2131165271;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;

    public static final int abc_textfield_search_material = 2131165274;

    public static final int abc_vector_test = 2131165275;

    /**
     * abc_vector_test is 2131165275 and this is 2131165277, so 2131165276 is held by no constant;
     * from here the names leave the abc_ prefix but the values keep rising with name order.
     */
    public static final int ad_button_close = 2131165277;

    public static final int add_24_px = 2131165278;

    public static final int app_qrcode = 2131165279;

    public static final int arrow = 2131165280;

    public static final int arrow_back_24_px = 2131165281;

    public static final int arrow_back_choose_px = 2131165282;

    public static final int audio = 2131165283;

    public static final int avd_hide_password = 2131165284;

    public static final int avd_show_password = 2131165285;

    public static final int bluetooth = 2131165286;

    public static final int bound_2 = 2131165287;

    public static final int bound_3 = 2131165288;

    /**
     * The largest skip in the class: bound_3 is 2131165288 and this is 2131165295, so the six
     * numbers 2131165289 through 2131165294 belong to no constant here. The six btn_default
     * holo_dark constants then run without a break to 2131165300.
     */
    public static final int btn_default_disabled_focused_holo_dark = 2131165295;

    public static final int btn_default_disabled_holo_dark = 2131165296;

    public static final int btn_default_focused_holo_dark = 2131165297;

    public static final int btn_default_holo_dark = 2131165298;

    public static final int btn_default_normal_holo_dark = 2131165299;

    public static final int btn_default_pressed_holo_dark = 2131165300;

    /**
     * After btn_default_pressed_holo_dark at 2131165300 the next value is 2131165305, so
     * 2131165301 to 2131165304 have no name here.
     */
    public static final int cancel_illustration = 2131165305;

    public static final int check_box_button = 2131165306;

    public static final int check_box_checked = 2131165307;

    public static final int check_box_unchecked = 2131165308;

    public static final int checkbox_down = 2131165309;

    public static final int checkmark = 2131165310;

    public static final int clear_icon_copy = 2131165311;

    public static final int close_24_px__light = 2131165312;

    /**
     * The nineteen common_ constants start here and run without a break from 2131165313 to
     * 2131165331.
     */
    public static final int common_full_open_on_phone = 2131165313;

    /**
     * The next eighteen names form a grid of icon and text, each in dark, light and disabled
     * forms, with dark and light each split into plain, focused, normal and normal_background in
     * that order; the dark icon group, for example, spans 2131165314 to 2131165317, and the
     * disabled icon sits between dark and light at 2131165318.
     */
    public static final int common_google_signin_btn_icon_dark = 2131165314;

    public static final int common_google_signin_btn_icon_dark_focused = 2131165315;

    public static final int common_google_signin_btn_icon_dark_normal = 2131165316;

    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165317;

    public static final int common_google_signin_btn_icon_disabled = 2131165318;

    public static final int common_google_signin_btn_icon_light = 2131165319;

    public static final int common_google_signin_btn_icon_light_focused = 2131165320;

    public static final int common_google_signin_btn_icon_light_normal = 2131165321;

    public static final int common_google_signin_btn_icon_light_normal_background = 2131165322;

    public static final int common_google_signin_btn_text_dark = 2131165323;

    public static final int common_google_signin_btn_text_dark_focused = 2131165324;

    public static final int common_google_signin_btn_text_dark_normal = 2131165325;

    public static final int common_google_signin_btn_text_dark_normal_background = 2131165326;

    public static final int common_google_signin_btn_text_disabled = 2131165327;

    public static final int common_google_signin_btn_text_light = 2131165328;

    public static final int common_google_signin_btn_text_light_focused = 2131165329;

    public static final int common_google_signin_btn_text_light_normal = 2131165330;

    public static final int common_google_signin_btn_text_light_normal_background = 2131165331;

    public static final int connecting_arrow = 2131165332;

    public static final int create_folder_edittext_bottom = 2131165333;

    public static final int default_video = 2131165334;

    public static final int design_bottom_navigation_item_background = 2131165335;

    public static final int design_fab_background = 2131165336;

    public static final int design_ic_visibility = 2131165337;

    public static final int design_ic_visibility_off = 2131165338;

    public static final int design_password_eye = 2131165339;

    public static final int design_snackbar_background = 2131165340;

    public static final int down_arrows = 2131165341;

    public static final int empty_no_recommendation = 2131165342;

    public static final int fc_file = 2131165343;

    public static final int fc_folder = 2131165344;

    public static final int file_item_selector = 2131165345;

    public static final int folder = 2131165346;

    public static final int folder_1 = 2131165347;

    public static final int folder_back = 2131165348;

    public static final int folder_disable = 2131165349;

    /**
     * Its counterpart without a suffix, folder_disable, is one lower at 2131165349, and there is
     * no folder_disable__dark, so building the other name by swapping __light for __dark finds no
     * constant.
     */
    public static final int folder_disable__light = 2131165350;

    public static final int googleg_disabled_color_18 = 2131165351;

    public static final int googleg_standard_color_18 = 2131165352;

    public static final int green = 2131165353;

    public static final int group = 2131165354;

    public static final int group_2 = 2131165355;

    public static final int group_6 = 2131165356;

    public static final int history_down_arrow = 2131165357;

    public static final int history_group = 2131165358;

    public static final int history_more = 2131165359;

    public static final int history_receiver_icon = 2131165360;

    public static final int hotspot = 2131165361;

    public static final int hotspot_copy = 2131165362;

    public static final int ic_chevron_right = 2131165363;

    public static final int ic_close = 2131165364;

    public static final int ic_device_24dp = 2131165365;

    public static final int ic_file_24dp = 2131165366;

    /**
     * ic_file_24dp is 2131165366 and this is 2131165369, so 2131165367 and 2131165368 are unnamed.
     */
    public static final int ic_keyboard_arrow_left_24dp = 2131165369;

    public static final int ic_launcher_background = 2131165370;

    /**
     * ic_launcher_background is 2131165370 and this is 2131165372, leaving 2131165371 without a
     * name.
     */
    public static final int ic_mail_24dp = 2131165372;

    public static final int ic_menu_camera = 2131165373;

    public static final int ic_menu_gallery = 2131165374;

    public static final int ic_menu_manage = 2131165375;

    public static final int ic_menu_send = 2131165376;

    public static final int ic_menu_share = 2131165377;

    public static final int ic_menu_slideshow = 2131165378;

    public static final int ic_more_vert_4dp = 2131165379;

    public static final int ic_mtrl_chip_checked_black = 2131165380;

    public static final int ic_mtrl_chip_checked_circle = 2131165381;

    public static final int ic_mtrl_chip_close_circle = 2131165382;

    /**
     * Jumps from ic_mtrl_chip_close_circle at 2131165382 to 2131165384, so 2131165383 has no
     * constant here.
     */
    public static final int ic_person_outline_24dp = 2131165384;

    public static final int ic_phone_24dp = 2131165385;

    public static final int ic_search_black_24dp = 2131165386;

    /**
     * Jumps from ic_search_black_24dp at 2131165386 to 2131165389, skipping two numbers.
     */
    public static final int ic_storage_24dp = 2131165389;

    public static final int ic_sync_24dp = 2131165390;

    public static final int ic_thumbnail_play = 2131165391;

    public static final int icn_avatar_1 = 2131165392;

    public static final int icn_back__light = 2131165393;

    public static final int icn_loader = 2131165394;

    public static final int icn_transfer = 2131165395;

    public static final int icon_alert = 2131165396;

    /**
     * Here the __dark suffix sits on the later, higher value: icon_alert is 2131165396 and
     * icon_alert__dark 2131165397, and icon_check and icon_check__dark follow the same pattern at
     * 2131165398 and 2131165399, the opposite of the mxskin__ pairs below where __dark is the
     * lower one.
     */
    public static final int icon_alert__dark = 2131165397;

    public static final int icon_check = 2131165398;

    public static final int icon_check__dark = 2131165399;

    public static final int icon_error = 2131165400;

    public static final int icon_file = 2131165401;

    public static final int icon_share_file = 2131165402;

    public static final int image_type_border = 2131165403;

    public static final int less_arrow = 2131165404;

    public static final int location = 2131165405;

    public static final int met_ic_clear = 2131165406;

    public static final int more_vert_24_px = 2131165407;

    public static final int mtrl_snackbar_background = 2131165408;

    public static final int mtrl_tabs_default_indicator = 2131165409;

    public static final int mx_share = 2131165410;

    public static final int mx_share_logo = 2131165411;

    public static final int mxshare_qrcode_bg = 2131165412;

    public static final int mxshare_state_circle_bg = 2131165413;

    public static final int mxshare_tip_circle_bg = 2131165414;

    /**
     * The 72 mxskin__ constants form 36 pairs whose names differ only in a trailing __dark or
     * __light. In every pair __dark comes first and __light is exactly one higher, as 2131165415
     * and 2131165416 here, because __dark sorts before __light; any code that turned one member of
     * a pair into the other by adding or subtracting one would depend on this holding for every
     * pair.
     */
    public static final int mxskin__account_watch_history_empty_state__dark = 2131165415;

    public static final int mxskin__account_watch_history_empty_state__light = 2131165416;

    public static final int mxskin__action_bottom_item_bg__dark = 2131165417;

    public static final int mxskin__action_bottom_item_bg__light = 2131165418;

    public static final int mxskin__action_switch_bg__dark = 2131165419;

    public static final int mxskin__action_switch_bg__light = 2131165420;

    public static final int mxskin__action_user_bg__dark = 2131165421;

    public static final int mxskin__action_user_bg__light = 2131165422;

    public static final int mxskin__bottom_background__dark = 2131165423;

    public static final int mxskin__bottom_background__light = 2131165424;

    public static final int mxskin__button_play__dark = 2131165425;

    public static final int mxskin__button_play__light = 2131165426;

    public static final int mxskin__choose_apk_border__dark = 2131165427;

    public static final int mxskin__choose_apk_border__light = 2131165428;

    public static final int mxskin__choose_create_folder_btn__dark = 2131165429;

    public static final int mxskin__choose_create_folder_btn__light = 2131165430;

    public static final int mxskin__choose_file_empty__dark = 2131165431;

    public static final int mxskin__choose_file_empty__light = 2131165432;

    public static final int mxskin__choose_image_shape__dark = 2131165433;

    public static final int mxskin__choose_image_shape__light = 2131165434;

    public static final int mxskin__choose_image_shape_top1__dark = 2131165435;

    public static final int mxskin__choose_image_shape_top1__light = 2131165436;

    public static final int mxskin__choose_path_menu__dark = 2131165437;

    public static final int mxskin__choose_path_menu__light = 2131165438;

    public static final int mxskin__folder__dark = 2131165439;

    public static final int mxskin__folder__light = 2131165440;

    public static final int mxskin__hand_gesture__dark = 2131165441;

    public static final int mxskin__hand_gesture__light = 2131165442;

    public static final int mxskin__ic_download_downloading__dark = 2131165443;

    public static final int mxskin__ic_download_downloading__light = 2131165444;

    /**
     * The only skip inside the mxskin__ run: the downloading pair ends at 2131165444 and this pair
     * starts at 2131165447, so 2131165445 and 2131165446 are unnamed, yet each pair on either side
     * stays adjacent.
     */
    public static final int mxskin__ic_filter_no_result__dark = 2131165447;

    public static final int mxskin__ic_filter_no_result__light = 2131165448;

    public static final int mxskin__ic_folder__dark = 2131165449;

    public static final int mxskin__ic_folder__light = 2131165450;

    public static final int mxskin__icon_done__dark = 2131165451;

    public static final int mxskin__icon_done__light = 2131165452;

    public static final int mxskin__select_bg__dark = 2131165453;

    public static final int mxskin__select_bg__light = 2131165454;

    public static final int mxskin__select_clear_rectangle__dark = 2131165455;

    public static final int mxskin__select_clear_rectangle__light = 2131165456;

    public static final int mxskin__setting_choose_path_bubble__dark = 2131165457;

    public static final int mxskin__setting_choose_path_bubble__light = 2131165458;

    public static final int mxskin__shape_circle__dark = 2131165459;

    public static final int mxskin__shape_circle__light = 2131165460;

    public static final int mxskin__shape_corner__dark = 2131165461;

    public static final int mxskin__shape_corner__light = 2131165462;

    public static final int mxskin__shape_corner_background__dark = 2131165463;

    public static final int mxskin__shape_corner_background__light = 2131165464;

    public static final int mxskin__shape_corner_disable__dark = 2131165465;

    public static final int mxskin__shape_corner_disable__light = 2131165466;

    public static final int mxskin__shape_corner_down_4dp__dark = 2131165467;

    public static final int mxskin__shape_corner_down_4dp__light = 2131165468;

    public static final int mxskin__shape_corner_none__dark = 2131165469;

    public static final int mxskin__shape_corner_none__light = 2131165470;

    public static final int mxskin__shape_corner_up_4dp__dark = 2131165471;

    public static final int mxskin__shape_corner_up_4dp__light = 2131165472;

    public static final int mxskin__shape_corner_up__dark = 2131165473;

    public static final int mxskin__shape_corner_up__light = 2131165474;

    public static final int mxskin__shape_corner_up_no_stroke__dark = 2131165475;

    public static final int mxskin__shape_corner_up_no_stroke__light = 2131165476;

    public static final int mxskin__shape_corner_white__dark = 2131165477;

    public static final int mxskin__shape_corner_white__light = 2131165478;

    public static final int mxskin__shape_corner_white_has_stroke__dark = 2131165479;

    public static final int mxskin__shape_corner_white_has_stroke__light = 2131165480;

    public static final int mxskin__shape_corner_white_no_stroke__dark = 2131165481;

    public static final int mxskin__shape_corner_white_no_stroke__light = 2131165482;

    public static final int mxskin__shape_rectangle__dark = 2131165483;

    public static final int mxskin__shape_rectangle__light = 2131165484;

    public static final int mxskin__transfer_activity_bg__dark = 2131165485;

    public static final int mxskin__transfer_activity_bg__light = 2131165486;

    public static final int mxskin__view_all_horizontal__dark = 2131165487;

    public static final int mxskin__view_all_horizontal__light = 2131165488;

    /**
     * Follows the last mxskin__ pair at 2131165488 with no skip; from here to the end of the class
     * every value is exactly one more than the one before.
     */
    public static final int navigation_empty_icon = 2131165489;

    /**
     * The twelve notification and notify constants run consecutively from 2131165490 to
     * 2131165501.
     */
    public static final int notification_action_background = 2131165490;

    public static final int notification_bg = 2131165491;

    public static final int notification_bg_low = 2131165492;

    public static final int notification_bg_low_normal = 2131165493;

    public static final int notification_bg_low_pressed = 2131165494;

    public static final int notification_bg_normal = 2131165495;

    public static final int notification_bg_normal_pressed = 2131165496;

    public static final int notification_icon_background = 2131165497;

    public static final int notification_template_icon_bg = 2131165498;

    public static final int notification_template_icon_low_bg = 2131165499;

    public static final int notification_tile_bg = 2131165500;

    public static final int notify_panel_notification_icon_bg = 2131165501;

    public static final int pink = 2131165502;

    public static final int playdetail_button_bg = 2131165503;

    public static final int progressbar_color = 2131165504;

    public static final int purple = 2131165505;

    public static final int retry = 2131165506;

    public static final int round_box = 2131165507;

    public static final int scan_icon = 2131165508;

    public static final int scan_light = 2131165509;

    public static final int select_image_item = 2131165510;

    /**
     * The eight selector_ constants are consecutive, 2131165511 to 2131165518;
     * selector_home_text_view_big follows selector_home_text_view because a longer name with the
     * same start sorts after it.
     */
    public static final int selector_avator_view = 2131165511;

    public static final int selector_bottom_text_common = 2131165512;

    public static final int selector_bottom_text_next = 2131165513;

    public static final int selector_choose_apk_item_check = 2131165514;

    public static final int selector_default_view = 2131165515;

    public static final int selector_home_text_view = 2131165516;

    public static final int selector_home_text_view_big = 2131165517;

    public static final int selector_main_button = 2131165518;

    public static final int setting_more = 2131165519;

    public static final int shadow_down = 2131165520;

    public static final int shadow_gradient = 2131165521;

    public static final int shape_bottom_text_unenable = 2131165522;

    public static final int shape_corner = 2131165523;

    public static final int shape_corner_disable = 2131165524;

    public static final int shape_corners_default_media_coverr = 2131165525;

    public static final int shape_list_head_pics = 2131165526;

    public static final int shape_list_item_corners = 2131165527;

    public static final int shape_main_button = 2131165528;

    public static final int shape_main_edit = 2131165529;

    public static final int shape_main_imageview = 2131165530;

    public static final int shape_main_title = 2131165531;

    public static final int shape_rectangle = 2131165532;

    public static final int shape_rectangle_black = 2131165533;

    public static final int side_nav_bar = 2131165534;

    public static final int spinner_background_material2 = 2131165535;

    public static final int tip_new_bg = 2131165536;

    /**
     * tooltip_frame_dark and tooltip_frame_light keep the dark-before-light order, at 2131165537
     * and 2131165538.
     */
    public static final int tooltip_frame_dark = 2131165537;

    public static final int tooltip_frame_light = 2131165538;

    public static final int up_arrows = 2131165539;

    public static final int uponelevel = 2131165540;

    public static final int video = 2131165541;

    public static final int view_more = 2131165542;

    public static final int white_ripple = 2131165543;

    public static final int wifi = 2131165544;

    public static final int wifi_24_px = 2131165545;

    public static final int wifi_icon = 2131165546;

    /**
     * Highest value in the class, 2131165547. The 337 constants span 358 numbers from 2131165190,
     * so 21 numbers in that span are held by no constant.
     */
    public static final int yellow = 2131165547;
}
