/*
 * Receives the answer to one billing call: the result and the data it carries.
 */
package billing.callback;

import billing.entity.BillingResult;

public interface ProductDetailsCallback<T> {

    void onResult(BillingResult result, T data);
}
