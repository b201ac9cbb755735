/*
 * Maps each string resource name to a fixed int identifier that Android code passes to calls such
 * as Context.getString(int) or TextView.setText(int) to load the matching localized text at run
 * time. The single final class holds only static final int constants and a private constructor, so
 * it keeps no state, makes no instances and needs no order of calls. Callers simply read the
 * constants. Every constant carries the androidx @StringRes annotation so lint can flag an int of
 * the wrong kind passed where a string resource is expected. Across the shown fields the values
 * rise strictly as the names rise in ASCII order, with gaps between some neighbours.
 */
package com.fenvanor.home;

import androidx.annotation.StringRes;

/**
 * Declared final, and its only constructor at the end is private, so the class can be neither
 * subclassed nor instantiated and serves only as a namespace for the constants. Each field is a
 * static final int set from a literal, which makes it a Java compile-time constant. Java copies
 * such values into every class that reads them, so changing a value here reaches a caller only
 * once that caller is rebuilt. For the same reason these fields can serve as case labels in a
 * switch.
 */
public final class R$string {
  /**
   * Lowest value in the class, 2131886080. Names that start with an uppercase letter (Language_,
   * Report_) come before every lowercase name because ASCII puts 'A' to 'Z' before 'a' to 'z'. The
   * values follow that same order: Language_priority is 2131886080 and Language_warn is
   * 2131886081, then the Report_ entries follow.
   */
  @StringRes
  public static final int Language_priority = 2131886080;

  @StringRes
  public static final int Language_warn = 2131886081;

  /**
   * Report_3_count sorts ahead of Report_Dynamic because the digit '3' comes before 'D' in ASCII.
   * Its value, 2131886082, is exactly two above Language_priority, which matches its place as the
   * third name.
   */
  @StringRes
  public static final int Report_3_count = 2131886082;

  @StringRes
  public static final int Report_Dynamic = 2131886083;

  @StringRes
  public static final int Report_Please_fill_in_a_detailed = 2131886084;

  @StringRes
  public static final int Report_Please_select_a_reason = 2131886085;

  /**
   * Report_Submit (2131886086) sorts before Report_language (2131886087) because the uppercase 'S'
   * comes before the lowercase 'l'. Case, not alphabet, decides the order here.
   */
  @StringRes
  public static final int Report_Submit = 2131886086;

  @StringRes
  public static final int Report_language = 2131886087;

  /**
   * Report_tag, at 2131886088, is the last uppercase-led name. Everything after it starts with a
   * lowercase letter.
   */
  @StringRes
  public static final int Report_tag = 2131886088;

  /**
   * The identifiers run on without a break. 2131886089 is Report_tag plus one, and the numbering
   * stays consecutive through abc_toolbar_collapse_description at 2131886115: 2131886115 -
   * 2131886089 + 1 = 27 fields in a row.
   */
  @StringRes
  public static final int abc_action_bar_home_description = 2131886089;

  @StringRes
  public static final int abc_action_bar_up_description = 2131886090;

  @StringRes
  public static final int abc_action_menu_overflow_description = 2131886091;

  @StringRes
  public static final int abc_action_mode_done = 2131886092;

  @StringRes
  public static final int abc_activity_chooser_view_see_all = 2131886093;

  @StringRes
  public static final int abc_activitychooserview_choose_application = 2131886094;

  /**
   * abc_capital_off comes before abc_capital_on because both names share 'abc_capital_o' and 'f'
   * comes before 'n'. Their values follow that order, 2131886095 and then 2131886096.
   */
  @StringRes
  public static final int abc_capital_off = 2131886095;

  @StringRes
  public static final int abc_capital_on = 2131886096;

  @StringRes
  public static final int abc_menu_alt_shortcut_label = 2131886097;

  @StringRes
  public static final int abc_menu_ctrl_shortcut_label = 2131886098;

  @StringRes
  public static final int abc_menu_delete_shortcut_label = 2131886099;

  @StringRes
  public static final int abc_menu_enter_shortcut_label = 2131886100;

  @StringRes
  public static final int abc_menu_function_shortcut_label = 2131886101;

  @StringRes
  public static final int abc_menu_meta_shortcut_label = 2131886102;

  @StringRes
  public static final int abc_menu_shift_shortcut_label = 2131886103;

  @StringRes
  public static final int abc_menu_space_shortcut_label = 2131886104;

  @StringRes
  public static final int abc_menu_sym_shortcut_label = 2131886105;

  /**
   * abc_prepend_shortcut_label follows every abc_menu_ name because 'p' comes after 'm'. Its
   * value, 2131886106, is one above abc_menu_sym_shortcut_label.
   */
  @StringRes
  public static final int abc_prepend_shortcut_label = 2131886106;

  @StringRes
  public static final int abc_search_hint = 2131886107;

  @StringRes
  public static final int abc_searchview_description_clear = 2131886108;

  @StringRes
  public static final int abc_searchview_description_query = 2131886109;

  @StringRes
  public static final int abc_searchview_description_search = 2131886110;

  @StringRes
  public static final int abc_searchview_description_submit = 2131886111;

  @StringRes
  public static final int abc_searchview_description_voice = 2131886112;

  @StringRes
  public static final int abc_shareactionprovider_share_with = 2131886113;

  @StringRes
  public static final int abc_shareactionprovider_share_with_application = 2131886114;

  @StringRes
  public static final int abc_toolbar_collapse_description = 2131886115;

  /**
   * The consecutive run that began at 2131886080 does not stop at the last abc_ name.
   * add_blacklist takes 2131886116, directly after abc_toolbar_collapse_description at 2131886115.
   */
  @StringRes
  public static final int add_blacklist = 2131886116;

  @StringRes
  public static final int additional_display = 2131886117;

  @StringRes
  public static final int advanced_screening = 2131886118;

  @StringRes
  public static final int androidx_startup = 2131886119;

  /**
   * Like every field here, app_name is a plain int, and reading it yields only the identifier. The
   * text comes from a Resources or Context lookup, which throws Resources.NotFoundException when
   * the Resources object in use does not know the identifier.
   */
  @StringRes
  public static final int app_name = 2131886120;

  @StringRes
  public static final int appbar_scrolling_view_behavior = 2131886121;

  @StringRes
  public static final int authentication = 2131886122;

  @StringRes
  public static final int aweme_loading = 2131886123;

  @StringRes
  public static final int aweme_open_error_tips_cancel = 2131886124;

  @StringRes
  public static final int aweme_open_network_error_confirm = 2131886125;

  @StringRes
  public static final int aweme_open_network_error_tips = 2131886126;

  @StringRes
  public static final int aweme_open_network_error_title = 2131886127;

  @StringRes
  public static final int aweme_open_ssl_cancel = 2131886128;

  @StringRes
  public static final int aweme_open_ssl_continue = 2131886129;

  @StringRes
  public static final int aweme_open_ssl_error = 2131886130;

