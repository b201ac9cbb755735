/*
 * Wraps a single BillingHandler behind static state, so every BillingManager instance shares one
 * payment connection, one product-config list and one listener set. initialize creates the handler
 * once and gives it ListenerBroadcaster as its event sink. After that, each query, purchase,
 * acknowledge or consume call first checks the connection, then passes a small adapter listener
 * that routes the handler's reply to the caller's ProductDetailsCallback. Purchase results also
 * flow through the broadcaster, which calls the pending purchase callbacks, clears them, then
 * notifies global listeners. Product ids resolve to types only through the configs added here.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvanor.pay.googlepay.pay.handler.BillingHandler;

import billing.entity.BillingResult;
import billing.entity.ProductConfig;
import billing.entity.ProductDetail;
import billing.entity.PurchaseRecord;
import billing.entity.PurchaseItem;

import billing.callback.ProductDetailsCallback;
import billing.callback.BillingListener;

import billing.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All fields are static, so separate instances of this class act on the same handler, configs and
 * listeners.
 */
public class BillingManager {




    private static final ListenerBroadcaster broadcaster = new ListenerBroadcaster();

    /**
     * These are copy-on-write lists, so a broadcast iterates over a snapshot. Adding, removing or
     * clearing entries during a broadcast doesn't disturb the loop already in progress.
     */
    private static final CopyOnWriteArrayList<BillingListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Holds callbacks waiting for the next purchase result. Each is called at most once, and then
     * the whole list is cleared.
     */
    private static final CopyOnWriteArrayList<ProductDetailsCallback<List<PurchaseRecord>>> orderCallbacks = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<ProductConfig> productConfigs = new CopyOnWriteArrayList<>();
    /**
     * Stays null until the first initialize call. Every query, purchase, acknowledge and consume
     * method dereferences it, so initialization must come first.
     */
    @Nullable
    private static BillingHandler handler;
    /**
     * Only the first initialize call creates the handler. Later calls do nothing, and their
     * callbacks are never invoked.
     */
    private static boolean firstInit = true;


    private static class ProductQueryListener implements BillingListener {
        @Nullable
        private final ProductDetailsCallback<List<ProductDetail>> callback;

        public ProductQueryListener(@Nullable ProductDetailsCallback<List<ProductDetail>> callback) {
            this.callback = callback;
        }

        @Override
        public void onQueryProduct(@NonNull BillingResult result, @NonNull List<ProductDetail> productDetails) {
            if (this.callback == null) {
                return;
            }
            callback.onResult(result, productDetails);
        }
    }

    /**
     * 重置订单回调列表
     *
     */
    static void resetOrderCallbacks() {
        clearOrderCallbacks();
    }
    private static void addOrderCallback(@Nullable ProductDetailsCallback<List<PurchaseRecord>> callback) {
        if (callback == null) {
            return;
        }
        orderCallbacks.add(callback);
    }
    private static void clearOrderCallbacks() {
        orderCallbacks.clear();
    }

