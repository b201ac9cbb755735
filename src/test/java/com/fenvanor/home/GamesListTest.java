/*
 * The home tab's games entry opens the games screen, which lists the games the backend
 * holds, and a tap on one opens its link in the web page, where the backend answers a page.
 */
package com.fenvanor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.home.bean.EntertainmentBean;
import com.fenvanor.home.ui.activity.GamesActivity;
import com.fenvanor.home.ui.activity.WebViewActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import start.StartProgram.Program;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GamesListTest {

    @Test
    public void listsTheServersGamesAndOpensOne() throws Exception {
        Program program = Program.start();
        try {
            String token = program.signIn("Gil");
            // Requests the app sends through HeaderManager carry Gil's token from here on. The
            // finally block removes the header again because the manager is shared.
            api.HeaderManager.getInstance().addHeader(api.HeaderManager.AUTHORIZATION, token);
            // Rows added to the backend's own game list are what it serves. Only the first game
            // has a liveCount, so a game without one is listed too.
            List<JSONObject> games = program.backend.store().list("game", "list");
            games.add(new JSONObject().fluentPut("name", "Lucky Wheel").fluentPut("link", "/h5/luckyWheel").fluentPut("liveCount", 3));
            games.add(new JSONObject().fluentPut("name", "Dice").fluentPut("link", "/h5/dice"));

            Activity main = program.launch();
            // The clock moves a second first, so the guard against double taps lets the click
            // through.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // past the double-tap guard
            main.findViewById(R.id.home_main_games_iv).performClick();
            // follow(main) returns the activity started from the main screen.
            Activity screen = program.follow(main);
            assertEquals("the home tab's games entry opens the games", GamesActivity.class, screen.getClass());
            RecyclerView list = screen.findViewById(R.id.home_frag_et_rv);
            BaseQuickAdapter<?, ?> adapter = null;
            // The adapter is read again on each round because the games load asynchronously. The
            // loop waits for both rows, at most 200 rounds.
            for (int i = 0; i < 200 && (adapter == null || adapter.getData().size() < 2); i++) {
                settle();
                adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            }
            // The rows keep the backend's order, so Dice, added second, is at index 1.
            assertEquals("Dice", ((EntertainmentBean) adapter.getData().get(1)).name);

            list.measure(0, 0);
            // Laying the list out creates the view holder for position 1, which is what gets
            // tapped.
            list.layout(0, 0, 480, 800);
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent opened = null;
            for (int i = 0; i < 200 && opened == null; i++) {
                settle();
                // getNextStartedActivity hands out each started intent once, so the loop polls
                // until the tap's intent shows up.
                opened = shadowOf(program.app).getNextStartedActivity();
            }
            assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
            String url = opened.getStringExtra("webview_url");
            // The game's link is relative and is joined to the backend's base URL: "/h5/dice"
            // becomes baseUrl + "/h5/dice".
            assertEquals(program.backend.baseUrl() + "/h5/dice", url);
            // The page is fetched directly over HTTP to check that the URL handed to the web view
            // gets a real answer from the backend.
            try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                assertTrue(page.isSuccessful() && page.body().string().contains("<h1>dice</h1>"));
            }
        } finally {
            api.HeaderManager.getInstance().removeHeader(api.HeaderManager.AUTHORIZATION);
            program.stop();
        }
    }

    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
