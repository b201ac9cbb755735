/*
 * Maps string resource names to the int identifiers that Android resource lookups take. Code
 * passes a field such as confirm to a call like Context.getString or TextView.setText(int), and
 * the platform returns the text for the current device configuration. The class holds no state and
 * no logic: every member is a public static final int, and the private constructor keeps instances
 * from being made, so reading constants is its only use. Values rise strictly in the same order as
 * the names, which are sorted by raw character code. Because the fields are compile-time
 * constants, javac copies their values into each class that reads them, so a changed value reaches
 * callers only when those callers are recompiled.
 */
package com.fenvanor.config;

/**
 * Declared final so nothing can extend it; with the private constructor at the end, the class
 * serves only as a namespace for the IDs. It is read by its full name, as in R$string.confirm, and
 * each value must match the entry the resource table gives that name, or a lookup will return
 * another string or throw Resources.NotFoundException.
 */
public final class R$string {
    /**
     * Holds 2131886080, the first and lowest value in the class. Names starting with a capital
     * sort before every lowercase name because ordering is by character code ('L' is 76, 'R' is
     * 82, 'a' is 97). That is why Language_priority and the Report_ names head the class instead
     * of sitting among the l and r names.
     */
    public static final int Language_priority = 2131886080;

    /**
     * Holds 2131886082, two above Language_priority's 2131886080, so values ascend but need not be
     * contiguous. Code must read the named field and never derive one ID by adding an offset to
     * another.
     */
    public static final int Report_3_count = 2131886082;

    public static final int Report_Dynamic = 2131886083;

    public static final int Report_Please_fill_in_a_detailed = 2131886084;

    public static final int Report_Please_select_a_reason = 2131886085;

    public static final int Report_Submit = 2131886086;

    public static final int Report_language = 2131886087;

    public static final int Report_tag = 2131886088;

    /**
     * The abc_ run is contiguous: 2131886089 through 2131886115 gives 27 values for 27 names
     * (2131886115 - 2131886089 + 1 = 27). No unused number lies between any two neighbours here,
     * so a value for a name inside this run cannot be picked by hand.
     */
    public static final int abc_action_bar_home_description = 2131886089;

    public static final int abc_action_bar_up_description = 2131886090;

    public static final int abc_action_menu_overflow_description = 2131886091;

    public static final int abc_action_mode_done = 2131886092;

    public static final int abc_activity_chooser_view_see_all = 2131886093;

    public static final int abc_activitychooserview_choose_application = 2131886094;

    /**
     * abc_capital_off (2131886095) and abc_capital_on (2131886096) sit next to each other only
     * because "off" and "on" sort together. Their adjacent numbers mean nothing to code that picks
     * one of the two.
     */
    public static final int abc_capital_off = 2131886095;

    public static final int abc_capital_on = 2131886096;

    public static final int abc_menu_alt_shortcut_label = 2131886097;

    public static final int abc_menu_ctrl_shortcut_label = 2131886098;

    public static final int abc_menu_delete_shortcut_label = 2131886099;

    public static final int abc_menu_enter_shortcut_label = 2131886100;

    public static final int abc_menu_function_shortcut_label = 2131886101;

    public static final int abc_menu_meta_shortcut_label = 2131886102;

    public static final int abc_menu_shift_shortcut_label = 2131886103;

    public static final int abc_menu_space_shortcut_label = 2131886104;

    public static final int abc_menu_sym_shortcut_label = 2131886105;

    public static final int abc_prepend_shortcut_label = 2131886106;

    public static final int abc_search_hint = 2131886107;

    public static final int abc_searchview_description_clear = 2131886108;

    public static final int abc_searchview_description_query = 2131886109;

    public static final int abc_searchview_description_search = 2131886110;

    public static final int abc_searchview_description_submit = 2131886111;

    public static final int abc_searchview_description_voice = 2131886112;

    public static final int abc_shareactionprovider_share_with = 2131886113;

    public static final int abc_shareactionprovider_share_with_application = 2131886114;

    public static final int abc_toolbar_collapse_description = 2131886115;

    /**
     * add_blacklist (2131886116) sorts before androidx_startup (2131886119) because 'd' precedes
     * 'n'. Its counterpart by name, remove_blacklist, holds 2131887403, 1287 higher, so related
     * names can lie far apart in both position and value.
     */
    public static final int add_blacklist = 2131886116;

    public static final int androidx_startup = 2131886119;

    public static final int app_name = 2131886120;

    public static final int appbar_scrolling_view_behavior = 2131886121;

    /**
     * The aweme_ run is contiguous from 2131886123 to 2131886136, 14 names for 14 values. The
     * aweme_open_ssl_ names follow the aweme_open_network_ ones because 's' sorts after 'n'.
     */
    public static final int aweme_loading = 2131886123;

    public static final int aweme_open_error_tips_cancel = 2131886124;

    public static final int aweme_open_network_error_confirm = 2131886125;

    public static final int aweme_open_network_error_tips = 2131886126;

    public static final int aweme_open_network_error_title = 2131886127;

