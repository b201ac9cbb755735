/*
 * Loads pictures into ImageViews through Glide. The source may be a URL or path, a drawable
 * resource id, a Uri or a File. Variants add a placeholder or error drawable, rounded corners,
 * a circle crop for avatars or a blur for hidden avatars. Nothing is loaded for a missing view or
 * for a Context whose Activity is already finishing.
 */
package image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.security.MessageDigest;

public final class ImageLoader {

    /** Resource ids carry a package byte, so any smaller int passed as the fourth argument is a radius. */
    private static final int MIN_RES_ID = 0x01000000;

    private ImageLoader() {
    }

    private static boolean usable(Context context, ImageView view) {
        if (context == null || view == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    private static RequestBuilder<android.graphics.drawable.Drawable> request(Context context, Object source) {
        return Glide.with(context).load(source);
    }

    public static void load(Context context, Object source, ImageView view) {
        if (!usable(context, view)) return;
        request(context, source).into(view);
    }

    public static void load(Context context, Object source, ImageView view, @DrawableRes int placeholder) {
        if (!usable(context, view)) return;
        request(context, source).placeholder(placeholder).error(placeholder).into(view);
    }

    public static void loadImage(Context context, Object source, ImageView view) {
        load(context, source, view);
    }

    /** The fourth argument is an error drawable when it is a resource id, else a corner radius in px. */
    public static void loadImage(Context context, Object source, ImageView view, int errorOrRadius) {
        if (errorOrRadius >= MIN_RES_ID) {
            loadImageWithError(context, source, view, errorOrRadius);
        } else {
            loadRoundImage(context, source, view, errorOrRadius);
        }
    }

    public static void loadImage(Context context, Object source, ImageView view, @DrawableRes int error, int radius) {
        if (!usable(context, view)) return;
        RequestBuilder<android.graphics.drawable.Drawable> builder = request(context, source).error(error);
        if (radius > 0) {
            builder = builder.transform(new CenterCrop(), new RoundedCorners(radius));
        }
        builder.into(view);
    }

    public static void loadImageWithError(Context context, Object source, ImageView view, @DrawableRes int error) {
        if (!usable(context, view)) return;
        request(context, source).error(error).into(view);
    }

    public static void loadWithError(Context context, Object source, ImageView view, @DrawableRes int error) {
        loadImageWithError(context, source, view, error);
    }

    public static void loadImageWithPlaceholder(Context context, Object source, ImageView view, @DrawableRes int placeholder) {
        load(context, source, view, placeholder);
    }

    public static void loadWithPlaceholder(Context context, Object source, ImageView view, @DrawableRes int placeholder) {
        load(context, source, view, placeholder);
    }

    /** Loads without a placeholder, clearing the old picture first so a recycled view shows nothing. */
    public static void loadImageNoPlaceholder(Context context, Object source, ImageView view) {
        if (!usable(context, view)) return;
        view.setImageDrawable(null);
        request(context, source).into(view);
    }

    public static void loadImageRes(Context context, @DrawableRes int resId, ImageView view) {
        load(context, resId, view);
    }

    public static void loadResource(Context context, @DrawableRes int resId, ImageView view) {
        load(context, resId, view);
    }

    public static void loadDrawable(Context context, @DrawableRes int resId, ImageView view) {
        load(context, resId, view);
    }

    /** Avatar frames are drawn as they come, without placeholder. */
    public static void loadFrame(Context context, Object source, ImageView view) {
        loadImageNoPlaceholder(context, source, view);
    }

    public static void loadAvatarFrame(Context context, Object source, ImageView view) {
        loadImageNoPlaceholder(context, source, view);
    }

    public static void loadAvatar(Context context, Object source, ImageView view) {
        if (!usable(context, view)) return;
        request(context, source).transform(new CircleCrop()).into(view);
    }

    public static void loadAvatar(Context context, Object source, ImageView view, @DrawableRes int placeholder) {
        if (!usable(context, view)) return;
        request(context, source).placeholder(placeholder).error(placeholder).transform(new CircleCrop()).into(view);
    }

    public static void loadRoundImage(Context context, Object source, ImageView view, int radius) {
        if (!usable(context, view)) return;
        if (radius <= 0) {
            request(context, source).into(view);
        } else {
            request(context, source).transform(new CenterCrop(), new RoundedCorners(radius)).into(view);
        }
    }

    public static void loadRoundedImage(Context context, Object source, ImageView view, int radius) {
        loadRoundImage(context, source, view, radius);
    }

    public static void loadBlurImage(Context context, Object source, ImageView view) {
        if (!usable(context, view)) return;
        request(context, source).transform(new CenterCrop(), new Blur()).into(view);
    }

    /** Fetches into Glide's caches so a later load of the same source shows at once. */
    public static void preload(Context context, Object source) {
        if (context == null || source == null) return;
        Glide.with(context).load(source).preload();
    }

    /** Blurs by shrinking the picture to an eighth and letting the filter smooth it back up. */
    private static final class Blur extends BitmapTransformation {
        private static final String ID = "image.ImageLoader.Blur";

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            int w = Math.max(1, toTransform.getWidth() / 8);
            int h = Math.max(1, toTransform.getHeight() / 8);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
            return Bitmap.createScaledBitmap(small, outWidth, outHeight, true);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID.getBytes(CHARSET));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Blur;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }
    }
}
