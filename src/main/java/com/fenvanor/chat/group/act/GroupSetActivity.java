/*
 * Shows and edits one chat group's settings: it loads the group's details from the server, reveals
 * sections according to the user's membership status, and sends each change back as its own
 * request. initView registers the result launcher and binds the views. initData registers with
 * EventBus, reads the group id from the intent and starts the detail request. The response fills
 * the cached fields (name, IM id, status, admin limit, announcement, intro), which the click
 * handlers later pass to dialogs and child screens. Every view access relies on binding, which is
 * only assigned in initView.
 */
package com.fenvanor.chat.group.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import app.http.callback.RequestCallback2;

import app.route.AppRouter;

import com.fenvanor.chat.R;
import com.fenvanor.chat.bean.MsgEventData;
import com.fenvanor.chat.databinding.ChatActivityGroupSetBinding;
import com.fenvanor.chat.dialog.GroupNameModifyDf;
import com.fenvanor.chat.dialog.GroupPermissionsDf;
import com.fenvanor.chat.group.bean.AnnouncementEventBean;
import com.fenvanor.chat.group.bean.GroupDetailBean;
import com.fenvanor.chat.session.help.MsgHelper;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.dialog.MomentsPictureSelectDf;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.ui.click.ClickUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import upload.UploadManager;
import upload.UploadCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import request.HttpRequestBuilder;

import action.KeyboardHelper;

import http.HttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import image.ImageLoader;

import listener.GroupSetView;

import t3.GroupStatusUtils;

import toast.ToastUtils;

/**
 * Also serves as the GroupSetView handed to the name and permission dialogs. Its updateName and
 * updateJoinMode overrides are how a new name or join mode flows back into this screen.
 */
public class GroupSetActivity extends AppActivity implements GroupSetView {

    /**
     * Null until initView runs, so event, click and HTTP callbacks that touch views assume
     * initView has already happened.
     */
    private ChatActivityGroupSetBinding binding;

    /**
     * Assigned in initView through registerResultLauncher. AndroidX requires
     * registerForActivityResult to be called before the activity reaches STARTED, and calling it
     * during view setup meets that.
     */
    private ActivityResultLauncher<Intent> editResultLauncher;

    /**
     * Read from the "server_group_id" extra and sent as "groupId" in every request and to every
     * child screen. It is null if the extra is absent.
     */
    private String serverGroupId;

    /**
     * Stays -1 until the details load for a joined member or a dialog reports a value. 0 shows the
     * public label and any other value shows the private one.
     */
    private int joinMode = -1;

    private String groupName = "";

    /**
     * May be null or empty. Chat history search and the session events published after remind or
     * top changes are skipped in that case.
     */
    private String imId;

    /**
     * Raw membership status from the server, passed unchanged to the mute list as
     * "group_identity".
     */
    private int status;

    /**
     * Passed to the admin screen as "group_admin_max". It is 0 if the details have not arrived
     * yet.
     */
    private int manageCount;

    /**
     * Seeds the announcement editor. Both the detail load and announcement events overwrite it.
     */
    private String announcement;

