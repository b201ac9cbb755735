/*
 * Stand-in for Play billing's connection listener: told when the billing stand-in's connection
 * is set up or lost.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
