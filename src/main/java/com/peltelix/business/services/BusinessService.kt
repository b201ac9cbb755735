/*
 * Loads products, looks up their store prices and runs the purchase flow for two modes, chosen by
 * AnalyticsConfig.isDomc. In Domc mode the server's product list goes straight to the UI, a
 * pay-way dialog picks the platform, and the created order is handed to IDomcService. Otherwise
 * the code connects to BillingFacade, fills in googlePrice for each product, and chooses between
 * H5 recharge and store payment using payWayConfig. Orders are created through startPayment, and
 * the private callback classes carry each HTTP response back into the service. payWayConfig is the
 * only shared mutable state; it is refreshed asynchronously, so a purchase started before the
 * refresh returns uses whatever config is already set.
 */
package com.peltelix.business.services

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import service.RegionService
import app.api.UserCache
import app.billing.BillingFacade
import app.billingclient.BillingClientManager
import config.AnalyticsConfig
import app.dialog.PayWaySelector
import app.filelog.LogUtils
import http.HttpClient
import app.http.callback.RequestCallback2
import app.json.getSingletonGson
import request.HttpRequestBuilder
import app.route.AppRouter
import app.util.DeviceUtil
import app.util.OaidUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.base.livedatabus.SingleLiveData
import com.fenvanor.common.bean.AppPayload
import com.fenvanor.common.bean.CreatePayOrderBean
import com.fenvanor.common.bean.PayConfigBean
import com.fenvanor.common.bean.PayWayConfigBean
import com.fenvanor.common.bean.ProductBean
import com.fenvanor.common.bean.TriggerScene
import com.fenvanor.common.bean.TriggerServiceScene
import com.fenvanor.common.dialog.DomcPayWayDialog
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.common.router.services.IBusinessService
import com.fenvanor.common.router.services.IDomcService
import com.fenvanor.http.lifecycle.ApplicationLifecycle
import com.ishumei.smantifraud.SmAntiFraud
import analytics.AnalyticsTracker
import analytics.EventNames

/**
 * 业务相关服务实现，负责处理支付流程、商品查询等业务逻辑。
 */
@Route(path = "/app_service/business")
class BusinessService : IBusinessService {

    /**
     * 支付方式配置。
     */
    private var payWayConfig = PayWayConfigBean()

    /**
     * 谷歌支付使用的支付平台
     */
    private val mPlatform = 1

    /**
     * Does no setup; it only logs the instance, so nothing else depends on init being called
     * first.
     */
    override fun init(context: Context?) {
        LogUtils.logDebug("this@BusinessService==$this")
    }

    override fun getDeviceId(): String {
        var deviceId = SmAntiFraud.getDeviceId()
        if (deviceId.length == 0) {
            deviceId = ""
        }
        return deviceId
    }

    // 将客户端的触发场景转换为服务端使用的场景
    private fun remapScenes(data: String) : String{
        // The scene string must be JSON that parses into AppPayload.
        val scenes = getSingletonGson().fromJson(data, AppPayload::class.java)
        val intScenes  =scenes.scenes

        // Five client page scenes all collapse into one server scene. For example, CALL_END_PAGE
        // becomes TriggerServiceScene.VIDEO_CALL_GUIDE, and SEND_GIFT becomes GIFT_GUIDE.
        if (intScenes == TriggerScene.VIDEO_CALL_GUIDE.type
            || intScenes == TriggerScene.HOME_CHAT_PAGE.type
            || intScenes == TriggerScene.USER_DETAIL_PAGE.type
            || intScenes == TriggerScene.HOME_FOLLOW_PAGE.type
            || intScenes == TriggerScene.CALL_END_PAGE.type
        ){
            scenes.scenes = TriggerServiceScene.VIDEO_CALL_GUIDE.type
        }else if (intScenes == TriggerScene.SEND_GIFT.type
        ){
            scenes.scenes = TriggerServiceScene.GIFT_GUIDE.type
        }
        // Any other scene value passes through unchanged; only the scenes field of the payload is
        // rewritten before it is serialized back.
        return getSingletonGson().toJson(scenes)
    }


