/*
 * Plays one asset sound file with a MediaPlayer that only ever runs on a private HandlerThread.
 * play() creates the thread when needed and posts a start message carrying isLoop. stop() posts a
 * message that stops the player and then tears down the handler and thread, so the next play()
 * builds a fresh pair. The lock guards only the creation and clearing of the handler and thread
 * fields.
 */
package com.fenvanor.call.business

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.fenvanor.base.application.BaseApplication
import app.filelog.LogUtils

class CallRingtoneController(private val assetsFileName: String) {

    private val lock = Any()

    private var mediaPlayer: MediaPlayer? = null
    private var handler: Handler? = null
    private var handlerThread: HandlerThread? = null

    /**
     * Builds the thread and handler once; later calls return early until releaseResources nulls
     * handlerThread. The handler casts msg.obj to Boolean, which play() always supplies.
     */
    private fun ensureHandlerThreadLocked() {
        synchronized(lock) {
            if (handlerThread != null) return
            handlerThread = HandlerThread("CallRingtoneController").also { thread ->
                thread.start()
                handler = object : Handler(thread.looper) {
                    override fun handleMessage(msg: Message) {
                        when (msg.what) {
                            MSG_START_PLAY -> playRingtone(msg.obj as Boolean)
                            MSG_STOP_AND_RELEASE -> {
                                stopPlayback()
                                releaseResources()
                            }
                        }
                    }
                }
            }
        }
    }

    /** 由「开始播放」消息触发：设置音频通道并启动播放。 */
    private fun playRingtone(isLoop: Boolean) {
        try {
            LogUtils.logDebug("playCallRingtone isPlaying-------->" + mediaPlayer?.isPlaying)
            // A start request while sound is playing is dropped, so repeated play() calls do not
            // restart it.
            if (mediaPlayer?.isPlaying == true) return

            // An existing player is reset to idle so a new data source can be set on it.
            if (mediaPlayer != null) {
                mediaPlayer?.reset()
            } else {
                mediaPlayer = MediaPlayer()
            }
            val audioAttributes = AudioAttributes.Builder()
            if (isLoop) {
                // 使用 STREAM_MUSIC 渠道播放
                audioAttributes.setLegacyStreamType(AudioManager.STREAM_MUSIC)
                mediaPlayer?.setAudioAttributes(audioAttributes.build())
            } else {
                // 使用 STREAM_VOICE_CALL 渠道播放
                audioAttributes.setLegacyStreamType(AudioManager.STREAM_VOICE_CALL)
                mediaPlayer?.setAudioAttributes(audioAttributes.build())
            }
            mediaPlayer?.let { mp ->
                val afd = BaseApplication.getInstance().assets.openFd(assetsFileName)
                afd.use { mp.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length) }
                mp.prepare()

                mp.start()
                // On the first completion the listener restarts playback and turns looping on, so
                // the sound repeats in both modes; isLoop only picks the legacy stream type.
                mp.setOnCompletionListener { loopOnCompletion(mp, it) }
            }
        } catch (e: Exception) {
            // Any failure, such as a missing asset or a prepare error, drops the player and also
            // quits the thread, so a later play() starts from nothing.
            stopPlayback()
            releaseResources()
        }
    }

    /** 释放 Handler / Thread 及清空回调 */
    private fun releaseResources() {
        synchronized(lock) {
            LogUtils.logDebug("playCallRingtone release-------->")
            // Clearing the queue first drops a start message posted behind this stop; nulling both
            // fields lets ensureHandlerThreadLocked build a new pair.
            handler?.removeCallbacksAndMessages(null)
            handlerThread?.quitSafely()
            handlerThread = null
            handler = null
        }
    }

    /** 停止并释放 MediaPlayer */
    private fun stopPlayback() {
        mediaPlayer?.let { mp ->
            try {
                LogUtils.logDebug("stopPlay  -------->")
                // The listener is cleared first so a completion cannot restart a player that is
                // being released.
                mp.setOnCompletionListener(null)
                if (mp.isPlaying) mp.stop()
                mp.release()
            } catch (ignored: Exception) {
                // 忽略停止和释放时的异常
            }
            mediaPlayer = null
        }
    }

    /** 播放完成后重新开始，并设置为循环播放 */
    private fun loopOnCompletion(mp: MediaPlayer, completion: MediaPlayer?) {
        mp.start()
        mp.isLooping = true
    }

    fun play(isLoop: Boolean) {
        ensureHandlerThreadLocked()
        val msg = handler?.obtainMessage(MSG_START_PLAY, isLoop)
        if (msg != null) handler?.sendMessage(msg)
    }

    /**
     * Does nothing if play() never ran or the thread is already gone, since handler is then null.
     */
    fun stop() {
        // 既停止也释放
        handler?.sendEmptyMessage(MSG_STOP_AND_RELEASE)
    }

    companion object {
        private const val MSG_START_PLAY = 100
        private const val MSG_STOP_AND_RELEASE = 101
    }
}
