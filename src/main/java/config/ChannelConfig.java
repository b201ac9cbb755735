/*
 * Per-channel constants and a few screen facts shared across screens: the image-service suffixes
 * appended to picture URLs, client ids of the sign-in SDKs, and the screen height, keyboard and
 * top-banner state that the views record at run time.
 */
package config;

public final class ChannelConfig {

    private ChannelConfig() {
    }

    /** Appended to large pictures and backgrounds: a resized copy from the image service. */
    public static final String imageSuffix = "?x-oss-process=image/resize,w_720";
    public static final String IMAGE_SUFFIX = imageSuffix;
    /** Appended to avatars shown small. */
    public static final String AVATAR_SUFFIX = "?x-oss-process=image/resize,w_200";
    /** Appended to avatars that must be shown blurred. */
    public static final String blurAvatarSuffix = "?x-oss-process=image/blur,r_50,s_50";

    /**
     * Sign-in client ids, given by the build through system properties. No Google client id is
     * made: without one the sign-in service is asked with "unset", which it refuses.
     */
    public static final String googleClientId = System.getProperty("fenvanor.googleClientId", "unset");
    public static final String googleClientIdDebug = System.getProperty("fenvanor.googleClientIdDebug", googleClientId);
    public static final String tiktokClientKey = System.getProperty("fenvanor.tiktokClientKey", "");

    public static boolean isImmersive = true;
    public static int screenHeight = 0;
    public static boolean keyboardVisible = false;
    public static boolean showTopBanner = true;
}