    /**
     * 开始购买流程，先获取配置（谷歌支付、h5支付、其他支付方式），再则进行后续的业务逻辑处理。
     *
     * @param activity 上下文，用于弹窗
     * @param scenesStr 触发场景
     */
    override fun startPurchase(
        activity: Activity,
        scenesStr: String?,
        source: String?,
        fastPay: Boolean,
        bean: ProductBean
    ) {
        // Domc mode does no click tracking here and ignores payWayConfig. The platform list comes
        // from the server, and PayConfigCallback shows the dialog once it arrives.
        if (AnalyticsConfig.isDomc) {
            RegionService.fetchPayConfig(ApplicationLifecycle(),PayConfigCallback(activity,fastPay,bean,this,scenesStr,source))
        } else { //google play
            AnalyticsTracker.trackEvent(EventNames.RECHARGE_CLICK_EVENT)
            // fastPay skips every pay-way check and goes straight to store payment with mPlatform.
            if (fastPay) {
                //直接google pay 支付
                startPayment(activity, mPlatform, scenesStr, source, bean)
            }else {
                // The selector is shown only when both flags are set. If only h5Pay is set the
                // user goes to H5; in every other case, including both flags false, store payment
                // is used.
                if (payWayConfig.h5Pay && payWayConfig.googlePay) {
                    // A choice of 1 opens H5 recharge; any other value starts store payment.
                    PayWaySelector.show{ way ->
                        if (way == 1) {
                            //走h5支付
                            openH5Pay(source, scenesStr)
                        } else {
                            //走google pay
                            startPayment(activity, mPlatform, scenesStr, source, bean)
                        }

                    }
                } else if (payWayConfig.h5Pay) {
                  //仅仅h5
                    openH5Pay(source, scenesStr)
                } else {
                    //仅仅google pay
                    startPayment(activity, mPlatform, scenesStr, source, bean)
                }
            }
        }

    }

    /**
     * 开始支付流程，请求后端创建订单接口，获取订单号，然后上报支付事件。
     *
     * @param activity 当前页面的activity，用于发起支付
     * @param platform 支付平台
     * @param scenes 触发场景
     * @param source 来源
     * @param productBean 商品信息，包含商品ID、价格等
     */
    fun startPayment(
        activity: Activity,
        platform: Int,
        scenes: String?,
        source: String?,
        productBean: ProductBean?
    ) {
        // A null product ends the flow silently, so no order is created and no callback fires.
        if (null == productBean)return
        //创建支付订单
        val params = HashMap<String, Any>()
        params["productId"] = productBean.id
        // The price is sent only when it is non-empty.
        if (!TextUtils.isEmpty(productBean.price)){
            productBean.price?.let {
                params["price"] = it
            }
        }
        params["platform"] = platform
        // The server receives the remapped scene, while PayOrderCallback keeps the original string
        // for event reporting. For a SEND_GIFT payload, the request carries GIFT_GUIDE but the
        // event still reports the gift source.
        if (!TextUtils.isEmpty(scenes)) params["scenes"] = remapScenes(scenes!!)
        if (!TextUtils.isEmpty(source)) params["source"] = source!!
        // Only Domc orders carry androidId and oaid, each added only when non-empty. A product
        // with a price and no scenes or source sends just productId, price and platform.
        if (AnalyticsConfig.isDomc) {
            if (!TextUtils.isEmpty(DeviceUtil.getAndroidId())) {
                params["androidId"] = DeviceUtil.getAndroidId()!!
            }
            val oaid = OaidUtil.getOaid()
            if (null != oaid && oaid.isNotEmpty()) {
                params["oaid"] = oaid
            }
        }
        val body = HttpRequestBuilder.create(HttpsConfig.payOrderCreatePath)
            .params(params)
        // The response goes to PayOrderCallback, which holds the activity and product so the
        // payment can continue after the order number is returned.
        HttpClient.request(
            ApplicationLifecycle(), body, true,
            PayOrderCallback(activity, platform, scenes, this, productBean)
        )
    }

