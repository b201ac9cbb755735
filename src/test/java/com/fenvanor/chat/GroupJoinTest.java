/*
 * Joining and leaving a group reach its IM team: a user finds the owner's private group in
 * Discover and asks to join from its join page, the request shows in the owner's request list,
 * the owner approves it on the approval screen, and the new member's message reaches the owner; muted on the
 * mute list, it can't send; once the owner
 * ticks it on the remove-members screen and removes it, the owner's next message no longer
 * reaches it. Then, from the group's details page, it reports the group with a reason and a picture.
 */
package com.fenvanor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.http.callback.RequestCallback2;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvanor.common.dialog.MomentsPictureSelectDf;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import com.fenvanor.chat.group.act.GroupApplyApprovalActivity;
import com.fenvanor.chat.group.act.MemberManagerActivity;
import com.fenvanor.chat.group.act.MuteListActivity;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.standin.ImStore;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import http.HttpClient;
import permission.PermissionUtils;
import request.HttpRequestBuilder;
import start.StartProgram;

/**
 * Main looper paused; here idle() only runs tasks already due, while longer delays need idleFor.
 * Each wait is a poll capped at 300 rounds.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GroupJoinTest {
    /**
     * Started at the top of the test and stopped in stop(), which also clears the "Authorization"
     * token.
     */
    private StartProgram.Program program;

    @After
    public void stop() {
        auth.AuthStore.getInstance().removeToken("Authorization");
        if (program != null) program.stop();
    }

    @Test
    public void approvedMemberSendsAndRemovedOneStopsReceiving() throws Exception {
        program = StartProgram.Program.start();
        String annToken = program.signIn("Ann");
        String ann = program.backend.store().userByToken(annToken).getString("id");
        ImStore.getInstance().login(new LoginInfo(ann, annToken));
        // The team is made with no other members. Its id is then found by name, because teams from
        // earlier tests stay in the IM list; if several are named Readers, the last one in the
        // list wins.
        ImStore.getInstance().createTeam("Readers", Collections.<String>emptyList());
        String groupId = null;
        for (com.netease.nimlib.sdk.team.model.Team team : ImStore.getInstance().queryTeamListBlock()) {
            if ("Readers".equals(team.getName())) groupId = team.getId();
        }

        // Sets joinMode 1 through the group update endpoint, the value CreateTeamTest expects of a
        // private group; the answer is not checked.
        call(HttpRequestBuilder.create(HttpsConfig.groupUpdatePath).param("groupId", groupId).param("joinMode", 1));

        // Bob finds the private group in Discover; its row opens the join page, where he asks to join.
        String bobToken = program.signIn("Bob");
        String bob = program.backend.store().userByToken(bobToken).getString("id");
        // Hosts the discover fragment in an activity, so its list can be searched like a screen.
        Activity discover = program.host(new com.fenvanor.chat.group.fragment.RecommendGroupListFragment());
        RecyclerView groups = discover.findViewById(R.id.chat_frag_group_list_rv);
        View row = null;
        // Each round idles, scrolls the Readers row into view, idles again so the list lays it
        // out, then searches the list's views for the name.
        for (int i = 0; i < 300 && row == null; i++) {
            idle();
            // Groups of the tests before stay in the IM: the row is scrolled into view.
            com.fenvanor.chat.group.adapter.GroupListAdapter rows = (com.fenvanor.chat.group.adapter.GroupListAdapter) groups.getAdapter();
            for (int p = 0; p < rows.getData().size(); p++) {
                // Adapter positions count header views before data rows; with one header, data
                // index 3 is adapter position 4.
                if ("Readers".equals(rows.getData().get(p).getName())) groups.scrollToPosition(p + rows.getHeaderLayoutCount());
            }
            idle();
            row = findText(groups, "Readers");
        }
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // Waits until the discover activity has recorded a started activity, which follow() then
        // brings up as the join page.
        for (int i = 0; i < 300 && shadowOf(discover).peekNextStartedActivity() == null; i++) idle();
        Activity joinPage = program.follow(discover);
        // The failure message prints every text on the page, to show what the join page said
        // instead.
        assertTrue(StartProgram.Program.texts(joinPage).toString(), StartProgram.Program.texts(joinPage).stream().anyMatch(t -> t.startsWith("Ask to join the group Readers")));
        joinPage.findViewById(R.id.chat_msg_comm_join_tv).performClick();
        List<com.alibaba.fastjson.JSONObject> applies = program.backend.store().list(groupId, "apply");
        // Waits up to 300 rounds for an apply record filed under this group's id.
        for (int i = 0; i < 300 && applies.isEmpty(); i++) idle();
        int apply = applies.get(0).getIntValue("id");
        // Before the owner acts, verifying the request this way must fail. call() turns onFailure
        // into a fresh HttpData, so a refused request still yields an object to test.
        assertFalse("Bob asks as a member of no group", call(HttpRequestBuilder.create(HttpsConfig.groupJoinVerifyPath)
                .param("id", apply)).isRequestSucceed());

        // From here the HTTP calls carry Ann's token, so the request list and approval screen act
        // as the owner.
        auth.AuthStore.getInstance().saveToken("Authorization", annToken);
        ARouter.getInstance().build("/chat/GroupApply").withString("server_group_id", groupId).navigation();
        Activity requests = program.follow(null);
        // Polls until Bob's name shows in the owner's request list.
        for (int i = 0; i < 300 && !StartProgram.Program.texts(requests).contains("Bob"); i++) idle();
        assertTrue("the request reaches the owner's list", StartProgram.Program.texts(requests).contains("Bob"));
        // The approval screen is built directly with the request id from the store and Bob's id as
        // toId.
        Intent intent = new Intent(program.app, GroupApplyApprovalActivity.class).putExtra("id", apply).putExtra("toId", bob);
        GroupApplyApprovalActivity screen = Robolectric.buildActivity(GroupApplyApprovalActivity.class, intent).setup().get();
        // idleFor runs tasks delayed up to one second, which plain idle() would leave pending.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        screen.findViewById(R.id.tv_group_apply_approval_agree).performClick();
        // Polls until the IM reports Bob as a team member.
        for (int i = 0; i < 300 && ImStore.getInstance().queryTeamMemberBlock(groupId, bob) == null; i++) idle();
        assertTrue("approving adds Bob to the IM team", ImStore.getInstance().queryTeamMemberBlock(groupId, bob) != null);

        // Sends as Bob, then logs back in as Ann so the history read below is hers.
        ImStore.getInstance().login(new LoginInfo(bob, bobToken));
        assertTrue("the approved member sends", send(groupId, "hello"));
        ImStore.getInstance().login(new LoginInfo(ann, annToken));
        assertEquals("hello", history(groupId).get(0).getContent());

        Intent mute = new Intent(program.app, MuteListActivity.class).putExtra("server_group_id", groupId).putExtra("group_identity", 2);
        MuteListActivity muter = Robolectric.buildActivity(MuteListActivity.class, mute).setup().get();
        RecyclerView muteRows = muter.findViewById(R.id.group_member_switch_rv);
        // Waits for at least two rows; the switch clicked is in adapter position 1, which the test
        // relies on being Bob's row.
        for (int i = 0; i < 300 && muteRows.getAdapter().getItemCount() < 2; i++) idle();
        // A fixed 1000 by 1000 layout makes the list create its view holders; without a layout
        // pass, findViewHolderForAdapterPosition returns null.
        muteRows.measure(0, 0);
        muteRows.layout(0, 0, 1000, 1000);
        muteRows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.group_mute_list_switch_iv).performClick();
        // Polls until Bob's IM member record reads as muted.
        for (int i = 0; i < 300 && !ImStore.getInstance().queryTeamMemberBlock(groupId, bob).isMute(); i++) idle();
        ImStore.getInstance().login(new LoginInfo(bob, bobToken));
        assertFalse("a muted member can't send", send(groupId, "muted"));
        ImStore.getInstance().login(new LoginInfo(ann, annToken));

        Intent manage = new Intent(program.app, MemberManagerActivity.class).putExtra("server_group_id", groupId).putExtra("group_identity", 2);
        MemberManagerActivity remover = Robolectric.buildActivity(MemberManagerActivity.class, manage).setup().get();
        RecyclerView rows = remover.findViewById(R.id.member_manager_rv);
        for (int i = 0; i < 300 && rows.getAdapter().getItemCount() == 0; i++) idle();
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        // Tapping the first row ticks that member; the one-second idle lets the tick settle before
        // Remove is pressed.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        remover.findViewById(R.id.member_manager_remove_btn).performClick();
        // Waits until the member lookup returns null, meaning Bob has left the team.
        for (int i = 0; i < 300 && ImStore.getInstance().queryTeamMemberBlock(groupId, bob) != null; i++) idle();
        // Ann's send result is not checked; the point is only whether Bob receives it.
        send(groupId, "bye");
        ImStore.getInstance().login(new LoginInfo(bob, bobToken));
        for (IMMessage seen : history(groupId)) assertFalse("a removed member gets nothing", "bye".equals(seen.getContent()));
        assertFalse("a removed member can't send", send(groupId, "still here"));

        // Bob, no longer a member, reports the group from its details page, with a reason and a picture.
        auth.AuthStore.getInstance().saveToken("Authorization", bobToken);
        // Granting the picture permissions up front lets the picker open without a permission
        // prompt.
        shadowOf(program.app).grantPermissions(PermissionUtils.getPicturePermissions());
        ARouter.getInstance().build("/chat/GroupDetail").withString("fenvanor_group_id", groupId).navigation();
        Activity details = program.follow(null);
        View report = details.findViewById(R.id.tv_report_group);
        // Polls until the report button becomes visible on the details page.
        for (int i = 0; i < 300 && report.getVisibility() != View.VISIBLE; i++) idle();
        report.performClick();
        Activity reporting = program.follow(details);
        RecyclerView types = reporting.findViewById(R.id.group_report_type_rv);
        RecyclerView pictures = reporting.findViewById(R.id.group_report_image_rv);
        for (int i = 0; i < 300 && types.getAdapter().getItemCount() == 0; i++) idle();
        // Both lists are laid out and their first holders clicked: the first report type, and the
        // first picture slot, which opens the picture picker.
        for (RecyclerView list : new RecyclerView[]{types, pictures}) {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
        }
        idle();
        File png = File.createTempFile("proof", ".png");
        png.deleteOnExit();
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // The media item is given a width and height of 1.
        LocalMedia media = LocalMedia.generateLocalMedia(png.getPath(), "image/png");
        media.setWidth(1);
        media.setHeight(1);
        ((MomentsPictureSelectDf) ((FragmentActivity) reporting).getSupportFragmentManager().findFragmentByTag("MomentsPictureSelectDf"))
                .onActivityResult(188, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        reporting.findViewById(R.id.group_report_submit_btn).performClick();
        List<com.alibaba.fastjson.JSONObject> reports = program.backend.store().list("report", "group");
        // Waits for a report record stored under "report" and "group".
        for (int i = 0; i < 300 && reports.isEmpty(); i++) idle();
        assertEquals(groupId, reports.get(0).getString("groupId"));
        // The stored image list must mention the temp file's name prefix, "proof", showing the
        // picture went with the report.
        assertTrue(reports.get(0).getString("images").contains("proof"));
    }

    /**
     * Depth-first search returning the first TextView whose text equals the given string.
     * contentEquals compares the characters of any CharSequence; it returns null when nothing
     * matches.
     */
    private static android.widget.TextView findText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return (android.widget.TextView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.TextView found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Sends a team text message and turns the callback into a result. code stays 0 while pending,
     * becomes 200 on success, the failure code on failure, or -1 on an exception.
     */
    private boolean send(String groupId, String text) throws Exception {
        IMMessage message = MessageBuilder.createTextMessage(groupId, SessionTypeEnum.Team, text);
        final int[] code = {0};
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new com.netease.nimlib.sdk.RequestCallback<Void>() {
            @Override public void onSuccess(Void param) { code[0] = 200; }
            @Override public void onFailed(int failure) { code[0] = failure; }
            @Override public void onException(Throwable exception) { code[0] = -1; }
        });
        // Up to 100 idle rounds; if no callback arrives by then, code stays 0 and the send counts
        // as failed.
        for (int i = 0; i < 100 && code[0] == 0; i++) idle();
        return code[0] == 200;
    }

    /**
     * Queries at most 10 team messages older than an anchor at Long.MAX_VALUE time, so every
     * stored message is older than it.
     */
    private List<IMMessage> history(String groupId) {
        return NIMClient.getService(MsgService.class).queryMessageListExBlock(
                MessageBuilder.createEmptyMessage(groupId, SessionTypeEnum.Team, Long.MAX_VALUE), QueryDirectionEnum.QUERY_OLD, 10, true);
    }

    /**
     * Runs an HTTP request and polls up to 300 rounds for its callback. If neither callback fires
     * in time, this returns null.
     */
    private <T> HttpData<T> call(HttpRequestBuilder request) throws Exception {
        final Object[] answer = {null};
        HttpClient.request(null, request, new RequestCallback2<HttpData<T>>() {
            @Override public void onSuccess(HttpData<T> data) { answer[0] = data; }
            @Override public void onFailure(int code, String message) { answer[0] = new HttpData<T>(); }
        });
        for (int i = 0; i < 300 && answer[0] == null; i++) idle();
        @SuppressWarnings("unchecked") HttpData<T> data = (HttpData<T>) answer[0];
        return data;
    }

    /**
     * Runs only the main-looper tasks already due, without moving its clock, then sleeps 20 ms for
     * other threads.
     */
    private void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
