/*
 * Sizes and places the login screen's widgets inside a container whose pixel size comes from the
 * screen width, and keeps a reference to each widget in a public field for the caller. The
 * constructor does all of the work in one pass. It casts the context to BaseActivity, finds each
 * view by its resource name with findViewByName, and hands it to ScreenUtils.reset along with a
 * size and offset measured in a 550 by 588 frame and the container's pixel size. Views that show
 * text also go through resetTextSize. The isLandscape argument chooses between two vertical
 * offsets for the password row, the agreement row and the login button.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;
import com.norralia.gamesdk.util.ScreenUtils;

/**
 * The constructor never assigns tv_to_findpass, cb_remember_password or ppgame_sdk_agree_protocol,
 * so these fields hold null unless something else sets them.
 */
public class LoginLayoutModel extends ViewModel {

	public EditText et_login_input_username;
	public EditText et_login_input_pass;
	public Button btn_login_findpass;
	public Button btn_login_customer;
	public Button btn_login_changepassword_click;
	public Button ppgame_sdk_oauth_qq_button;
	public Button ppgame_sdk_oauth_wechat_button;
	public TextView ppgame_sdk_login_used_ouath;
	public View ppgame_sdk_login_line_right;
	public View ppgame_sdk_login_line_left;
	public Button btn_login;
	public Button btn_to_register;
	public TextView login_agree_protocol;
	public CheckBox login_agreement;
	public Button btn_login_losspassword_click;
	public Button btn_login_losspassword;
	public Button btn_login_password_icon;
	public Button btn_login_showList_click;
	public View v_user_list_input_username_background;
	public Button btn_login_showList;
	public Button btn_login_user_icon;
	public CheckBox cb_remember_password;
	public TextView tv_to_findpass;
	public Button ppgame_sdk_agree_protocol;
	public ListView lv_userlist;

