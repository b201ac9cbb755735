/*
 * Stand-in for SVGAPlayer: what an SVGAImageView reports while it plays. onStep comes for each
 * frame with the fraction played, onRepeat at the end of a loop that is followed by another,
 * onFinished when the last loop ends or the animation is stopped, onPause when it is paused.
 */
package com.opensource.svgaplayer

interface SVGACallback {

    fun onPause()

    fun onFinished()

    fun onRepeat()

    fun onStep(frame: Int, percentage: Double)
}
