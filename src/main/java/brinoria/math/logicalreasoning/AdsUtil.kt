/*
 * Loads a single standard-size Google Ad Manager banner into the given layout, replacing whatever
 * the layout held. The banner's listener then shows the layout and the optional outer container
 * when an ad loads, and hides both when loading fails.
 */
package brinoria.math.logicalreasoning

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

object AdsUtil {
    /**
     * Generates a Java overload without adContainer, so Java callers can leave it out and get
     * null.
     */
    @JvmOverloads
    fun load_add_banner(
        activity: Activity,
        ad_id: String?,
        linearLayout: LinearLayout,
        adContainer: ViewGroup? = null) {
        val adRequest: AdRequest = AdManagerAdRequest.Builder().build()
        val mAdView = AdManagerAdView(activity)
        mAdView.adSize = AdSize.BANNER
        // A null ad_id throws here, before the layout's old children are removed.
        mAdView.adUnitId = ad_id!!
        // Clearing first means repeated calls leave one banner in the layout rather than stacking
        // them.
        linearLayout.removeAllViews()
        linearLayout.addView(mAdView)
        mAdView.adListener = object : AdListener() {
            override fun onAdClicked() {}
            override fun onAdClosed() {
                super.onAdClosed()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                println("checking then loadAdError $loadAdError")
                // Visibility changes are posted to the activity's UI thread.
                activity.runOnUiThread {
                    linearLayout.visibility = View.GONE
                    // With no container given, only the layout is hidden.
                    adContainer?.visibility = View.GONE
                }
            }

            override fun onAdImpression() {
                super.onAdImpression()
            }

            override fun onAdLoaded() {
                println("Ad Loaded")
                activity.runOnUiThread {
                    linearLayout.visibility = View.VISIBLE
                    adContainer?.visibility = View.VISIBLE
                }
            }

            override fun onAdOpened() {
                super.onAdOpened()
                println("Ad Opened")
            }

            override fun onAdSwipeGestureClicked() {
                super.onAdSwipeGestureClicked()
            }
        }
        // The request is sent only after the listener is attached, so load results reach the
        // handlers above.
        mAdView.loadAd(adRequest)
    }

}
