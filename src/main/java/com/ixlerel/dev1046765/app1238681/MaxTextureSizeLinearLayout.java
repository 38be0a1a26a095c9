/*
 * A LinearLayout that records the canvas's maximum bitmap width and height into TextureLimits on
 * its first draw, then stops drawing itself.
 */
package com.ixlerel.dev1046765.app1238681;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A convenience LinearLayout class for detecting texture size limitations on API 14+ devices.
 */
public class MaxTextureSizeLinearLayout extends LinearLayout {

    public MaxTextureSizeLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout normally skips onDraw; clearing this flag makes the first draw call it.
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                canvas.isHardwareAccelerated()) {
            TextureLimits.maxBitmapWidth = canvas.getMaximumBitmapWidth();
            TextureLimits.maxBitmapHeight = canvas.getMaximumBitmapHeight();
        }
        // Drawing is turned off after one pass, so a first draw on a software canvas leaves
        // TextureLimits unchanged by this view.
        setWillNotDraw(true);
    }
}
