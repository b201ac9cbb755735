/*
 * Shows the VIP page: a member card with avatar, nickname, expiry date and badge, a three-column
 * grid of products to buy, and a list of VIP benefit lines. initData first decides the payment
 * mode. It then sets up both lists, starts observing the product list and requests the member
 * info. Results arrive asynchronously and fill the grid, the card and the benefit list. The pay
 * button reads the shared productList and selectedIndex, or opens BuyVipCommonDialogFragment when
 * systemRecharge is true, and changeUserInfoUi reruns initData to rebuild the page.
 */
package com.fenvanor.mine.vip

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.common.base.AppActivity
import com.fenvanor.common.bean.ProductBean
import com.fenvanor.common.bean.UserInfoRefresh
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.common.view.GridSpacingItemDecoration
import com.fenvanor.mine.R
import com.fenvanor.mine.adapter.NewVipInfoAdapter
import com.fenvanor.mine.bean.VipUserInfoBean
import com.fenvanor.mine.databinding.MineActivityVipNewBinding
import com.fenvanor.mine.vip.adapter.VipDesUserAdapter
import app.filelog.logWarning
import config.AnalyticsConfig
import api.MineApi
import click.ViewClickHelper
import image.ImageLoader
import callback.RequestCallback
import app.route.AppRouter
import x7.DateUtils
import x7.dpToPx

@Route(path = "/mine/MineVipDialog")
class NewUserVipActivity : AppActivity() {

    /**
     * Null until requestVipInfo gets a successful response with data; while it is null the pay
     * button does nothing when systemRecharge is true.
     */
    private var userInfo: VipUserInfoBean? = null
    /**
     * Set in initData as the negation of the current user's rechargeSystem and forced false when
     * recharge is disabled; it chooses between the dialog and a direct purchase, and hides the
     * product grid when true.
     */
    private var systemRecharge = false //true站内购，false系统购

    private var infoAdapter: NewVipInfoAdapter? = null

    /**
     * Index into productList shared by the grid click handler, observeProducts and the pay button;
     * starts at the first product.
     */
    private var selectedIndex = 0
    private var productList: List<ProductBean>? = null
    /**
     * Bound lazily on first access, so that access must come after the layout holding
     * root_view_vip is in place.
     */
    private val mBinding by lazy { MineActivityVipNewBinding.bind(findViewById(R.id.root_view_vip)) }
    private var desAdapter: VipDesUserAdapter = VipDesUserAdapter(R.layout.mine_item_rv_user_vip_des2)

