/*
 * Lets the user choose email or phone verification before setting a password. Both rows open
 * SetPwdAccountActivity, passing the choice as an int extra.
 */
package com.fenvanor.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvanor.common.base.AppActivity;
import com.fenvanor.mine.R;
import com.fenvanor.ui.click.SafeClickListener;

public class AccountSetPwdActivity extends AppActivity {

    private TextView emailVerifyText;
    private TextView phoneVerifyText;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_account_set_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The email row passes 0 and the phone row passes 1, under the key type.
     */
    private void openSetPwdType(int type) {
        Intent intent = new Intent(AccountSetPwdActivity.this, SetPwdAccountActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Needs initView to have assigned both text views; otherwise these calls hit null.
     */
    @Override
    public void initListener() {
        emailVerifyText.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                openSetPwdType(0);
            }
        });
        phoneVerifyText.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                openSetPwdType(1);
            }
        });
    }

    @Override
    public void initView() {
        emailVerifyText = findViewById(R.id.mine_set_pwd_email_verification);
        phoneVerifyText = findViewById(R.id.mine_set_pwd_phone_verification);

    }
}