    /**
     * A linear scan that returns the first config whose product id equals the argument exactly, or
     * null if none matches. The argument tariffLevel is compared against product ids.
     */
    @Nullable
    public static ProductConfig findProductConfig(@NonNull String tariffLevel) {
        for (int i = 0; i < productConfigs.size(); i++) {
            ProductConfig item = productConfigs.get(i);
            if (item.getProductId().equals(tariffLevel)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 根据产品类型取id列表
     *
     * @param productType 产品类型
     * @return 配置中该类型的全部id
     */
    private static List<String> getProductIdsByType(String productType) {
        // Returns a fresh list, so callers may append to it without touching productConfigs.
        // Example: configs A (inapp-consumable) and B (subs) with productType "subs" give [B].
        List<String> ids = new ArrayList<>();
        for (ProductConfig item : productConfigs) {
            if (item.getType().equals(productType)) {
                ids.add(item.getProductId());
            }
        }
        return ids;
    }

    /**
     * 取产品类型在当前支付SDK中对应的类型
     *
     * @param productTypes 产品类型
     * @return 去重后的SDK产品类型
     */
    private static List<String> getProductTypes(String... productTypes) {
        List<String> types = new ArrayList<>();
        for (String pt : productTypes) {
            // Maps each internal type name to the handler's SDK type, keeping only the first
            // occurrence of each. If two of the three names map to the same SDK type, the result
            // has two entries.
            String productType = handler.getProductType(pt);
            if (!types.contains(productType)) {
                types.add(productType);
            }
        }
        return types;
    }

    /**
     * 取所有类型产品在当前支付SDK中对应的类型
     *
     * @return 去重后的SDK产品类型
     */
    private static List<String> getAllProductTypes() {
        return getProductTypes("inapp-consumable","inapp-non-consumable","subs");
    }

    /**
     * Called from queryPurchases after its own connection check. OrderQueryListener forwards both
     * purchase and order-query results to the same callback.
     */
    private static void queryPurchaseHistory(@Nullable ProductDetailsCallback<List<PurchaseRecord>> callback) {
        if (handler == null) {
            LogUtil.logError("请先初始化SDK");
        }
        if (handler.connection(new ConnectionListener())) {
            OrderQueryListener orderQueryListenerListener = new OrderQueryListener(callback);
            handler.queryOrderAsync(getAllProductTypes(), orderQueryListenerListener);
        }
    }

    private static class OrderQueryListener implements BillingListener {
        @Nullable
        private final ProductDetailsCallback<List<PurchaseRecord>> callback;

        public OrderQueryListener(@Nullable ProductDetailsCallback<List<PurchaseRecord>> callback) {
            this.callback = callback;
        }

        @Override
        public void onPurchase(@NonNull BillingResult result, @NonNull List<PurchaseRecord> list) {
            if (this.callback == null) {
                return;
            }
            callback.onResult(result, list);
        }

        @Override
        public void onQueryOrder(@NonNull BillingResult result, @NonNull List<PurchaseRecord> list) {
            if (this.callback == null) {
                return;
            }
            callback.onResult(result, list);
        }
    }

    /**
     * Queries products grouped by configured type. Example: configs A (consumable), B
     * (non-consumable) and C (subs). Under GoogleBilling the queries are [A,B] with the consumable
     * SDK type, then [C]. Otherwise they are [A], [B], then [C]. One ProductQueryListener serves
     * every query, so its callback may receive a result per query.
     */
    private static void queryProductDetails(@Nullable ProductDetailsCallback<List<ProductDetail>> callback) {
        if (handler == null) {
            LogUtil.logError("请先初始化SDK");
        }

        List<String> inAppProductIds = getProductIdsByType("inapp-consumable");
        List<String> subsProductIds = getProductIdsByType("inapp-non-consumable");
        List<String> weekSubsProductIds = getProductIdsByType("subs");
        ProductQueryListener productCallbackWarp = new ProductQueryListener(callback);
        // The billing name must equal "GoogleBilling" exactly; any other name takes the
        // separate-query path.
        boolean isGPay=handler.getBillingName().equals("GoogleBilling");
        if (isGPay) {// GoogleBilling 时消耗与非消耗商品合并查询
            inAppProductIds.addAll(subsProductIds);
            handler.queryProduct(inAppProductIds, handler.getProductType("inapp-consumable"), productCallbackWarp);
        } else {// 其他SDK分开查询
            handler.queryProduct(inAppProductIds, handler.getProductType("inapp-consumable"), productCallbackWarp);
            handler.queryProduct(subsProductIds, handler.getProductType("inapp-non-consumable"), productCallbackWarp);
        }
        // Subscriptions are always queried on their own, after the in-app queries, even if the id
        // list is empty.
        handler.queryProduct(weekSubsProductIds, handler.getProductType("subs"), productCallbackWarp);
    }

    private static class ListenerBroadcaster implements BillingListener {


        @Override
        public void onDisconnected() {
            for (BillingListener listener : listeners) {
                listener.onDisconnected();
            }
        }

        @Override
        public void onAcknowledged(@NonNull BillingResult result, @NonNull String nativeJsonString) {
            for (BillingListener listener : listeners) {
                listener.onAcknowledged(result, nativeJsonString);
            }
        }

        @Override
        public void onPurchase(@NonNull BillingResult result, @NonNull List<PurchaseRecord> list) {

            // Every pending purchase callback receives this result, whichever product it was
            // registered for. The list is cleared before global listeners run, so each callback
            // fires for one purchase event only.
            for (ProductDetailsCallback<List<PurchaseRecord>> orderCallback : orderCallbacks) {
                orderCallback.onResult(result, list);
            }//单独的回调一一处理

            resetOrderCallbacks();

            for (BillingListener listener : listeners) {
                listener.onPurchase(result, list);
            }//全局回调，同时发出通知
        }

        @Override
        public void onConnection(@NonNull BillingResult result) {

            for (BillingListener listener : listeners) {
                listener.onConnection(result);
            }
            // After a successful connection, product details are re-queried automatically. The
            // null callback means the ProductQueryListener drops that result.
            if (result.success) {
                queryProductDetails(null);
            }

        }

        @Override
        public void onConsumed(@NonNull BillingResult result, @NonNull String nativeJsonString) {
            for (BillingListener listener : listeners) {
                listener.onConsumed(result, nativeJsonString);
            }
        }

        @Override
        public void onQueryOrder(@NonNull BillingResult result, @NonNull List<PurchaseRecord> list) {
            for (BillingListener listener : listeners) {
                listener.onQueryOrder(result, list);
            }
        }

        @Override
        public void onQueryProduct(@NonNull BillingResult result, @NonNull List<ProductDetail> list) {
            for (BillingListener listener : listeners) {
                listener.onQueryProduct(result, list);
            }
        }

        @Override
        public void onQueryPurchaseItems(@NonNull BillingResult result, @NonNull List<PurchaseItem> list) {
            for (BillingListener listener : listeners) {
                listener.onQueryPurchaseItems(result, list);
            }
        }
    }

    /**
     * The no-argument form only logs on connection. That is the form the query and purchase
     * methods pass, so their connection outcome reaches no caller callback.
     */
    private static class ConnectionListener implements BillingListener {
        @Nullable
        private ProductDetailsCallback<Boolean> callback;

        public ConnectionListener() {
        }

        /**
         * @param callback  连接结果回调
         */
        public ConnectionListener(@Nullable ProductDetailsCallback<Boolean> callback) {
            this.callback = callback;
        }

        @Override
        public void onConnection(@NonNull BillingResult result) {
            Log.e("onConnection=====","已链接上");
            if (this.callback == null) {
                return;
            }
            callback.onResult(result, result.success);
        }
    }

    /**
     * One adapter serves both acknowledge and consume: whichever event arrives, the callback gets
     * the result plus the handler's data string.
     */
    private static class AckCallbackListener implements BillingListener {
        @Nullable
        private final ProductDetailsCallback<String> callback;

        public AckCallbackListener(@Nullable ProductDetailsCallback<String> callback) {
            this.callback = callback;
        }

        @Override
        public void onAcknowledged(@NonNull BillingResult result, @NonNull String data) {
            if (callback == null) {
                return;
            }
            callback.onResult(result, data);
        }

        @Override
        public void onConsumed(@NonNull BillingResult result, @NonNull String data) {
            if (callback == null) {
                return;
            }
            callback.onResult(result, data);
        }
    }

    /**
     * 初始化支付SDK
     */
    public void initialize(@NonNull Context context) {
        this.initializeWithCallback(context, null);
    }

    public void initializeWithCallback(@NonNull Context context, @Nullable ProductDetailsCallback<Boolean> callback) {
        // Configs added before this point were stored only locally and are not pushed to the new
        // handler here. Call syncProductConfigs afterwards if any exist.
        if (firstInit) {
            firstInit = false;
            // The broadcaster, not the caller's callback, becomes the handler's listener. The
            // callback is attached only to this first connection attempt.
            handler = BillingHandler.createBillingHandler(broadcaster);
            LogUtil.logVersion("6.1.0");
            handler.onInit(context);
            handler.connection(new ConnectionListener(callback));
        }
    }



    /**
     * 添加产品配置
     *
     */
    public void addProductConfig(@NonNull ProductConfig config) {
        // Rejects a config whose product id is already present. The duplicate is logged and
        // dropped, and the earlier config stays in place.
        for (int i = productConfigs.size() - 1; i >= 0; i--) {
            ProductConfig item = productConfigs.get(i);
            if (item.getProductId().equals(config.getProductId())) {
                LogUtil.logError("请勿重复添加商品配置:" + item.getProductId());
                return;
            }
        }

        productConfigs.add(config);
        // Before initialization the config is kept only in the local list.
        if (handler != null) {
            handler.addProductConfigList(config);
        }


    }

    /**
     * 清空产品配置列表
     *
     */
    public void clearProductConfigs() {

        productConfigs.clear();
        if (handler != null) {
            handler.cleanProductConfigList();
        }


    }


    /**
     * 同步适配器与管理类中的产品配置
     */
    public void syncProductConfigs() {
        if (handler != null) {
            // Replaces the handler's list with the full local list, which covers configs added
            // before the handler existed.
            handler.setProductConfigList(productConfigs);
        }
    }

    /**
     * 查询产品详情
     */
    public void queryProducts(@Nullable ProductDetailsCallback<List<ProductDetail>> callback) {
        if (handler == null) {
            LogUtil.logError("请先初始化SDK");
        }

        // The query runs only when connection returns true; otherwise this call does nothing and
        // the callback is never called.
        if (handler.connection(new ConnectionListener())) {
            queryProductDetails(callback);
        }
    }

    /**
     * 查询订单
     */
    public void queryPurchases(@Nullable ProductDetailsCallback<List<PurchaseRecord>> callback) {
        if (handler == null) {
            LogUtil.logError("请先初始化SDK");
        }

        if (handler.connection(new ConnectionListener())) {
            queryPurchaseHistory(callback);
        }
    }

    /**
     *
     * 拉起购买流程
     *
     * @param activity  用户界面
     * @param outProductId  外部商品id
     * @param base64PublicKey  传给支付SDK的购买参数
     * @param callback  购买结果回调
     */
    public void launchPurchaseFlow( @NonNull Activity activity,
                                    @NonNull String outProductId,
                                    @NonNull String base64PublicKey,
                                    @Nullable ProductDetailsCallback<List<PurchaseRecord>> callback) {
        if (handler == null) {
            LogUtil.logError("请先初始化SDK");
        }
        if (handler.connection(new ConnectionListener())) {
            // An unknown product id returns without purchasing or registering the callback, so
            // that callback is never called.
            ProductConfig item = findProductConfig(outProductId);
            if (item != null) {
                // The callback is registered before the purchase so that the broadcaster's
                // onPurchase can reach it. It receives the next purchase result and is then
                // removed.
                addOrderCallback(callback);
                // The SDK product type comes from the config's type via the handler.
                // base64PublicKey is passed through unchanged.
                handler.purchase(activity, outProductId, handler.getProductType(item.getType()), base64PublicKey);
            }
        }
    }

    /**
     * 确认购买
     *
     * @param ackToken 购买凭证
     * @param callback 回调
     */
    public void acknowledgePurchase(@NonNull String ackToken, @Nullable ProductDetailsCallback<String> callback) {
        if (handler == null) {
            LogUtil.logError("请先初始化SDK");
        }

        if (handler.connection(new ConnectionListener())) {
            AckCallbackListener ackCallback = new AckCallbackListener(callback);
            handler.acknowledge(ackToken, ackCallback);
        }
    }

    /**
     * 消耗购买凭证
     *
     * @param consumeToken 凭证
     * @param callback     回调
     */
    public void consumePurchase(@NonNull String consumeToken, @Nullable ProductDetailsCallback<String> callback) {
        if (handler == null) {
            LogUtil.logError("请先初始化SDK");
        }

        if (handler.connection(new ConnectionListener())) {
            AckCallbackListener ackCallback = new AckCallbackListener(callback);
            handler.consume(consumeToken, ackCallback);
        }
    }

    public void addListener(@NonNull BillingListener BillingManager) {
        // Duplicates are allowed, so a listener added twice is notified twice. removeListener
        // removes one occurrence per call.
        listeners.add(BillingManager);
    }

    public void removeListener(@NonNull BillingListener BillingManager) {
        listeners.remove(BillingManager);
    }
}