  @StringRes
  public static final int aweme_open_ssl_expired = 2131886131;

  @StringRes
  public static final int aweme_open_ssl_mismatched = 2131886132;

  @StringRes
  public static final int aweme_open_ssl_notyetvalid = 2131886133;

  @StringRes
  public static final int aweme_open_ssl_ok = 2131886134;

  @StringRes
  public static final int aweme_open_ssl_untrusted = 2131886135;

  /**
   * Ends the unbroken run that began at 2131886080: 2131886136 - 2131886080 + 1 = 57 consecutive
   * values, one for each of the 57 fields declared up to here.
   */
  @StringRes
  public static final int aweme_open_ssl_warning = 2131886136;

  /**
   * First gap in the numbering: the value jumps by 8, from 2131886136 to 2131886144. Identifiers
   * here are therefore not consecutive, and no code should derive one constant from another by
   * adding an offset. Refer to the named field every time.
   */
  @StringRes
  public static final int banner_adapter_null_error = 2131886144;

  @StringRes
  public static final int bar_string_placeholder = 2131886145;

  /**
   * Within the base_ names the uppercase-led ones come first again: base_AliPay through
   * base_Your_avatar_failed take 2131886146 to 2131886151, ahead of base_album_selection at
   * 2131886152. This is the same ASCII rule that puts Language_ and Report_ at the top.
   */
  @StringRes
  public static final int base_AliPay = 2131886146;

  @StringRes
  public static final int base_Notice = 2131886147;

  @StringRes
  public static final int base_Payment = 2131886148;

  @StringRes
  public static final int base_Recharge = 2131886149;

  @StringRes
  public static final int base_WeChatPay = 2131886150;

  @StringRes
  public static final int base_Your_avatar_failed = 2131886151;

  @StringRes
  public static final int base_album_selection = 2131886152;

  @StringRes
  public static final int base_cancel = 2131886153;

  @StringRes
  public static final int base_care_ing = 2131886154;

  @StringRes
  public static final int base_chat_lock_func_tips = 2131886155;

  @StringRes
  public static final int base_coin_RMB = 2131886156;

  @StringRes
  public static final int base_coin_Taiwan = 2131886157;

  @StringRes
  public static final int base_coin_USA = 2131886158;

  @StringRes
  public static final int base_coin_Vietnam = 2131886159;

  @StringRes
  public static final int base_day_ago = 2131886160;

  @StringRes
  public static final int base_dialogues = 2131886161;

  @StringRes
  public static final int base_eye_Message = 2131886162;

  @StringRes
  public static final int base_eye_view = 2131886163;

  @StringRes
  public static final int base_first_charge_gift_package = 2131886164;

  @StringRes
  public static final int base_free_tips = 2131886165;

  @StringRes
  public static final int base_gold_Lack_of_diamonds = 2131886166;

  @StringRes
  public static final int base_hot = 2131886167;

  @StringRes
  public static final int base_hour_ago = 2131886168;

  @StringRes
  public static final int base_improve_your_profile_page = 2131886169;

  @StringRes
  public static final int base_join_promoter = 2131886170;

  @StringRes
  public static final int base_just_recommended = 2131886171;

  @StringRes
  public static final int base_know_more = 2131886172;

  @StringRes
  public static final int base_live_photo = 2131886173;

  @StringRes
  public static final int base_match_back = 2131886174;

  @StringRes
  public static final int base_match_call_line = 2131886175;

  @StringRes
  public static final int base_match_call_record = 2131886176;

  @StringRes
  public static final int base_match_call_record_time = 2131886177;

  /**
   * Numbered suffixes are ordinary name characters. base_match_des1, base_match_des2 and
   * base_match_des3 sit at 2131886178, 2131886179 and 2131886180 only because '1' < '2' < '3'.
   * This class links them in no other way, so code that picks one by index must map the index to
   * the field itself.
   */
  @StringRes
  public static final int base_match_des1 = 2131886178;

  @StringRes
  public static final int base_match_des2 = 2131886179;

  @StringRes
  public static final int base_match_des3 = 2131886180;

  @StringRes
  public static final int base_match_find = 2131886181;

  @StringRes
  public static final int base_match_quick = 2131886182;

  @StringRes
  public static final int base_mine_group_vip_des = 2131886183;

  @StringRes
  public static final int base_mine_vip_des = 2131886184;

  @StringRes
  public static final int base_minute_ago = 2131886185;

  @StringRes
  public static final int base_mom_care = 2131886186;

  @StringRes
  public static final int base_mom_like_me = 2131886187;

  @StringRes
  public static final int base_mom_me_like = 2131886188;

  @StringRes
  public static final int base_mom_vistor = 2131886189;

  @StringRes
  public static final int base_moments_msg_count = 2131886190;

  @StringRes
  public static final int base_new_refresh_story = 2131886191;

  @StringRes
  public static final int base_no_google_play = 2131886192;

  @StringRes
  public static final int base_not_promoter_yet = 2131886193;

  @StringRes
  public static final int base_pay_agree = 2131886194;

  @StringRes
  public static final int base_pay_deal = 2131886195;

  @StringRes
  public static final int base_pay_des = 2131886196;

  @StringRes
  public static final int base_pay_diamond_count = 2131886197;

  @StringRes
  public static final int base_pay_fail_des = 2131886198;

  @StringRes
  public static final int base_photo = 2131886199;

  @StringRes
  public static final int base_post_tip = 2131886200;

  @StringRes
  public static final int base_recharge_count = 2131886201;

  @StringRes
  public static final int base_recharge_pay = 2131886202;

  @StringRes
  public static final int base_recharge_tip_des = 2131886203;

  @StringRes
  public static final int base_recharge_tip_des2 = 2131886204;

  @StringRes
  public static final int base_redeemend = 2131886205;

  @StringRes
  public static final int base_sign_in_des = 2131886206;

  @StringRes
  public static final int base_sure = 2131886207;

  @StringRes
  public static final int base_to_follow = 2131886208;

  @StringRes
  public static final int base_vip_over_tip = 2131886209;

  @StringRes
  public static final int base_winnow = 2131886210;

  /**
   * basepopup_ names follow base_winnow (2131886210) and start at 2131886211. After the shared
   * 'base', one name has '_' (95) and the other 'p' (112), and '_' sorts first.
   */
  @StringRes
  public static final int basepopup_error_decorview = 2131886211;

  @StringRes
  public static final int basepopup_error_destroyed = 2131886212;

  @StringRes
  public static final int basepopup_error_non_act_context = 2131886213;

  @StringRes
  public static final int basepopup_error_thread = 2131886214;

  @StringRes
  public static final int basepopup_has_been_shown = 2131886215;

  @StringRes
  public static final int basepopup_host = 2131886216;

  @StringRes
  public static final int basepopup_shown_successful = 2131886217;

  @StringRes
  public static final int basepopup_window_not_prepare = 2131886218;

