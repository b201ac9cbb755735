/*
 * Phone number sign-in (or binding, with the isBind extra): the user picks an area code (loaded
 * from the common metas, the first one preset) and types the number; the backend sends an SMS
 * code to "area-number" and EmailCodeActivity's phone branch checks it.
 */
package com.fenvanor.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.MetaBean;
import com.fenvanor.common.bean.MetasAllBean;
import com.fenvanor.common.config.CommonMetas;
import com.fenvanor.common.dialog.CountryCodeSelectDf;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.ui.click.SafeClickListener;
import com.fenvanor.ui.view.ClearEditText;
import com.hjq.shape.view.ShapeButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http.callback.RequestCallback2;
import http.HttpClient;
import request.HttpRequestBuilder;

@Route(path = "/SignIn/SignInPhone", name = "手机号输入页面")
public class SignInPhoneActivity extends AppActivity {
    private TextView wayLabel, areaCodeView;
    private ClearEditText phoneInput;
    private ShapeButton sendCodeButton;
    /**
     * Read once from the "isBind" extra; it swaps the label text, picks the bizType sent with the
     * code request and travels on to the code screen.
     */
    private boolean isBind;
    /**
     * Stays null until the metas request returns a non-empty phoneArea list; until then tapping
     * the area code does nothing.
     */
    private List<MetaBean> areas;
    /**
     * The area code without "+", set from the first area or from a picker choice; while it is
     * empty a click on the send button does nothing.
     */
    private String areaCode;

    @Override
    protected boolean isFloatingEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.signin_activity_sign_in_phone;
    }

    @Override
    public void initView() {
        wayLabel = findViewById(R.id.sign_in_phone_way);
        areaCodeView = findViewById(R.id.sign_in_phone_code_tv);
        phoneInput = findViewById(R.id.sign_in_phone_cet);
        sendCodeButton = findViewById(R.id.sign_in_phone_get_code_sbtn);
    }

    @Override
    public void initData() {
        isBind = getIntent().getBooleanExtra("isBind", false);
        if (isBind) wayLabel.setText(getString(R.string.signin_phone_verification_code));
        // Asks only for the phoneArea metas; no failure override is given here, so a failed load
        // leaves both areas and areaCode null.
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.commonMetasPath).param("types", CommonMetas.phoneArea.name()),
                new RequestCallback2<HttpData<MetasAllBean>>() {
                    @Override
                    public void onSuccess(HttpData<MetasAllBean> result) {
                        // Checks data, list and emptiness in turn, so areas.get(0) is never
                        // reached with an empty list.
                        if (result.getData() != null && result.getData().phoneArea != null && !result.getData().phoneArea.isEmpty()) {
                            areas = result.getData().phoneArea;
                            // With a first value of "1", areaCode becomes "1" and the view shows
                            // "+1".
                            setAreaCode(areas.get(0).value);
                        }
                    }
                });
    }

    @Override
    public void initListener() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enabling looks only at raw length, so spaces alone enable the button; the click
                // then trims them and stops.
                sendCodeButton.setEnabled(editable.length() > 0);
            }
        });
        areaCodeView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                // Before the areas load the tap is ignored, since the picker would have no codes
                // to show.
                if (areas == null) return;
                CountryCodeSelectDf df = new CountryCodeSelectDf();
                df.setCountryCodes(areas);
                df.setListener(new CountryCodeSelectDf.CountryCodeListener() {
                    @Override
                    public void onSelect(String value, String label) {
                        setAreaCode(value);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                df.show(getSupportFragmentManager(), "CountryCodeSelectDf");
            }
        });
        sendCodeButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                // Trims the typed number; a null text counts as empty.
                String number = phoneInput.getText() == null ? "" : phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(number) || TextUtils.isEmpty(areaCode)) return;
                // The button is disabled before the request and each callback in sendPhoneCode
                // enables it again, so a pending request cannot be sent twice.
                sendCodeButton.setEnabled(false);
                // The backend gets area and number joined by a hyphen: area "44" with number
                // "7700900123" sends "44-7700900123".
                sendPhoneCode(areaCode + "-" + number);
            }
        });
    }

    private void setAreaCode(String code) {
        areaCode = code;
        areaCodeView.setText("+" + code);
    }

    private void sendPhoneCode(String phone) {
        Map<String, Object> map = new HashMap<>();
        // "bind" when binding a number, "tryLogin" for sign-in.
        map.put("bizType", isBind ? "bind" : "tryLogin");
        map.put("phone", phone);
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.PHONE_CODE).params(map), true, new RequestCallback2<HttpData<String>>() {
            @Override
            public void onSuccess(HttpData<String> result) {
                sendCodeButton.setEnabled(true);
                Intent intent = new Intent(SignInPhoneActivity.this, EmailCodeActivity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("isBind", isBind);
                // These extras carry the full "area-number" string, the bind flag and signInWay 1
                // on to EmailCodeActivity for the phone case.
                intent.putExtra("signInWay", 1);
                startActivity(intent);
                // Finishing here means going back from the code screen does not return to this
                // one.
                finish();
            }

            @Override
            public void onFailure(int failureCode, String message) {
                // A failed send only re-enables the button so the user can try again; this
                // callback shows nothing else.
                sendCodeButton.setEnabled(true);
            }
        });
    }
}
