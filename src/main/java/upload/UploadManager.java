/*
 * Uploads local files to the backend (HttpsConfig.UPLOAD_FILE, multipart, one file a request,
 * with the folder they belong to) and reports the addresses it answers, in order, on the main
 * thread. A video upload sends the video and its cover and fills the bean's addresses.
 */
package upload;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fenvanor.common.bean.VideoInfoBean;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import api.HeaderManager;
import http.HttpClient;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs every upload on one background thread, so jobs from all callers go out one at a time in the
 * order they were queued, and results return through the main-thread Handler. Both upload methods
 * pass each file through send, which turns any failure into an IOException; the first failure ends
 * the job, and the callback gets onError alone.
 */
public final class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();

    /**
     * Folder names that callers pass as the folder argument; send puts the chosen one in the
     * "folder" form field as it is.
     */
    public final String avatarDir = "avatar";
    public final String albumDir = "album";
    public final String fileFolder = "file";
    public final String videoFolder = "video";

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public void upload(List<String> paths, String folder, UploadCallback callback) {
        // The list is copied before queueing, so later changes to the caller's list do not affect
        // the job; a null list uploads nothing and still calls onSuccess with an empty list.
        List<String> files = paths == null ? Collections.emptyList() : new ArrayList<>(paths);
        worker.execute(() -> {
            try {
                List<String> urls = new ArrayList<>();
                // Files go one after another; if the second of three fails, the first file's
                // address is dropped and only onError runs.
                for (String path : files) urls.add(send(path, folder));
                main.post(() -> callback.onSuccess(urls));
            } catch (IOException e) {
                main.post(() -> callback.onError(String.valueOf(e.getMessage())));
            }
        });
    }

    public void uploadVideo(VideoInfoBean video, String folder, UploadCallback callback) {
        worker.execute(() -> {
            try {
                // url is set before the cover is sent, so a failed cover leaves url filled in the
                // bean while the callback gets onError.
                video.url = send(video.localPath, folder);
                // A missing cover path, or one that is not a file, is skipped and leaves coverUrl
                // unchanged.
                if (video.coverPath != null && new File(video.coverPath).isFile()) {
                    video.coverUrl = send(video.coverPath, folder);
                }
                main.post(() -> callback.onVideoInfo(video));
            } catch (IOException e) {
                main.post(() -> callback.onError(String.valueOf(e.getMessage())));
            }
        });
    }

    private String send(String path, String folder) throws IOException {
        File file = new File(path == null ? "" : path);
        // A null path becomes an empty File, which is not a file, so it fails here as "No such
        // file: null".
        if (!file.isFile()) throw new IOException("No such file: " + path);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("folder", folder == null ? "" : folder)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(file, MediaType.get("application/octet-stream")))
                .build();
        Request.Builder request = new Request.Builder().url(HttpsConfig.url(HttpsConfig.UPLOAD_FILE)).post(body);
        for (Map.Entry<String, String> header : HeaderManager.getInstance().getHeaders().entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        try (Response response = HttpClient.okHttp().newCall(request.build()).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            HttpData<String> reply;
            try {
                // A body that is not the expected JSON becomes an IOException that names the HTTP
                // status code.
                reply = JSON.parseObject(text, new TypeReference<HttpData<String>>() { });
            } catch (RuntimeException e) {
                throw new IOException("Upload failed (" + response.code() + ")", e);
            }
            // A reply that fails isRequestSucceed or has no data fails with the server's msg, or
            // with the status code when msg is absent.
            if (reply == null || !reply.isRequestSucceed() || reply.data == null) {
                throw new IOException(reply == null || reply.msg == null ? "Upload failed (" + response.code() + ")" : reply.msg);
            }
            return reply.data;
        }
    }
}
