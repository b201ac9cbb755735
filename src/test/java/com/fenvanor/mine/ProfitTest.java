/*
 * Earnings against the backend stand-in: the Me tab's earnings entry opens the page with the
 * user's points; an amount above the points free to withdraw is refused on the page, and one
 * within them goes through the quote and the payout account (each dialog shows the points or the
 * account) to the backend, which takes the points and lists the withdrawal in the records page.
 */
package com.fenvanor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.fenvanor.mine.activity.CoinRecordActivity;
import com.fenvanor.mine.activity.MyProfitActivity;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import app.route.AppRouter;
import start.StartProgram;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProfitTest {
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
    public void withdrawalIsRefusedAboveThePointsFreeAndMadeWithinThem() throws Exception {
        JSONObject me = program.backend.store().userByToken(program.signIn("Ann"));
        me.put("integral", 300);
        program.backend.store().list(me.getString("id"), "payAccount")
                .add(new JSONObject().fluentPut("id", "a1").fluentPut("platform", 3).fluentPut("accountId", "ann@pay.example"));
        AppRouter.openMyProfit();
        Activity page = program.follow(null);
        assertEquals(MyProfitActivity.class, page.getClass());
        waitFor(() -> StartProgram.Program.texts(page).contains("300"));

        EditText money = page.findViewById(R.id.mEtMoney);
        View submit = page.findViewById(R.id.mBtnSubmit);
        money.setText("500");
        assertFalse(submit.isEnabled());
        assertEquals(View.VISIBLE, page.findViewById(R.id.mTvRedHit).getVisibility());

        money.setText("200");
        assertTrue(submit.isEnabled());
        page.findViewById(R.id.mRbPaypal).performClick();
        waitFor(() -> page.findViewById(R.id.mRbPaypal).getTag() != null);   // the payout platforms are in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        submit.performClick();
        android.app.Dialog[] last = {null};
        for (int step = 0; step < 2; step++) {   // the quote, then the payout account
            waitFor(() -> ShadowDialog.getLatestDialog() != last[0] && ShadowDialog.getLatestDialog().isShowing());
            last[0] = ShadowDialog.getLatestDialog();
            String shown = ((android.widget.TextView) last[0].findViewById(step == 0 ? com.fenvanor.ui.R.id.my_common_dialog_title
                    : com.fenvanor.ui.R.id.my_common_dialog_message)).getText().toString();
            assertTrue(shown, shown.contains(step == 0 ? "200 points" : "ann@pay.example"));   // the points, then the account
            last[0].findViewById(com.fenvanor.ui.R.id.my_common_dialog_positive).performClick();
        }
        waitFor(() -> me.getIntValue("integral") == 100);
        waitFor(() -> StartProgram.Program.texts(page).contains("100"));

        ((MyProfitActivity) page).getTitleBar().getRightView().performClick();
        Activity records = program.follow(page);
        assertEquals(CoinRecordActivity.class, records.getClass());
        records.findViewById(R.id.mTvRight).performClick();
        waitFor(() -> StartProgram.Program.texts(records).contains("-200"));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
