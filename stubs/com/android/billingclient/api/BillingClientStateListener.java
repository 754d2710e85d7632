/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing 3.x; not on Maven Central,
 * and Play is not on this machine). It answers unpaid: see BillingClient.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
