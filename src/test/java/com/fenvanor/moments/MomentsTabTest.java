/*
 * The moments tab (MomentsTabFragment2, hosted as the main screen hosts it) marks the tab that
 * shows and lists on its square the posts the backend stand-in holds, newest first, and on its
 * follow feed the posts of a user Ann followed (through the backend's follow path). A tap on a post of the square
 * opens its detail screen (MomentsDetailActivity) with the post's text; a tap on its author's
 * avatar opens the author's page, whose moments button lists the author's posts (MomentsListActivity).
 * On a moment's page a tapped picture opens the pictures at itself.
 */
package com.fenvanor.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.bean.MomentsListEntity;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.home.ui.activity.UserDetailInfoActivity;
import com.fenvanor.moments.act.MomentsDetailActivity;
import com.fenvanor.moments.act.MomentsListActivity;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import app.http.callback.RequestCallback2;
import app.route.AppRouter;
import http.HttpClient;
import request.HttpRequestBuilder;
import start.StartProgram.Program;
import user.MatchRoleProvider;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MomentsTabTest {

    @Test
    public void squareListsTheServersPostsAndOpensOne() throws Exception {
        Program program = Program.start();
        try {
            String token = program.signIn("Ann");
            FenvanorUserInfo me = new FenvanorUserInfo();
            me.id = program.backend.store().userByToken(token).getString("id");
            me.nickname = "Ann";
            me.token = token;
            MatchRoleProvider.saveUserInfo(me);
            api.HeaderManager.getInstance().addHeader(api.HeaderManager.AUTHORIZATION, token);
            String bob = program.backend.store().userByToken(program.backend.store().createUser("Bob", "bob@example.com")).getString("id");
            List<JSONObject> posts = program.backend.store().list("moments", "posts");
            posts.add(0, post(program, bob, "First walk by the sea"));
            posts.add(0, post(program, bob, "Second coffee of the day"));
            HttpClient.request(null, HttpRequestBuilder.create("/user/follow/collect").param("followedUserId", bob).param("status", 1),
                    new RequestCallback2<HttpData<String>>() { });
            for (int i = 0; i < 200 && program.backend.store().list(me.id, "follow").isEmpty(); i++) settle();

            Activity host = program.host(new MomentsTabFragment2());
            BaseQuickAdapter<?, ?> adapter = null;
            for (int type : new int[]{MomentsListFragment.TYPE_FOLLOW, MomentsListFragment.TYPE_SQUARE}) {
                adapter = null;
                for (int i = 0; i < 200 && (adapter == null || adapter.getData().size() < 2); i++) {
                    settle();
                    adapter = feedAdapter((FragmentActivity) host, type);
                }
                assertNotNull("the feed shows: " + type, adapter);
                List<String> shown = new ArrayList<>();
                for (Object row : adapter.getData()) shown.add(((MomentsListEntity.ListEntity) row).getContent());
                assertEquals(List.of("Second coffee of the day", "First walk by the sea"), shown);
            }

            // The tab that shows is marked in the dark title colour, the other in the pale one.
            CommonNavigator tabs = (CommonNavigator) ((MagicIndicator) host.findViewById(R.id.chat_msg_magic_indicator)).getNavigator();
            for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
                int colour = ((TextView) ((ViewGroup) tabs.getPagerTitleView(i)).getChildAt(0)).getCurrentTextColor();
                assertEquals(host.getColor(i == tabs.getInitIndex() ? R.color.color_32374F : R.color.color_989ba6), colour);
            }

            // The post opens from the feed, and its author's page lists the author's posts.
            RecyclerView.ViewHolder row = adapter.getRecyclerView().findViewHolderForAdapterPosition(1);
            row.itemView.performClick();
            Activity detail = program.follow(null);
            assertTrue("the moment's page opens", detail instanceof MomentsDetailActivity);
            for (int i = 0; i < 200 && !Program.texts(detail).contains("First walk by the sea"); i++) settle();
            assertTrue("the detail shows the post: " + Program.texts(detail), Program.texts(detail).contains("First walk by the sea"));

            row.itemView.findViewById(R.id.moments_item_list_avatar_iv).performClick();
            Activity author = program.follow(null);
            assertTrue("the author's page opens", author instanceof UserDetailInfoActivity);
            author.findViewById(com.fenvanor.home.R.id.dynamic_jump_bt).performClick();
            Activity theirs = program.follow(author);
            assertTrue("the author's moments open", theirs instanceof MomentsListActivity);
            Fragment list = ((FragmentActivity) theirs).getSupportFragmentManager().findFragmentById(R.id.moments_moments_list_act_fl);
            for (int i = 0; i < 200 && (list.getView() == null || listed(list).getData().size() < 2); i++) settle();
            assertEquals(2, listed(list).getData().size());
        } finally {
            api.HeaderManager.getInstance().removeHeader(api.HeaderManager.AUTHORIZATION);
            program.stop();
        }
    }

    /** On a moment's page with three pictures, a tap on one opens the pictures at that one. */
    @Test
    public void aTappedPictureOpensAtItself() throws Exception {
        Program program = Program.start();
        try {
            program.signIn("Ann");
            String bob = program.backend.store().createUser("Bob", "bob@example.com");
            JSONObject post = post(program, program.backend.store().userByToken(bob).getString("id"), "Three views")
                    .fluentPut("images", "https://example.com/a.png,https://example.com/b.png,https://example.com/c.png");
            program.backend.store().list("moments", "posts").add(0, post);
            AppRouter.openMomentDetail(post.getLongValue("id"));
            Activity detail = program.follow(null);
            int[] thumbnails = {R.id.moments_item_multi_pirture_iv_one, R.id.moments_item_multi_pirture_iv_two};
            for (int i = 0; i < 200 && detail.findViewById(thumbnails[0]) == null; i++) settle();
            for (int index = 0; index < thumbnails.length; index++) {
                detail.findViewById(thumbnails[index]).performClick();
                Activity pictures = program.follow(detail);
                assertEquals(index, pictures.getIntent().getIntExtra("browser_position", -1));
            }
        } finally {
            program.stop();
        }
    }

    private static JSONObject post(Program program, String author, String text) {
        return new JSONObject(true).fluentPut("id", program.backend.store().nextId()).fluentPut("userId", author)
                .fluentPut("content", text).fluentPut("images", "").fluentPut("updateTime", System.currentTimeMillis())
                .fluentPut("likers", new JSONArray()).fluentPut("donateAmount", 0);
    }

    /** The list of the feed page (MomentsListFragment of that type) once its view is made. */
    private static BaseQuickAdapter<?, ?> feedAdapter(FragmentActivity host, int type) {
        for (Fragment tab : host.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof MomentsListFragment && page.getView() != null
                        && page.requireArguments().getInt("type") == type) {
                    return listed(page);
                }
            }
        }
        return null;
    }

    private static BaseQuickAdapter<?, ?> listed(Fragment page) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) page.requireView().findViewById(R.id.moments_list_rv)).getAdapter();
    }

    private static void settle() throws InterruptedException {
        // Frames (layout passes) come on the looper's clock, so it moves on with the wait.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        Thread.sleep(20);
    }
}
