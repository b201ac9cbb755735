/*
 * The settings centre and its account page against the backend stand-in: the centre lists its
 * rows (the charge-price row for a user whose calls are charged) and opens them, logout ends the
 * session and lands on the sign-in chooser, and the account page shows what is bound and opens set
 * password.
 */
package com.fenvanor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvanor.mine.activity.AccountActivity;
import com.fenvanor.mine.activity.AccountSetPwdActivity;
import com.fenvanor.mine.activity.BlackListActivity;
import com.fenvanor.mine.adapter.SetupAdapter;
import com.fenvanor.mine.bean.SetupBean;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import start.StartProgram;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsCentreTest {
    private StartProgram.Program program;
    private String token;

    @Before
    public void start() throws Exception {
        program = StartProgram.Program.start();
        token = program.signIn("Ann");
    }

    @After
    public void stop() {
        auth.AuthStore.getInstance().removeToken("Authorization");
        program.stop();
    }

    @Test
    public void settingsCentreListsItsRowsAndLogsOut() throws Exception {
        // the backend charges for calls to Ann, so her profile lets her set their price
        app.route.AppRouter.getLoginService().refreshUserInfo();
        // The charge-price row is only expected once needPay is true, so the profile has to be
        // refreshed first.
        waitFor(() -> app.route.AppRouter.getLoginService().getUserInfo().needPay);
        Activity centre = open("/mine/SetupCenterActivity");
        RecyclerView rows = centre.findViewById(R.id.mRecyclerView);
        SetupAdapter adapter = (SetupAdapter) rows.getAdapter();
        // The row names as shown; the clicks below use their indexes, so each click follows a
        // row's position.
        List<String> names = adapter.getData().stream().map(SetupBean::getName).collect(Collectors.toList());
        // Each label has to be among the rows; the assert message names the one that is missing.
        for (int row : new int[]{R.string.mine_Account_Settings, R.string.mine_Notification_Settings, R.string.mine_black_list,
                R.string.mine_Invitation_code, R.string.mine_Feedback, R.string.mine_Check_for_updates, R.string.mine_logout}) {
            assertTrue(centre.getString(row), names.contains(centre.getString(row)));
        }
        // Click handlers are called directly with a row index; indexOf gives -1 if the row is
        // absent.
        adapter.getOnItemClickListener().onItemClick(adapter, rows, names.indexOf(centre.getString(R.string.mine_charge_config)));
        // next checks the centre's own started intents first, then the application's.
        Intent charge = next(centre);
        assertEquals(com.fenvanor.mine.activity.MineCommonActivity.class.getName(), charge.getComponent().getClassName());
        // 0 is the default, so a missing type extra also fails this check.
        assertEquals(2, charge.getIntExtra("type", 0));
        // About shows the version; Contact us the address after its name
        adapter.getOnItemClickListener().onItemClick(adapter, rows, names.indexOf(centre.getString(R.string.mine_About_fenvanor)));
        // The next started intent is used to build the About page for real, so its text can be
        // read.
        Activity about = Robolectric.buildActivity(com.fenvanor.mine.activity.VersionInfoActivity.class, next(centre)).setup().get();
        assertTrue(StartProgram.Program.texts(about).toString(), StartProgram.Program.texts(about).toString().contains("version 1.0"));
        tap(about.findViewById(R.id.mViewContactUs));
        Activity contact = Robolectric.buildActivity(com.fenvanor.mine.activity.ContactUsActivity.class, next(about)).setup().get();
        // The contact page's text must contain the colon, a space and support@ together.
        assertTrue(StartProgram.Program.texts(contact).toString(), StartProgram.Program.texts(contact).toString().contains(": support@"));
        adapter.getOnItemClickListener().onItemClick(adapter, rows, names.indexOf(centre.getString(R.string.mine_black_list)));
        assertEquals(BlackListActivity.class.getName(), next(centre).getComponent().getClassName());
        adapter.getOnItemClickListener().onItemClick(adapter, rows, names.indexOf(centre.getString(R.string.mine_Account_Settings)));
        assertEquals(AccountActivity.class.getName(), next(centre).getComponent().getClassName());

        tap(centre.findViewById(R.id.mSbLogout));
        // Reads the dialog text before confirming on its right button.
        assertEquals("Do you want to log out?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_df_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.common_df_right_btn).performClick();
        String[] landed = {""};
        waitFor(() -> {
            Intent next = next(centre);
            // Keeps the last class seen, since next takes each intent off the queue as it reads
            // it.
            if (next != null && next.getComponent() != null) landed[0] = next.getComponent().getClassName();
            // Also waits until no thread is in performLogout, so the program is not stopped under
            // a running logout.
            return landed[0].endsWith(".SignInActivity") && Thread.getAllStackTraces().values().stream()
                    .noneMatch(stack -> Arrays.stream(stack).anyMatch(f -> f.getMethodName().equals("performLogout")));
        });
        // After logout the backend no longer maps this token to a user.
        assertEquals(null, program.backend.store().userByToken(token));
    }

    @Test
    public void accountPageShowsWhatIsBoundAndSetsAPassword() throws Exception {
        ActivityController<AccountActivity> screen = Robolectric.buildActivity(AccountActivity.class).setup();
        Activity account = screen.get();
        TextView email = account.findViewById(R.id.mTvBindEmail);
        // Waits for the email line to read Bound, then expects the phone line to read not Bound.
        waitFor(() -> email.getText().toString().equals(account.getString(R.string.mine_Bound)));
        assertEquals(account.getString(R.string.mine_not_Bound), ((TextView) account.findViewById(R.id.mTvBindPhone)).getText().toString());
        tap(account.findViewById(R.id.mViewSetPwd));
        assertEquals(AccountSetPwdActivity.class.getName(), next(account).getComponent().getClassName());
        account.finish();
        // Drives the lifecycle to destroy so the page stops before @After stops the program.
        screen.pause().stop().destroy();
    }

    private Activity open(String route) {
        // The route is started by ARouter, and follow returns the activity it opened.
        ARouter.getInstance().build(route).navigation();
        return program.follow(null);
    }

    private Intent next(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        // A start can be recorded on either the activity or the application, so both queues are
        // checked; each read takes the intent off its queue.
        return next != null ? next : shadowOf(program.app).getNextStartedActivity();
    }

    /** Taps a view that takes one tap in 500 ms (the clock moves on first). */
    private static void tap(android.view.View view) {
        // One idle second moves the paused clock past the guard's 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /**
     * Polls at most 300 rounds of idle and then asserts, so a wait that never comes true fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Runs the due main-looper work, then sleeps 20 ms so background threads can finish.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