    /**
     * open h5 支付页面
     * 
     * @param source 来源
     * @param scenes 触发场景
     */
    private fun openH5Pay(source: String?, scenes: String?) {
        // H5 recharge requires a logged-in user; without user info nothing opens.
        if (null == AppRouter.getLoginService().getUserInfo()) return
        var url = HttpsConfig.rechargeUrl
        // Example: source "a" gives rechargeUrl?source=a, and appendQueryParam then adds scenes to
        // that URL. Without a source, scenes is appended to the bare rechargeUrl.
        if (!TextUtils.isEmpty(source)) {
            url = "${HttpsConfig.rechargeUrl}?source=$source"
        }
        if (!TextUtils.isEmpty(scenes)) {
            url = AppRouter.appendQueryParam(url,"scenes",scenes)
        }
        AppRouter.openWebView(url)
    }

    /**
     * 上报支付事件
     *
     * @param scenesStr 触发场景
     * @param price 支付金额
     */
    private fun reportPaymentEvent(scenesStr: String?, price: String?) {
        // Without a price no event is sent.
        if (null == price) return
        LogUtils.logDebug("payload====${scenesStr}------price==$price")
        val data = HashMap<String, String>()
        // This parses the original client scene, so its values match TriggerScene here.
        val scenes = getSingletonGson().fromJson(scenesStr, AppPayload::class.java)
        val intScenes  =scenes.scenes

        // Only these three scenes set EVENT_SOURCE; any other scene sends the event without a
        // source.
        when (intScenes) {
            TriggerScene.SEND_MSG.type -> {  //发消息触发
                data[EventNames.SOURCE_PARAM] = "发消息触发"
            }
            TriggerScene.SEND_GIFT.type->{  //对话框送礼物触发
                data[EventNames.SOURCE_PARAM] = "对话框送礼物触发"
            }
            TriggerScene.BROADCAST_SEND_GIFT.type->{  //直播间送礼物
                data[EventNames.SOURCE_PARAM] = "直播间页面触发"
            }
        }

        // Price and channel are always included, and the channel is fixed to the store value
        // because only the non-Domc path calls this method.
        data[EventNames.PRICE_PARAM] = price
        data[EventNames.CHANNEL_PARAM] = "Google pay"
        AnalyticsTracker.trackEventWithParams(EventNames.ENTER_CHARGE_PAGE_EVENT,data)
    }

    /**
     * 上报当前用户的id和国家
     */
    private fun reportAdjustUser() {
        // Missing user id or country is sent as an empty string rather than dropped.
        val data = HashMap<String, String>()
        data[EventNames.APP_USER_ID_PARAM] = UserCache.getUserId() ?: ""
        data[EventNames.APP_USER_COUNTRY_PARAM] = UserCache.getCountry() ?: ""
        // Sent under PRODUCT_QUERY_FAIL_EVENT both when the store query fails and when it succeeds
        // with no results.
        AnalyticsTracker.trackEventMap(EventNames.SKU_DETAILS_FAILURE_EVENT, data)
    }

