/*
 * Backend calls of the greeting ("topic") message editor: saving a greeting's text with its
 * medium, by type (0 text only, 1 picture, 2 voice clip, 3 video); a greeting with no id yet is
 * added. The answer goes to the given callback.
 */
package api;

import androidx.lifecycle.LifecycleOwner;

import com.fenvanor.common.bean.PhotoAudioBean;
import com.fenvanor.common.bean.VideoInfoBean;

import app.http.callback.RequestCallback2;
import http.HttpClient;
import request.HttpRequestBuilder;

public final class TopicApi {
    private TopicApi() {
    }

    private static HttpRequestBuilder edit(String id, String content, int type) {
        return HttpRequestBuilder.create("/user/topic/edit").param("id", id).param("content", content).param("type", type);
    }

    public static <T> void editTopicText(LifecycleOwner o, String id, String content, RequestCallback2<T> cb) {
        HttpClient.request(o, edit(id, content, 0), true, cb);
    }

    public static <T> void editTopicImage(LifecycleOwner o, String id, String content, String image, RequestCallback2<T> cb) {
        HttpClient.request(o, edit(id, content, 1).param("image", image), true, cb);
    }

    public static <T> void editTopicAudio(LifecycleOwner o, String id, String content, PhotoAudioBean audio, RequestCallback2<T> cb) {
        HttpClient.request(o, edit(id, content, 2).param("audio", audio.audio).param("len", audio.len), true, cb);
    }

    public static <T> void editTopicVideo(LifecycleOwner o, String id, String content, VideoInfoBean video, RequestCallback2<T> cb) {
        // A video already on the server carries its cover's address as its cover path.
        HttpClient.request(o, edit(id, content, 3).param("video", video.url)
                .param("videoCover", video.coverUrl != null ? video.coverUrl : video.coverPath)
                .param("w", video.width).param("h", video.height), true, cb);
    }
}
