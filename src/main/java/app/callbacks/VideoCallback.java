package app.callbacks;

import com.fenvanor.common.bean.VideoInfoBean;

import java.util.List;

/**
 * 视频相关回调接口。
 *
 */
public interface VideoCallback {
    /**
     * 视频选中时回调。
     *
     * @param videoInfoBean 指定视频的信息
     */
    void onVideoSelected(VideoInfoBean videoInfoBean);

    /**
     * 视频列表结果回调。
     *
     * @param videoInfoBeanList 视频列表
     */
    void onVideosLoaded(List<VideoInfoBean> videoInfoBeanList);
}
