/*
 * Checks the remove-ads purchase screen against the Play Billing client shown here. That client
 * posts its answers to the main looper and reports owned purchases only from testOwnedSkus.
 * testOwnedSkus is static, so clear empties it after each test.
 */
package brinoria.math.logicalreasoning.biling_code;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import brinoria.math.logicalreasoning.HomeScreen;
import brinoria.math.logicalreasoning.R;
import inapp.billing.module.manager.BillingManager;

@RunWith(RobolectricTestRunner.class)
public class Billing_ActivityTest {
    @After
    public void clear() {
        BillingClient.testOwnedSkus.clear();
    }

    private ActivityController<Billing_Activity> start() {
        ActivityController<Billing_Activity> c = Robolectric.buildActivity(Billing_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Billing_Activity.class)).setup();
        // The connection and product details arrive as posted tasks, and idling runs them so the
        // dialog gets its price.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private boolean adsRemoved(Billing_Activity a) {
        return HomeScreen.sharedPreference.getBoolean(a, "adremove1");
    }

    @Test
    public void dialogOffersRemoveAdsBuyEndsUnpaidAndClosingEndsTheScreen() {
        Billing_Activity a = start().get();
        assertTrue(a.isDialogShowing());
        TextView message = a.billingDialog.contentView.findViewById(R.id.billingMessage);
        // The message is built from the catalogue's one product: its title and price.
        assertEquals("Remove ads: $1.99", message.getText().toString());

        a.billingDialog.contentView.findViewById(R.id.billingBuy).performClick();
        // The purchase flow answers USER_CANCELED, so nothing is granted and the dialog stays
        // open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(adsRemoved(a));
        assertFalse(a.isFinishing());
        assertTrue(a.isDialogShowing());

        // Cancelling the dialog closes the screen without granting anything.
        a.billingDialog.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertFalse(adsRemoved(a));
    }

    @Test
    public void ownedPurchaseFoundOnResumeRemovesAdsAndEndsTheScreen() {
        ActivityController<Billing_Activity> c = start();
        assertFalse(c.get().isFinishing());
        // Owning the SKU before the resume makes queryPurchases return it, which removes ads and
        // ends the screen.
        BillingClient.testOwnedSkus.add(BillingManager.SKU_REMOVE_ADS);
        c.pause().resume();
        assertTrue(adsRemoved(c.get()));
        assertTrue(c.get().isFinishing());
    }
}
