/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing 3.x; not on Maven Central,
 * and Play is not on this machine). It answers unpaid: see BillingClient.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
