/*
 * Pairs an ImageView with the asset it was asked to show. The view's tag is the handshake: whoever
 * binds a view sets the tag to the wanted path. onLoaded then applies a picture only while the tag
 * still equals that path.
 */
package com.ixlerel.dev1046765.app1238681;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Hands a loaded picture to its view, unless the view has since been bound to another asset.
 */
public class ThumbnailLoadCallback {

    private final ImageView view;
    private final String assetPath;

    public ThumbnailLoadCallback(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    void onLoaded(BitmapDrawable drawable) {
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag turns any later load for the same path into a no-op.
            view.setTag(null);
        }
    }
}
