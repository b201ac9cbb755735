/*
 * The call and match services other modules reach by route: with no call going
 * on the call service reports idle, a registered call-state listener hears a call start, and
 * the match service is not matching and gives the floating match plugin for a page.
 */
package com.fenvanor.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.fenvanor.common.router.services.ICallService;
import com.fenvanor.common.router.services.IMatchService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import app.route.AppRouter;
import call.CallStateListener;
import start.StartProgram;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CallServicesTest {
    private StartProgram.Program program;

    @Before
    public void setUp() throws Exception {
        program = StartProgram.Program.start();
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void callAndMatchServicesAnswerByRoute() {
        ICallService calls = AppRouter.getCallService();
        assertNotNull(calls);
        assertFalse(calls.isCalling());
        assertTrue(calls.checkIdle(false));

        List<Boolean> heard = new ArrayList<>();
        CallStateListener listener = new CallStateListener() {
            @Override
            public void onCallStateChanged(boolean isCallOn) {
                heard.add(isCallOn);
            }
        };
        calls.registerCallStateListener(listener, true);
        calls.notifyCallStateChanged(true);
        calls.registerCallStateListener(listener, false);
        calls.notifyCallStateChanged(false);
        assertEquals(List.of(true), heard);

        IMatchService match = AppRouter.getMatchService();
        assertNotNull(match);
        assertFalse(match.isMatching());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertNotNull(match.createMatchPlugin(page));
        assertNotNull(calls.createCallPlugin(page));
    }
}