    public static final int aweme_open_ssl_cancel = 2131886128;

    public static final int aweme_open_ssl_continue = 2131886129;

    public static final int aweme_open_ssl_error = 2131886130;

    public static final int aweme_open_ssl_expired = 2131886131;

    public static final int aweme_open_ssl_mismatched = 2131886132;

    public static final int aweme_open_ssl_notyetvalid = 2131886133;

    public static final int aweme_open_ssl_ok = 2131886134;

    public static final int aweme_open_ssl_untrusted = 2131886135;

    public static final int aweme_open_ssl_warning = 2131886136;

    /**
     * Holds 2131886144, eight above the 2131886136 of aweme_open_ssl_warning just before it. This
     * shows again that neighbouring fields can differ by more than one.
     */
    public static final int banner_adapter_null_error = 2131886144;

    public static final int bar_string_placeholder = 2131886145;

    /**
     * Within base_, names starting with a capital (base_AliPay to base_Your_avatar_failed,
     * 2131886146 to 2131886151) come before base_album_selection at 2131886152, because 'Y' (89)
     * sorts below 'a' (97). The base_ run is contiguous for 65 values, ending at base_winnow with
     * 2131886210.
     */
    public static final int base_AliPay = 2131886146;

    public static final int base_Notice = 2131886147;

    public static final int base_Payment = 2131886148;

    public static final int base_Recharge = 2131886149;

    public static final int base_WeChatPay = 2131886150;

    public static final int base_Your_avatar_failed = 2131886151;

    public static final int base_album_selection = 2131886152;

    public static final int base_cancel = 2131886153;

    public static final int base_care_ing = 2131886154;

    public static final int base_chat_lock_func_tips = 2131886155;

    public static final int base_coin_RMB = 2131886156;

    public static final int base_coin_Taiwan = 2131886157;

    public static final int base_coin_USA = 2131886158;

    public static final int base_coin_Vietnam = 2131886159;

    /**
     * base_day_ago (2131886160), base_hour_ago (2131886168) and base_minute_ago (2131886185) are
     * spread apart by the sort order. Their numbers imply no relation or ordering of meaning
     * between them.
     */
    public static final int base_day_ago = 2131886160;

    public static final int base_dialogues = 2131886161;

    public static final int base_eye_Message = 2131886162;

    public static final int base_eye_view = 2131886163;

    public static final int base_first_charge_gift_package = 2131886164;

    public static final int base_free_tips = 2131886165;

    public static final int base_gold_Lack_of_diamonds = 2131886166;

    public static final int base_hot = 2131886167;

    public static final int base_hour_ago = 2131886168;

    public static final int base_improve_your_profile_page = 2131886169;

    public static final int base_join_promoter = 2131886170;

    public static final int base_just_recommended = 2131886171;

    public static final int base_know_more = 2131886172;

    public static final int base_live_photo = 2131886173;

    public static final int base_match_back = 2131886174;

    public static final int base_match_call_line = 2131886175;

    public static final int base_match_call_record = 2131886176;

    public static final int base_match_call_record_time = 2131886177;

    /**
     * base_match_des1 to base_match_des3 hold 2131886178 to 2131886180. A trailing digit sorts by
     * character, so a name ending in des10 would fall between des1 and des2, not after des3.
     */
    public static final int base_match_des1 = 2131886178;

    public static final int base_match_des2 = 2131886179;

    public static final int base_match_des3 = 2131886180;

    public static final int base_match_find = 2131886181;

    public static final int base_match_quick = 2131886182;

    public static final int base_mine_group_vip_des = 2131886183;

    public static final int base_mine_vip_des = 2131886184;

    public static final int base_minute_ago = 2131886185;

    public static final int base_mom_care = 2131886186;

    public static final int base_mom_like_me = 2131886187;

    public static final int base_mom_me_like = 2131886188;

    public static final int base_mom_vistor = 2131886189;

    /**
     * base_moments_msg_count holds 2131886190, and other count-named entries such as fans_count
     * and Report_3_count sit elsewhere. Whether any string takes format arguments is fixed in the
     * resource text, not here, so callers must match it there.
     */
    public static final int base_moments_msg_count = 2131886190;

    public static final int base_new_refresh_story = 2131886191;

    public static final int base_no_google_play = 2131886192;

    public static final int base_not_promoter_yet = 2131886193;

    public static final int base_pay_agree = 2131886194;

    public static final int base_pay_deal = 2131886195;

    public static final int base_pay_des = 2131886196;

    public static final int base_pay_diamond_count = 2131886197;

    public static final int base_pay_fail_des = 2131886198;

    public static final int base_photo = 2131886199;

    public static final int base_post_tip = 2131886200;

    public static final int base_recharge_count = 2131886201;

    public static final int base_recharge_pay = 2131886202;

    public static final int base_recharge_tip_des = 2131886203;

    public static final int base_recharge_tip_des2 = 2131886204;

    public static final int base_redeemend = 2131886205;

    public static final int base_sign_in_des = 2131886206;

    public static final int base_sure = 2131886207;

