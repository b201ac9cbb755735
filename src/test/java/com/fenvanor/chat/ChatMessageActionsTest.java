/*
 * Moderation: a text with a word of the moderation list is marked and not delivered, a
 * clean one is; a text resent after moderation couldn't be reached is checked again; so is a picture picked in the chat whose bytes hold such a word, and a clean
 * picture is delivered. A long press on a message opens its forward page, and forwarding it to
 * another chat delivers it there; sharing to a group from the share page sends the card.
 * The chat's gift entry opens the gift page with the backend's gifts; sending one without enough
 * coins opens the recharge sheet (with its phone-binding link), whose packs (with the
 * store's prices) are ordered from the gift scene; with them it spends the coins and the gift
 * shows in both chats, the receiver's with its effect.
 */
package com.fenvanor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvanor.chat.attachment.GiftsMsgAttachment;
import com.fenvanor.chat.attachment.MsgGameShareAttachment;
import com.fenvanor.chat.session.MsgActivity;
import com.fenvanor.chat.session.fragment.MsgFragment;
import com.fenvanor.chat.share.ShareActivity;
import com.fenvanor.common.adapter.RechargeDiamondListAdapter;
import com.fenvanor.common.bean.TriggerServiceScene;
import com.fenvanor.common.dialog.RechargeHalfScreenDf;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.gifts.fragment.GiftsFragment;
import com.fenvanor.ui.titlebar.TitleBar;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.standin.ImStore;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import start.StartProgram;

