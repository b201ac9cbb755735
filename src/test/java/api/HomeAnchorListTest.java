/*
 * Job 10 (issue 7): the home lists load the users the backend stand-in holds, of the asked gender
 * channel, twenty a page, and page on to the rest.
 */
package api;

import android.os.Looper;

import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.home.bean.RecommenListdBean;
import com.fenvanor.home.bean.RecommendBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.http.callback.RequestCallback2;
import start.StartProgram.Program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeAnchorListTest {

    @Test
    public void listsTheServersUsersAndPagesOn() throws Exception {
        Program program = Program.start();
        try {
            String token = program.signIn("Sam");
            program.backend.store().userByToken(token).put("gender", 1);
            HeaderManager.getInstance().addHeader(HeaderManager.AUTHORIZATION, token);
            Set<String> women = new HashSet<>();
            for (int i = 0; i < 25; i++) {
                String t = program.backend.store().createUser("Woman " + i, "w" + i + "@example.com");
                women.add(program.backend.store().userByToken(t).getString("id"));
            }

            List<RecommendBean> first = load("/user/anchor/list", 1, 0);
            List<RecommendBean> second = load("/user/anchor/list", 2, 0);
            assertEquals(20, first.size());
            assertEquals(5, second.size());
            Set<String> seen = new HashSet<>();
            for (RecommendBean bean : first) seen.add(bean.id);
            for (RecommendBean bean : second) seen.add(bean.id);
            assertEquals("both pages together are the server's women, once each", women, seen);
            assertTrue("a first chat is still open", first.get(0).isFirstChat);

            assertTrue("no other man is held", load("/user/anchor/list", 1, 1).isEmpty());
            assertFalse("newcomers are listed too", load("/user/anchor/newcomer", 1, 0).isEmpty());
        } finally {
            program.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static List<RecommendBean> load(String path, int page, int channel) throws InterruptedException {
        List<HttpData<RecommenListdBean>> answer = new ArrayList<>();
        AnchorApi.loadAnchorList(path, page, 20, false, channel, new RequestCallback2<Object>() {
            @Override
            public void onExtra(Object data, Object tag) {
                answer.add((HttpData<RecommenListdBean>) data);
            }

            @Override
            public void onFailure(int code, String message) {
                throw new AssertionError(path + " failed: " + code + " " + message);
            }
        });
        for (int i = 0; i < 200 && answer.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse("the list answered", answer.isEmpty());
        assertNotNull(answer.get(0).getData());
        return answer.get(0).getData().list;
    }
}
