/*
 * Full-screen dialog that plays one SVGA gift effect (a URL or an asset name) once and closes;
 * the callback hears when it completed, failed, was closed by a tap, its progress, and when the
 * dialog is gone.
 */
package com.fenvanor.gifts.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

/**
 * The dialog draws no layout of its own: a single SVGAImageView built in onCreateView fills it,
 * and the parsed animation is handed to that view once parsing finishes.
 */
class SVGAEffectDialogFragment : DialogFragment() {

    interface EffectCallback {
        fun onError()
        fun onCompleted()
        fun onUserClose()
        fun onProgress(progress: Int, max: Double)
        fun onDestroy()
    }

    /**
     * Set by the host and cleared in onDestroy right after its last call, so nothing is reported
     * to the host after the fragment is destroyed.
     */
    private var callback: EffectCallback? = null

    fun setEffectCallback(callback: EffectCallback?) { this.callback = callback }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val svga = SVGAImageView(inflater.context)
        svga.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // One loop means the animation plays through once, and onFinished then reports completion.
        svga.loops = 1
        // A tap on the animation is only passed on as onUserClose.
        svga.setOnClickListener { callback?.onUserClose() }
        svga.setCallback(object : SVGACallback {
            override fun onPause() {}
            override fun onFinished() { callback?.onCompleted() }
            override fun onRepeat() {}
            // The current frame goes to onProgress as progress, and the percentage goes as max.
            override fun onStep(frame: Int, percentage: Double) { callback?.onProgress(frame, percentage) }
        })
        val url = arguments?.getString(KEY_URL).orEmpty()
        val completion = object : SVGAParser.ParseCompletion {
            // Parsing completes later; if the fragment is no longer added by then, the parsed
            // animation is dropped and nothing plays.
            override fun onComplete(videoItem: SVGAVideoEntity) { if (isAdded) { svga.setVideoItem(videoItem); svga.startAnimation() } }
            override fun onError() { callback?.onError() }
        }
        // A string that the URL constructor rejects throws here, and the catch reports it as
        // onError.
        try {
            // Any value starting with "http" (https included) is fetched as a URL; anything else,
            // such as "gift/rose.svga", is looked up in the app's assets.
            if (url.startsWith("http")) SVGAParser.shareParser().decodeFromURL(URL(url), completion)
            else SVGAParser.shareParser().decodeFromAssets(url, completion)
        } catch (e: Exception) {
            callback?.onError()
        }
        return svga
    }

    override fun onDestroy() {
        super.onDestroy()
        callback?.onDestroy()
        callback = null
    }

    companion object {
        private const val KEY_URL = "svga_url"

        /**
         * The URL is kept in the arguments bundle, so it is still there if the system recreates
         * the fragment.
         */
        fun newInstance(url: String): SVGAEffectDialogFragment =
            SVGAEffectDialogFragment().apply { arguments = Bundle().apply { putString(KEY_URL, url) } }
    }
}
