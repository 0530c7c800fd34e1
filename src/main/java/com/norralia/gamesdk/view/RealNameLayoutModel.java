/*
 * Lays out a form of a title, a description, two input rows and two buttons. The container gets
 * its width and height from the screen dimensions, and the activity's current orientation is read
 * into islandscape. Each view is then found by name and passed to ScreenUtils.reset with a size
 * and offset in a 550 by 588 frame, and views that show text also get resetTextSize. islandscape
 * must be set before the first view is placed, because every placement branches on it.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;
import com.norralia.gamesdk.util.ScreenUtils;

/**
 * The constructor never assigns btn_real_name_send_num or view_real_name_right_two_text.
 */
public class RealNameLayoutModel {
    public EditText et_real_name_input_name;
    public TextView view_real_name_right_one_text;
    public Button btn_real_name_icon;
    public Button btn_real_name_num_icon;
    public EditText et_real_name_input_num;
    public Button btn_real_name_send_num;
    public Button btn_real_name_binding;
    public Button btn_real_name_latter;
    public TextView view_real_name_right_two_text;
    /**
     * This boxed Boolean is null until the constructor reads the orientation. It stays null for
     * any orientation other than landscape or portrait.
     */
    public Boolean islandscape;

    public RealNameLayoutModel(Context context, RelativeLayout relativeLayout, DisplayMetrics displayMetrics) {

        BaseActivity activity = (BaseActivity) context;


        float widthScale = 550.0F / ViewSize.W;

        // The height share is 588 over ViewSize.H, applied to heightPixels, so the width and the
        // height scale independently of each other.
        float heightScale = 588.0F / ViewSize.H;

        ScreenUtils utils = new ScreenUtils();

// 设置大小
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        layoutParams.width = (int) (displayMetrics.widthPixels * widthScale);
        layoutParams.height = (int) (displayMetrics.heightPixels * heightScale);
        // The edited params are written back so that the new size takes effect.
        relativeLayout.setLayoutParams(layoutParams);

        // The orientation is read from the activity's resources here, whereas the login layout
        // receives it from its caller.
        int ori = activity.getResources().getConfiguration().orientation;
        // Only landscape and portrait set the flag. Any other value leaves it null, and unboxing
        // it at the first if below then throws NullPointerException.
        if(ori==Configuration.ORIENTATION_LANDSCAPE){
            //横屏
            islandscape = true;
        }else if(ori==Configuration.ORIENTATION_PORTRAIT){
            //竖屏
            islandscape = false;
        }


        TextView textView = (TextView) activity.findViewByName("text_real_name_title");
        // Only the title's top offset depends on orientation: 13 in landscape and 33 in portrait.
        // Every later branch passes the same values in both arms.
        if (islandscape)
            utils.reset(displayMetrics, textView, 216, 85, layoutParams.width, layoutParams.height, 167, 13, 550, 588);
        else
            utils.reset(displayMetrics, textView, 216, 85, layoutParams.width, layoutParams.height, 167, 33, 550, 588);
        utils.resetTextSize(context, displayMetrics, textView, 45);

        // The description box is 470×100 at (46, 138), so it ends at y 238, just above the input
        // background at y 255.
        view_real_name_right_one_text = (TextView) activity.findViewByName("view_real_name_right_one_text");
        if (islandscape)
            utils.reset(displayMetrics, view_real_name_right_one_text, 470, 100, layoutParams.width, layoutParams.height, 46, 138, 550, 588);
        else
            utils.reset(displayMetrics, view_real_name_right_one_text, 470, 100, layoutParams.width, layoutParams.height, 46, 138, 550, 588);
        utils.resetTextSize(context, displayMetrics, view_real_name_right_one_text, 17);

        // The background runs from y 255 to y 421 and holds both input rows: the name row from 269
        // to 328 and the number row from 351 to 410.
        View v_real_name_input_username_background = activity.findViewByName("v_real_name_input_username_background");
        if (islandscape)
            utils.reset(displayMetrics, v_real_name_input_username_background, 498, 166, layoutParams.width, layoutParams.height, 25, 255, 550, 588);
        else
            utils.reset(displayMetrics, v_real_name_input_username_background, 498, 166, layoutParams.width, layoutParams.height, 25, 255, 550, 588);

        btn_real_name_icon = (Button) activity.findViewByName("btn_real_name_icon");
        if (islandscape)
            utils.reset(displayMetrics, btn_real_name_icon, 38, 38, layoutParams.width, layoutParams.height, 49, 280, 550, 588);
        else
            utils.reset(displayMetrics, btn_real_name_icon, 38, 38, layoutParams.width, layoutParams.height, 49, 280, 550, 588);

        et_real_name_input_name = (EditText) activity.findViewByName("et_real_name_input_name");
        if (islandscape)
            utils.reset(displayMetrics, et_real_name_input_name, 300, 59, layoutParams.width, layoutParams.height, 85, 269, 550, 588);
        else
            utils.reset(displayMetrics, et_real_name_input_name, 300, 59, layoutParams.width, layoutParams.height, 85, 269, 550, 588);
        utils.resetTextSize(context, displayMetrics, et_real_name_input_name, 28);

        // This background is 408×59 at (41, 328), inset 16 units on each side from the larger
        // background, which starts at x 25 and is 498 wide.
        View v_real_name_input_num_background = activity.findViewByName("v_real_name_input_num_background");
        if (islandscape)
            utils.reset(displayMetrics, v_real_name_input_num_background, 408, 59, layoutParams.width, layoutParams.height, 41, 328, 550, 588);
        else
            utils.reset(displayMetrics, v_real_name_input_num_background, 408, 59, layoutParams.width, layoutParams.height, 41, 328, 550, 588);

        btn_real_name_num_icon = (Button) activity.findViewByName("btn_real_name_num_icon");
        if (islandscape)
            utils.reset(displayMetrics, btn_real_name_num_icon, 30, 30, layoutParams.width, layoutParams.height, 55, 366, 550, 588);
        else
            utils.reset(displayMetrics, btn_real_name_num_icon, 30, 30, layoutParams.width, layoutParams.height, 55, 366, 550, 588);

        et_real_name_input_num = (EditText) activity.findViewByName("et_real_name_input_num");
        if (islandscape)
            utils.reset(displayMetrics, et_real_name_input_num, 350, 59, layoutParams.width, layoutParams.height, 85, 351, 550, 588);
        else
            utils.reset(displayMetrics, et_real_name_input_num, 350, 59, layoutParams.width, layoutParams.height, 85, 351, 550, 588);
        utils.resetTextSize(context, displayMetrics, et_real_name_input_num, 28);

        // The two buttons are 70 tall and start 85 apart, at y 450 and y 535, which leaves a gap
        // of 15 units between them.
        btn_real_name_binding = (Button) activity.findViewByName("btn_real_name_binding");
        if (islandscape)
            utils.reset(displayMetrics, btn_real_name_binding, 498, 70, layoutParams.width, layoutParams.height, 25, 450, 550, 588);
        else
            utils.reset(displayMetrics, btn_real_name_binding, 498, 70, layoutParams.width, layoutParams.height, 25, 450, 550, 588);
        utils.resetTextSize(context, displayMetrics, btn_real_name_binding, 32);

        btn_real_name_latter = (Button) activity.findViewByName("btn_real_name_latter");
        if (islandscape)
            utils.reset(displayMetrics, btn_real_name_latter, 498, 70, layoutParams.width, layoutParams.height, 25, 535, 550, 588);
        else
            utils.reset(displayMetrics, btn_real_name_latter, 498, 70, layoutParams.width, layoutParams.height, 25, 535, 550, 588);
        utils.resetTextSize(context, displayMetrics, btn_real_name_latter, 32);

    }
}
