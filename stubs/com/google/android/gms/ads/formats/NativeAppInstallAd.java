/*
 * Stand-in for the Google Mobile Ads service (not rebuilt here): it serves no ad. Only a test's own
 * call hands it an ad to deliver.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

/** An app-install ad; the stand-in has none, a test builds its own. */
public abstract class NativeAppInstallAd extends NativeAd {
    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract Double getStarRating();

    public abstract NativeAd.Image getIcon();

    public VideoController getVideoController() {
        return new VideoController();
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
