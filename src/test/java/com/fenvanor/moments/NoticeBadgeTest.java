/*
 * Another account likes the user's moment; the backend pushes the notice on the socket
 * and the main screen's moments tab gets its badge; opening the notices from the moments tab
 * clears it. The notices page adds the next page of notices when scrolled to its end.
 */
package com.fenvanor.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alibaba.fastjson.JSONObject;
import com.fenvanor.moments.act.MomentNoticeActivity;
import com.fenvanor.moments.entity.MomentNoticeEntity;
import com.fenvanor.websocket.config.IMSConnectStatus;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import app.socket.netty.ImsWebSocketClient;
import server.Store;
import start.StartProgram.Program;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NoticeBadgeTest {

    @Test
    public void aLikeShowsTheBadgeAndReadingClearsIt() throws Exception {
        Program program = Program.start();
        try {
            String token = program.signIn("Maya");
            Store store = program.backend.store();
            String me = store.userByToken(token).getString("id");
            // createUser returns Bob's token, not his id; it goes out below as the Authorization
            // header, so the like is made as Bob.
            String bob = store.createUser("Bob", "bob@example.com");
            long id = store.nextId();
            store.list("moments", "posts").add(new JSONObject(true).fluentPut("id", id).fluentPut("userId", me)
                    .fluentPut("content", "Sunset").fluentPut("images", "").fluentPut("updateTime", System.currentTimeMillis())
                    .fluentPut("likers", new JSONArray()).fluentPut("donateAmount", 0));

            Activity main = program.launch();
            // The like is sent only once the push socket is connected, so the notice it causes has
            // a connection to arrive on.
            await(() -> ImsWebSocketClient.getInstance().getConnectStatus() == IMSConnectStatus.Connected);
            // A plain OkHttpClient outside the app's HTTP stack acts as Bob's device;
            // try-with-resources closes the response.
            try (Response liked = new OkHttpClient().newCall(new Request.Builder()
                    .url(program.backend.baseUrl() + "/moment/moment/dig?id=" + id).header("Authorization", bob).build()).execute()) {
                assertTrue(liked.isSuccessful());
            }
            BottomNavigationView navigation = main.findViewById(com.qs.fenvanor.R.id.bottom_navigation);
            // getBadge can be null until a badge is made, so null is checked before isVisible.
            await(() -> navigation.getBadge(com.qs.fenvanor.R.id.discover) != null
                    && navigation.getBadge(com.qs.fenvanor.R.id.discover).isVisible());

            navigation.setSelectedItemId(com.qs.fenvanor.R.id.discover);
            FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) main.findViewById(com.qs.fenvanor.R.id.vpContent)).getAdapter();
            // Page 3 of the main pager is the moments tab; its view is built on later looper
            // passes, so it is awaited before findViewById.
            await(() -> tabs.getItem(3).getView() != null);
            View notices = tabs.getItem(3).requireView().findViewById(R.id.moments_message_fl);
            // Past the double-tap guard of the click listener, and after the unread refreshes the like
            // started have answered, so a late answer can't show the badge again after the read.
            for (int i = 0; i < 50; i++) {
                // 50 rounds of 20 ms move the looper clock about one second and let real time pass
                // as well.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            notices.performClick();
            // Robolectric records the started intent instead of launching it, so the check reads
            // the class name from the recorded intent.
            Intent opened = shadowOf(program.app).getNextStartedActivity();
            assertEquals("the notices page opens", MomentNoticeActivity.class.getName(), opened.getComponent().getClassName());
            // The same drawable is held and polled, so the wait sees the read clear this badge and
            // not a newly made one.
            BadgeDrawable badge = navigation.getBadge(com.qs.fenvanor.R.id.discover);
            await(() -> !badge.isVisible());
            assertFalse(badge.isVisible());
        } finally {
            // The token is dropped from the shared AuthStore so this sign-in does not carry into
            // later tests in the same JVM.
            auth.AuthStore.getInstance().removeToken("Authorization");
            program.stop();
        }
    }

    /** With more notices than a page holds, scrolling to the end adds the next page once. */
    @Test
    public void theNextPageOfNoticesFollowsTheFirst() throws Exception {
        Program program = Program.start();
        try {
            Store store = program.backend.store();
            String me = store.userByToken(program.signIn("Maya")).getString("id");
            String bob = store.userByToken(store.createUser("Bob", "bob@example.com")).getString("id");
            for (int i = 0; i < 25; i++) {
                // Each notice gets a fresh id from nextId, so the id set at the end can tell a
                // repeated row from a new one.
                store.list(me, "momentNotice").add(new JSONObject(true).fluentPut("id", store.nextId()).fluentPut("momentId", 1)
                        .fluentPut("userId", bob).fluentPut("operateValue", 1)
                        .fluentPut("createTime", System.currentTimeMillis()).fluentPut("read", false));
            }
            Activity page = program.open(new Intent(program.app, MomentNoticeActivity.class));
            RecyclerView list = page.findViewById(R.id.moments_notice_list_rv);
            BaseQuickAdapter<?, ?> notices = (BaseQuickAdapter<?, ?>) list.getAdapter();
            await(() -> notices.getData().size() == 20);
            // loadMoreToLoading starts the load-more as if the list had been scrolled to its end.
            notices.getLoadMoreModule().loadMoreToLoading();
            // Waiting for at least 25, not exactly 25, lets an extra load end the wait too, so the
            // asserts below catch it.
            await(() -> notices.getData().size() >= 25);
            // Another half second gives a second, unwanted load-more time to land before the rows
            // are counted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            java.util.Set<Long> ids = new java.util.HashSet<>();
            for (Object notice : notices.getData()) ids.add(((MomentNoticeEntity.ListEntity) notice).getId());
            assertEquals(25, notices.getData().size());
            // 25 rows with 25 distinct ids means the second page was added once, with no overlap
            // with the first.
            assertEquals(25, ids.size());
        } finally {
            auth.AuthStore.getInstance().removeToken("Authorization");
            program.stop();
        }
    }

    /**
     * Polls up to 500 rounds of 20 ms, about ten seconds, then asserts, so a timeout fails here
     * and not at a later step.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
