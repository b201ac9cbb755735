/*
 * Callback contract for a single file transfer: its start, its percent and byte progress, and
 * whether it ended in success, error or cancellation, each call carrying the file.
 */
package app.http.callback;

import java.io.File;

/**
 * 文件传输进度/结果回调接口。
 */
public interface FileTransferListener {
    void onStart(File file);
    void onError(File file, Exception e);
    void onSuccess(File file);
    void onPercent(File file, int progress);
    void onBytesProgress(File file, long current, long total);
    void onCancel(File file);
}
