/*
 * Billing events. The store handler reports connection, product, order, purchase, acknowledge and
 * consume events; by default each of those is also told under the app-level name a purchase
 * helper listens to (purchases updated, purchases queried, product details, a failed acknowledge
 * or consume), so a listener overrides whichever names it needs.
 */
package billing.callback;

import androidx.annotation.NonNull;

import java.util.List;

import billing.entity.BillingResult;
import billing.entity.ProductDetail;
import billing.entity.PurchaseItem;
import billing.entity.PurchaseRecord;

public interface BillingListener {

    default void onStart() {
    }

    default void onBillingResult(BillingResult result) {
    }

    default void onProductDetails(BillingResult result, List<ProductDetail> details) {
    }

    default void onPurchaseHistory(BillingResult result, List<PurchaseItem> records) {
    }

    default void onPurchasesUpdated(@NonNull BillingResult result, @NonNull List<PurchaseRecord> purchaseList) {
    }

    default void onQueryPurchases(@NonNull BillingResult result, @NonNull List<PurchaseRecord> queryList) {
    }

    default void onAcknowledgeError(@NonNull BillingResult result, @NonNull String purchaseToken) {
    }

    default void onConsumeError(@NonNull BillingResult result, @NonNull String purchaseToken) {
    }

    default void onConnection(@NonNull BillingResult result) {
        onBillingResult(result);
    }

    default void onDisconnected() {
    }

    default void onQueryProduct(@NonNull BillingResult result, @NonNull List<ProductDetail> list) {
        onProductDetails(result, list);
    }

    default void onPurchase(@NonNull BillingResult result, @NonNull List<PurchaseRecord> list) {
        onPurchasesUpdated(result, list);
    }

    default void onQueryOrder(@NonNull BillingResult result, @NonNull List<PurchaseRecord> list) {
        onQueryPurchases(result, list);
    }

    default void onQueryPurchaseItems(@NonNull BillingResult result, @NonNull List<PurchaseItem> list) {
        onPurchaseHistory(result, list);
    }

    /** data is the purchase token. */
    default void onAcknowledged(@NonNull BillingResult result, @NonNull String data) {
        if (!result.success) onAcknowledgeError(result, data);
    }

    /** data is the purchase token. */
    default void onConsumed(@NonNull BillingResult result, @NonNull String data) {
        if (!result.success) onConsumeError(result, data);
    }
}
