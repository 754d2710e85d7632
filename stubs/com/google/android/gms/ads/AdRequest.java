/*
 * Stand-in for the Google Mobile Ads service (not rebuilt here): it serves no ad. Only a test's own
 * call hands it an ad to deliver.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