  @StringRes
  public static final int basepopup_window_prepared = 2131886219;

  /**
   * Gap of 30: basepopup_window_prepared is 2131886219 and bind_mobile_number is 2131886249. A
   * constant's position in this class says nothing about its exact value.
   */
  @StringRes
  public static final int bind_mobile_number = 2131886249;

  @StringRes
  public static final int binding_phone_tips = 2131886250;

  @StringRes
  public static final int blacklist_msg = 2131886251;

  @StringRes
  public static final int blacklist_title = 2131886252;

  /**
   * Gap of 2 after blacklist_title (2131886252). bottom_sheet_behavior also comes before
   * bottomsheet_action_expand_halfway because '_' (95) sorts before 's' (115) at the seventh
   * character.
   */
  @StringRes
  public static final int bottom_sheet_behavior = 2131886254;

  @StringRes
  public static final int bottomsheet_action_expand_halfway = 2131886255;

  /**
   * brvah_load_complete, brvah_load_end and brvah_load_failed (2131886256 to 2131886258) all
   * precede brvah_loading (2131886259). After 'brvah_load', '_' (95) sorts before 'i' (105).
   */
  @StringRes
  public static final int brvah_load_complete = 2131886256;

  @StringRes
  public static final int brvah_load_end = 2131886257;

  @StringRes
  public static final int brvah_load_failed = 2131886258;

  @StringRes
  public static final int brvah_loading = 2131886259;

  /**
   * Gap of 2 after brvah_loading (2131886259): cancel_cancel is 2131886261.
   */
  @StringRes
  public static final int cancel_cancel = 2131886261;

  @StringRes
  public static final int cancel_follow_success = 2131886262;

  @StringRes
  public static final int cancel_like = 2131886263;

  @StringRes
  public static final int character_counter_content_description = 2131886264;

  @StringRes
  public static final int character_counter_overflowed_content_description = 2131886265;

  @StringRes
  public static final int character_counter_pattern = 2131886266;

  /**
   * The chat_ names here are widely spaced: 2131886285, 2131886307, 2131886361, 2131886508 and
   * 2131886522, steps of 22, 54, 147 and 14. Neighbouring fields need not hold neighbouring
   * values.
   */
  @StringRes
  public static final int chat_call_permission_denied = 2131886285;

  @StringRes
  public static final int chat_camera_permission_denied = 2131886307;

  @StringRes
  public static final int chat_hi = 2131886361;

  @StringRes
  public static final int chat_storage_permission_denied = 2131886508;

  @StringRes
  public static final int chat_to_settings = 2131886522;

  /**
   * chip_text takes 2131886550, 28 above chat_to_settings. clear_text_end_icon_content_description
   * then follows at 2131886551.
   */
  @StringRes
  public static final int chip_text = 2131886550;

  @StringRes
  public static final int clear_text_end_icon_content_description = 2131886551;

  /**
   * com_facebook_ names come after clear_text_end_icon_content_description because 'o' comes after
   * 'l'. A gap of 2 separates them: 2131886551 and then 2131886553.
   */
  @StringRes
  public static final int com_facebook_device_auth_instructions = 2131886553;

  @StringRes
  public static final int com_facebook_image_download_unknown_error = 2131886554;

  @StringRes
  public static final int com_facebook_internet_permission_error_message = 2131886555;

  @StringRes
  public static final int com_facebook_internet_permission_error_title = 2131886556;

  @StringRes
  public static final int com_facebook_like_button_liked = 2131886557;

  @StringRes
  public static final int com_facebook_like_button_not_liked = 2131886558;

  @StringRes
  public static final int com_facebook_loading = 2131886559;

  @StringRes
  public static final int com_facebook_loginview_cancel_action = 2131886560;

  @StringRes
  public static final int com_facebook_loginview_log_in_button = 2131886561;

  @StringRes
  public static final int com_facebook_loginview_log_in_button_continue = 2131886562;

  @StringRes
  public static final int com_facebook_loginview_log_in_button_long = 2131886563;

  @StringRes
  public static final int com_facebook_loginview_log_out_action = 2131886564;

  @StringRes
  public static final int com_facebook_loginview_log_out_button = 2131886565;

  @StringRes
  public static final int com_facebook_loginview_logged_in_as = 2131886566;

  @StringRes
  public static final int com_facebook_loginview_logged_in_using_facebook = 2131886567;

  @StringRes
  public static final int com_facebook_send_button_text = 2131886568;

  @StringRes
  public static final int com_facebook_share_button_text = 2131886569;

  @StringRes
  public static final int com_facebook_smart_device_instructions = 2131886570;

  @StringRes
  public static final int com_facebook_smart_device_instructions_or = 2131886571;

  @StringRes
  public static final int com_facebook_smart_login_confirmation_cancel = 2131886572;

  @StringRes
  public static final int com_facebook_smart_login_confirmation_continue_as = 2131886573;

  @StringRes
  public static final int com_facebook_smart_login_confirmation_title = 2131886574;

  @StringRes
  public static final int com_facebook_tooltip_default = 2131886575;

  /**
   * comm_Ads through comm_Sexual_Content (2131886576 to 2131886580) put their uppercase-led names
   * first. All comm_ names precede common_ ones because '_' (95) sorts before 'o' (111) at the
   * fifth character. comm_tips is 2131886584 and common_cn_code is 2131886585.
   */
  @StringRes
  public static final int comm_Ads = 2131886576;

  @StringRes
  public static final int comm_Kids = 2131886577;

  @StringRes
  public static final int comm_Photo_guidelines = 2131886578;

  @StringRes
  public static final int comm_Religion = 2131886579;

  @StringRes
  public static final int comm_Sexual_Content = 2131886580;

  @StringRes
  public static final int comm_charge_user_tips = 2131886581;

  @StringRes
  public static final int comm_every_day_say_hi = 2131886582;

  @StringRes
  public static final int comm_pay_fail_tips = 2131886583;

  @StringRes
  public static final int comm_tips = 2131886584;

  @StringRes
  public static final int common_cn_code = 2131886585;

  @StringRes
  public static final int common_cn_name = 2131886586;

  @StringRes
  public static final int common_google_play_services_enable_button = 2131886587;

  @StringRes
  public static final int common_google_play_services_enable_text = 2131886588;

  @StringRes
  public static final int common_google_play_services_enable_title = 2131886589;

  @StringRes
  public static final int common_google_play_services_install_button = 2131886590;

  @StringRes
  public static final int common_google_play_services_install_text = 2131886591;

  @StringRes
  public static final int common_google_play_services_install_title = 2131886592;

  @StringRes
  public static final int common_google_play_services_notification_channel_name = 2131886593;

  @StringRes
  public static final int common_google_play_services_notification_ticker = 2131886594;

  @StringRes
  public static final int common_google_play_services_unknown_issue = 2131886595;

  @StringRes
  public static final int common_google_play_services_unsupported_text = 2131886596;

