/*
 * Shows the user's point balances and lets them withdraw points to a payout platform chosen from a
 * radio group. initData fires three independent requests: balances (which set activeAmount, the
 * ceiling moneyWatcher checks), the platform list (attached as tags to the radio buttons, which
 * also decides which buttons are shown) and the currency list handed to the account-binding
 * dialog. Submitting with a bound platform runs a chain: exchange quote, redeem dialog, collection
 * dialog, then the withdrawal request, after which balances reload. An unbound platform instead
 * goes through a binding dialog, a second confirmation and the bind request, then reloads
 * platforms and clicks submit again.
 */
package com.fenvanor.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.MetaBean;
import com.fenvanor.common.bean.MetasAllBean;
import com.fenvanor.common.bean.UserInfoRefresh;
import com.fenvanor.common.config.CommonMetas;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.mine.R;
import com.fenvanor.mine.bean.BindInfoBean;
import com.fenvanor.mine.bean.IntegralChangeBean;
import com.fenvanor.mine.bean.MoneyPlatformBean;
import com.fenvanor.mine.bean.UserAmountInfoBean;
import com.fenvanor.mine.dialog.AccountBindDialog;
import com.fenvanor.mine.dialog.BankCardBindDialog;
import com.fenvanor.mine.dialog.CollectionBottomDialog;
import com.fenvanor.mine.dialog.RedeemCashDialog;
import com.fenvanor.ui.click.SafeClickListener;
import com.fenvanor.ui.dialog.MyCommonDialog;
import com.fenvanor.ui.titlebar.TitleBar;
import com.hjq.shape.view.ShapeButton;
import com.opensource.svgaplayer.SVGAImageView;

import api.MineApi;

import java.util.List;

import user.MatchRoleProvider;

import app.http.callback.RequestCallback2;

import app.util.PreferenceUtils;

import app.filelog.LogUtils;

import toast.ToastUtils;

/**
 * 我的收益
 *
 */
@Deprecated
public class MyProfitActivity extends AppActivity {

    private RadioGroup paymentGroup;
    private TextView questionText;
    private EditText moneyInput;
    private TextView redHitText, myPointText, pointUseText, pointFrozenText;
    private ShapeButton submitButton;
    private SVGAImageView howDoPointView;

    /**
     * Available balance kept as text and parsed as a double by moneyWatcher on every edit; it
     * starts at "0", so any positive amount is rejected until loadUserAmount succeeds.
     */
    private String activeAmount = "0";

    /**
     * Each dialog is built on first use and reused; the listeners that depend on arguments are set
     * again on every show so they capture the current platform or quote.
     */
    private MyCommonDialog howDoDialog, frozenInfoDialog, bindConfirmDialog;
    private BankCardBindDialog bankCardBindDialog;//银行卡账户绑定
    private CollectionBottomDialog collectionDialog;//收款信息
    private RedeemCashDialog redeemCashDialog;
    private AccountBindDialog accountBindDialog;//paypal、payoneer绑定
    /**
     * Stays null until loadCurrencies succeeds, and is passed as it stands to showAccountBind when
     * submit is tapped.
     */
    private List<MetaBean> currencies;

