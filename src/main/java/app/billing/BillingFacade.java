/*
 * Static front for one shared BillingManager: a static block builds the client and registers an
 * internal listener, and every public method forwards to that client. When autoAcknowledge or
 * autoConsume is on, the listener walks each purchase list that arrives from purchase updates or
 * purchase queries. It acknowledges subscription products and consumes other products not yet
 * consumed. A failed acknowledge or consume callback re-issues the same call up to three times per
 * counter, and both counters return to zero whenever a purchase list arrives with a success or
 * already-owned result. Auto handling stays off until setAutoAcknowledge or setAutoConsume turns
 * it on.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import billing.entity.PurchaseRecord;

import billing.callback.BillingListener;

import java.util.List;

import billing.BillingManager;
import billing.entity.BillingResult;
import billing.entity.ProductConfig;
import billing.entity.ProductDetail;
import billing.callback.ProductDetailsCallback;
import billing.log.LogUtil;

public class BillingFacade {

    /**
     * Single client shared by every static method, created once in the static block, so every call
     * on this class reaches the same instance and its registered listeners.
     */
    private static final BillingManager client;

    /**
     * Read by the internal listener on each callback, so a change affects the next purchase list
     * or error, not calls already issued.
     */
    public static boolean autoAcknowledge;
    public static boolean autoConsume;

    /**
     * Counts calls re-issued after errors, at most 3 each, and zeroed by handlePurchases on a
     * success or already-owned list; three acknowledge failures in a row give three retries, and a
     * fourth failure is dropped.
     */
    private static int acknowledgeRetries;
    private static int consumeRetries;

    /*
    ============================================================
     * Inner Listener Implementation
     * ============================================================
     */
    private static class PurchaseListener implements BillingListener {

        /**
         * Only purchase lists and acknowledge or consume errors get handling here; the start,
         * result, product-detail and history callbacks keep the interface defaults.
         */
        @Override
        public void onStart() {
            BillingListener.super.onStart();
        }

        @Override
        public void onBillingResult(BillingResult result) {
            BillingListener.super.onBillingResult(result);
        }

        @Override
        public void onProductDetails(BillingResult result, List details) {
            BillingListener.super.onProductDetails(result, details);
        }

        @Override
        public void onPurchaseHistory(BillingResult result, List records) {
            BillingListener.super.onPurchaseHistory(result, records);
        }

        @Override
        public void onConsumeError(@NonNull BillingResult result, @NonNull String purchaseToken) {
            // Retries only while auto-consume is on and fewer than three retries have been made
            // since the last reset; a success result reaching this callback does nothing.
            if (!result.success && autoConsume && consumeRetries < 3) {
                consumeRetries++;
                consume(purchaseToken);
            }
        }

        @Override
        public void onQueryPurchases(@NonNull BillingResult result,
                                     @NonNull List<PurchaseRecord> queryList) {
            // Queried purchases and freshly updated purchases go through the same auto handling.
            handlePurchases(result, queryList);
        }

        @Override
        public void onPurchasesUpdated(@NonNull BillingResult result,
                                       @NonNull List<PurchaseRecord> purchaseList) {
            handlePurchases(result, purchaseList);
        }

        @Override
        public void onAcknowledgeError(@NonNull BillingResult result, @NonNull String purchaseToken) {
            if (!result.success && autoAcknowledge && acknowledgeRetries < 3) {
                acknowledgeRetries++;
                acknowledge(purchaseToken);
            }
        }

        private void handlePurchases(BillingResult result, List<PurchaseRecord> list) {
            // With both auto modes off the list is ignored entirely and the retry counters are
            // left as they are.
            if (!(autoAcknowledge || autoConsume)) return;
            // An already-owned result counts like success, so owned items still get acknowledged
            // or consumed.
            if (result.success || result.alreadyOwned) {
                resetRetries();
                for (PurchaseRecord purchase : list) {
                    // Records not in the purchased state, such as pending ones, are skipped.
                    if (!purchase.isPurchased()) continue;
                    // The token belongs to the purchase, so a record holding several products can
                    // issue the same call more than once for one token.
                    for (ProductConfig config : purchase.getProducts()) {
                        // Subscription products are acknowledged whether or not consumed; other
                        // products are consumed only when the record is not yet consumed.
                        if (config.isSubscription()) {
                            if (autoAcknowledge) acknowledge(purchase.getPurchaseToken());
                        } else {
                            if (!purchase.isConsumed() && autoConsume) {
                                consume(purchase.getPurchaseToken());
                            }
                        }
                    }
                }
            }
        }
    }

    /*
    ============================================================
     * Static Initialization
     * ============================================================
     */
    static {
        autoAcknowledge = false;
        autoConsume = false;
        // The listener is added right after the client is built, so auto handling covers every
        // callback the client reports to its listeners.
        client = new BillingManager();
        client.addListener(new PurchaseListener());
    }

    /*
    ============================================================
     * Retry Control
     * ============================================================
     */
    private static void resetRetryCounters() {
        acknowledgeRetries = 0;
        consumeRetries = 0;
    }

    /**
     * Package-visible entry that lets the nested listener zero both retry counters.
     */
    static void resetRetries() {
        resetRetryCounters();
    }

    /*
    ============================================================
     * Public API
     * ============================================================
     */
    public static void consume(@NonNull String purchaseToken) {
        client.consumePurchase(purchaseToken, null);
    }

    public static void addListener(BillingListener listener) {
        client.addListener(listener);
    }

    /**
     * Each id becomes its own ProductConfig with the shared productType and is registered with the
     * client in argument order.
     */
    public static void addProducts(@NonNull String productType, @NonNull String... productIds) {
        for (String productId : productIds) {
            if (productId.isEmpty()) {
                try {
                    throw new Exception("productCode不能为空");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log(e.getMessage());
                }
            }
            ProductConfig config = new ProductConfig();
            config.setProductId(productId);
            config.setProductType(productType);
            client.addProductConfig(config);
        }
    }

    public static void connect() {
        client.clearProductConfigs();
    }

    public static void acknowledge(@NonNull String purchaseToken) {
        client.acknowledgePurchase(purchaseToken, null);
    }

    public static void initialize(Context context) {
        client.initialize(context);
    }

    public static void queryProductDetails(Activity activity,
                                           @NonNull String productId,
                                           @NonNull String productType,
                                           @Nullable ProductDetailsCallback<List<PurchaseRecord>> callback) {
        client.launchPurchaseFlow(activity, productId, productType, callback);
    }

    /**
     * No callback is passed, so this method gives its caller nothing back directly.
     */
    public static void restorePurchases() {
        client.queryPurchases(null);
    }

    public static void queryProductDetailList(ProductDetailsCallback<List<ProductDetail>> callback) {
        client.queryProducts(callback);
    }

    public static void removeListener(BillingListener listener) {
        client.removeListener(listener);
    }

    /**
     * Takes effect on the next purchase callback; purchases already owned are handled only when a
     * list next arrives.
     */
    public static void setAutoConsume(boolean enabled) {
        autoConsume = enabled;
    }

    public static void setAutoAcknowledge(boolean enabled) {
        autoAcknowledge = enabled;
    }

    public static void setLogEnabled(boolean enabled) {
        LogUtil.setEnabled(enabled);
    }

    public static void release() {
        client.syncProductConfigs();
    }
}
