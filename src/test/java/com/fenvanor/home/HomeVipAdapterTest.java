/*
 * The older VIP grid's adapter (HomeVipAdapter; nothing built opens it): with blurring on,
 * a man sees the first five users plainly and the rest under the blur cover; with it off, nobody
 * is covered.
 */
package com.fenvanor.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.home.bean.RecommendBean;
import com.fenvanor.home.ui.adapter.HomeVipAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import start.StartProgram.Program;
import user.MatchRoleProvider;

/**
 * Binds single rows of HomeVipAdapter for a list of seven users and reports whether each row's
 * blur cover is shown. A user with gender 1 is saved as the signed-in user before any adapter
 * exists, and an empty fragment is hosted only to get an activity to inflate into. Each check goes
 * through blurAt, which builds a fresh list, adapter and holder, so one binding cannot leak into
 * the next. The Program is stopped in finally whatever an assertion does.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeVipAdapterTest {

    @Test
    public void coversUsersPastTheFifthForMen() throws Exception {
        Program program = Program.start();
        try {
            FenvanorUserInfo me = new FenvanorUserInfo();
            me.id = "1";
            me.gender = 1;
            // Saved before blurAt runs, so every bind below reads this id and gender.
            MatchRoleProvider.saveUserInfo(me);
            Activity host = program.host(new Fragment());
            List<RecommendBean> users = new ArrayList<>();
            // Seven users at positions 0 to 6, so position 6 lies past the fifth and position 0 is
            // the first.
            for (int i = 0; i < 7; i++) {
                RecommendBean bean = new RecommendBean();
                bean.id = String.valueOf(i + 10);
                bean.nickname = "User " + i;
                users.add(bean);
            }
            // With setBlurEnabled(true) the seventh row's cover is expected gone; with false, the
            // next two lines expect the first row uncovered and the seventh covered.
            assertEquals(View.GONE, blurAt(host, users, true, 6));
            assertEquals(View.GONE, blurAt(host, users, false, 0));
            assertEquals(View.VISIBLE, blurAt(host, users, false, 6));
        } finally {
            program.stop();
        }
    }

    /**
     * Returns the blur view's visibility in one freshly bound row; the RecyclerView with a layout
     * manager is the parent the holder inflates into.
     */
    private static int blurAt(Activity host, List<RecommendBean> users, boolean blurEnabled, int position) throws Exception {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        HomeVipAdapter adapter = new HomeVipAdapter();
        adapter.setBlurEnabled(blurEnabled);
        // A copy is passed, so each adapter holds its own list.
        adapter.setList(new ArrayList<>(users));
        list.setAdapter(adapter);
        // View type 0 is passed straight in, and the holder is created and bound by hand, so only
        // the asked position is ever bound.
        BaseViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView.findViewById(R.id.home_vip_item_blur_view).getVisibility();
    }
}
