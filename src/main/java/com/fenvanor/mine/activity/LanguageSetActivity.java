/*
 * A deprecated screen for choosing the app language from a list supplied by the server. Every
 * radio option starts hidden. getUserLanguage then shows the options the server lists and checks
 * the one that matches the current code. Checking a different option records it as pending and
 * recolours Save. Save sends the pending code through MineApi.changeLanguage and, on success,
 * stores it locally and restarts the app. currentLanguage, pendingLanguage and languageChanged are
 * the state these steps share.
 */
package com.fenvanor.mine.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.MetaBean;
import com.fenvanor.common.bean.UserLanguageBean;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.mine.R;
import com.fenvanor.ui.titlebar.TitleBar;

import api.MineApi;

import java.util.List;

import service.RegionService;

import app.http.callback.RequestCallback2;

import locale.LanguageUtils;

import app.route.AppRouter;

import util.TranslateLanguageProvider;

/**
 * desc   : 语言设置
 */
@Deprecated
public class LanguageSetActivity extends AppActivity {

    private TitleBar titleBar3;

    private RadioGroup languageGroup;
    private RadioButton vietnamRb;
    private RadioButton zhcnRb;
    private RadioButton twftRb;
    private RadioButton koRb;
    private RadioButton jaRb;

    private RadioButton thRb;
    private RadioButton inRb;
    private RadioButton enRb;
    /**
     * The baseline that selectLanguage compares against: the server's language, or the default
     * when the server reports none.
     */
    private String currentLanguage;
    /**
     * Keeps the last differing choice even after the user goes back to the current language; only
     * languageChanged decides whether Save acts.
     */
    private String pendingLanguage;
    private boolean languageChanged;


    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_language_set;
    }

    @Override
    public void initView() {
        titleBar3 = findViewById(R.id.language_set_tb);
        languageGroup = findViewById(R.id.language_set_rg);
        vietnamRb = findViewById(R.id.language_set_vietnam_rb);
        enRb = findViewById(R.id.language_set_en_rb);
        twftRb = findViewById(R.id.language_set_twft_rb);
        zhcnRb = findViewById(R.id.language_set_zhcn_rb);
        koRb = findViewById(R.id.language_set_ko_rb);
        jaRb = findViewById(R.id.language_set_ja_rb);
        thRb = findViewById(R.id.language_set_th_rb);
        inRb = findViewById(R.id.language_set_in_rb);
        // Hides every child so that only the options the server sends become visible.
        for (int index = 0; index < languageGroup.getChildCount(); index++) {
            languageGroup.getChildAt(index).setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        setTitle(getString(R.string.mine_Language_Set));
        // The right title acts as Save; taps on it reach onRightClick.
        setRightTitle(R.string.mine_save);
        RegionService.getUserLanguage(this, new RequestCallback2<HttpData<UserLanguageBean>>() {
            @Override
            public void onSuccess(HttpData<UserLanguageBean> result) {
                // Runs only when the request succeeded and carried data; otherwise every option
                // stays hidden and nothing is checked.
                if (result != null && result.isRequestSucceed() && result.getData() != null) {
                    applyLanguageOptions(result.getData());
                }
            }
        });
    }

    @Override
    public void initListener() {
        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button maps to a code: the twft button sends "zh" and the zhcn button sends
                // "zh-CN". These codes must match the ones tested in applyLanguageOptions, or the
                // saved choice will check a different button next time.
                if (checkedId == R.id.language_set_vietnam_rb) {
                    selectLanguage("vi");
                } else if (checkedId == R.id.language_set_en_rb) {
                    selectLanguage("en");
                } else if (checkedId == R.id.language_set_twft_rb) {
                    selectLanguage("zh");
                } else if (checkedId == R.id.language_set_zhcn_rb) {
                    selectLanguage("zh-CN");
                } else if (checkedId == R.id.language_set_ko_rb) {
                    selectLanguage("ko-KR");
                } else if (checkedId == R.id.language_set_ja_rb) {
                    selectLanguage("ja-JP");
                } else if (checkedId == R.id.language_set_th_rb) {
                    selectLanguage("th-TH");
                } else if (checkedId == R.id.language_set_in_rb) {
                    selectLanguage("in-ID");
                }
            }
        });
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        // Nothing is sent unless a choice different from the current language is pending.
        if (!languageChanged || TextUtils.isEmpty(pendingLanguage)) {
            return;
        }

        MineApi.changeLanguage(this, pendingLanguage, new RequestCallback2<HttpData<Object>>() {
            @Override
            public void onSuccess(HttpData<Object> result) {
                finishWithLanguageSaved();
            }
        });
    }

    private void applyLanguageOptions(UserLanguageBean languageBean) {
        // Falls back to the default language when the server gives no language or its changed flag
        // is false.
        if (TextUtils.isEmpty(languageBean.userLanguage) || !languageBean.changed) {
            currentLanguage = TranslateLanguageProvider.getDefaultLanguage();
        } else {
            currentLanguage = languageBean.userLanguage;
        }

        List<MetaBean> languages = languageBean.languages;
        if (languages != null && !languages.isEmpty()) {
            for (MetaBean language : languages) {
                if (TextUtils.equals(language.value, "zh-CN")) {
                    zhcnRb.setVisibility(View.VISIBLE);
                    zhcnRb.setText(language.label);
                } else if (TextUtils.equals(language.value, "zh")) {
                    twftRb.setVisibility(View.VISIBLE);
                    twftRb.setText(language.label);
                } else if (TextUtils.equals(language.value, "vi")) {
                    vietnamRb.setVisibility(View.VISIBLE);
                    vietnamRb.setText(language.label);
                } else if (TextUtils.equals(language.value, "ko-KR")) {
                    koRb.setVisibility(View.VISIBLE);
                    koRb.setText(language.label);
                } else if (TextUtils.equals(language.value, "ja-JP")) {
                    jaRb.setVisibility(View.VISIBLE);
                    jaRb.setText(language.label);
                } else if (TextUtils.equals(language.value, "th-TH")) {
                    thRb.setVisibility(View.VISIBLE);
                    thRb.setText(language.label);
                } else if (TextUtils.equals(language.value, "in-ID")) {
                    inRb.setVisibility(View.VISIBLE);
                    inRb.setText(language.label);
                } else {
                    enRb.setVisibility(View.VISIBLE);
                    enRb.setText(language.label);
                }
            }
        }

        // Uses the same fallback: an unknown code checks enRb, even when enRb is still hidden
        // because the list was empty.
        RadioButton checkedButton;
        if (TextUtils.equals(currentLanguage, "zh-CN")) {
            checkedButton = zhcnRb;
        } else if (TextUtils.equals(currentLanguage, "zh")) {
            checkedButton = twftRb;
        } else if (TextUtils.equals(currentLanguage, "vi")) {
            checkedButton = vietnamRb;
        } else if (TextUtils.equals(currentLanguage, "ko-KR")) {
            checkedButton = koRb;
        } else if (TextUtils.equals(currentLanguage, "ja-JP")) {
            checkedButton = jaRb;
        } else if (TextUtils.equals(currentLanguage, "th-TH")) {
            checkedButton = thRb;
        } else if (TextUtils.equals(currentLanguage, "in-ID")) {
            checkedButton = inRb;
        } else {
            checkedButton = enRb;
        }
        // If the change listener is already registered, this check reaches selectLanguage with the
        // current code, which leaves languageChanged false and Save greyed.
        checkedButton.setChecked(true);
    }

    private void selectLanguage(String language) {
        // Choosing the current language again clears the flag and greys Save without clearing
        // pendingLanguage.
        if (TextUtils.equals(currentLanguage, language)) {
            languageChanged = false;
            titleBar3.setRightTitleColor(ContextCompat.getColor(this, R.color.mine_color_abb));
            return;
        }
        languageChanged = true;
        pendingLanguage = language;
        titleBar3.setRightTitleColor(ContextCompat.getColor(this, R.color.color_32374F));
    }

    private void finishWithLanguageSaved() {
        // The language is saved before the restart so the restarted app can read it; the screen is
        // closed after the restart call.
        LanguageUtils.applyLanguage(this, pendingLanguage);
        AppRouter.restartApp();
        finish();
    }
}
