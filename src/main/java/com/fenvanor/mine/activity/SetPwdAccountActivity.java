/*
 * Collects an email address or a phone number and asks the server to send a verification code,
 * then moves on to SetPwdVerifiActivity with that account. The "type" extra picks the mode once in
 * initData, and that same value later picks the input, the request parameter and the endpoint. The
 * list of phone area codes is fetched at startup and again whenever the area picker is opened
 * before it has loaded; it fills areaList and the default areaCode.
 */
package com.fenvanor.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.MetaBean;
import com.fenvanor.common.bean.MetasAllBean;
import com.fenvanor.common.config.CommonMetas;
import com.fenvanor.common.dialog.CountryCodeSelectDf;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.mine.R;
import com.fenvanor.ui.click.SafeClickListener;
import com.fenvanor.ui.titlebar.TitleBar;
import com.fenvanor.ui.view.ClearEditText;
import com.hjq.shape.view.ShapeTextView;

import app.filelog.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import request.HttpRequestBuilder;

import http.HttpClient;

import app.http.callback.RequestCallback2;

public class SetPwdAccountActivity extends AppActivity {


    private TitleBar titleBar4;
    private ClearEditText emailInput;
    private LinearLayout phoneLayout;
    private TextView areaCodeText;
    private ImageView areaArrow;
    private ClearEditText phoneInput;
    private ShapeTextView getCodeButton;
    private List<MetaBean> areaList;
    private String areaCode;
    /**
     * Read from the "type" extra, default 0; any value other than 0 shows the phone input, but
     * sendVerifyCode treats only 1 as phone.
     */
    private int verifyType;//0 邮箱找回  1 手机找回


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_set_pwd_account;
    }

    @Override
    public void initData() {
        verifyType = getIntent().getIntExtra("type", 0);
        // Both inputs start hidden in the layout state assumed here, and only the chosen one is
        // made visible.
        if (verifyType == 0) {
            emailInput.setVisibility(View.VISIBLE);
            titleBar4.setTitle(getString(R.string.mine_email_verification));
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
            titleBar4.setTitle(getString(R.string.mine_phone_verification));
        }
        // Loaded in both modes, even when only the email input is shown.
        loadPhoneAreas();

    }

    @Override
    public void initListener() {

        // The whole phone row opens the area picker, not only the arrow.
        phoneLayout.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                showAreaPicker();
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifyType == 0) {
                    // A blank or whitespace-only entry does nothing, with no message shown.
                    if (TextUtils.isEmpty(emailInput.getText().toString().trim())) {
                        return;
                    }
                    sendVerifyCode(emailInput.getText().toString().trim());
                } else {

                    if (TextUtils.isEmpty(phoneInput.getText().toString().trim()) || TextUtils.isEmpty(areaCode)) {
                        return;
                    }
                    // The phone is sent as area code, a dash, then the number; for example,
                    // areaCode "44" and input " 7000 " give "44-7000".
                    sendVerifyCode(areaCode + "-" + phoneInput.getText().toString().trim());
                }
            }
        });
    }

    @Override
    public void initView() {
        titleBar4 = findViewById(R.id.mine_set_pwd_tb);
        emailInput = findViewById(R.id.mine_set_pwd_verifi_email_et);
        phoneLayout = findViewById(R.id.mine_set_pwd_verifi_phone_ll);
        areaCodeText = findViewById(R.id.mine_set_pwd_verifi_code_tv);
        areaArrow = findViewById(R.id.mine_set_pwd_verifi_phone_arrow_iv);
        phoneInput = findViewById(R.id.mine_set_pwd_verifi_phone_et);
        getCodeButton = findViewById(R.id.mine_set_pwd_verifi_getcode_tv);
    }


    private void loadPhoneAreas() {
        HttpRequestBuilder builder = HttpRequestBuilder.create(HttpsConfig.metasPath)
                .param("types", CommonMetas.phoneArea.name());
        HttpClient.request(this, builder, new RequestCallback2<HttpData<MetasAllBean>>() {
            @Override
            public void onSuccess(HttpData<MetasAllBean> result) {
                RequestCallback2.super.onSuccess(result);
                LogUtils.logDebug("onSucceed==" + result);
                // On success the first area in the list becomes the default code; an empty or
                // missing list leaves areaList null, so the next picker tap reloads it.
                if (result.isRequestSucceed()) {
                    MetasAllBean metas = result.getData();
                    if (metas != null) {
                        List<MetaBean> phoneArea = metas.phoneArea;
                        if (phoneArea != null && phoneArea.size() > 0) {
                            areaList = phoneArea;
                            MetaBean meta = areaList.get(0);
                            areaCode = meta.value;
                            areaCodeText.setText("+" + areaCode);
                        }
                    }
                }

            }

            @Override
            public void onFailure(int code, String message) {
                RequestCallback2.super.onFailure(code, message);

            }
        });
    }

    private void showAreaPicker() {
        // A tap before the list has loaded only starts another load, and the user has to tap again
        // once it arrives.
        if (areaList == null) {
            loadPhoneAreas();
            return;
        }
        CountryCodeSelectDf df = new CountryCodeSelectDf();
        df.setCountryCodes(areaList);
        df.setListener(new CountryCodeSelectDf.CountryCodeListener() {
            @Override
            public void onSelect(String code, String name) {
                areaCode = code;
                areaCodeText.setText("+" + areaCode);
                // Both select and cancel put the arrow back to pointing down, to match the up
                // arrow set when the picker opened.
                areaArrow.setImageResource(R.drawable.ui_down_arrow);
            }

            @Override
            public void onCancel() {
                areaArrow.setImageResource(R.drawable.ui_down_arrow);
            }
        });
        df.show(getSupportFragmentManager(), "CountryCodeSelectDf");
        areaArrow.setImageResource(R.drawable.ui_up_arrow);
    }


    /**
     * The account string goes into the request and, on success, into the next screen's extras
     * under the same key, "phone" or "email".
     */
    private void sendVerifyCode(String account) {
        Map<String, Object> params = new HashMap<>();
        params.put("bizType", "auth");
        String url;
        // Only type 1 uses the SMS endpoint and the "phone" key; every other type is sent as
        // email.
        if (verifyType == 1) {
            params.put("phone", account);
            url = HttpsConfig.sendSmsCaptchaPath;
        } else {
            params.put("email", account);
            url =HttpsConfig.sendCaptchaPath ;
        }

        HttpRequestBuilder builder = HttpRequestBuilder.create(url).params(params);

        // A failed send does nothing, so the user stays here and can tap again.
        HttpClient.request(this, builder, true, new RequestCallback2<HttpData<String>>() {
            @Override
            public void onSuccess(HttpData<String> result) {
                Intent intent = new Intent(SetPwdAccountActivity.this, SetPwdVerifiActivity.class);
                if (verifyType == 1) {
                    intent.putExtra("phone", account);
                } else {
                    intent.putExtra("email", account);
                }
                // setPwdWay passes the same 0 or 1 mode on, so the next screen knows which extra
                // to read.
                intent.putExtra("setPwdWay", verifyType);
                startActivity(intent);

                // Closing here means Back from the code-entry screen skips the account screen.
                finish();

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });

    }


}
