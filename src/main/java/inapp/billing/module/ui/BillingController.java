/*
 * Builds the BillingUpdatesListener that a Billing_Activity passes to BillingManager. When setup
 * finishes, it asks the activity to refresh its dialog. For each reported purchase of the
 * remove-ads id in PURCHASED state, it stores the adremove1 flag through
 * HomeScreen.sharedPreference and asks the activity to recheck ad removal.
 */
package inapp.billing.module.ui;

import com.android.billingclient.api.Purchase;

import java.util.List;

import brinoria.math.logicalreasoning.HomeScreen;
import brinoria.math.logicalreasoning.biling_code.Billing_Activity;
import inapp.billing.module.manager.BillingManager;

/** Turns the billing answers into the screen's state: the dialog's product, and ads removed once paid. */
public class BillingController {
    public final BillingManager.BillingUpdatesListener updateListener;

    public BillingController(final Billing_Activity activity) {
        updateListener = new BillingManager.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
                activity.refreshDialog();
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                for (Purchase purchase : purchases) {
                    // Pending purchases are skipped, so the flag is set only once payment has
                    // completed. If the list holds the product twice, the same true value is
                    // simply written twice.
                    if (BillingManager.SKU_REMOVE_ADS.equals(purchase.getSku())
                            && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        HomeScreen.sharedPreference.putBoolean(activity, "adremove1", true);
                        activity.checkAdRemoval();
                    }
                }
            }
        };
    }
}
