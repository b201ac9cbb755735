package com.netease.nim.uikit.common.ui.imageview;

import androidx.annotation.DrawableRes;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Groups four static methods that take a head image view plus a message, URL or drawable id; every
 * body is empty, so calls return at once.
 */
public final class a_2 {

    public static void a(IHeadImageView headImageView) {
    }

    public static void d(IHeadImageView headImageView, @DrawableRes int defaultImageResId) {
    }

    public static void b(final IHeadImageView headImageView, IMMessage message, @DrawableRes int defaultImage) {
    }

    public static void c(final IHeadImageView headImageView, String url, int defaultImageResId) {
    }
}
