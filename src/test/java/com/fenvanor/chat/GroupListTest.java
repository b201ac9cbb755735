/*
 * Group lists: the owner's group sessions (/chat/GroupSession, hosting /chat/team) list the group it
 * made with a member's last message, and another user's discover page (/chat/team_all) finds it
 * among the groups the backend offers.
 */
package com.fenvanor.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvanor.chat.group.fragment.RecommendGroupListFragment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.standin.ImStore;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import start.StartProgram;

/**
 * Main looper paused, so the discover list only loads while the test idles it in the loop below.
 */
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
        // Bob signs in first so his id exists to be added to the team Ann creates.
        String bobToken = program.signIn("Bob");
        String bob = program.backend.store().userByToken(bobToken).getString("id");
        String token = program.signIn("Ann");
        String ann = program.backend.store().userByToken(token).getString("id");
        ImStore.getInstance().login(new LoginInfo(ann, token));
        ImStore.getInstance().createTeam("Climbers", Collections.singletonList(bob));
        // Takes the first team in the IM list as the one just created.
        String team = ImStore.getInstance().queryTeamListBlock().get(0).getId();
        // The message is posted as Bob, so the session row must show a member's last message, not
        // the owner's.
        ImStore.getInstance().sendMessageAs(bob, MessageBuilder.createTextMessage(team, SessionTypeEnum.Team, "Rope at six"));

        ARouter.getInstance().build("/chat/GroupSession").navigation();
        // follow(null) returns the activity the route started; the check collects every text shown
        // on it.
        List<String> mine = StartProgram.Program.texts(program.follow(null));
        assertTrue(mine.toString(), mine.contains("Climbers") && mine.contains("Rope at six"));

        // Both the HTTP token and the IM login switch to Bob, so discover runs as another user.
        auth.AuthStore.getInstance().saveToken("Authorization", bobToken);
        ImStore.getInstance().login(new LoginInfo(bob, bobToken));
        Activity discover = program.host(new RecommendGroupListFragment());
        // Polls up to 300 rounds until the discover page shows Climbers.
        for (int i = 0; i < 300 && !StartProgram.Program.texts(discover).contains("Climbers"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(StartProgram.Program.texts(discover).toString(), StartProgram.Program.texts(discover).contains("Climbers"));
    }
}