  @StringRes
  public static final int common_google_play_services_update_button = 2131886597;

  @StringRes
  public static final int common_google_play_services_update_text = 2131886598;

  @StringRes
  public static final int common_google_play_services_update_title = 2131886599;

  @StringRes
  public static final int common_google_play_services_updating_text = 2131886600;

  @StringRes
  public static final int common_google_play_services_wear_update_text = 2131886601;

  /**
   * common_hk_code (2131886602) follows the common_google_play_services_ names because 'h' comes
   * after 'g'. The values continue consecutively from common_google_play_services_wear_update_text
   * at 2131886601.
   */
  @StringRes
  public static final int common_hk_code = 2131886602;

  @StringRes
  public static final int common_hk_name = 2131886603;

  @StringRes
  public static final int common_macao_code = 2131886604;

  @StringRes
  public static final int common_macao_name = 2131886605;

  @StringRes
  public static final int common_no_data_hint = 2131886606;

  @StringRes
  public static final int common_open_on_phone = 2131886607;

  @StringRes
  public static final int common_signin_button_text = 2131886608;

  @StringRes
  public static final int common_signin_button_text_long = 2131886609;

  @StringRes
  public static final int common_tw_code = 2131886610;

  @StringRes
  public static final int common_tw_name = 2131886611;

  @StringRes
  public static final int common_vit_code = 2131886612;

  @StringRes
  public static final int common_vit_name = 2131886613;

  /**
   * confirm, continue_display and cost_display take 2131886614, 2131886615 and 2131886616. Each is
   * looked up on its own; their nearness in value has no meaning for callers.
   */
  @StringRes
  public static final int confirm = 2131886614;

  @StringRes
  public static final int continue_display = 2131886615;

  @StringRes
  public static final int cost_display = 2131886616;

  /**
   * Gap of 2 after cost_display (2131886616): detail_VIP is 2131886618. It also precedes
   * detail_care because the uppercase 'V' sorts before 'c'.
   */
  @StringRes
  public static final int detail_VIP = 2131886618;

  @StringRes
  public static final int detail_care = 2131886619;

  @StringRes
  public static final int detail_dynamic = 2131886620;

  @StringRes
  public static final int detail_dynamic_em = 2131886621;

  @StringRes
  public static final int detail_hot = 2131886622;

  @StringRes
  public static final int detail_like = 2131886623;

  /**
   * detail_liked (2131886624) follows detail_like (2131886623). When one name is a prefix of
   * another, the shorter one sorts first.
   */
  @StringRes
  public static final int detail_liked = 2131886624;

  @StringRes
  public static final int detail_report = 2131886625;

  /**
   * Gap of 2 after detail_report (2131886625): diamonds_display is 2131886627.
   */
  @StringRes
  public static final int diamonds_display = 2131886627;

  @StringRes
  public static final int edit_under_review = 2131886628;

  @StringRes
  public static final int error_icon_content_description = 2131886629;

  /**
   * exo_controls_cc_disabled_description at 2131886630 directly follows
   * error_icon_content_description at 2131886629, starting a consecutive run of exo_ names.
   */
  @StringRes
  public static final int exo_controls_cc_disabled_description = 2131886630;

  @StringRes
  public static final int exo_controls_cc_enabled_description = 2131886631;

  @StringRes
  public static final int exo_controls_custom_playback_speed = 2131886632;

  @StringRes
  public static final int exo_controls_fastforward_description = 2131886633;

  @StringRes
  public static final int exo_controls_fullscreen_enter_description = 2131886634;

  @StringRes
  public static final int exo_controls_fullscreen_exit_description = 2131886635;

  @StringRes
  public static final int exo_controls_hide = 2131886636;

  @StringRes
  public static final int exo_controls_next_description = 2131886637;

  @StringRes
  public static final int exo_controls_overflow_hide_description = 2131886638;

  @StringRes
  public static final int exo_controls_overflow_show_description = 2131886639;

  @StringRes
  public static final int exo_controls_pause_description = 2131886640;

  @StringRes
  public static final int exo_controls_play_description = 2131886641;

  @StringRes
  public static final int exo_controls_playback_speed = 2131886642;

  @StringRes
  public static final int exo_controls_previous_description = 2131886643;

  @StringRes
  public static final int exo_controls_repeat_all_description = 2131886644;

  @StringRes
  public static final int exo_controls_repeat_off_description = 2131886645;

  @StringRes
  public static final int exo_controls_repeat_one_description = 2131886646;

  @StringRes
  public static final int exo_controls_rewind_description = 2131886647;

  @StringRes
  public static final int exo_controls_seek_bar_description = 2131886648;

  @StringRes
  public static final int exo_controls_settings_description = 2131886649;

  @StringRes
  public static final int exo_controls_show = 2131886650;

  @StringRes
  public static final int exo_controls_shuffle_off_description = 2131886651;

  @StringRes
  public static final int exo_controls_shuffle_on_description = 2131886652;

  @StringRes
  public static final int exo_controls_stop_description = 2131886653;

  @StringRes
  public static final int exo_controls_time_placeholder = 2131886654;

  @StringRes
  public static final int exo_controls_vr_description = 2131886655;

  /**
   * exo_download_completed (2131886656) follows exo_controls_vr_description (2131886655), since
   * 'd' comes after 'c'. The run is still unbroken.
   */
  @StringRes
  public static final int exo_download_completed = 2131886656;

  @StringRes
  public static final int exo_download_description = 2131886657;

  @StringRes
  public static final int exo_download_downloading = 2131886658;

  @StringRes
  public static final int exo_download_failed = 2131886659;

  @StringRes
  public static final int exo_download_notification_channel_name = 2131886660;

  @StringRes
  public static final int exo_download_paused = 2131886661;

  @StringRes
  public static final int exo_download_paused_for_network = 2131886662;

  @StringRes
  public static final int exo_download_paused_for_wifi = 2131886663;

  @StringRes
  public static final int exo_download_removing = 2131886664;

  @StringRes
  public static final int exo_item_list = 2131886665;

  @StringRes
  public static final int exo_track_bitrate = 2131886666;

  @StringRes
  public static final int exo_track_mono = 2131886667;

  @StringRes
  public static final int exo_track_resolution = 2131886668;

  @StringRes
  public static final int exo_track_role_alternate = 2131886669;

  @StringRes
  public static final int exo_track_role_closed_captions = 2131886670;

  @StringRes
  public static final int exo_track_role_commentary = 2131886671;

  @StringRes
  public static final int exo_track_role_supplementary = 2131886672;

  @StringRes
  public static final int exo_track_selection_auto = 2131886673;

  @StringRes
  public static final int exo_track_selection_none = 2131886674;

  @StringRes
  public static final int exo_track_selection_title_audio = 2131886675;

  @StringRes
  public static final int exo_track_selection_title_text = 2131886676;

  @StringRes
  public static final int exo_track_selection_title_video = 2131886677;

