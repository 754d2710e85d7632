package inapp.billing.module.ui;

import brinoria.math.logicalreasoning.biling_code.Billing_Activity;

/** What the purchase dialog calls when the user closes it: the screen ends with it. */
public class DialogCallback {
    private final Billing_Activity activity;

    public DialogCallback(Billing_Activity activity) {
        this.activity = activity;
    }

    public void onDialogClosed() {
        activity.finish();
    }
}