    /**
     * 查询商品回调，上报事件。
     *
     * @param liveData 将数据放到数据总线中，用于UI层展示
     * @param saveList 数据实体类
     */
    private fun queryProducts(
        liveData: SingleLiveData<List<ProductBean>>,
        saveList: List<ProductBean>,
    ) {
        // Product codes are collected in list order and used as the store product ids to look up.
        val productList = arrayOfNulls<String>(saveList.size)
        for (i in saveList.indices) {
            productList[i] = saveList[i].code
        }
        //调用支付sdk提供的方法，添加需要查询的商品
        BillingFacade.addProducts("inapp-consumable", *productList)
        BillingFacade.release()
        // The callback fills in prices by mutating the beans in saveList and then posts that same
        // list.
        BillingFacade.queryProductDetailList { billingResult, productInfoList ->
            LogUtils.logJson(productInfoList.size.toString() + "查询商品结果：======" + billingResult.isSuccess + "***" + billingResult.message + "***" + billingResult.code)
            //查询成功
            if (billingResult.isSuccess) {
                // An empty result still counts as success: the failure is reported, but the list
                // is posted with googlePrice left unchanged.
                if (productInfoList.isEmpty()) {
                    reportAdjustUser()
                }
                //遍历商品数据
                for (productBean in saveList) {
                    for (item in productInfoList) {
                        // A detail matches only a consumable or non-consumable entry whose
                        // productId equals the bean's code. The nested scan costs products times
                        // details comparisons.
                        if ((TextUtils.equals(
                                item.productType(),
                                "inapp-consumable"
                            ) || TextUtils.equals(item.productType(), "inapp-non-consumable")) && TextUtils.equals(
                                productBean.code,
                                item.productId()
                            )
                        ) {
                            //遍历商品详情，赋值谷歌价格
                            LogUtils.logJson(item.detail())
                            // If several details match, the last one wins. Beans with no match
                            // keep their previous googlePrice.
                            productBean.googlePrice = item.price()
                        }
                    }
                }
                // The UI receives every server product, priced or not.
                liveData.setValue(saveList)
            } else {
                //查询商品失败，将空列表传递给ui界面
                liveData.setValue(ArrayList<ProductBean>())
                // The UI has already been given an empty list, so the store failure hides every
                // product.
                reportAdjustUser()
            }
        }
    }

    /**
     * 获取支付方式配置数据，包含谷歌支付、h5支付和其他支付方式。
     */
    private fun fetchPayWayConfig() {
        // Runs asynchronously and replaces payWayConfig only on a successful response with data.
        // On failure the previous config stays in use.
        HttpClient.request(ApplicationLifecycle(),
            HttpsConfig.userRechargeChannelPath,
            "",false,
            object : RequestCallback2<HttpData<PayWayConfigBean>> {
                override fun onSuccess(data: HttpData<PayWayConfigBean>?) {
                    if (data?.isRequestSucceed == true && data.data != null) {
                        payWayConfig = data.data!!
                    }
                }
            })
    }

    /**
     * 获取商品列表。
     *
     * @param payProductListType 支付商品列表类型
     */

    override fun getProductList(payProductListType: Int,subType: Int): LiveData<List<ProductBean>> {
        // Store mode opens the billing connection before products are requested;
        // endBillingConnection is the matching teardown.
        if (!AnalyticsConfig.isDomc) {
            //调用支付sdk，连接 google play
            BillingFacade.connect()
            // 获取支付方式配置
            fetchPayWayConfig()
        }
        val params = HashMap<String, Any>()
        val liveData = SingleLiveData<List<ProductBean>>()
        params["type"] = payProductListType
        // subType is sent only when it is positive, so 0 or a negative value leaves it out.
        if (subType > 0)params["subType"] = subType
        // Both currency and scope depend on the mode: Domc sends RMB and 2, store mode sends USD
        // and 1.
        params["currency"] = if (AnalyticsConfig.isDomc) "RMB" else "USD"
        params["scope"] = if (AnalyticsConfig.isDomc) 2 else 1
        val body = HttpRequestBuilder.create(HttpsConfig.productListPath).params(params)
            // The cache flag is true only when payProductListType is 1.
            HttpClient.request(
                ApplicationLifecycle(), body, HttpsConfig.productListPath,payProductListType==1,
                ProductListCallback(liveData,this)
            )
        // The LiveData is returned empty; ProductListCallback fills it later, and only on success.
        return liveData
    }

    override fun queryProductPrices(
        liveData: SingleLiveData<List<ProductBean>>,
        productList: List<ProductBean>
    ): LiveData<List<ProductBean>> {
        // Prices are written into the caller's beans, and the caller's own LiveData receives the
        // result.
        queryProducts(liveData,productList)
        return liveData
    }

    /**
     * 调用支付sdk处理订单商品，并打印返回结果。
     *
     * @param context 当前页面的activity
     * @param productId 商品编码
     * @param orderNo 订单号
     */
    private fun queryPurchases(context: Activity?, productId: String?, orderNo: String?) {
        // Passes the product code and order number to BillingFacade with the activity. The result
        // is only logged, and nothing is posted back.
        BillingFacade.queryProductDetails(
            context,
            productId!!,
            orderNo!!
        ) { billingResult, purchaseEntities ->
            LogUtils.logJson(billingResult.isSuccess.toString() + "***" + billingResult.message + "***" + billingResult.code + "***" + purchaseEntities)
        }
    }

