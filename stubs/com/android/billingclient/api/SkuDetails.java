/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing 3.x; not on Maven Central,
 * and Play is not on this machine). It answers unpaid: see BillingClient.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku, title, price;

    SkuDetails(String sku, String title, String price) {
        this.sku = sku;
        this.title = title;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
