/*
 * Stand-in for the ad network's loader: there is no ad network here, so no ad loads and every ad
 * slot stays empty and hidden.
 */
package com.ixlerel.dev1046765.app1238681;

import android.view.View;
import android.widget.LinearLayout;

import com.ixlerel.dev1046765.app1238681.ads.AdPlacement;

public final class AdLoader {

    public static void loadAd(AndromoActivity activity, LinearLayout adLayout) {
        loadAd(activity, adLayout, AdPlacement.CONTENT);
    }

    public static void loadAd(AndromoActivity activity, LinearLayout adLayout, AdPlacement placement) {
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        }
    }
}
