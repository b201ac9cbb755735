/*
 * Sign-in jobs from the program's start, with the backend stand-in running: a new user signs in
 * with the email code the stand-in keeps, sets a password, fills in the first-login profile and
 * reaches the main route, with the push socket connected at sign-in and each step's event sent to
 * the analytics SDKs; a wrong code, an unknown
 * account and a wrong password are refused with the backend's message and the screen stays; a
 * reset password signs the user in; a signed-in user logs out, or is kicked out by a sign-in on
 * another phone, and lands on the sign-in chooser alone; a user back after signing up walks the
 * likes it has not set to the main screen.
 */
package com.fenvanor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.fenvanor.websocket.config.IMSConnectStatus;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.luck.picture.lib.basic.PictureSelector;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.standin.ImStore;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import analytics.EventNames;
import app.route.AppRouter;
import app.socket.netty.ImsWebSocketClient;
import auth.AuthStore;
import start.StartProgram;
import user.MatchRoleProvider;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignInJobsTest {
    private StartProgram.Program program;

    @Before
    public void start() throws Exception {
        program = StartProgram.Program.start();
    }

    @After
    public void stop() {
        // The token store outlives a test (it keeps the first application's context): sign out.
        if (program != null) AuthStore.getInstance().removeToken("Authorization");
        if (program != null) NIMClient.getService(AuthService.class).logout();
        if (program != null) program.stop();
    }

    /**
     * Email code -> code screen -> set password -> first-login profile -> main;
     * the steps' events reach Firebase, and the registration AppsFlyer with the new id.
     */
    @Test
    public void emailCodeSignInSetsPasswordAndProfileThenOpensMain() throws Exception {
        List<String> firebase = FirebaseAnalytics.getInstance(program.app).logged;
        int before = firebase.size();
        AppsFlyerLib.getInstance().setCustomerUserId("nobody yet");
        String email = "newcomer@example.com";
        Activity codeScreen = sendCode(email);
        type(codeScreen, R.id.sign_in_email_verification_code_set, newestCode(email));
        Activity setPwd = clickAndFollow(codeScreen, R.id.sign_in_email_verify_sbtn, SetNewPwdActivity.class);
        waitFor(() -> ImsWebSocketClient.getInstance().getConnectStatus() == IMSConnectStatus.Connected);

        type(setPwd, R.id.sign_in_set_pwd_one_et, "abc12345");
        type(setPwd, R.id.sign_in_set_pwd_two_et, "abc12345");
        Activity info = clickAndFollow(setPwd, R.id.sign_in_set_pwd_sure_btn, SignInInfoActivity.class);

        // Birthday through the picker dialog, gender, avatar through the album picker.
        click(info, R.id.signin_info_birth_ll);
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.btn_confirm).performClick();
        drain();
        click(info, R.id.signin_info_female_tv);
        pickAvatar((FragmentActivity) info);
        waitFor(() -> info.findViewById(R.id.signin_info_sure_iv).isEnabled());

        Activity main = clickAndFollow(info, R.id.signin_info_sure_iv, null);
        assertEquals("/App/AppMain", routeOf(main));
        JSONObject account = program.backend.store().user(MatchRoleProvider.getUserInfo().id);
        assertEquals(email, account.getString("email"));
        assertEquals(0, account.getIntValue("gender"));
        assertTrue(account.getString("avatar").length() > 0);
        assertEquals(Arrays.asList(EventNames.EMAIL_CODE_SEND_RESULT_EVENT, EventNames.EMAIL_CODE_VERIFY_RESULT_EVENT,
                FirebaseAnalytics.Event.SIGN_UP, EventNames.ENTER_INFO_PAGE_EVENT, EventNames.CLICK_PROFILE_PHOTO_EVENT,
                EventNames.SEND_PROFILE_PHOTO_RESULT_EVENT, EventNames.ENTER_HOMEPAGE_EVENT), firebase.subList(before, before + 7));
        assertEquals(account.getString("id"), AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));

        // Signed out, the same user signs in by password and sets the likes it has not set yet:
        // language, then tags, then liked types, then the main screen.
        AppRouter.logoutAsync();
        Intent[] landed = new Intent[1];
        waitFor(() -> (landed[0] = nextStarted(main)) != null && landed[0].getComponent() != null);
        Activity pwd = clickAndFollow(open(landed[0]), R.id.sign_in_way_pwd_btn, SignInPwdActivity.class);
        type(pwd, R.id.sign_in_pwd_account_cet, email);
        type(pwd, R.id.sign_in_pwd_pwd_cet, "abc12345");
        Activity language = clickAndFollow(pwd, R.id.sign_in_pwd_login_sbtn, SignInLanguageActivity.class);
        Activity tags = pickAndConfirm(language, OwnLableActivity.class);
        Activity likes = pickAndConfirm(tags, LikeTypeActivity.class);
        assertEquals("/App/AppMain", routeOf(pickAndConfirm(likes, null)));
        JSONObject liked = program.backend.store().user(account.getString("id"));
        for (String like : new String[]{"likeLanguage", "likeTag", "likeGenre"}) {
            assertFalse(like, liked.getString(like).isEmpty());
        }
        assertFalse(liked.getBooleanValue("needSetLikeLanguage"));
    }

    /** A wrong code is refused; the refusal reaches the screen, which stays with the code. */
    @Test
    public void wrongCodeIsRefused() throws Exception {
        String email = "typo@example.com";
        Activity codeScreen = sendCode(email);
        String code = newestCode(email);
        String wrong = code.equals("0000") ? "1111" : "0000";
        type(codeScreen, R.id.sign_in_email_verification_code_set, wrong);
        click(codeScreen, R.id.sign_in_email_verify_sbtn);
        waitFor(() -> ((FragmentActivity) codeScreen).getSupportFragmentManager().findFragmentByTag("CommonLoadingDialogFragment") == null);

        assertFalse(codeScreen.isFinishing());
        assertEquals(server.SignInRoutes.WRONG_CODE, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(program.app).getNextStartedActivity());
        assertEquals(wrong, ((EditText) codeScreen.findViewById(R.id.sign_in_email_verification_code_set)).getText().toString());
        assertNull(AuthStore.getInstance().getToken("Authorization"));
        // The stand-in kept the code: it was not used up by the refused attempt.
        assertEquals(code, newestCode(email));
    }

    /** Forgotten password by email code (an unknown account refused), new password set, then a password sign-in (a wrong one refused). */
    @Test
    public void resetPasswordThenSignInWithIt() throws Exception {
        String email = "forgetful@example.com";
        String token = program.backend.store().createUser("forgetful", email);
        String id = program.backend.store().userByToken(token).getString("id");
        Activity chooser = program.launch();
        Activity pwd = clickAndFollow(chooser, R.id.sign_in_way_pwd_btn, SignInPwdActivity.class);
        Activity forget = clickAndFollow(pwd, R.id.sign_in_pwd_forget_tv, ForgetPwdActivity.class);
        type(forget, R.id.sign_in_forget_pwd_email_et, "nobody@example.com");
        click(forget, R.id.sign_in_forget_pwd_getcode_btn);
        waitFor(() -> "No account with nobody@example.com".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted(forget));
        type(forget, R.id.sign_in_forget_pwd_email_et, email);
        Activity codeScreen = clickAndFollow(forget, R.id.sign_in_forget_pwd_getcode_btn, EmailCodeActivity.class);
        type(codeScreen, R.id.sign_in_email_verification_code_set, newestCode(email));
        Activity setPwd = clickAndFollow(codeScreen, R.id.sign_in_email_verify_sbtn, SetNewPwdActivity.class);
        type(setPwd, R.id.sign_in_set_pwd_one_et, "newpass123");
        type(setPwd, R.id.sign_in_set_pwd_two_et, "newpass123");
        click(setPwd, R.id.sign_in_set_pwd_sure_btn);
        waitFor(setPwd::isFinishing);

        Activity signIn = open(new Intent(program.app, SignInPwdActivity.class));
        type(signIn, R.id.sign_in_pwd_account_cet, email);
        type(signIn, R.id.sign_in_pwd_pwd_cet, "oldpass123");
        click(signIn, R.id.sign_in_pwd_login_sbtn);
        waitFor(() -> server.SignInRoutes.WRONG_PASSWORD.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted(signIn));
        type(signIn, R.id.sign_in_pwd_pwd_cet, "newpass123");
        Activity main = clickAndFollow(signIn, R.id.sign_in_pwd_login_sbtn, null);
        assertEquals("/App/AppMain", routeOf(main));
        assertEquals(id, MatchRoleProvider.getUserInfo().id);
    }

    /** A signed-in user logs out and lands on the sign-in chooser, token dropped. */
    @Test
    public void logoutLandsOnSignInChooser() throws Exception {
        program.signIn("leaver");
        Activity main = program.launch();
        assertEquals("/App/AppMain", routeOf(main));

        AppRouter.logoutAsync();
        Intent[] landed = new Intent[1];
        waitFor(() -> (landed[0] = shadowOf(program.app).getNextStartedActivity()) != null);
        assertEquals(SignInActivity.class.getName(), landed[0].getComponent().getClassName());
        assertNull(AuthStore.getInstance().getToken("Authorization"));
        // The chooser is the only screen left: the signed-in screens behind it are closed.
        open(landed[0]);
        assertTrue(main.isDestroyed());
    }

    /**
     * The same account signing in on another phone (with its IM token; another is
     * refused) kicks this one out of IM, which logs it out to the chooser.
     */
    @Test
    public void signInElsewhereKicksThisPhoneOut() throws Exception {
        String email = "twice@example.com";
        String id = program.backend.store().userByToken(program.backend.store().createUser("twice", email)).getString("id");
        Activity codeScreen = sendCode(email);
        type(codeScreen, R.id.sign_in_email_verification_code_set, newestCode(email));
        Activity main = clickAndFollow(codeScreen, R.id.sign_in_email_verify_sbtn, null);
        assertEquals("/App/AppMain", routeOf(main));
        ImStore im = ImStore.getInstance();
        waitFor(() -> id.equals(im.getCurrentAccount()));

        im.loginAs(new LoginInfo(id, "not-its-token"));
        drain();
        assertEquals(StatusCode.LOGINED, im.getStatus());
        im.loginAs(new LoginInfo(id, program.backend.store().user(id).getString("imToken")));
        Intent[] landed = new Intent[1];
        waitFor(() -> (landed[0] = nextStarted(main)) != null && landed[0].getComponent() != null);
        assertEquals(SignInActivity.class.getName(), landed[0].getComponent().getClassName());
        open(landed[0]);
        assertTrue(main.isDestroyed());
        assertNull(AuthStore.getInstance().getToken("Authorization"));
    }

    /** A phone code from the chooser's phone entry (area code from the metas) registers a new user. */
    @Test
    public void phoneCodeSignInRegistersNewUser() throws Exception {
        Activity chooser = program.launch();
        Activity phoneScreen = clickAndFollow(chooser, R.id.sign_in_way_phone_btn, SignInPhoneActivity.class);
        TextView area = phoneScreen.findViewById(R.id.sign_in_phone_code_tv);
        waitFor(() -> area.getText().length() > 1);
        type(phoneScreen, R.id.sign_in_phone_cet, "5550123");
        Activity codeScreen = clickAndFollow(phoneScreen, R.id.sign_in_phone_get_code_sbtn, EmailCodeActivity.class);
        String phone = area.getText().toString().substring(1) + "-5550123";
        type(codeScreen, R.id.sign_in_email_verification_code_set, newestCode(phone));
        clickAndFollow(codeScreen, R.id.sign_in_email_verify_sbtn, SetNewPwdActivity.class);
        assertEquals(phone, program.backend.store().user(AppRouter.getLoginService().getUserInfo().id).getString("phone"));
    }

    /** Facebook sign-in can't be had here; the chooser says so and stays. */
    @Test
    public void facebookEntrySaysWhenUnavailable() throws Exception {
        Activity chooser = program.launch();
        click(chooser, R.id.sign_in_way_facebook_btn);
        String said = String.valueOf(ShadowToast.getTextOfLatestToast());
        assertTrue(said, said.equals(chooser.getString(R.string.signin_facebook_unavailable))
                || said.equals(chooser.getString(R.string.signin_facebook_cancelled)));
        assertNull(nextStarted(chooser));
    }

    /** The launch ad counts down its seconds and ends on the main screen. */
    @Test
    public void launchAdEndsOnMain() throws Exception {
        program.signIn("viewer");
        File picture = new File(program.app.getCacheDir(), "ad.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ad.AdManager.getInstance().setAd(picture.getAbsolutePath(), 0, null, 2);
        AppRouter.openAdLaunch();
        Activity adScreen = open(shadowOf(program.app).getNextStartedActivity());
        assertTrue(adScreen instanceof AdvertiseActivity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(adScreen)) != null);
        assertEquals("/App/AppMain", routeOf(open(next[0])));
        assertNull(ad.AdManager.getInstance().getMediaPath());
    }

    // ---- steps

    /** From the launcher: chooser -> email screen -> code sent -> code screen. */
    private Activity sendCode(String email) throws Exception {
        Activity chooser = program.launch();
        assertTrue(String.valueOf(chooser), chooser instanceof SignInActivity);
        Activity emailScreen = clickAndFollow(chooser, R.id.sign_in_way_email_btn, EmailSignInActivity.class);
        type(emailScreen, R.id.sign_in_email_email_cet, email);
        return clickAndFollow(emailScreen, R.id.sign_in_email_get_code_sbtn, EmailCodeActivity.class);
    }

    /** Avatar: the picker dialog's album entry, the selector's answer (a picture file), the upload. */
    private void pickAvatar(FragmentActivity info) throws Exception {
        shadowOf(program.app).grantPermissions(permission.PermissionUtils.getStoragePermissions());
        click(info, R.id.signin_info_avatar_iv);
        Fragment df = info.getSupportFragmentManager().findFragmentByTag("MomentsPictureSelectDf");
        assertNotNull(df);
        df.requireView().findViewById(R.id.moments_picture_select_album_df_tv).performClick();
        drain();
        Intent selector = shadowOf(info).getNextStartedActivity();
        assertEquals("com.luck.picture.lib.basic.PictureSelectorSupporterActivity", selector.getComponent().getClassName());
        File photo = new File(program.app.getCacheDir(), "me.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = LocalMedia.generateLocalMedia(program.app, photo.getAbsolutePath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        df.onActivityResult(188, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        drain();
    }

    /** A preference step: picks the list's first entry and confirms; returns the next screen. */
    private Activity pickAndConfirm(Activity step, Class<? extends Activity> next) throws Exception {
        ViewGroup list = step.findViewById(R.id.good_language_frag_rv);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getChildCount() > 0;
        });
        list.getChildAt(0).performClick();
        drain();
        return clickAndFollow(step, R.id.signin_pref_confirm_btn, next);
    }

    private String newestCode(String email) {
        List<JSONObject> codes = program.backend.store().list("code", email);
        assertFalse("no code was sent to " + email, codes.isEmpty());
        return codes.get(codes.size() - 1).getString("code");
    }

    private void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        drain();
    }

    private void click(Activity screen, int id) {
        // Past the double-tap guard of the click listeners.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View view = screen.findViewById(id);
        assertTrue(view.isEnabled());
        view.performClick();
        drain();
    }

    /** Clicks, waits for the next screen to be started, opens it; checks its type when given. */
    private Activity clickAndFollow(Activity screen, int id, Class<? extends Activity> expected) throws Exception {
        click(screen, id);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(screen)) != null);
        Activity opened = open(next[0]);
        if (expected != null) assertTrue(opened.getClass().getName(), expected.isInstance(opened));
        return opened;
    }

    private Intent nextStarted(Activity screen) {
        Intent next = shadowOf(program.app).getNextStartedActivity();
        return next != null ? next : shadowOf(screen).getNextStartedActivity();
    }

    private Activity open(Intent intent) {
        return program.open(intent);
    }

    private static String routeOf(Activity screen) {
        return screen.getClass().getName().endsWith(".MainActivity") ? "/App/AppMain" : screen.getClass().getName();
    }

    private static void drain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the backend answer: runs the main looper until the condition holds (10 s at most). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            drain();
        }
    }
}
