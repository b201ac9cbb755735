/*
 * Issue 7: a signed-in user starts the program, lands on the main screen, and the bottom
 * navigation switches the pager to the Me tab, which shows that user's card from the backend.
 */
package com.qs.fenvanor.ui.main;

import android.app.Activity;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qs.fenvanor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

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

    /** Job 49: the Me tab, reached through the bottom navigation, shows the user's own card. */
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
