/*
 * Lets the user enter an invite code, confirm it in a dialog, and bind it through MineApi. The
 * submit button starts disabled and is enabled whenever the field holds any text. Pressing it
 * shows the confirm dialog, and confirming calls submitInviteCode. On success the code posts
 * UserInfoRefresh, sets RESULT_OK and closes the screen.
 */
package com.fenvanor.mine.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.UserInfoRefresh;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.mine.R;
import com.fenvanor.mine.databinding.MineActivityInviteCodeBinding;
import com.fenvanor.ui.click.SafeClickListener;
import com.fenvanor.ui.dialog.MyCommonIconDialog;

import api.MineApi;

import app.http.callback.RequestCallback2;

import util.StringUtils;

import app.events.EventCenter;

@Route(path = "/mine/InviteCode")
public class InviteCodeActivity extends AppActivity {

    private MineActivityInviteCodeBinding binding;

    private MyCommonIconDialog confirmDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_invite_code;
    }

    @Override
    public void initView() {
        // The layout is already inflated through getLayoutId, so the binding attaches to that
        // existing root view rather than inflating a new one.
        binding = MineActivityInviteCodeBinding.bind(findViewById(R.id.mine_activity_invite_code_ll));
    }

    @Override
    public void initData() {
        setTitle(getString(R.string.mine_Invitation_code));
        // Disabled at start because the field opens empty.
        StringUtils.setButtonEnabled(binding.submitButton,false);
    }

    @Override
    public void initListener() {
        binding.inviteCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isEnable = !TextUtils.isEmpty(s.toString());
                StringUtils.setButtonEnabled(binding.submitButton,isEnable);
            }
        });

        binding.submitButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                showConfirmDialog();
            }
        });
    }

    /**
     * 显示确认提交弹窗
     */
    private void showConfirmDialog() {
        // The dialog is built once and reused. Its confirm listener reads the field only when
        // pressed, so a reused dialog always submits the current text.
        if (confirmDialog == null) {
            confirmDialog = new MyCommonIconDialog(this)
                    .builder()
                    .setMessage(getString(R.string.mine_want_to_submit))
                    .setIcon(R.drawable.ui_icon_com_tip)
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 取消按钮，不处理
                        }
                    })
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 确认提交按钮，提交邀请码
                            submitInviteCode();
                        }
                    });
        }
        confirmDialog.show();
    }

    /**
     * 提交邀请码
     */
    private void submitInviteCode() {
        String inviteCode = binding.inviteCodeEdit.getText().toString().trim();
        MineApi.bindInviteCode(this, inviteCode, new RequestCallback2<HttpData<Object>>() {
            // Only success is handled here; without it the event is not posted and the screen
            // stays open.
            @Override
            public void onSuccess(HttpData<Object> data) {
                // 通知用户信息更新
                EventCenter.getDefault().post(new UserInfoRefresh());
                // Lets a caller that started this screen for a result learn that the code was
                // bound.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
