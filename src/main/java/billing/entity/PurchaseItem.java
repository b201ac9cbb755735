/*
 * One product line of an owned purchase: the product id, how many were bought and the token of
 * the purchase it belongs to.
 */
package billing.entity;

public record PurchaseItem(String productId, int quantity, String purchaseToken) {
}