  @StringRes
  public static final int exo_track_stereo = 2131886678;

  @StringRes
  public static final int exo_track_surround = 2131886679;

  /**
   * exo_track_surround_5_point_1 (2131886680) and exo_track_surround_7_point_1 (2131886681) come
   * after exo_track_surround (2131886679) because the shorter prefix sorts first. The digits '5'
   * and '7' then order the other two.
   */
  @StringRes
  public static final int exo_track_surround_5_point_1 = 2131886680;

  @StringRes
  public static final int exo_track_surround_7_point_1 = 2131886681;

  @StringRes
  public static final int exo_track_unknown = 2131886682;

  @StringRes
  public static final int exposed_dropdown_menu_content_description = 2131886683;

  @StringRes
  public static final int fab_transformation_scrim_behavior = 2131886684;

  @StringRes
  public static final int fab_transformation_sheet_behavior = 2131886685;

  /**
   * Gap of 2 after fab_transformation_sheet_behavior (2131886685): fans_count is 2131886687.
   */
  @StringRes
  public static final int fans_count = 2131886687;

  /**
   * fcm_2_args, fcm_fallback_notification_channel_label and fcm_no_args take 2131886688,
   * 2131886689 and 2131886690. The digit '2' sorts before 'f', which sorts before 'n'.
   */
  @StringRes
  public static final int fcm_2_args = 2131886688;

  @StringRes
  public static final int fcm_fallback_notification_channel_label = 2131886689;

  @StringRes
  public static final int fcm_no_args = 2131886690;

  @StringRes
  public static final int female = 2131886691;

  /**
   * Gap of 8 after female (2131886691): filter_settings is 2131886699. follow_success comes right
   * after it at 2131886700.
   */
  @StringRes
  public static final int filter_settings = 2131886699;

  @StringRes
  public static final int follow_success = 2131886700;

  /**
   * gender_reference takes 2131886702, 2 above follow_success. The next field, guide, jumps by 13
   * to 2131886715.
   */
  @StringRes
  public static final int gender_reference = 2131886702;

  @StringRes
  public static final int guide = 2131886715;

  /**
   * guide_1 (2131886716) immediately follows guide (2131886715) because guide is a prefix of it.
   * hide_bottom_view_on_scroll_behavior then jumps by 5 to 2131886721.
   */
  @StringRes
  public static final int guide_1 = 2131886716;

  @StringRes
  public static final int hide_bottom_view_on_scroll_behavior = 2131886721;

  /**
   * home_Countries_regions (2131886722) leads the home_ names because its uppercase 'C' sorts
   * before every lowercase letter, including the 'b' of home_become_a_vip (2131886723).
   */
  @StringRes
  public static final int home_Countries_regions = 2131886722;

  @StringRes
  public static final int home_become_a_vip = 2131886723;

  @StringRes
  public static final int home_chat = 2131886724;

  @StringRes
  public static final int home_country_no_data_hint = 2131886725;

  @StringRes
  public static final int home_entertainment = 2131886726;

  @StringRes
  public static final int home_featured = 2131886727;

  @StringRes
  public static final int home_find = 2131886728;

  @StringRes
  public static final int home_guide_next_setup = 2131886729;

  @StringRes
  public static final int home_guide_ok = 2131886730;

  @StringRes
  public static final int home_match_back = 2131886731;

  @StringRes
  public static final int home_match_text = 2131886732;

  @StringRes
  public static final int home_match_text_join = 2131886733;

  @StringRes
  public static final int home_match_text_person = 2131886734;

  @StringRes
  public static final int home_more = 2131886735;

  @StringRes
  public static final int home_newcomer = 2131886736;

  @StringRes
  public static final int home_no_money = 2131886737;

  @StringRes
  public static final int home_no_money_des = 2131886738;

  @StringRes
  public static final int home_online_title = 2131886739;

  @StringRes
  public static final int home_people = 2131886740;

  @StringRes
  public static final int home_recs_title = 2131886741;

  @StringRes
  public static final int home_stow = 2131886742;

  @StringRes
  public static final int home_task_center = 2131886743;

  @StringRes
  public static final int home_unlock_area_flag = 2131886744;

  @StringRes
  public static final int home_unlock_vip_gift_flag = 2131886745;

  @StringRes
  public static final int home_vip = 2131886746;

  /**
   * home_waite (2131886747) is the last home_ name. icon_content_description follows consecutively
   * at 2131886748.
   */
  @StringRes
  public static final int home_waite = 2131886747;

  @StringRes
  public static final int icon_content_description = 2131886748;

  @StringRes
  public static final int indicator_color_error = 2131886749;

  @StringRes
  public static final int item_view_role_description = 2131886750;

  @StringRes
  public static final int later_display = 2131886751;

  /**
   * Largest jump so far: later_display is 2131886751 and male is 2131886889, a step of 138.
   */
  @StringRes
  public static final int male = 2131886889;

  @StringRes
  public static final int material_clock_display_divider = 2131886890;

  @StringRes
  public static final int material_clock_toggle_content_description = 2131886891;

  @StringRes
  public static final int material_hour_selection = 2131886892;

  @StringRes
  public static final int material_hour_suffix = 2131886893;

  @StringRes
  public static final int material_minute_selection = 2131886894;

  @StringRes
  public static final int material_minute_suffix = 2131886895;

  @StringRes
  public static final int material_motion_easing_accelerated = 2131886896;

  @StringRes
  public static final int material_motion_easing_decelerated = 2131886897;

  @StringRes
  public static final int material_motion_easing_emphasized = 2131886898;

  @StringRes
  public static final int material_motion_easing_linear = 2131886899;

  @StringRes
  public static final int material_motion_easing_standard = 2131886900;

  @StringRes
  public static final int material_slider_range_end = 2131886901;

  @StringRes
  public static final int material_slider_range_start = 2131886902;

  @StringRes
  public static final int material_timepicker_am = 2131886903;

  @StringRes
  public static final int material_timepicker_clock_mode_description = 2131886904;

  @StringRes
  public static final int material_timepicker_hour = 2131886905;

  @StringRes
  public static final int material_timepicker_minute = 2131886906;

  @StringRes
  public static final int material_timepicker_pm = 2131886907;

  @StringRes
  public static final int material_timepicker_select_time = 2131886908;

  @StringRes
  public static final int material_timepicker_text_input_mode_description = 2131886909;

  @StringRes
  public static final int messenger_send_button_text = 2131886910;

  /**
   * mine_Bank_card (2131886921) sits 11 above messenger_send_button_text (2131886910). The next
   * field, mine_GooglePay, is a further 78 higher at 2131886999.
   */
  @StringRes
  public static final int mine_Bank_card = 2131886921;

  @StringRes
  public static final int mine_GooglePay = 2131886999;

  /**
   * mine_Payment (2131887029) and mine_Payment_method (2131887030) are consecutive, the shorter
   * name first. mine_GooglePay precedes both, 30 lower.
   */
  @StringRes
  public static final int mine_Payment = 2131887029;

