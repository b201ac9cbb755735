/*
 * The answer of VideoInfoManager: the video with its uploaded addresses, an error message, or
 * nothing to upload (with the paths that were given).
 */
package upload;

import com.fenvanor.common.bean.VideoInfoBean;

import java.util.List;

public interface VideoInfoCallback {
    void onSuccess(VideoInfoBean videoInfoBean);

    void onError(String msg);

    void onEmpty(List<String> path);
}