/**
 * Runs under Robolectric with a paused main looper, so posted tasks run only when a test idles it;
 * that is why every step is followed by idle(), idleFor or waitFor. The 2000dp screen height lets
 * lists lay out more rows as real views, which findText and giftRows can then reach.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "h2000dp")
public class ChatMessageActionsTest {
    /**
     * Started fresh in each test by signInWithBob. It stays null if a test fails before that, so
     * stop() checks it.
     */
    private StartProgram.Program program;
    /**
     * Every activity opened through open() is recorded here so stop() can tear it down after the
     * test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Account ids, not tokens: userId turns the token from signIn or createUser into the stored
     * user's id.
     */
    private String me;
    private String bob;

    @After
    public void stop() {
        // Activities are destroyed first, while the token, the IM session and the program they use
        // still exist.
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        auth.AuthStore.getInstance().removeToken("Authorization");
        NIMClient.getService(AuthService.class).logout();
        if (program != null) program.stop();
    }

    @Test
    public void aTextWithAListedWordIsStoppedAndACleanOneDelivered() throws Exception {
        // Leaves the IM signed in as Ann, with her id in me and Bob's in bob.
        signInWithBob();
        // Ann and Bob are close enough (10 points) for pictures.
        for (int i = 0; i < 10; i++) {
            // Each pass adds one greet record to each side's intimacy list with the other, so ten
            // passes give ten records in each direction.
            program.backend.store().list(me, "intimacy:" + bob).add(new JSONObject().fluentPut("kind", "greet"));
            program.backend.store().list(bob, "intimacy:" + me).add(new JSONObject().fluentPut("kind", "greet"));
        }
        // Granted up front so the picture picker in sendPicture is not stopped by a permission
        // prompt.
        shadowOf(program.app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        Activity chat = open(MsgActivity.class, chatIntent(bob));
        send(chat, "See you at noon");
        send(chat, "This is a scam");
        // Waits until the listed-word text is marked failed in Ann's own history, meaning it was
        // blocked rather than still in flight.
        waitFor(() -> history(me, bob).stream().anyMatch(m -> m.getContent().contains("scam") && m.getStatus() == MsgStatusEnum.fail));

        IMMessage stopped = history(me, bob).stream().filter(m -> m.getContent().contains("scam")).findFirst().get();
        // The blocked message carries msg_state 3 in its local extension; the resend test waits
        // for the same value.
        assertEquals(3, stopped.getLocalExtension().get("msg_state"));
        // history(bob, me) briefly signs the IM in as Bob, so this reads what actually reached
        // him.
        List<IMMessage> delivered = history(bob, me);
        assertEquals(1, delivered.size());
        assertEquals("See you at noon", delivered.get(0).getContent());

        // A picture picked in the chat is delivered; one whose bytes hold a listed word is stopped.
        sendPicture(chat, "");
        // An empty word list gives a plain PNG. Bob's count going from 1 to 2 (the clean text plus
        // this picture) shows it was delivered.
        waitFor(() -> history(bob, me).size() == 2);
        assertEquals(MsgTypeEnum.image, history(bob, me).get(1).getMsgType());
        // The same PNG with the word's bytes appended; only the file content differs from the
        // delivered picture.
        sendPicture(chat, "nude");
        waitFor(() -> history(me, bob).stream().filter(m -> m.getMsgType() == MsgTypeEnum.image).anyMatch(m -> m.getStatus() == MsgStatusEnum.fail));
        // Bob still has exactly the text and the first picture, so the second picture never
        // reached him.
        assertEquals(2, history(bob, me).size());
    }

    /** A text that failed because moderation couldn't be reached is checked again when resent. */
    @Test
    public void aResentTextIsCheckedAgain() throws Exception {
        signInWithBob();
        Activity chat = open(MsgActivity.class, chatIntent(bob));
        // Saved so the finally block can put back the exact earlier state, including clearing the
        // property if it was unset.
        String host = System.getProperty(HttpsConfig.MODERATION_HOST_KEY);
        // Points moderation at port 1 on the loopback address, so the check cannot connect and the
        // send fails for that reason, not because of the word.
        System.setProperty(HttpsConfig.MODERATION_HOST_KEY, "http://127.0.0.1:1");
        try {
            send(chat, "This is a scam");
            waitFor(() -> history(me, bob).stream().anyMatch(m -> m.getStatus() == MsgStatusEnum.fail));
        } finally {
            if (host == null) System.clearProperty(HttpsConfig.MODERATION_HOST_KEY);
            else System.setProperty(HttpsConfig.MODERATION_HOST_KEY, host);
        }
        // The failed-send label shown next to the message; clicking it resends that same message.
        TextView failed = findText(chat.getWindow().getDecorView(), chat.getString(R.string.chat_msg_send_failed));
        failed.performClick();
        // Now that the real host is back, the resent text gets msg_state 3, the same mark as a
        // text blocked for a listed word.
        waitFor(() -> history(me, bob).stream().anyMatch(m -> Integer.valueOf(3).equals(m.getLocalExtension().get("msg_state"))));
        // Bob received neither the failed send nor the resend.
        assertEquals(0, history(bob, me).size());
    }

    @Test
    public void aLongPressForwardsTheMessageToAnotherChat() throws Exception {
        signInWithBob();
        // createUser returns a token, which userId turns into Carl's id.
        String carl = userId(program.backend.store().createUser("Carl", "carl@example.com"));
        // Carl messages Ann first, so a chat with Carl exists and can appear as a target on the
        // forward page.
        login(carl);
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, "Hi from Carl"), false);
        // Bob's message gives Ann's chat with Bob a visible bubble to long-press.
        login(bob);
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, "Lunch at one?"), false);
        // Back to Ann before any screen opens, because the chat and forward pages act as whoever
        // is signed in.
        login(me);

        Activity chat = open(MsgActivity.class, chatIntent(bob));
        waitFor(() -> findText(chat.getWindow().getDecorView(), "Lunch at one?") != null);
        assertTrue(findText(chat.getWindow().getDecorView(), "Lunch at one?").performLongClick());
        // The long press does not open a page directly; it asks to start one, which is caught here
        // and opened by hand on the next line.
        Intent forward = shadowOf(chat).getNextStartedActivity();
        assertEquals(MsgCommActivity.class.getName(), forward.getComponent().getClassName());

        Activity page = open(MsgCommActivity.class, forward);
        waitFor(() -> findText(page.getWindow().getDecorView(), "Carl") != null);
        ((View) findText(page.getWindow().getDecorView(), "Carl").getParent()).performClick();
        ((TitleBar) page.findViewById(R.id.titleBar)).getLeftView().performClick();
        // Confirms the dialog raised by the title bar's left button.
        ShadowDialog.getLatestDialog().findViewById(com.fenvanor.ui.R.id.my_common_icon_dialog_positive).performClick();
        // Carl's history with Ann becomes 2: his own greeting plus the forwarded copy.
        waitFor(() -> history(carl, me).size() == 2);
        assertTrue(history(carl, me).stream().anyMatch(m -> "Lunch at one?".equals(m.getContent())));
    }

    @Test
    public void sharingToAGroupSendsTheCard() throws Exception {
        signInWithBob();
        // The group holds Ann, who creates it, and Bob.
        ImStore.getInstance().createTeam("Hikers", Collections.singletonList(bob));
        String team = null;
        // The group is found by name because createTeam's return value is not used here. A
        // duplicate name would leave the last match.
        for (Team t : ImStore.getInstance().queryTeamListBlock()) if ("Hikers".equals(t.getName())) team = t.getId();

        Intent intent = new Intent(program.app, ShareActivity.class)
                .putExtra("type", 7).putExtra("shareType", 1400).putExtra("jsonParams", "{\"gameId\":\"chess\"}");
        Activity share = open(ShareActivity.class, intent);
        // Switches the share page to its group list so the new group can be picked.
        share.findViewById(R.id.chat_share_groups_tv).performClick();
        waitFor(() -> findText(share.getWindow().getDecorView(), "Hikers") != null);
        ((View) findText(share.getWindow().getDecorView(), "Hikers").getParent()).performClick();
        ((TitleBar) share.findViewById(R.id.chat_share_title_bar)).getRightView().performClick();

        // A copy for the lambdas, which need a variable that is never reassigned; team is
        // reassigned in the loop.
        String group = team;
        // An anchor with time 0 in the team session asks for that session's history. The wait ends
        // once any message is there.
        waitFor(() -> !NIMClient.getService(MsgService.class).queryMessageListExBlock(
                MessageBuilder.createEmptyMessage(group, SessionTypeEnum.Team, 0), QueryDirectionEnum.QUERY_OLD, 10, true).isEmpty());
        IMMessage card = NIMClient.getService(MsgService.class).queryMessageListExBlock(
                MessageBuilder.createEmptyMessage(group, SessionTypeEnum.Team, 0), QueryDirectionEnum.QUERY_OLD, 10, true).get(0);
        assertEquals("{\"gameId\":\"chess\"}", ((MsgGameShareAttachment) card.getAttachment()).getTagMsg());
        // After sending, the share page finishes itself.
        assertTrue(share.isFinishing());
    }

    @Test
    public void theGiftPageListsGiftsAndSendingSpendsCoins() throws Exception {
        signInWithBob();
        MsgActivity chat = open(MsgActivity.class, chatIntent(bob));
        // Advancing the clock one second also runs tasks the chat posted with a delay, which
        // idle() alone would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        chat.findViewById(R.id.chat_frag_ext_gifts_iv).performClick();
        // The backend supplies three gifts, and the third row is picked.
        waitFor(() -> giftRows(chat).size() == 3);
        View gift = giftRows(chat).get(2);
        gift.performClick();
        idle();
        GiftsFragment gifts = (GiftsFragment) findFragment(chat, GiftsFragment.class);
        // Ann has no coins yet, so sending opens the recharge sheet inside the gift fragment
        // instead of sending.
        gifts.getView().findViewById(R.id.chat_gifts_send_tv).performClick();
        waitFor(() -> gifts.getChildFragmentManager().findFragmentByTag("RechargeHalfScreenDf") instanceof RechargeHalfScreenDf);
        // The sheet offers to bind a phone, which the account lacks.
        View bindPhone = gifts.getChildFragmentManager().findFragmentByTag("RechargeHalfScreenDf").getView().findViewById(R.id.recharge_half_bind_phone_tv);
        waitFor(() -> bindPhone.getVisibility() == View.VISIBLE);
        View sheet = gifts.getChildFragmentManager().findFragmentByTag("RechargeHalfScreenDf").requireView();
        androidx.recyclerview.widget.RecyclerView grid = sheet.findViewById(R.id.common_recharge_diamond_list_rv);
        RechargeDiamondListAdapter packs = (RechargeDiamondListAdapter) grid.getAdapter();
        // The sheet's packs come from the backend; the first shows its price as the store reports
        // it.
        waitFor(() -> packs.getData().size() == 3);
        assertEquals("$0.99", packs.getData().get(0).getGooglePrice());
        // Calls the adapter's listener directly, with the same arguments a tap on the first row
        // would pass.
        packs.getOnItemClickListener().onItemClick(packs, grid, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The recharge button places an order for the selected pack.
        sheet.findViewById(R.id.recharge_bt).performClick();
        List<JSONObject> orders = program.backend.store().list(me, "order");
        waitFor(() -> !orders.isEmpty());
        // An order's scenes field is itself a JSON string. Its inner scenes number must match the
        // gift-guide scene, which ties the order to the gift page.
        assertEquals(TriggerServiceScene.GIFT_GUIDE.type, JSON.parseObject(orders.get(0).getString("scenes")).getIntValue("scenes"));

        JSONObject user = program.backend.store().user(me);
        // With 1000 coins the same send now goes through.
        user.put("coin", 1000);
        gifts.getView().findViewById(R.id.chat_gifts_send_tv).performClick();
        // The balance dropping from 1000 to 500 shows the chosen gift costs 500.
        waitFor(() -> user.getIntValue("coin") == 500);
        waitFor(() -> findText(chat.findViewById(R.id.chat_frag_msg_rv), "You sent a gift") != null);
        assertTrue(history(bob, me).stream().anyMatch(m -> m.getAttachment() instanceof GiftsMsgAttachment));

        // With Bob's chat open, the next gift shows in his chat with its effect.
        login(bob);
        Activity bobs = open(MsgActivity.class, chatIntent(me));
        // The send button on Ann's still-open gift page is pressed again.
        gifts.getView().findViewById(R.id.chat_gifts_send_tv).performClick();
        waitFor(() -> findText(bobs.findViewById(R.id.chat_frag_msg_rv), "Sent you a gift") != null);
        // The container where the receiving chat plays the gift effect; once the effect is added
        // it has at least one child.
        ViewGroup effect = bobs.findViewById(R.id.chat_msg_gifts_effect_fl);
        waitFor(() -> effect.getChildCount() > 0);
    }

    private void signInWithBob() throws Exception {
        // Each test starts its own program, and stop() shuts it down.
        program = StartProgram.Program.start();
        me = userId(program.signIn("Ann"));
        bob = userId(program.backend.store().createUser("Bob", "bob@example.com"));
        // The IM session is separate from the app sign-in, so Ann also logs in to IM here.
        login(me);
    }

    private String userId(String token) {
        // Turns a session token into the stored user's id; the tests use ids as accounts
        // everywhere else.
        return program.backend.store().userByToken(token).getString("id");
    }

    private static void login(String account) {
        // The IM token is the account with "im-" in front, so account 42 would use "im-42".
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, "im-" + account));
    }

    private Intent chatIntent(String sessionId) {
        // Sets the peer id and the session type extra the chat page reads.
        return new Intent(program.app, MsgActivity.class).putExtra("session_id", sessionId).putExtra("session_type", 1);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        // setup() takes the activity through creation and into the resumed state in one call.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** The signed-in account's history with peer (when account is the one signed in, or after a login as it). */
    private List<IMMessage> history(String account, String peer) {
        // Switching the IM login is the only way to read another account's side. The function
        // always logs back in as Ann, so a login(bob) made before a call does not last past it.
        login(account);
        // A time-0 anchor in the peer's P2P session asks for that history, capped at 10 messages,
        // which the tests stay below.
        List<IMMessage> list = NIMClient.getService(MsgService.class).queryMessageListExBlock(
                MessageBuilder.createEmptyMessage(peer, SessionTypeEnum.P2P, 0), QueryDirectionEnum.QUERY_OLD, 10, true);
        login(me);
        return list;
    }

    private void send(Activity chat, String text) throws InterruptedException {
        ((EditText) chat.findViewById(R.id.chat_frag_msg_input_edt)).setText(text);
        // Lets tasks posted or delayed by the text change run before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performClick returns true only when the send button has a click listener.
        assertTrue(chat.findViewById(R.id.chat_frag_input_send_iv).performClick());
        idle();
    }

    private void sendPicture(Activity chat, String words) throws Exception {
        File png = File.createTempFile("picture", ".png");
        png.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8 by 8 PNG, followed by the word's UTF-8 bytes after the image data. Only the
            // file's bytes differ from a plain picture, and an empty string leaves it plain.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.write(words.getBytes(StandardCharsets.UTF_8));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Opens the picture picker entry in the chat.
        assertTrue(chat.findViewById(R.id.chat_frag_ext_pic_iv).performClick());
        idle();
        LocalMedia media = LocalMedia.generateLocalMedia(png.getPath(), "image/png");
        media.setWidth(8);
        media.setHeight(8);
        // Skips the real picker by giving the chat fragment a result directly, carrying the one
        // file built above, with request code 188 and RESULT_OK.
        findFragment((androidx.fragment.app.FragmentActivity) chat, MsgFragment.class)
                .onActivityResult(188, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        idle();
    }

    private static List<View> giftRows(Activity activity) {
        List<View> rows = new ArrayList<>();
        View list = activity.findViewById(R.id.chat_sub_gifts_rv);
        // Only rows currently laid out as children are counted. If the list is missing, or is not
        // a ViewGroup, the result is empty.
        if (list instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) rows.add(((ViewGroup) list).getChildAt(i));
        return rows;
    }

    private static androidx.fragment.app.Fragment findFragment(androidx.fragment.app.FragmentActivity activity, Class<?> type) {
        // Walks the fragments breadth-first: each fragment's children are appended to the list
        // while the index keeps moving forward, so nested fragments are reached too.
        List<androidx.fragment.app.Fragment> open = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < open.size(); i++) {
            if (type.isInstance(open.get(i))) return open.get(i);
            open.addAll(open.get(i).getChildFragmentManager().getFragments());
        }
        // Reached when no fragment of the type is attached at any depth.
        return null;
    }

    private static TextView findText(View view, String text) {
        // contentEquals compares characters, so styled text still matches exactly. A partial match
        // does not count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (!(view instanceof ViewGroup)) return null;
        // Searches depth-first, so the first match in view-tree order is returned.
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of idle(), each with a 20 ms pause, so roughly 4 s plus task time
        // before giving up.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) idle();
        // Checks once more, so a wait that runs out fails with an assertion instead of passing
        // silently.
        assertTrue(done.getAsBoolean());
    }

    private static void idle() throws InterruptedException {
        // Runs only main-looper tasks that are already due; delayed ones need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
        // The pause gives background threads time to post their results before the next check.
        Thread.sleep(20);
    }
}
