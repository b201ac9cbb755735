/*
 * Stand-in for Agora's capture framework (not served): a video channel and the context its
 * processors are given.
 */
package io.agora.capture.framework.modules.channels;

public class VideoChannel {
    public static class ChannelContext {
    }
}