	/**
	 * Returns true only for ORIENTATION_LANDSCAPE, and false for portrait and undefined. The
	 * constructor does not call this method and uses its own isLandscape argument instead, so a
	 * caller can use this method to work out that argument.
	 */
	public boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public LoginLayoutModel(Context context, RelativeLayout relativeLayout, DisplayMetrics displayMetrics, boolean isLandscape) {
		// The context must be a BaseActivity, because every view lookup goes through its
		// findViewByName. Any other Context throws ClassCastException here.
		BaseActivity activity = (BaseActivity) context;


		// The container's share of the screen width is 550 design units over ViewSize.W. For
		// example, with ViewSize.W at 1100 the factor is 0.5, so a display 1080 pixels wide gives
		// a container 540 pixels wide.
		float widthScale = 550.0F / ViewSize.W;

		float heightScale = ViewSize.H;

		ScreenUtils utils = new ScreenUtils();

// 设置大小
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
		// The params object is changed in place. The cast above throws ClassCastException unless
		// the container's params are RelativeLayout.LayoutParams.
		layoutParams.width = (int) (displayMetrics.widthPixels * widthScale);
		// The height is derived from the width, not from the screen height, so the container keeps
		// one aspect ratio on every screen. For example, a width of 540 gives (int)(540 ×
		// 1.0693878) = 577, with the fraction dropped.
		layoutParams.height = (int) (layoutParams.width * 1.0693878F);

		// Every reset call takes the same arguments in order: the view, its size in the 550×588
		// frame, the container's pixel width and height, the view's left and top offset in the
		// frame, and then the frame size itself. Here the title image is 216×85 at (167, 13).
		utils.reset(displayMetrics, (ImageView) activity.findViewByName("iv_login_title"), 216, 85, layoutParams.width, layoutParams.height, 167, 13, 550, 588);

		utils.reset(displayMetrics, activity.findViewByName("v_login_input_username_background"), 500, 195, layoutParams.width, layoutParams.height, 25, 136, 550, 588);
		// Fields are assigned inside the argument list. Java evaluates arguments from left to
		// right, so the field already holds the view when reset receives it.
		utils.reset(displayMetrics, btn_login_user_icon = (Button) activity.findViewByName("btn_login_user_icon"), 38, 38, layoutParams.width, layoutParams.height, 49, 166, 550, 588);
		utils.reset(displayMetrics, et_login_input_username = (EditText) activity.findViewByName("et_login_input_username"), 360, 59, layoutParams.width, layoutParams.height, 90, 155, 550, 588);
		utils.resetTextSize(context, displayMetrics, et_login_input_username, 28);

		utils.reset(displayMetrics, btn_login_showList = (Button) activity.findViewByName("btn_login_showList"), 35, 25, layoutParams.width, layoutParams.height, 416, 180, 550, 588);
		// The list background and lv_userlist, placed at the end, share the same 438×160 box at
		// (68, 212), so the list lies over this background just below the username row.
		utils.reset(displayMetrics, v_user_list_input_username_background = activity.findViewByName("v_user_list_input_username_background"), 438, 160, layoutParams.width, layoutParams.height, 68, 212, 550, 588);
		utils.reset(displayMetrics, btn_login_showList_click = (Button) activity.findViewByName("btn_login_showList_click"), 35, 25, layoutParams.width, layoutParams.height, 465, 176, 550, 588);

		// In landscape, each of the three views in the password row sits lower than in portrait.
		// The icon is at 278 instead of 245, the field at 268 instead of 235, and the link at 272
		// instead of 235.
		btn_login_password_icon = (Button) activity.findViewByName("btn_login_password_icon");
		if(isLandscape) {
			utils.reset(displayMetrics, btn_login_password_icon, 38, 38, layoutParams.width, layoutParams.height, 49, 278, 550, 588);
		} else  {
			utils.reset(displayMetrics, btn_login_password_icon, 38, 38, layoutParams.width, layoutParams.height, 49, 245, 550, 588);
		}
		et_login_input_pass = (EditText) activity.findViewByName("et_login_input_pass");
		if(isLandscape) {
			utils.reset(displayMetrics, et_login_input_pass, 235, 59, layoutParams.width, layoutParams.height, 90, 268, 550, 588);
		} else  {
			utils.reset(displayMetrics, et_login_input_pass, 235, 59, layoutParams.width, layoutParams.height, 90, 235, 550, 588);
		}
		utils.resetTextSize(context, displayMetrics, et_login_input_pass, 28);
		utils.reset(displayMetrics, btn_login_losspassword = (Button) activity.findViewByName("btn_login_losspassword"), 13, 18, layoutParams.width, layoutParams.height, 408, 176, 550, 588);
		btn_login_losspassword_click = (Button) activity.findViewByName("btn_login_losspassword_click");
		if(isLandscape) {
			utils.reset(displayMetrics, btn_login_losspassword_click, 189, 55, layoutParams.width, layoutParams.height, 312, 272, 550, 588);
		} else  {
			utils.reset(displayMetrics, btn_login_losspassword_click, 189, 55, layoutParams.width, layoutParams.height, 312, 235, 550, 588);
		}
		utils.resetTextSize(context, displayMetrics, btn_login_losspassword_click, 24);
		// The agreement row sits 40 units lower in landscape (360 against 320). The protocol text
		// starts at x 64 in landscape and x 59 in portrait, to the right of the checkbox at x 29.
		if (isLandscape) {
			utils.reset(displayMetrics, login_agreement = (CheckBox) activity.findViewByName("login_agreement"), 360, 39.6f, layoutParams.width, layoutParams.height, 29, 360, 550, 588);
			utils.resetTextSize(context, displayMetrics, login_agreement, 22);
			utils.reset(displayMetrics, login_agree_protocol = (TextView) activity.findViewByName("login_agree_protocol"), 360, 39.6f, layoutParams.width, layoutParams.height, 64, 360, 550, 588);
			utils.resetTextSize(context, displayMetrics, login_agree_protocol, 22);
		} else {
			utils.reset(displayMetrics, login_agreement = (CheckBox) activity.findViewByName("login_agreement"), 360, 39.6f, layoutParams.width, layoutParams.height, 29, 320, 550, 588);
			utils.resetTextSize(context, displayMetrics, login_agreement, 22);
			utils.reset(displayMetrics, login_agree_protocol = (TextView) activity.findViewByName("login_agree_protocol"), 360, 39.6f, layoutParams.width, layoutParams.height, 59, 320, 550, 588);
			utils.resetTextSize(context, displayMetrics, login_agree_protocol, 22);
		}
		utils.reset(displayMetrics, btn_to_register = (Button) activity.findViewByName("btn_to_register"), 170, 60, layoutParams.width, layoutParams.height, 350, 500, 550, 588);
		utils.resetTextSize(context, displayMetrics, btn_to_register, 26);

		// The login button also moves 40 units down in landscape, to 402 against 362. The divider
		// lines and the OAuth row below keep the same offsets in both orientations.
		if (isLandscape) {
			utils.reset(displayMetrics, btn_login = (Button) activity.findViewByName("btn_login"), 500, 77, layoutParams.width, layoutParams.height, 25, 402, 550, 588);
			utils.resetTextSize(context, displayMetrics, btn_login, 32);
		} else {
			utils.reset(displayMetrics, btn_login = (Button) activity.findViewByName("btn_login"), 500, 77, layoutParams.width, layoutParams.height, 25, 362, 550, 588);
			utils.resetTextSize(context, displayMetrics, btn_login, 32);
		}

		utils.reset(displayMetrics, ppgame_sdk_login_line_left = activity.findViewByName("ppgame_sdk_login_line_left"), 125, 1, layoutParams.width, layoutParams.height, 44, 400, 550, 588);
		utils.reset(displayMetrics, ppgame_sdk_login_line_right = activity.findViewByName("ppgame_sdk_login_line_right"), 125, 1, layoutParams.width, layoutParams.height, 321, 400, 550, 588);
		utils.reset(displayMetrics, ppgame_sdk_login_used_ouath = (TextView) activity.findViewByName("ppgame_sdk_login_used_ouath"), 180, 30, layoutParams.width, layoutParams.height, 25, 458, 550, 588);
		utils.resetTextSize(context, displayMetrics, ppgame_sdk_login_used_ouath, 20);
		utils.reset(displayMetrics, ppgame_sdk_oauth_wechat_button = (Button) activity.findViewByName("ppgame_sdk_oauth_wechat_button"), 65, 65, layoutParams.width, layoutParams.height, 25, 496, 550, 588);
		utils.reset(displayMetrics, ppgame_sdk_oauth_qq_button = (Button) activity.findViewByName("ppgame_sdk_oauth_qq_button"), 65, 65, layoutParams.width, layoutParams.height, 109, 496, 550, 588);
		btn_login_changepassword_click = (Button) activity.findViewByName("btn_login_changepassword_click");
		// Writes the helper, the metrics and the button to standard output. String concatenation
		// prints "null" if the lookup returned nothing.
		System.out.println("screenUtils:" + utils+" \n displayMetrics:" + displayMetrics +" \n btn_login_changepassword_click:"+btn_login_changepassword_click);
		utils.reset(displayMetrics, btn_login_changepassword_click, 165, 65, layoutParams.width, layoutParams.height, 30, 496, 550, 588);
		utils.resetTextSize(context, displayMetrics, btn_login_changepassword_click, 24);
		utils.reset(displayMetrics, btn_login_customer = (Button) activity.findViewByName("btn_login_customer"), 165, 60, layoutParams.width, layoutParams.height, 345, 488, 550, 588);
		utils.resetTextSize(context, displayMetrics, btn_login_customer, 22);
		utils.reset(displayMetrics, btn_login_findpass = (Button) activity.findViewByName("btn_login_findpass"), 165, 61, layoutParams.width, layoutParams.height, 3, 488, 550, 588);
		utils.resetTextSize(context, displayMetrics, btn_login_findpass, 22);
		utils.reset(displayMetrics, lv_userlist = (ListView) activity.findViewByName("lv_userlist"), 438, 160, layoutParams.width, layoutParams.height, 68, 212, 550, 588);
	}
}
