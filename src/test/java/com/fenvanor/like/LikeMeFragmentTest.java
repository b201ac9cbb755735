/*
 * The older likes list (LikeMeFragment): it lists the user's fans from the backend under a
 * header with their count, and the like-back button of a fan follows them back, which turns the
 * row to mutual.
 */
package com.fenvanor.like;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.chat.R;
import com.fenvanor.like.bean.LikeMeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import server.Store;
import start.StartProgram.Program;

/**
 * Puts one fan into the signed-in user's list in the store, hosts LikeMeFragment and waits for
 * that fan's row to load. The list is then measured and laid out by hand so the row gets a view
 * holder, its button is tapped, and the test waits for the row's status to go from 2 to 3 and
 * checks the store for the new follow. The Authorization header set at the start is removed in
 * finally.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LikeMeFragmentTest {

    @Test
    public void listsFansAndLikesOneBack() throws Exception {
        Program program = Program.start();
        try {
            String token = program.signIn("Lia");
            api.HeaderManager.getInstance().addHeader(api.HeaderManager.AUTHORIZATION, token);
            Store store = program.backend.store();
            String me = store.userByToken(token).getString("id");
            String bob = store.userByToken(store.createUser("Bob", "bob@example.com")).getString("id");
            // Bob is added straight into Lia's fans list in the store.
            store.list(me, "fans").add(new JSONObject().fluentPut("id", bob));

            Activity host = program.host(new LikeMeFragment());
            RecyclerView list = host.findViewById(R.id.chat_like_me_fragment_rv);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            for (int i = 0; i < 200 && adapter.getData().isEmpty(); i++) settle();
            LikeMeBean.ListEntity row = (LikeMeBean.ListEntity) adapter.getData().get(0);
            assertEquals("Bob", row.getFollowed().getNickname());
            // Status 2 is a fan not yet followed back; 3 below marks the pair as mutual.
            assertEquals(2, row.getTabStatus());
            TextView count = host.findViewById(R.id.layout_like_me_header_tv);
            // The header text must equal the app's count string formatted with 1.
            assertEquals(host.getString(R.string.chat_me_like_numb, 1), count.getText().toString());

            // Measuring and laying out at 480 by 800 creates the view holders; without it the
            // lookup below finds no holder.
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            // The header count is the adapter position of the first data row, because header views
            // come before the data.
            list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView
                    .findViewById(R.id.chat_me_like_item_chat_iv).performClick();
            // Waits on the same row object read before the tap, so the new status has to be set on
            // that object.
            for (int i = 0; i < 200 && row.getTabStatus() != 3; i++) settle();
            assertEquals("mutual now", 3, row.getTabStatus());
            // The follow must also be stored on the backend side, in Lia's follow list.
            assertTrue(store.list(me, "follow").stream().anyMatch(f -> bob.equals(f.getString("id"))));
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
