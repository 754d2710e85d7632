/*
 * Stand-in for the Google Mobile Ads service (not rebuilt here): it serves no ad. Only a test's own
 * call hands it an ad to deliver.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public static final int ERROR_CODE_NO_FILL = 3;

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