    /**
     * 更新支付方式配置数据。
     *
     * @param bean 支付方式配置数据
     */
    override fun setPayWayConfig(bean: PayWayConfigBean) {
        // Overwrites whatever fetchPayWayConfig last stored; the most recent write wins.
        payWayConfig = bean
    }

    override fun endBillingConnection() {
        // Only store mode opened a billing connection, so only store mode closes one.
        if (!AnalyticsConfig.isDomc) {
            BillingClientManager.endConnection()
        }
    }


    /**
     * Holds the LiveData returned by getProductList. A failed or empty response posts nothing, so
     * observers get no value.
     */
    private class ProductListCallback(
        private val liveData: SingleLiveData<List<ProductBean>>,
        private val service: BusinessService
    ) : RequestCallback2<HttpData<List<ProductBean>>> {
        override fun onSuccess(data: HttpData<List<ProductBean>>?) {
            if (data?.isRequestSucceed == true && data.data != null) {
                if (AnalyticsConfig.isDomc) {
                    // Domc products are shown as the server sent them, with no store price lookup.
                    this.liveData.value = data.data!!
                } else {
                    this.service.queryProducts(this.liveData, data.data!!)
                }
            }
        }
    }

    /**
     * Continues startPayment once the server returns an order. It carries the unmapped scenes and
     * the product for reporting and the store call.
     */
    private class PayOrderCallback(
        private val activity: Activity,
        private val platform: Int,
        private val scenes: String?,
        private val service: BusinessService,
        private val productBean: ProductBean
    ) : RequestCallback2<HttpData<CreatePayOrderBean>> {
        override fun onSuccess(data: HttpData<CreatePayOrderBean>?) {
            // Proceeds whenever an order payload is present, without checking isRequestSucceed.
            if (data != null && data.data != null) {
                if (AnalyticsConfig.isDomc) {
                    // Domc orders are paid through IDomcService using the platform picked in the
                    // dialog.
                    val domcService: IDomcService = AppRouter.getDomcService()
                    domcService.startPay(
                        activity, platform, data.data!!
                    )
                } else {
                    // The payment event is sent only when a scene was given, before the store
                    // call.
                    if (!TextUtils.isEmpty(scenes)) {
                        this.service.reportPaymentEvent(scenes,productBean.price)
                    }
                    // The store call gets the product code, not its id, together with the server's
                    // order number.
                    this.service.queryPurchases(
                        activity,
                        productBean.code, data.data!!.orderNo
                    )
                }

            }
        }
    }

    /**
     * Shows the Domc pay-way dialog after the server's platform config arrives. A failed response
     * shows nothing.
     */
    private class PayConfigCallback(
        private val activity: Activity,
        private val fastPay: Boolean,
        private val bean: ProductBean?,
        private val service: BusinessService,
        private val scenes: String?,
        private val source: String?
    ) : RequestCallback2<HttpData<List<PayConfigBean>>> {
        override fun onSuccess(data: HttpData<List<PayConfigBean>>?) {
            if (data?.isRequestSucceed == true && data.data != null) {
                //显示支付弹窗
                try {
                    // Skips the dialog if the activity is finishing, since the config request may
                    // outlive the page.
                    if (!activity.isFinishing) {
                        val dialog = DomcPayWayDialog(activity).build()
                        dialog.setGroupHidden(fastPay)
                        dialog.bindProduct(bean, data.data)
                        // Each pick re-enters startPayment with the chosen platform, so Domc
                        // orders also add androidId and oaid.
                        dialog.setPayListener { rechargeMethod ->
                            service.startPayment(activity, rechargeMethod.platform, scenes, source, bean)
                        }
                        dialog.show()
                    }
                } catch (e: java.lang.Exception) {
                    // Errors while building or showing the dialog are only printed, so the
                    // purchase simply does not start.
                    e.printStackTrace()
                }
            }
        }
    }
}
