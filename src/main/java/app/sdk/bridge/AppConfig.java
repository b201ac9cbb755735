/*
 * Carries the app key that SdkLauncher checks and passes to its stores.
 */
package app.sdk.bridge;

public class AppConfig {
    public String appKey;

    public AppConfig(String appKey){
        this.appKey = appKey;
    }
}
