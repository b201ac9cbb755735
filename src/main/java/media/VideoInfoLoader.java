/*
 * Reads the picked videos into VideoInfoBeans: local path, size and duration from the picker's
 * result, and a cover made from the video's first frame (saved beside the video; none when
 * the frame can't be read). Answers the whole list, then the first video as the selected one.
 */
package media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import app.callbacks.VideoCallback;

import com.fenvanor.common.bean.VideoInfoBean;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class VideoInfoLoader {
    private VideoInfoLoader() {
    }

    public static void load(List<LocalMedia> medias, VideoCallback callback) {
        List<VideoInfoBean> videos = new ArrayList<>();
        for (LocalMedia media : medias) {
            VideoInfoBean video = new VideoInfoBean();
            video.localPath = media.getRealPath() != null ? media.getRealPath() : media.getAvailablePath();
            video.width = media.getWidth();
            video.height = media.getHeight();
            video.duration = media.getDuration();
            video.coverPath = cover(video.localPath);
            videos.add(video);
        }
        if (videos.isEmpty()) return;
        callback.onVideosLoaded(videos);
        callback.onVideoSelected(videos.get(0));
    }

    public static void loadVideoInfo(List<LocalMedia> medias, VideoCallback callback) {
        load(medias, callback);
    }

    public static void parseVideos(List<LocalMedia> medias, VideoCallback callback) {
        load(medias, callback);
    }

    private static String cover(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) return null;
            File file = new File(path + ".cover.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            return file.getPath();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
