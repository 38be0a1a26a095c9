/*
 * Sits in the android.app.wallpaper package under the test sources so the class loads on the test
 * class path. getCropHints returns an empty map of crop hints.
 */
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this class of a later SDK, which SDK 35's
 * android-all lacks; without it WallpaperManager cannot load in the tests.
 */
public final class WallpaperDescription {

    public SparseArray<Rect> getCropHints() {
        return new SparseArray<Rect>();
    }
}