    public static final int base_to_follow = 2131886208;

    public static final int base_vip_over_tip = 2131886209;

    public static final int base_winnow = 2131886210;

    /**
     * Every base_ name sorts before every basepopup_ name because '_' (95) is below 'p' (112). The
     * last base_ value, 2131886210, is therefore followed directly by 2131886211, and the
     * basepopup_ run continues without a break to 2131886219.
     */
    public static final int basepopup_error_decorview = 2131886211;

    public static final int basepopup_error_destroyed = 2131886212;

    public static final int basepopup_error_non_act_context = 2131886213;

    public static final int basepopup_error_thread = 2131886214;

    public static final int basepopup_has_been_shown = 2131886215;

    public static final int basepopup_host = 2131886216;

    public static final int basepopup_shown_successful = 2131886217;

    public static final int basepopup_window_not_prepare = 2131886218;

    public static final int basepopup_window_prepared = 2131886219;

    /**
     * Holds 2131886249, 30 above basepopup_window_prepared's 2131886219. The file's order follows
     * names alone, so closeness in the file says nothing about closeness in value.
     */
    public static final int bind_mobile_number = 2131886249;

    public static final int binding_phone_tips = 2131886250;

    public static final int blacklist_msg = 2131886251;

    public static final int blacklist_title = 2131886252;

    public static final int bottom_sheet_behavior = 2131886254;

    public static final int bottomsheet_action_expand_halfway = 2131886255;

    /**
     * The four brvah_ names hold 2131886256 to 2131886259 in a row. brvah_loading sorts last
     * because "loading" extends "load" and 'i' (105) follows '_' (95).
     */
    public static final int brvah_load_complete = 2131886256;

    public static final int brvah_load_end = 2131886257;

    public static final int brvah_load_failed = 2131886258;

    public static final int brvah_loading = 2131886259;

    public static final int cancel_cancel = 2131886261;

    public static final int cancel_follow_success = 2131886262;

    public static final int cancel_like = 2131886263;

    public static final int character_counter_content_description = 2131886264;

    public static final int character_counter_overflowed_content_description = 2131886265;

    public static final int character_counter_pattern = 2131886266;

    /**
     * The chat_ entries are widely spaced: 2131886285, 2131886307, 2131886361, 2131886508 and
     * 2131886522, steps of 22, 54, 147 and 14. Code should never iterate across a prefix by
     * counting up from its first ID.
     */
    public static final int chat_call_permission_denied = 2131886285;

    public static final int chat_camera_permission_denied = 2131886307;

    public static final int chat_hi = 2131886361;

    public static final int chat_storage_permission_denied = 2131886508;

    public static final int chat_to_settings = 2131886522;

    /**
     * chip_text holds 2131886550, 28 above chat_to_settings. It still sorts after it, since "chi"
     * follows "cha".
     */
    public static final int chip_text = 2131886550;

    public static final int clear_text_end_icon_content_description = 2131886551;

    /**
     * The com_facebook_ run is contiguous, 2131886553 to 2131886575, with 23 names for 23 values.
     * com_ sorts before comm_ because '_' (95) is below 'm' (109).
     */
    public static final int com_facebook_device_auth_instructions = 2131886553;

    public static final int com_facebook_image_download_unknown_error = 2131886554;

    public static final int com_facebook_internet_permission_error_message = 2131886555;

    public static final int com_facebook_internet_permission_error_title = 2131886556;

    public static final int com_facebook_like_button_liked = 2131886557;

    public static final int com_facebook_like_button_not_liked = 2131886558;

    public static final int com_facebook_loading = 2131886559;

    public static final int com_facebook_loginview_cancel_action = 2131886560;

    public static final int com_facebook_loginview_log_in_button = 2131886561;

    public static final int com_facebook_loginview_log_in_button_continue = 2131886562;

    public static final int com_facebook_loginview_log_in_button_long = 2131886563;

    public static final int com_facebook_loginview_log_out_action = 2131886564;

    public static final int com_facebook_loginview_log_out_button = 2131886565;

    public static final int com_facebook_loginview_logged_in_as = 2131886566;

    public static final int com_facebook_loginview_logged_in_using_facebook = 2131886567;

    public static final int com_facebook_send_button_text = 2131886568;

    public static final int com_facebook_share_button_text = 2131886569;

    public static final int com_facebook_smart_device_instructions = 2131886570;

    public static final int com_facebook_smart_device_instructions_or = 2131886571;

    public static final int com_facebook_smart_login_confirmation_cancel = 2131886572;

    public static final int com_facebook_smart_login_confirmation_continue_as = 2131886573;

    public static final int com_facebook_smart_login_confirmation_title = 2131886574;

    public static final int com_facebook_tooltip_default = 2131886575;

    /**
     * Every comm_ name precedes every common_ name because '_' (95) is below 'o' (111). comm_tips
     * ends at 2131886584 and common_cn_code follows at 2131886585.
     */
    public static final int comm_Ads = 2131886576;

    public static final int comm_Kids = 2131886577;

