/*
 * The store and the greeting editor against the backend stand-in: the store, opened from the Me
 * tab's entry, sells a car for coins and refuses one the coins don't cover with the recharge
 * prompt; a greeting is added from the topic list and then edited, and the list shows the edit.
 */
package com.fenvanor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.mine.activity.StoreInfoActivity;
import com.fenvanor.mine.activity.topic.EditTopicMsgActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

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

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StoreAndGreetingTest {
    private StartProgram.Program program;
    private JSONObject me;

    @Before
    public void start() throws Exception {
        program = StartProgram.Program.start();
        me = program.backend.store().userByToken(program.signIn("Ann"));
    }

    @After
    public void stop() {
        auth.AuthStore.getInstance().removeToken("Authorization");
        program.stop();
    }

    /** A car is bought with the coins that cover it; a dearer one is refused with the recharge prompt. */
    @Test
    public void storeSellsForCoinsAndRefusesWithoutThem() throws Exception {
        me.put("coin", 400);
        Activity main = program.launch();
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        navigation.setSelectedItemId(navigation.getMenu().getItem(4).getItemId());
        waitFor(() -> main.findViewById(R.id.ll_shop) != null);
        tap(main.findViewById(R.id.ll_shop));
        Activity store = program.follow(main);
        assertTrue("store shown: " + store, store instanceof StoreInfoActivity);

        Fragment[] cars = new Fragment[1];
        waitFor(() -> (cars[0] = ((StoreInfoActivity) store).getSupportFragmentManager().findFragmentByTag("f0")) != null
                && cars[0].getView() != null);
        RecyclerView grid = cars[0].requireView().findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(1) != null);
        tap(button(grid, 0));
        waitFor(() -> me.getIntValue("coin") == 100 && store.getString(R.string.mine_store_owned).equals(button(grid, 0).getText().toString()));
        assertEquals(1, program.backend.store().list(me.getString("id"), "carCard").size());

        tap(button(grid, 1));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(store.getString(R.string.mine_store_less_coin),
                ((TextView) prompt.findViewById(com.fenvanor.ui.R.id.my_common_dialog_message)).getText().toString());
        assertEquals(100, me.getIntValue("coin"));
        assertEquals(1, program.backend.store().list(me.getString("id"), "carCard").size());
    }

    /** A text greeting is added from the list, then edited, and the list shows the edit. */
    @Test
    public void greetingIsAddedAndEdited() throws Exception {
        ARouter.getInstance().build("/mine/TopicMsgList").navigation();
        Activity list = program.follow(null);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> list.findViewById(R.id.ll_add).isEnabled());
        tap(list.findViewById(R.id.ll_add));
        submit(program.follow(list), "Hello from Ann");
        waitFor(() -> StartProgram.Program.texts(list).contains("Hello from Ann") && rows.findViewHolderForAdapterPosition(0) != null);

        tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_topic_edit));
        submit(program.follow(list), "Hi, I like hiking");
        waitFor(() -> StartProgram.Program.texts(list).contains("Hi, I like hiking") && !StartProgram.Program.texts(list).contains("Hello from Ann"));
        List<JSONObject> topics = program.backend.store().list(me.getString("id"), "topic");
        assertEquals(1, topics.size());
    }

    /** Types the greeting's text into the editor and sends it with the title bar's button. */
    private static void submit(Activity editor, String text) throws InterruptedException {
        assertTrue("editor shown: " + editor, editor instanceof EditTopicMsgActivity);
        ((EditText) editor.findViewById(R.id.et_topic_content)).setText(text);
        TextView send = ((AppActivity) editor).getTitleBar().getRightView();
        assertTrue(send.isClickable());
        tap(send);
        waitFor(editor::isFinishing);
    }

    private static TextView button(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mTvGo);
    }

    /** Taps a view that takes one tap in 500 ms (the clock moves on first). */
    private static void tap(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        view.performClick();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