  @StringRes
  public static final int mine_Payment_method = 2131887030;

  @StringRes
  public static final int mine_Payoneer = 2131887031;

  @StringRes
  public static final int mine_Paypal = 2131887032;

  /**
   * mine_go_vip_money_renewal (2131887149) comes after every uppercase-led mine_ name, since
   * lowercase sorts after uppercase. It is 117 above mine_Paypal (2131887032).
   */
  @StringRes
  public static final int mine_go_vip_money_renewal = 2131887149;

  @StringRes
  public static final int mine_other_methods = 2131887167;

  /**
   * mine_ names precede minutes_display because 'e' comes before 'u' at the fourth character. The
   * value jumps by 60, from mine_other_methods at 2131887167 to 2131887227.
   */
  @StringRes
  public static final int minutes_display = 2131887227;

  /**
   * more_less (2131887260) is 33 above minutes_display. more_view follows at 2131887261.
   */
  @StringRes
  public static final int more_less = 2131887260;

  @StringRes
  public static final int more_view = 2131887261;

  /**
   * mtrl_badge_numberless_content_description at 2131887262 starts a consecutive run that lasts
   * through mtrl_picker_toggle_to_year_selection at 2131887296 and on to not_network at
   * 2131887299.
   */
  @StringRes
  public static final int mtrl_badge_numberless_content_description = 2131887262;

  @StringRes
  public static final int mtrl_chip_close_icon_content_description = 2131887263;

  @StringRes
  public static final int mtrl_exceed_max_badge_number_content_description = 2131887264;

  @StringRes
  public static final int mtrl_exceed_max_badge_number_suffix = 2131887265;

  @StringRes
  public static final int mtrl_picker_a11y_next_month = 2131887266;

  @StringRes
  public static final int mtrl_picker_a11y_prev_month = 2131887267;

  @StringRes
  public static final int mtrl_picker_announce_current_selection = 2131887268;

  @StringRes
  public static final int mtrl_picker_cancel = 2131887269;

  @StringRes
  public static final int mtrl_picker_confirm = 2131887270;

  @StringRes
  public static final int mtrl_picker_date_header_selected = 2131887271;

  @StringRes
  public static final int mtrl_picker_date_header_title = 2131887272;

  @StringRes
  public static final int mtrl_picker_date_header_unselected = 2131887273;

  @StringRes
  public static final int mtrl_picker_day_of_week_column_header = 2131887274;

  @StringRes
  public static final int mtrl_picker_invalid_format = 2131887275;

  @StringRes
  public static final int mtrl_picker_invalid_format_example = 2131887276;

  @StringRes
  public static final int mtrl_picker_invalid_format_use = 2131887277;

  @StringRes
  public static final int mtrl_picker_invalid_range = 2131887278;

  @StringRes
  public static final int mtrl_picker_navigate_to_year_description = 2131887279;

  @StringRes
  public static final int mtrl_picker_out_of_range = 2131887280;

  @StringRes
  public static final int mtrl_picker_range_header_only_end_selected = 2131887281;

  @StringRes
  public static final int mtrl_picker_range_header_only_start_selected = 2131887282;

  @StringRes
  public static final int mtrl_picker_range_header_selected = 2131887283;

  @StringRes
  public static final int mtrl_picker_range_header_title = 2131887284;

  @StringRes
  public static final int mtrl_picker_range_header_unselected = 2131887285;

  @StringRes
  public static final int mtrl_picker_save = 2131887286;

  @StringRes
  public static final int mtrl_picker_text_input_date_hint = 2131887287;

  @StringRes
  public static final int mtrl_picker_text_input_date_range_end_hint = 2131887288;

  @StringRes
  public static final int mtrl_picker_text_input_date_range_start_hint = 2131887289;

  @StringRes
  public static final int mtrl_picker_text_input_day_abbr = 2131887290;

  @StringRes
  public static final int mtrl_picker_text_input_month_abbr = 2131887291;

  @StringRes
  public static final int mtrl_picker_text_input_year_abbr = 2131887292;

  @StringRes
  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131887293;

  @StringRes
  public static final int mtrl_picker_toggle_to_day_selection = 2131887294;

  @StringRes
  public static final int mtrl_picker_toggle_to_text_input_mode = 2131887295;

  @StringRes
  public static final int mtrl_picker_toggle_to_year_selection = 2131887296;

  @StringRes
  public static final int multiple_options = 2131887297;

  @StringRes
  public static final int no_content = 2131887298;

  @StringRes
  public static final int not_network = 2131887299;

  /**
   * Gap of 9 after not_network (2131887299): password_toggle_content_description is 2131887308.
   */
  @StringRes
  public static final int password_toggle_content_description = 2131887308;

  @StringRes
  public static final int path_password_eye = 2131887309;

  @StringRes
  public static final int path_password_eye_mask_strike_through = 2131887310;

  @StringRes
  public static final int path_password_eye_mask_visible = 2131887311;

  @StringRes
  public static final int path_password_strike_through = 2131887312;

  @StringRes
  public static final int privileges_display = 2131887313;

  /**
   * Gap of 2 after privileges_display (2131887313): ps_all_audio is 2131887315. The ps_ names then
   * run consecutively up to ps_webp_tag at 2131887395.
   */
  @StringRes
  public static final int ps_all_audio = 2131887315;

  @StringRes
  public static final int ps_audio = 2131887316;

  @StringRes
  public static final int ps_audio_empty = 2131887317;

  @StringRes
  public static final int ps_audio_error = 2131887318;

  @StringRes
  public static final int ps_camera = 2131887319;

  @StringRes
  public static final int ps_camera_roll = 2131887320;

  /**
   * ps_camera, ps_camera_roll and ps_camera_roll_num (2131887319 to 2131887321) show the prefix
   * rule twice in a row: each shorter name comes before the longer one that extends it.
   */
  @StringRes
  public static final int ps_camera_roll_num = 2131887321;

  @StringRes
  public static final int ps_cancel = 2131887322;

  @StringRes
  public static final int ps_choose_limit_seconds = 2131887323;

  @StringRes
  public static final int ps_choose_max_seconds = 2131887324;

  @StringRes
  public static final int ps_choose_min_seconds = 2131887325;

  @StringRes
  public static final int ps_completed = 2131887326;

  @StringRes
  public static final int ps_confirm = 2131887327;

  @StringRes
  public static final int ps_current_month = 2131887328;

  @StringRes
  public static final int ps_current_week = 2131887329;

  @StringRes
  public static final int ps_data_exception = 2131887330;

  @StringRes
  public static final int ps_data_null = 2131887331;

  @StringRes
  public static final int ps_default_original_image = 2131887332;

  @StringRes
  public static final int ps_done = 2131887333;

  @StringRes
  public static final int ps_done_front_num = 2131887334;

  @StringRes
  public static final int ps_editor = 2131887335;