    public static final int comm_Photo_guidelines = 2131886578;

    public static final int comm_Religion = 2131886579;

    public static final int comm_Sexual_Content = 2131886580;

    public static final int comm_charge_user_tips = 2131886581;

    public static final int comm_every_day_say_hi = 2131886582;

    public static final int comm_pay_fail_tips = 2131886583;

    public static final int comm_tips = 2131886584;

    /**
     * Each region pair common_cn_, common_hk_, common_macao_, common_tw_, common_vit_ has its
     * _code entry one below its _name entry (for example 2131886585 and 2131886586), because
     * "code" sorts before "name". The pairs are split apart wherever other common_ names fall
     * between them alphabetically.
     */
    public static final int common_cn_code = 2131886585;

    public static final int common_cn_name = 2131886586;

    /**
     * The common_google_play_services_ entries run from 2131886587 to 2131886601 within the
     * contiguous common_ block. That block holds 29 values ending at common_vit_name, 2131886613.
     */
    public static final int common_google_play_services_enable_button = 2131886587;

    public static final int common_google_play_services_enable_text = 2131886588;

    public static final int common_google_play_services_enable_title = 2131886589;

    public static final int common_google_play_services_install_button = 2131886590;

    public static final int common_google_play_services_install_text = 2131886591;

    public static final int common_google_play_services_install_title = 2131886592;

    public static final int common_google_play_services_notification_channel_name = 2131886593;

    public static final int common_google_play_services_notification_ticker = 2131886594;

    public static final int common_google_play_services_unknown_issue = 2131886595;

    public static final int common_google_play_services_unsupported_text = 2131886596;

    public static final int common_google_play_services_update_button = 2131886597;

    public static final int common_google_play_services_update_text = 2131886598;

    public static final int common_google_play_services_update_title = 2131886599;

    public static final int common_google_play_services_updating_text = 2131886600;

    public static final int common_google_play_services_wear_update_text = 2131886601;

    public static final int common_hk_code = 2131886602;

    public static final int common_hk_name = 2131886603;

    public static final int common_macao_code = 2131886604;

    public static final int common_macao_name = 2131886605;

    public static final int common_no_data_hint = 2131886606;

    public static final int common_open_on_phone = 2131886607;

    public static final int common_signin_button_text = 2131886608;

    public static final int common_signin_button_text_long = 2131886609;

    public static final int common_tw_code = 2131886610;

    public static final int common_tw_name = 2131886611;

    public static final int common_vit_code = 2131886612;

    public static final int common_vit_name = 2131886613;

    /**
     * confirm holds 2131886614, directly after common_vit_name. It is one of the few names here
     * with no underscore-separated prefix.
     */
    public static final int confirm = 2131886614;

    /**
     * The detail_ values are 2131886619, 2131886623, 2131886624 and 2131886625. The first step is
     * four and the rest are one, so even a small prefix can break a run.
     */
    public static final int detail_care = 2131886619;

    public static final int detail_like = 2131886623;

    public static final int detail_liked = 2131886624;

    public static final int detail_report = 2131886625;

    /**
     * edit_under_review (2131886628) and error_icon_content_description (2131886629) are adjacent
     * in value. They sort by "ed" before "er".
     */
    public static final int edit_under_review = 2131886628;

    public static final int error_icon_content_description = 2131886629;

    /**
     * The exo_ run is the second longest contiguous block here: 53 values from 2131886630 to
     * 2131886682. The exo_controls_, exo_download_, exo_item_ and exo_track_ subgroups follow one
     * another with no break.
     */
    public static final int exo_controls_cc_disabled_description = 2131886630;

    public static final int exo_controls_cc_enabled_description = 2131886631;

    public static final int exo_controls_custom_playback_speed = 2131886632;

    public static final int exo_controls_fastforward_description = 2131886633;

    public static final int exo_controls_fullscreen_enter_description = 2131886634;

    public static final int exo_controls_fullscreen_exit_description = 2131886635;

    public static final int exo_controls_hide = 2131886636;

    public static final int exo_controls_next_description = 2131886637;

    public static final int exo_controls_overflow_hide_description = 2131886638;

    public static final int exo_controls_overflow_show_description = 2131886639;

    public static final int exo_controls_pause_description = 2131886640;

    public static final int exo_controls_play_description = 2131886641;

    public static final int exo_controls_playback_speed = 2131886642;

    public static final int exo_controls_previous_description = 2131886643;

    public static final int exo_controls_repeat_all_description = 2131886644;

    public static final int exo_controls_repeat_off_description = 2131886645;

    public static final int exo_controls_repeat_one_description = 2131886646;

    public static final int exo_controls_rewind_description = 2131886647;

    public static final int exo_controls_seek_bar_description = 2131886648;

    public static final int exo_controls_settings_description = 2131886649;

    public static final int exo_controls_show = 2131886650;

    public static final int exo_controls_shuffle_off_description = 2131886651;

    public static final int exo_controls_shuffle_on_description = 2131886652;

    public static final int exo_controls_stop_description = 2131886653;

