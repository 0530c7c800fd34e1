/*
 * Scales sizes and positions given in a design frame to a panel's real pixels, and text sizes to
 * the screen width.
 */
package com.norralia.gamesdk.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norralia.gamesdk.view.ViewSize;

/**
 * 按设计框（如 550 x 588）的数值摆放控件，换算到面板的实际像素
 */
public class ScreenUtils {

    /**
     * width、height、left、top 为设计框里的数值，按面板尺寸 layoutWidth x layoutHeight 与设计框 frameWidth x frameHeight 的比例换算
     */
    public void reset(DisplayMetrics displayMetrics, View view, float width, float height, int layoutWidth, int layoutHeight,
                      float left, float top, float frameWidth, float frameHeight) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Each value is scaled by the panel-to-frame ratio and truncated: width 275 in a frame 550
        // wide on a panel 1080 wide gives 540.
        params.width = (int) (width * layoutWidth / frameWidth);
        params.height = (int) (height * layoutHeight / frameHeight);
        params.leftMargin = (int) (left * layoutWidth / frameWidth);
        // The view's layout params must be MarginLayoutParams, or the cast above throws.
        params.topMargin = (int) (top * layoutHeight / frameHeight);
        view.setLayoutParams(params);
    }

    /**
     * size 为 550 宽设计框里的字号，面板宽为屏宽的 550 / ViewSize.W
     */
    public void resetTextSize(Context context, DisplayMetrics displayMetrics, TextView view, float size) {
        // The size is set in raw pixels, as size times widthPixels divided by ViewSize.W, so text
        // grows in step with the screen width.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * displayMetrics.widthPixels / ViewSize.W);
    }
}
