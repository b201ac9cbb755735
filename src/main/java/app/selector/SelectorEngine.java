/*
 * The selector's image engine: thumbnails, album covers and previews loaded with Glide, skipped for
 * a context that is going away.
 */
package app.selector;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

import app.engine.ContextChecker;

/**
 * Implements the picture selector's ImageEngine with Glide. Each method first asks ContextChecker,
 * and it does nothing when the context leads to a finishing or destroyed Activity. Otherwise Glide
 * loads the URL into the view, with fixed square sizes for album covers and grid cells.
 */
public class SelectorEngine implements ImageEngine {

    public static SelectorEngine create() {
        return new SelectorEngine();
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (ContextChecker.isValid(context)) {
            Glide.with(context).load(url).into(imageView);
        }
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (ContextChecker.isValid(context)) {
            // maxWidth and maxHeight are passed to override as the size Glide loads the image at.
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (ContextChecker.isValid(context)) {
            // Album covers are decoded as bitmaps and centre-cropped to 180 by 180.
            Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView);
        }
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (ContextChecker.isValid(context)) {
            // Grid cells are centre-cropped to 200 by 200.
            Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
        }
    }

    @Override
    public void pauseRequests(Context context) {
        // Pausing and resuming apply to the requests of Glide for this context.
        if (ContextChecker.isValid(context)) {
            Glide.with(context).pauseRequests();
        }
    }

    @Override
    public void resumeRequests(Context context) {
        if (ContextChecker.isValid(context)) {
            Glide.with(context).resumeRequests();
        }
    }
}
