/*
 * Adds percent and byte-count progress reports to the RequestCallback2 outcome callbacks.
 */
package app.http.callback;

/**
 * 进度回调接口
 * 继承自RequestCallback2，增加进度监控功能
 */
public interface ProgressCallback<T> extends RequestCallback2<T> {
    void onPercent(int percent);
    void onBytesProgress(long current, long total);
}
