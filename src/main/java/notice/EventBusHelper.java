/*
 * The moments notices' unread count for the main screen: refreshUnread asks the backend for it
 * and tells every registered MomentsNoticeCallback on the main thread, as post does for a count
 * known here (none once the notices are read).
 */
package notice;

import android.os.Handler;
import android.os.Looper;

import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.moments.entity.MomentsNoticeUnreadEntity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.http.callback.RequestCallback2;
import http.HttpClient;
import request.HttpRequestBuilder;

public final class EventBusHelper {
    public static final EventBusHelper instance = new EventBusHelper();

    private final List<MomentsNoticeCallback> callbacks = new CopyOnWriteArrayList<>();
    private MomentsNoticeUnreadEntity last;

    private EventBusHelper() {
    }

    public void addNoticeCallback(MomentsNoticeCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeNoticeCallback(MomentsNoticeCallback callback) {
        callbacks.remove(callback);
    }

    /** The count last received, or null before the first answer. */
    public MomentsNoticeUnreadEntity getLast() {
        return last;
    }

    /** Keeps the count and tells every callback of it on the main thread. */
    public void post(MomentsNoticeUnreadEntity unread) {
        last = unread;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (MomentsNoticeCallback callback : callbacks) callback.onUnreadChanged(unread);
        });
    }

    public void refreshUnread() {
        HttpClient.request(null, HttpRequestBuilder.create(HttpsConfig.momentNoticeUnreadPath),
                new RequestCallback2<HttpData<MomentsNoticeUnreadEntity>>() {
                    @Override
                    public void onSuccess(HttpData<MomentsNoticeUnreadEntity> result) {
                        if (result == null || result.getData() == null) return;
                        post(result.getData());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
    }
}
