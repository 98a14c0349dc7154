/*
 * Stand-in for rey5137 Material's ThemeUtil (com.rey.material.util): not the real library. Only
 * the call the app makes: the resource a theme attribute points to.
 */
package com.rey.material.util;

import android.content.Context;
import android.content.res.TypedArray;

public final class ThemeUtil {
    private ThemeUtil() {}

    /** The resource id that attr points to in the context's theme, or 0 when it names none. */
    public static int resolveResourceIdFromAttr(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
    }
}
