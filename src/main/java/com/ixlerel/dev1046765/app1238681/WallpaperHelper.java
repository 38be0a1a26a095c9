/*
 * supportsChooser is fixed true. hasFallback asks the package manager, through the Application
 * singleton, whether any activity handles ACTION_SET_WALLPAPER. showFallback starts that intent.
 */
package com.ixlerel.dev1046765.app1238681;

import android.app.Activity;
import android.content.Intent;

/**
 * How the wallpaper is set: through the "Set as" chooser, or the system wallpaper picker where no
 * app takes the chooser.
 */
final class WallpaperHelper {

    static boolean supportsChooser() {
        return true;
    }

    static boolean hasFallback() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null;
    }

    static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
