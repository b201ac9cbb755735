/*
 * Posting and topics from the moments tab as the program joins it. Posting: the square's release
 * button opens the post screen, where a text and a picture from the picture dialog are posted;
 * the picture is uploaded, and the square, pulled again, shows the new moment first. Topics: the
 * all-topics page lists the topics of the backend's moments, and a topic opens its page, which
 * lists that topic's moments only.
 */
package com.fenvanor.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.bean.MomentsListEntity;
import com.fenvanor.common.dialog.MomentsPictureSelectDf;
import com.fenvanor.moments.act.MomentsAllTopicActivity;
import com.fenvanor.moments.act.MomentsTopicDetailActivity;
import com.fenvanor.moments.entity.MomentTopicEntity;
import com.fenvanor.moments.release.MomentsReleaseActivity;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import permission.PermissionUtils;
import server.Store;
import start.StartProgram.Program;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MomentsPostAndTopicsTest {

    @Test
    public void aPostedMomentWithAPictureShowsInTheSquare() throws Exception {
        // Each test starts its own program and, in finally, removes the token and stops it, so a
        // failed assertion still tears down.
        Program program = Program.start();
        try {
            program.signIn("Ann");
            // Picture permissions are granted on the shadow application up front so the picture
            // flow already has them.
            shadowOf(program.app).grantPermissions(PermissionUtils.getPicturePermissions());
            // program.host puts the tab fragment in a host activity; square() then finds the
            // square page among the tab's child fragments.
            FragmentActivity tab = (FragmentActivity) program.host(new MomentsTabFragment2());
            // isLoaded is awaited so the release button is tapped only after the square's first
            // load.
            await(() -> square(tab) != null && square(tab).isLoaded());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the tap guard
            square(tab).requireView().findViewById(R.id.moments_list_release_tv).performClick();
            // follow(null) takes the next started activity; the assertion message shows it if it
            // is not the post screen.
            Activity release = program.follow(null);
            assertTrue("the post screen opens", release instanceof MomentsReleaseActivity);

            ((EditText) release.findViewById(R.id.moments_release_content_et)).setText("Beach day");
            RecyclerView pictures = release.findViewById(R.id.moments_release_pic_rv);
            // The picture grid fills after layout; its first child opens the picture dialog, and
            // the idle lets that dialog attach before it is looked up by its tag.
            await(() -> pictures.getChildCount() > 0);
            pictures.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // A small temp file whose name starts with "beach" serves as the picked picture; that
            // name is what the last assertion looks for in the posted images.
            File png = File.createTempFile("beach", ".png");
            png.deleteOnExit();
            Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            // The media is handed to the dialog through its onActivityResult with a
            // PictureSelector result intent, as the picker would return it.
            LocalMedia media = LocalMedia.generateLocalMedia(png.getPath(), "image/png");
            media.setWidth(1);
            media.setHeight(1);
            ((MomentsPictureSelectDf) ((FragmentActivity) release).getSupportFragmentManager().findFragmentByTag("MomentsPictureSelectDf"))
                    .onActivityResult(188, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
            // Moves the clock a second on, as before the release tap, so the submit click is not
            // dropped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            release.findViewById(R.id.moments_release_submit_btn).performClick();
            // The screen finishing marks the end of the post; only then is the square refreshed.
            await(release::isFinishing);

            square(tab).refresh(); // what pulling the list down does
            // Waits for data, then reads row 0, which must carry the typed text and an image entry
            // holding the temp file's name.
            await(() -> !adapter(square(tab)).getData().isEmpty());
            MomentsListEntity.ListEntity first = (MomentsListEntity.ListEntity) adapter(square(tab)).getData().get(0);
            assertEquals("Beach day", first.getContent());
            assertTrue(first.getImages(), first.getImages().contains("beach"));
        } finally {
            auth.AuthStore.getInstance().removeToken("Authorization");
            program.stop();
        }
    }

    @Test
    public void theTopicsPageOpensATopicsMoments() throws Exception {
        Program program = Program.start();
        try {
            Store store = program.backend.store();
            String ann = store.userByToken(program.signIn("Ann")).getString("id");
            // Posts go straight into the backend's moments list before the tab is hosted, so its
            // first load sees them; each add at index 0 puts the post ahead of earlier ones.
            List<JSONObject> posts = store.list("moments", "posts");
            for (String text : new String[]{"Lisbon by tram", "Plain lunch", "Night train to Porto"}) {
                JSONObject post = new JSONObject(true).fluentPut("id", store.nextId()).fluentPut("userId", ann)
                        .fluentPut("content", text).fluentPut("images", "").fluentPut("updateTime", System.currentTimeMillis())
                        .fluentPut("likers", new JSONArray()).fluentPut("donateAmount", 0);
                // Two of the three get tag 7 "Travel"; "Plain lunch" gets none, so the topic's
                // count should be 2.
                if (!text.startsWith("Plain")) post.put("tag", new JSONObject(true).fluentPut("id", 7).fluentPut("name", "Travel").fluentPut("image", ""));
                posts.add(0, post);
            }

            // The app's own post that leads to the topics: its pictures open the all-topics page.
            posts.add(0, new JSONObject(true).fluentPut("id", store.nextId()).fluentPut("userId", ann)
                    .fluentPut("content", "Our topics").fluentPut("images", "a.png,b.png").fluentPut("updateTime", System.currentTimeMillis())
                    .fluentPut("likers", new JSONArray()).fluentPut("donateAmount", 0)
                    .fluentPut("official", new JSONObject().fluentPut("url", "OFFICIAL_MOMENTS_TOPIC_DETAIL")));

            FragmentActivity tab = (FragmentActivity) program.host(new MomentsTabFragment2());
            // Four rows: the official post added last is row 0, then Night train to Porto, Plain
            // lunch, Lisbon by tram.
            await(() -> square(tab) != null && adapter(square(tab)).getData().size() == 4);
            // Row 0 is the official post; its first picture is clicked once its picture grid has
            // children.
            RecyclerView pictures = adapter(square(tab)).getRecyclerView().findViewHolderForAdapterPosition(0)
                    .itemView.findViewById(R.id.moments_item_list_picture_rv);
            await(() -> pictures.getChildCount() > 0);
            pictures.getChildAt(0).findViewById(R.id.moments_item_multi_pirture_iv_one).performClick();
            // follow(tab) takes the activity started from the tab's host.
            Activity topics = program.follow(tab);
            assertTrue("the topics page opens", topics instanceof MomentsAllTopicActivity);
            RecyclerView rows = topics.findViewById(R.id.all_topic_rv);
            BaseQuickAdapter<?, ?> listed = (BaseQuickAdapter<?, ?>) rows.getAdapter();
            // One topic, since both tagged posts share tag 7, with a total count of 2.
            await(() -> listed.getData().size() == 1 && rows.findViewHolderForAdapterPosition(0) != null);
            MomentTopicEntity.ListBean topic = (MomentTopicEntity.ListBean) listed.getData().get(0);
            assertEquals("Travel", topic.getName());
            assertEquals(2, topic.getTotalCount());

            rows.findViewHolderForAdapterPosition(0).itemView.performClick();
            Activity page = program.follow(topics);
            assertTrue("the topic's page opens", page instanceof MomentsTopicDetailActivity);
            // The topic page's list fragment is found by its container id, not by a tag.
            Fragment list = ((FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.moments_list_fl);
            await(() -> list.getView() != null && adapter(list).getData().size() == 2);
            List<String> shown = new ArrayList<>();
            for (Object row : adapter(list).getData()) shown.add(((MomentsListEntity.ListEntity) row).getContent());
            // Only the two tagged posts, newest first: Night train to Porto was added after Lisbon
            // by tram, and Plain lunch is left out.
            assertEquals(List.of("Night train to Porto", "Lisbon by tram"), shown);
        } finally {
            auth.AuthStore.getInstance().removeToken("Authorization");
            program.stop();
        }
    }

    /** The square page of the hosted moments tab, once its view is made. */
    private static MomentsListFragment square(FragmentActivity host) {
        // Looks through the child fragments of the host's first fragment, the hosted tab; a page
        // counts only once its view exists and its type argument is TYPE_SQUARE, else null, which
        // callers check first.
        for (Fragment page : host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (page instanceof MomentsListFragment && page.getView() != null
                    && page.requireArguments().getInt("type") == MomentsListFragment.TYPE_SQUARE) return (MomentsListFragment) page;
        }
        return null;
    }

    private static BaseQuickAdapter<?, ?> adapter(Fragment page) {
        // requireView throws if the page has no view, so this is called only on pages already
        // found with one.
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) page.requireView().findViewById(R.id.moments_list_rv)).getAdapter();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            // idleFor moves the paused clock 20 ms each round, so delayed posts run too; 300
            // rounds give about six seconds of sleeps before the final assert fails.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
