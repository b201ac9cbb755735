/*
 * Outcome of an upload: the addresses of the uploaded files, the uploaded video with its cover,
 * or an error message. Each has an empty default, so callers take the ones they need.
 */
package upload;

import com.fenvanor.common.bean.VideoInfoBean;

import java.util.List;

public interface UploadCallback {
    default void onSuccess(List<String> urls) {
    }

    default void onVideoInfo(VideoInfoBean videoInfo) {
    }

    default void onError(String message) {
    }
}