    //请求vip页面数据
    private fun requestVipInfo() {
        // Only onSuccess is overridden, so a failed request leaves the card and benefit list
        // unchanged.
        MineApi.getVipUserInfo(this, object : RequestCallback<HttpData<VipUserInfoBean?>?> {
            override fun onSuccess(postDataModelJPM: HttpData<VipUserInfoBean?>?) {
                // A response counts only if it is non-null, flagged as succeeded and carries data;
                // anything else is ignored.
                if (postDataModelJPM != null && postDataModelJPM.isRequestSucceed&&postDataModelJPM.data!=null) {
                    userInfo = postDataModelJPM.data
                    refreshUserInfo()
                    // Only the first vos entry feeds the benefit list; later entries are skipped,
                    // and a null or empty vos leaves the list empty.
                    userInfo?.vos?.forEachIndexed { index, bean ->
                        if (index == 0) {
                            desAdapter.setList(bean?.infos)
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
            mBinding.expireDate.text ="Date to "+ DateUtils.formatDate(userInfo?.expireTime)
            // The vip flag picks the visible badge, the pair of card colors and the card
            // background drawable.
            if (it.vip) {
                mBinding.vipBadge.visibility=View.VISIBLE
                mBinding.noVipBadge.visibility=View.GONE
                mBinding.cardLayout.shapeDrawableBuilder.setSolidGradientColors(
                    resources.getColor(R.color.mine_color_836947),
                    resources.getColor(R.color.mine_color_392C20)
                )
                    .setSolidGradientOrientation(-90)
                    .intoBackground()
                mBinding.cardBg.setBackgroundResource(R.drawable.mine_new_vip_have)
            } else {
                mBinding.vipBadge.visibility=View.GONE
                mBinding.noVipBadge.visibility=View.VISIBLE
                mBinding.cardLayout.shapeDrawableBuilder.setSolidGradientColors(
                    resources.getColor(R.color.color_B09DFF),
                    resources.getColor(R.color.color_8166F6)
                )
                    .setSolidGradientOrientation(-90)
                    .intoBackground()
                mBinding.cardBg.setBackgroundResource(R.drawable.mine_new_vip_no_have)
            }

        }
    }

    override fun getLayoutId(): Int = R.layout.mine_activity_vip_new

    override fun initData() {
        //是否开启站内支付
        val loginService=AppRouter.getLoginService()
        // With no current user, systemRecharge keeps its previous value, which is false on the
        // first run.
        loginService.getUserInfo()?.let {
            systemRecharge=!it.rechargeSystem
        }
        // The recharge-disabled flag overrides the user setting, and it also swaps the title and
        // clears the subtitle.
        if (AnalyticsConfig.isRechargeDisabled) {
            systemRecharge = false
            mBinding.title.text = getString(R.string.mine_Get_taoBan_VIP)
            mBinding.subText.text = ""

        }
        mBinding.infoList.visibility=if (systemRecharge) View.GONE else View.VISIBLE

        // initInfoList runs before observeProducts so infoAdapter already exists when products
        // arrive; with a null adapter the list would be stored but not shown.
        initInfoList()//注册商品点击事件
        initDesList()
        observeProducts()
        requestVipInfo()

    }

    override fun initEvents() {
        ViewClickHelper.setOnClick(mBinding.mSbPay) {
            // With systemRecharge true, the click is ignored until member info has loaded with at
            // least one vos entry.
            if (systemRecharge) {
                userInfo?.let {
                    if ((it.vos == null || it.vos?.isEmpty() == true)) {
                        return@setOnClick
                    }

                    BuyVipCommonDialogFragment(systemRecharge, true)
                        .show(supportFragmentManager, "BuyGroupVipDialogFragment")
                }

            } else {
                //开通vip
                productList?.let {
                    // Otherwise the product at selectedIndex is bought; nothing happens until a
                    // product list has arrived.
                    AppRouter.getBusinessService()
                        .startPurchase(this, "", "", true, it[selectedIndex])
                }

            }
        }
    }

    override fun initView() {
        //刷新页面
        EventBus.getDefault().register(this)
        titleBar?.setLeftIcon(R.drawable.base_back_white)
        setTitle("VIP")

    }

    /**
     * Rerunning initData recomputes systemRecharge, sets up both lists again, observes products
     * again and re-requests member info.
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

    override fun onResume() {
        super.onResume()
        // Only when systemRecharge is true, a new UserInfoRefresh is handed to EventBus on every
        // resume.
        if (systemRecharge) {
            //发送刷新登录用户信息事件
            EventBus.getDefault().post(UserInfoRefresh())
        }
    }

    //注册商品点击事件
    private fun initInfoList() {
        mBinding.infoList.layoutManager = GridLayoutManager(context, 3)
        mBinding.infoList.setHasFixedSize(true)
        // The 10 dp gap is converted to pixels for the three-column spacing decoration.
        val spacing = dpToPx(this, 10f)
        mBinding.infoList.addItemDecoration(GridSpacingItemDecoration(3, spacing, false))
        infoAdapter = NewVipInfoAdapter(this, systemRecharge)
        mBinding.infoList.adapter = infoAdapter
        // A tap clears every product's isSelect, sets the tapped one, stores its position and
        // resubmits the list; tapping the third cell sets selectedIndex to 2, so the pay button
        // buys productList[2].
        infoAdapter?.setOnItemClickListener { _, _, position ->
            productList?.let {
                if (it.isNotEmpty()) {
                    productList!!.forEach { b -> b.isSelect = false }
                    productList?.get(position)?.isSelect = true
                    selectedIndex = position
                    infoAdapter?.setList(productList)
                }
            }
        }
    }

    // 注册商品观察者
    private fun observeProducts() {
        AppRouter.getBusinessService().getProductList(2, -1)?.observe(this) { products ->
            productList = products
            productList?.let {
                // Marks the stored selection only when it is in range: with three products and
                // selectedIndex 0, 2 >= 0 passes; with an empty list, -1 >= 0 fails and the grid
                // is not updated.
                if (it.size - 1 >= selectedIndex) {
                    it[selectedIndex].isSelect = true
                    infoAdapter?.setList(productList)
                }
            }
        }
    }
    //初始化vip说明适配器

    private fun initDesList() {
        mBinding.desList.layoutManager = LinearLayoutManager(this)
        mBinding.desList.adapter = desAdapter
        // Starts empty, so nothing is shown until requestVipInfo supplies the first vos entry's
        // infos.
        desAdapter.setList(mutableListOf())
    }

}