    private String intro;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every posted event on the main thread but reacts only to AnnouncementEventBean. It
     * shows the new text and caches it, so the next launch of the announcement editor starts from
     * the updated text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(Object eventData) {
        if (eventData == null) {
            return;
        }

        if (eventData instanceof AnnouncementEventBean) {
            AnnouncementEventBean eventBean = (AnnouncementEventBean) eventData;
            binding.tvGroupSetAnnouncementContent.setVisibility(View.VISIBLE);
            binding.tvGroupSetAnnouncementContent.setText(eventBean.getAnnouncement());

            announcement = eventBean.getAnnouncement();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_activity_group_set;
    }

    /**
     * The three keyboard methods delegate to KeyboardHelper, using this activity as the context.
     */
    @Override
    public void showKeyboard(View target) {
        KeyboardHelper.show(this, target);
    }

    @Override
    public void hideKeyboard(View target) {
        KeyboardHelper.hide(this, target);
    }

    @Override
    public void toggleSoftInput(View target) {
        KeyboardHelper.toggle(this, target);
    }

    @Override
    public void initData() {
        super.initData();

        // Registration happens before the request starts, so an announcement event posted while
        // the request is in flight is still received.
        EventBus.getDefault().register(this);

        serverGroupId = getIntent().getStringExtra("server_group_id");
        // Called once per initData run. Fields keep their defaults until the response arrives.
        loadGroupDetail();
    }

    @Override
    public void initListener() {
        super.initListener();

        // Each registered view routes its taps to onClick, which tells them apart by view id.
        setClickListeners(binding.tvGroupSetPermissions);
        setClickListeners(binding.ivGroupSetAvatar);
        setClickListeners(binding.ivGroupSetAvatarNext);
        setClickListeners(binding.tvGroupSetNickname);
        setClickListeners(binding.tvGroupSetAnnouncementHint);
        setClickListeners(binding.ivGroupSetAnnouncementNext);
        setClickListeners(binding.tvGroupSetAnnouncementContent);
        setClickListeners(binding.tvGroupSetPermissions);
        setClickListeners(binding.tvGroupSetAdminHint);
        setClickListeners(binding.ivGroupSetAdminNext);
        setClickListeners(binding.tvGroupSetChatHistoryHint);
        setClickListeners(binding.ivGroupSetChatHistoryNext);
        setClickListeners(binding.tvGroupSetBannedHint);
        setClickListeners(binding.ivGroupSetBannedListNext);
        setClickListeners(binding.tvGroupSetIntroHint);
        setClickListeners(binding.ivGroupSetIntroNext);

        binding.switchGroupSetMute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked from loadGroupDetail or from a failure rollback also fires this
                // listener. The isPressed check limits requests to real touches, so a rollback
                // does not send a new request.
                if (!buttonView.isPressed()) {
                    return;
                }

                updateMuteType(isChecked);
            }
        });

        binding.switchGroupSetRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }

                updateRemind(isChecked);
            }
        });

        binding.switchGroupSetTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }

                updateTop(isChecked);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();

        // Runs before binding is set because the launcher does not touch views.
        registerResultLauncher();

        // Binds to the existing root view from the layout given by getLayoutId instead of
        // inflating a new one.
        binding = ChatActivityGroupSetBinding.bind(findViewById(R.id.nsv_group_set_root));
    }

    @Override
    public void onClick(View v) {
        // A tap that ClickUtils reports as too fast is dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.tv_group_set_permissions) {
            // Opens the permission dialog with the cached joinMode, which is -1 if the details
            // were not applied yet.
            new GroupPermissionsDf(serverGroupId, joinMode, this).show(getSupportFragmentManager(), "GroupPermissionsDf");

            return;
        }

        if (v.getId() == R.id.iv_group_set_avatar || v.getId() == R.id.iv_group_set_avatar_next) {
            showAvatarPicker();

            return;
        }

        if (v.getId() == R.id.tv_group_set_nickname) {
            new GroupNameModifyDf(groupName, this).show(getSupportFragmentManager(), "GroupNameModifyDf");

            return;
        }

        if (v.getId() == R.id.iv_group_set_announcement_next
            || v.getId() == R.id.tv_group_set_announcement_hint
            || v.getId() == R.id.tv_group_set_announcement_content) {

            // Announcement and intro share one editor. Type 0 with the cached announcement means
            // the announcement, and type 1 with the cached intro means the intro. Both results
            // return to the shared launcher.
            Intent intent = new Intent(this, GroupAnnouncementActivity.class);
            intent.putExtra("server_group_id", serverGroupId);
            intent.putExtra("type", 0);
            intent.putExtra("announcement", announcement);

            editResultLauncher.launch(intent);
            return;
        }

        if (v.getId() == R.id.iv_group_set_admin_next
            || v.getId() == R.id.tv_group_set_admin_hint) {

            Intent intent = new Intent(this, SetAdminActivity.class);
            intent.putExtra("server_group_id", serverGroupId);
            intent.putExtra("group_admin_max", manageCount);

            startActivity(intent);

            return;
        }

        if (v.getId() == R.id.iv_group_set_chat_history_next
            || v.getId() == R.id.tv_group_set_chat_history_hint) {

            // Nothing opens until the detail response has supplied a non-empty IM id.
            if (!TextUtils.isEmpty(imId)) {
                AppRouter.openSearchSession(4, imId, 2);
            }

            return;
        }

        if (v.getId() == R.id.iv_group_set_banned_list_next
            || v.getId() == R.id.tv_group_set_banned_hint) {

            Intent intent = new Intent(this, MuteListActivity.class);
            intent.putExtra("server_group_id", serverGroupId);
            intent.putExtra("group_identity", status);

            startActivity(intent);

            return;
        }

        if (v.getId() == R.id.tv_group_set_intro_hint
            || v.getId() == R.id.iv_group_set_intro_next) {

            Intent intent = new Intent(this, GroupAnnouncementActivity.class);
            intent.putExtra("server_group_id", serverGroupId);
            intent.putExtra("type", 1);
            intent.putExtra("intro", intro);

            editResultLauncher.launch(intent);
        }
    }

    @Override
    public void updateName(String name) {
        // Passes empty strings for the avatar and third argument, so updateGroupInfo sends only
        // groupId and name.
        updateGroupInfo("", name, "");
    }

    @Override
    public void updateJoinMode(int joinMode) {
        // Caches the mode so a later tap reopens the dialog with it. For example, 0 shows the
        // public label and 1 shows the private label.
        this.joinMode = joinMode;

        binding.tvGroupSetPermissions.setText(
            getString(
                joinMode == 0 ? R.string.chat_public_group : R.string.chat_private_group));
    }

    private void showAvatarPicker() {
        MomentsPictureSelectDf pictureSelectDialogFragment = new MomentsPictureSelectDf(
            true,
            1,
            true,
            true,
            false);
        pictureSelectDialogFragment.setListener(
            new MomentsPictureSelectDf.PictureSelectListener() {
                @Override
                public void onMediaResult(List<LocalMedia> medias) {
                }

                @Override
                public void onPathResult(List<String> paths) {
                    // Cancelling, or returning no paths, skips both the loading dialog and the
                    // upload.
                    if (paths != null && paths.size() > 0) {
                        showLoadingDialog(false);
                        uploadAvatar(paths);
                    }
                }
            });
        pictureSelectDialogFragment.show(getSupportFragmentManager(), "MomentsPictureSelectDf");
    }

    private void uploadAvatar(List<String> paths) {
        // The loading dialog shown before the upload is closed in both success callbacks.
        // onSuccessList forwards the first URL as the new icon through updateGroupInfo.
        UploadManager.getInstance().upload(paths, UploadManager.getInstance().fileFolder, new UploadCallback() {
            @Override
            public void onError(String url) {
                ToastUtils.show(url);

                dismissLoading();
            }

            @Override
            public void onSuccess(List<String> urls) {
                dismissLoading();

                updateGroupInfo(urls.get(0), "", "");
            }
        });
    }

    private void registerResultLauncher() {
        editResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only an OK result that carries data shows the under-review toast. A
                    // cancelled edit shows nothing.
                    if (result.getData() != null && result.getResultCode() == RESULT_OK) {
                        ToastUtils.show(R.string.edit_under_review);
                    }
                }
            });
    }

    private void loadGroupDetail() {
        Map<String, Object> params = new HashMap<>();
        // The group id from the intent is the only query parameter.
        params.put("groupId", serverGroupId);

        HttpClient.request(this, HttpRequestBuilder
            .create(HttpsConfig.groupInfoPath).params(params), true, new RequestCallback2<HttpData<GroupDetailBean>>() {
            @Override
            public void onSuccess(HttpData<GroupDetailBean> data) {
                // The fields below are cached whatever the membership status is, so child screens
                // get real values even when the member-only sections stay hidden.
                if (data != null) {
                    GroupDetailBean groupDetailBean = data.getData();

                    groupName = groupDetailBean.getName();
                    imId = groupDetailBean.getImId();
                    status = groupDetailBean.getStatus();
                    manageCount = groupDetailBean.getManageCount(); // 群管理员最大数量
                    announcement = groupDetailBean.getAnnouncement();//群公告
                    intro = groupDetailBean.getIntro();// 群介绍

                    // 如果已经入群，那么展示群资料
                    if (GroupStatusUtils.isJoined(groupDetailBean.getStatus())) {
                        ImageLoader.load(GroupSetActivity.this, groupDetailBean.getIcon(), binding.ivGroupSetAvatar);
                        binding.tvGroupSetNickname.setText(groupDetailBean.getName());

                        // joinMode is only updated from the server for joined members. Otherwise
                        // it keeps -1 or the value a dialog reported.
                        joinMode = groupDetailBean.getJoinMode();
                        binding.tvGroupSetPermissions.setText(getString(groupDetailBean.getJoinMode() == 0 ?
                            R.string.chat_public_group : R.string.chat_private_group));
                        // The resulting listener call is ignored by the isPressed guard, so
                        // loading does not send a mute request.
                        binding.switchGroupSetMute.setChecked(groupDetailBean.getMuteType() == 1);

                        // 已入群才显示以下设置
                        binding.layoutAvatar.setVisibility(View.VISIBLE);
                        binding.layoutNickname.setVisibility(View.VISIBLE);
                        binding.layoutMute.setVisibility(View.VISIBLE);
                        binding.layoutPermissions.setVisibility(View.VISIBLE);
                        binding.layoutAdmin.setVisibility(View.VISIBLE);
                        binding.layoutIntro.setVisibility(View.VISIBLE);
                    }

                    // 展示群公告
                    if (GroupStatusUtils.isJoined(groupDetailBean.getStatus())
                        || GroupStatusUtils.isApplying(groupDetailBean.getStatus())) {
                        // An empty or null announcement hides the content line while the
                        // announcement row itself still appears.
                        if (!TextUtils.isEmpty(groupDetailBean.getAnnouncement())) {
                            binding.tvGroupSetAnnouncementContent.setVisibility(View.VISIBLE);
                            binding.tvGroupSetAnnouncementContent.setText(groupDetailBean.getAnnouncement());
                        } else {
                            binding.tvGroupSetAnnouncementContent.setVisibility(View.GONE);
                        }

                        // Joined users and users with a pending application both see the
                        // announcement, chat history and member entries.
                        binding.layoutAnnouncement.setVisibility(View.VISIBLE);
                        binding.layoutChatHistory.setVisibility(View.VISIBLE);
                        binding.tvGroupSetMember.setVisibility(View.VISIBLE);
                    }

                    // 是否需要提醒
                    binding.switchGroupSetRemind.setChecked(groupDetailBean.getRemind() == 1 ? true : false);
                    // 消息置顶
                    binding.switchGroupSetTop.setChecked(groupDetailBean.getTop() == 1 ? true : false);
                }
            }

            // On failure the cached fields keep their initial values and no section is revealed.
            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    /**
     * Each argument is added only when non-empty. For example, ("", "New", "") produces {groupId,
     * name: "New"}. The third argument is sent under the "intro" key.
     */
    private void updateGroupInfo(String avatar, String groupName, String announcement) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", serverGroupId);

        if (!TextUtils.isEmpty(avatar)) {
            params.put("icon", avatar);
        }

        if (!TextUtils.isEmpty(groupName)) {
            params.put("name", groupName);
        }

        if (!TextUtils.isEmpty(announcement)) {
            params.put("intro", announcement);
        }

        HttpClient.request(this, HttpRequestBuilder
            .create(HttpsConfig.groupUpdatePath)
            .params(params), true, new RequestCallback2<HttpData<String>>() {
            @Override
            public void onSuccess(HttpData<String> data) {
                if (data == null) {
                    return;
                }

                // Any non-null response shows the under-review toast, whichever fields were sent.
                ToastUtils.show(R.string.edit_under_review);

                if (!TextUtils.isEmpty(avatar)) {

                }

                if (!TextUtils.isEmpty(groupName)) {

                }

                if (!TextUtils.isEmpty(announcement)) {
                    // A non-empty third argument replaces the text shown in the announcement
                    // content line.
                    binding.tvGroupSetAnnouncementContent.setText(announcement);
                }
            }
        });
    }

    private void updateMuteType(boolean isChecked) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", serverGroupId);
        // The switch state is sent as 1 when checked and 0 when unchecked.
        params.put("muteType", isChecked ? 1 : 0);

        HttpClient.request(this, HttpRequestBuilder
            .create(HttpsConfig.groupMuteAllPath)
            .params(params), true, new RequestCallback2<HttpData<String>>() {
            @Override
            public void onSuccess(HttpData<String> data) {

            }

            @Override
            public void onFailure(int code, String message) {
                // Rolls the switch back to its previous state. Because the change is programmatic,
                // the isPressed guard stops it from sending another request.
                binding.switchGroupSetMute.setChecked(!isChecked);
            }
        });
    }

    private void updateRemind(boolean isChecked) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", serverGroupId);
        params.put("remind", isChecked ? 1 : 0);

        HttpClient.request(this, HttpRequestBuilder
            .create(HttpsConfig.groupRemindPath)
            .params(params), true, new RequestCallback2<HttpData<String>>() {
            @Override
            public void onSuccess(HttpData<String> data) {
                // A non-empty IM id is required, so the change is only published to MsgHelper's
                // session events once the details are loaded. The event carries the new remind
                // value for the team session.
                if (!TextUtils.isEmpty(imId)) {
                    MsgEventData eventData = new MsgEventData(
                        3,
                        0,
                        0,
                        imId,
                        null,
                        isChecked ? 1 : 0,
                        SessionTypeEnum.Team);
                    MsgHelper.INSTANCE.sessionEvents().setValue(eventData);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Reverts the remind switch without triggering another request, because the
                // listener ignores changes that are not pressed.
                binding.switchGroupSetRemind.setChecked(!isChecked);
            }
        });
    }

    private void updateTop(boolean isChecked) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", serverGroupId);
        params.put("top", isChecked ? 1 : 0);

        HttpClient.request(this, HttpRequestBuilder
            .create(HttpsConfig.groupTopPath)
            .params(params), true, new RequestCallback2<HttpData<String>>() {
            @Override
            public void onSuccess(HttpData<String> data) {
                // Unlike remind, the event is only published when the response reports success. It
                // carries the new top flag and the current time in milliseconds.
                if (data.isRequestSucceed()) {
                    if (!TextUtils.isEmpty(imId)) {
                        MsgEventData eventData = new MsgEventData(
                            2,
                            isChecked ? 1 : 0,
                            System.currentTimeMillis(),
                            imId,
                            null,
                            1,
                            SessionTypeEnum.Team);
                        MsgHelper.INSTANCE.sessionEvents().setValue(eventData);
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Reverts the top switch on failure. As with the other switches, this programmatic
                // change sends no request.
                binding.switchGroupSetTop.setChecked(!isChecked);
            }
        });
    }
}
