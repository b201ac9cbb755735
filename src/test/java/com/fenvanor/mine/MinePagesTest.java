/*
 * The Me tab's pages against the backend stand-in: the older Me tabs (nothing opens them, so each
 * is shown through its own class) show the user's card and open their entries' pages; the mission
 * centre lists the backend's tasks; an agent's earnings entry opens the integral page with the
 * points and their records.
 */
package com.fenvanor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.fenvanor.like.LikeMeActivity;
import com.fenvanor.mine.activity.MineIntegralActivity;
import com.fenvanor.mine.activity.MissionCenterActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import start.StartProgram;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MinePagesTest {
    private StartProgram.Program program;
    /**
     * host and tab are kept so that stop can take the fragment out of the activity that show
     * created for it.
     */
    private Activity host;
    private Fragment tab;

    @Before
    public void start() throws Exception {
        program = StartProgram.Program.start();
    }

    @After
    public void stop() {
        // The tab leaves the EventBus and the IM observers as it goes.
        if (tab != null) ((FragmentActivity) host).getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        auth.AuthStore.getInstance().removeToken("Authorization");
        program.stop();
    }

    /**
     * Returns the backend's record for the new user, which the tests change in place (coin,
     * agentId, integral) before the tab loads it.
     */
    private JSONObject signIn(String name) {
        return program.backend.store().userByToken(program.signIn(name));
    }

    /**
     * Stores the fragment and its host so stop can detach them, and returns the host so its views
     * can be looked up.
     */
    private Activity show(Fragment fragment) {
        tab = fragment;
        host = program.host(fragment);
        return host;
    }

    @Test
    public void olderMeTabShowsTheCardAndAlbumAndItsTasksEntryOpensTheMissionCentre() throws Exception {
        JSONObject me = signIn("Ann");
        program.backend.store().list(me.getString("id"), "photo").add(new JSONObject().fluentPut("id", "9").fluentPut("images", "http://127.0.0.1/a.png"));
        Activity screen = show(new MineFragment());
        RecyclerView thumbnails = screen.findViewById(R.id.mRvImg);
        // The adapter can still be null while the tab loads, so its null check must come before
        // getItemCount.
        waitFor(() -> "Ann".contentEquals(((TextView) screen.findViewById(R.id.mTvUserName)).getText())
                && thumbnails.getAdapter() != null && thumbnails.getAdapter().getItemCount() == 2);

        // tap moves the clock on first, so the guard does not swallow this tap.
        tap(screen, R.id.mViewMission);
        Activity tasks = program.follow(null);
        assertEquals(MissionCenterActivity.class, tasks.getClass());
        // The task's title and its progress text both have to appear, so the wait covers the list
        // being filled and not just the page being open.
        waitFor(() -> StartProgram.Program.texts(tasks).contains("Match for 30 minutes")
                && StartProgram.Program.texts(tasks).contains("0/1   +10"));
    }

    @Test
    public void secondOlderMeTabShowsTheCardAndItsLikesEntryOpensWhoLikesMe() throws Exception {
        // put writes onto the backend's own record, so the tab's profile request returns 250 coins
        // for Bob.
        signIn("Bob").put("coin", 250);
        Activity screen = show(new MineInfo2Fragment());
        waitFor(() -> "250".contentEquals(((TextView) screen.findViewById(R.id.mTvDiamondValue)).getText())
                && "Bob".contentEquals(((TextView) screen.findViewById(R.id.mTvUserName)).getText()));

        // The entry with id mViewInvite is the one that opens LikeMeActivity, as the next line
        // checks.
        tap(screen, R.id.mViewInvite);
        assertEquals(LikeMeActivity.class, program.follow(null).getClass());
    }

    @Test
    public void agentsEarningsEntryOpensTheIntegralPageWithThePointsAndTheirRecords() throws Exception {
        // fluentPut returns the same record, so the agent id and the 300 points land on the user
        // the backend serves.
        JSONObject me = signIn("Cid").fluentPut("agentId", "a1").fluentPut("integral", 300);
        // One income record of 120 points is stored under profit:income; the integral page is
        // expected to show its type, "Call income".
        program.backend.store().list(me.getString("id"), "profit:income")
                .add(new JSONObject().fluentPut("id", "7").fluentPut("type", "Call income").fluentPut("integral", 120));
        Activity screen = show(new MineInfoFragment());
        waitFor(() -> "Cid".contentEquals(((TextView) screen.findViewById(R.id.mTvUserName)).getText()));

        tap(screen, R.id.mViewEarn);
        Activity page = program.follow(null);
        assertEquals(MineIntegralActivity.class, page.getClass());
        // Waits for both the 300 points and the record's type, so the page has loaded the balance
        // and the records as well.
        waitFor(() -> StartProgram.Program.texts(page).contains("300") && StartProgram.Program.texts(page).contains("Call income"));
    }

    /** Taps an entry once the tab's own double-tap guard lets a first tap through. */
    private static void tap(Activity screen, int id) {
        // The paused looper's clock only moves when told to; a full second also runs any delayed
        // work that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(id).performClick();
    }

    /**
     * Same bounded poll as the other tests: up to 300 rounds of idling the main looper plus a 20
     * ms sleep, then a final assert.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
