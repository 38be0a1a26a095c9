/*
 * Resolves colorAccent in the theme, following references, and returns the value's data word,
 * which holds the colour as an ARGB int.
 */
package com.ixlerel.dev1046765.app1238681;

import android.content.Context;
import android.util.TypedValue;

final class ThemeResolver {

    /**
     * The accent colour of the context's theme.
     */
    static int resolveColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
        return value.data;
    }
}
