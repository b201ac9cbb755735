/*
 * The older home feeds that nothing opens, each hosted through its own class: the
 * hot grid lists the backend's users, the online grid only those online, the older "my care" grid,
 * empty at first, the users followed once a follow's event comes; the chat feed filters by the
 * region picked from the backend's regions (one "All" first), and
 * its TV wall shows the gifts sent on the backend. The oldest home's language filter comes back
 * when its screen is made again.
 */
package com.fenvanor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.bean.MetaBean;
import com.fenvanor.common.bean.RefreshLikeEvent;
import com.fenvanor.common.bean.RegionsBean;
import com.fenvanor.home.bean.CountrySelectEventBean;
import com.fenvanor.home.bean.RecommendBean;
import com.fenvanor.home.ui.fragment.Home2ChatOnlineFragment;
import com.fenvanor.home.ui.fragment.Home2ChatRecFragment;
import com.fenvanor.home.ui.fragment.HomeChatNewFragment;
import com.fenvanor.home.ui.fragment.HomeChatVipFragment;
import com.fenvanor.home.ui.fragment.HomeFragment;
import com.fenvanor.home.ui.fragment.HomeLikeFragment;
import com.fenvanor.home.ui.fragment.HomeNewFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import server.Store;
import singleton.Singleton;
import start.StartProgram.Program;
import user.MatchRoleProvider;

