/*
 * Say hi to several users at once (HomeSayHiDf, which nothing in the first commit opens):
 * the user unticks one of the offered users and sends; only the users still ticked are greeted on
 * the backend, and the last ticked user can't be unticked. A first chat that the request says is
 * free still costs a non-VIP coins, so one with none is refused.
 */
package com.fenvanor.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.fenvanor.common.bean.SayHiBean;
import com.fenvanor.config.R;
import com.fenvanor.home.OlderHomeFeedsTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import json.GsonHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import start.StartProgram.Program;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeSayHiDfTest {

    @Test
    public void greetsTheTickedUsersOnly() throws Exception {
        Program program = Program.start();
        try {
            JSONObject me = OlderHomeFeedsTest.signIn(program, "Sam");
            List<SayHiBean> offered = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            for (String name : new String[]{"Ann", "Bea"}) {
                JSONObject user = program.backend.store().userByToken(program.backend.store().createUser(name, name + "@example.com"));
                ids.add(user.getString("id"));
                offered.add(GsonHolder.getGson().fromJson("{\"id\":\"" + user.getString("id") + "\",\"nickname\":\"" + name + "\",\"select\":true}", SayHiBean.class));
            }
            FragmentActivity host = (FragmentActivity) program.host(new Fragment());
            HomeSayHiDf dialog = HomeSayHiDf.newInstance(offered);
            dialog.show(host.getSupportFragmentManager(), "sayHi");
            for (int i = 0; i < 100 && dialog.getView() == null; i++) OlderHomeFeedsTest.settle();
            OlderHomeFeedsTest.settle();

            RecyclerView grid = dialog.requireView().findViewById(R.id.recycleView);
            grid.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertFalse(offered.get(0).isSelect());
            grid.findViewHolderForAdapterPosition(1).itemView.performClick();
            assertTrue("the last ticked user stays ticked", offered.get(1).isSelect());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            View send = dialog.requireView().findViewById(R.id.iv_btn);
            send.performClick();
            List<JSONObject> greeted = program.backend.store().list(me.getString("id"), "greet");
            for (int i = 0; i < 200 && greeted.isEmpty(); i++) OlderHomeFeedsTest.settle();
            OlderHomeFeedsTest.settle();
            assertEquals(1, greeted.size());
            assertEquals(ids.get(1), greeted.get(0).getString("id"));

            // A first chat costs a non-VIP coins whatever the request says: with none, it is refused.
            int[] needCoin = {0};
            chat.FirstChatService.sendFirstChat(ids.get(0), 0, false, new chat.FirstChatCallback() {
                @Override
                public void onSuccess(String userId, int type) {
                    needCoin[0] = -1;
                }

                @Override
                public void onFail(String myCoinNum, int needed) {
                    needCoin[0] = needed;
                }
            });
            for (int i = 0; i < 200 && needCoin[0] == 0; i++) OlderHomeFeedsTest.settle();
            assertEquals(20, needCoin[0]);
            assertEquals(1, greeted.size());
        } finally {
            OlderHomeFeedsTest.done(program);
        }
    }
}
