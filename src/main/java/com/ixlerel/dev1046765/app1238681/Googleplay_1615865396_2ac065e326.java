/*
 * Opens a store link built from a sublink string resource, picking the Amazon, alternate-store or
 * Google Play form from FeatureFlags and passing openUrl a primary link and a web link.
 */
package com.ixlerel.dev1046765.app1238681;

import android.content.Context;
import android.widget.Toast;

public class Googleplay_1615865396_2ac065e326 {

    public void runIntent(Context context) {
        final Context appContext = context.getApplicationContext();
        String sublink = appContext.getResources().getString(R.string.Googleplay_1615865396_2ac065e326_sublink);

        if (FeatureFlags.isAmazon()) {
            String id = FeatureFlags.amazonIdOf(sublink);
            // An empty Amazon id cannot form a link, so the user only sees a toast.
            if (id.length() > 0) {
                final String amazonLink = "amzn://apps/" + id;
                final String fallbackLink = "http://www.amazon.com/gp/mas/dl/" + id;
                FeatureFlags.openUrl(context, amazonLink, fallbackLink);
            } else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if (FeatureFlags.hasAlternateStore()) {
            String packageName = sublink;
            final String storeLink = FeatureFlags.alternateStoreLink(context, packageName);
            // When no alternate store link comes back, nothing is opened and no message is shown.
            if (storeLink != null && !storeLink.equals(""))
                FeatureFlags.openUrl(context, storeLink, storeLink);
        } else {
            String marketLink = "market://" + sublink;
            String googleplayLink = sublink.startsWith("details?") || sublink.startsWith("developer?") ? "http://play.google.com/store/apps/" : sublink.startsWith("dev?") ? "https://play.google.com/store/apps/" : "http://play.google.com/store/";
            googleplayLink = googleplayLink + sublink;
            FeatureFlags.openUrl(context, marketLink, googleplayLink);
        }
    }

}