    public static final int exo_controls_time_placeholder = 2131886654;

    public static final int exo_controls_vr_description = 2131886655;

    public static final int exo_download_completed = 2131886656;

    public static final int exo_download_description = 2131886657;

    public static final int exo_download_downloading = 2131886658;

    public static final int exo_download_failed = 2131886659;

    public static final int exo_download_notification_channel_name = 2131886660;

    public static final int exo_download_paused = 2131886661;

    public static final int exo_download_paused_for_network = 2131886662;

    public static final int exo_download_paused_for_wifi = 2131886663;

    public static final int exo_download_removing = 2131886664;

    public static final int exo_item_list = 2131886665;

    public static final int exo_track_bitrate = 2131886666;

    public static final int exo_track_mono = 2131886667;

    public static final int exo_track_resolution = 2131886668;

    public static final int exo_track_role_alternate = 2131886669;

    public static final int exo_track_role_closed_captions = 2131886670;

    public static final int exo_track_role_commentary = 2131886671;

    public static final int exo_track_role_supplementary = 2131886672;

    public static final int exo_track_selection_auto = 2131886673;

    public static final int exo_track_selection_none = 2131886674;

    public static final int exo_track_selection_title_audio = 2131886675;

    public static final int exo_track_selection_title_text = 2131886676;

    public static final int exo_track_selection_title_video = 2131886677;

    public static final int exo_track_stereo = 2131886678;

    public static final int exo_track_surround = 2131886679;

    /**
     * exo_track_surround_5_point_1 (2131886680) precedes exo_track_surround_7_point_1 (2131886681)
     * by digit order. It comes after plain exo_track_surround (2131886679) because that name is a
     * prefix of both.
     */
    public static final int exo_track_surround_5_point_1 = 2131886680;

    public static final int exo_track_surround_7_point_1 = 2131886681;

    public static final int exo_track_unknown = 2131886682;

    public static final int exposed_dropdown_menu_content_description = 2131886683;

    public static final int fab_transformation_scrim_behavior = 2131886684;

    public static final int fab_transformation_sheet_behavior = 2131886685;

    /**
     * fans_count holds 2131886687, and fcm_2_args, fcm_fallback_notification_channel_label and
     * fcm_no_args follow at 2131886688 to 2131886690. fcm_2_args leads its group because '2' (50)
     * sorts below every letter.
     */
    public static final int fans_count = 2131886687;

    public static final int fcm_2_args = 2131886688;

    public static final int fcm_fallback_notification_channel_label = 2131886689;

    public static final int fcm_no_args = 2131886690;

    /**
     * female holds 2131886691, while male sits much later at 2131886889, 198 higher. Paired
     * choices are never adjacent just because they belong together.
     */
    public static final int female = 2131886691;

    /**
     * follow_success holds 2131886700. The related cancel_follow_success sits at 2131886262, and
     * the two are reached only through their names.
     */
    public static final int follow_success = 2131886700;

    public static final int guide_1 = 2131886716;

    public static final int hide_bottom_view_on_scroll_behavior = 2131886721;

    /**
     * The home_ values are 2131886723, 2131886730, 2131886739, 2131886741, 2131886744 and
     * 2131886745. Only the last two are consecutive.
     */
    public static final int home_become_a_vip = 2131886723;

    public static final int home_guide_ok = 2131886730;

    public static final int home_online_title = 2131886739;

    public static final int home_recs_title = 2131886741;

    public static final int home_unlock_area_flag = 2131886744;

    public static final int home_unlock_vip_gift_flag = 2131886745;

    public static final int icon_content_description = 2131886748;

    public static final int indicator_color_error = 2131886749;

    public static final int item_view_role_description = 2131886750;

    public static final int male = 2131886889;

    /**
     * The material_ run is contiguous from 2131886890 to 2131886909, 20 values, and starts one
     * above male's 2131886889.
     */
    public static final int material_clock_display_divider = 2131886890;

    public static final int material_clock_toggle_content_description = 2131886891;

    public static final int material_hour_selection = 2131886892;

    public static final int material_hour_suffix = 2131886893;

    public static final int material_minute_selection = 2131886894;

    public static final int material_minute_suffix = 2131886895;

    public static final int material_motion_easing_accelerated = 2131886896;

    public static final int material_motion_easing_decelerated = 2131886897;

    public static final int material_motion_easing_emphasized = 2131886898;

    public static final int material_motion_easing_linear = 2131886899;

    public static final int material_motion_easing_standard = 2131886900;

    public static final int material_slider_range_end = 2131886901;

    public static final int material_slider_range_start = 2131886902;

    public static final int material_timepicker_am = 2131886903;

    public static final int material_timepicker_clock_mode_description = 2131886904;

    public static final int material_timepicker_hour = 2131886905;

    public static final int material_timepicker_minute = 2131886906;

    public static final int material_timepicker_pm = 2131886907;

    public static final int material_timepicker_select_time = 2131886908;

    public static final int material_timepicker_text_input_mode_description = 2131886909;

    public static final int messenger_send_button_text = 2131886910;

