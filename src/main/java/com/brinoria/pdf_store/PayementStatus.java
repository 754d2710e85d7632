/*
 * Shows the outcome of a payment passed in the message extra and records a successful purchase
 * locally. On TXN_SUCCESS it clears view_pdf, appends product_id to the comma-separated
 * purchased_book list and sets a Done button. PENDING and TXN_FAILURE each set a Retry button with
 * their own message. The back key writes reload prefs only after a success, then closes the
 * screen.
 */
package com.brinoria.pdf_store;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ca.NavClickListener;
import ca.PrefsStore;

import brinoria.math.logicalreasoning.R;

public class PayementStatus extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;

    public String status = "";
    public String messageText = "";
    public String buttonText = "";
    public String productId = "";

    public PrefsStore prefs = new PrefsStore();

    public TextView actionButton;
    public TextView purchasedCountView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payement_status_pdf);

        Bundle extras = getIntent().getExtras();
        // Any status other than the three handled below leaves the message and button text empty,
        // as set in the field initialisers.
        status = extras.getString("message");
        productId = extras.getString("product_id");

        actionButton = findViewById(R.id.purchasedpdf);
        purchasedCountView = findViewById(R.id.purchasedpdf_count);
        TextView titleText = findViewById(R.id.tit_txtx);

        if (status.equals("TXN_SUCCESS")) {
            prefs.put(this, "view_pdf", "");
            // Stores the first id alone so the list never starts with a comma; later ids are
            // joined with one, so "7" then becomes "7,12".
            if (prefs.get(this, "purchased_book").equals("")) {
                prefs.put(this, "purchased_book", productId);
            } else {
                prefs.put(this, "purchased_book", prefs.get(this, "purchased_book") + "," + productId);
            }
            titleText.setText("Thank you!");
            buttonText = "Done";
            messageText = "Your transaction was SUCCESSFULLY COMPLETED. Go to My PDF, to download and read your PDF.";
        } else if (status.equals("PENDING")) {
            buttonText = "Retry";
            messageText = "Your transaction was PENDING. Please check your transaction details for further action";
        } else if (status.equals("TXN_FAILURE")) {
            buttonText = "Retry";
            messageText = "Your transaction was FAILURE. Please try again";
        }

        purchasedCountView.setText(messageText);

        actionButton.setText(buttonText);
        actionButton.setOnClickListener(new NavClickListener(PayementStatus.this, 2));

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // buttonText equals Done only in the TXN_SUCCESS branch, so these prefs are written
            // only after a completed purchase.
            if (buttonText.equals("Done")) {
                prefs.put(this, "but_click_load", "onload");
                prefs.setTabPosition(this, 1, "tabs_pos_but_click");
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
