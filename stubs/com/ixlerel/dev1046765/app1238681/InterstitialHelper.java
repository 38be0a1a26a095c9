/*
 * Stand-in for the ad network's interstitial: there is no ad network here, so it stays idle, loads
 * and shows nothing, and InterstitialHelperBase.show runs the screen change at once.
 */
package com.ixlerel.dev1046765.app1238681;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected int getState() {
        return AdState.IDLE;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected boolean isLoading() {
        return false;
    }

    @Override
    protected void load() {
    }

    @Override
    protected boolean canShow(Activity activity) {
        return false;
    }

    @Override
    protected boolean showInternal(Activity activity) {
        return false;
    }
}
