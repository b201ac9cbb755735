/*
 * MIME type checks on the selector's media types.
 */
package mimetype;

import com.luck.picture.lib.config.PictureMimeType;

public final class MimeTypeUtils {

    private MimeTypeUtils() {
    }

    public static boolean isVideo(String mimeType) {
        return PictureMimeType.isHasVideo(mimeType);
    }
}
