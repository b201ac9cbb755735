/*
 * Stand-in for uCrop (not served), under the names the picker uses. of(input, output, paths) is
 * i(...), withOptions l, setImageEngine j, start k. There is no crop screen: start crops the input
 * picture at once to the options' aspect ratio (centred) and maximum size, writes it as a JPEG to
 * the output uri and hands the fragment the result uCrop would give (the "output" uri, size, offsets
 * and ratio), or resultCode 96 with the error when the picture can't be read or written.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Unlike uCrop's start, which opens a crop screen and answers later, k reads, crops, scales and
 * writes the picture on the calling thread with no user step, then posts the result to the
 * fragment's onActivityResult on the main thread. The image engine, the paths and every option
 * except ratio and maximum size are stored but never read. For example, a 400x300 picture with
 * ratio 1:1 becomes a 300x300 crop at x offset 50, and a 200x200 maximum then scales it to
 * 200x200.
 */
public class a_2 {
    private final Uri input;
    private final Uri output;
    private final ArrayList<String> paths;
    private a_3 options = new a_3();
    private ga.c_2 imageEngine;

    private a_2(Uri input, Uri output, ArrayList<String> paths) {
        this.input = input;
        this.output = output;
        this.paths = paths;
    }

    public static a_2 i(Uri input, Uri output, ArrayList<String> paths) {
        return new a_2(input, output, paths);
    }

    public a_2 l(a_3 options) {
        this.options = options;
        return this;
    }

    public a_2 j(ga.c_2 engine) {
        this.imageEngine = engine;
        return this;
    }

    public void k(Activity activity, Fragment fragment, int requestCode) {
        Intent data = new Intent();
        int resultCode;
        try {
            Bitmap source;
            try (InputStream in = activity.getContentResolver().openInputStream(input)) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) {
                throw new IllegalArgumentException("Can't read " + input);
            }
            float ratioX = options.bundle.getFloat("ratioX", 0), ratioY = options.bundle.getFloat("ratioY", 0);
            int w = source.getWidth(), h = source.getHeight(), x = 0, y = 0;
            if (ratioX > 0 && ratioY > 0) {
                float ratio = ratioX / ratioY;
                if (w > h * ratio) {
                    int nw = Math.round(h * ratio);
                    x = (w - nw) / 2;
                    w = nw;
                } else {
                    int nh = Math.round(w / ratio);
                    y = (h - nh) / 2;
                    h = nh;
                }
            }
            Bitmap cropped = Bitmap.createBitmap(source, x, y, w, h);
            int maxW = options.bundle.getInt("maxWidth", 0), maxH = options.bundle.getInt("maxHeight", 0);
            if (maxW > 0 && maxH > 0 && (w > maxW || h > maxH)) {
                float scale = Math.min(maxW / (float) w, maxH / (float) h);
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
            }
            try (OutputStream os = activity.getContentResolver().openOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            data.putExtra("output", output);
            data.putExtra("com.yalantis.ucrop.ImageWidth", cropped.getWidth());
            data.putExtra("com.yalantis.ucrop.ImageHeight", cropped.getHeight());
            data.putExtra("com.yalantis.ucrop.OffsetX", x);
            data.putExtra("com.yalantis.ucrop.OffsetY", y);
            data.putExtra("com.yalantis.ucrop.CropAspectRatio", cropped.getWidth() / (float) cropped.getHeight());
            resultCode = Activity.RESULT_OK;
        } catch (Exception e) {
            data.putExtra("com.yalantis.ucrop.Error", e);
            resultCode = 96;
        }
        final int code = resultCode;
        new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(requestCode, code, data));
    }

    /** Crop options, kept in a bundle as uCrop keeps them. */
    public static class a_3 {
        final Bundle bundle = new Bundle();

        private a_3 flag(String key, boolean value) {
            bundle.putBoolean(key, value);
            return this;
        }

        public a_3 b(boolean v) { return flag("b", v); }
        public a_3 c(boolean v) { return flag("darkStatusBar", v); }
        public a_3 d(boolean v) { return flag("d", v); }
        public a_3 e(boolean v) { return flag("e", v); }
        public a_3 f(boolean v) { return flag("f", v); }
        public a_3 g(boolean v) { return flag("g", v); }
        public a_3 i(boolean v) { return flag("i", v); }
        public a_3 j(boolean v) { return flag("j", v); }
        public a_3 k(boolean v) { return flag("k", v); }
        public a_3 l(boolean v) { return flag("l", v); }

        public a_3 h(String outputDir) {
            bundle.putString("outputDir", outputDir);
            return this;
        }

        public a_3 m(String[] skipMimeTypes) {
            bundle.putStringArray("skipMimeTypes", skipMimeTypes);
            return this;
        }

        public a_3 n(int color) {
            bundle.putInt("statusBarColor", color);
            return this;
        }

        public a_3 o(int color) {
            bundle.putInt("toolbarColor", color);
            return this;
        }

        public a_3 p(int color) {
            bundle.putInt("toolbarWidgetColor", color);
            return this;
        }

        public a_3 q(float x, float y) {
            bundle.putFloat("ratioX", x);
            bundle.putFloat("ratioY", y);
            return this;
        }

        public a_3 r(int width, int height) {
            bundle.putInt("maxWidth", width);
            bundle.putInt("maxHeight", height);
            return this;
        }
    }
}
