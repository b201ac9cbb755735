/*
 * Prepares picture URLs for the image service: formatUrl drops any processing query a URL already
 * carries, so that a suffix from ChannelConfig can be appended once; a missing URL gives "".
 */
package app.util;

public final class ImageUrlHelper {

    private ImageUrlHelper() {
    }

    public static String formatUrl(String url) {
        if (url == null) {
            return "";
        }
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }
}
