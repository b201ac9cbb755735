/*
 * Job 19 with job 12: the likes page, opened by its route on each of its three pages (visitors,
 * close friends, fans), shows that page; with an unseen fan its fans tab gets a badge. The close
 * friends page is "my care" (HomeLikeFragment2, tab_type 1 from the route's extras), which lists
 * the users the backend says this user follows.
 */
package com.fenvanor.like;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.chat.R;
import com.fenvanor.home.bean.RecommendBean;
import com.fenvanor.home.ui.fragment.HomeLikeFragment2;
import com.fenvanor.like.adapter.LikeMeFragmentAdapter;
import com.fenvanor.moments.VisitorFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import server.Store;
import start.StartProgram.Program;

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
            store.list(me, "follow").add(new JSONObject().fluentPut("id", bob));
            store.list(me, "fans").add(new JSONObject().fluentPut("id", cara));

            Class<?>[] pages = {VisitorFragment.class, HomeLikeFragment2.class, FansFragment.class};
            for (int page = 0; page < pages.length; page++) {
                ARouter.getInstance().build("/chat/likeme").withInt("love_page", page).navigation();
                Activity likes = program.follow(null);
                ViewPager pager = likes.findViewById(R.id.chat_like_me_vp);
                TabLayout tabs = likes.findViewById(R.id.chat_like_me_tl);
                for (int i = 0; i < 200 && (page != 0 || tabs.getTabAt(2).getBadge() == null); i++) settle();
                assertEquals(page, pager.getCurrentItem());
                Fragment shown = ((LikeMeFragmentAdapter) pager.getAdapter()).getItem(page);
                assertSame(pages[page], shown.getClass());
                assertNotNull("the page shows", shown.getView());
                if (page == 0) assertEquals("the unseen fan", 1, tabs.getTabAt(2).getBadge().getNumber());
                if (page == 1) {
                    RecyclerView list = shown.requireView().findViewById(com.fenvanor.home.R.id.home_like_rv);
                    BaseQuickAdapter<?, ?> care = (BaseQuickAdapter<?, ?>) list.getAdapter();
                    for (int i = 0; i < 200 && care.getData().isEmpty(); i++) settle();
                    assertEquals(1, care.getData().size());
                    assertEquals(bob, ((RecommendBean) care.getData().get(0)).id);
                }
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
