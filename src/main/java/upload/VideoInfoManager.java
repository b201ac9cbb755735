/*
 * Turns a picked video into remote addresses: uploads the video file and its cover into the given
 * folder through UploadManager and answers with the bean, its url and coverUrl filled. A missing
 * video or local file answers onEmpty.
 */
package upload;

import android.text.TextUtils;

import com.fenvanor.common.bean.VideoInfoBean;

import java.util.Collections;

public final class VideoInfoManager {
    private static final VideoInfoManager INSTANCE = new VideoInfoManager();

    private VideoInfoManager() {
    }

    public static VideoInfoManager getInstance() {
        return INSTANCE;
    }

    /** The folder album videos go to. */
    public String getSourceKey() {
        return UploadManager.getInstance().videoFolder;
    }

    public void requestVideoInfo(VideoInfoBean videoInfo, String sourceKey, VideoInfoCallback callback) {
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.localPath)) {
            callback.onEmpty(Collections.emptyList());
            return;
        }
        UploadManager.getInstance().uploadVideo(videoInfo, sourceKey, new UploadCallback() {
            @Override
            public void onVideoInfo(VideoInfoBean uploaded) {
                callback.onSuccess(uploaded);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }
}
