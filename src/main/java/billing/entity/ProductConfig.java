/*
 * One product the app sells through the store: its store product id and the app's type for it
 * ("inapp-consumable", "inapp-non-consumable" or "subs").
 */
package billing.entity;

public class ProductConfig {

    private String productId;
    private String productType;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public boolean isSubscription() {
        return "subs".equals(productType);
    }
}
