/*
 * Account deletion screen. The user must check a reason in a radio group before the delete button
 * is enabled. The button opens a confirm dialog, and confirming sends the checked button's label
 * to MineApi.deleteAccount; on success the app logs out and this screen finishes. The dialog's
 * contact action opens a peer chat using AccountManager.getUserId(). In taoban mode three reason
 * labels are replaced with alternate strings.
 */
package com.fenvanor.mine.activity;

import account.AccountManager;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import api.MineApi;

import app.http.callback.RequestCallback2;

import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.mine.R;
import com.fenvanor.mine.databinding.MineActivityDeleteAccountBinding;
import com.fenvanor.mine.dialog.DeleteAccountDialog;
import com.fenvanor.ui.click.SafeClickListener;

import config.AnalyticsConfig;

import app.route.AppRouter;

public class DeleteAccountActivity extends AppActivity {

    /**
     * Bound in initView from the mine_delete_account_container_ll view. initData and initListener
     * read it, so initView must run first.
     */
    private MineActivityDeleteAccountBinding binding;
    private DeleteAccountDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_delete_account;
    }

    @Override
    public void initData() {
        setTitle(getString(R.string.mine_delete_Account));
        // The button starts disabled because the confirm path reads the checked radio button and
        // relies on a reason being selected.
        binding.deleteButton.setSelected(false);
        binding.deleteButton.setEnabled(false);

        if (AnalyticsConfig.taobanMode) {
            binding.reasonDontKnowHowToUse.setText(getString(R.string.mine_delete_Dont_know_how_to_use_taoban));
            binding.reasonHasNoOne.setText(getString(R.string.mine_delete_has_no_one_taoban));
            binding.reasonAlreadyHave.setText(getString(R.string.mine_delete_Already_have_taoban));
        }
    }

    @Override
    public void initListener() {
        binding.reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any check enables the button. A RadioGroup cannot be cleared by tapping its
                // buttons, so the button stays enabled from then on.
                binding.deleteButton.setSelected(true);
                binding.deleteButton.setEnabled(true);
            }
        });
        binding.deleteButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                showDeleteDialog();
            }
        });
    }

    @Override
    public void initView() {
        binding = MineActivityDeleteAccountBinding.bind(findViewById(R.id.mine_delete_account_container_ll));
    }

    private void showDeleteDialog() {
        // The dialog is built once, the instance returned by init() is kept, and listeners are
        // attached only on that first creation.
        if (dialog == null) {
            dialog = new DeleteAccountDialog(this);
            dialog = dialog.init();
            dialog.setOnContactClickListener(new SafeClickListener() {
                @Override
                protected void onClickEvent(View v) {
                    AppRouter.openP2pChat(AccountManager.getUserId());
                }
            }).setOnConfirmClickListener(new SafeClickListener() {
                @Override
                protected void onClickEvent(View v) {
                    // The reason is read at confirm time from the checked button's displayed text,
                    // so the taoban alternate labels are what gets sent in that mode.
                    RadioButton radioButton = findViewById(binding.reasonGroup.getCheckedRadioButtonId());
                    deleteAccount(radioButton.getText().toString());
                }
            });
        }
        dialog.showDialog();
    }
    /**
     * Only onSuccess is overridden. logoutAsync is called before finish().
     */
    private void deleteAccount(String reasonStr) {
        MineApi.deleteAccount(this, reasonStr, new RequestCallback2<HttpData<Object>>() {
            @Override
            public void onSuccess(HttpData<Object> result) {
                AppRouter.logoutAsync();
                finish();
            }
        });
    }
}
