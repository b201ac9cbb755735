/*
 * Stand-in for SVGAPlayer: the drawable an SVGAImageView shows for a parsed movie. It holds the
 * entity and the current frame; it draws nothing, because the stand-in does not rebuild the
 * renderer, and its size is the movie's view box.
 */
package com.opensource.svgaplayer

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class SVGADrawable(val videoItem: SVGAVideoEntity) : Drawable() {

    /** The frame last stepped to; setting it asks for a redraw. */
    var currentFrame = 0
        set(value) {
            if (field != value) {
                field = value
                invalidateSelf()
            }
        }

    /** Set when the view is cleared: the drawable then stands for nothing. */
    var cleared = false
        set

    override fun draw(canvas: Canvas) {
    }

    override fun getIntrinsicWidth(): Int = videoItem.videoSize.first.toInt()

    override fun getIntrinsicHeight(): Int = videoItem.videoSize.second.toInt()

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSPARENT
}
