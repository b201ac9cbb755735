/*
 * The page names a web page sends through the JS bridge (jumpAndroidPage, jsNotifyAppRefresh) to
 * have the app open one of its own pages; any other name goes to AppRouter.openByKey.
 */
package appconfig;

public final class PageNames {
    /** In a notification: the signed-in user's data changed. */
    public static final String REFRESH = "refresh";
    public static final String RECHARGE = "recharge";
    public static final String RECHARGE_RECORD = "rechargeRecord";
    public static final String RECHARGE_RECORD_TYPE = "rechargeRecordType";
    public static final String GOLD_WALLET = "goldWallet";
    /** The app's page in the system settings. */
    public static final String SETTINGS = "settings";
    /** Pick a picture, upload it and hand its address to the page. */
    public static final String PICTURE = "picture";
    public static final String ONLINE_SERVICE = "onlineService";
    public static final String ONLINE_SERVICE_QUEUE = "onlineServiceQueue";
    public static final String USER_DETAIL = "userDetail";
    public static final String CHAT = "chat";

    private PageNames() {
    }
}
