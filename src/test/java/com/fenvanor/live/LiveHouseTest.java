/*
 * The live list (/live/house) and the live test screen: the list shows the rooms live now;
 * /live/test opens and its first button shows the live list.
 */
package com.fenvanor.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.fenvanor.live.ui.LiveHouseFragment;
import com.fenvanor.live.ui.LiveTestDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import start.StartProgram.Program;

/**
 * Robolectric runs these tests with a paused main looper. Work posted to the main thread runs only
 * when a test idles the looper, which LiveRoomTest.settle does between polls.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveHouseTest {

    @Test
    public void liveListShowsTheRoomsLive() throws Exception {
        // Each test starts its own Program and stops it in finally, so one test's backend users
        // and rooms do not reach another.
        Program program = Program.start();
        try {
            JSONObject host = LiveRoomTest.signInHost(program, "Ana");
            LiveRoomTest.tapGoLive(LiveRoomTest.openPreview(program));
            // The host record's "live" entry appears only once the backend has accepted going
            // live. Each settle round idles the looper and sleeps 20 ms, so 200 rounds allow about
            // 4 s for the request.
            for (int i = 0; i < 200 && host.getJSONObject("live") == null; i++) LiveRoomTest.settle();

            // signInHost replaces the Authorization header, so the list below is read in the
            // second user's name, not the host's.
            LiveRoomTest.signInHost(program, "Bo");
            Activity screen = program.host((Fragment) ARouter.getInstance().build("/live/house").navigation());
            for (int i = 0; i < 200 && !Program.texts(screen).contains("Ana"); i++) LiveRoomTest.settle();
            // The failure message is the list of texts found, so a failed run shows what the
            // screen held instead.
            assertTrue(Program.texts(screen).toString(), Program.texts(screen).contains("Ana"));

        } finally {
            // Both the header manager and the auth store lose the token before the program stops,
            // so a later test does not start signed in.
            api.HeaderManager.getInstance().removeHeader(api.HeaderManager.AUTHORIZATION);
            auth.AuthStore.getInstance().removeToken("Authorization");
            program.stop();
        }
    }

    @Test
    public void liveTestScreenOpensAndShowsTheLiveList() throws Exception {
        Program program = Program.start();
        try {
            LiveRoomTest.signInHost(program, "Cy");
            ARouter.getInstance().build("/live/test").navigation(program.app);
            Activity screen = program.follow(null);
            assertTrue(screen instanceof LiveTestDialogActivity);
            // The click only posts its work; idling the looper lets the fragment transaction
            // commit before the container is read.
            screen.findViewById(R.id.button00).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof LiveHouseFragment);
        } finally {
            api.HeaderManager.getInstance().removeHeader(api.HeaderManager.AUTHORIZATION);
            auth.AuthStore.getInstance().removeToken("Authorization");
            program.stop();
        }
    }
}
