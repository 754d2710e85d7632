/*
 * Runs the PDF store screens against a local HTTP server: the purchased count on GroupActivity,
 * the language list, the payment page and the payment status page. Each test points the app's
 * server_url preference at a fresh ReplacementServer and stops it afterwards; one test swaps in a
 * bare JDK HttpServer to send an empty list or an error. Server answers arrive while a progress
 * dialog shows, so awaitAnswer waits until it closes. Purchases are kept in the pdf_store
 * preferences as a comma-separated purchased_book list, and the next tab to show goes in
 * tabs_pos_but_click.
 */
package com.brinoria.pdf_store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import brinoria.math.logicalreasoning.R;
import brinoria.math.logicalreasoning.SharedPreference;
import ca.DialogHelper;
import server.ReplacementServer;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PdfStoreTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences store = app.getSharedPreferences("pdf_store", 0);
    private ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and url() reports the port it chose.
        server = new ReplacementServer(0, ReplacementServer.DATA);
        app.getSharedPreferences(SharedPreference.PREFS_NAME, 0).edit().putString("server_url", server.url()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void awaitAnswer() throws InterruptedException {
        // Runs up to 500 rounds of 20 ms, about 10 seconds in all. Each round gives the background
        // request time and then runs whatever it posted to the main looper.
        for (int i = 0; i < 500 && DialogHelper.progressDialog.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void assertTab(int tab, Activity screen) {
        // Every store button leaves this pair behind and closes its screen: an "onload" marker and
        // the tab index.
        assertEquals("onload", store.getString("but_click_load", ""));
        assertEquals(tab, store.getInt("tabs_pos_but_click", -1));
        assertTrue(screen.isFinishing());
    }

    private String myPdfCount(int button, int tab) throws InterruptedException {
        store.edit().putString("mobile_no", "9876543210").commit();
        GroupActivity screen = Robolectric.buildActivity(GroupActivity.class, new Intent(app, GroupActivity.class)).setup().get();
        awaitAnswer();
        assertEquals("9876543210", screen.mobileNumberView.getText().toString());
        assertFalse(DialogHelper.progressDialog.isShowing());
        // The count text is read before the click, because the click finishes the screen.
        String count = screen.purchasedCountView.getText().toString();
        screen.findViewById(button).performClick();
        assertTab(tab, screen);
        return count;
    }

    @Test
    public void myPdfShowsTheServersCountElseTheCachedOneAndItsButtonsPickTheTab() throws Exception {
        // The server's answer gives 3 purchased PDFs, and the purchased PDFs button opens tab 1.
        assertEquals("You have 3 purchased PDFs.", myPdfCount(R.id.purchasedpdf, 1));
        server.stop();
        // With the server down the cached list is counted, and "55" is one entry.
        store.edit().putString("purchased_book", "55").commit();
        assertEquals("You have 1 purchased PDFs.", myPdfCount(R.id.allpdf, 0));
        store.edit().putString("purchased_book", "").commit();
        // An empty cache shows the no-PDF text.
        assertEquals(app.getString(R.string.no_pdf_pdf), myPdfCount(R.id.allpdf, 0));
    }

    @Test
    public void myPdfShowsTheCachedCountWhenTheServerSendsNoRowsOrNoBody() throws Exception {
        server.stop();
        // Holds the status and body the handler sends, kept in an array so the test can change
        // them between requests.
        String[] reply = {"200", "[]"};
        HttpServer bare = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bare.createContext("/", ex -> {
            // The length counts chars, which equals bytes for these ASCII bodies.
            ex.sendResponseHeaders(Integer.parseInt(reply[0]), reply[1].length());
            ex.getResponseBody().write(reply[1].getBytes());
            ex.close();
        });
        bare.start();
        app.getSharedPreferences(SharedPreference.PREFS_NAME, 0).edit().putString("server_url", "http://127.0.0.1:" + bare.getAddress().getPort() + "/").commit();
        store.edit().putString("purchased_book", "55").commit();
        // A 200 reply with an empty list still shows the cached count.
        assertEquals("You have 1 purchased PDFs.", myPdfCount(R.id.allpdf, 0));
        reply[0] = "500";
        reply[1] = "down";
        // So does a 500 reply whose body is not JSON.
        assertEquals("You have 1 purchased PDFs.", myPdfCount(R.id.allpdf, 0));
        bare.stop(0);
    }

    @Test
    public void languagesComeFromTheServerAndSubmitStoresTheChoice() throws Exception {
        Language_Activity screen = Robolectric.buildActivity(Language_Activity.class, new Intent(app, Language_Activity.class)).setup().get();
        awaitAnswer();
        // The server lists 4 languages.
        assertEquals(4, screen.languageList.getAdapter().getCount());
        screen.submitButton.performClick();
        // Submitting with no choice only shows a warning and the screen stays open.
        assertEquals("Please choose a language", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Row 1 is built by the adapter and then clicked as a user would.
        TextView row = (TextView) screen.adapter.getView(1, null, screen.languageList);
        assertEquals("Hindi", row.getText().toString());
        row.performClick();
        screen.submitButton.performClick();
        assertEquals("Hindi", store.getString("language", ""));
        // The choice is stored by name and the screen closes.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void offlineLanguagesShowTheNoNetworkTextAndRetryReloads() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored for the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Language_Activity screen = Robolectric.buildActivity(Language_Activity.class, new Intent(app, Language_Activity.class)).setup().get();
        // With no active network the screen shows the no-network text and its panel.
        assertEquals(app.getString(R.string.no_network_text_pdf), screen.messageText.getText().toString());
        assertEquals(View.VISIBLE, screen.internetCheckLayout.getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Retrying once the network is back loads the 4 languages and hides the panel.
        screen.retryText.performClick();
        awaitAnswer();
        assertEquals(4, screen.languages.size());
        assertEquals(View.GONE, screen.internetCheckLayout.getVisibility());
    }

    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        static String posted;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            // The body is decoded with the platform charset, and the test's form body is ASCII.
            posted = url + " " + new String(data);
        }
    }

    /**
     * The page opens the given url with the given POST body, and product_id names what is being
     * bought.
     */
    private Payment_Webview paymentPage(String product) {
        Intent intent = new Intent(app, Payment_Webview.class).putExtra("url", "https://pay.example/txn")
                .putExtra("post", "ORDER_ID=1&AMOUNT=10").putExtra("product_id", product);
        return Robolectric.buildActivity(Payment_Webview.class, intent).setup().get();
    }

    @Test
    @Config(shadows = PostRecordingWebView.class)
    public void paymentPagePostsAndItsStatusRecordsThePurchase() {
        store.edit().putString("purchased_book", "101").commit();
        Payment_Webview screen = paymentPage("P7");
        // Starting the page posts the form body to the payment url.
        assertEquals("https://pay.example/txn ORDER_ID=1&AMOUNT=10", PostRecordingWebView.posted);
        ((Payment_Webview.JsBridge) shadowOf(screen.webView).getJavascriptInterface("Android")).showToast("TXN_SUCCESS");
        // Reporting TXN_SUCCESS through the "Android" bridge appends the product, so "101" becomes
        // "101,P7", and tab 1 is chosen.
        assertEquals("101,P7", store.getString("purchased_book", ""));
        assertTab(1, screen);

        screen = paymentPage("P8");
        ((Payment_Webview.JsBridge) shadowOf(screen.webView).getJavascriptInterface("Android")).showToast("TXN_FAILURE");
        // Failure leaves the list unchanged and picks tab 0.
        assertEquals("101,P7", store.getString("purchased_book", ""));
        assertTab(0, screen);
        // Links inside the page load into the same WebView.
        assertTrue(shadowOf(screen.webView).getWebViewClient().shouldOverrideUrlLoading(screen.webView, "https://pay.example/done"));
        assertEquals("https://pay.example/done", shadowOf(screen.webView).getLastLoadedUrl());
    }

    private PayementStatus status(String message) {
        // Every status page here is for product P9, so only a recorded success can add it.
        Intent intent = new Intent(app, PayementStatus.class).putExtra("message", message).putExtra("product_id", "P9");
        return Robolectric.buildActivity(PayementStatus.class, intent).setup().get();
    }

    @Test
    public void paymentStatusShowsEachStatusAndRecordsOnlySuccess() {
        PayementStatus screen = status("PENDING");
        // PENDING offers Retry, and Retry just closes the page.
        assertEquals("Your transaction was PENDING. Please check your transaction details for further action", screen.purchasedCountView.getText().toString());
        assertEquals("Retry", screen.actionButton.getText().toString());
        screen.actionButton.performClick();
        assertTrue(screen.isFinishing());
        assertEquals("Your transaction was FAILURE. Please try again", status("TXN_FAILURE").purchasedCountView.getText().toString());
        // Neither PENDING nor TXN_FAILURE sets a tab or records the product.
        assertEquals(-1, store.getInt("tabs_pos_but_click", -1));
        assertEquals("", store.getString("purchased_book", ""));

        screen = status("TXN_SUCCESS");
        assertEquals("Thank you!", ((TextView) screen.findViewById(R.id.tit_txtx)).getText().toString());
        assertTrue(screen.purchasedCountView.getText().toString().contains("SUCCESSFULLY COMPLETED"));
        // Success records P9, and because the list was empty there is no leading comma.
        assertEquals("P9", store.getString("purchased_book", ""));
        // Pressing back after success closes the page with tab 1 picked.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTab(1, screen);
    }
}
