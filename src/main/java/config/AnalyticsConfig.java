/*
 * Build flavour switches read across the app. This build is the overseas one: domestic-only
 * screens, the review and teen modes, forced updates and the alternate flavour are off, and
 * analytics reporting is on. The synonyms (isDomc, isOversea) are read by different modules.
 */
package config;

public final class AnalyticsConfig {

    private AnalyticsConfig() {
    }

    /** True only in the mainland build (RMB prices, domestic login and splash). */
    public static boolean isDomestic = false;
    public static boolean isDomc = isDomestic;
    public static boolean isOverseas = !isDomestic;
    public static boolean isOversea = isOverseas;

    public static boolean isDebug = false;
    /** Analytics reporting is switched off entirely when set. */
    public static boolean disabled = false;
    /** Optional personalise settings, and a home default tab the server can't change. */
    public static boolean enabled = false;
    public static boolean mandatoryUpdateMode = false;
    public static boolean isAltFlavor = false;
    public static boolean taobanMode = false;
    public static boolean isReviewMode = false;
    public static boolean forceDefaultTab = false;
    public static boolean isRechargeDisabled = false;
    public static boolean avatarOptional = false;
}
