/*
 * The backpack's cars page against the backend stand-in (nothing in the app opens it yet, so the
 * test shows it through its own class): a car from the backpack is worn, on the backend and on
 * its button.
 */
package com.fenvanor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.fenvanor.mine.fragment.bag.CarsCardFragment;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import start.StartProgram;

/**
 * The single test signs in "Ann", seeds two cars into that user's backend carCard list, where
 * master 1 marks the worn car, and hosts CarsCardFragment in an activity. It taps the first car's
 * button, confirms the dialog, and then waits for both the backend records and the button text to
 * change. waitFor runs the paused main looper with short sleeps so that backend answers can
 * arrive.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CarsCardTest {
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
    public void aCarFromTheBackpackIsWorn() throws Exception {
        String me = program.backend.store().userByToken(program.signIn("Ann")).getString("id");
        // The test adds to the list the backend serves and later reads these same objects to see
        // what the backend changed.
        List<JSONObject> cars = program.backend.store().list(me, "carCard");
        cars.add(new JSONObject().fluentPut("id", "c1").fluentPut("name", "Roadster").fluentPut("master", 0));
        cars.add(new JSONObject().fluentPut("id", "c2").fluentPut("name", "Coupe").fluentPut("master", 1));
        Activity screen = program.host(new CarsCardFragment());
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // Waits until both cars are listed and the first row is laid out, since the tap needs its
        // view.
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvGo).performClick();
        // The button only opens a confirmation dialog; its positive button sends the wear request.
        ShadowDialog.getLatestDialog().findViewById(com.fenvanor.ui.R.id.my_common_icon_dialog_positive).performClick();
        // Wearing c1 must also take c2, worn before, back to master 0.
        waitFor(() -> cars.get(0).getIntValue("master") == 1);
        assertEquals(0, cars.get(1).getIntValue("master"));
        waitFor(() -> screen.getString(R.string.mine_card_worn).equals(
                ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvGo)).getText().toString()));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of a looper run and a 20 ms sleep, then the condition must hold.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
