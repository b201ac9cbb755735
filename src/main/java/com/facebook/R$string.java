/*
 * Maps readable names to int identifiers of string resources, so code can ask the Android resource
 * system for text by constant instead of by a literal number. The class holds only static final
 * int fields and a private constructor, so it keeps no state and is never instantiated; callers
 * read a field and pass the number to a lookup such as getString. Because the fields are
 * compile-time constants, Java copies their values into every class that reads them, so a changed
 * value only reaches callers rebuilt alongside it.
 */
package com.facebook;

/**
 * Final and never instantiated, so it serves only as a namespace for the constants below.
 */
public final class R$string
{

    /**
     * Fields with the abc_ prefix form one block whose values rise by one per field, from
     * 0x7f120009 to 0x7f120023. Every field in the class must keep a value distinct from all
     * others, or two names would resolve to the same string.
     */
    public static final int abc_action_bar_home_description = 0x7f120009;
    public static final int abc_action_bar_up_description = 0x7f12000a;
    public static final int abc_action_menu_overflow_description = 0x7f12000b;
    public static final int abc_action_mode_done = 0x7f12000c;
    public static final int abc_activity_chooser_view_see_all = 0x7f12000d;
    public static final int abc_activitychooserview_choose_application = 0x7f12000e;
    public static final int abc_capital_off = 0x7f12000f;
    public static final int abc_capital_on = 0x7f120010;
    public static final int abc_menu_alt_shortcut_label = 0x7f120011;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f120012;
    public static final int abc_menu_delete_shortcut_label = 0x7f120013;
    public static final int abc_menu_enter_shortcut_label = 0x7f120014;
    public static final int abc_menu_function_shortcut_label = 0x7f120015;
    public static final int abc_menu_meta_shortcut_label = 0x7f120016;
    public static final int abc_menu_shift_shortcut_label = 0x7f120017;
    public static final int abc_menu_space_shortcut_label = 0x7f120018;
    public static final int abc_menu_sym_shortcut_label = 0x7f120019;
    public static final int abc_prepend_shortcut_label = 0x7f12001a;
    public static final int abc_search_hint = 0x7f12001b;
    public static final int abc_searchview_description_clear = 0x7f12001c;
    public static final int abc_searchview_description_query = 0x7f12001d;
    public static final int abc_searchview_description_search = 0x7f12001e;
    public static final int abc_searchview_description_submit = 0x7f12001f;
    public static final int abc_searchview_description_voice = 0x7f120020;
    public static final int abc_shareactionprovider_share_with = 0x7f120021;
    public static final int abc_shareactionprovider_share_with_application = 0x7f120022;
    public static final int abc_toolbar_collapse_description = 0x7f120023;
    /**
     * The com_facebook_ block starts after a jump from the previous value and again steps by one
     * per field, from 0x7f1201d9 to 0x7f1201ef.
     */
    public static final int com_facebook_device_auth_instructions = 0x7f1201d9;
    public static final int com_facebook_image_download_unknown_error = 0x7f1201da;
    public static final int com_facebook_internet_permission_error_message = 0x7f1201db;
    public static final int com_facebook_internet_permission_error_title = 0x7f1201dc;
    public static final int com_facebook_like_button_liked = 0x7f1201dd;
    public static final int com_facebook_like_button_not_liked = 0x7f1201de;
    public static final int com_facebook_loading = 0x7f1201df;
    public static final int com_facebook_loginview_cancel_action = 0x7f1201e0;
    public static final int com_facebook_loginview_log_in_button = 0x7f1201e1;
    public static final int com_facebook_loginview_log_in_button_continue = 0x7f1201e2;
    public static final int com_facebook_loginview_log_in_button_long = 0x7f1201e3;
    public static final int com_facebook_loginview_log_out_action = 0x7f1201e4;
    public static final int com_facebook_loginview_log_out_button = 0x7f1201e5;
    public static final int com_facebook_loginview_logged_in_as = 0x7f1201e6;
    public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f1201e7;
    public static final int com_facebook_send_button_text = 0x7f1201e8;
    public static final int com_facebook_share_button_text = 0x7f1201e9;
    public static final int com_facebook_smart_device_instructions = 0x7f1201ea;
    public static final int com_facebook_smart_device_instructions_or = 0x7f1201eb;
    public static final int com_facebook_smart_login_confirmation_cancel = 0x7f1201ec;
    public static final int com_facebook_smart_login_confirmation_continue_as = 0x7f1201ed;
    public static final int com_facebook_smart_login_confirmation_title = 0x7f1201ee;
    public static final int com_facebook_tooltip_default = 0x7f1201ef;
    /**
     * These last three stand apart from their neighbours' values, yet the values still ascend in
     * declaration order.
     */
    public static final int messenger_send_button_text = 0x7f12033e;
    public static final int search_menu_title = 0x7f12052c;
    public static final int status_bar_notification_info_overflow = 0x7f12056f;

    /**
     * Private and empty so no code outside the class can create an instance; all use goes through
     * the static fields.
     */
    private R$string()
    {
    }
}
