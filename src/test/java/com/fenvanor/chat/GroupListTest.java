/*
 * Group lists: the owner's groups page (/chat/team) lists the group it made, and another user's
 * discover page (/chat/team_all) finds it among the groups the backend offers.
 */
package com.fenvanor.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fenvanor.chat.group.fragment.RecommendGroupListFragment;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.standin.ImStore;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import start.StartProgram;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GroupListTest {
    private StartProgram.Program program;

    @After
    public void stop() {
        auth.AuthStore.getInstance().removeToken("Authorization");
        if (program != null) program.stop();
    }

    @Test
    public void myGroupsAndDiscoverShowTheGroup() throws Exception {
        program = StartProgram.Program.start();
        String token = program.signIn("Ann");
        String ann = program.backend.store().userByToken(token).getString("id");
        ImStore.getInstance().login(new LoginInfo(ann, token));
        ImStore.getInstance().createTeam("Climbers", Collections.<String>emptyList());

        Activity mine = program.host(new TeamGroupFragment());
        assertTrue(StartProgram.Program.texts(mine).toString(), StartProgram.Program.texts(mine).contains("Climbers"));

        String bobToken = program.signIn("Bob");
        ImStore.getInstance().login(new LoginInfo(program.backend.store().userByToken(bobToken).getString("id"), bobToken));
        Activity discover = program.host(new RecommendGroupListFragment());
        for (int i = 0; i < 300 && !StartProgram.Program.texts(discover).contains("Climbers"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(StartProgram.Program.texts(discover).toString(), StartProgram.Program.texts(discover).contains("Climbers"));
    }
}
