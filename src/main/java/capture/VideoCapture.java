/*
 * Whether the app captures the camera itself (user-layer capture, frames go through the beauty
 * module) instead of leaving it to the RTC engine, and the set-up of that capture.
 */
package capture;

import android.content.Context;

public final class VideoCapture {

    /** Off: the engines capture the camera themselves. */
    public static boolean userCustomCapture = false;

    private VideoCapture() {
    }

    /** Gets the user-layer capture ready (camera chosen, not yet started). */
    public static void setupVideoCapture(Context context) {
        RtcEngineManager.getInstance().setup(context.getApplicationContext());
    }
}