    /**
     * Within mine_, the capital-led names (mine_Bank_card 2131886921, mine_GooglePay 2131886999,
     * mine_Payment to mine_Paypal 2131887029 to 2131887032) come before the lowercase
     * mine_go_vip_money_renewal at 2131887149 and mine_other_methods at 2131887167. The gaps here
     * reach 117.
     */
    public static final int mine_Bank_card = 2131886921;

    public static final int mine_GooglePay = 2131886999;

    public static final int mine_Payment = 2131887029;

    public static final int mine_Payment_method = 2131887030;

    public static final int mine_Payoneer = 2131887031;

    public static final int mine_Paypal = 2131887032;

    public static final int mine_go_vip_money_renewal = 2131887149;

    public static final int mine_other_methods = 2131887167;

    /**
     * more_less (2131887260) and more_view (2131887261) are adjacent in value, and the mtrl_ run
     * starts right after at 2131887262.
     */
    public static final int more_less = 2131887260;

    public static final int more_view = 2131887261;

    /**
     * The mtrl_ run is contiguous for 35 values, 2131887262 to 2131887296. Its mtrl_picker_
     * subgroup starts at 2131887266.
     */
    public static final int mtrl_badge_numberless_content_description = 2131887262;

    public static final int mtrl_chip_close_icon_content_description = 2131887263;

    public static final int mtrl_exceed_max_badge_number_content_description = 2131887264;

    public static final int mtrl_exceed_max_badge_number_suffix = 2131887265;

    public static final int mtrl_picker_a11y_next_month = 2131887266;

    public static final int mtrl_picker_a11y_prev_month = 2131887267;

    public static final int mtrl_picker_announce_current_selection = 2131887268;

    public static final int mtrl_picker_cancel = 2131887269;

    public static final int mtrl_picker_confirm = 2131887270;

    public static final int mtrl_picker_date_header_selected = 2131887271;

    public static final int mtrl_picker_date_header_title = 2131887272;

    public static final int mtrl_picker_date_header_unselected = 2131887273;

    public static final int mtrl_picker_day_of_week_column_header = 2131887274;

    public static final int mtrl_picker_invalid_format = 2131887275;

    public static final int mtrl_picker_invalid_format_example = 2131887276;

    public static final int mtrl_picker_invalid_format_use = 2131887277;

    public static final int mtrl_picker_invalid_range = 2131887278;

    public static final int mtrl_picker_navigate_to_year_description = 2131887279;

    public static final int mtrl_picker_out_of_range = 2131887280;

    public static final int mtrl_picker_range_header_only_end_selected = 2131887281;

    public static final int mtrl_picker_range_header_only_start_selected = 2131887282;

    public static final int mtrl_picker_range_header_selected = 2131887283;

    public static final int mtrl_picker_range_header_title = 2131887284;

    public static final int mtrl_picker_range_header_unselected = 2131887285;

    public static final int mtrl_picker_save = 2131887286;

    public static final int mtrl_picker_text_input_date_hint = 2131887287;

    public static final int mtrl_picker_text_input_date_range_end_hint = 2131887288;

    public static final int mtrl_picker_text_input_date_range_start_hint = 2131887289;

    public static final int mtrl_picker_text_input_day_abbr = 2131887290;

    public static final int mtrl_picker_text_input_month_abbr = 2131887291;

    public static final int mtrl_picker_text_input_year_abbr = 2131887292;

    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131887293;

    public static final int mtrl_picker_toggle_to_day_selection = 2131887294;

    public static final int mtrl_picker_toggle_to_text_input_mode = 2131887295;

    public static final int mtrl_picker_toggle_to_year_selection = 2131887296;

    /**
     * multiple_options holds 2131887297, and not_network follows at 2131887299, a step of two.
     */
    public static final int multiple_options = 2131887297;

    public static final int not_network = 2131887299;

    /**
     * password_toggle_content_description holds 2131887308, and the four path_ names follow at
     * 2131887309 to 2131887312. path_password_eye comes first since it is a prefix of the two
     * _mask_ names after it.
     */
    public static final int password_toggle_content_description = 2131887308;

    public static final int path_password_eye = 2131887309;

    public static final int path_password_eye_mask_strike_through = 2131887310;

    public static final int path_password_eye_mask_visible = 2131887311;

    public static final int path_password_strike_through = 2131887312;

    /**
     * The ps_ run is the longest contiguous block here: 81 values from 2131887315 to 2131887395
     * (2131887395 - 2131887315 + 1 = 81).
     */
    public static final int ps_all_audio = 2131887315;

    public static final int ps_audio = 2131887316;

    public static final int ps_audio_empty = 2131887317;

    public static final int ps_audio_error = 2131887318;

    public static final int ps_camera = 2131887319;

    public static final int ps_camera_roll = 2131887320;

    public static final int ps_camera_roll_num = 2131887321;

    public static final int ps_cancel = 2131887322;

    public static final int ps_choose_limit_seconds = 2131887323;

    public static final int ps_choose_max_seconds = 2131887324;

