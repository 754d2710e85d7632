/*
 * Runs the payment page in a WebView by POSTing the post extra to the url extra, then waits for
 * the page to report a result through a JavaScript bridge named Android. When the page calls
 * showToast with TXN_SUCCESS, product_id is appended to the cached purchased_book list and the tab
 * position is set to 1; any other value sets tab 0. Either way but_click_load is set to onload and
 * the activity finishes. The back key is consumed, so back does not leave this screen.
 */
package com.brinoria.pdf_store;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import ca.DialogHelper;
import ca.LongClickListener;
import ca.PrefsStore;

import brinoria.math.logicalreasoning.R;

public class Payment_Webview extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;

    public WebView webView;
    public PrefsStore prefs = new PrefsStore();
    public String productId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_store_pdf);

        webView = findViewById(R.id.loadwebview);
        webView.setOnLongClickListener(new LongClickListener());

        Bundle extras = getIntent().getExtras();
        String redirectUrl = extras.getString("url");
        String postData = extras.getString("post");
        productId = extras.getString("product_id");

        System.out.println("Payment_Webview : " + postData);
        Log.e("Payment_Webview : ", postData);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), "Android");
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Together with overview mode and a wide viewport, this zooms the page out to fit the
        // screen width.
        webView.setInitialScale(1);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Clears history, form data and cache and turns caching off, so each payment page loads
        // from the server rather than from a stored copy.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Sends the post string as the request body, encoded in the platform default charset.
        webView.postUrl(redirectUrl, postData.getBytes());
        webView.setWebViewClient(new PaymentWebViewClient());
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are swallowed and only logged with the current URL, so back does not leave
        // mid-payment; the bridge callback closes the activity instead.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("redirect url : back : " + webView.getUrl());
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        super.onResume();
        DialogHelper.trackScreen(this, DialogHelper.screenName);
    }

    public final class JsBridge {
        @JavascriptInterface
        public void showToast(String toast) {
            System.out.println("webview interface : " + toast);
            // Any value other than TXN_SUCCESS, PENDING included, takes the tab 0 path.
            if (toast.equals("TXN_SUCCESS")) {
                if (prefs.get(Payment_Webview.this, "purchased_book").equals("")) {
                    prefs.put(Payment_Webview.this, "purchased_book", productId);
                } else {
                    prefs.put(Payment_Webview.this, "purchased_book", prefs.get(Payment_Webview.this, "purchased_book") + "," + productId);
                }

                prefs.put(Payment_Webview.this, "but_click_load", "onload");
                prefs.setTabPosition(Payment_Webview.this, 1, "tabs_pos_but_click");
            } else {
                prefs.put(Payment_Webview.this, "but_click_load", "onload");
                prefs.setTabPosition(Payment_Webview.this, 0, "tabs_pos_but_click");
            }
            finish();
        }
    }
}
