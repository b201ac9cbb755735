/*
 * The permissions the app's media features need, by Android version (from 13 on, the media
 * permissions; before, external storage), and a check that a set is granted.
 */
package permission;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import n8.q0_2;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    private static boolean mediaPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /** Reading pictures and videos, for picking from the album. */
    public static String[] getAlbumPermissions() {
        if (mediaPermissions()) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /** Reading pictures only. */
    public static String[] getPicturePermissions() {
        if (mediaPermissions()) return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /** Reading and, before Android 10, writing shared storage. */
    public static String[] getStoragePermissions() {
        if (mediaPermissions()) return getAlbumPermissions();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /** The one permission that reads videos. */
    public static String getVideoPermissions() {
        return mediaPermissions() ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        return q0_2.e(context, permissions);
    }
}
