/*
 * Creating a group: in the create dialog the user picks an avatar, names the group and makes it
 * private; Create uploads the avatar and the backend makes the group and its IM team, owned by
 * the user, taking join requests only.
 */
package com.fenvanor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.fenvanor.chat.dialog.CreateTeamDialogFragment;
import com.fenvanor.common.dialog.MomentsPictureSelectDf;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.standin.ImStore;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import start.StartProgram;

/**
 * Runs under Robolectric with the main looper paused, so work posted to it runs only when idle()
 * advances it. That is why every wait in this test goes through idle().
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CreateTeamTest {
    /**
     * Started by the test and stopped in stop(); it supplies the backend store and sign-in used to
     * build Ann's session.
     */
    private StartProgram.Program program;
    /**
     * Kept so stop() can pause, stop and destroy the activity hosting the dialog; it stays null if
     * the test fails before building it.
     */
    private org.robolectric.android.controller.ActivityController<FragmentActivity> hostScreen;

    @After
    public void stop() {
        // The dialog watches the shared user info while its screen lives: close the screen.
        if (hostScreen != null) hostScreen.pause().stop().destroy();
        // Clears the "Authorization" entry from the shared AuthStore instance so the next test
        // does not start with it.
        auth.AuthStore.getInstance().removeToken("Authorization");
        if (program != null) program.stop();
    }

    @Test
    public void aPrivateGroupIsMadeWithItsAvatar() throws Exception {
        // The backend user id read from the token becomes the IM account, so the team the dialog
        // creates has Ann as its creator.
        program = StartProgram.Program.start();
        String token = program.signIn("Ann");
        String ann = program.backend.store().userByToken(token).getString("id");
        ImStore.getInstance().login(new LoginInfo(ann, token));

        hostScreen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = hostScreen.get();
        // The dialog is shown and the looper is idled before requireView(), because the fragment's
        // view only exists once the show transaction has run.
        CreateTeamDialogFragment dialog = CreateTeamDialogFragment.Companion.createInstance();
        dialog.show(host.getSupportFragmentManager(), "create");
        idle();
        View root = dialog.requireView();
        root.findViewById(R.id.chat_create_team_add_avatar_iv).performClick();
        idle();
        // Tapping the avatar adds the picture picker to the dialog's child fragment manager under
        // this tag, so it can be looked up here.
        MomentsPictureSelectDf picker = (MomentsPictureSelectDf) dialog.getChildFragmentManager().findFragmentByTag("MomentsPictureSelectDf");
        File picture = File.createTempFile("team", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // The picker's private listener is read by reflection and handed one file path, the same
        // callback a real pick would reach, without going through a gallery.
        Field listener = MomentsPictureSelectDf.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((MomentsPictureSelectDf.PictureSelectListener) listener.get(picker)).onPathResult(Collections.singletonList(picture.getPath()));

        ((EditText) root.findViewById(R.id.chat_create_team_name_et)).setText("Painters");
        // Tapping this row makes the group private; the backend record checked at the end must
        // then have joinMode 1.
        root.findViewById(R.id.chat_create_team_private_ll).performClick();
        idle();
        root.findViewById(R.id.chat_create_team_create_tv).performClick();
        // Polls up to 300 rounds, each moving looper time 600 ms, until a team named Painters
        // shows in the IM list. If none appears, made stays null and the first assertion throws.
        Team made = null;
        for (int i = 0; i < 300 && made == null; i++) {
            idle();
            for (Team team : ImStore.getInstance().queryTeamListBlock()) if ("Painters".equals(team.getName())) made = team;
        }
        assertEquals(ann, made.getCreator());
        // The icon must be a URL, not the local temp path, which shows the avatar was uploaded
        // before the team was made.
        assertTrue(made.getIcon().startsWith("http"));
        JSONObject group = program.backend.store().list(made.getId(), "groupInfo").get(0);
        assertEquals("a private group takes requests only", 1, group.getIntValue("joinMode"));
    }

    /**
     * Moves the paused main looper's clock 600 ms and runs what falls due, then sleeps 20 ms of
     * real time so work on other threads can post back.
     */
    private void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Thread.sleep(20);
    }
}
