/*
 * The home tab: the selection tab (WinnowTabFragment, with its RecommendNewFragment2
 * pages) lists the users the backend stand-in holds, twenty at first, and pages on to the rest.
 * The home page opens on its newcomer page when the backend's config asks.
 */
package com.fenvanor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.home.bean.RecommendBean;
import com.fenvanor.home.ui.fragment.HomeContainerFragment;
import com.fenvanor.home.ui.fragment.RecommendNewFragment2;
import com.fenvanor.home.ui.fragment.WinnowTabFragment;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import start.StartProgram.Program;
import user.MatchRoleProvider;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeTabTest {

    @Test
    public void listsTheServersUsersAndPagesOn() throws Exception {
        Program program = Program.start();
        try {
            // Sam is signed in as a man (gender 1). The 25 users created next are the ones the tab
            // should list to him.
            signIn(program, "Sam");
            Set<String> women = new HashSet<>();
            // Twenty-five users make one full page of 20 plus a second page of 5, so paging has to
            // happen.
            for (int i = 0; i < 25; i++) {
                String t = program.backend.store().createUser("Woman " + i, "w" + i + "@example.com");
                women.add(program.backend.store().userByToken(t).getString("id"));
            }

            Activity host = program.host(new WinnowTabFragment());
            RecommendNewFragment2 page = null;
            for (int i = 0; i < 200 && page == null; i++) {
                settle();
                // The selection tab hosts its pages as child fragments, so the search goes two
                // levels deep. It takes a RecommendNewFragment2 only once its view exists, polling
                // up to 200 rounds.
                for (androidx.fragment.app.Fragment f : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
                    for (androidx.fragment.app.Fragment child : f.getChildFragmentManager().getFragments()) {
                        if (child instanceof RecommendNewFragment2 && child.getView() != null) page = (RecommendNewFragment2) child;
                    }
                }
            }
            assertNotNull("the first page of the selection tab shows", page);
            RecyclerView list = page.requireView().findViewById(R.id.smart_recylervire);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            // The first page is expected to fill to exactly twenty rows, out of the 25 users
            // available.
            for (int i = 0; i < 200 && adapter.getData().size() < 20; i++) settle();
            assertEquals("the first page lists twenty users", 20, adapter.getData().size());

            // loadMoreToLoading starts the next page load, just as scrolling to the list's end
            // would.
            adapter.getLoadMoreModule().loadMoreToLoading();
            for (int i = 0; i < 200 && adapter.getData().size() < 25; i++) settle();
            Set<String> seen = new HashSet<>();
            // Comparing sets proves that every created user is shown and no one else, Sam
            // included.
            for (Object bean : adapter.getData()) seen.add(((RecommendBean) bean).id);
            assertEquals("both pages together are the server's women, once each", women, seen);
            // A repeated user would still leave 25 distinct ids. This size check catches it: for
            // example, 26 rows with one repeat fail here.
            assertEquals(25, adapter.getData().size());
        } finally {
            // The header is removed in finally because HeaderManager outlives the test.
            api.HeaderManager.getInstance().removeHeader(api.HeaderManager.AUTHORIZATION);
            program.stop();
        }
    }

    /** The backend's switch config can open the home tab on its second page, the newcomers. */
    @Test
    public void theConfigOpensTheNewcomerPage() throws Exception {
        Program program = Program.start();
        try {
            // Two flags are set on Sam's backend record. The test expects the backend's switch
            // config to pass newcomerFirst on to the home page.
            signIn(program, "Sam").fluentPut("gamesOpen", true).put("newcomerFirst", true);

            Activity host = program.host(new HomeContainerFragment());
            ViewPager2 pages = null;
            // The pager is looked up again on each round. The extra 50 ms of clock lets delayed
            // posts run, such as the switch to the second page.
            for (int i = 0; i < 200 && (pages == null || pages.getCurrentItem() != 1); i++) {
                settle();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                pages = host.findViewById(R.id.home2_content_vp);
            }
            assertNotNull(pages);
            // Page index 1 is the second page, the newcomers.
            assertEquals("the newcomer page shows", 1, pages.getCurrentItem());
        } finally {
            api.HeaderManager.getInstance().removeHeader(api.HeaderManager.AUTHORIZATION);
            program.stop();
        }
    }

    /** Signs a man in, as the app keeps him after sign-in. */
    private static JSONObject signIn(Program program, String name) {
        String token = program.signIn(name);
        JSONObject user = program.backend.store().userByToken(token);
        // Gender 1 is set both on the backend record and in the saved user info, so the server and
        // the app agree that Sam is a man.
        user.put("gender", 1);
        FenvanorUserInfo me = new FenvanorUserInfo();
        me.id = user.getString("id");
        me.nickname = name;
        me.gender = 1;
        me.token = token;
        MatchRoleProvider.saveUserInfo(me);
        // The token is added to the shared headers so that the tab's requests are authorized. The
        // callers remove it in their finally blocks.
        api.HeaderManager.getInstance().addHeader(api.HeaderManager.AUTHORIZATION, token);
        return user;
    }

    private static void settle() throws InterruptedException {
        // The looper is idled and the thread then sleeps 20 ms, giving the backend's answers time
        // to arrive between rounds.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
