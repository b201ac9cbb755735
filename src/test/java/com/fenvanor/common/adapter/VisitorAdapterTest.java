/*
 * The older visitors list adapter (VisitorAdapter): for a user without VIP the backend
 * answers the visitors anonymous, and the adapter draws such a visitor's name blurred, with the
 * eye icon in place of the message icon.
 */
package com.fenvanor.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.MaskFilterSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.fenvanor.common.bean.VisitorBean;
import com.fenvanor.config.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import server.Store;
import start.StartProgram.Program;

/**
 * The test has no teardown method; the finally block at its end stops the program even when an
 * assertion fails.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VisitorAdapterTest {

    @Test
    public void blursAnAnonymousVisitor() throws Exception {
        Program program = Program.start();
        try {
            Store store = program.backend.store();
            String token = store.createUser("Lia", "lia@example.com");
            String bob = store.createUser("Bob", "bob@example.com");
            OkHttpClient http = new OkHttpClient();
            String lia = store.userByToken(token).getString("id");
            // Bob's token opens Lia's card, and that view is the visit the backend records for
            // her. The response body is not needed, so it is closed at once.
            http.newCall(new Request.Builder().url(program.backend.baseUrl() + "/user/user/card?userId=" + lia).header("Authorization", bob).build()).execute().close();
            VisitorBean visitors;
            // Lia's own token fetches her visitor list. Its data object is mapped onto
            // VisitorBean, just as the app would receive it.
            try (Response answer = http.newCall(new Request.Builder().url(program.backend.baseUrl() + "/user/visitor/list").header("Authorization", token).build()).execute()) {
                visitors = JSON.parseObject(answer.body().string()).getJSONObject("data").toJavaObject(VisitorBean.class);
            }

            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            RecyclerView list = new RecyclerView(host);
            list.setLayoutManager(new LinearLayoutManager(host));
            VisitorAdapter adapter = new VisitorAdapter();
            list.setAdapter(adapter);
            host.setContentView(list);
            adapter.setList(visitors.getList());
            // The list is measured and laid out at 480×800 so that its rows are created and bound;
            // otherwise findViewHolderForAdapterPosition would find nothing.
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            shadowOf(Looper.getMainLooper()).idle();

            // Bob is the only visitor, so he is row 0.
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            TextView name = row.findViewById(R.id.chat_item_visitor_name_tv);
            assertEquals("Bob", name.getText().toString());
            // The span range 0 to 3 covers the three letters of "Bob". Exactly one MaskFilterSpan
            // there is the sign that the name is drawn blurred while its text stays intact.
            assertEquals(1, ((Spanned) name.getText()).getSpans(0, 3, MaskFilterSpan.class).length);
            assertEquals(View.VISIBLE, row.findViewById(R.id.chat_item_visitor_eye).getVisibility());
            // A check for "not VISIBLE" accepts both GONE and INVISIBLE.
            assertTrue(row.findViewById(R.id.chat_item_visitor_msg).getVisibility() != View.VISIBLE);
        } finally {
            program.stop();
        }
    }
}
