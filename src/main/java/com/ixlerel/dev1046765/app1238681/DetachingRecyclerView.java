/*
 * A RecyclerView that keeps the standard constructors and drops its adapter in
 * onDetachedFromWindow.
 */
package com.ixlerel.dev1046765.app1238681;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // releases the adapter once the view leaves the window
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true removes and recycles the views already shown; this runs only after the
        // superclass has finished its own detach work.
        swapAdapter(null, true);
    }

}