    public static final int ps_choose_min_seconds = 2131887325;

    public static final int ps_completed = 2131887326;

    public static final int ps_confirm = 2131887327;

    public static final int ps_current_month = 2131887328;

    public static final int ps_current_week = 2131887329;

    public static final int ps_data_exception = 2131887330;

    public static final int ps_data_null = 2131887331;

    public static final int ps_default_original_image = 2131887332;

    public static final int ps_done = 2131887333;

    public static final int ps_done_front_num = 2131887334;

    public static final int ps_editor = 2131887335;

    public static final int ps_empty = 2131887336;

    public static final int ps_empty_audio_title = 2131887337;

    public static final int ps_empty_title = 2131887338;

    public static final int ps_error = 2131887339;

    public static final int ps_full_image = 2131887340;

    public static final int ps_gif_tag = 2131887341;

    public static final int ps_go_setting = 2131887342;

    public static final int ps_jurisdiction = 2131887343;

    public static final int ps_know = 2131887344;

    public static final int ps_long_chart = 2131887345;

    public static final int ps_message_audio_max_num = 2131887346;

    public static final int ps_message_max_num = 2131887347;

    public static final int ps_message_video_max_num = 2131887348;

    public static final int ps_min_audio_num = 2131887349;

    public static final int ps_min_img_num = 2131887350;

    public static final int ps_min_video_num = 2131887351;

    public static final int ps_not_crop_data = 2131887352;

    public static final int ps_only_once_tips = 2131887353;

    public static final int ps_original_image = 2131887354;

    public static final int ps_pause_audio = 2131887355;

    public static final int ps_photograph = 2131887356;

    public static final int ps_play_audio = 2131887357;

    public static final int ps_please = 2131887358;

    public static final int ps_please_select = 2131887359;

    public static final int ps_preview = 2131887360;

    public static final int ps_preview_image_num = 2131887361;

    public static final int ps_preview_num = 2131887362;

    public static final int ps_prompt = 2131887363;

    public static final int ps_prompt_audio_content = 2131887364;

    public static final int ps_prompt_image_content = 2131887365;

    public static final int ps_prompt_video_content = 2131887366;

    public static final int ps_quit_audio = 2131887367;

    public static final int ps_record_video = 2131887368;

    public static final int ps_rule = 2131887369;

    public static final int ps_save_audio_error = 2131887370;

    public static final int ps_save_image_error = 2131887371;

    public static final int ps_save_success = 2131887372;

    public static final int ps_save_video_error = 2131887373;

    public static final int ps_select = 2131887374;

    public static final int ps_select_audio_max_second = 2131887375;

    public static final int ps_select_audio_min_second = 2131887376;

    public static final int ps_select_max_size = 2131887377;

    public static final int ps_select_min_size = 2131887378;

    public static final int ps_select_no_support = 2131887379;

    public static final int ps_select_video_max_second = 2131887380;

    public static final int ps_select_video_max_size = 2131887381;

    public static final int ps_select_video_min_second = 2131887382;

    /**
     * ps_selected_Done (2131887383) follows ps_select_video_min_second (2131887382) because after
     * "ps_select" the '_' (95) sorts below 'e' (101). It precedes ps_selected_once (2131887384)
     * because 'D' (68) sorts below 'o' (111).
     */
    public static final int ps_selected_Done = 2131887383;

    public static final int ps_selected_once = 2131887384;

    public static final int ps_send = 2131887385;

    public static final int ps_send_num = 2131887386;

    public static final int ps_stop_audio = 2131887387;

    public static final int ps_take_picture = 2131887388;

    public static final int ps_tape = 2131887389;

    public static final int ps_use_camera = 2131887390;

    public static final int ps_use_sound = 2131887391;

    public static final int ps_video_error = 2131887392;

    public static final int ps_video_toast = 2131887393;

    public static final int ps_warning = 2131887394;

    public static final int ps_webp_tag = 2131887395;

    /**
     * quick_match_name holds 2131887396 and quick_match_title 2131887398, again a step of two
     * inside one prefix.
     */
    public static final int quick_match_name = 2131887396;

    public static final int quick_match_title = 2131887398;

    public static final int quick_match_video_chat_des = 2131887399;

    /**
     * remove_blacklist holds 2131887403, and search_menu_title, select_gender and
     * selection_changed follow consecutively to 2131887406.
     */
    public static final int remove_blacklist = 2131887403;

    public static final int search_menu_title = 2131887404;

    public static final int select_gender = 2131887405;

    public static final int selection_changed = 2131887406;

    /**
     * The srl_ run is contiguous, 11 values from 2131887460 to 2131887470. It begins 54 above
     * selection_changed's 2131887406.
     */
    public static final int srl_component_falsify = 2131887460;

    public static final int srl_content_empty = 2131887461;

    public static final int srl_footer_loading = 2131887462;

    public static final int srl_header_failed = 2131887463;

    public static final int srl_header_finish = 2131887464;

    public static final int srl_header_loading = 2131887465;

    public static final int srl_header_pulling = 2131887466;

