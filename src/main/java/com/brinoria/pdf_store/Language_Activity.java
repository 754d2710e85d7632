/*
 * Lets the user pick a language from a list fetched from the server. onCreate reads an optional
 * from extra, then either shows the no-network panel at once or calls loadLanguages. loadLanguages
 * hides the list and submit button, posts action=language, and on a non-null body appends the rows
 * to languages and binds a LanguageAdapter to the ListView. When the body is null or the call
 * fails, the list area is hidden and the panel holding the retry text shows a message chosen by
 * whether the network is up.
 */
package com.brinoria.pdf_store;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ca.DialogHelper;
import ca.PrefsStore;
import ca.SubmitClickListener;
import ca.ViewClickListener;

import da.LanguageAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import fa.PdfApiService;

import brinoria.math.logicalreasoning.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zb.ApiClient;

public class Language_Activity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Backing list for the adapter; each successful load appends its rows here, and nothing in
     * this class clears it.
     */
    public ArrayList<HashMap<String, Object>> languages = new ArrayList<>();
    public LanguageAdapter adapter;
    public ListView languageList;

    public PrefsStore prefs;
    public PdfApiService apiService;

    public TextView retryText;
    public Button submitButton;
    public TextView messageText;
    public LinearLayout languageLayout;
    public RelativeLayout internetCheckLayout;

    /**
     * Holds the from extra, or an empty string when the activity was started without extras.
     */
    public String fromSource = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.languageselection_layout_pdf);

        prefs = new PrefsStore();
        apiService = ApiClient.getPdfApiService();

        languageList = findViewById(R.id.language_listview);
        languageList.setDivider(null);

        retryText = findViewById(R.id.txt_retry);
        submitButton = findViewById(R.id.submit_language);
        languageLayout = findViewById(R.id.lang_lay);
        internetCheckLayout = findViewById(R.id.check_internet);
        messageText = findViewById(R.id.in_txt);

        Bundle intentExtras = getIntent().getExtras();
        // getExtras returns null when no extras were set, so the catch turns the resulting
        // NullPointerException into an empty source.
        try {
            fromSource = intentExtras.getString("from");
        } catch (Exception e) {
            fromSource = "";
        }

        // With no connection the request is not attempted; the retry panel shows the no-network
        // text instead.
        if (!DialogHelper.isNetworkAvailable(this)) {
            DialogHelper.showToast(this, getResources().getString(R.string.no_network_text_pdf));
            languageLayout.setVisibility(View.GONE);
            messageText.setText(getResources().getString(R.string.no_network_text_pdf));
            internetCheckLayout.setVisibility(View.VISIBLE);
        } else {
            loadLanguages();
        }

        submitButton.setOnClickListener(new SubmitClickListener(Language_Activity.this, 0));

        retryText.setOnClickListener(new ViewClickListener(Language_Activity.this, 2));
    }

    @Override
    public final void onResume() {
        super.onResume();
        DialogHelper.trackScreen(this, DialogHelper.screenName);
    }

    public final void loadLanguages() {
        // Resets the layout for a fresh attempt: the list and submit button stay hidden until data
        // arrives, and any earlier error panel is hidden again.
        submitButton.setVisibility(View.GONE);
        languageList.setVisibility(View.GONE);
        languageLayout.setVisibility(View.VISIBLE);
        internetCheckLayout.setVisibility(View.GONE);

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "language");

        Dialog progressDialog = DialogHelper.showLoading(Language_Activity.this, getResources().getString(R.string.loading_page_pdf), false);
        progressDialog.show();

        Call<ArrayList<HashMap<String, Object>>> call = apiService.request(params);
        call.enqueue(new Callback<ArrayList<HashMap<String, Object>>>() {
            @Override
            public void onResponse(Call<ArrayList<HashMap<String, Object>>> call, Response<ArrayList<HashMap<String, Object>>> response) {
                // Retrofit gives a null body for non-2xx statuses as well as an absent reply. An
                // empty JSON array is non-null, so it leads to an empty list with the submit
                // button still shown.
                if (response.body() != null) {
                    // Dismisses the shared dialog only when it exists and is still showing, so a
                    // dialog already closed elsewhere is left alone.
                    if (DialogHelper.progressDialog != null && DialogHelper.progressDialog.isShowing()) {
                        DialogHelper.progressDialog.dismiss();
                    }
                    languages.addAll(response.body());
                    adapter = new LanguageAdapter(Language_Activity.this, languages);
                    languageList.setAdapter(adapter);
                    submitButton.setVisibility(View.VISIBLE);
                    languageList.setVisibility(View.VISIBLE);
                } else {
                    if (DialogHelper.progressDialog != null && DialogHelper.progressDialog.isShowing()) {
                        DialogHelper.progressDialog.dismiss();
                    }
                    // Checks the network again at answer time to tell a server with no data apart
                    // from a connection lost during the request.
                    if (DialogHelper.isNetworkAvailable(Language_Activity.this)) {
                        messageText.setText("No Data Found");
                        languageLayout.setVisibility(View.GONE);
                    } else {
                        DialogHelper.showToast(Language_Activity.this, getResources().getString(R.string.no_network_text_pdf));
                        languageLayout.setVisibility(View.GONE);
                        messageText.setText(getResources().getString(R.string.no_network_text_pdf));
                    }
                    // Both branches end by showing the panel that holds the retry text.
                    internetCheckLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<HashMap<String, Object>>> call, Throwable t) {
                if (DialogHelper.progressDialog != null && DialogHelper.progressDialog.isShowing()) {
                    DialogHelper.progressDialog.dismiss();
                }
                // Splits the same way as the null-body case, but shows a generic try-again message
                // when the network looks fine.
                if (DialogHelper.isNetworkAvailable(Language_Activity.this)) {
                    messageText.setText("Please Try Again Later...");
                    languageLayout.setVisibility(View.GONE);
                } else {
                    DialogHelper.showToast(Language_Activity.this, getResources().getString(R.string.no_network_text_pdf));
                    languageLayout.setVisibility(View.GONE);
                    messageText.setText(getResources().getString(R.string.no_network_text_pdf));
                }
                internetCheckLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
