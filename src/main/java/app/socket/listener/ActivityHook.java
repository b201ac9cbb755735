/*
 * Contract tying an implementation to an Activity, its destruction, activity results and logout,
 * plus a ConnectListener for connection callbacks.
 */
package app.socket.listener;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

public interface ActivityHook {

    public void attach(Activity activity);

    public void onDestroy();

    public void setListener(ConnectListener listener);

    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    public void logout();
}
