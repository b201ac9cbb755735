/*
 * The page keys a web page may ask the app to open (AppRouter.openByKey).
 */
package config;

public final class RouteKeys {
    public static final String realAuth = "realAuth";
    public static final String personalData = "personalData";
    public static final String mainTab0 = "mainTab0";
    public static final String mainTab1 = "mainTab1";
    public static final String momentRelease = "momentRelease";
    public static final String myProfit = "myProfit";
    public static final String recharge = "recharge";
    public static final String accountSettings = "accountSettings";

    private RouteKeys() {
    }
}