/**
 * Hosts the home feed fragments one at a time over a running Program whose backend store the tests
 * fill with users, then waits for each list to hold the expected users and compares them by id.
 * Each test signs in through signIn, which saves the user locally and sets the Authorization
 * header, and ends in done, which clears that header before stopping the program. Pages shown
 * inside a home pager are removed before done, so their bus and service listeners go with them.
 * Waiting means calling settle up to 200 times until a condition holds, so a load that never comes
 * leads to a failed assertion rather than a hang.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OlderHomeFeedsTest {

    @Test
    public void hotOnlineAndFollowedGridsListTheirUsers() throws Exception {
        Program program = Program.start();
        try {
            JSONObject me = signIn(program, "Sam");
            Store store = program.backend.store();
            Set<String> all = new HashSet<>(), online = new HashSet<>(), followed = new HashSet<>();
            // Five users: even indexes 0, 2 and 4 are marked online (three users), and indexes 0
            // and 1 are the two to be followed.
            for (int i = 0; i < 5; i++) {
                JSONObject user = store.userByToken(store.createUser("User " + i, "u" + i + "@example.com"));
                all.add(user.getString("id"));
                if (i % 2 == 0) {
                    user.put("online", true);
                    online.add(user.getString("id"));
                }
                if (i < 2) followed.add(user.getString("id"));
            }

            // The set comparison also fails if the signed-in user appears, since the expected set
            // holds only the five created users.
            assertEquals(all, ids(listOf(program, new Home2ChatRecFragment(), R.id.home2_chat_new_rv, all.size())));
            // Only the three even-index users are online.
            assertEquals(online, ids(listOf(program, new Home2ChatOnlineFragment(), R.id.home2_chat_new_rv, online.size())));
            // My care is empty at first; a new follow's event reloads it from its first page.
            HomeLikeFragment care = new HomeLikeFragment();
            // An expected count of 0 makes listOf return as soon as the list has an adapter,
            // because this list starts empty.
            BaseQuickAdapter<?, ?> cared = listOf(program, care, R.id.home_like_rv, 0);
            // Waits for the empty view so the first load is over before any follow exists; the
            // follows below can then only arrive through the reload the event triggers.
            for (int i = 0; i < 200 && care.requireView().findViewById(R.id.home_like_ondata_ll).getVisibility() != View.VISIBLE; i++) settle();
            // The follows are written straight into the signed-in user's follow list in the store,
            // not made through the app.
            for (String id : followed) store.list(me.getString("id"), "follow").add(new JSONObject().fluentPut("id", id));
            // Any one followed id serves for the event; the reload must bring back both.
            EventBus.getDefault().post(new RefreshLikeEvent(true, followed.iterator().next()));
            for (int i = 0; i < 200 && cared.getData().size() < followed.size(); i++) settle();
            assertEquals(followed, ids(cared));
        } finally {
            done(program);
        }
    }

    @Test
    public void chatFeedFiltersByRegionAndShowsTheTvWall() throws Exception {
        Program program = Program.start();
        try {
            signIn(program, "Sam");
            Store store = program.backend.store();
            Set<String> american = new HashSet<>();
            JSONObject last = null;
            // Four users: 0 and 1 in US, 2 and 3 in BR; from index 1 on, each receives a gift of 3
            // from the user before it with time i, so three gifts are recorded.
            for (int i = 0; i < 4; i++) {
                JSONObject user = store.userByToken(store.createUser("User " + i, "u" + i + "@example.com"));
                user.put("country", i < 2 ? "US" : "BR");
                if (i < 2) american.add(user.getString("id"));
                if (last != null) {
                    store.list(user.getString("id"), "gifts").add(new JSONObject().fluentPut("giftId", "none")
                            .fluentPut("num", 3).fluentPut("fromUserId", last.getString("id")).fluentPut("time", i));
                }
                last = user;
            }

            HomeChatNewFragment feed = new HomeChatNewFragment();
            // Unfiltered, the feed lists all four users.
            BaseQuickAdapter<?, ?> list = listOf(program, feed, R.id.home_chat_new_rv, 4);
            assertEquals(4, list.getData().size());

            RecyclerView wallList = feed.requireView().findViewById(R.id.home_tv_wall_rv);
            for (int i = 0; i < 200 && wallList.getAdapter().getItemCount() == 0; i++) settle();
            assertEquals("the wall shows once gifts were sent", View.VISIBLE, feed.requireView().findViewById(R.id.home_tv_wall_view).getVisibility());
            // Three gifts were sent, so an item count above three is taken as the wall looping
            // through them.
            assertTrue("and loops through them", wallList.getAdapter().getItemCount() > 3);

            RecyclerView regionList = feed.requireView().findViewById(R.id.rv_countries_regions);
            BaseQuickAdapter<?, ?> regions = (BaseQuickAdapter<?, ?>) regionList.getAdapter();
            for (int i = 0; i < 200 && regions.getData().isEmpty(); i++) settle();
            // Ends as the last index whose value is US, or -1 if none is found.
            int us = -1;
            for (int i = 0; i < regions.getData().size(); i++) {
                if ("US".equals(((RegionsBean) regions.getData().get(i)).value)) us = i;
            }
            // Index 1 means exactly one entry, the All, comes before US, and US is the first of
            // the backend's regions.
            assertEquals("one All, then the backend's regions", 1, us);
            // Picks US through the fragment's own handler, passing its index as a tap on that
            // region would.
            feed.onRegionSelected("US", us);
            // Waits for an exact size, since the filtered list must shrink from four to two.
            for (int i = 0; i < 200 && list.getData().size() != american.size(); i++) settle();
            assertEquals(american, ids(list));
        } finally {
            done(program);
        }
    }

    @Test
    public void vipChatPageListsVipUsersOfThePickedCountry() throws Exception {
        Program program = Program.start();
        try {
            signIn(program, "Sam");
            Store store = program.backend.store();
            Set<String> vips = new HashSet<>(), american = new HashSet<>();
            // Four users alternating US and BR; the first three are VIPs, so vips holds indexes 0,
            // 1 and 2, and american holds the VIPs at 0 and 2.
            for (int i = 0; i < 4; i++) {
                JSONObject user = store.userByToken(store.createUser("User " + i, "u" + i + "@example.com"));
                user.put("country", i % 2 == 0 ? "US" : "BR");
                if (i < 3) {
                    user.put("vip", true);
                    vips.add(user.getString("id"));
                    if (i % 2 == 0) american.add(user.getString("id"));
                }
            }
            HomeChatVipFragment page = new HomeChatVipFragment();
            program.host(page);
            // The featured list sits inside the page's pager, so pagedList keeps looking it up
            // until it fills.
            BaseQuickAdapter<?, ?> featured = pagedList(page, R.id.home_featured_rv, vips.size());
            assertEquals(vips, ids(featured));

            // The country pick arrives as a bus event, so the page has to be still registered,
            // which is why it is removed only after this check.
            EventBus.getDefault().post(new CountrySelectEventBean("US"));
            for (int i = 0; i < 200 && featured.getData().size() != american.size(); i++) settle();
            assertEquals(american, ids(featured));
            remove(page);
        } finally {
            done(program);
        }
    }

    @Test
    public void newHomeShowsItsTabsAndTheFeaturedUsers() throws Exception {
        Program program = Program.start();
        try {
            signIn(program, "Sam");
            Store store = program.backend.store();
            Set<String> all = new HashSet<>();
            for (int i = 0; i < 3; i++) all.add(store.userByToken(store.createUser("User " + i, "u" + i + "@example.com")).getString("id"));
            HomeNewFragment home = new HomeNewFragment();
            Activity host = program.host(home);
            assertEquals(all, ids(pagedList(home, R.id.home_featured_rv, all.size())));
            // Program.texts gathers the texts on the screen; the three tab titles must be among
            // them.
            assertTrue(Program.texts(host).containsAll(Arrays.asList("Featured", "Recommend", "Vip")));
            remove(home);
        } finally {
            done(program);
        }
    }

    @Test
    public void oldestHomeShowsItsTabsAndTheChatFeed() throws Exception {
        Program program = Program.start();
        try {
            signIn(program, "Sam");
            Store store = program.backend.store();
            Set<String> all = new HashSet<>();
            for (int i = 0; i < 3; i++) all.add(store.userByToken(store.createUser("User " + i, "u" + i + "@example.com")).getString("id"));
            HomeFragment home = new HomeFragment();
            Activity host = program.host(home);
            assertEquals(all, ids(pagedList(home, R.id.home_chat_new_rv, all.size())));
            // This home's tab titles differ from the newer home's.
            assertTrue(Program.texts(host).containsAll(Arrays.asList("Follow", "Chat", "VIP")));
            remove(home);
        } finally {
            done(program);
        }
    }

    /** The language filter, open while the screen is made again, comes back and still takes a pick. */
    @Test
    public void theLanguageFilterOutlivesARecreatedScreen() throws Exception {
        Program program = Program.start();
        try {
            signIn(program, "Sam");
            // A plain FragmentActivity built directly, not through program.host, so that this test
            // can recreate it.
            ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
            // The tag "home" is how the recreated activity's fragment manager hands back the
            // restored fragment.
            screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment(), "home").commitNow();
            // Advances the clock by a second so delayed work on the home screen runs before the
            // filter button is tapped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screen.get().findViewById(R.id.home_filter_country_iv).performClick();
            settle();
            // The activity is destroyed and rebuilt, with its fragments restored from saved state.
            screen.recreate();
            settle();
            Fragment home = screen.get().getSupportFragmentManager().findFragmentByTag("home");
            // Looked up in the restored home's child manager by tag, so a null here means the
            // dialog did not come back with the screen.
            DialogFragment filter = (DialogFragment) home.getChildFragmentManager().findFragmentByTag("LanguageSelectDialogfragment");
            // The dialog's root view is itself the language list.
            RecyclerView list = (RecyclerView) filter.requireView();
            BaseQuickAdapter<?, ?> languages = (BaseQuickAdapter<?, ?>) list.getAdapter();
            // At least two languages are needed, since position 1 is picked.
            for (int i = 0; i < 200 && languages.getData().size() < 2; i++) settle();
            // Calls the item click listener directly for position 1, as a tap on that row would.
            languages.getOnItemClickListener().onItemClick(languages, list, 1);
            // The pick lands in Singleton's value, which the finally resets to null so later tests
            // start with no language chosen.
            assertEquals(((MetaBean) languages.getData().get(1)).value, Singleton.getInstance().value);
            remove(home);
        } finally {
            Singleton.getInstance().value = null;
            done(program);
        }
    }

    /** Takes the page down, so its bus and service listeners go with it. */
    private static void remove(Fragment page) {
        // commitNow finishes the removal before the caller goes on, so the listeners are gone
        // before the program stops.
        page.getParentFragmentManager().beginTransaction().remove(page).commitNow();
    }

    /** A list inside a home pager, once it holds the expected number of users. */
    private static BaseQuickAdapter<?, ?> pagedList(Fragment page, int listId, int expected) throws Exception {
        RecyclerView list = null;
        // The list is looked up again each round because the pager builds the page's view only
        // after some settling; each round also advances the clock 50 ms so delayed loads can fire.
        for (int i = 0; i < 200 && (list == null || ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() < expected); i++) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (page.getView() != null) list = page.requireView().findViewById(listId);
        }
        // If no view ever appeared, list is still null and this line throws; a list that never
        // filled is returned short for the caller's assertion to catch.
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /**
     * Signs in on the backend and mirrors that user locally: the id comes from the store's record
     * for the token, and the token is both saved with the user and set as the Authorization
     * header, so the app's requests are made as this user. Returns the store's record, which tests
     * may edit.
     */
    public static JSONObject signIn(Program program, String name) {
        String token = program.signIn(name);
        JSONObject user = program.backend.store().userByToken(token);
        FenvanorUserInfo me = new FenvanorUserInfo();
        me.id = user.getString("id");
        me.nickname = name;
        me.token = token;
        MatchRoleProvider.saveUserInfo(me);
        api.HeaderManager.getInstance().addHeader(api.HeaderManager.AUTHORIZATION, token);
        return user;
    }

    /**
     * The header is held by HeaderManager's shared instance, not by the program, so it is cleared
     * before stopping.
     */
    public static void done(Program program) {
        api.HeaderManager.getInstance().removeHeader(api.HeaderManager.AUTHORIZATION);
        program.stop();
    }

    /**
     * Hosts the page, waits until its view exists, then waits until its list has an adapter
     * holding at least expected items; the list is looked up only once, after the view exists.
     */
    private static BaseQuickAdapter<?, ?> listOf(Program program, Fragment page, int listId, int expected) throws Exception {
        Activity host = program.host(page);
        for (int i = 0; i < 200 && page.getView() == null; i++) settle();
        RecyclerView list = page.requireView().findViewById(listId);
        for (int i = 0; i < 200 && (list.getAdapter() == null || ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() < expected); i++) settle();
        assertTrue(host != null);
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /**
     * Items must be RecommendBean; collecting into a set ignores order, and a duplicated id would
     * still compare equal to a set holding it once.
     */
    private static Set<String> ids(BaseQuickAdapter<?, ?> adapter) {
        List<String> ids = new ArrayList<>();
        for (Object bean : adapter.getData()) ids.add(((RecommendBean) bean).id);
        return new HashSet<>(ids);
    }

    /**
     * Runs everything queued on the paused main looper, then sleeps 20 ms of real time so work on
     * other threads can finish and post its result for the next round.
     */
    public static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
