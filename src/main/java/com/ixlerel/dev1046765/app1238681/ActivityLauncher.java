/*
 * Begins an interstitial session, then asks the one shared helper to show its ad. The intent is
 * started only when the helper runs the callback.
 */
package com.ixlerel.dev1046765.app1238681;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen once the interstitial, if one shows, is done.
 */
public final class ActivityLauncher {

    private static final InterstitialHelperBase interstitialHelper = new InterstitialHelper();

    public static void launch(final Activity activity, final Intent intent) {
        InterstitialSession.begin(activity);
        interstitialHelper.show(activity, new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
