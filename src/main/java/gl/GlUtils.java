/*
 * GL helpers of the capture code: the mounting angle of a camera (1 the front one, 0 the back),
 * in degrees, as the camera service reports it; 0 when the device has no such camera.
 */
package gl;

import android.content.Context;
import android.hardware.Camera;

public final class GlUtils {

    private GlUtils() {
    }

    @SuppressWarnings("deprecation")
    public static int getCameraOrientation(Context context, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return info.orientation;
            }
        }
        return 0;
    }
}
