/*
 * Dialog showing the remove-ads offer. It needs provider set: onCreateView calls onProviderReady
 * itself when the provider is already there, and otherwise the owner calls it later.
 * onProviderReady checks the manager's connection code and fetches the product details
 * asynchronously. refreshUi then picks the message, and whether Buy shows, from the stored
 * adremove1 flag and the product found. Cancelling the dialog is reported to callback.
 */
package inapp.billing.module.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.SkuDetails;

import brinoria.math.logicalreasoning.HomeScreen;
import brinoria.math.logicalreasoning.R;
import inapp.billing.module.manager.BillingManager;
import inapp.billing.module.manager.BillingProvider;

/** The remove-ads dialog: the product with its price and a Buy button. */
public class PurchaseDialogFragment extends DialogFragment {
    public DialogCallback callback;
    public BillingProvider provider;
    public View contentView;
    private TextView message;
    private Button buy;
    private SkuDetails product;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.billing_dialog, container, false);
        message = contentView.findViewById(R.id.billingMessage);
        buy = contentView.findViewById(R.id.billingBuy);
        // The click reads product at tap time, not now. refreshUi keeps Buy hidden until a product
        // is found, so a purchase launches only with details present.
        buy.setOnClickListener(v -> provider.getBillingManager().launchPurchase(product));
        if (provider != null) {
            onProviderReady();
        }
        return contentView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only a cancel (back press or outside tap) reaches the callback; a dismiss from code does
        // not call onCancel.
        super.onCancel(dialog);
        if (callback != null) {
            callback.onDialogClosed();
        }
    }

    public void onProviderReady() {
        BillingManager manager = provider.getBillingManager();
        // Covers both a failed setup and one still pending (-1). Either way it shows the
        // unavailable text and sends no query.
        if (manager.responseCode != BillingResponseCode.OK) {
            message.setText(R.string.billing_unavailable);
            return;
        }
        manager.querySkuDetails((billingResult, skuDetailsList) -> {
            if (skuDetailsList != null) {
                for (SkuDetails details : skuDetailsList) {
                    // Keeps the last matching detail if several share the id; details with other
                    // ids are ignored.
                    if (BillingManager.SKU_REMOVE_ADS.equals(details.getSku())) product = details;
                }
            }
            // product persists across queries, so a product found earlier still counts even if
            // this answer came back empty.
            if (product == null) message.setText(R.string.billing_unavailable);
            refreshUi();
        });
    }

    public void refreshUi() {
        // Guards calls made before onCreateView has built the views.
        if (contentView == null) return;
        boolean removed = HomeScreen.sharedPreference.getBoolean(contentView.getContext(), "adremove1");
        if (removed) {
            message.setText(R.string.billing_ads_removed);
        } else if (product != null) {
            message.setText(getString(R.string.billing_product, product.getTitle(), product.getPrice()));
        }
        // Worked cases: flag false with a product gives VISIBLE. Flag true hides Buy even when a
        // product is set. No product hides it too.
        buy.setVisibility(!removed && product != null ? View.VISIBLE : View.GONE);
    }
}
