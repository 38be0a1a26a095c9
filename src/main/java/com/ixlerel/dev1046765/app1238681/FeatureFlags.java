/*
 * Build switches are fixed constants here, next to store-link helpers. openUrl tries the primary
 * link, then the fallback, then shows a toast. A device with no handler for either link therefore
 * still gets feedback.
 */
package com.ixlerel.dev1046765.app1238681;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * This build's settings: a Google Play build with the wallpaper action on.
 */
final class FeatureFlags {

    static boolean isWallpaperDisabled() {
        return false;
    }

    static boolean isAmazon() {
        return false;
    }

    static boolean hasAlternateStore() {
        return false;
    }

    /**
     * The Amazon id of a "details?id=<package>" sublink, or "" for any other sublink.
     */
    static String amazonIdOf(String sublink) {
        String prefix = "details?id=";
        // For "details?id=com.example.app" the result is "android?p=com.example.app". Any sublink
        // without that prefix yields "".
        return sublink.startsWith(prefix) ? "android?p=" + sublink.substring(prefix.length()) : "";
    }

    /**
     * This build names no alternate store, so there is no link.
     */
    static String alternateStoreLink(Context context, String packageName) {
        return "";
    }

    /**
     * Each startActivity throws ActivityNotFoundException when nothing resolves the URI. That
     * exception is what moves control on to the next step.
     */
    static void openUrl(Context context, String link, String fallbackLink) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackLink)));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
