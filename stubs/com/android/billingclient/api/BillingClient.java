/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing 3.x; not on Maven Central,
 * and Play is not on this machine). It answers unpaid: it lists the app's product, owns no
 * purchase, and a purchase flow ends unpaid (USER_CANCELED). Only a test's own call gives it an
 * owned purchase (testOwnedSkus). Answers arrive on the main looper, as Play's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    /** Set only by a test: the in-app products this user owns. */
    public static final List<String> testOwnedSkus = new ArrayList<>();

    /** The products the store lists for this app: sku, title, price. */
    private static final String[][] CATALOGUE = {{"remove_ads", "Remove ads", "$1.99"}};

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> owned = new ArrayList<>();
        for (String sku : testOwnedSkus) owned.add(new Purchase(sku));
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), owned);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (String[] product : CATALOGUE) {
            if (SkuType.INAPP.equals(params.getSkuType()) && params.getSkusList().contains(product[0])) {
                found.add(new SkuDetails(product[0], product[1], product[2]));
            }
        }
        main.post(() -> detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    /** The flow opens, but nobody can pay here: it ends as a cancelled purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return new BillingResult(BillingResponseCode.OK);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
