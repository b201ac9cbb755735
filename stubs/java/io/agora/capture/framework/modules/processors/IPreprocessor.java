/*
 * Stand-in for Agora's capture framework (not served): the hook a frame goes through before the
 * capture pipeline hands it on.
 */
package io.agora.capture.framework.modules.processors;

import io.agora.capture.framework.modules.channels.VideoChannel;
import io.agora.capture.video.camera.VideoCaptureFrame;

public interface IPreprocessor {
    void initPreprocessor();

    VideoCaptureFrame onPreProcessFrame(VideoCaptureFrame frame, VideoChannel.ChannelContext context);

    void enablePreProcess(boolean enable);

    void releasePreprocessor(VideoChannel.ChannelContext context);
}
