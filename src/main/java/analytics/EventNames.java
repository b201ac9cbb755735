/*
 * Holds the strings used for analytics: event names, parameter keys for the params map, and two
 * result labels. All are public static fields that callers pass to the tracking helpers. The
 * values mix snake_case, CamelCase and capitalised-with-underscore styles, so each must be used
 * exactly as written; the field name doesn't show the string's form.
 */
package analytics;

/**
 * 事件名称常量类
 * 管理所有埋点事件的名称和参数
 */
public class EventNames {

    // ==================== 事件名称常量 ====================

    // 邀请相关
    public static String INVITE_CALL_RESULT_EVENT = "invite_call_result";

    // 心愿单相关
    public static String SET_WISHLIST_CLICK_EVENT = "set_wishlist_click";
    /**
     * The value is the exact event string the helpers send, so a typo here changes which event is
     * recorded.
     */
    public static String FINISH_WISHLIST_RESULT_EVENT = "finish_wishlist_result";

    // 直播关注相关
    public static String LIVE_FOLLOW_CLICK_EVENT ="live_follow_click";

    // 直播相关
    public static String OPEN_LIVE_CLICK_EVENT ="openlive_click";
    /**
     * The values join some words without an underscore, so match the string itself rather than the
     * field name.
     */
    public static String GO_LIVE_CLICK_EVENT ="golive_click";
    public static String ENTER_LIVE_CLICK_EVENT ="enter_live_click";
    public static String SHARE_LIVE_CLICK_EVENT ="share_live_click";
    public static String SENT_GIFT_RESULT_EVENT ="sent_gift_result";
    public static String SENT_EXPRESS_GIFT_RESULT_EVENT ="sent_expressgift_result";

    // PK相关
    public static String PK_CLICK_EVENT = "PK_Click_Event";
    /**
     * PK values use capitalised words joined by underscores, unlike the lower snake_case live
     * events above.
     */
    public static String PK_WAY_EVENT = "PK_Way_Event";
    public static String PK_MATCH_RESULT_EVENT = "PK_Match_Result";
    public static String PK_RESULT_EVENT = "PK_Result";

    // 商品详情相关
    public static String SKU_DETAILS_FAILURE_EVENT = "getSkuDetailsFailure";

    // 登录方式相关
    public static String SIGN_WAY_EVENT = "signWay";
    /**
     * BACK_RESULT_EVENT and SIGN_WAY_EVENT use camelCase values, unlike the snake_case login click
     * events below.
     */
    public static String BACK_RESULT_EVENT = "backResult";
    /**
     * SOURCE_PARAM is a parameter key for the params map, not an event name, even though it sits
     * among the login events.
     */
    public static String SOURCE_PARAM = "source";

    // Facebook登录相关
    public static String FACEBOOK_CLICK_EVENT = "Facebook_click";
    public static String FACEBOOK_RESULT_EVENT = "Facebook_result";

    // Google登录相关
    public static String GOOGLE_CLICK_EVENT = "Google_click";
    public static String GOOGLE_RESULT_EVENT = "Google_result";

    // TikTok登录相关
    public static String TIKTOK_CLICK_EVENT = "TikTok_click";
    public static String TIKTOK_RESULT_EVENT = "TikTok_result";

    // 手机号登录相关
    public static String PHONE_CLICK_EVENT = "phone_click";
    public static String PHONE_CODE_CLICK_EVENT = "phone_code_click";
    /**
     * GOOGLE_PAY_RESULT_EVENT sits among the phone-login constants. Its string is also the
     * parameter key that AnalyticsTracker.trackGooglePayResult writes directly, so editing this
     * value doesn't change that key.
     */
    public static String GOOGLE_PAY_RESULT_EVENT = "appGooglePayResult";
    public static String PHONE_CODE_SEND_RESULT_EVENT = "phone_code_send_result";
    /**
     * PRIVATE_CHAT_EVENT is placed between the phone-code constants, so the section heading above
     * doesn't fully group this block.
     */
    public static String PRIVATE_CHAT_EVENT = "PrivateChat";
    public static String PHONE_CODE_VERIFY_RESULT_EVENT = "phone_code_verify_result";

    /**
     * From here the section headings don't delimit groups: video and voice call events alternate
     * with email-login, profile and page events, so search by value rather than by section.
     */
    public static String START_VIDEO_EVENT = "StartVideo";
    // 邮箱号登录相关
    public static String EMAIL_CLICK_EVENT = "email_click";
    public static String START_VIDEO_SUCCESS_EVENT = "StartVideoSuccess";
    public static String EMAIL_CODE_CLICK_EVENT = "email_code_click";
    public static String START_VOICE_EVENT = "StartVoice";
    public static String EMAIL_CODE_SEND_RESULT_EVENT = "email_code_send_result";
    public static String START_VOICE_SUCCESS_EVENT = "StartVoiceSuccess";
    public static String EMAIL_CODE_VERIFY_RESULT_EVENT = "email_code_verify_result";

