/*
 * Wraps a Play Billing client for one in-app product. The constructor builds the client with this
 * object as its purchase listener and starts connecting at once. When setup answers OK, it tells
 * the updates listener and then reports the purchases already owned. Before calling
 * querySkuDetails, PurchaseDialogFragment checks that responseCode is OK. Purchases that arrive
 * later from a launched flow come through onPurchasesUpdated and go to the same listener.
 */
package inapp.billing.module.manager;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * Talks to Play Billing for the remove-ads product: connects, hands the owned purchases to the
 * listener, lists the product and starts its purchase.
 */
public class BillingManager implements PurchasesUpdatedListener {
    /**
     * The only product id this class queries; BillingController and the dialog match purchases and
     * details against it.
     */
    public static final String SKU_REMOVE_ADS = "remove_ads";

    /**
     * Implemented by the caller. Setup completion is reported first, and purchase lists follow
     * from refreshPurchases or from a finished purchase flow.
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    /** -1 until the billing service answers the connection, then its response code. */
    public int responseCode = -1;
    private final Activity activity;
    private final BillingUpdatesListener listener;
    private final BillingClient billingClient;

    public BillingManager(Activity activity, final BillingUpdatesListener listener) {
        this.activity = activity;
        this.listener = listener;
        // setListener(this) routes every purchase update from the client to onPurchasesUpdated
        // below.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Stored whatever the result, so readers can tell a failed setup (a non-OK code)
                // from one that has not answered yet (-1).
                responseCode = billingResult.getResponseCode();
                if (responseCode == BillingResponseCode.OK) {
                    listener.onBillingClientSetupFinished();
                    // Runs only after a successful setup, so a purchase made earlier is reported
                    // again each time the connection comes up.
                    refreshPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Goes back to -1, so any check against OK fails until a new setup succeeds.
                responseCode = -1;
            }
        });
    }

    public void refreshPurchases() {
        // queryPurchases answers synchronously. A non-OK result is dropped without telling the
        // listener.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() == BillingResponseCode.OK) {
            listener.onPurchasesUpdated(result.getPurchasesList());
        }
    }

    public void querySkuDetails(SkuDetailsResponseListener detailsListener) {
        // Asks for the details of the single remove-ads id; the answer arrives asynchronously on
        // the given listener.
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(SKU_REMOVE_ADS)).setType(BillingClient.SkuType.INAPP).build(), detailsListener);
    }

    public void launchPurchase(SkuDetails skuDetails) {
        // Opens the Play purchase screen over the activity. The outcome comes back later through
        // onPurchasesUpdated, not as a return value.
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A null list, or any non-OK code such as a user cancel, is only logged, so the listener
        // hears only successful updates.
        if (billingResult.getResponseCode() == BillingResponseCode.OK && purchases != null) {
            listener.onPurchasesUpdated(purchases);
        } else {
            Log.d("BillingManager", "Purchase not completed: " + billingResult.getResponseCode());
        }
    }
}
