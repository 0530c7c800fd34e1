/*
 * Reads screen pixels and converts dp to pixels from the current display metrics.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class DimensionUtil {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
