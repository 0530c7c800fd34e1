/*
 * Adds one floating icon to an activity's content view and shows it. A single static instance is
 * kept and replaced whenever a different activity is passed in. Each activity therefore gets its
 * own icon view, and the previous instance is dropped from the static field.
 */
package com.norralia.gamesdk.floats;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 登录后在游戏界面上显示的悬浮图标
 */
public class FloatManager {

    private static FloatManager instance;

    private final Activity activity;
    private ImageView floatView;

    private FloatManager(Activity activity) {
        this.activity = activity;
    }

    public static FloatManager getInstance(Activity activity) {
        // Compares by identity, so a new activity object replaces the instance even if it is of
        // the same class.
        if (instance == null || instance.activity != activity) {
            instance = new FloatManager(activity);
        }
        return instance;
    }

    public void showFloatView() {
        // The view is created and added once per manager; later calls only make it visible again.
        if (floatView == null) {
            floatView = new ImageView(activity);
            floatView.setImageResource(activity.getResources().getIdentifier("qy_float", "drawable", activity.getPackageName()));
            // Converts 48 dp to pixels: a density of 2.0 gives a 96-pixel square.
            int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            // Placed against the start edge and centred vertically in the content frame.
            content.addView(floatView, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        floatView.setVisibility(View.VISIBLE);
    }
}
