/*
 * Lets the user request a password-recovery verification code by phone or by email. initView binds
 * the widgets. initData reads the injected signInWay (1 means phone, anything else email), shows
 * the matching input and starts loading the phone area-code list. initListener wires the way
 * switcher, the area-code picker and the send button. signInWay and areaCode are shared state:
 * dialog callbacks change them, and requestFindPwdCode reads them to choose the endpoint, body key
 * and extras. After a successful send, the account is passed to EmailCodeActivity and this screen
 * finishes.
 */
package com.fenvanor.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.MetaBean;
import com.fenvanor.common.bean.MetasAllBean;
import com.fenvanor.common.config.CommonMetas;
import com.fenvanor.common.dialog.CountryCodeSelectDf;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.login.dialog.PwdGetBackWayDf;
import com.fenvanor.ui.click.SafeClickListener;
import com.fenvanor.ui.view.ClearEditText;
import com.hjq.shape.view.ShapeButton;

import com.alibaba.android.arouter.launcher.ARouter;

import app.filelog.LogUtils;
import callback.MyCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import request.HttpRequestBuilder;

import http.HttpClient;

/**
 * 忘记密码页面
 */
@Route(path = "/SignIn/SignInForgetPwd", name = "忘记密码页面")
public class ForgetPwdActivity extends AppActivity{

    /**
     * Filled from the "type" extra by Router inject; 1 selects phone and any other value selects
     * email. The way-selection dialog overwrites it later, and every later branch reads the
     * current value.
     */
    @Autowired(name = "type",required = true)  int signInWay;

    private TextView phoneNumberTv;
    private ImageView wayIv;
    private ClearEditText emailEt;
    private LinearLayout phoneLl;
    private TextView areaCodeTv;
    private ImageView phoneArrowIv;
    private ClearEditText phoneEt;
    private ShapeButton getCodeBtn;

    /**
     * Stays null until loadPhoneAreaList gets a successful, non-empty list; showCountryCodeSelect
     * treats null as "not loaded yet".
     */
    private List<MetaBean> phoneAreaList;
    /**
     * Set to the first area's value when the list loads, and replaced by the picker's choice; it
     * becomes the prefix of the phone account sent to the server.
     */
    private String areaCode;

