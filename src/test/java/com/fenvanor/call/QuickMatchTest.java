/*
 * Quick match: on the quick-match tab, tapping the match button asks the backend to start
 * matching; the match service then reports matching and the tab swaps to its cancel button.
 * Cancelling stops it on the backend too, which records the time matched. Two users matching at
 * once are paired: this program is invited to a call with the other and opens the call screen.
 * A match tap with the camera refused shows the permission guide.
 * Beauty: the page's beauty button slides the beauty panel up over the preview; a tap beside
 * it closes it, and a level set on the render module stays when it opens again. BeautyDialogFragment,
 * which nothing opens or hands a render module, closes at once when shown.
 */
package com.fenvanor.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import com.alibaba.fastjson.JSONObject;
import com.fenvanor.call.fragment.QuickMatchFragment;
import com.fenvanor.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import app.route.AppRouter;
import start.StartProgram.Program;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QuickMatchTest {

    @Test
    public void matchButtonStartsMatchingOnTheBackend() throws Exception {
        Program program = Program.start();
        try {
            String token = program.signIn("Kim");
            api.HeaderManager.getInstance().addHeader(api.HeaderManager.AUTHORIZATION, token);
            JSONObject me = program.backend.store().userByToken(token);
            shadowOf(program.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

            Activity host = program.host(new QuickMatchFragment());
            View go = host.findViewById(R.id.mTvGoMatch);
            View cancel = host.findViewById(R.id.mTvCancel);
            assertEquals(View.VISIBLE, go.getVisibility());
            assertFalse(AppRouter.getMatchService().isMatching());

            // Taps within 500 ms of the clock's start (or of the last tap) are dropped as double taps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            go.performClick();
            for (int i = 0; i < 200 && !AppRouter.getMatchService().isMatching(); i++) settle();
            assertTrue("the match service is matching", AppRouter.getMatchService().isMatching());
            assertTrue("the backend has the user matching", me.getLongValue("matchingSince") > 0);
            assertEquals("one free match is used", 2, server.CallRoutes.freeLeft(me));
            assertEquals(View.VISIBLE, cancel.getVisibility());
            assertEquals(View.INVISIBLE, go.getVisibility());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            cancel.performClick();
            for (int i = 0; i < 200 && me.getLongValue("matchingSince") > 0; i++) settle();
            assertFalse(AppRouter.getMatchService().isMatching());
            assertFalse("the backend stopped the match", me.containsKey("matchingSince"));
            assertEquals(1, program.backend.store().list(me.getString("id"), "matchRecord").size());
            assertEquals(View.VISIBLE, go.getVisibility());
        } finally {
            api.HeaderManager.getInstance().removeHeader(api.HeaderManager.AUTHORIZATION);
            auth.AuthStore.getInstance().removeToken("Authorization");
            program.stop();
        }
    }

    @Test
    public void twoUsersMatchingAtOnceArePaired() throws Exception {
        Program program = Program.start();
        try {
            String token = program.signIn("Kim");
            api.HeaderManager.getInstance().addHeader(api.HeaderManager.AUTHORIZATION, token);
            JSONObject me = program.backend.store().userByToken(token);
            com.netease.nimlib.sdk.NIMClient.getService(com.netease.nimlib.sdk.auth.AuthService.class)
                    .login(new com.netease.nimlib.sdk.auth.LoginInfo(me.getString("id"), token));
            shadowOf(program.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            JSONObject other = program.backend.store().userByToken(program.backend.store().createUser("Lee", "lee@example.com"));
            other.put("matchingSince", System.currentTimeMillis());
            // The router keeps the context of the first application a JVM made; the call screen's route must reach this one.
            java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            routerContext.setAccessible(true);
            routerContext.set(null, program.app);

            Activity host = program.host(new QuickMatchFragment());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            host.findViewById(R.id.mTvGoMatch).performClick();
            android.content.Intent started = null;
            for (int i = 0; i < 200 && started == null; i++) {
                settle();
                android.content.Intent next = shadowOf(program.app).getNextStartedActivity();
                if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(CallActivity.class.getName())) started = next;
            }
            assertTrue("the pair's call screen opens", started != null);
            assertEquals("Lee", com.fenvanor.call.business.CallManager.instance.getCallData().getOtherUserInfo().getNickname());
            assertFalse(me.containsKey("matchingSince"));
            assertFalse(other.containsKey("matchingSince"));
        } finally {
            com.fenvanor.call.business.CallManager.instance.hangUp(false, false);
            AppRouter.getMatchService().logout();
            com.netease.nimlib.sdk.NIMClient.getService(com.netease.nimlib.sdk.auth.AuthService.class).logout();
            api.HeaderManager.getInstance().removeHeader(api.HeaderManager.AUTHORIZATION);
            auth.AuthStore.getInstance().removeToken("Authorization");
            program.stop();
        }
    }

    @Test
    public void aRefusedCameraShowsThePermissionGuide() throws Exception {
        Program program = Program.start();
        try {
            program.signIn("Kim");
            QuickMatchFragment page = new QuickMatchFragment();
            androidx.fragment.app.FragmentActivity host = (androidx.fragment.app.FragmentActivity) program.host(page);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            host.findViewById(R.id.mTvGoMatch).performClick();
            settle();
            // The system's answer to each request: refused.
            for (androidx.fragment.app.Fragment asked : host.getSupportFragmentManager().getFragments()) {
                if (asked instanceof n8.q0_2.RequestFragment) {
                    asked.onRequestPermissionsResult(0x5E1, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                            new int[]{android.content.pm.PackageManager.PERMISSION_DENIED, android.content.pm.PackageManager.PERMISSION_DENIED});
                }
            }
            settle();
            assertTrue("the guide shows", page.getChildFragmentManager().findFragmentByTag("PerssionGuideDialogFragment") != null);
            assertFalse(AppRouter.getMatchService().isMatching());
        } finally {
            program.stop();
        }
    }

    @Test
    public void theBeautyButtonOpensThePanelAndItKeepsItsLevels() throws Exception {
        Program program = Program.start();
        try {
            program.signIn("Kim");
            shadowOf(program.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            Activity host = program.host(new QuickMatchFragment());
            android.view.ViewGroup panel = host.findViewById(R.id.live_preview_beauty_container_fl);
            View beauty = host.findViewById(R.id.live_preview_beauty_iv);
            // The preview's first frame, then the panel's views are made.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            beauty.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue("the panel holds the beauty controls", panel.getChildAt(1) instanceof com.faceunity.nama.ui.FaceUnityView);
            // The panel takes taps while it is up.
            assertTrue("the panel is up", panel.isClickable());
            render.FuRenderModule levels = com.fenvanor.zego.ZegoRtcEngine.getInstance().getVideoProcessFURender();
            levels.setParam("blur_level", 0.2f);

            // A tap beside the controls closes the panel; the button opens it again.
            panel.getChildAt(0).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(panel.isClickable());
            beauty.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(panel.isClickable());
            assertEquals("the level stays", 0.2f, levels.getParam("blur_level", 0f), 0f);
        } finally {
            program.stop();
        }
    }

    @Test
    public void theBeautyDialogWithNoRenderModuleHandedInClosesAtOnce() {
        // Nothing in the program opens it or hands it a module (its moduleManager is private).
        androidx.fragment.app.FragmentActivity page = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        new com.fenvanor.call.dialog.BeautyDialogFragment().show(page.getSupportFragmentManager(), "beauty");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("beauty") == null);
    }

    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
