/*
 * Stand-in for Agora's capture framework (not served): one captured frame, its texture, its
 * bytes and its format.
 */
package io.agora.capture.video.camera;

public class VideoCaptureFrame {
    public int textureId;
    public byte[] image;
    public VideoCaptureFormat format;

    public VideoCaptureFrame(VideoCaptureFormat format, int textureId, byte[] image) {
        this.format = format;
        this.textureId = textureId;
        this.image = image;
    }
}
