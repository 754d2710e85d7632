/*
 * Keeps every page navigation inside the WebView by loading each redirect URL itself and logging
 * it to standard output.
 */
package com.brinoria.pdf_store;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PaymentWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        System.out.println("redirect url : " + url);
        // Returning true after loadUrl tells the WebView that the client handled the URL, so no
        // outside app is asked to open it.
        view.loadUrl(url);
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, "" + url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, "" + url, favicon);
    }
}
