/*
 * The settings centre's account pages against the backend stand-in: a password is set through a
 * code sent to the account's email, and personalized settings keep anonymous gifts on the server.
 * The account page offers every platform the backend lists; with no client or app id made, binding
 * Google or Facebook comes back refused, and the page stays.
 */
package com.fenvanor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.fenvanor.login.SetNewPwdActivity;
import com.fenvanor.mine.activity.AccountActivity;
import com.fenvanor.mine.activity.AccountSetPwdActivity;
import com.fenvanor.mine.activity.PersonalizeSettingsActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import start.StartProgram;

/**
 * Each test starts the program, signs in a user named "Ann" and keeps that user's backend record
 * in me, so assertions read the server side directly instead of the screen. The tests poll that
 * same object, so they rely on the backend changing it in place. Screens are built with
 * Robolectric, and tapAndFollow taps a view, catches the Intent the screen started and builds the
 * activity it names. waitFor and idle alternate running the paused main looper with short sleeps,
 * so that backend answers from other threads can post back to the UI.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountSettingsTest {
    private StartProgram.Program program;
    /**
     * The signed-in user's backend record; tests both read it and write it, as when giftAnonymous
     * is preset before a screen loads.
     */
    private JSONObject me;

    @Before
    public void start() throws Exception {
        program = StartProgram.Program.start();
        // signIn returns a token, which userByToken turns back into the user's record.
        me = program.backend.store().userByToken(program.signIn("Ann"));
        // ClickUtils keeps its last tap time in a static field that persists across tests; zeroing
        // it keeps a tap from an earlier test from blocking this test's first tap.
        Field lastTap = com.fenvanor.ui.click.ClickUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
    }

    @After
    public void stop() {
        // Drops the stored token so the next test's sign-in starts with no Authorization token
        // left over.
        auth.AuthStore.getInstance().removeToken("Authorization");
        program.stop();
    }

    @Test
    public void passwordIsSetThroughACodeSentToTheEmail() throws Exception {
        String email = me.getString("email");
        Activity choose = Robolectric.buildActivity(AccountSetPwdActivity.class).setup().get();
        Activity account = tapAndFollow(choose, R.id.mine_set_pwd_email_verification);
        ((EditText) account.findViewById(R.id.mine_set_pwd_verifi_email_et)).setText(email);
        // Asking for the code makes the backend store one under the email, which code() reads
        // back.
        Activity verify = tapAndFollow(account, R.id.mine_set_pwd_verifi_getcode_tv);

        ((EditText) verify.findViewById(R.id.mine_set_pwd_code_et)).setText("0000".equals(code(email)) ? "1111" : "0000");
        tap(verify.findViewById(R.id.mine_set_pwd_code_verifi_btn));
        // Twenty idle rounds give the refusal time to arrive; the screen must then still be open.
        for (int i = 0; i < 20; i++) idle();
        assertTrue(!verify.isFinishing());

        ((EditText) verify.findViewById(R.id.mine_set_pwd_code_et)).setText(code(email));
        Activity setPwd = tapAndFollow(verify, R.id.mine_set_pwd_code_verifi_btn);
        // A right code hands over to the login module's password screen, so its view ids come from
        // com.fenvanor.login.R.
        assertTrue(setPwd instanceof SetNewPwdActivity);
        ((EditText) setPwd.findViewById(com.fenvanor.login.R.id.sign_in_set_pwd_one_et)).setText("newpass123");
        ((EditText) setPwd.findViewById(com.fenvanor.login.R.id.sign_in_set_pwd_two_et)).setText("newpass123");
        tap(setPwd.findViewById(com.fenvanor.login.R.id.sign_in_set_pwd_sure_btn));
        waitFor(() -> me.getString("password") != null);
        waitFor(setPwd::isFinishing);
    }

    @Test
    public void anonymousGiftsAreKeptOnTheServer() throws Exception {
        // Set on the server before the screen loads, so the switch starts unchecked.
        me.put("giftAnonymous", 0);
        Activity screen = Robolectric.buildActivity(PersonalizeSettingsActivity.class).setup().get();
        idle();
        CompoundButton anonymous = screen.findViewById(R.id.gift_anonymous_switch);
        // The tap goes to the row, and the wait needs both the server value 1 and a checked
        // switch.
        tap(screen.findViewById(R.id.mine_frag_personalize_gift_floating_cl));
        waitFor(() -> me.getIntValue("giftAnonymous") == 1 && anonymous.isChecked());

        // A fresh screen has only the server value to go on, so a checked switch shows the setting
        // persisted.
        Activity again = Robolectric.buildActivity(PersonalizeSettingsActivity.class).setup().get();
        CompoundButton shown = again.findViewById(R.id.gift_anonymous_switch);
        waitFor(shown::isChecked);
        tap(again.findViewById(R.id.mine_frag_personalize_gift_floating_cl));
        waitFor(() -> me.getIntValue("giftAnonymous") == 0 && !shown.isChecked());
    }

    @Test
    public void socialBindsWithNoIdsComeBackRefused() throws Exception {
        Activity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The TikTok row turning visible shows that the platform list has loaded.
        waitFor(() -> account.findViewById(R.id.account_tiktok_bind_ll).getVisibility() == android.view.View.VISIBLE);
        tap(account.findViewById(R.id.account_google_bind_ll));
        Intent signIn = next(account);
        assertTrue(account.getPackageManager().resolveActivity(signIn, 0) != null);
        // Feeds back a cancelled result with no data, as a failed Google sign-in would.
        shadowOf(account).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        tap(account.findViewById(R.id.account_facebook_bind_ll));
        waitFor(() -> account.getString(R.string.signin_facebook_unavailable).equals(ShadowToast.getTextOfLatestToast()));
        // The page stays open and no Google binding was written to the record.
        assertTrue(!account.isFinishing() && me.get("oauth_google") == null);
    }

    private String code(String email) {
        List<JSONObject> codes = program.backend.store().list("code", email);
        // Yields an empty string when no code was sent, so a caller can still compare against it.
        return codes.isEmpty() ? "" : codes.get(codes.size() - 1).getString("code");
    }

    private Activity tapAndFollow(Activity screen, int id) throws InterruptedException {
        tap(screen.findViewById(id));
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the Intent it returns, and waitFor checks the condition
        // once more after its loop, so the first Intent found is kept rather than fetched again as
        // null.
        waitFor(() -> next[0] != null || (next[0] = next(screen)) != null);
        Activity opened = Robolectric.buildActivity(classOf(next[0]), next[0]).setup().get();
        idle();
        return opened;
    }

    private Intent next(Activity screen) {
        // Looks at the screen's own started activities first, then the application's.
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next != null ? next : shadowOf(program.app).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An Intent naming a class that cannot be loaded fails the test.
            throw new AssertionError(e);
        }
    }

    /** Taps a view that takes one tap in 500 ms (the clock moves on first). */
    private static void tap(android.view.View view) {
        // Moving the looper clock a second ahead clears the 500 ms window before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of about 20 ms each, then the condition must hold.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) idle();
        assertTrue(done.getAsBoolean());
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep gives the backend's threads time to answer between looper runs.
        Thread.sleep(20);
    }
}
