/*
 * Jobs 40 and 41, live rooms: a host goes live from the preview screen (the backend's start gate,
 * /im/live/on), and a user the backend marks blocked is refused at that gate.
 */
package com.fenvanor.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.fenvanor.live.ui.LivePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import start.StartProgram.Program;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveRoomTest {

    @Test
    public void hostGoesLiveFromThePreviewAndABlockedUserIsRefused() throws Exception {
        Program program = Program.start();
        try {
            JSONObject host = signInHost(program, "Ana");
            Activity preview = openPreview(program);
            tapGoLive(preview);
            for (int i = 0; i < 200 && !preview.isFinishing(); i++) settle();
            assertTrue("going live closes the preview", preview.isFinishing());
            JSONObject room = host.getJSONObject("live");
            assertNotNull("the backend has the host's room", room);
            assertEquals(1, room.getIntValue("status"));

            JSONObject blocked = signInHost(program, "Bo");
            blocked.put("liveBlocked", true);
            preview = openPreview(program);
            tapGoLive(preview);
            for (int i = 0; i < 50; i++) settle();
            assertFalse("a blocked user stays on the preview", preview.isFinishing());
            assertNull(blocked.getJSONObject("live"));
        } finally {
            api.HeaderManager.getInstance().removeHeader(api.HeaderManager.AUTHORIZATION);
            auth.AuthStore.getInstance().removeToken("Authorization");
            program.stop();
        }
    }

    /** A user the backend lets go live: an anchor who passed real-person verification. */
    static JSONObject signInHost(Program program, String name) {
        String token = program.signIn(name);
        api.HeaderManager.getInstance().addHeader(api.HeaderManager.AUTHORIZATION, token);
        JSONObject me = program.backend.store().userByToken(token);
        me.put("anchor", true);
        me.put("realFace", 1);
        shadowOf(program.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        return me;
    }

    static Activity openPreview(Program program) {
        ARouter.getInstance().build("/live/preview").navigation(program.app);
        Activity preview = program.follow(null);
        assertTrue(preview instanceof LivePreviewActivity);
        return preview;
    }

    static void tapGoLive(Activity preview) {
        // Taps within 500 ms of the clock's start (or of the last tap) are dropped as double taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        preview.findViewById(R.id.live_preview_start_live_stv).performClick();
    }

    static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
