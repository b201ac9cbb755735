/*
 * The Me tab's settings pages against the backend stand-in: the block list shows a blocked user
 * and unblocks them, feedback is sent with an uploaded picture, and the records list pages.
 */
package com.fenvanor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.dialog.MomentsPictureSelectDf;
import com.fenvanor.mine.activity.BillingListActivity;
import com.fenvanor.mine.activity.BlackListActivity;
import com.fenvanor.mine.activity.FeedbackActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import start.StartProgram;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MineSettingsTest {
    private StartProgram.Program program;
    private String me;

    @Before
    public void start() throws Exception {
        program = StartProgram.Program.start();
        me = program.backend.store().userByToken(program.signIn("Ann")).getString("id");
    }

    @After
    public void stop() {
        auth.AuthStore.getInstance().removeToken("Authorization");
        program.stop();
    }

    @Test
    public void blockedUserIsListedAndUnblocked() throws Exception {
        String bob = program.backend.store().userByToken(program.backend.store().createUser("Bob", "bob@example.com")).getString("id");
        BlackListActivity first = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        service.RegionService.setBlacklist(first, bob, 1, new app.http.callback.RequestCallback2<Object>() {});
        List<JSONObject> black = program.backend.store().list(me, "black");
        waitFor(() -> !black.isEmpty());

        BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.refresh_view);
        waitFor(() -> StartProgram.Program.texts(screen).contains("Bob"));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mSbRemove).performClick();
        waitFor(black::isEmpty);
        waitFor(() -> !StartProgram.Program.texts(screen).contains("Bob"));
    }

    @Test
    public void feedbackIsSentWithAPicture() throws Exception {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.mRecyclerView);
        BaseQuickAdapter<?, ?> pictures = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        pictures.getOnItemClickListener().onItemClick(pictures, grid, 0);
        idle();
        MomentsPictureSelectDf picker = (MomentsPictureSelectDf) screen.getSupportFragmentManager().findFragmentByTag("MomentsPictureSelectDf");
        File picture = File.createTempFile("shot", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        Field listener = MomentsPictureSelectDf.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((MomentsPictureSelectDf.PictureSelectListener) listener.get(picker)).onPathResult(Collections.singletonList(picture.getPath()));
        waitFor(() -> pictures.getData().size() == 2);

        ((EditText) screen.findViewById(R.id.mEtRemake)).setText("The call dropped");
        screen.findViewById(R.id.mSbSubmit).performClick();
        List<JSONObject> sent = program.backend.store().list(me, "feedback");
        waitFor(() -> !sent.isEmpty());
        assertEquals("The call dropped", sent.get(0).getString("remark"));
        assertTrue(sent.get(0).getString("images").startsWith("http"));
        waitFor(screen::isFinishing);
    }

    @Test
    public void recordsComePageByPage() throws Exception {
        List<JSONObject> billing = program.backend.store().list(me, "billing");
        for (int i = 0; i < 25; i++) billing.add(new JSONObject().fluentPut("id", "b" + i).fluentPut("type", "gift").fluentPut("integral", -i));
        Intent intent = new Intent(program.app, BillingListActivity.class).putExtra("mine_type", 0);
        BillingListActivity screen = Robolectric.buildActivity(BillingListActivity.class, intent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.refresh_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        waitFor(() -> adapter.getData().size() == 20);
        adapter.getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> adapter.getData().size() == 25);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) idle();
        assertTrue(done.getAsBoolean());
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
