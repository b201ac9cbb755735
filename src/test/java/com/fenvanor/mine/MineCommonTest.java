/*
 * The Me tab's common page against the backend stand-in: as the charge-price config it lists the
 * prices offered and saves the one chosen; as the activity centre it shows the current activities.
 */
package com.fenvanor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.fenvanor.mine.activity.MineCommonActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import app.route.AppRouter;
import start.StartProgram;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MineCommonTest {
    private StartProgram.Program program;

    @Before
    public void start() throws Exception {
        program = StartProgram.Program.start();
    }

    @After
    public void stop() {
        // AuthStore is reached through getInstance rather than through program, so the sign-in
        // token is removed here by hand before the program stops, and the next test starts signed
        // out.
        auth.AuthStore.getInstance().removeToken("Authorization");
        program.stop();
    }

    @Test
    public void chargePriceIsChosenAndActivitiesShow() throws Exception {
        // The test later polls this same record for callPrice, so it relies on the backend
        // updating the object it hands back here.
        JSONObject me = program.backend.store().userByToken(program.signIn("Ann"));
        AppRouter.openChargeConfig();
        // The router only asks for the page to start, and follow turns that request into a running
        // Activity, whose class is checked next.
        Activity page = program.follow(null);
        assertEquals(MineCommonActivity.class, page.getClass());
        ViewGroup root = page.findViewById(R.id.mine_act_common_root_fl);
        // The && short-circuits, so the RadioGroup cast only runs once the root has its one child;
        // the test expects four price options in it before it clicks.
        waitFor(() -> root.getChildCount() == 1 && ((RadioGroup) root.getChildAt(0)).getChildCount() == 4);
        RadioGroup prices = (RadioGroup) root.getChildAt(0);
        prices.getChildAt(2).performClick();
        waitFor(() -> me.getIntValue("callPrice") == 90);

        program.backend.store().list("banner", "BANNER_TOP").add(new JSONObject().fluentPut("id", "b1").fluentPut("siteUrl_", "http://127.0.0.1/a"));
        AppRouter.openMineCommType1();
        Activity centre = program.follow(page);
        ViewGroup list = centre.findViewById(R.id.mine_act_common_root_fl);
        waitFor(() -> list.getChildCount() == 1 && ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildCount() == 1);
    }

    /**
     * Polls up to 300 times, idling the paused main looper and sleeping 20 ms each round (at least
     * 6 s of sleep in total), then asserts once more, so a condition that never comes true fails
     * here.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
