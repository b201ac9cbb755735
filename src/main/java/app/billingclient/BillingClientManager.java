/*
 * Ends the Google Play billing connection that the app's billing handler opened.
 */
package app.billingclient;

import com.fenvanor.pay.googlepay.pay.handler.BillingHandler;

public final class BillingClientManager {

    private BillingClientManager() {
    }

    public static void endConnection() {
        BillingHandler handler = BillingHandler.current();
        if (handler != null) {
            handler.endConnection();
        }
    }
}
