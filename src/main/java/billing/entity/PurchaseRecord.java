/*
 * One purchase the store reports: its token and order id, whether it is paid (not pending),
 * whether the store has settled it (acknowledged, which consuming also does), and the configured
 * products it holds.
 */
package billing.entity;

import androidx.annotation.NonNull;

import java.util.List;

public class PurchaseRecord {

    private final String purchaseToken;
    private final String orderId;
    private final boolean purchased;
    private final boolean consumed;
    private final List<ProductConfig> products;

    public PurchaseRecord(String purchaseToken, String orderId, boolean purchased, boolean consumed, List<ProductConfig> products) {
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.purchased = purchased;
        this.consumed = consumed;
        this.products = products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public boolean isConsumed() {
        return consumed;
    }

    public List<ProductConfig> getProducts() {
        return products;
    }

    @NonNull
    @Override
    public String toString() {
        return "PurchaseRecord{orderId=" + orderId + ", purchased=" + purchased + ", consumed=" + consumed + "}";
    }
}