    public static String TURN_ON_VIDEO_EVENT = "TurnOnTheVideo";
    public static String ENTER_INFO_PAGE_EVENT = "enter_info_page";
    public static String TURN_ON_VIDEO_SUCCESS_EVENT = "TurnOnTheVideoSuccess";
    public static String CLICK_PROFILE_PHOTO_EVENT = "click_profile_photo";
    public static String TURN_ON_VOICE_EVENT = "TurnOnTheVoice";
    public static String SEND_PROFILE_PHOTO_RESULT_EVENT = "send_profilephoto_result";
    public static String TURN_ON_VOICE_SUCCESS_EVENT = "TurnOnTheVoiceSuccess";

    public static String ENTER_HOMEPAGE_EVENT = "enter_homepage";

    public static String RECHARGE_CLICK_EVENT = "RechargeClick";
    /**
     * PRICE_PARAM and CHANNEL_PARAM are parameter keys mixed in with recharge event names. Keys go
     * in the params map; event names go in the eventName argument.
     */
    public static String PRICE_PARAM = "price";
    public static String FIRST_CHARGE_POPUP_EVENT = "FirstChargePopup";
    public static String CHANNEL_PARAM = "channel";
    public static String INSUFFICIENT_BALANCE_POPUP_EVENT = "InsufficientBalancePopUp";

    public static String ENTER_STREAM_LIST_EVENT = "enter_stream_list";
    /**
     * INVITE_CALL_RESULT_PARAM is a camelCase key, a different string from the snake_case value of
     * INVITE_CALL_RESULT_EVENT.
     */
    public static String INVITE_CALL_RESULT_PARAM = "inviteCallResult";

    public static String ENTER_CHAT_LIST_EVENT = "enter_chat_list";
    public static String WISHLIST_GIFT_ID_PARAM = "wishlistGiftId";
    public static String ENTER_VIP_LIST_EVENT = "enter_VIP_list";
    /**
     * RESULT_LABEL_OK and RESULT_LABEL_FAIL hold the Chinese words for success and failure. They
     * are values, not keys or event names, and any comparison must match these exact strings.
     */
    public static String RESULT_LABEL_OK="成功";
    public static String ENTER_GAME_LIST_EVENT = "enter_game_list";
    public static String RESULT_LABEL_FAIL="失败";

    public static String CLICK_PLAYGROUND_EVENT = "click_playground";
    /**
     * APP_USER_ID_PARAM and APP_USER_COUNTRY_PARAM are parameter keys, interleaved with
     * daily-check event names.
     */
    public static String APP_USER_ID_PARAM = "fenvanorUserId";

    public static String ENTER_DAILY_CHECK_EVENT = "enter_daily_check";
    public static String APP_USER_COUNTRY_PARAM = "fenvanorUserCountry";
    public static String CLICK_DAILY_GO_EVENT = "click_daily_go";
    /**
     * CHARGE_CLICK_EVENT is a separate string from RECHARGE_CLICK_EVENT above, so the two names
     * record different events.
     */
    public static String CHARGE_CLICK_EVENT = "charge_click";

    public static String CLICK_DAILY_CLOSE_EVENT = "click_daily_close";
    public static String CHARGE_AMOUNT_CLICK_EVENT = "charge_amount_click";

    public static String ENTER_CHARGE_PAGE_EVENT = "enter_charge_page";
    public static String CANCEL_ORDER_EVENT = "cancel_order";

    public static String CHARGE_SUCCESS_EVENT = "charge_success";
    public static String CREATE_PURCHASE_ORDER_EVENT = "creat_purchase_order";

    public static String CHARGE_FAIL_EVENT = "charge_fail";
    public static String CHECK_PAYMENT_ORDER_RESULT_EVENT = "check_payment_order_result";

    public static String APPLY_CALL_CLICK_EVENT = "apply_call_click";
    public static String CANCEL_CALL_CLICK_EVENT = "cancel_call_click";

    // 首页标签页
    public static String HOT_TAB_EVENT = "hot_tab";
    public static String CHAT_TAB_EVENT = "chat_tab";
    public static String VIP_TAB_EVENT = "vip_tab";
    public static String GAMES_TAB_EVENT = "games_tab";
    /**
     * The body is empty. A call only triggers class initialization, which the language performs on
     * first static method use.
     */
    public  static void doNothing(){};
}
