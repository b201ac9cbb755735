/*
 * Shows the older VIP page, marked deprecated, with a member card, a benefit list and a title
 * taken from the first vos entry. initView sets up the benefit list. initData works out
 * systemRecharge and requests the member info, and the asynchronous response fills the page. There
 * is no product grid: once member info with at least one vos entry has loaded, the pay button
 * always opens BuyVipCommonDialogFragment and passes it systemRecharge.
 */
package com.fenvanor.mine.vip

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.fenvanor.common.base.AppActivity
import com.fenvanor.common.bean.UserInfoRefresh
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.mine.R
import com.fenvanor.mine.bean.VipUserInfoBean
import com.fenvanor.mine.databinding.MineActivityVipBinding
import com.fenvanor.mine.vip.adapter.VipDesUserAdapter
import app.filelog.logWarning
import config.AnalyticsConfig
import api.MineApi
import click.ViewClickHelper
import image.ImageLoader
import callback.RequestCallback
import app.route.AppRouter
import x7.DateUtils

@Deprecated("已经启用新的个人页面")
class UserVipActivity : AppActivity() {

    /**
     * Stays null until a successful response with data arrives; until then the pay button does
     * nothing.
     */
    private var userInfo: VipUserInfoBean? = null
    /**
     * Computed in initData as the negation of the current user's rechargeSystem and forced false
     * when recharge is disabled; it is passed to the purchase dialog and checked in onResume.
     */
    private var systemRecharge = false //true站内购，false系统购

    /**
     * Bound lazily on first access, which must come after the layout holding root_view_vip exists.
     */
    private  val mBinding by lazy { MineActivityVipBinding.bind(findViewById(R.id.root_view_vip)) }
    private  var desAdapter: VipDesUserAdapter = VipDesUserAdapter()

    //请求vip页面数据
    private fun requestVipInfo() {
        // Only success is handled, so a failed request leaves the page as it was.
        MineApi.getVipUserInfo(this, object : RequestCallback<HttpData<VipUserInfoBean?>?> {


            override fun onSuccess(postDataModelJPM: HttpData<VipUserInfoBean?>?) {
                if (postDataModelJPM != null && postDataModelJPM.isRequestSucceed&&postDataModelJPM.data!=null) {
                    userInfo = postDataModelJPM.data
                    refreshUserInfo()
                    // Only the first vos entry sets the title and the benefit list; an empty vos
                    // leaves the default title and an empty list.
                    userInfo?.vos?.forEachIndexed { index, bean ->
                        if (index == 0) {
                            mBinding.title.text = bean.title
                            desAdapter.setList(bean.infos)

                        }
                    }
                }
            }
        })
    }

    //初始化用户信息
    private fun refreshUserInfo() {


        userInfo?.let {
            ImageLoader.load(this,it.avatar, mBinding.avatar, R.drawable.error)
            mBinding.nickname.text = it.nickName
            mBinding.expireDate.text = "Date to "+DateUtils.formatDate(userInfo?.expireTime)
            // The vip flag alone decides which of the two badges is visible.
            if (it.vip) {
                mBinding.vipBadge.visibility=View.VISIBLE
                mBinding.noVipBadge.visibility=View.GONE
            } else {
                mBinding.vipBadge.visibility=View.GONE
                mBinding.noVipBadge.visibility=View.VISIBLE
            }

        }
    }

    override fun getLayoutId(): Int = R.layout.mine_activity_vip

    override fun initData() {
        //是否开启站内支付
        val loginService=AppRouter.getLoginService()
        // Without a current user, the previous systemRecharge value is kept.
        loginService.getUserInfo()?.let {
            systemRecharge=!it.rechargeSystem
        }
        if (AnalyticsConfig.isRechargeDisabled) {
            systemRecharge = false
        }

        requestVipInfo()

    }

    override fun initEvents() {
        ViewClickHelper.setOnClick(mBinding.mSbPay) {

            // The click is ignored until member info has loaded and vos has at least one entry.
            userInfo?.let {
                if ((it.vos == null || it.vos?.isEmpty() == true)) {
                    return@setOnClick
                }

                BuyVipCommonDialogFragment(systemRecharge, true).apply {
                    show(supportFragmentManager, "BuyGroupVipDialogFragment")
                }
            }

        }
    }

    override fun initView() {
        //刷新页面
        EventBus.getDefault().register(this)
        titleBar?.setLeftIcon(R.drawable.base_back_white)
        setTitle("VIP")
        // Called here rather than in initData, so a rerun from changeUserInfoUi does not set up
        // the list again.
        initDesList()
    }

    /**
     * Rerunning initData recomputes systemRecharge and requests member info again, which refreshes
     * the card, the title and the benefit list.
     */
    @Subscribe
    fun changeUserInfoUi(refresh: UserInfoRefresh) {
        logWarning("changeUserInfoUi----refresh-Vip-info")

        //刷新vip页面
        initData();
    }

    override fun onDestroy() {
        // Made before super.onDestroy, pairing with the EventBus call in initView.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    //初始化vip说明适配器

    private fun initDesList() {
        mBinding.desList.layoutManager = LinearLayoutManager(this)
        mBinding.desList.adapter = desAdapter
        desAdapter.setList(mutableListOf())
    }

    override fun onResume() {
        super.onResume()
        // Only when systemRecharge is true, a new UserInfoRefresh is handed to EventBus on each
        // resume.
        if (systemRecharge) {
            //发送刷新登录用户信息事件
            EventBus.getDefault().post(UserInfoRefresh())
        }
    }

}
