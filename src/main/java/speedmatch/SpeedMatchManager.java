/*
 * The speed-match invitation: matchState is 1 while an invitation is up (no other is asked for
 * then). showSpeedMatchDialog puts it over the top screen with the match's duration; accepting
 * opens quick matching. handleMessage takes the invitation the server pushes through IM
 * ({"popUp", "duration"}) and shows it when popUp is set.
 */
package speedmatch;

import android.app.Activity;
import android.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvanor.common.bean.SpeedInfoPopBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qs.fenvanor.R;

import stack.ActivityStack;

public final class SpeedMatchManager {
    public static volatile int matchState = 0;

    private SpeedMatchManager() {
    }

    public static void showSpeedMatchDialog(int duration) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing() || matchState == 1) return;
        matchState = 1;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.speed_match_title)
                .setMessage(activity.getString(R.string.speed_match_message, duration))
                .setPositiveButton(R.string.speed_match_start, (d, w) ->
                        ARouter.getInstance().build("/home/QuickMatchAtActivity").navigation())
                .setNegativeButton(R.string.speed_match_later, null)
                .setOnDismissListener(d -> matchState = 0)
                .show();
    }

    public static void handleMessage(String msg) {
        SpeedInfoPopBean info;
        try {
            info = new Gson().fromJson(msg, SpeedInfoPopBean.class);
        } catch (JsonSyntaxException e) {
            return;
        }
        if (info != null && info.popUp) {
            showSpeedMatchDialog(info.duration);
        }
    }
}
