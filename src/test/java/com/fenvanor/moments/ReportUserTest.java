/*
 * Report a user: Ann opens the report screen for Bob by its route, ticks a reason from the
 * backend's list, writes a line, adds two pictures (the picker's answer handed to the picture
 * dialog) and submits; the pictures are uploaded and the backend stand-in holds the report with
 * Bob's id and both addresses.
 */
package com.fenvanor.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.fenvanor.common.dialog.MomentsPictureSelectDf;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import permission.PermissionUtils;
import start.StartProgram.Program;

/**
 * The looper is paused, so each step that waits on the screen or the backend goes through settle.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReportUserTest {

    @Test
    public void aUserReportsAnother() throws Exception {
        Program program = Program.start();
        try {
            // signIn returns Ann's token; her id is looked up so it can be matched to the report's
            // userId.
            String ann = program.backend.store().userByToken(program.signIn("Ann")).getString("id");
            String bob = program.backend.store().userByToken(program.backend.store().createUser("Bob", "bob@example.com")).getString("id");
            // Picture permissions are granted up front so the picture cell does not stop at a
            // permission request.
            shadowOf(program.app).grantPermissions(PermissionUtils.getPicturePermissions());

            ARouter.getInstance().build("/moments/ReportUserActivity").withString("userId", bob).navigation();
            Activity screen = program.follow(null);
            RecyclerView types = screen.findViewById(R.id.moments_report_type_rv);
            RecyclerView pictures = screen.findViewById(R.id.moments_report_pic_rv);
            // Waits until at least two reason rows are laid out; row 1, the second reason, is what
            // the report must carry as typeId 2.
            for (int i = 0; i < 200 && types.getChildCount() < 2; i++) settle();
            types.getChildAt(1).performClick();
            ((EditText) screen.findViewById(R.id.moments_report_content_et)).setText("Asks for money");

            // The first cell of the picture grid opens the picture dialog; settle commits that
            // fragment so the tag lookup finds it.
            pictures.getChildAt(0).performClick();
            settle();
            MomentsPictureSelectDf dialog = (MomentsPictureSelectDf) ((FragmentActivity) screen)
                    .getSupportFragmentManager().findFragmentByTag("MomentsPictureSelectDf");
            ArrayList<LocalMedia> picked = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                // The files are named with a proof prefix, which the uploaded addresses are
                // checked for at the end.
                File png = File.createTempFile("proof", ".png");
                png.deleteOnExit();
                Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
                LocalMedia media = LocalMedia.generateLocalMedia(png.getPath(), "image/png");
                media.setWidth(1);
                media.setHeight(1);
                picked.add(media);
            }
            // The picker is never started; its answer is built with putIntentResult and handed
            // straight to the dialog's onActivityResult.
            dialog.onActivityResult(188, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
            settle();

            // The submit button ignores taps in the first half second of the clock (SafeClickListener).
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            // The click comes after the one-second advance above, so the submit guard lets it
            // through.
            screen.findViewById(R.id.moments_report_submit_btn).performClick();
            List<JSONObject> reports = program.backend.store().list("report", "user");
            // The loop keeps reading the same list object, waiting up to 300 rounds both for the
            // stored report and for the screen to finish.
            for (int i = 0; i < 300 && (reports.isEmpty() || !screen.isFinishing()); i++) settle();
            assertEquals(1, reports.size());
            JSONObject report = reports.get(0);
            assertEquals(ann, report.getString("userId"));
            assertEquals(bob, report.getString("toUserId"));
            assertEquals(2, report.getIntValue("typeId"));
            assertEquals("Asks for money", report.getString("content"));
            // The backend holds the picture addresses as one comma-separated string, so two
            // uploads split into two parts.
            String[] images = report.getString("images").split(",");
            assertEquals(report.getString("images"), 2, images.length);
            for (String image : images) assertTrue(image, image.contains("proof"));
            assertTrue("the screen closes", screen.isFinishing());
        } finally {
            auth.AuthStore.getInstance().removeToken("Authorization");
            program.stop();
        }
    }

    /**
     * Moves the looper clock 20 ms and sleeps 20 ms of real time, so background work such as
     * uploads and HTTP answers can finish too.
     */
    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        Thread.sleep(20);
    }
}
