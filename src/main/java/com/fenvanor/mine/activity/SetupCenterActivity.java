/*
 * Builds the settings menu as a list of SetupBean rows and sends each tap to the matching screen,
 * dialog or server call. Rows are built once in initData; some appear only for one flavor or for a
 * paying user. A tap is matched to its action by comparing the row's label against string
 * resources. initListener fetches card info to update the invitation-code row, and the fetch runs
 * again when InviteCodeActivity returns RESULT_OK. The logout and update dialogs are created on
 * first use and then reused.
 */
package com.fenvanor.mine.activity;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import user.MatchRoleProvider;
import service.RegionService;
import api.MineApi;
import config.AnalyticsConfig;
import app.filelog.LogUtils;
import app.http.callback.RequestCallback2;
import app.route.AppRouter;
import util.AppUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.AppVersionBean;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.bean.UserCradInfoBean;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.common.router.services.ILoginService;
import com.fenvanor.mine.R;
import com.fenvanor.mine.adapter.SetupAdapter;
import com.fenvanor.mine.bean.SetupBean;
import com.fenvanor.mine.dialog.AppUpdateDialog;
import com.fenvanor.mine.dialog.MyLogoutDialog;
import com.hjq.shape.view.ShapeButton;

import java.util.ArrayList;
import java.util.List;

import com.fenvanor.ui.click.SafeClickListener;

@Route(path = "/mine/SetupCenterActivity")
public class SetupCenterActivity extends AppActivity implements OnItemClickListener {
    private RecyclerView recyclerView;

    private SetupAdapter setupAdapter;

    /**
     * Filled by buildSetupItems, then edited in place by loadInvitationStatus before being passed
     * to the adapter again.
     */
    private List<SetupBean> setupItems = new ArrayList<>();

//版本更新弹窗
    private AppUpdateDialog appUpdateDialog;

    private ShapeButton logoutButton;

    private MyLogoutDialog logoutDialog;

