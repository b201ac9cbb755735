/*
 * Stand-in for SVGAPlayer: the result of parsing one .svga file. It keeps the file's bytes and
 * the movie parameters read from its header (view box, frames per second, frame count); the
 * shapes and images are not decoded, since the stand-in does not render frames. clear() drops
 * the bytes.
 */
package com.opensource.svgaplayer

class SVGAVideoEntity internal constructor(
    bytes: ByteArray,
    val videoSize: Pair<Double, Double>,
    val FPS: Int,
    val frames: Int
) {

    var bytes: ByteArray? = bytes
        private set

    /** Releases what the entity holds; it can still be played, as nothing is drawn anyway. */
    fun clear() {
        bytes = null
    }
}
