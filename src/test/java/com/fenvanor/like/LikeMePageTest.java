/*
 * The likes page, opened by its route on each of its three pages (visitors,
 * close friends, fans), shows that page; with an unseen fan its fans tab gets a badge. The open-VIP
 * bar shows on the first page only and opens the VIP page. The close friends page is "my care"
 * (HomeLikeFragment2, tab_type 1 from the route's extras): empty at first, a new follow's event
 * lists the users the backend says this user follows. The visitors screen's greet tabs list who
 * greeted this user and whom this user greeted.
 */
package com.fenvanor.like;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.chat.R;
import com.fenvanor.common.bean.RefreshLikeEvent;
import com.fenvanor.home.bean.RecommendBean;
import com.fenvanor.home.ui.fragment.HomeLikeFragment2;
import com.fenvanor.like.adapter.LikeMeFragmentAdapter;
import com.fenvanor.mine.vip.NewUserVipActivity;
import com.fenvanor.moments.VisitorFragment;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import server.Store;
import start.StartProgram.Program;

/**
 * Opens the likes screen by its /chat/likeme route once for each page index and checks the pager's
 * current page, the fragment class there and the open-VIP bar, then exercises the first two pages
 * in place. The store gets one fan for the tab badge and later one follow for the care list, with
 * the Authorization header set so the screen's requests are made as Lia. The second test opens the
 * visitors screen and collects, under each HomeLikeFragment2's tab_type argument, the ids it lists
 * from greets written in both directions.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LikeMePageTest {

    @Test
    public void opensOnEachPageAndListsMyCare() throws Exception {
        Program program = Program.start();
        try {
            String token = program.signIn("Lia");
            api.HeaderManager.getInstance().addHeader(api.HeaderManager.AUTHORIZATION, token);
            Store store = program.backend.store();
            String me = store.userByToken(token).getString("id");
            String bob = store.userByToken(store.createUser("Bob", "bob@example.com")).getString("id");
            String cara = store.userByToken(store.createUser("Cara", "cara@example.com")).getString("id");
            // Cara as an unseen fan is what puts the badge on the fans tab.
            store.list(me, "fans").add(new JSONObject().fluentPut("id", cara));

            // The expected fragment class for love_page 0, 1 and 2.
            Class<?>[] pages = {VisitorFragment.class, HomeLikeFragment2.class, FansFragment.class};
            for (int page = 0; page < pages.length; page++) {
                // Each round opens a new screen on the page index given by love_page.
                ARouter.getInstance().build("/chat/likeme").withInt("love_page", page).navigation();
                Activity likes = program.follow(null);
                ViewPager pager = likes.findViewById(R.id.chat_like_me_vp);
                TabLayout tabs = likes.findViewById(R.id.chat_like_me_tl);
                // On page 0 the loop stops once the third tab has a badge; on pages 1 and 2 the
                // condition is true from the start, so all 200 rounds are settled.
                for (int i = 0; i < 200 && (page != 0 || tabs.getTabAt(2).getBadge() == null); i++) settle();
                assertEquals(page, pager.getCurrentItem());
                // The fragment at the chosen index must be of the expected class and already have
                // a view.
                Fragment shown = ((LikeMeFragmentAdapter) pager.getAdapter()).getItem(page);
                assertSame(pages[page], shown.getClass());
                assertNotNull("the page shows", shown.getView());
                View openVip = likes.findViewById(R.id.chat_like_me_open_vip_fl);
                assertEquals("the open-VIP bar on the first page only", page == 0 ? View.VISIBLE : View.GONE, openVip.getVisibility());
                if (page == 0) {
                    // One unseen fan gives a badge number of 1.
                    assertEquals("the unseen fan", 1, tabs.getTabAt(2).getBadge().getNumber());
                    // Advances the clock by a second so delayed work on the screen runs before the
                    // tap.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    openVip.performClick();
                    // The screen reached after the tap must be NewUserVipActivity.
                    assertSame(NewUserVipActivity.class, program.follow(likes).getClass());
                }
                if (page == 1) {
                    RecyclerView list = shown.requireView().findViewById(com.fenvanor.home.R.id.home_like_rv);
                    BaseQuickAdapter<?, ?> care = (BaseQuickAdapter<?, ?>) list.getAdapter();
                    View empty = shown.requireView().findViewById(com.fenvanor.home.R.id.home_like_ondata_ll);
                    // Waits for the empty view so the first load is over before the follow is
                    // written, leaving the event's reload as the only way Bob can appear.
                    for (int i = 0; i < 200 && empty.getVisibility() != View.VISIBLE; i++) settle();
                    // A new follow (as the user page posts it) reloads the empty list from its first page.
                    store.list(me, "follow").add(new JSONObject().fluentPut("id", bob));
                    // The same event a follow on the user page posts, carrying true and Bob's id.
                    EventBus.getDefault().post(new RefreshLikeEvent(true, bob));
                    for (int i = 0; i < 200 && care.getData().isEmpty(); i++) settle();
                    // Exactly one row, Bob, as the only followed user.
                    assertEquals(1, care.getData().size());
                    assertEquals(bob, ((RecommendBean) care.getData().get(0)).id);
                }
            }
        } finally {
            api.HeaderManager.getInstance().removeHeader(api.HeaderManager.AUTHORIZATION);
            program.stop();
        }
    }

    /** The visitors screen's tabs: who greeted me ("Liked me", tab_type 2) and whom I greeted ("I liked", tab_type 3). */
    @Test
    public void visitorTabsListWhoGreetedMeAndWhomIGreeted() throws Exception {
        Program program = Program.start();
        try {
            String token = program.signIn("Lia");
            api.HeaderManager.getInstance().addHeader(api.HeaderManager.AUTHORIZATION, token);
            Store store = program.backend.store();
            String me = store.userByToken(token).getString("id");
            String bob = store.userByToken(store.createUser("Bob", "bob@example.com")).getString("id");
            String cara = store.userByToken(store.createUser("Cara", "cara@example.com")).getString("id");
            // Bob greets Lia and Lia greets Cara; each entry is kept in the greeting user's own
            // greet list.
            store.list(bob, "greet").add(new JSONObject().fluentPut("id", me));
            store.list(me, "greet").add(new JSONObject().fluentPut("id", cara));

            ARouter.getInstance().build("/moments/Visitor_activity").navigation();
            FragmentActivity visitors = (FragmentActivity) program.follow(null);
            // The tabs are a child fragment found by tag, and each tab's page is one of its
            // children.
            Fragment tabs = visitors.getSupportFragmentManager().findFragmentByTag("VisitorTabFragment");
            Map<Integer, List<String>> listed = new HashMap<>();
            // The pager creates pages over time, so each round rescans the child fragments and
            // records any HomeLikeFragment2 with a non-empty list; the loop ends once two tab
            // types have entries.
            for (int i = 0; i < 200 && listed.size() < 2; i++) {
                settle();
                for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
                    if (!(page instanceof HomeLikeFragment2) || page.getView() == null) continue;
                    RecyclerView list = page.requireView().findViewById(com.fenvanor.home.R.id.home_like_rv);
                    List<String> ids = new ArrayList<>();
                    for (Object bean : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) ids.add(((RecommendBean) bean).id);
                    // Keyed by the page's tab_type argument; a later round overwrites an earlier
                    // one for the same tab.
                    if (!ids.isEmpty()) listed.put(page.requireArguments().getInt("tab_type"), ids);
                }
            }
            List<String> texts = Program.texts(visitors);
            // The failure message prints every text found, which shows which tab title is missing.
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Visitors", "Following", "Liked me", "I liked")));
            // Tab type 2 must list only Bob, and tab type 3 below only Cara.
            assertEquals("who greeted me", Arrays.asList(bob), listed.get(2));
            assertEquals("whom I greeted", Arrays.asList(cara), listed.get(3));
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
