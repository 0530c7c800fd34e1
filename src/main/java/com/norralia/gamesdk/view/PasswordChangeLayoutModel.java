/*
 * Lays out a form screen made of a title, two labels, two input rows and two full-width buttons.
 * The container is sized from both screen dimensions and written back to the view. Each widget is
 * then fetched by resource name from the BaseActivity and handed to ScreenUtils.reset with a size
 * and offset in a 550 by 588 frame, and views that show text also go through resetTextSize. Public
 * fields keep the widgets the caller needs after construction, while the title image, the
 * backgrounds and one label are only placed.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;
import com.norralia.gamesdk.util.ScreenUtils;

/**
 * The constructor never assigns btn_real_name_send_num, so it stays null unless something else
 * sets it.
 */
public class PasswordChangeLayoutModel {
    public EditText et_real_name_input_name;
    public TextView view_real_name_right_one_text;
    public Button btn_real_name_icon;
    public Button btn_real_name_num_icon;
    public EditText et_real_name_input_num;
    public Button btn_real_name_send_num;
    public Button btn_real_name_binding;
    public Button btn_real_name_latter;

    public PasswordChangeLayoutModel(Context context, RelativeLayout relativeLayout, DisplayMetrics displayMetrics) {

        // This throws ClassCastException unless the context is a BaseActivity.
        BaseActivity activity = (BaseActivity) context;


        float widthScale = 550.0F / ViewSize.W;

        // The height is scaled from heightPixels on its own, so the container's aspect ratio
        // follows the screen's rather than being fixed.
        float heightScale = 588.0F / ViewSize.H;

        ScreenUtils utils = new ScreenUtils();

// 设置大小
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        layoutParams.width = (int) (displayMetrics.widthPixels * widthScale);
        layoutParams.height = (int) (displayMetrics.heightPixels * heightScale);
        // The edited params are handed back through setLayoutParams so that the container picks up
        // the new width and height.
        relativeLayout.setLayoutParams(layoutParams);

        utils.reset(displayMetrics, (ImageView) activity.findViewByName("iv_real_name_title"), 216, 85, layoutParams.width, layoutParams.height, 167, 13, 550, 588);

        // The title text is 406×57 at (44, 98), directly under the title image, which starts at y
        // 13 and is 85 tall.
        TextView textView = (TextView) activity.findViewByName("text_real_name_title");
        utils.reset(displayMetrics, textView, 406, 57, layoutParams.width, layoutParams.height, 44, 98, 550, 588);
        utils.resetTextSize(context, displayMetrics, textView, 26);

        // This label is placed but not kept in a field. Its width of 80 at x 44 ends at x 124,
        // which is exactly where view_real_name_right_one_text begins.
        TextView password_change_right_one;
        password_change_right_one = (TextView) activity.findViewByName("view_password_change_right_one");
        utils.reset(displayMetrics, password_change_right_one, 80, 60, layoutParams.width, layoutParams.height, 44, 148, 550, 588);
        utils.resetTextSize(context, displayMetrics, password_change_right_one, 26);

        view_real_name_right_one_text = (TextView) activity.findViewByName("view_real_name_right_one_text");
        utils.reset(displayMetrics, view_real_name_right_one_text, 300, 60, layoutParams.width, layoutParams.height, 124, 148, 550, 588);
        utils.resetTextSize(context, displayMetrics, view_real_name_right_one_text, 26);

        // The background runs from y 200 to y 366, which covers both input rows: 214 to 273 and
        // 296 to 355.
        utils.reset(displayMetrics, activity.findViewByName("v_real_name_input_username_background"), 498, 166, layoutParams.width, layoutParams.height, 25, 200, 550, 588);

        btn_real_name_icon = (Button) activity.findViewByName("btn_real_name_icon");
        utils.reset(displayMetrics, btn_real_name_icon, 30, 30, layoutParams.width, layoutParams.height, 55, 225, 550, 588);

        et_real_name_input_name = (EditText) activity.findViewByName("et_real_name_input_name");
        utils.reset(displayMetrics, et_real_name_input_name, 300, 59, layoutParams.width, layoutParams.height, 85, 214, 550, 588);
        utils.resetTextSize(context, displayMetrics, et_real_name_input_name, 28);

        utils.reset(displayMetrics, activity.findViewByName("v_real_name_input_num_background"), 408, 59, layoutParams.width, layoutParams.height, 41, 273, 550, 588);

        btn_real_name_num_icon = (Button) activity.findViewByName("btn_real_name_num_icon");
        utils.reset(displayMetrics, btn_real_name_num_icon, 30, 30, layoutParams.width, layoutParams.height, 55, 311, 550, 588);

        et_real_name_input_num = (EditText) activity.findViewByName("et_real_name_input_num");
        utils.reset(displayMetrics, et_real_name_input_num, 350, 59, layoutParams.width, layoutParams.height, 85, 296, 550, 588);
        utils.resetTextSize(context, displayMetrics, et_real_name_input_num, 28);

        // Both buttons are 498 wide at x 25. That leaves 25 units on the left of the 550-wide
        // frame and 27 on the right.
        btn_real_name_binding = (Button) activity.findViewByName("btn_real_name_binding");
        utils.reset(displayMetrics, btn_real_name_binding, 498, 70, layoutParams.width, layoutParams.height, 25, 395, 550, 588);
        utils.resetTextSize(context, displayMetrics, btn_real_name_binding, 32);

        btn_real_name_latter = (Button) activity.findViewByName("btn_real_name_latter");
        utils.reset(displayMetrics, btn_real_name_latter, 498, 70, layoutParams.width, layoutParams.height, 25, 480, 550, 588);
        utils.resetTextSize(context, displayMetrics, btn_real_name_latter, 32);

    }
}
