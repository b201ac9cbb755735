/*
 * A signed-in user starts the program, lands on the main screen, and the bottom
 * navigation switches the pager to the Me tab, which shows that user's card from the backend, and
 * to the moments tab, whose tab strip switches its feeds.
 */
package com.qs.fenvanor.ui.main;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.fenvanor.websocket.config.IMSConnectStatus;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qs.fenvanor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import app.socket.netty.ImsWebSocketClient;
import start.StartProgram.Program;
import user.MatchRoleProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainScreenTest {
    private Program program;

    @Before
    public void start() throws Exception {
        program = Program.start();
    }

    @After
    public void stop() {
        auth.AuthStore.getInstance().removeToken("Authorization");
        program.stop();
    }

    /** The moments tab opens on the square, with a dot for an unread notice; its strip's Follow title turns to the follow feed. */
    @Test
    public void momentsTabStripSwitchesFeeds() throws Exception {
        program.signIn("Maya");
        program.backend.store().list(MatchRoleProvider.getUserInfo().id, "momentNotice").add(new JSONObject().fluentPut("userId", "1"));
        Activity main = program.launch();
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        navigation.setSelectedItemId(navigation.getMenu().getItem(3).getItemId());
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.vpContent)).getAdapter();
        View page = null;
        ViewPager2 feeds = null;
        for (int i = 0; i < 100 && feeds == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            page = tabs.getItem(3).getView();
            feeds = page == null ? null : page.findViewById(com.fenvanor.moments.R.id.chat_team_group_vp);
        }
        assertEquals(1, feeds.getCurrentItem());
        View dot = page.findViewById(com.fenvanor.moments.R.id.moments_message_dots_view);
        for (int i = 0; i < 100 && dot.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, dot.getVisibility());
        View follow = withText(page.findViewById(com.fenvanor.moments.R.id.chat_msg_magic_indicator), main.getString(R.string.detail_care));
        while (!follow.hasOnClickListeners()) follow = (View) follow.getParent();
        // Past the double-tap guard of the click listeners.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        follow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, feeds.getCurrentItem());
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shell: each bottom tab holds the page its route names (home, messages, quick match, moments, me). */
    @Test
    public void eachTabHoldsItsRoutedPage() throws Exception {
        program.signIn("Maya");
        Activity main = program.launch();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.vpContent)).getAdapter();
        String[] expected = {"HomeContainerFragment", "SessionHomeFragment2", "QuickMatchFragment", "MomentsTabFragment2", "MineInfoFragment"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], pages.getItem(i).getClass().getSimpleName());
        }
    }

    /** The start's version check hands the session cookie to the push socket, which connects. */
    @Test
    public void startConnectsThePushSocket() throws Exception {
        program.signIn("Maya");
        program.launch();
        for (int i = 0; i < 500 && ImsWebSocketClient.getInstance().getConnectStatus() != IMSConnectStatus.Connected; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(IMSConnectStatus.Connected, ImsWebSocketClient.getInstance().getConnectStatus());
    }

    /** The Me tab, reached through the bottom navigation, shows the user's own card. */
    @Test
    public void bottomNavigationOpensMeTabWithOwnCard() throws Exception {
        program.signIn("Maya");
        Activity main = program.launch();
        assertTrue("main screen shown: " + main, main instanceof MainActivity);

        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        navigation.setSelectedItemId(navigation.getMenu().getItem(4).getItemId());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ((ViewPager) main.findViewById(R.id.vpContent)).getCurrentItem());

        String id = "ID: " + MatchRoleProvider.getUserInfo().id;
        List<String> texts = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            texts = Program.texts(main);
            if (texts.contains("Maya") && texts.contains(id)) break;
            Thread.sleep(50);
        }
        assertTrue("Me tab shows the card: " + texts, texts.contains("Maya") && texts.contains(id));
    }
}
