/*
 * Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not rebuilt): never loads, so
 * never shows.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd() {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