    /**
     * Registered in initView; openInviteCodePage launches through it, and its callback reloads the
     * invitation status on RESULT_OK.
     */
    private ActivityResultLauncher<Intent> inviteCodeLauncher;
    /**
     * Holds the flavor-dependent label of the about row, so onItemClick can match that row without
     * repeating the flavor check.
     */
    private String aboutTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_setup_center;
    }

    @Override
    public void initData() {
        // The rows must exist before the adapter is built. buildSetupItems appends, so a second
        // call would duplicate every row.
        buildSetupItems();
        setTitle(getString(R.string.mine_setup_center));
        setupAdapter = new SetupAdapter(this, setupItems);
        recyclerView.setAdapter(setupAdapter);

    }

    @Override
    public void initListener() {
        super.initListener();
        // Passes this activity, whose onItemClick resolves a tapped row by position, to the
        // adapter.
        setupAdapter.setOnItemClickListener(this);
        logoutButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                showLogoutDialog();
            }
        });
        // Runs after the adapter is set, because the response callback updates rows through
        // setupAdapter.
        loadInvitationStatus();
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = findViewById(R.id.mRecyclerView);
        logoutButton = findViewById(R.id.mSbLogout);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // AndroidX requires registerForActivityResult to be called before the activity is started,
        // so registration happens here and not when the invite page is opened.
        registerResultLauncher();
    }

    private void checkAppVersion() {
        RegionService.checkVersion(this, true, true,
                new RequestCallback2<HttpData<AppVersionBean>>() {
                    @Override
                    public void onSuccess(HttpData<AppVersionBean> data) {
                        // A failed response or one without data does nothing. The alt flavor hands
                        // version, description, download URL and mandatory flag to the router;
                        // other builds show the local dialog.
                        if (null != data && data.isRequestSucceed()) {
                            if (data.getData() != null) {
                                if (AnalyticsConfig.isAltFlavor) {
                                    AppRouter.showAppUpdate(data.getData().version,data.getData().desc,data.getData().downloadUrl,data.getData().mandatory);
                                }else {
                                    AppVersionBean appVersionBean = data.getData();
                                    showUpdateDialog(appVersionBean);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 加载受邀码信息
     */
    private void loadInvitationStatus(){
        MineApi.getUserCardInfo(this,MatchRoleProvider.current().id,
                new RequestCallback2<HttpData<UserCradInfoBean>>() {
                    @Override
                    public void onSuccess(HttpData<UserCradInfoBean> data) {
                        if (null != data && data.isRequestSucceed()){
                            if (data.getData() != null){
                                // Rows are found by label, so only the first row with the
                                // invitation-code string is changed; its hitBtn takes the hasAgent
                                // value.
                                for (SetupBean bean:setupItems){
                                    if (TextUtils.equals(bean.getName(),getString(R.string.mine_Invitation_code))){
                                        bean.setHitBtn(data.getData().hasAgent);
                                        break;
                                    }
                                }
                                // The whole edited list is handed back to the adapter through
                                // setList.
                                setupAdapter.setList(setupItems);
                            }
                        }
                    }
                });
    }

    /**
     * Row order here is the order on screen. Some rows also take bigDividingLineHeight, the dp_10
     * dimension in pixels, or 0.
     */
    private void buildSetupItems() {
        int bigDividingLineHeight = getResources().getDimensionPixelSize(R.dimen.dp_10);

        setupItems.add(new SetupBean(getString(R.string.mine_Account_Settings), R.drawable.mine_icon_account));
        setupItems.add(new SetupBean(getString(R.string.mine_Notification_Settings), R.drawable.mine_icon_message, bigDividingLineHeight));
        setupItems.add(new SetupBean(getString(R.string.mine_personalized_set), R.drawable.mine_icon_personalize_settings));
        setupItems.add(new SetupBean(getString(R.string.mine_Beauty_settings), R.drawable.mine_icon_beauty));
        // The alt flavor leaves out the language row, so onItemClick's language branch never
        // matches there.
        if (!AnalyticsConfig.isAltFlavor) {
            setupItems.add(new SetupBean(getString(R.string.mine_language_settings), R.drawable.mine_icon_language));
        }
       setupItems.add(new SetupBean(getString(R.string.mine_topic_msg), R.drawable.mine_topic_icon_msg, bigDividingLineHeight));
        boolean needPay = false;
        ILoginService iLoginService = AppRouter.getLoginService();
        FenvanorUserInfo loginResBean = null;
        // needPay stays false when there is no login service or no user info, and then the
        // charge-config row is left out.
        if (iLoginService != null) {
            loginResBean = iLoginService.getUserInfo();
        }
        if (loginResBean != null) {
            needPay = loginResBean.needPay;
        }
        LogUtils.logDebug("needPay===" + needPay);
        setupItems.add(new SetupBean(getString(R.string.mine_black_list), R.drawable.mine_icon_backlist));
        // With needPay true, the invitation row gets 0 and the following charge-config row gets
        // bigDividingLineHeight. With needPay false, the invitation row takes
        // bigDividingLineHeight itself.
        if (needPay) {
            setupItems.add(new SetupBean(getString(R.string.mine_Invitation_code), R.drawable.mine_invite_code,true, 0));
            setupItems.add(new SetupBean(getString(R.string.mine_charge_config), R.drawable.mine_icon_charge_confg, bigDividingLineHeight));
        } else {
            setupItems.add(new SetupBean(getString(R.string.mine_Invitation_code), R.drawable.mine_invite_code,true, bigDividingLineHeight));
        }


        // onItemClick compares labels against this field, so it must be set before any tap arrives.
        aboutTitle = getString(R.string.mine_About_fenvanor);
        if (AnalyticsConfig.isAltFlavor){
            aboutTitle = getString(R.string.mine_About_taoban);
        }
        setupItems.add(new SetupBean(getString(R.string.mine_Feedback), R.drawable.mine_icon_feedback));
        setupItems.add(new SetupBean(aboutTitle, R.drawable.mine_icon_about));
        setupItems.add(new SetupBean(getString(R.string.mine_Check_for_updates), R.drawable.mine_icon_update, bigDividingLineHeight));
        // This row uses the same logout string as the dialog title; onItemClick sends it to
        // showLogoutDialog, just like the logout button.
        setupItems.add(new SetupBean(getString(R.string.mine_logout), R.drawable.mine_icon_item_logout, bigDividingLineHeight));
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Rows are matched by label, not by index. The item at position is read from the adapter's
        // data and its name is compared with each string resource in turn. Branches that navigate
        // by another route return early; the others set intent, which is started at the end if it
        // is not null.
        SetupBean item = (SetupBean) adapter.getData().get(position);

        Intent intent = null;
        if (TextUtils.equals(item.getName(), getString(R.string.mine_Account_Settings))) {
            intent = new Intent(this, AccountActivity.class);
        } else if (TextUtils.equals(item.getName(), getString(R.string.mine_Notification_Settings))) {
            intent = new Intent(this, NotificationSetActivity.class);
        } else if (TextUtils.equals(item.getName(), aboutTitle)) {
            intent = new Intent(this, VersionInfoActivity.class);
        } else if (TextUtils.equals(item.getName(), getString(R.string.mine_Beauty_settings))) {
            AppRouter.openBeautySettings();
            return;
        }
        else if (TextUtils.equals(item.getName(), getString(R.string.mine_topic_msg))) {
            AppRouter.openTopicMessages();
            return ;
        }else if (TextUtils.equals(item.getName(), getString(R.string.mine_Check_for_updates))) {
           checkAppVersion();
           return;
        }else if (TextUtils.equals(item.getName(), getString(R.string.mine_language_settings))) {
            intent = new Intent(this, LanguageSetActivity.class);
        }else if (TextUtils.equals(item.getName(), getString(R.string.mine_black_list))){
            intent = new Intent(this,BlackListActivity.class);
        }
        else if (TextUtils.equals(item.getName(), getString(R.string.mine_Invitation_code))) {
            openInviteCodePage();
            return;
        }
        else if (TextUtils.equals(item.getName(), getString(R.string.mine_Feedback))) {
            intent = new Intent(getContext(), FeedbackActivity.class);
        } else if (TextUtils.equals(item.getName(), getString(R.string.mine_personalized_set))) {
            PersonalizeSettingsActivity.Companion.start(this);
            return;
        } else if (TextUtils.equals(item.getName(), getString(R.string.mine_logout))) {
            showLogoutDialog();
            return;
        } else if (TextUtils.equals(item.getName(), getString(R.string.mine_charge_config))) {
            // This branch leaves intent null, so only the router call runs.
            AppRouter.openChargeConfig();
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 跳转到受邀码页面
     */
    public void openInviteCodePage(){
        Intent intent = new Intent(this,InviteCodeActivity.class);
        // If the launcher has not been registered yet, the tap does nothing.
        if (inviteCodeLauncher != null){
            inviteCodeLauncher.launch(intent);
        }
    }

    /**
     * 退出登录
     */
    private void requestLogout(){
        MineApi.logout(this,MatchRoleProvider.current().id,
                new RequestCallback2<HttpData<Object>>() {
                    @Override
                    public void onSuccess(HttpData<Object> data) {
                        // afterLogout runs only on a successful response; a failure leaves this
                        // page as it is.
                        if (null != data && data.isRequestSucceed()){
                            AppRouter.afterLogout();
                        }
                    }
                });
    }

    private void registerResultLauncher(){
        inviteCodeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Any other result, including backing out, which yields RESULT_CANCELED, skips the
                // reload.
                if (result.getResultCode() == RESULT_OK){
                    loadInvitationStatus();
                }
            }
        });
    }

    private void showLogoutDialog() {
        // The dialog is built only once; later calls show the same instance again.
        if (logoutDialog == null) {
            logoutDialog = new MyLogoutDialog(this)
                    .create()
                    .title(getString(R.string.mine_logout)).message(getString(R.string.mine_dialog_logout_hit))
                    .positiveButton(getString(R.string.mine_logout), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestLogout();
                        }
                    }).negativeButton(getString(R.string.mine_cancel));
        }
        logoutDialog.showDialog();
    }

    private void showUpdateDialog(AppVersionBean appVersionBean) {
        // The dialog object is reused, but its title, content and cancel flags are set on every
        // call, so a later check shows the newer data.
        if (appUpdateDialog == null) {
            appUpdateDialog = new AppUpdateDialog(this).create();
        }
        // A mandatory value of 1 blocks both back-button cancel and outside-tap dismissal; for
        // example, mandatory 0 allows both.
        appUpdateDialog
                .title(String.format(getString(R.string.mine_Latest_Version),appVersionBean.getVersion()))
                .content(appVersionBean.getDesc())
                .cancelable(appVersionBean.mandatory != 1)
                .outsideCancelable(appVersionBean.mandatory != 1)
                .positiveButton(getString(R.string.mine_Upgrade_Now), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.launchUpgrade(SetupCenterActivity.this);
                    }
                })
                .showDialog();
    }
}
