/*
 * Stand-in for the ad SDK's StartAppAd, which is not available here. It shows no ad and makes no
 * network call; it only counts the ads that the app asks to show, so that the app's ad rules can
 * be seen.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Bundle;

public class StartAppAd {

    public enum AdMode { OFFERWALL }

    /** Ads asked to show so far, by showAd and both onBackPressed calls, across all instances. */
    public static int shown;

    public StartAppAd(Context context) {
    }

    /**
     * Loads nothing and ignores the mode, unlike the SDK, which fetches an ad.
     */
    public void loadAd(AdMode mode) {
    }

    public void showAd() {
        shown++;
    }

    public void onBackPressed() {
        shown++;
    }

    public static void onBackPressed(Context context) {
        shown++;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("StartAppAd.shown", shown);
    }
}
