/*
 * The signed-in user as other modules see it through the login service: the stored user
 * (MatchRoleProvider) published as LiveData. cacheUserInfo republishes what is stored,
 * refreshUserInfo fetches the profile from the backend (/user/user/info), stores it and publishes
 * it, and logout drops the request token and publishes null.
 */
package e6;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.http.model.HttpData;

import api.HeaderManager;
import app.http.callback.RequestCallback2;
import http.HttpClient;
import request.HttpRequestBuilder;
import user.MatchRoleProvider;

public final class UserManager {
    public static final String USER_INFO_PATH = "/user/user/info";
    public static final UserManager INSTANCE = new UserManager();

    private final MutableLiveData<FenvanorUserInfo> userInfo = new MutableLiveData<>();

    private UserManager() {
    }

    /** The gender of the signed-in user (1 male, 0 female). */
    public static int getGender() {
        return MatchRoleProvider.getGender();
    }

    public LiveData<FenvanorUserInfo> observeUserInfo() {
        if (userInfo.getValue() == null) cacheUserInfo();
        return userInfo;
    }

    /** The signed-in user, or null when nobody is signed in. */
    public FenvanorUserInfo getUserInfo() {
        FenvanorUserInfo user = MatchRoleProvider.getUserInfo();
        return TextUtils.isEmpty(user.id) ? null : user;
    }

    public void cacheUserInfo() {
        userInfo.postValue(getUserInfo());
    }

    public void refreshUserInfo() {
        if (getUserInfo() == null) return;
        HttpClient.request(null, HttpRequestBuilder.create(USER_INFO_PATH), new RequestCallback2<HttpData<FenvanorUserInfo>>() {
            @Override
            public void onSuccess(HttpData<FenvanorUserInfo> result) {
                FenvanorUserInfo fresh = result == null ? null : result.getData();
                FenvanorUserInfo stored = getUserInfo();
                if (fresh == null || stored == null || !TextUtils.equals(fresh.id, stored.id)) return;
                if (TextUtils.isEmpty(fresh.token)) fresh.token = stored.token;
                if (TextUtils.isEmpty(fresh.imToken)) fresh.imToken = stored.imToken;
                MatchRoleProvider.saveUserInfo(fresh);
                userInfo.setValue(fresh);
            }
        });
    }

    public void logout() {
        HeaderManager.getInstance().removeHeader(HeaderManager.AUTHORIZATION);
        userInfo.postValue(null);
    }
}
