/*
 * The Me tab's settings pages against the backend stand-in: the block list shows a blocked user
 * and unblocks them, feedback is sent with an uploaded picture, the records list pages, the
 * profile takes a new nickname and an album photo, an invite code binds (a wrong one is refused),
 * and a deleted account lands on the sign-in chooser.
 */
package com.fenvanor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.dialog.MomentsPictureSelectDf;
import com.fenvanor.mine.activity.BillingListActivity;
import com.fenvanor.mine.activity.BlackListActivity;
import com.fenvanor.mine.activity.CardMediaActivity;
import com.fenvanor.mine.adapter.AvatarCardAdapter;
import com.fenvanor.mine.fragment.bag.AvatarCardFragment;
import com.fenvanor.mine.activity.DeleteAccountActivity;
import com.fenvanor.mine.activity.EditPersonActivity;
import com.fenvanor.mine.activity.FeedbackActivity;
import com.fenvanor.mine.activity.InviteCodeActivity;
import com.fenvanor.mine.activity.RealAuthenticationActivity;
import com.fenvanor.mine.activity.RealFaceActivity;
import com.fenvanor.mine.activity.RealPortraitActivity;
import com.fenvanor.mine.activity.topic.TopicMsgListActivity;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import start.StartProgram;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MineSettingsTest {
    private StartProgram.Program program;
    /**
     * Ann's backend id, used as the key of every per-user list and for user(me) lookups.
     */
    private String me;

    @Before
    public void start() throws Exception {
        program = StartProgram.Program.start();
        // Every test in this class runs as Ann, signed in before the test body starts.
        me = program.backend.store().userByToken(program.signIn("Ann")).getString("id");
        // The tap guard keeps its last tap across tests, while each test's clock starts again.
        Field lastTap = com.fenvanor.ui.click.ClickUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // The null receiver works only because lastClickTime is static; setting it to 0 lets the
        // first tap of a test pass the guard.
        lastTap.setLong(null, 0);
    }

    @After
    public void stop() {
        auth.AuthStore.getInstance().removeToken("Authorization");
        program.stop();
    }

    @Test
    public void blockedUserIsListedAndUnblocked() throws Exception {
        // createUser returns a token, which is turned into Bob's record to get his id.
        String bob = program.backend.store().userByToken(program.backend.store().createUser("Bob", "bob@example.com")).getString("id");
        // This first screen serves only as the context for the block request; a second screen is
        // built later to load the list once the block exists.
        BlackListActivity first = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        // Blocks Bob through the app's own request code with a callback that does nothing, then
        // waits until the backend's black list for Ann has the entry.
        service.RegionService.setBlacklist(first, bob, 1, new app.http.callback.RequestCallback2<Object>() {});
        List<JSONObject> black = program.backend.store().list(me, "black");
        waitFor(() -> !black.isEmpty());

        // Built after the block is stored, so its first load already includes Bob.
        BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.refresh_view);
        waitFor(() -> StartProgram.Program.texts(screen).contains("Bob"));
        // Removes Bob from the first row; the test expects the backend list to empty and then the
        // row to leave the screen, in that order.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mSbRemove).performClick();
        waitFor(black::isEmpty);
        waitFor(() -> !StartProgram.Program.texts(screen).contains("Bob"));
    }

    @Test
    public void feedbackIsSentWithAPicture() throws Exception {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.mRecyclerView);
        BaseQuickAdapter<?, ?> pictures = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        // Tapping the first grid item opens the picture picker; idle runs the fragment transaction
        // so the picker can be found by its tag.
        pictures.getOnItemClickListener().onItemClick(pictures, grid, 0);
        idle();
        MomentsPictureSelectDf picker = (MomentsPictureSelectDf) screen.getSupportFragmentManager().findFragmentByTag("MomentsPictureSelectDf");
        File picture = File.createTempFile("shot", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // The picker's listener field is private, so it is read by reflection and called with the
        // path, as if the user had chosen the temporary file.
        Field listener = MomentsPictureSelectDf.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((MomentsPictureSelectDf.PictureSelectListener) listener.get(picker)).onPathResult(Collections.singletonList(picture.getPath()));
        // Waits for the grid to report two items once the picture is in.
        waitFor(() -> pictures.getData().size() == 2);

        ((EditText) screen.findViewById(R.id.mEtRemake)).setText("The call dropped");
        tap(screen.findViewById(R.id.mSbSubmit));
        List<JSONObject> sent = program.backend.store().list(me, "feedback");
        waitFor(() -> !sent.isEmpty());
        assertEquals("The call dropped", sent.get(0).getString("remark"));
        // The images field starting with http shows the picture was uploaded and its URL sent, not
        // the local file path.
        assertTrue(sent.get(0).getString("images").startsWith("http"));
        waitFor(screen::isFinishing);
    }

    @Test
    public void recordsComePageByPage() throws Exception {
        List<JSONObject> billing = program.backend.store().list(me, "billing");
        // Stores 25 records with integral 0, -1 … -24, five more than the first page holds.
        for (int i = 0; i < 25; i++) billing.add(new JSONObject().fluentPut("id", "b" + i).fluentPut("type", "gift").fluentPut("integral", -i));
        // mine_type 0 is given explicitly; what other values show is left untested here.
        Intent intent = new Intent(program.app, BillingListActivity.class).putExtra("mine_type", 0);
        BillingListActivity screen = Robolectric.buildActivity(BillingListActivity.class, intent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.refresh_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // First load expects 20 rows; forcing load more should then add the remaining 5, for 25 in
        // total.
        waitFor(() -> adapter.getData().size() == 20);
        adapter.getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> adapter.getData().size() == 25);
    }

    @Test
    public void profileTakesANicknameAndAnAlbumPhoto() throws Exception {
        EditPersonActivity screen = Robolectric.buildActivity(EditPersonActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.profile_nickname_et)).setText("Annie");
        // The save is checked on the backend's record, not on the screen.
        tap(screen.findViewById(R.id.profile_save_btn));
        JSONObject user = program.backend.store().user(me);
        waitFor(() -> "Annie".equals(user.getString("nickname")));

        // Opening the album picker goes through the same guarded tap, and idle lets the picker
        // fragment appear before pick looks it up by tag.
        tap(screen.findViewById(R.id.iv_album_add_img));
        idle();
        pick(screen, "MomentsPictureSelectDf");
        RecyclerView album = screen.findViewById(R.id.rv_album_img);
        waitFor(() -> album.getAdapter().getItemCount() == 1);
        // One photo in the backend's album list confirms the upload was saved, not just shown.
        assertEquals(1, program.backend.store().list(me, "photo").size());
    }

    @Test
    public void inviteCodeBindsAndAWrongOneIsRefused() throws Exception {
        // Bob exists only so his inviteCode can be entered later.
        JSONObject bob = program.backend.store().userByToken(program.backend.store().createUser("Bob", "bob@example.com"));
        InviteCodeActivity screen = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        EditText code = screen.findViewById(R.id.invite_code_edit);
        code.setText("NO-SUCH-CODE");
        // After the wrong code is confirmed, Ann's record must still have no invitedBy and the
        // screen must stay open.
        submitAndConfirm(screen);
        assertNull(program.backend.store().user(me).get("invitedBy"));
        assertTrue(!screen.isFinishing());

        // The same field is reused, so the right code replaces the wrong one before the second
        // submit.
        code.setText(bob.getString("inviteCode"));
        submitAndConfirm(screen);
        waitFor(screen::isFinishing);
        assertEquals(bob.getString("id"), program.backend.store().user(me).getString("invitedBy"));
    }

    @Test
    public void accountIsDeletedWithAReason() throws Exception {
        DeleteAccountActivity screen = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        // A reason is picked before delete, then the confirm dialog is answered.
        screen.findViewById(R.id.reason_has_no_one).performClick();
        tap(screen.findViewById(R.id.delete_button));
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_account_confirm).performClick();
        // user(me) turning null means the backend removed the account.
        waitFor(() -> program.backend.store().user(me) == null);
        waitFor(screen::isFinishing);
        // The app signs out on a worker and lands on the sign-in chooser; the worker is done first.
        String[] landed = {""};
        waitFor(() -> {
            Intent next = shadowOf(program.app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) landed[0] = next.getComponent().getClassName();
            // The wait also needs no thread to be inside performLogout, so the sign-out has
            // finished before @After stops the program.
            return landed[0].endsWith(".SignInActivity") && Thread.getAllStackTraces().values().stream()
                    .noneMatch(stack -> java.util.Arrays.stream(stack).anyMatch(f -> f.getMethodName().equals("performLogout")));
        });
    }

    @Test
    public void verificationPhotoMakesTheUserVerified() throws Exception {
        RealPortraitActivity portrait = Robolectric.buildActivity(RealPortraitActivity.class).setup().get();
        // The button is only tapped once it is enabled, that is, once the page has loaded.
        waitFor(() -> portrait.findViewById(R.id.mSbVerifyPhoto).isEnabled());
        tap(portrait.findViewById(R.id.mSbVerifyPhoto));
        // The portrait page's button starts the authentication page, read back from its started
        // intents.
        assertEquals(RealAuthenticationActivity.class.getName(), shadowOf(portrait).getNextStartedActivity().getComponent().getClassName());

        File photo = File.createTempFile("face", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The face page is given a real temporary file through img_path, since it works from a
        // local picture.
        Intent intent = new Intent(program.app, RealFaceActivity.class).putExtra("img_path", photo.getPath());
        RealFaceActivity face = Robolectric.buildActivity(RealFaceActivity.class, intent).setup().get();
        // Fifty rounds give the page at least a second of sleep plus idling to prepare before the
        // tap.
        for (int i = 0; i < 50; i++) idle();
        tap(face.findViewById(R.id.mSbVerifyPhoto));
        waitFor(face::isFinishing);
        assertEquals(1, program.backend.store().user(me).getIntValue("realFace"));

        // A new portrait page loads the verified state afresh: its button reads the verified text
        // and is disabled.
        RealPortraitActivity again = Robolectric.buildActivity(RealPortraitActivity.class).setup().get();
        TextView state = again.findViewById(R.id.mSbVerifyPhoto);
        waitFor(() -> state.getText().toString().equals(again.getString(R.string.mine_yes_verified)));
        assertTrue(!state.isEnabled());
    }

    @Test
    public void avatarFrameFromTheBackpackIsWorn() throws Exception {
        List<JSONObject> frames = program.backend.store().list(me, "avatarCard");
        frames.add(new JSONObject().fluentPut("id", "f1").fluentPut("name", "Gold").fluentPut("master", 0));
        // visible() attaches the window, which the pager needs to create and lay out the page
        // fragment.
        CardMediaActivity screen = Robolectric.buildActivity(CardMediaActivity.class).setup().visible().get();
        AvatarCardFragment[] page = new AvatarCardFragment[1];
        // The page fragment is looked up by tag f0 and is only used once its view exists.
        waitFor(() -> (page[0] = (AvatarCardFragment) screen.getSupportFragmentManager().findFragmentByTag("f0")) != null
                && page[0].getView() != null);
        RecyclerView grid = page[0].requireView().findViewById(R.id.recyclerView);
        // Waits for both the data and a bound first row, since tap needs the row's view.
        waitFor(() -> ((AvatarCardAdapter) grid.getAdapter()).getData().size() == 1 && grid.findViewHolderForAdapterPosition(0) != null);
        tap(grid.findViewHolderForAdapterPosition(0).itemView);
        // Tapping the frame opens a confirm dialog; its positive button sends the wear request.
        ShadowDialog.getLatestDialog().findViewById(com.fenvanor.ui.R.id.my_common_icon_dialog_positive).performClick();
        waitFor(() -> frames.get(0).getIntValue("master") == 1);
        waitFor(() -> StartProgram.Program.texts(screen).contains(screen.getString(R.string.mine_card_worn)));
    }

    @Test
    public void greetingTopicIsDeletedAndAnotherChosen() throws Exception {
        List<JSONObject> topics = program.backend.store().list(me, "topic");
        // Two topics, neither selected; the first is deleted and the second is then chosen.
        topics.add(new JSONObject().fluentPut("id", "t1").fluentPut("content", "Hello there").fluentPut("isSelect", 0));
        topics.add(new JSONObject().fluentPut("id", "t2").fluentPut("content", "Nice to meet you").fluentPut("isSelect", 0));
        TopicMsgListActivity screen = Robolectric.buildActivity(TopicMsgListActivity.class).setup().visible().get();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        waitFor(() -> StartProgram.Program.texts(screen).contains("Nice to meet you") && rows.findViewHolderForAdapterPosition(1) != null);
        // Deletes the first row (Hello there) and confirms in the dialog.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_topic_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.fenvanor.ui.R.id.my_common_icon_dialog_positive).performClick();
        waitFor(() -> topics.size() == 1 && !StartProgram.Program.texts(screen).contains("Hello there"));

        // After the removal the remaining topic moves to position 0, so the wait is for that row's
        // holder to be bound again.
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_topic_state).performClick();
        waitFor(screen::isFinishing);
        // Choosing a topic finishes the page; the one left in the list must now have isSelect 1.
        assertEquals(1, topics.get(0).getIntValue("isSelect"));
    }

    /**
     * Submits the code, confirms in the latest dialog, then idles 20 rounds (at least 400 ms) so a
     * refused code has had time to come back.
     */
    private static void submitAndConfirm(Activity screen) throws InterruptedException {
        tap(screen.findViewById(R.id.submit_button));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.fenvanor.ui.R.id.my_common_icon_dialog_positive).performClick();
        for (int i = 0; i < 20; i++) idle();
    }

    /** Taps a button that takes one tap in 500 ms (the clock moves on first). */
    private static void tap(android.view.View button) {
        // A second is more than the 500 ms the guard needs, and the paused clock only moves here.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        button.performClick();
    }

    /** Answers the picture picker shown under tag with one new picture file. */
    private static void pick(androidx.fragment.app.FragmentActivity screen, String tag) throws Exception {
        // Expects the picker to have been shown already under tag; findFragmentByTag returns null
        // otherwise.
        MomentsPictureSelectDf picker = (MomentsPictureSelectDf) screen.getSupportFragmentManager().findFragmentByTag(tag);
        File picture = File.createTempFile("shot", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        Field listener = MomentsPictureSelectDf.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((MomentsPictureSelectDf.PictureSelectListener) listener.get(picker)).onPathResult(Collections.singletonList(picture.getPath()));
    }

    /**
     * Up to 300 rounds of idle, then a last check whose assert fails the test if the condition
     * never came true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Runs all that is due on the paused main looper, then sleeps 20 ms so work on other threads
     * can move on.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
