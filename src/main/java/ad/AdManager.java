/*
 * Holds the launch ad to show next: the media file (a video when the type is 1, else an image),
 * the page a tap opens, and how many seconds it stays up (5 unless set). The launch ad screen
 * reads it and clears it when it closes.
 */
package ad;

public final class AdManager {
    public static final int DEFAULT_DURATION = 5;
    private static final AdManager INSTANCE = new AdManager();

    private String mediaPath;
    private int mediaType;
    private String jumpUrl;
    private int duration = DEFAULT_DURATION;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Sets the ad the next launch ad screen shows. */
    public synchronized void setAd(String mediaPath, int mediaType, String jumpUrl, int duration) {
        this.mediaPath = mediaPath;
        this.mediaType = mediaType;
        this.jumpUrl = jumpUrl;
        this.duration = duration > 0 ? duration : DEFAULT_DURATION;
    }

    public synchronized String getMediaPath() {
        return mediaPath;
    }

    public synchronized int getMediaType() {
        return mediaType;
    }

    public synchronized String getJumpUrl() {
        return jumpUrl;
    }

    public synchronized int getDuration() {
        return duration;
    }

    public synchronized void clear() {
        mediaPath = null;
        mediaType = 0;
        jumpUrl = null;
        duration = DEFAULT_DURATION;
    }
}
