/*
 * What a video view needs from the player it shows: where to draw (a texture view or a surface),
 * letting go of them, and starting again after a lost connection.
 */
package s4;

import android.view.SurfaceHolder;
import android.view.TextureView;

public interface VideoPlayer {
    void setVideoTextureView(TextureView textureView);

    void setVideoSurfaceHolder(SurfaceHolder surfaceHolder);

    void clearVideoSurface();

    void reconnect();
}
