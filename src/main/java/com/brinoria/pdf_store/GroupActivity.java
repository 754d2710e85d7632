/*
 * Shows the stored mobile number and how many PDFs the user has bought, refreshing the purchase
 * list from the server when the screen opens. onCreate fills the views from PrefsStore and sends
 * an action=check request through the retrofit service. A non-empty reply saves the first row's
 * purchased_books value under purchased_book. An empty reply or a failed call falls back to
 * whatever list was cached earlier. In both paths the shown count is the number of comma-separated
 * entries in that cached string, and the loading dialog is then dismissed.
 */
package com.brinoria.pdf_store;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ca.DialogHelper;
import ca.NavClickListener;
import ca.PrefsStore;
import ca.ViewClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import fa.PdfApiService;

import brinoria.math.logicalreasoning.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zb.ApiClient;

public class GroupActivity extends AppCompatActivity {
    /**
     * Index of the response row that onResponse reads.
     */
    public static final int DEFAULT_INDEX = 0;

    public TextView mobileNumberView;
    public TextView purchasedCountView;

    public PrefsStore prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_pdf);

        mobileNumberView = findViewById(R.id.mobile_number);
        purchasedCountView = findViewById(R.id.purchasedpdf_count);
        TextView showPurchasedButton = findViewById(R.id.purchasedpdf);
        TextView showAllButton = findViewById(R.id.allpdf);

        prefs = new PrefsStore();

        String mobileNumber = prefs.get(this, "mobile_no");
        mobileNumberView.setText(mobileNumber);
        // Left blank so that no count shows until the request answers.
        purchasedCountView.setText("");

        PdfApiService apiService = ApiClient.getPdfApiService();
        android.app.Dialog progressDialog = DialogHelper.showLoading(this, getResources().getString(R.string.loading_page_pdf), false);
        progressDialog.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "check");
        params.put("mobile", "" + prefs.get(this, "mobile_no"));
        params.put("send_otp", "0");

        Call<ArrayList<HashMap<String, Object>>> call = apiService.request(params);
        call.enqueue(new Callback<ArrayList<HashMap<String, Object>>>() {
            @Override
            public void onResponse(Call<ArrayList<HashMap<String, Object>>> call, Response<ArrayList<HashMap<String, Object>>> response) {
                System.out.println("response  " + response.body());
                ArrayList<HashMap<String, Object>> responseBody = response.body();
                if (responseBody != null && !responseBody.isEmpty()) {
                    // Overwrites the cached list with the text of the first row's purchased_books;
                    // requireNonNull throws NullPointerException if that key is missing or null.
                    prefs.put(GroupActivity.this, "purchased_book", "" + Objects.requireNonNull(responseBody.get(DEFAULT_INDEX).get("purchased_books")).toString());
                    // Counts comma-separated ids, so "12,40,7" gives 3. The empty-string check is
                    // needed because "".split(",") returns one empty element, which would
                    // otherwise count as 1.
                    int purchasedCount = prefs.get(GroupActivity.this, "purchased_book").equals("") ? 0 : prefs.get(GroupActivity.this, "purchased_book").split(",").length;
                    if (purchasedCount != 0) {
                        purchasedCountView.setText(getResources().getString(R.string.you_pdf) + " " + purchasedCount + " " + getResources().getString(R.string.you_purchase_pdf));
                    } else {
                        purchasedCountView.setText(getResources().getString(R.string.no_pdf_pdf));
                    }
                    DialogHelper.progressDialog.dismiss();
                } else {
                    // No rows or no body (an error status): show the cached count as on a failure.
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<ArrayList<HashMap<String, Object>>> call, Throwable t) {
                System.out.println("failure response   " + t.getMessage());

                // Uses the same counting rule as onResponse, but on the list cached by an earlier
                // successful check, so an offline user still sees the last known total.
                int purchasedCount = 0;
                if (!prefs.get(GroupActivity.this, "purchased_book").equals("")) {
                    purchasedCount = prefs.get(GroupActivity.this, "purchased_book").split(",").length;
                }

                if (purchasedCount != 0) {
                    purchasedCountView.setText(getResources().getString(R.string.you_pdf) + " " + purchasedCount + " " + getResources().getString(R.string.you_purchase_pdf));
                } else {
                    purchasedCountView.setText(getResources().getString(R.string.no_pdf_pdf));
                }
                DialogHelper.progressDialog.dismiss();
            }
        });


        showPurchasedButton.setOnClickListener(new ViewClickListener(GroupActivity.this, 1));

        showAllButton.setOnClickListener(new NavClickListener(GroupActivity.this, 0));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so the screen is reported on each return to it and not only on
        // first creation.
        DialogHelper.trackScreen(this, DialogHelper.screenName);
    }
}
