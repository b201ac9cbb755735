/*
 * The environment switch (/App/AppEnvChange): shows the backend host that HttpsConfig uses and
 * sets another one. The address is kept in the app's settings and put in force through
 * HttpsConfig.reload(), so the next request goes there; the app's start puts a kept one in force
 * again. An empty or malformed address is refused with a message. Without a kept address the
 * default setting, which points at this machine, stays.
 */
package com.qs.fenvanor.ui.env;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.http.HttpsConfig;
import com.qs.fenvanor.R;

import java.net.MalformedURLException;
import java.net.URL;

import toast.ToastUtils;

public class AppEnvChangeActivity extends AppActivity {
    private static final String PREFS = "app_env";
    private static final String KEY_HOST = "api_host";

    private TextView current;

    @Override
    protected int getLayoutId() {
        return R.layout.app_activity_env_change;
    }

    @Override
    protected void initViews() {
        super.initViews();
        current = findViewById(R.id.env_change_current_tv);
        EditText input = findViewById(R.id.env_change_host_et);
        current.setText(HttpsConfig.host());
        input.setText(HttpsConfig.host());
        findViewById(R.id.env_change_save_btn).setOnClickListener(v -> save(input.getText().toString().trim()));
    }

    private void save(String host) {
        if (!isHost(host)) {
            ToastUtils.show(R.string.app_env_host_invalid);
            return;
        }
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(KEY_HOST, host).apply();
        use(host);
        current.setText(HttpsConfig.host());
        ToastUtils.show(R.string.app_env_saved);
    }

    /** An http(s) address with a host. */
    private static boolean isHost(String host) {
        try {
            URL url = new URL(host);
            return ("http".equals(url.getProtocol()) || "https".equals(url.getProtocol())) && !url.getHost().isEmpty();
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /** Puts the kept address, if any, in force; called at the app's start. */
    public static void useKept(Context context) {
        String host = context.getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_HOST, null);
        if (host != null) {
            use(host);
        }
    }

    private static void use(String host) {
        System.setProperty(HttpsConfig.HOST_KEY, host);
        HttpsConfig.reload();
    }
}
