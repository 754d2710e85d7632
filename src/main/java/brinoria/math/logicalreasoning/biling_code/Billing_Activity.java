/*
 * Runs a full-screen activity that builds a billing controller and manager, then opens the
 * purchase dialog straight away. The dialog lives under the fragment tag "dialog" and is recovered
 * after recreation. Once the manager reports a response code above -1, the activity passes itself
 * to the dialog as provider, and refreshDialog repeats that handoff later. checkAdRemoval closes
 * the activity when the "adremove1" preference is set.
 */
package brinoria.math.logicalreasoning.biling_code;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import inapp.billing.module.ui.PurchaseDialogFragment;
import inapp.billing.module.ui.DialogCallback;
import inapp.billing.module.ui.BillingController;
import inapp.billing.module.manager.BillingManager;
import inapp.billing.module.manager.BillingProvider;

import brinoria.math.logicalreasoning.HomeScreen;

public class Billing_Activity extends AppCompatActivity implements BillingProvider {
    public BillingController billingSetup;
    public BillingManager billingClient;
    public PurchaseDialogFragment billingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        billingSetup = new BillingController(this);

        if (savedInstanceState != null) {
            // After recreation the restored fragment is reused, so startPurchase does not add a
            // second one under the same tag.
            billingDialog = (PurchaseDialogFragment) getSupportFragmentManager().findFragmentByTag("dialog");
        }
        // Must follow the controller's creation because its updateListener is passed in here.
        billingClient = new BillingManager(this, billingSetup.updateListener);
        startPurchase(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Purchases are refreshed only when the manager exists and its response code is exactly 0;
        // any other code skips the refresh.
        if (billingClient != null && billingClient.responseCode == 0) {
            billingClient.refreshPurchases();
        }

    }

    public void startPurchase(int value) {
        Log.d("onPurchaseButtonClicked", "Purchase button clicked.");
        if (billingDialog == null) {
            billingDialog = new PurchaseDialogFragment();
        }
        // Stops repeated calls from showing the same fragment twice.
        if (!isDialogShowing()) {
            //show dialog
            billingDialog.show(getSupportFragmentManager(), "dialog");
            getFragmentManager().executePendingTransactions();
            billingDialog.callback = new DialogCallback(this);
            if (billingClient != null && billingClient.responseCode > -1) {
                billingDialog.provider = this;
                // onProviderReady runs only once the dialog has a content view; before that the
                // provider is only stored.
                if (billingDialog.contentView != null) {
                    billingDialog.onProviderReady();
                }
            }
        }
    }

    public boolean isDialogShowing() {
        if (billingDialog != null) {
            View view = billingDialog.getView();
            // All five checks must pass, so a fragment that is added but hidden, or whose view has
            // no window token, counts as not showing.
            if (billingDialog.isAdded() && !billingDialog.isHidden() && view != null && view.getWindowToken() != null && view.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    public void refreshDialog() {
        if (billingDialog != null) {
            billingDialog.provider = this;
            if (billingDialog.contentView != null) {
                billingDialog.onProviderReady();
            }
        }
    }

    public void checkAdRemoval() {
        if (HomeScreen.sharedPreference.getBoolean(Billing_Activity.this, "adremove1")) {
            // finish() returns normally, so the dialog below is still refreshed.
            finish();
        }
        if (billingDialog != null) {
            billingDialog.refreshUi();
        }
    }

    @Override
    public BillingManager getBillingManager() {
        return billingClient;
    }
}