    public static final int srl_header_refreshing = 2131887467;

    public static final int srl_header_release = 2131887468;

    public static final int srl_header_secondary = 2131887469;

    public static final int srl_header_update = 2131887470;

    public static final int status_bar_notification_info_overflow = 2131887471;

    /**
     * sure_Exchange_for_gold holds 2131887473, two above status_bar_notification_info_overflow's
     * 2131887471.
     */
    public static final int sure_Exchange_for_gold = 2131887473;

    /**
     * The ucrop_ run is contiguous, 10 values from 2131887483 to 2131887492. The ui_ run continues
     * directly at 2131887493.
     */
    public static final int ucrop_crop = 2131887483;

    public static final int ucrop_error_input_data_is_absent = 2131887484;

    public static final int ucrop_gif_tag = 2131887485;

    public static final int ucrop_label_edit_photo = 2131887486;

    public static final int ucrop_label_original = 2131887487;

    public static final int ucrop_menu_crop = 2131887488;

    public static final int ucrop_mutate_exception_hint = 2131887489;

    public static final int ucrop_not_crop = 2131887490;

    public static final int ucrop_rotate = 2131887491;

    public static final int ucrop_scale = 2131887492;

    /**
     * Within ui_, capital-led names (ui_Day, ui_Month, ui_Pictures_are_very_important,
     * ui_Please_note, ui_Upload_Avatar, ui_Year, 2131887493 to 2131887498) precede ui_all at
     * 2131887499. The whole ui_ run is contiguous for 52 values up to 2131887544.
     */
    public static final int ui_Day = 2131887493;

    public static final int ui_Month = 2131887494;

    public static final int ui_Pictures_are_very_important = 2131887495;

    public static final int ui_Please_note = 2131887496;

    public static final int ui_Upload_Avatar = 2131887497;

    public static final int ui_Year = 2131887498;

    public static final int ui_all = 2131887499;

    public static final int ui_binding_phone = 2131887500;

    public static final int ui_calling_tips = 2131887501;

    public static final int ui_choose_the_type_you_like = 2131887502;

    public static final int ui_choose_up_to_three = 2131887503;

    public static final int ui_choose_your_tag = 2131887504;

    public static final int ui_delete_Contact_service = 2131887505;

    public static final int ui_delete_dynamic = 2131887506;

    public static final int ui_email_verification_code = 2131887507;

    public static final int ui_et_digits = 2131887508;

    public static final int ui_get_verifi_code = 2131887509;

    public static final int ui_invite_code = 2131887510;

    public static final int ui_invite_friends = 2131887511;

    /**
     * ui_level_des_1 to ui_level_des_5 hold 2131887512 to 2131887516. Code indexing by level must
     * map each level to its named field: adding a level number to 2131887511 works only while this
     * run stays unbroken, and the file shows that runs break.
     */
    public static final int ui_level_des_1 = 2131887512;

    public static final int ui_level_des_2 = 2131887513;

    public static final int ui_level_des_3 = 2131887514;

    public static final int ui_level_des_4 = 2131887515;

    public static final int ui_level_des_5 = 2131887516;

    public static final int ui_match_your_exclusive_destiny = 2131887517;

    public static final int ui_modify = 2131887518;

    public static final int ui_my_quick_match = 2131887519;

    public static final int ui_next_step = 2131887520;

    public static final int ui_no_like_people_hint_one = 2131887521;

    public static final int ui_no_like_people_hint_two = 2131887522;

    public static final int ui_open_fate = 2131887523;

    public static final int ui_optional_flag = 2131887524;

    public static final int ui_phone_verification_code = 2131887525;

    public static final int ui_please_enter_your_email = 2131887526;

    public static final int ui_please_enter_your_phone = 2131887527;

    public static final int ui_pls_input_content_flag = 2131887528;

    public static final int ui_publish_add_image = 2131887529;

    public static final int ui_publish_text_count_hint = 2131887530;

    public static final int ui_report = 2131887531;

    public static final int ui_report_content_hint = 2131887532;

    public static final int ui_report_pic_hint = 2131887533;

    public static final int ui_report_type = 2131887534;

    public static final int ui_save = 2131887535;

    public static final int ui_select_all = 2131887536;

    public static final int ui_set_pwd = 2131887537;

    public static final int ui_skip = 2131887538;

    public static final int ui_some_topic = 2131887539;

    public static final int ui_submit = 2131887540;

    public static final int ui_successful_Purchase = 2131887541;

    public static final int ui_verifi = 2131887542;

    public static final int ui_vip_death_des = 2131887543;

    public static final int ui_vip_time_out = 2131887544;

    /**
     * unlimited holds 2131887545. The class ends at uplaod_des with 2131887546, so all 532 values
     * lie within 2131886080 to 2131887546, a span of 1467 numbers.
     */
    public static final int unlimited = 2131887545;

    public static final int uplaod_des = 2131887546;

    /**
     * Private so no code outside the class can create an instance. The empty body does nothing,
     * and since every member is static, an instance would carry no data.
     */
    private R$string() {}
}
