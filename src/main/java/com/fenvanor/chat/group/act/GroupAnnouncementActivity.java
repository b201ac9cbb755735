/*
 * Lets the user edit either a group announcement or a group intro, chosen by the "type" extra, and
 * starts binding.b with the current text taken from the intent. When binding.d is clicked, the
 * trimmed text and the group id are posted to one of two endpoints. A saved announcement is
 * wrapped in an AnnouncementEventBean and passed to org.greenrobot.eventbus.EventBus.getDefault().post before the screen closes. A saved
 * intro passes the edit_under_review string to ToastUtils.show and then closes.
 */
package com.fenvanor.chat.group.act;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.fenvanor.chat.R;
import com.fenvanor.chat.databinding.ChatActivityGroupAnnouncementBinding;
import com.fenvanor.chat.group.bean.AnnouncementEventBean;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.ui.click.SafeClickListener;

import app.http.callback.RequestCallback2;

import java.util.HashMap;
import java.util.Map;

import request.HttpRequestBuilder;

import http.HttpClient;

/**
 * 群公告
 */
public class GroupAnnouncementActivity extends AppActivity {
    /**
     * Read from the "server_group_id" extra and sent as "groupId" in both save requests.
     */
    private String groupId;
    private String announcement;
    private String intro;
    /**
     * 0 selects announcement mode and 1 selects intro mode; with any other value the fields stay
     * empty and a click sends nothing.
     */
    private int type;
    private ChatActivityGroupAnnouncementBinding binding;

    @Override
    protected int getLayoutId() {
        return R.layout.chat_activity_group_announcement;
    }

    @Override
    public void initView() {
        super.initView();
        // initData and initListener both use binding, so they depend on this assignment having run
        // first.
        binding = ChatActivityGroupAnnouncementBinding.bind(findViewById(R.id.group_announcement_root_cl));
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        groupId = intent.getStringExtra("server_group_id");
        announcement = intent.getStringExtra("announcement");
        intro = intent.getStringExtra("intro");
        // A missing "type" extra gives 0, so the screen falls back to announcement mode.
        type = intent.getIntExtra("type", 0);
        if (type == 0) {
            if (!TextUtils.isEmpty(announcement)) {
                binding.b.setText(announcement);
                binding.b.setSelection(announcement.length());
            }
        } else if (type == 1) {
            // Only intro mode passes the chat_team_intermediary string to binding.e.setTitle.
            binding.e.setTitle(getString(R.string.chat_team_intermediary));
            if (!TextUtils.isEmpty(intro)) {
                binding.b.setText(intro);
                binding.b.setSelection(intro.length());
            }
            // The 150-character LengthFilter is installed in intro mode whether or not an existing
            // intro was passed in.
            InputFilter[] filters = {new InputFilter.LengthFilter(150)};
            binding.b.setFilters(filters);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        binding.d.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                // Null or whitespace-only text returns before any request; for example "   " trims
                // to "" and is ignored.
                if (binding.b.getText() == null || TextUtils.isEmpty(binding.b.getText().toString().trim())) {
                    return;
                }
                if (type == 0) {
                    saveAnnouncement(binding.b.getText().toString().trim());
                } else if (type == 1) {
                    saveIntro(binding.b.getText().toString().trim());
                }
            }
        });
    }

    /**
     * 保存群介绍
     */
    private void saveIntro(String trim) {
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("intro", trim);

        // No onFailure is overridden here, so the screen stays open on failure; on success the
        // under-review string is passed to ToastUtils.show and the activity finishes.
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.groupUpdatePath).params(map), true, new RequestCallback2<HttpData<String>>() {
            @Override
            public void onSuccess(HttpData<String> data) {
                toast.ToastUtils.show(R.string.edit_under_review);//提交成功，审核中
                finish();
            }
        });
    }

    /**
     * 保存群公告
     */
    private void saveAnnouncement(String trim) {
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("announcement", trim);

        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.groupAnnouncementPath).params(map), true, new RequestCallback2<HttpData<String>>() {
            @Override
            public void onSuccess(HttpData<String> data) {
                // The bean carries the trimmed text that was sent, not anything from the response
                // body.
                AnnouncementEventBean bean = new AnnouncementEventBean();
                bean.setAnnouncement(trim);
                org.greenrobot.eventbus.EventBus.getDefault().post(bean);
                finish();
            }
        });
    }


}
