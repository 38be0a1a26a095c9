/*
 * A ViewPager that adds only a package-visible field for the view of the page in use. The viewer
 * code sets that field and clears it on page changes.
 */
package com.ixlerel.dev1046765.app1238681;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {

    /**
     * The page view in use; the viewers clear it when another page is selected.
     */
    View activeView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
