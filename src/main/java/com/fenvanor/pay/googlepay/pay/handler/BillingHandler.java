/*
 * The Google Play side of billing, over the Play Billing library: one BillingClient, connected on
 * demand, whose answers are turned into the app's billing entities and told to the listener given
 * at creation (and to the listener of the call that asked). Product ids map to the app's product
 * types through the product configs set here. The client here is the stand-in in stubs/, which sells
 * one-time products only and ends every purchase flow unpaid.
 */
package com.fenvanor.pay.googlepay.pay.handler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import billing.callback.BillingListener;
import billing.entity.BillingResult;
import billing.entity.ProductConfig;
import billing.entity.ProductDetail;
import billing.entity.PurchaseItem;
import billing.entity.PurchaseRecord;
import billing.log.LogUtil;

public class BillingHandler {

    private final BillingListener listener;
    private final List<ProductConfig> productConfigs = new CopyOnWriteArrayList<>();
    /** Store details of the products queried so far, by product id, for the purchase flow. */
    private final Map<String, ProductDetails> details = new ConcurrentHashMap<>();
    @Nullable
    private BillingClient client;
    private boolean connecting;
    /** The handler made last, whose store connection the app ends when it leaves the buying pages. */
    @Nullable
    private static BillingHandler current;

    private BillingHandler(BillingListener listener) {
        this.listener = listener;
    }

    public static BillingHandler createBillingHandler(BillingListener listener) {
        return current = new BillingHandler(listener);
    }

    @Nullable
    public static BillingHandler current() {
        return current;
    }

    public void endConnection() {
        if (client != null) {
            client.endConnection();
        }
    }

    public String getBillingName() {
        return "GoogleBilling";
    }

    /** The store's product type for an app product type. */
    public String getProductType(String productType) {
        return "subs".equals(productType) ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP;
    }

    public void onInit(Context context) {
        client = BillingClient.newBuilder(context.getApplicationContext())
                .setListener((result, purchases) -> listener.onPurchase(toResult(result), toRecords(purchases)))
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
    }

    /**
     * True when the client is connected. Otherwise a connection is started (once at a time) and
     * false is returned; its outcome goes to connectionListener and to the handler's listener.
     */
    public boolean connection(BillingListener connectionListener) {
        if (client == null) {
            LogUtil.logError("billing client not initialised");
            return false;
        }
        if (client.isReady()) return true;
        if (connecting) return false;
        connecting = true;
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull com.android.billingclient.api.BillingResult result) {
                connecting = false;
                BillingResult r = toResult(result);
                LogUtil.log("connection " + r);
                connectionListener.onConnection(r);
                listener.onConnection(r);
            }

            @Override
            public void onBillingServiceDisconnected() {
                connecting = false;
                listener.onDisconnected();
            }
        });
        return false;
    }

    public void addProductConfigList(ProductConfig config) {
        productConfigs.add(config);
    }

    public void cleanProductConfigList() {
        productConfigs.clear();
    }

    public void setProductConfigList(List<ProductConfig> configs) {
        productConfigs.clear();
        productConfigs.addAll(configs);
    }

    /** Asks the store for the given products of one store type; an empty id list asks nothing. */
    public void queryProduct(List<String> productIds, String storeType, BillingListener callListener) {
        if (client == null || productIds.isEmpty()) return;
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(storeType).build());
        }
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), (result, list) -> {
            List<ProductDetail> out = new ArrayList<>();
            for (ProductDetails d : list) {
                details.put(d.getProductId(), d);
                out.add(new ProductDetail(d.getProductId(), appType(d.getProductId()), price(d), d.toString()));
            }
            BillingResult r = toResult(result);
            callListener.onQueryProduct(r, out);
            listener.onQueryProduct(r, out);
        });
    }

    /** Asks the store for the owned purchases of each store type. */
    public void queryOrderAsync(List<String> storeTypes, BillingListener callListener) {
        if (client == null) return;
        for (String type : storeTypes) {
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(), (result, purchases) -> {
                BillingResult r = toResult(result);
                callListener.onQueryOrder(r, toRecords(purchases));
                listener.onQueryOrder(r, toRecords(purchases));
                List<PurchaseItem> items = new ArrayList<>();
                for (Purchase p : purchases) {
                    for (String id : p.getProducts()) items.add(new PurchaseItem(id, p.getQuantity(), p.getPurchaseToken()));
                }
                listener.onQueryPurchaseItems(r, items);
            });
        }
    }

    /**
     * Opens the store's purchase sheet for a queried product; accountTag (the app's order) goes
     * with the purchase as its obfuscated account id. The result arrives as a purchase event.
     */
    public void purchase(Activity activity, String productId, String storeType, String accountTag) {
        ProductDetails d = details.get(productId);
        if (client == null || d == null) {
            listener.onPurchase(new BillingResult(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "product not queried: " + productId, false, false), Collections.emptyList());
            return;
        }
        BillingFlowParams.ProductDetailsParams.Builder p = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(d);
        BillingFlowParams.Builder flow = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(p.build()));
        if (!TextUtils.isEmpty(accountTag)) flow.setObfuscatedAccountId(accountTag);
        com.android.billingclient.api.BillingResult result = client.launchBillingFlow(activity, flow.build());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            listener.onPurchase(toResult(result), Collections.emptyList());
        }
    }

    public void acknowledge(String purchaseToken, BillingListener callListener) {
        if (client == null) return;
        client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build(), result -> {
            BillingResult r = toResult(result);
            callListener.onAcknowledged(r, purchaseToken);
            listener.onAcknowledged(r, purchaseToken);
        });
    }

    public void consume(String purchaseToken, BillingListener callListener) {
        if (client == null) return;
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), (result, token) -> {
            BillingResult r = toResult(result);
            callListener.onConsumed(r, purchaseToken);
            listener.onConsumed(r, purchaseToken);
        });
    }

    private String appType(String productId) {
        for (ProductConfig config : productConfigs) {
            if (config.getProductId().equals(productId)) return config.getType();
        }
        return null;
    }

    private static String price(ProductDetails d) {
        return d.getOneTimePurchaseOfferDetails() != null ? d.getOneTimePurchaseOfferDetails().getFormattedPrice() : null;
    }

    private static BillingResult toResult(com.android.billingclient.api.BillingResult result) {
        int code = result.getResponseCode();
        return new BillingResult(code, result.getDebugMessage(), code == BillingClient.BillingResponseCode.OK,
                code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED);
    }

    private List<PurchaseRecord> toRecords(@Nullable List<Purchase> purchases) {
        List<PurchaseRecord> records = new ArrayList<>();
        if (purchases == null) return records;
        for (Purchase p : purchases) {
            List<ProductConfig> configs = new ArrayList<>();
            for (String id : p.getProducts()) {
                ProductConfig config = new ProductConfig();
                config.setProductId(id);
                config.setProductType(appType(id));
                configs.add(config);
            }
            records.add(new PurchaseRecord(p.getPurchaseToken(), p.getOrderId(),
                    p.getPurchaseState() == Purchase.PurchaseState.PURCHASED, p.isAcknowledged(), configs));
        }
        return records;
    }
}
