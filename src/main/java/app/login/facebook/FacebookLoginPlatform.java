/*
 * Runs a Facebook login and turns its result into a map of id, name and token for a
 * ConnectListener. attach calls into FacebookSdk, registers facebookCallback on a fresh
 * CallbackManager and opens the login with the public_profile permission. The host must forward
 * onActivityResult so that the login result reaches the callback. On success, a Graph me request
 * fetches the profile, and handleGraphResponse reports either the map or an error with code -2.
 * onDestroy unregisters the callback and drops the listener and activity.
 */
package app.login.facebook;

import app.socket.listener.ActivityHook;
import app.socket.listener.ConnectListener;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FacebookLoginPlatform implements ActivityHook{
    private Activity activity;

    /**
     * Created in attach, so attach must run before onActivityResult, which uses it without a null
     * check.
     */
    private CallbackManager callbackManager;

    private ConnectListener listener;

    //////////////////////////////////////////////////////////////////////////////////////////
    //                   Facebook调用后回调                                                    //
    //////////////////////////////////////////////////////////////////////////////////////////
    private final FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            requestUserInfo(loginResult.getAccessToken());
        }

        @Override
        public void onCancel() {
            if (null != listener) {
                listener.onStart();
            }
        }

        @Override
        public void onError(@NonNull FacebookException error) {
            if (null != listener) {
                listener.onError(-2,error.getMessage());
            }
        }
    };

    /**
     * 请求facebook检索用户信息
     */
    private void requestUserInfo(AccessToken accessToken) {
        // The lambda carries the access token along to handleGraphResponse, since the profile
        // object alone does not hold it.
        GraphRequest.newMeRequest(accessToken, (object, response) -> handleGraphResponse(accessToken, object, response)).executeAsync();
    }

    /**
     * facebook返回用户信息
     */
    private void handleGraphResponse(AccessToken accessToken, JSONObject object, GraphResponse response) {
        try {
            // Every failure path reports code -2 to the listener: a non-null getError() on the
            // response, an HTTP status other than 200 (whose number becomes the message), or any
            // exception.
            if (null != response.getError()) {
                if (null != listener) {
                    listener.onError(-2, response.getError().getErrorMessage());
                    return;
                } else {
                    return;
                }
            } else {
                if (response.getConnection().getResponseCode() == 200) {
                    if (null != listener) {
                        Map<String,String> headers = new HashMap<>();
                        // getString throws if id or name is missing, and the catch below turns
                        // that into onError with the exception message.
                        headers.put( "id", object.getString("id"));
                        String name = object.getString("name");
                        // An empty name is stored as the empty string; the id, name and token keys
                        // make up the map handed to onHeadersReady.
                        headers.put( "name", !TextUtils.isEmpty(name) ? name : "");
                        headers.put( "token", accessToken.getToken());
                        listener.onHeadersReady(headers);
                    }
                } else {
                    if (null == listener) {
                        return;
                    }
                    listener.onError(-2, "" + response.getConnection().getResponseCode());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            if (null != listener) {
                listener.onError(-2, e.getMessage());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 调用登录面板
     *
     * @param activity
     */
    @Override
    public void attach(Activity activity) {
        this.activity = activity;

        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity);
            FacebookSdk.setAutoLogAppEventsEnabled(false);
        }

        // 初始化FACEBOOK回调
        callbackManager = CallbackManager.Factory.create();

        // The callback is registered before the login is started, so the result that arrives
        // through onActivityResult has a receiver.
        LoginManager.getInstance().registerCallback(getCallbackManager(), facebookCallback);
        // 调用登录面板
        List<String> permission = Collections.singletonList("public_profile");
        LoginManager.getInstance().logInWithReadPermissions(this.activity, permission);
    }

    @Override
    public void setListener(ConnectListener listener) {
        this.listener = listener;
        // The listener is told it is connected as soon as it is set, before any login has run;
        // passing null throws here.
        this.listener.onConnected();
    }

    CallbackManager getCallbackManager() {
        return callbackManager;
    }

    @Override
    public void logout() {
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onDestroy() {
        // Unregisters only if attach created a manager; clearing the listener afterwards silences
        // late callbacks, since they all check it for null.
        if (null != getCallbackManager()) LoginManager.getInstance().unregisterCallback(getCallbackManager());
        listener = null;
        activity = null;
    }
}
