/*
 * The older moments tab (MomentsTabFragment; nothing in the program opens it), hosted after
 * sign-in: once its pager is set up on the first resume, the follow page lists the user's own
 * post and the square lists everyone's, as the backend stand-in holds them.
 */
package com.fenvanor.moments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvanor.common.bean.MomentsListEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import server.Store;
import start.StartProgram.Program;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MomentsTabFragmentTest {

    @Test
    public void itsPagesShowTheBackendsMoments() throws Exception {
        Program program = Program.start();
        try {
            Store store = program.backend.store();
            String ann = store.userByToken(program.signIn("Ann")).getString("id");
            // createUser returns a token, looked up like Ann's to get Bob's id; Bob's post is what
            // tells the square apart from the follow page.
            String bob = store.userByToken(store.createUser("Bob", "bob@example.com")).getString("id");
            List<JSONObject> posts = store.list("moments", "posts");
            // Each post is added at index 0 in turn, so Bob's ends up first, matching the square
            // order asserted below.
            for (String[] post : new String[][]{{ann, "My garden"}, {bob, "Bob at the lake"}}) {
                posts.add(0, new JSONObject(true).fluentPut("id", store.nextId()).fluentPut("userId", post[0])
                        .fluentPut("content", post[1]).fluentPut("images", "").fluentPut("updateTime", System.currentTimeMillis())
                        .fluentPut("likers", new JSONArray()).fluentPut("donateAmount", 0));
            }

            // The follow page must list only Ann's post and the square both; each call waits for
            // that many rows.
            FragmentActivity host = (FragmentActivity) program.host(new MomentsTabFragment());
            assertEquals(List.of("My garden"), shown(host, MomentsListFragment.TYPE_FOLLOW, 1));
            assertEquals(List.of("Bob at the lake", "My garden"), shown(host, MomentsListFragment.TYPE_SQUARE, 2));
        } finally {
            auth.AuthStore.getInstance().removeToken("Authorization");
            program.stop();
        }
    }

    /** The texts of the tab's page of that type, once it lists the given number of posts. */
    private static List<String> shown(FragmentActivity host, int type, int count) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        // Polls up to 300 rounds, moving the clock 20 ms and sleeping 20 ms each, and stops once
        // at least count texts are found.
        for (int i = 0; i < 300 && texts.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
            // The list is rebuilt from scratch each round, so rows from earlier rounds never pile
            // up.
            texts.clear();
            // Pages come from the child fragments of the host's first fragment, the hosted tab;
            // pages without a view yet are skipped.
            for (Fragment page : host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
                if (page instanceof MomentsListFragment && page.getView() != null && page.requireArguments().getInt("type") == type) {
                    RecyclerView list = page.requireView().findViewById(R.id.moments_list_rv);
                    for (Object row : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                        texts.add(((MomentsListEntity.ListEntity) row).getContent());
                    }
                }
            }
        }
        // Returns what was found even on timeout, so the caller's assertEquals shows the short or
        // extra list.
        return texts;
    }
}
