/*
 * The daily sign-in wheel against the backend stand-in (nothing in the app opens it yet, so the
 * test opens it through its own class): Go signs today in on the backend, which adds the first
 * day's coins, and the wheel stops on the first day's gift; a second Go that day is refused.
 */
package com.fenvanor.common.dialog.sign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.fenvanor.common.bean.SignGiftBean;
import com.fenvanor.config.R;

import java.time.Duration;
import java.util.List;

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
public class SignInWheelTest {
    private StartProgram.Program program;

    @Before
    public void start() throws Exception {
        program = StartProgram.Program.start();
    }

    @After
    public void stop() {
        auth.AuthStore.getInstance().removeToken("Authorization");
        program.stop();
    }

    @Test
    public void goSignsInAndTheWheelStopsOnTodaysGift() throws Exception {
        JSONObject me = program.backend.store().userByToken(program.signIn("Ann"));
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewSignInDialog dialog = new NewSignInDialog(screen).createDialog();
        SignGiftBean shown = new SignGiftBean();
        shown.signEntry = new java.util.ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            SignGiftBean.SignEntryBean entry = new SignGiftBean.SignEntryBean();
            entry.num = day * 10;
            shown.signEntry.add(entry);
        }
        dialog.setData(dialog.fillSignEntries(shown)).show();
        // The button takes one tap in 500 ms: the clock moves on first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_start).performClick();
        List<JSONObject> signs = program.backend.store().list(me.getString("id"), "sign");
        TextView gift = ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_numb);
        for (int i = 0; i < 300 && gift.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(1, signs.size());
        assertEquals(10, me.getIntValue("coin"));
        assertEquals("x10", gift.getText().toString());

        // A second Go the same day: the backend refuses it, so no gift shows and no coins come.
        gift.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_start).performClick();
        for (int i = 0; i < 300 && gift.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals("", gift.getText().toString());
        assertEquals(1, signs.size());
        assertEquals(10, me.getIntValue("coin"));
    }
}
