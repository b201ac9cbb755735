/*
 * Runs camera frames through an effect renderer before they reach the capture pipeline.
 * initPreprocessor builds the EffectProcessor and, when enabled, queues renderer setup on its
 * render thread. onPreProcessFrame then swaps each frame's texture for the processed one.
 * enablePreProcess and skipNextFrames flip state that is read on every frame, and
 * releasePreprocessor tears the renderer down. effectProcessor is volatile and its creation and
 * setup share one lock, while the enabled flag and skip counter are plain fields.
 */
package app.video.preprocess;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import io.agora.capture.framework.modules.channels.VideoChannel;
import io.agora.capture.framework.modules.processors.IPreprocessor;
import io.agora.capture.video.camera.VideoCaptureFrame;

import effect.EffectProcessor;
import gl.GlUtils;

public class EffectPreprocessor implements IPreprocessor
{
    private static final String TAG = "a";

    private final Context context;

    /**
     * Volatile so the frame callback sees the instance that initPreprocessor assigns inside the
     * lock.
     */
    private volatile EffectProcessor effectProcessor;
    private boolean enabled;

    private final Object lock = new Object();

    /**
     * Counts the frames still to pass through untouched; skipNextFrames sets it to 5 and
     * onPreProcessFrame lowers it by one per frame.
     */
    private int skipFrames = 0;

    public EffectPreprocessor(Context context){
        this.context = context;
        enabled = false;
    }

    public EffectProcessor getEffectProcessor(){
        return effectProcessor;
    }

    public boolean isEnabled(){
        return enabled;
    }

    /**
     * Setup is posted rather than called directly so that it runs on the processor's render
     * thread; nothing happens while disabled or before initPreprocessor has built the processor.
     */
    public void syncEffectState(){
        synchronized (lock){
            if (enabled && effectProcessor != null){
                effectProcessor.runOnRenderThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        effectProcessor.setupRenderer();
                    }
                });
            }
        }
    }

    public void skipNextFrames(){
        skipFrames = 5;
    }

    @Override
    public void enablePreProcess(boolean enable)
    {
        enabled = enable;
    }

    @Override
    public void initPreprocessor(){
        Log.e(TAG, "initPreprocessor: "+Thread.currentThread().getName()+": mEnabled="+enabled);
        synchronized (lock){
            effectProcessor = new EffectProcessor.Builder(context)
                    .setMaxFaces(1)
                    .setInputTextureType(1)
                    .setInputOrientation(GlUtils.getCameraOrientation(context, 1))
                    .setReadBackEnabled(false)
                    .setSharedContextEnabled(false)
                    .setDebugEnabled(false)
                    .build();
            // Called while the lock is already held; Java monitors are reentrant, so the nested
            // synchronized block in syncEffectState does not deadlock.
            syncEffectState();
        }
    }

    @Override
    public VideoCaptureFrame onPreProcessFrame(VideoCaptureFrame outFrame, VideoChannel.ChannelContext ctx)
    {
        if (effectProcessor != null && enabled && EffectProcessor.isLibraryReady()){
            // While the counter is positive, frames pass through unprocessed; after
            // skipNextFrames, for example, the next five frames are returned as they came.
            if (skipFrames > 0){
                skipFrames--;
                return outFrame;
            }

            int originalTexId = outFrame.textureId;
            int newTexId = effectProcessor.processTexture(outFrame.image, outFrame.textureId,
                    outFrame.format.getWidth(), outFrame.format.getHeight());
            outFrame.textureId = newTexId;

            if (skipFrames <= 0){
                // A returned id of 0 is treated as failure, so the frame falls through and gets
                // its original texture back; only a nonzero id is kept and tagged GL_TEXTURE_2D.
                if (newTexId != 0){
                    outFrame.format.setTexFormat(GLES20.GL_TEXTURE_2D);
                    return outFrame;
                }
            } else {
                originalTexId = 0;
            }

            // 处理失败时恢复原纹理，处理期间要求跳帧时清空纹理
            outFrame.textureId = originalTexId;
        }

        return outFrame;
    }

    @Override
    public void releasePreprocessor(VideoChannel.ChannelContext ctx)
    {
        Log.d(TAG, "releasePreprocessor: ");
        // Release is requested whatever the enabled state, since the renderer may have been set up
        // by syncEffectState before preprocessing was disabled.
        if (effectProcessor != null){
            effectProcessor.releaseRenderer();
        }
    }
}
