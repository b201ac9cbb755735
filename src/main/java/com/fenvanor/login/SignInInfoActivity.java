/*
 * Collects the new user's birthday, gender and avatar after sign-in, and enables the confirm button
 * only when refreshSubmitState finds the required fields set. Confirm posts the fields to the
 * user-info endpoint, updates the stored user and opens home. Avatar picking runs openAvatarPicker,
 * then uploadAvatars, then refreshSubmitState. The keys user_info_sex and user_info_avatar are
 * handed to MMKV.defaultMMKV() when the values change, used in initData to refill the form, and
 * passed to removeValueForKey after a successful submit. Analytics events go through
 * reportSignInResult with the stored login way.
 */
package com.fenvanor.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.bean.VideoInfoBean;
import com.fenvanor.common.config.SignInType;
import com.fenvanor.common.dialog.GuidelinesPictureSelectDf;
import com.fenvanor.common.dialog.MomentsPictureSelectDf;
import com.fenvanor.common.dialog.PickerDialog;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.login.databinding.SigninActivitySignInInfoBinding;
import com.fenvanor.ui.click.ClickUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;

import picker.TimePicker;
import picker.TimePickerDialog;

import upload.UploadCallback;
import upload.UploadManager;

import config.AnalyticsConfig;
import analytics.AnalyticsTracker;
import analytics.EventNames;

import http.HttpClient;
import request.HttpRequestBuilder;
import app.http.callback.CallbackDispatcher;
import app.http.callback.RequestCallback2;

import image.ImageLoader;
import user.MatchRoleProvider;
import app.route.AppRouter;
import action.KeyboardHelper;

import x7.DateUtils;
import toast.ToastUtils;
import util.TranslateLanguageProvider;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.jaaksi.pickerview.widget.PickerView;

@Route(path = "/SignIn/RegisterInfo", name = "完善资料")
public class SignInInfoActivity extends AppActivity implements TimePicker.OnTimeSelectListener {
    /**
     * -1 means no gender chosen yet; the female option sets 0 and the male option sets 1.
     * refreshSubmitState keeps confirm disabled while this stays -1.
     */
    private int gender = -1;
    private SigninActivitySignInInfoBinding binding;
    /**
     * URL of the uploaded avatar, taken from the first upload result. Null or empty means there is
     * no avatar, which refreshSubmitState accepts only when AnalyticsConfig.avatarOptional is
     * true.
     */
    private String avatarUrl;

    /**
     * Uploads the picked files with the manager's default upload type and shows the loading view
     * until either callback dismisses it. Each outcome is also reported as a photo-result event,
     * labelled 成功 or 失败.
     */
    private void uploadAvatars(List<String> list) {
        showLoading();
        UploadManager.getInstance().upload(list, UploadManager.getInstance().fileFolder, new UploadCallback() {
            @Override
            public void onError(String str) {
                SignInInfoActivity.this.dismissLoading();
                ToastUtils.showToast(str);
                SignInInfoActivity.this.reportSignInResult(MatchRoleProvider.getUserInfo().loginWay, EventNames.SEND_PROFILE_PHOTO_RESULT_EVENT, "失败");
            }

            @Override
            public void onVideoInfo(VideoInfoBean videoInfoBean) {
                UploadCallback.super.onVideoInfo(videoInfoBean);
            }

            @Override
            public void onSuccess(List<String> object) {
                SignInInfoActivity.this.reportSignInResult(MatchRoleProvider.getUserInfo().loginWay, EventNames.SEND_PROFILE_PHOTO_RESULT_EVENT, "成功");
                List<String> objectUrl = object;
                SignInInfoActivity.this.dismissLoading();
                // Only the first returned URL becomes the avatar; any later entries are ignored.
                SignInInfoActivity.this.avatarUrl = objectUrl.get(0);
                ImageLoader.load(SignInInfoActivity.this.getContext(), SignInInfoActivity.this.avatarUrl, SignInInfoActivity.this.binding.signinInfoAvatarIv, R.drawable.signin_info_avatar);
                // Re-evaluates the confirm button now that an avatar is present.
                SignInInfoActivity.this.refreshSubmitState();
                // Hands the URL to MMKV.defaultMMKV() under user_info_avatar, the same key initData reads to
                // refill the form.
                MMKV.defaultMMKV().encode("user_info_avatar", SignInInfoActivity.this.avatarUrl);
            }
        });
    }

