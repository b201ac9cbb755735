/*
 * Group settings: the owner of an IM team opens its settings screen; once the group's details
 * arrive the owner's rows (name, admins) show, and pinning the group with the top switch is kept
 * by the backend and puts the group first in the group sessions.
 */
package com.fenvanor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.fenvanor.chat.group.act.GroupSetActivity;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.standin.ImStore;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import start.StartProgram;

/**
 * The paused looper mode means main-thread work runs only when the test idles the main looper,
 * which is why every wait below loops over idle() until the screen shows the expected state.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GroupSetTest {
    /**
     * The program is created inside the test, so it stays null if the test fails before starting
     * it; stop() checks for that.
     */
    private StartProgram.Program program;
    /**
     * The controller is kept so that teardown can pause, stop and destroy the screen before the
     * program itself stops.
     */
    private ActivityController<GroupSetActivity> controller;

    @After
    public void stop() {
        // The screen is torn down first, while the program it talks to is still running; the saved
        // Authorization token is removed next so a later test does not start signed in.
        if (controller != null) controller.pause().stop().destroy();
        auth.AuthStore.getInstance().removeToken("Authorization");
        if (program != null) program.stop();
    }

    @Test
    public void ownerSeesTheGroupAndPinsIt() throws Exception {
        program = StartProgram.Program.start();
        String token = program.signIn("Ann");
        // signIn returns only the token, so Ann's backend id is looked up from it; the IM login
        // then uses that id as the account, with the token.
        String ann = program.backend.store().userByToken(token).getString("id");
        ImStore.getInstance().login(new LoginInfo(ann, token));
        // Ann is logged in when she creates the team, so she is the one whose owner rows the
        // screen is expected to show.
        ImStore.getInstance().createTeam("Hikers", Collections.singletonList("bob"));
        // The group is found by name among the IM's teams. If no team is named Hikers, the id
        // stays null; if several are, the last one wins.
        String groupId = null;
        for (Team team : ImStore.getInstance().queryTeamListBlock()) {
            if ("Hikers".equals(team.getName())) groupId = team.getId();
        }

        Intent intent = new Intent(program.app, GroupSetActivity.class).putExtra("server_group_id", groupId);
        controller = Robolectric.buildActivity(GroupSetActivity.class, intent).setup();
        GroupSetActivity screen = controller.get();
        TextView name = screen.findViewById(R.id.tv_group_set_nickname);
        // The group's details arrive asynchronously, so the test polls for them: up to 500 rounds
        // of idle plus a 20 ms sleep, roughly ten seconds, before the assertions run.
        for (int i = 0; i < 500 && !"Hikers".contentEquals(name.getText()); i++) idle();

        assertEquals("Hikers", name.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_admin).getVisibility());

        Switch top = screen.findViewById(R.id.switch_group_set_top);
        // The switch is marked pressed, as a real tap would leave it, before the click toggles it.
        top.setPressed(true);
        top.performClick();
        JSONObject mine = null;
        // The loop below reads this same member object again and never re-fetches it, so the check
        // depends on the backend updating Ann's record in place.
        for (JSONObject m : program.backend.store().list(groupId, "members")) {
            if (ann.equals(m.getString("id"))) mine = m;
        }
        // If no member carries Ann's id, mine stays null and this loop throws a
        // NullPointerException.
        for (int i = 0; i < 500 && mine.getIntValue("top") != 1; i++) idle();
        assertTrue("the backend keeps the owner's pin", mine.getIntValue("top") == 1);

        // In the group sessions the pinned group stands above one with a newer message.
        ImStore.getInstance().createTeam("Climbers", Collections.singletonList("bob"));
        // Bob's message gives Climbers a newer last message than Hikers has, so only the pin can
        // put Hikers above it.
        for (Team team : ImStore.getInstance().queryTeamListBlock()) {
            if ("Climbers".equals(team.getName())) ImStore.getInstance().sendMessageAs("bob", MessageBuilder.createTextMessage(team.getId(), SessionTypeEnum.Team, "Rope at six"));
        }
        ARouter.getInstance().build("/chat/GroupSession").navigation();
        // The text of the screen opened by the navigation is collected in on-screen order, so list
        // indexes stand for positions.
        List<String> groups = StartProgram.Program.texts(program.follow(null));
        // The message is the whole list, so a failure shows the order that was actually seen.
        assertTrue(groups.toString(), groups.contains("Climbers") && groups.indexOf("Hikers") < groups.indexOf("Climbers"));
    }

    private void idle() throws InterruptedException {
        // Idling runs the tasks posted to the main thread. The short sleep gives the backend and
        // IM threads time to post their answers.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
