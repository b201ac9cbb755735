/*
 * Likes in a live room: each touch on the heart layout floats a heart from where it came down.
 */
package gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.fenvanor.live.ui.module.view.like.HeartRedLayout;

public class HeartGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final HeartRedLayout heartLayout;

    public HeartGestureListener(HeartRedLayout heartLayout) {
        this.heartLayout = heartLayout;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        heartLayout.addHeart(e.getX(), e.getY());
        return false;
    }
}