    /**
     * Enables confirm only when the trimmed birthday text is non-empty, gender is not -1, and an
     * avatar is set unless avatarOptional is true. Example: birthday set, gender 1, no avatar and
     * avatarOptional false gives disabled; the same input with avatarOptional true gives enabled.
     */
    private void refreshSubmitState() {
        if (TextUtils.isEmpty(this.binding.birthdayText.getText().toString().trim()) || this.gender == -1 || (TextUtils.isEmpty(this.avatarUrl) && !AnalyticsConfig.avatarOptional)) {
            this.binding.signinInfoSureIv.setEnabled(false);
        } else {
            this.binding.signinInfoSureIv.setEnabled(true);
        }
    }

    /**
     * Builds the update body: avatar and birthday are sent only when non-empty, gender is always
     * sent, and fromReg is fixed at 1.
     */
    private void submitUserInfo() {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(this.avatarUrl)) {
            map.put("avatar", this.avatarUrl);
        }
        map.put("gender", Integer.valueOf(this.gender));
        map.put("fromReg", 1);
        if (!TextUtils.isEmpty(this.binding.birthdayText.getText().toString().trim())) {
            map.put("birthday", this.binding.birthdayText.getText().toString().trim());
        }

        // The endpoint constant is passed both as the URL and as the tag argument of
        // HttpClient.post.
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.UPDATE_USER_INFO).params(map), HttpsConfig.UPDATE_USER_INFO, true, new RequestCallback2() {
            @Override
            public void onExtra(Object data, Object extra) {
                CallbackDispatcher.dispatchSuccess(this, data, extra);
            }

            @Override
            public void onToggle(Object data, boolean cached) {
                CallbackDispatcher.dispatchSuccessFlag(this, data, cached);
            }

            @Override
            public void onCallStart(Call call) {
                CallbackDispatcher.dispatchCallStart(this, call);
            }

            @Override
            public void onCallEnd(Call call) {
                CallbackDispatcher.dispatchCallEnd(this, call);
            }

            // Casts the raw result to HttpData and passes it to the typed overload below.
            @Override
            public void onSuccess(Object data) {
                onSuccess((HttpData) data);
            }

            public void onSuccess(HttpData<FenvanorUserInfo> data) {
                FenvanorUserInfo userInfo = MatchRoleProvider.getUserInfo();
                userInfo.avatar = SignInInfoActivity.this.avatarUrl;
                userInfo.needSetGender = false;
                // likeGender is set to the opposite of gender. Gender 1 gives 0 and gender 0 gives
                // 1; -1 would also give 1, but confirm stays disabled in that case.
                userInfo.likeGender = SignInInfoActivity.this.gender != 1 ? 1 : 0;
                userInfo.gender = SignInInfoActivity.this.gender;
                // The nickname comes from the server response, not from this form.
                userInfo.nickname = data.getData().nickname;
                MatchRoleProvider.saveUserInfo(userInfo);
                // After the updated user is saved, this opens home, passes both form keys to
                // removeValueForKey and finishes the screen.
                AppRouter.openHomeDefault();
                MMKV mmkv = MMKV.defaultMMKV();
                mmkv.removeValueForKey("user_info_avatar");
                mmkv.removeValueForKey("user_info_sex");
                SignInInfoActivity.this.finish();
            }

            @Override
            public void onFailure(int error, String str) {

            }

            @Override
            public void onFailureWithData(int error, String str, Object data) {
                CallbackDispatcher.dispatchFailureWithData(this, error, str, data);
            }
        });
    }

    /**
     * Maps the numeric login way to its SignInType value and sends the event with it. A code that
     * matches no type sends nothing at all, and an empty resultLabel leaves out the result
     * parameter.
     */
    private void reportSignInResult(int signInType, String eventName, String resultLabel) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(resultLabel)) {
            params.put(EventNames.BACK_RESULT_EVENT, resultLabel);
        }

        String typeValue = null;
        if (signInType == SignInType.FACEBOOK.getCode()) {
            typeValue = SignInType.FACEBOOK.getValue();
        } else if (signInType == SignInType.GOOGLE.getCode()) {
            typeValue = SignInType.GOOGLE.getValue();
        } else if (signInType == SignInType.TIKTOK.getCode()) {
            typeValue = SignInType.TIKTOK.getValue();
        } else if (signInType == SignInType.PHONE.getCode()) {
            typeValue = SignInType.PHONE.getValue();
        } else if (signInType == SignInType.EMAIL.getCode()) {
            typeValue = SignInType.EMAIL.getValue();
        }

        if (typeValue != null) {
            params.put(EventNames.SIGN_WAY_EVENT, typeValue);
            AnalyticsTracker.trackEventWithParams(eventName, params);
        }
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardHelper.hideSoftKeyboard(this, view);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.signin_activity_sign_in_info;
    }

    /**
     * Reads binding, which is assigned only in initView, so initView must run first. Refills the
     * avatar and the gender from the stored keys; -1 is the default meaning no gender was stored.
     */
    @Override
    public void initData() {
        // 使用沉浸式工具栏
        ImmersionBar.with(this).titleBar(binding.titleBar).init();
        
        MMKV mmkv = MMKV.defaultMMKV();
        this.avatarUrl = mmkv.decodeString("user_info_avatar", "");
        if (!TextUtils.isEmpty(this.avatarUrl)) {
            ImageLoader.load(getContext(), this.avatarUrl, this.binding.signinInfoAvatarIv, R.drawable.signin_info_avatar);
        }
        this.gender = mmkv.decodeInt("user_info_sex", -1);
        int i = this.gender;
        if (i != -1) {
            // Restoring through updateGenderSelection also refreshes the button and passes the
            // value on to encode again.
            updateGenderSelection(i);
        }
    }

    @Override
    public void initListener() {
        this.binding.signinInfoAvatarIv.setOnClickListener(this);
        this.binding.signinInfoAvatarSelectIv.setOnClickListener(this);
        this.binding.signinInfoFemaleTv.setOnClickListener(this);
        this.binding.signinInfoMaleTv.setOnClickListener(this);
        this.binding.signinInfoSureIv.setOnClickListener(this);
        this.binding.signinInfoBirthLl.setOnClickListener(this);
        // Any edit in textInput re-runs refreshSubmitState; the other two watcher callbacks do
        // nothing.
        this.binding.textInput.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                SignInInfoActivity.this.refreshSubmitState();
            }
        });
    }


    /**
     * Writes the picked date into birthdayText using DateUtils.format, then re-checks the button.
     * A null date is ignored.
     */
    @Override
    public void onTimeSelect(TimePicker picker, Date date) {
        if (date != null) {
            this.binding.birthdayText.setText(DateUtils.format(date));
            refreshSubmitState();
        }
    }

    /**
     * Limits the choices to the range from 1 January 1942 up to the day exactly 18 years before
     * today.
     */
    private void showBirthdayPicker() {
        Calendar instance = Calendar.getInstance();
        // Calendar field 1 is YEAR, so this moves today back 18 years and keeps the month and day:
        // year Y becomes Y-18.
        instance.add(1, -18);
        // The same instant is handed to DateUtils.setReferenceDate before the builder is created,
        // and it also serves as the range end and the end date.
        DateUtils.setReferenceDate(instance.getTimeInMillis());
        long timeInMillis = instance.getTimeInMillis();
        TimePicker.Builder dateFormat = new TimePicker.Builder(this, 7, this).setRange(DateUtils.parse("01/01 1942", "MM/dd yyyy"), instance.getTimeInMillis()).setEndDate(timeInMillis).setViewListener(new TimePickerDialog.OnViewCreatedListener() {
            @Override
            public void onViewCreated(PickerView view, LinearLayout.LayoutParams params) {
            }
        }).setFormatter(new TimePicker.FormatListener() {
            // For zh-CN or zh, units 1, 2 and 4 show the number, a space and the ui_Year, ui_Month
            // or ui_Day string. In other languages those units show the bare number. Any other
            // unit uses the default label.
            @Override
            public CharSequence formatLabel(TimePicker picker, int unit, int num, long number) {
                if (TextUtils.equals(TranslateLanguageProvider.getLanguage(), "zh-CN") || TextUtils.equals(TranslateLanguageProvider.getLanguage(), "zh")) {
                    if (unit == 1) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(number);
                        sb.append(" ");
                        sb.append(SignInInfoActivity.this.getString(R.string.ui_Year));
                        return sb.toString();
                    } else if (unit == 2) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(number);
                        sb2.append(" ");
                        sb2.append(SignInInfoActivity.this.getString(R.string.ui_Month));
                        return sb2.toString();
                    } else if (unit == 4) {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(number);
                        sb3.append(" ");
                        sb3.append(SignInInfoActivity.this.getString(R.string.ui_Day));
                        return sb3.toString();
                    }
                } else if (unit == 1) {
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(number);
                    sb4.append("");
                    return sb4.toString();
                } else if (unit == 2) {
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append(number);
                    sb5.append("");
                    return sb5.toString();
                } else if (unit == 4) {
                    StringBuilder sb6 = new StringBuilder();
                    sb6.append(number);
                    sb6.append("");
                    return sb6.toString();
                }
                return super.formatLabel(picker, unit, num, number);
            }
        });

        TimePickerDialog build = dateFormat.build();

        // The cast assumes the built dialog is a PickerDialog; any other type throws
        // ClassCastException.
        PickerDialog dialog = (PickerDialog) build.getDialog();
        // The time layout is set to GONE (8) for zh-CN and zh and to VISIBLE (0) otherwise.
        if (TextUtils.equals(TranslateLanguageProvider.getLanguage(), "zh-CN") || TextUtils.equals(TranslateLanguageProvider.getLanguage(), "zh")) {
            dialog.getTimeLayout().setVisibility(8);
        } else {
            dialog.getTimeLayout().setVisibility(0);
        }
        build.show();
    }

    /**
     * Marks exactly one gender view as selected for 0 or 1. Any other value changes neither view,
     * but it still refreshes the button and is passed to encode under user_info_sex.
     */
    private void updateGenderSelection(int i) {
        if (i == 0) {
            this.binding.signinInfoFemaleTv.setSelected(true);
            this.binding.signinInfoMaleTv.setSelected(false);
        } else if (i == 1) {
            this.binding.signinInfoFemaleTv.setSelected(false);
            this.binding.signinInfoMaleTv.setSelected(true);
        }
        refreshSubmitState();
        MMKV.defaultMMKV().encode("user_info_sex", i);
    }

    /**
     * Only the path callback is used: a non-empty path list goes to uploadAvatars, and an empty or
     * null list does nothing.
     */
    private void openAvatarPicker() {
        GuidelinesPictureSelectDf picDf = new GuidelinesPictureSelectDf(true, 1, true, true, false);
        picDf.setListener(new MomentsPictureSelectDf.PictureSelectListener() {
            @Override
            public void onMediaResult(List<LocalMedia> list) {
            }

            @Override
            public void onPathResult(List<String> list) {
                if (list != null && list.size() > 0) {
                    SignInInfoActivity.this.uploadAvatars(list);
                }
            }
        });
        picDf.show(getSupportFragmentManager(), "MomentsPictureSelectDf");
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardHelper.showSoftKeyboard(this, view);
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardHelper.toggleSoftKeyboard(this, view);
    }

    @Override
    public void initView() {
        // Reports the page-show event before binding exists; this call reads only the stored user,
        // not any view.
        reportSignInResult(MatchRoleProvider.getUserInfo().loginWay, EventNames.ENTER_INFO_PAGE_EVENT, "");
        this.binding = SigninActivitySignInInfoBinding.bind(findViewById(R.id.signin_info_root_cl));
        // Confirm starts disabled until refreshSubmitState finds the form complete.
        this.binding.signinInfoSureIv.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtils.isFastClick counts as too fast are dropped entirely.
        if (!ClickUtils.isFastClick()) {
            int id = view.getId();
            // Both the avatar image and its select icon open the picker.
            if (id == R.id.signin_info_avatar_iv || id == R.id.signin_info_avatar_select_iv) {
                reportSignInResult(MatchRoleProvider.getUserInfo().loginWay, EventNames.CLICK_PROFILE_PHOTO_EVENT, "");
                openAvatarPicker();
            } else if (id == R.id.signin_info_female_tv) {
                this.gender = 0;
                updateGenderSelection(this.gender);
            } else if (id == R.id.signin_info_male_tv) {
                this.gender = 1;
                updateGenderSelection(this.gender);
            } else if (id == R.id.signin_info_sure_iv) {
                // The enter-homepage event is sent right after the request starts, without waiting
                // for its result.
                submitUserInfo();
                reportSignInResult(MatchRoleProvider.getUserInfo().loginWay, EventNames.ENTER_HOMEPAGE_EVENT, "");
            } else if (id == R.id.signin_info_birth_ll) {
                showBirthdayPicker();
            }
        }
    }
}
