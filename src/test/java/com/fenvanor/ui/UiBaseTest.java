/*
 * The UI bases as the sign-in screens use them: a screen's title bar shows its title,
 * and a bottom dialog opens from a screen and closes on each of its buttons, handing the choice on.
 */
package com.fenvanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvanor.login.ForgetPwdActivity;
import com.fenvanor.login.SetNewPwdActivity;
import com.fenvanor.ui.titlebar.TitleBar;
import com.qs.fenvanor.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import start.StartProgram;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UiBaseTest {
    /**
     * A fresh program is started before each test and stopped after it, so the two tests share no
     * screen or backend state.
     */
    private StartProgram.Program program;

    @Before
    public void start() throws Exception {
        program = StartProgram.Program.start();
    }

    @After
    public void stop() {
        program.stop();
    }

    @Test
    public void titleBarShowsTheScreensTitle() {
        // buildActivity with setup drives the activity through create, start and resume directly,
        // with no navigation.
        Activity screen = Robolectric.buildActivity(SetNewPwdActivity.class, new Intent(program.app, SetNewPwdActivity.class)).setup().get();
        TitleBar bar = screen.findViewById(R.id.sign_in_set_pwd_tb);
        // The title is compared with the string resource, not a literal, so the check holds in
        // whichever locale the resources resolve.
        assertEquals(screen.getString(R.string.signin_title_set_pwd), bar.getTitleView().getText().toString());
    }

    @Test
    public void wayDialogClosesOnCancelAndOnAChoice() {
        FragmentActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, new Intent(program.app, ForgetPwdActivity.class)).setup().get();
        View phoneForm = forget.findViewById(R.id.sign_in_forget_pwd_phone_ll);
        // The phone form's visibility is kept so the cancel case can show the choice was left
        // unchanged.
        int before = phoneForm.getVisibility();

        Fragment dialog = openWayDialog(forget);
        dialog.requireView().findViewById(R.id.pwd_get_back_way_cancel_tv).performClick();
        // idle runs the dismiss transaction; only then does the tag lookup return null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(forget.getSupportFragmentManager().findFragmentByTag("PwdGetBackWayDf"));
        assertEquals(before, phoneForm.getVisibility());

        dialog = openWayDialog(forget);
        dialog.requireView().findViewById(R.id.pwd_get_back_way_phone_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(forget.getSupportFragmentManager().findFragmentByTag("PwdGetBackWayDf"));
        // Choosing phone shows the phone form and hides the email field.
        assertEquals(View.VISIBLE, phoneForm.getVisibility());
        assertEquals(View.GONE, forget.findViewById(R.id.sign_in_forget_pwd_email_et).getVisibility());
    }

    /**
     * Opens the way dialog and returns it; it is called twice, and each call first moves the clock
     * a second so the second tap is not taken as a double tap.
     */
    private static Fragment openWayDialog(FragmentActivity forget) {
        // Past the double-tap guard of the click listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        forget.findViewById(R.id.sign_in_forget_pwd_way_iv).performClick();
        // idle commits the show transaction so the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = forget.getSupportFragmentManager().findFragmentByTag("PwdGetBackWayDf");
        assertNotNull(dialog);
        return dialog;
    }
}
