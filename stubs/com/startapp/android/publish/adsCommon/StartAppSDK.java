/*
 * Stand-in for the ad SDK's StartAppSDK, which is not available here: init accepts the app id and
 * does nothing else.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
