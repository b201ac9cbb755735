/*
 * A product as the store describes it: its id, the app's type for it, the localized price and the
 * store's full description text.
 */
package billing.entity;

public record ProductDetail(String productId, String productType, String price, String detail) {
}
