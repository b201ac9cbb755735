/*
 * Lets the user pick male or female during sign-in, sends the choice to the user-edit endpoint,
 * and on success updates the stored user info and opens avatar upload. The isMale flag is the only
 * selection state: onClick writes it and submitGender reads it, and it starts true to match the
 * male button being preselected in initView. Taps on both images and on the confirm text all go
 * through onClick.
 */
package com.fenvanor.login;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;

import java.util.HashMap;
import java.util.Map;

import app.http.callback.RequestCallback2;
import app.route.AppRouter;

import request.HttpRequestBuilder;

import action.KeyboardHelper;

import http.HttpClient;

import user.MatchRoleProvider;

import util.StringUtils;

@Route(path = "/SignIn/SelectGender", name = "选性别")
public class SelectGenderActivity extends AppActivity {


    private ImageButton maleImg, girlImg;
    private RecyclerView languageList;
    private TextView confirmText;

    /**
     * Defaults to true, which matches maleImg being marked selected in initView, so a user who
     * taps confirm without choosing submits male.
     */
    private boolean isMale = true;
    /**
     * Copy of the choice (1 for male, 0 otherwise) taken when submitting and read back by the
     * success callback.
     */
    private int selectedGender;

    @Override
    protected int getLayoutId() {
        return R.layout.signin_activity_select_gender;
    }

    @Override
    protected boolean isCallEnabled() {
        return false;
    }

    @Override
    protected boolean isFloatingEnabled() {
        return false;
    }

    @Override
    public void initView() {
        maleImg = findViewById(R.id.male_img);
        // Preselecting here keeps the visual state in line with the default isMale before any tap.
        maleImg.setSelected(true);
        girlImg = findViewById(R.id.girl_img);
        languageList = findViewById(R.id.mRvLanguage);
        maleImg.setOnClickListener(this);
        girlImg.setOnClickListener(this);
        confirmText = findViewById(R.id.confirm_text);
        confirmText.setOnClickListener(this);
        StringUtils.applyStyle(confirmText,true);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardHelper.toggle(this, view);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardHelper.show(this, view);
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardHelper.hide(this, view);
    }

    public void submitGender() {
        // For example, isMale true gives selectedGender 1 and sends gender 1, while false gives 0
        // for both.
        selectedGender = isMale ? 1 : 0;
        Map<String, Object> params = new HashMap<>();
        params.put("gender", isMale ? 1 : 0);
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.userEditPath)
                        .params(params),
                HttpsConfig.userEditPath, true, new RequestCallback2<HttpData<Object>>() {
                    @Override
                    public void onSuccess(HttpData<Object> data) {
                        // Updates the locally stored profile only after the server accepts the
                        // edit, and clears needSetGender.
                        FenvanorUserInfo userInfo = MatchRoleProvider.getUserInfo();
                        userInfo.needSetGender = false;
                        // likeGender is set to the opposite value: gender 1 yields likeGender 0,
                        // and gender 0 yields likeGender 1.
                        userInfo.likeGender = selectedGender == 1 ? 0 : 1;
                        userInfo.gender = selectedGender;
                        MatchRoleProvider.saveUserInfo(userInfo);
                        // Passes the same 1/0 gender code to the avatar upload screen.
                        AppRouter.openUploadAvatar(selectedGender);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.male_img) {
            isMale = true;
            // Both buttons are updated together so that exactly one shows as selected.
            maleImg.setSelected(isMale);
            girlImg.setSelected(!isMale);
        } else if (view.getId() == R.id.girl_img) {
            isMale = false;
            maleImg.setSelected(isMale);
            girlImg.setSelected(!isMale);
        }else if (view.getId() == R.id.confirm_text) {
            // Each tap on confirm sends a new edit request.
            submitGender();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

}