    /**
     * Points amount that the latest received exchange quote was requested for.
     */
    private String quotedIntegral;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_profit;
    }

    @Override
    public void initView() {
        paymentGroup = findViewById(R.id.mRg);
        questionText = findViewById(R.id.mStvQuestion);
        submitButton = findViewById(R.id.mBtnSubmit);
        moneyInput = findViewById(R.id.mEtMoney);
        redHitText = findViewById(R.id.mTvRedHit);
        myPointText = findViewById(R.id.mTvMyPoint);
        howDoPointView = findViewById(R.id.mSvgHowDoPoint);

        pointUseText = findViewById(R.id.mTvShowPointUse);
        pointFrozenText = findViewById(R.id.mTvShowPointNon);

    }

    @Override
    public void initData() {
        setTitle(getString(R.string.mine_My_profit));
        setRightIcon(R.drawable.mine_icon_order);

        // Submit starts disabled and only moneyWatcher turns it on, once a nonzero amount within
        // both limits is typed.
        submitButton.setSelected(false);
        submitButton.setEnabled(false);

        // 如果第一次进来显示动画
        if(PreferenceUtils.getBoolean("profit_first_launch", true)) {
            // The flag is written false before the view is shown, so later visits read false and
            // hide the guide animation view.
            PreferenceUtils.put("profit_first_launch", Boolean.FALSE);
            howDoPointView.setVisibility(View.VISIBLE);
        } else {
            howDoPointView.setVisibility(View.GONE);
        }
        // The how-to-earn entry is shown only when the match role is 0; its click listener is
        // still attached in initListener either way.
        if (MatchRoleProvider.getMatchRole() == 0){
            findViewById(R.id.mLlHowDo).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.mLlHowDo).setVisibility(View.GONE);
        }
        // The three requests run in parallel and their callbacks can arrive in any order; each one
        // updates only its own fields.
        loadUserAmount();
        loadMoneyPlatforms(false);
        loadCurrencies();
    }

    @Override
    public void initListener() {
        moneyInput.addTextChangedListener(moneyWatcher);

        questionText.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                showFrozenInfo();
            }
        });

        findViewById(R.id.mLlHowDo).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                showHowDoInfo();
            }
        });

        submitButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                // When nothing is checked, getCheckedRadioButtonId returns -1, no child matches
                // and the null branch asks the user to pick a method.
                View radioButton = paymentGroup.findViewById(paymentGroup.getCheckedRadioButtonId());
                if(radioButton == null) {
                    ToastUtils.show(getString(R.string.mine_bind_select_money_way));
                    return;
                }
                // The tag is the MoneyPlatformBean that bindPlatformTags attached to this button,
                // so its bind flag reflects the latest platform list from the server.
                MoneyPlatformBean bean = (MoneyPlatformBean) radioButton.getTag();
                if(bean.bind) {
                    //绑定成功
                    submitWithdrawal(bean);
                } else {
                    //需要先进行绑定
                    if(bean.platform == 5) {
                        // Platform 5 is the bank card button and gets the bank card dialog with
                        // the platform's id; other platforms get the account dialog fed with the
                        // loaded currency list.
                        showBankCardBind(bean.id);
                    } else {
                        showAccountBind(currencies);
                    }
                }
            }
        });

    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        // The title bar's right icon opens CoinRecordActivity.
        startActivity(new Intent(this, CoinRecordActivity.class));
    }

    // 停止引导动画
    public void stopHowDoAnim() {
        if(howDoPointView != null) {
            howDoPointView.stopAnimation();
            howDoPointView.clear();
        }
    }

    @Override
    protected void onDestroy() {
        stopHowDoAnim();
        super.onDestroy();
    }

    //region 接口请求

    /**
     * 加载提现方式
     */
    private void loadMoneyPlatforms(boolean is) {
        // The flag is true only when called after a successful bind; the tags are refreshed first,
        // so the simulated submit click sees the platform's updated bind state and can move
        // straight on to the withdrawal quote.
        MineApi.getMoneyPlatforms(this, new RequestCallback2<HttpData<List<MoneyPlatformBean>>>() {
            @Override
            public void onSuccess(HttpData<List<MoneyPlatformBean>> result) {
                // A failed or empty response returns silently, leaving earlier tags and button
                // visibility as they were.
                if (result == null || !result.isRequestSucceed()) {
                    return;
                }

                if (result.getData() == null) {
                    return;
                }

                bindPlatformTags(result.getData());
                if (is) {
                    submitButton.performClick();
                }

            }
        });
    }

    /**
     * 加载用户金额
     */
    private void loadUserAmount() {
        MineApi.getUserAmountInfo(this, new RequestCallback2<HttpData<UserAmountInfoBean>>() {
            @Override
            public void onSuccess(HttpData<UserAmountInfoBean> result) {
                if (result == null || !result.isRequestSucceed()) {
                    return;
                }
                if (result.getData() == null) {
                    return;
                }
                // The new ceiling does not re-check text already in the field; moneyWatcher only
                // compares against it on the next edit.
                activeAmount = result.getData().activeAmount;
                myPointText.setText(result.getData().totalAmount);
                pointUseText.setText(result.getData().activeAmount);
                pointFrozenText.setText(result.getData().frozenAmount);
            }
        });
    }


    /**
     * 获取积分兑换信息
     */
    private void submitWithdrawal(final MoneyPlatformBean bean) {
        // The amount is trimmed here for the quote request; the redeem dialog and the withdrawal
        // use this same amount, whatever the field holds when the quote arrives.
        String money = moneyInput.getText().toString().trim();
        MineApi.getIntegralChange(this, bean.platform, money, new RequestCallback2<HttpData<IntegralChangeBean>>() {
            @Override
            public void onSuccess(HttpData<IntegralChangeBean> result) {
                if (result == null || !result.isRequestSucceed()) {
                    return;
                }

                if (result.getData() != null) {
                    quotedIntegral = money;
                    showRedeemCash(result.getData(), bean, money);
                }
            }
        });
    }


    /**
     * 绑定收款账户
     */
    private void bindAccount(final BindInfoBean info) {
        // Every field comes from the binding dialog, except platform, which showBindConfirm sets
        // from the checked button just before this call.
        MineApi.bindAccount(this, info.id, info.currency, info.accountId, info.accountName, info.platform, info.bankCode, new RequestCallback2<HttpData<Object>>() {
            @Override
            public void onSuccess(HttpData<Object> result) {
                if (result == null || !result.isRequestSucceed()) {
                    return;
                }

                // Reloading with true refreshes the tags so the button now reports bound, then
                // re-clicks submit to continue into the withdrawal.
                loadMoneyPlatforms(true);
            }
        });
    }


    /**
     * 确认提交提现申请
     */
    private void confirmWithdraw(IntegralChangeBean integralBean, final MoneyPlatformBean platformBean) {
        // The currency falls back to "USD" when the quote has none; the points amount is the one
        // the earlier quote was requested for, and amount comes from that quote.
        String currency = !TextUtils.isEmpty(integralBean.currency) ? integralBean.currency : "USD";
        String integralCash = quotedIntegral;
        MineApi.applyWithdrawal(this, currency, integralCash, integralBean.amount, platformBean.platform, new RequestCallback2<HttpData<Object>>() {
            @Override
            public void onSuccess(HttpData<Object> result) {
                if (result == null || !result.isRequestSucceed()) {
                    return;
                }

                // Reloading balances refreshes the totals and the activeAmount ceiling after the
                // withdrawal.
                loadUserAmount();
                org.greenrobot.eventbus.EventBus.getDefault().post(new UserInfoRefresh());
            }
        });
    }

    //加载币种
    private void loadCurrencies() {
        MineApi.getMetas(this, CommonMetas.currency.toString(), new RequestCallback2<HttpData<MetasAllBean>>() {
            @Override
            public void onSuccess(HttpData<MetasAllBean> result) {
                if (result == null || !result.isRequestSucceed()) {
                    return;
                }

                if (result.getData() == null) {
                    return;
                }
                // Replaces the list wholesale; an account dialog already opened keeps the list it
                // was given.
                currencies = result.getData().currency;
            }
        });
    }
    //endregion

    /**
     * 银行卡账户维护
     */
    private void showBankCardBind(String id) {
        // The dialog title is the checked button's label, and the id passed in is stamped on the
        // bound info so the bind request targets that platform record.
        RadioButton radioButton = paymentGroup.findViewById(paymentGroup.getCheckedRadioButtonId());
        final String bankCardName = radioButton.getText().toString();
        if (bankCardBindDialog == null) {
            bankCardBindDialog = new BankCardBindDialog(this).builder();
        }
        bankCardBindDialog.setTitle(bankCardName).setOnBindListener(new BankCardBindDialog.OnBindListener() {
            @Override
            public void onBind(BindInfoBean info) {
                // This listener is replaced on every call, so the id set here is always the one
                // from the latest showBankCardBind.
                info.setId(id);
                showBindConfirm(info);
            }
        });
        bankCardBindDialog.show();
    }


    /**
     * 账户维护
     */
    private void showAccountBind(List<MetaBean> currencies) {
        RadioButton radioButton = paymentGroup.findViewById(paymentGroup.getCheckedRadioButtonId());
        if (accountBindDialog == null) {
            accountBindDialog = new AccountBindDialog(this).builder();
        }
        // Title, platform code and currencies are all taken at open time from the checked button
        // and the current list.
        accountBindDialog.setTitle(radioButton.getText().toString()).setPlatform(((MoneyPlatformBean) radioButton.getTag()).platform).setCurrencies(currencies)
                .setOnAccountBindListener(new AccountBindDialog.OnAccountBindListener() {
                    @Override
                    public void onBind(BindInfoBean bean) {
                        showBindConfirm(bean);
                    }
                });
        accountBindDialog.show();
    }

    /**
     * 冻结收益解释
     */
    private void showFrozenInfo() {
        if (frozenInfoDialog == null) {
            // Built once with a single OK button whose handler does nothing beyond closing through
            // the dialog's own behaviour.
            frozenInfoDialog = new MyCommonDialog(this)
                    .builder()
                    .setTitle(getString(R.string.mine_Frozen_balance_description))
                    .setMessage(getString(R.string.mine_Due_to_account), 3)
                    .setNegativeButton(getString(R.string.mine_Ok), v -> {
                    })
                    .setOnlyNegative(true);
        }
        frozenInfoDialog.show();
    }

    /**
     * 去赚钱解释
     */
    private void showHowDoInfo() {
        // Same pattern as showFrozenInfo, but with a lone positive OK button instead of a negative
        // one.
        if (howDoDialog == null) {
            howDoDialog = new MyCommonDialog(this)
                    .builder()
                    .setTitle(getString(R.string.mine_how_do_title))
                    .setMessage(getString(R.string.mine_how_do_des), 3)
                    .setPositiveButton(getString(R.string.mine_Ok), v -> {
                    })
                    .setOnlyPositive(true);
        }
        howDoDialog.show();
    }


    /**
     * 展示收款信息
     *
     */
    private void showCollectionDialog(IntegralChangeBean integralBean, final MoneyPlatformBean moneyPlatformBean) {
        if (collectionDialog == null) {
            collectionDialog = new CollectionBottomDialog(this).builder();
        }
        // The edit action always reopens the bank card dialog for this platform's id, whatever
        // platform is selected; confirming sends the withdrawal with the quote from
        // showRedeemCash.
        collectionDialog.setPlatform(moneyPlatformBean).setOnEditClickListener(v -> showBankCardBind(moneyPlatformBean.id)).setConfirmButton(getString(R.string.mine_profit_withdrawal), v -> {
            LogUtils.logDebug("goNetSubmitMoney---integralBean.amount===" + integralBean.amount);
            confirmWithdraw(integralBean, moneyPlatformBean);
        });

        collectionDialog.show();

        // The icon is chosen from the checked button after show; any button other than PayPal or
        // Payoneer gets the bank card icon.
        if(paymentGroup.getCheckedRadioButtonId() == R.id.mRbPaypal) {
            collectionDialog.setPlatformIcon(R.drawable.mine_icon_paypal);
        } else if(paymentGroup.getCheckedRadioButtonId() == R.id.mRbPayoneer) {
            collectionDialog.setPlatformIcon(R.drawable.mine_icon_payoneer);
        } else {
            collectionDialog.setPlatformIcon(R.drawable.mine_icon_bank_card);
        }
    }

    //二次确认
    private void showBindConfirm(final BindInfoBean info) {
        if(bindConfirmDialog == null) {
            // The title and Return button are set only once; content and the Confirm handler are
            // replaced below on each call so they use the current info.
            bindConfirmDialog = new MyCommonDialog(this).builder().setTitle(getString(R.string.mine_Confirm_again)).setNegativeButton(getString(R.string.mine_Return), v -> {
            });
        }
        // A null accountId is shown as an empty string in the confirmation text.
        bindConfirmDialog.setMessage(String.format(getString(R.string.mine_Make_sure), info.accountId == null ? "" : info.accountId)).setPositiveButton(getString(R.string.mine_Confirm), v -> {
            // The platform is read from whichever button is checked when Confirm is pressed and
            // overwrites the one already on info.
            RadioButton radioButton = paymentGroup.findViewById(paymentGroup.getCheckedRadioButtonId());
            int platform = ((MoneyPlatformBean) radioButton.getTag()).platform;

            if(info != null) {
                info.setPlatform(platform);
                bindAccount(info);
            }
        });
        bindConfirmDialog.show();
    }

    //绑定提现方式tag到单选按钮
    private void bindPlatformTags(List<MoneyPlatformBean> beans) {
        // Each child is matched to beans by code: PayPal button to 3, Payoneer to 4, bank card to
        // 5. If several beans share a code, the last one wins the tag. For example, a response
        // with codes 3 and 5 shows PayPal and bank card and hides Payoneer; children with any
        // other id never match and are always hidden.
        for(int i = 0; i < paymentGroup.getChildCount(); i++) {
            // 可见标志
            boolean hasVisible = false;
            if(paymentGroup.getChildAt(i).getId() == R.id.mRbPaypal) {
                for(MoneyPlatformBean b : beans) {
                    if(b.platform == 3) {
                        paymentGroup.getChildAt(i).setTag(b);
                        hasVisible = true;
                    }
                }
            } else if(paymentGroup.getChildAt(i).getId() == R.id.mRbPayoneer) {
                for(MoneyPlatformBean b : beans) {
                    if(b.platform == 4) {
                        paymentGroup.getChildAt(i).setTag(b);
                        hasVisible = true;
                    }
                }
            } else if(paymentGroup.getChildAt(i).getId() == R.id.mRbBankcard) {
                for(MoneyPlatformBean b : beans) {
                    if(b.platform == 5) {
                        paymentGroup.getChildAt(i).setTag(b);
                        hasVisible = true;
                    }
                }
            }

            // 服务器不下发的提现方式则认为不支持这种方式提现
            paymentGroup.getChildAt(i).setVisibility(hasVisible ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * 兑现页面
     */
    private void showRedeemCash(IntegralChangeBean bean, final MoneyPlatformBean moneyPlatformBean, String money) {
        if (redeemCashDialog == null) {
            redeemCashDialog = new RedeemCashDialog(this).builder();
        }
        // The content line formats the amount entered, and the exchange line shows the quote's
        // integralToCurrency with its currency.
        redeemCashDialog.setIntegralChange(bean).setContent(String.format(getString(R.string.mine_Selected_to_redeem_points), money))
                .setExchangeAmount(bean.integralToCurrency, bean.currency).setConfirmButton(getString(R.string.mine_Exchange), v -> {
            LogUtils.logDebug("toRedeemCash---integralBean.amount===" + bean.amount);
            // Pressing Exchange passes the same quote and platform on to the collection dialog,
            // which sends the actual withdrawal.
            showCollectionDialog(bean, moneyPlatformBean);
        });
        redeemCashDialog.show();
    }

    private final TextWatcher moneyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String money = s.toString();
            // With activeAmount "100", typing "50" enables submit in the normal colour, while
            // "150" shows the red hint and disables it. Amounts over 20000 are rejected the same
            // way even when the balance is higher. Empty or zero input hides the hint and disables
            // submit.
            if (!TextUtils.isEmpty(money) && Double.parseDouble(money) != 0) {
                if (Double.parseDouble(money) > Double.parseDouble(activeAmount)) {
                    redHitText.setVisibility(View.VISIBLE);
                    moneyInput.setTextColor(Color.RED);
                    submitButton.setSelected(false);
                    submitButton.setEnabled(false);
                } else {
                    if (Double.parseDouble(money) > Double.parseDouble("20000")) {
                        redHitText.setVisibility(View.VISIBLE);
                        moneyInput.setTextColor(Color.RED);
                        submitButton.setSelected(false);
                        submitButton.setEnabled(false);

                    } else {
                        moneyInput.setTextColor(getResources().getColor(R.color.mine_color_323));
                        redHitText.setVisibility(View.GONE);
                        submitButton.setSelected(true);
                        submitButton.setEnabled(true);

                    }
                }
            } else {
                // The text colour is not reset in this branch, so red set by an earlier over-limit
                // entry remains until a valid amount is typed.
                redHitText.setVisibility(View.GONE);
                submitButton.setSelected(false);
                submitButton.setEnabled(false);


            }

        }
    };

}
