/*
 * Plays one video file or address with the platform media player: source, prepare, play when
 * ready, the surface it draws on, and a listener told of size, readiness, info (3 = first frame
 * drawn) and completion. The quick-match dialog plays through an ExoPlayer instead: createPlayer
 * makes it for the dialog's player view, and prepare(url), start, pause, resume, setLooping and
 * release drive it, telling a PlayerListener when it is ready, has drawn its first frame (code 3)
 * and has ended.
 */
package s4;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

/**
 * Holds two separate players: a platform MediaPlayer, created with the holder and driven by
 * setSource, prepare, play and the Player surfaces, and an optional ExoPlayer, built by
 * createPlayer and driven by the url methods.
 */
public class VideoPlayerHolder {

    /**
     * MediaPlayer events pass straight through; size changes always arrive with rotation 0 and
     * pixel ratio 1.
     */
    public interface Listener {
        default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                        float pixelWidthHeightRatio) {
        }

        default void onCompletion() {
        }

        default void onPrepared() {
        }

        /**
         * The result goes back to MediaPlayer as "handled"; with no listener set it is false.
         */
        default boolean onInfo(int what, int extra) {
            return false;
        }
    }

    /**
     * Besides errors, onError also carries the first-frame signal as errorCode 3, second 0, so
     * implementers should check the code before treating it as a failure.
     */
    public interface PlayerListener {
        default boolean onError(int errorCode, int second) {
            return false;
        }

        default void onCompletion() {
        }

        default void onPrepared() {
        }
    }

    public static class PlayerListenerAdapter implements PlayerListener {
    }

    /** The drawing side of the player. */
    public final class Player {
        /**
         * The Surface made here from a TextureView, owned by this object so it can be released
         * when replaced or when the texture goes away.
         */
        private Surface textureSurface;

        /**
         * The new surface is handed to the player before the old one is released, so the player
         * never draws on a released surface.
         */
        private void setTextureSurface(Surface surface) {
            setSurface(surface);
            if (textureSurface != null) textureSurface.release();
            textureSurface = surface;
        }

        public void setVideoTextureView(TextureView view) {
            if (view == null) {
                setTextureSurface(null);
                return;
            }
            // A texture that is already available gets no onSurfaceTextureAvailable callback, so
            // it is attached at once here.
            if (view.isAvailable()) {
                setTextureSurface(new Surface(view.getSurfaceTexture()));
            }
            view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int w, int h) {
                    setTextureSurface(new Surface(texture));
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int w, int h) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    // Returning true lets the TextureView release its SurfaceTexture; the Surface
                    // wrapping it was released just before by setTextureSurface(null).
                    setTextureSurface(null);
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                }
            });
        }

        /**
         * A SurfaceHolder's surface belongs to its SurfaceView, so it bypasses textureSurface and
         * is never released here.
         */
        public void setVideoSurfaceHolder(SurfaceHolder holder) {
            setSurface(holder == null ? null : holder.getSurface());
        }
    }

    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Player player = new Player();
    private Listener listener;
    private boolean playWhenReady;
    private boolean prepared;

    private ExoPlayer exoPlayer;
    private PlayerListener playerListener;
    /**
     * Set on the first STATE_READY after prepare(url), so onPrepared fires once per item and not
     * again after each rebuffer.
     */
    private boolean exoPrepared;

    public VideoPlayerHolder(Context context) {
        // The application context is kept, so a holder outliving a page does not keep that
        // activity alive.
        this.context = context.getApplicationContext();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (listener != null) listener.onPrepared();
            // A play() asked for before preparation finished is carried out here.
            if (playWhenReady) play();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (listener != null) listener.onCompletion();
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, w, h) -> {
            if (listener != null) listener.onVideoSizeChanged(w, h, 0, 1f);
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> listener != null && listener.onInfo(what, extra));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Player getPlayer() {
        return player;
    }

    public void setSource(Uri uri) {
        try {
            // reset returns the player to idle so a new source can be set after an earlier one;
            // clearing prepared makes play() wait for the new preparation.
            mediaPlayer.reset();
            prepared = false;
            mediaPlayer.setDataSource(context, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    /**
     * Asynchronous: readiness arrives in the prepared listener; calling it without a source throws
     * IllegalStateException, which is only printed.
     */
    public void prepare() {
        try {
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void play() {
        if (prepared) {
            mediaPlayer.start();
        } else {
            // Not prepared yet, so play is deferred until onPrepared; e.g. play() right after
            // prepare() starts playback once preparation ends.
            playWhenReady = true;
        }
    }

    private void setSurface(Surface surface) {
        try {
            mediaPlayer.setSurface(surface);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        // The listener is dropped first so no callback reaches the caller during or after release;
        // neither player can be used afterwards.
        listener = null;
        mediaPlayer.release();
        if (exoPlayer != null) exoPlayer.release();
    }

    /**
     * Must run before setLooping, prepare(url), start, pause or resume, which all use the player
     * made by the last call here.
     */
    public ExoPlayer createPlayer() {
        exoPlayer = new ExoPlayer.Builder(context).build();
        exoPlayer.addListener(new com.google.android.exoplayer2.Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (playerListener == null) return;
                if (state == com.google.android.exoplayer2.Player.STATE_READY && !exoPrepared) {
                    exoPrepared = true;
                    playerListener.onPrepared();
                } else if (state == com.google.android.exoplayer2.Player.STATE_ENDED) {
                    playerListener.onCompletion();
                }
            }

            @Override
            public void onRenderedFirstFrame() {
                // ExoPlayer's first drawn frame is passed on through onError with code 3.
                if (playerListener != null) playerListener.onError(3, 0);
            }
        });
        return exoPlayer;
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public void setLooping(boolean looping) {
        exoPlayer.setRepeatMode(looping ? com.google.android.exoplayer2.Player.REPEAT_MODE_ONE : com.google.android.exoplayer2.Player.REPEAT_MODE_OFF);
    }

    public void prepare(String url) {
        // Cleared so the new item reports onPrepared again when it first becomes ready.
        exoPrepared = false;
        exoPlayer.setMediaItem(MediaItem.fromUri(url));
        exoPlayer.prepare();
    }

    public void start() {
        exoPlayer.play();
    }

    public void pause() {
        exoPlayer.pause();
    }

    public void resume() {
        exoPlayer.play();
    }
}
