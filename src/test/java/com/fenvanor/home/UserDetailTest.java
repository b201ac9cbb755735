/*
 * A user's page: routed with another user's id, UserDetailInfoActivity shows that user
 * of the backend stand-in by name and id, and keeps the video call locked (intimacy 0 is below
 * the unlockCall threshold, so a tap only names the threshold); once the two have exchanged
 * thirty messages (a point each), the page shows the call unlocked.
 */
package com.fenvanor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.home.ui.activity.UserDetailInfoActivity;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.standin.ImStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import start.StartProgram.Program;
import user.MatchRoleProvider;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserDetailTest {

    @Test
    public void showsTheBackendUserAndKeepsTheCallLocked() throws Exception {
        Program program = Program.start();
        try {
            FenvanorUserInfo me = signInSam(program, null);
            String other = program.backend.store().createUser("Alice", "alice@example.com");
            String aliceId = program.backend.store().userByToken(other).getString("id");

            ARouter.getInstance().build("/home/UserDetailActivity").withString("Detail_userId", aliceId).navigation();
            Activity shown = program.follow(null);
            assertTrue("the user page opens", shown instanceof UserDetailInfoActivity);
            TextView name = shown.findViewById(R.id.detail_name_view);
            for (int i = 0; i < 200 && !"Alice".contentEquals(name.getText()); i++) settle();
            assertEquals("Alice", name.getText().toString());
            assertEquals("ID:" + aliceId, ((TextView) shown.findViewById(R.id.detail_id_view)).getText().toString());

            // Locked from the start (videoCallState 0); once the intimacy answer is in, a tap names the threshold.
            for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
                shown.findViewById(R.id.detail_other_video).performClick();
                settle();
            }
            assertNotNull("a locked call only says what unlocks it", ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowToast.getTextOfLatestToast().contains("30"));

            // Thirty messages between the two, either way, bring the intimacy to the threshold.
            for (int i = 0; i < 30; i++) {
                ImStore.getInstance().sendMessageAs(i % 2 == 0 ? me.id : aliceId,
                        MessageBuilder.createTextMessage(i % 2 == 0 ? aliceId : me.id, SessionTypeEnum.P2P, "Hi " + i));
            }
            ARouter.getInstance().build("/home/UserDetailActivity").withString("Detail_userId", aliceId).navigation();
            Activity again = program.follow(null);
            ImageView video = again.findViewById(R.id.detail_other_video);
            for (int i = 0; i < 200 && shadowOf(video.getDrawable()).getCreatedFromResId() != R.drawable.home_icon_video; i++) settle();
            assertEquals("the call unlocks", R.drawable.home_icon_video, shadowOf(video.getDrawable()).getCreatedFromResId());
        } finally {
            MatchRoleProvider.saveUserInfo(null); // signs Sam out for the tests after this one
            api.HeaderManager.getInstance().removeHeader(api.HeaderManager.AUTHORIZATION);
            program.stop();
        }
    }

    /** Another user's page shows that user's avatar while it is under review, not the viewer's own. */
    @Test
    public void showsTheOtherUsersAvatarWhileUnderReview() throws Exception {
        Program program = Program.start();
        try {
            signInSam(program, program.backend.baseUrl() + "/files/sam.png");
            com.alibaba.fastjson.JSONObject alice = program.backend.store().userByToken(program.backend.store().createUser("Alice", "alice@example.com"));
            alice.put("avatar", program.backend.baseUrl() + "/files/alice.png");
            alice.put("avatarVerifying", true);

            ARouter.getInstance().build("/home/UserDetailActivity").withString("Detail_userId", alice.getString("id")).navigation();
            Activity shown = program.follow(null);
            TextView name = shown.findViewById(R.id.detail_name_view);
            for (int i = 0; i < 200 && !"Alice".contentEquals(name.getText()); i++) settle();
            assertEquals("Alice", name.getText().toString());
            // The picture the header asks the image loader for.
            String loading = String.valueOf(new DrawableImageViewTarget(shown.findViewById(R.id.avator_img_view)).getRequest());
            assertTrue(loading, loading.contains("/files/alice.png"));
        } finally {
            MatchRoleProvider.saveUserInfo(null);
            api.HeaderManager.getInstance().removeHeader(api.HeaderManager.AUTHORIZATION);
            program.stop();
        }
    }

    /** Signs Sam in on the backend and stores him as the phone's user, with the given avatar. */
    private static FenvanorUserInfo signInSam(Program program, String avatar) throws Exception {
        String token = program.signIn("Sam");
        FenvanorUserInfo me = new FenvanorUserInfo();
        me.id = program.backend.store().userByToken(token).getString("id");
        me.nickname = "Sam";
        me.avatar = avatar;
        me.token = token;
        MatchRoleProvider.saveUserInfo(me);
        api.HeaderManager.getInstance().addHeader(api.HeaderManager.AUTHORIZATION, token);
        return me;
    }

    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
