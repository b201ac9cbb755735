/*
 * Search people: a signed-in user opens the search screen for people from the home tab's
 * search icon, types a part of another backend user's nickname and presses the search key; the
 * list shows that user and no one who doesn't match.
 */
package com.fenvanor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.chat.search.SearchActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import start.StartProgram;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchTest {
    private StartProgram.Program program;
    private ActivityController<SearchActivity> controller;

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
        // The token store outlives a test (it keeps the first application's context): sign out.
        auth.AuthStore.getInstance().removeToken("Authorization");
        if (program != null) program.stop();
    }

    @Test
    public void searchingANameListsThatUser() throws Exception {
        program = StartProgram.Program.start();
        program.signIn("Ann");
        program.backend.store().createUser("Zelda Quill", "zelda@example.com");
        program.backend.store().createUser("Bob", "bob@example.com");

        // The home tab's search icon opens the search for people.
        android.app.Activity home = program.host(new com.fenvanor.home.ui.fragment.WinnowTabFragment());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // past the double-tap guard
        home.findViewById(com.fenvanor.home.R.id.mIvSearch).performClick();
        Intent intent = shadowOf(program.app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        SearchActivity search = controller.get();
        for (int i = 0; i < 20; i++) idle();

        EditText box = search.findViewById(R.id.mEtSearch);
        box.setText("zelda");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.mRecyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // the answer comes from the backend on another thread: wait for it, 10 s at most
        for (int i = 0; i < 500 && adapter.getData().isEmpty(); i++) idle();
        idle();

        list.measure(0, 0);
        list.layout(0, 0, 540, 960);
        List<String> texts = StartProgram.Program.texts(search);
        assertTrue("the found user is listed: " + texts, texts.contains("Zelda Quill"));
        assertFalse("a user who doesn't match is not: " + texts, texts.contains("Bob"));
        assertEquals("one row of data (the list's end footer aside)", 1, adapter.getData().size());
    }

    private void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