    @Override
    protected int getLayoutId() {
        return  R.layout.signin_activity_forget_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData() {
        // Must run before signInWay is read below, otherwise the field keeps its default 0 and the
        // email branch is chosen; the view fields used below must already be set by initView.
        ARouter.getInstance().inject(this);
        View focusView;
        // Only the input for the chosen way is made visible and focusable, so the requestFocus
        // after the branch lands on it.
        if (signInWay == 1){//手机方式找回
            phoneLl.setVisibility(View.VISIBLE);
            phoneNumberTv.setText(getString(R.string.signin_phone_number));
            phoneEt.setFocusableInTouchMode(true);
            phoneEt.setFocusable(true);
            focusView = phoneEt;
        }else {
            emailEt.setVisibility(View.VISIBLE);
            phoneNumberTv.setText(getString(R.string.signin_email));
            emailEt.setFocusableInTouchMode(true);
            emailEt.setFocusable(true);
            focusView = emailEt;
        }
        focusView.requestFocus();
        // The area codes load even in email mode, so the list is ready if the user switches to
        // phone later.
        loadPhoneAreaList();
    }

    @Override
    public void initListener() {
        wayIv.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                showPwdGetBackWayDialog();
            }
        });

        phoneLl.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                // Tapping the whole phone row, not only the code text, opens the area-code picker.
                showCountryCodeSelect();
            }
        });

        getCodeBtn.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                // Blank or whitespace-only input returns without a request. A phone account is
                // areaCode, a hyphen, then the trimmed number: for example, area "86" and input "
                // 1234567 " give "86-1234567".
                if (signInWay == 1){
                    if (phoneEt.getText() == null || TextUtils.isEmpty(phoneEt.getText().toString().trim())) return;
                    if (areaCode == null) { loadPhoneAreaList(); return; }
                    requestFindPwdCode(areaCode+"-"+phoneEt.getText().toString().trim());
                }else {
                    if (emailEt.getText() == null || TextUtils.isEmpty(emailEt.getText().toString().trim())) return;
                    requestFindPwdCode(emailEt.getText().toString().trim());
                }
            }
        });
    }

    @Override
    public void initView() {
        phoneNumberTv = (TextView) findViewById(R.id.sign_in_forget_pwd_phone_number_tv);
        wayIv = (ImageView) findViewById(R.id.sign_in_forget_pwd_way_iv);
        emailEt = (ClearEditText) findViewById(R.id.sign_in_forget_pwd_email_et);
        phoneLl = (LinearLayout) findViewById(R.id.sign_in_forget_pwd_phone_ll);
        areaCodeTv = (TextView) findViewById(R.id.sign_in_forget_pwd_code_tv);
        phoneArrowIv = (ImageView) findViewById(R.id.sign_in_forget_pwd_phone_arrow_iv);
        phoneEt = (ClearEditText) findViewById(R.id.sign_in_forget_pwd_phone_et);
        getCodeBtn = (ShapeButton) findViewById(R.id.sign_in_forget_pwd_getcode_btn);
    }

    /**
     * 找回方式选择弹窗
     */
    private void showPwdGetBackWayDialog() {
        PwdGetBackWayDf df = new PwdGetBackWayDf();
        df.setResultListener(new PwdGetBackWayDf.WayResultListener(){
            @Override
            public void onResult(int type) {
                // Updating signInWay makes the send button and requestFindPwdCode follow the new
                // way; unlike initData, this does not move focus to the new input.
                signInWay = type;
                if (type == 1){//手机方式
                    emailEt.setVisibility(View.GONE);
                    phoneLl.setVisibility(View.VISIBLE);
                    phoneNumberTv.setText(getString(R.string.signin_phone_number));
                }else {//邮箱方式
                    phoneLl.setVisibility(View.GONE);
                    emailEt.setVisibility(View.VISIBLE);
                    phoneNumberTv.setText(getString(R.string.signin_email));
                }
            }
        });
        df.show(getSupportFragmentManager(),"PwdGetBackWayDf");
    }

    /**
     * 获取验证码
     * @param account 手机号或邮箱
     */
    private void requestFindPwdCode(String account){
        // The constant bizType "findPwd" is sent with both ways; only the account key and the
        // endpoint differ.
        Map<String, Object> body = new HashMap<>();
        body.put("bizType", "findPwd");
        String url;
        // Phone goes to sendSmsCaptchaPath under key "phone"; email goes to sendCaptchaPath under
        // key "email".
        if (signInWay == 1){
           body.put("phone", account);
            url = HttpsConfig.sendSmsCaptchaPath;
        }else {
            body.put("email", account);
            url = HttpsConfig.sendCaptchaPath;
        }
        HttpClient.request(this, HttpRequestBuilder.create(url).params(body), true,
                new MyCallback<HttpData<String>>() {
                    @Override
                    public void onSuccess(HttpData<String> result) {
                        // Both ways open EmailCodeActivity. The account travels under the same key
                        // used in the request body, along with signInWay and forgetPwd=true, and
                        // finish removes this screen from the back stack.
                        Intent intent = new Intent(ForgetPwdActivity.this, EmailCodeActivity.class);
                        if (signInWay == 1){
                            intent.putExtra("phone", account);
                        }else {
                            intent.putExtra("email", account);
                        }
                        intent.putExtra("signInWay",signInWay);
                        intent.putExtra("forgetPwd",true);
                        startActivity(intent);
                        finish();
                    }

                    // A failed send does nothing here, so the user stays on this screen with the
                    // input intact.
                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
    }

    /**
     * 加载手机区域列表
     */
    private void loadPhoneAreaList(){
        // Asks commonMetasPath for only the phoneArea metadata type, passing this activity as the
        // owner of the request.
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.commonMetasPath).param("types",CommonMetas.phoneArea.name()),
                new MyCallback<HttpData<MetasAllBean>>() {
                    @Override
                    public void onSuccess(HttpData<MetasAllBean> result) {
                        // MyCallback's default onSuccess runs first, before the area list is
                        // handled.
                        MyCallback.super.onSuccess(result);
                        LogUtils.logDebug("onSucceed==" + result);
                        // The list and the default code are stored only when the request
                        // succeeded, data is non-null and the list is non-empty; in any other case
                        // both fields keep their earlier values.
                        if (result.isRequestSucceed()){
                            MetasAllBean metasAllBean = result.getData();
                            if (metasAllBean != null){
                                List<MetaBean> beans = metasAllBean.phoneArea;
                                if (beans != null && beans.size() > 0){
                                    phoneAreaList= beans;
                                    areaCode = phoneAreaList.get(0).value;
                                    areaCodeTv.setText("+"+ areaCode);
                                }
                            }
                        }
                    }

                });
    }

    /**
     * 区号选择
     */
    private void showCountryCodeSelect() {
        // If the list is not loaded yet, a tap starts a reload instead of opening the picker, so
        // the user has to tap again after it arrives.
        if (phoneAreaList == null){
            loadPhoneAreaList();
            return;
        }
        CountryCodeSelectDf df  = new CountryCodeSelectDf();
        df.setCountryCodes(phoneAreaList);
        df.setListener(new CountryCodeSelectDf.CountryCodeListener(){
            @Override
            public void onSelect(String countryCode, String countryName) {
                areaCode = countryCode;
                areaCodeTv.setText("+"+ areaCode);
                // The arrow returns to pointing down on both select and cancel, undoing the up
                // arrow set when the picker opened.
                phoneArrowIv.setImageResource(R.drawable.sign_in_down_arrow);
            }

            @Override
            public void onCancel() {
                phoneArrowIv.setImageResource(R.drawable.sign_in_down_arrow);
            }
        });
        df.show(getSupportFragmentManager(),"CountryCodeSelectDf");
        // The arrow flips up after show, marking the picker as open until one of the callbacks
        // above resets it.
        phoneArrowIv.setImageResource(R.drawable.sign_in_up_arrow);
    }
}