  @StringRes
  public static final int ps_empty = 2131887336;

  @StringRes
  public static final int ps_empty_audio_title = 2131887337;

  @StringRes
  public static final int ps_empty_title = 2131887338;

  @StringRes
  public static final int ps_error = 2131887339;

  @StringRes
  public static final int ps_full_image = 2131887340;

  @StringRes
  public static final int ps_gif_tag = 2131887341;

  @StringRes
  public static final int ps_go_setting = 2131887342;

  @StringRes
  public static final int ps_jurisdiction = 2131887343;

  @StringRes
  public static final int ps_know = 2131887344;

  @StringRes
  public static final int ps_long_chart = 2131887345;

  @StringRes
  public static final int ps_message_audio_max_num = 2131887346;

  @StringRes
  public static final int ps_message_max_num = 2131887347;

  @StringRes
  public static final int ps_message_video_max_num = 2131887348;

  @StringRes
  public static final int ps_min_audio_num = 2131887349;

  @StringRes
  public static final int ps_min_img_num = 2131887350;

  @StringRes
  public static final int ps_min_video_num = 2131887351;

  @StringRes
  public static final int ps_not_crop_data = 2131887352;

  @StringRes
  public static final int ps_only_once_tips = 2131887353;

  @StringRes
  public static final int ps_original_image = 2131887354;

  @StringRes
  public static final int ps_pause_audio = 2131887355;

  @StringRes
  public static final int ps_photograph = 2131887356;

  @StringRes
  public static final int ps_play_audio = 2131887357;

  @StringRes
  public static final int ps_please = 2131887358;

  @StringRes
  public static final int ps_please_select = 2131887359;

  @StringRes
  public static final int ps_preview = 2131887360;

  @StringRes
  public static final int ps_preview_image_num = 2131887361;

  @StringRes
  public static final int ps_preview_num = 2131887362;

  @StringRes
  public static final int ps_prompt = 2131887363;

  @StringRes
  public static final int ps_prompt_audio_content = 2131887364;

  @StringRes
  public static final int ps_prompt_image_content = 2131887365;

  @StringRes
  public static final int ps_prompt_video_content = 2131887366;

  @StringRes
  public static final int ps_quit_audio = 2131887367;

  @StringRes
  public static final int ps_record_video = 2131887368;

  @StringRes
  public static final int ps_rule = 2131887369;

  @StringRes
  public static final int ps_save_audio_error = 2131887370;

  @StringRes
  public static final int ps_save_image_error = 2131887371;

  @StringRes
  public static final int ps_save_success = 2131887372;

  @StringRes
  public static final int ps_save_video_error = 2131887373;

  /**
   * ps_select (2131887374) and the ps_select_ names through ps_select_video_min_second
   * (2131887382) all precede ps_selected_Done (2131887383). After 'ps_select', '_' (95) sorts
   * before 'e' (101).
   */
  @StringRes
  public static final int ps_select = 2131887374;

  @StringRes
  public static final int ps_select_audio_max_second = 2131887375;

  @StringRes
  public static final int ps_select_audio_min_second = 2131887376;

  @StringRes
  public static final int ps_select_max_size = 2131887377;

  @StringRes
  public static final int ps_select_min_size = 2131887378;

  @StringRes
  public static final int ps_select_no_support = 2131887379;

  @StringRes
  public static final int ps_select_video_max_second = 2131887380;

  @StringRes
  public static final int ps_select_video_max_size = 2131887381;

  @StringRes
  public static final int ps_select_video_min_second = 2131887382;

  /**
   * ps_selected_Done (2131887383) precedes ps_selected_once (2131887384) because the uppercase 'D'
   * sorts before the lowercase 'o'.
   */
  @StringRes
  public static final int ps_selected_Done = 2131887383;

  @StringRes
  public static final int ps_selected_once = 2131887384;

  @StringRes
  public static final int ps_send = 2131887385;

  @StringRes
  public static final int ps_send_num = 2131887386;

  @StringRes
  public static final int ps_stop_audio = 2131887387;

  @StringRes
  public static final int ps_take_picture = 2131887388;

  @StringRes
  public static final int ps_tape = 2131887389;

  @StringRes
  public static final int ps_use_camera = 2131887390;

  @StringRes
  public static final int ps_use_sound = 2131887391;

  @StringRes
  public static final int ps_video_error = 2131887392;

  @StringRes
  public static final int ps_video_toast = 2131887393;

  @StringRes
  public static final int ps_warning = 2131887394;

  /**
   * ps_webp_tag (2131887395) closes the ps_ names. quick_match_name follows consecutively at
   * 2131887396.
   */
  @StringRes
  public static final int ps_webp_tag = 2131887395;

  /**
   * quick_match_name (2131887396) and quick_match_name_start (2131887397) follow the prefix rule.
   * Both precede quick_match_title because '_' sorts before 't'.
   */
  @StringRes
  public static final int quick_match_name = 2131887396;

  @StringRes
  public static final int quick_match_name_start = 2131887397;

  @StringRes
  public static final int quick_match_title = 2131887398;

  @StringRes
  public static final int quick_match_video_chat_des = 2131887399;

  @StringRes
  public static final int random = 2131887400;

  @StringRes
  public static final int recommend = 2131887401;

  /**
   * Gap of 2 after recommend (2131887401): remove_blacklist is 2131887403.
   */
  @StringRes
  public static final int remove_blacklist = 2131887403;

  @StringRes
  public static final int search_menu_title = 2131887404;

  @StringRes
  public static final int select_gender = 2131887405;

  @StringRes
  public static final int selection_changed = 2131887406;

  /**
   * Gap of 54 after selection_changed (2131887406): srl_component_falsify is 2131887460.
   */
  @StringRes
  public static final int srl_component_falsify = 2131887460;

  @StringRes
  public static final int srl_content_empty = 2131887461;

  @StringRes
  public static final int srl_footer_loading = 2131887462;

  @StringRes
  public static final int srl_header_failed = 2131887463;

  @StringRes
  public static final int srl_header_finish = 2131887464;

  @StringRes
  public static final int srl_header_loading = 2131887465;

  @StringRes
  public static final int srl_header_pulling = 2131887466;

  @StringRes
  public static final int srl_header_refreshing = 2131887467;

  @StringRes
  public static final int srl_header_release = 2131887468;

  @StringRes
  public static final int srl_header_secondary = 2131887469;

  @StringRes
  public static final int srl_header_update = 2131887470;

  /**
   * status_bar_notification_info_overflow (2131887471) follows srl_header_update (2131887470)
   * because 't' comes after 'r' at the second character.
   */
  @StringRes
  public static final int status_bar_notification_info_overflow = 2131887471;

  /**
   * Gap of 2 after status_bar_notification_info_overflow: sure_Exchange_for_gold is 2131887473.
   */
  @StringRes
  public static final int sure_Exchange_for_gold = 2131887473;

