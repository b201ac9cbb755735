/*
 * The moments unread red point (provider /moment_service/unread_red_point): keeps the number of
 * moment notices (likes, rewards) the user has not read yet, asks the backend for it on refresh,
 * and lets the moments tab observe it. clearUnread drops the count, as when the notices are
 * opened or the user logs out, and tells the main screen's badge (EventBusHelper).
 */
package com.fenvanor.moments.services;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.common.router.services.IMomentUnreadService;
import com.fenvanor.moments.entity.MomentsNoticeUnreadEntity;

import app.http.callback.RequestCallback2;
import http.HttpClient;
import notice.EventBusHelper;

@Route(path = "/moment_service/unread_red_point")
public class MomentUnreadServiceImpl implements IMomentUnreadService {
    private final MutableLiveData<Integer> unread = new MutableLiveData<>(0);

    @Override
    public void init(Context context) {
    }

    public LiveData<Integer> getUnreadLiveData() {
        return unread;
    }

    /** Asks the backend how many notices are unread and publishes the answer. */
    public void refresh() {
        HttpClient.request(null, HttpsConfig.momentNoticeUnreadPath, false, false, new RequestCallback2<HttpData<JSONObject>>() {
            @Override
            public void onSuccess(HttpData<JSONObject> data) {
                if (data != null && data.getData() != null) {
                    unread.setValue(Math.max(0, data.getData().getIntValue("unread")));
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    @Override
    public void clearUnread() {
        unread.postValue(0);
        EventBusHelper.instance.post(new MomentsNoticeUnreadEntity());
    }
}