  @StringRes
  public static final int thank_display = 2131887474;

  /**
   * Gap of 2 after thank_display (2131887474): times_display is 2131887476.
   */
  @StringRes
  public static final int times_display = 2131887476;

  /**
   * Gap of 3 after times_display: tv_wall_go is 2131887479. The tv_wall_ names then run
   * consecutively.
   */
  @StringRes
  public static final int tv_wall_go = 2131887479;

  @StringRes
  public static final int tv_wall_lock = 2131887480;

  @StringRes
  public static final int tv_wall_send = 2131887481;

  @StringRes
  public static final int tv_wall_title = 2131887482;

  /**
   * ucrop_crop (2131887483) directly follows tv_wall_title (2131887482), and the values stay
   * consecutive to the end of the class.
   */
  @StringRes
  public static final int ucrop_crop = 2131887483;

  @StringRes
  public static final int ucrop_error_input_data_is_absent = 2131887484;

  @StringRes
  public static final int ucrop_gif_tag = 2131887485;

  @StringRes
  public static final int ucrop_label_edit_photo = 2131887486;

  @StringRes
  public static final int ucrop_label_original = 2131887487;

  @StringRes
  public static final int ucrop_menu_crop = 2131887488;

  @StringRes
  public static final int ucrop_mutate_exception_hint = 2131887489;

  @StringRes
  public static final int ucrop_not_crop = 2131887490;

  @StringRes
  public static final int ucrop_rotate = 2131887491;

  @StringRes
  public static final int ucrop_scale = 2131887492;

  /**
   * ui_Day, ui_Month and ui_Year do not sit together. ui_Day (2131887493) and ui_Month
   * (2131887494) are adjacent, but ui_Year lands at 2131887498, after
   * ui_Pictures_are_very_important, ui_Please_note and ui_Upload_Avatar. The order depends only on
   * characters.
   */
  @StringRes
  public static final int ui_Day = 2131887493;

  @StringRes
  public static final int ui_Month = 2131887494;

  @StringRes
  public static final int ui_Pictures_are_very_important = 2131887495;

  @StringRes
  public static final int ui_Please_note = 2131887496;

  @StringRes
  public static final int ui_Upload_Avatar = 2131887497;

  @StringRes
  public static final int ui_Year = 2131887498;

  @StringRes
  public static final int ui_all = 2131887499;

  @StringRes
  public static final int ui_binding_phone = 2131887500;

  @StringRes
  public static final int ui_calling_tips = 2131887501;

  @StringRes
  public static final int ui_choose_the_type_you_like = 2131887502;

  @StringRes
  public static final int ui_choose_up_to_three = 2131887503;

  @StringRes
  public static final int ui_choose_your_tag = 2131887504;

  @StringRes
  public static final int ui_delete_Contact_service = 2131887505;

  @StringRes
  public static final int ui_delete_dynamic = 2131887506;

  @StringRes
  public static final int ui_email_verification_code = 2131887507;

  @StringRes
  public static final int ui_et_digits = 2131887508;

  @StringRes
  public static final int ui_get_verifi_code = 2131887509;

  @StringRes
  public static final int ui_invite_code = 2131887510;

  @StringRes
  public static final int ui_invite_friends = 2131887511;

  /**
   * ui_level_des_1 through ui_level_des_5 take 2131887512 to 2131887516, so ui_level_des_1 + 4
   * happens to equal ui_level_des_5. Because gaps appear elsewhere, code that picks one by level
   * number should map each level to its named field rather than rely on this arithmetic.
   */
  @StringRes
  public static final int ui_level_des_1 = 2131887512;

  @StringRes
  public static final int ui_level_des_2 = 2131887513;

  @StringRes
  public static final int ui_level_des_3 = 2131887514;

  @StringRes
  public static final int ui_level_des_4 = 2131887515;

  @StringRes
  public static final int ui_level_des_5 = 2131887516;

  @StringRes
  public static final int ui_match_your_exclusive_destiny = 2131887517;

  @StringRes
  public static final int ui_modify = 2131887518;

  @StringRes
  public static final int ui_my_quick_match = 2131887519;

  @StringRes
  public static final int ui_next_step = 2131887520;

  /**
   * ui_no_like_people_hint_one (2131887521) precedes ui_no_like_people_hint_two (2131887522) only
   * because 'o' sorts before 't'. The suffixes are letters, not numbers, so nothing orders them
   * beyond the characters themselves.
   */
  @StringRes
  public static final int ui_no_like_people_hint_one = 2131887521;

  @StringRes
  public static final int ui_no_like_people_hint_two = 2131887522;

  @StringRes
  public static final int ui_open_fate = 2131887523;

  @StringRes
  public static final int ui_optional_flag = 2131887524;

  @StringRes
  public static final int ui_phone_verification_code = 2131887525;

  @StringRes
  public static final int ui_please_enter_your_email = 2131887526;

  @StringRes
  public static final int ui_please_enter_your_phone = 2131887527;

  @StringRes
  public static final int ui_pls_input_content_flag = 2131887528;

  @StringRes
  public static final int ui_publish_add_image = 2131887529;

  @StringRes
  public static final int ui_publish_text_count_hint = 2131887530;

  @StringRes
  public static final int ui_report = 2131887531;

  @StringRes
  public static final int ui_report_content_hint = 2131887532;

  @StringRes
  public static final int ui_report_pic_hint = 2131887533;

  @StringRes
  public static final int ui_report_type = 2131887534;

  @StringRes
  public static final int ui_save = 2131887535;

  @StringRes
  public static final int ui_select_all = 2131887536;

  @StringRes
  public static final int ui_set_pwd = 2131887537;

  @StringRes
  public static final int ui_skip = 2131887538;

  @StringRes
  public static final int ui_some_topic = 2131887539;

  @StringRes
  public static final int ui_submit = 2131887540;

  @StringRes
  public static final int ui_successful_Purchase = 2131887541;

  @StringRes
  public static final int ui_verifi = 2131887542;

  @StringRes
  public static final int ui_vip_death_des = 2131887543;

  @StringRes
  public static final int ui_vip_time_out = 2131887544;

  /**
   * unlimited (2131887545) follows every ui_ name because 'n' comes after 'i' at the second
   * character. It directly follows ui_vip_time_out at 2131887544.
   */
  @StringRes
  public static final int unlimited = 2131887545;

  @StringRes
  public static final int uplaod_des = 2131887546;

  /**
   * Highest value in the class. The shown identifiers span 2131886080 to 2131887547, a range of
   * 1468 values, while 580 fields are declared. Many values inside that range belong to no field
   * here, so a value between two constants cannot be assumed to name any string.
   */
  @StringRes
  public static final int userid_copy = 2131887547;

  /**
   * Private, so no instance can be created from outside. Since the class is also final, the fields
   * above stay the only way in. No field is an instance field, so nothing is lost by forbidding
   * instances.
   */
  private R$string() {}
}
