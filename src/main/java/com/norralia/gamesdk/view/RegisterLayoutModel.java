/*
 * Sizes the account-registration panel and lays out its title, username and password rows,
 * agreement row, confirm button and navigation controls, all inside one constructor. It uses
 * ScreenUtils calls with the same 550f, 588f pair as the phone-registration panel. The panel width
 * comes from widthPixels and ViewSize.W, and its height comes from that width. Orientation then
 * picks the offsets for the password row, the agreement row and the confirm button. Views needed
 * after layout are stored in public fields.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;
import com.norralia.gamesdk.util.ScreenUtils;

public class RegisterLayoutModel extends ViewModel {


	boolean islandscape = false;
	
	public Button view_register_user_icon;
	public Button view_register_password_icon;

	public TextView tv_binding_title;
	
	public EditText et_register_input_username;
	public EditText et_binding_input_username;

	public EditText et_register_input_pass;
	public EditText et_binding_input_pass;
	public EditText et_registerbp_input_pass;

	public Button btn_register_back;

	public TextView text_back2login;

	public Button btn_register_confirm;

	public CheckBox cb_register_agreement;

	public TextView ppgame_sdk_agree_protocol;

	public Button btn_register_by_phone;
	
	public Button btn_register;

	public RegisterLayoutModel(Context context, ViewGroup layout,
			DisplayMetrics dMetrics) {
		// Name-based lookups go through this activity, so a Context that is not a BaseActivity
		// throws ClassCastException.
		BaseActivity activity = (BaseActivity) context;
		float ratio = 550f / ViewSize.W;
		ViewGroup.LayoutParams params;

		if (layout instanceof LinearLayout) {
			params = layout.getLayoutParams();
		} else {
			params = layout.getLayoutParams();
		}

		// The params are handled as plain ViewGroup.LayoutParams, so any parent layout type is
		// accepted; only width and height are written. Height is width × 1.0693878, so a 500 px
		// width gives 534.69, truncated to 534.
		params.width = (int) (dMetrics.widthPixels * ratio);
		params.height = (int) (params.width * 1.0693878f);

		// Every su.reset call below receives this pair, so all children scale with the panel.
		int layoutWidth = params.width;
		int layoutHeight = params.height;

		ScreenUtils su = new ScreenUtils();
		// ------------------适配----------------------
		int ori = context.getResources().getConfiguration().orientation; // 获取屏幕方向
		// islandscape keeps its false default for any orientation other than landscape.
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			islandscape = true;
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			islandscape = false;
		}
		// title
		ImageView iv_register_title = (ImageView) activity.findViewByName("iv_register_title");
		su.reset(dMetrics, iv_register_title, 216, 85, layoutWidth, layoutHeight,
				167, 13, 550f, 588f);
		// --------------------------------------------------
		// View v_register_input_username_background
		View v_register_input_username_background = activity
				.findViewByName("v_register_input_username_background");
		su.reset(dMetrics, v_register_input_username_background, 498, 195,
				layoutWidth, layoutHeight, 25, 136, 550f, 588f);

		// Button view_register_user_icon
		view_register_user_icon = (Button) activity
				.findViewByName("view_register_user_icon");
		su.reset(dMetrics, view_register_user_icon, 38, 38,
				layoutWidth, layoutHeight, 49, 166, 550f, 588f);

		// EditText et_register_input_username
		et_register_input_username = (EditText) activity
				.findViewByName("et_register_input_username");
		su.reset(dMetrics, et_register_input_username, 360, 59,
				layoutWidth, layoutHeight, 90, 155, 550f, 588f);

		su.resetTextSize(context, dMetrics, et_register_input_username, 28);

		// --------------------------------------------------
		// View v_register_input_pass_background
		View v_register_input_pass_background = activity
				.findViewByName("v_register_input_pass_background");
		su.reset(dMetrics, v_register_input_pass_background, 408, 59,
				layoutWidth, layoutHeight, 41, 227, 550f, 588f);
				
		// Button view_register_password_icon
		view_register_password_icon = (Button) activity
				.findViewByName("view_register_password_icon");
		// Among the input rows, only the password row shifts with orientation: the icon sits at
		// 250 or 278 and the field at 245 or 268 (landscape or portrait). The username row uses
		// one position.
		if(islandscape){
		su.reset(dMetrics, view_register_password_icon, 38, 38,
				layoutWidth, layoutHeight, 49, 250, 550f, 588f);
		}else{
			su.reset(dMetrics, view_register_password_icon, 38, 38,
					layoutWidth, layoutHeight, 49, 278, 550f, 588f);	
		}

		// EditText et_register_input_pass
		et_register_input_pass = (EditText) activity
				.findViewByName("et_register_input_pass");
		if(islandscape){
		su.reset(dMetrics, et_register_input_pass, 235, 59,
				layoutWidth, layoutHeight, 90, 245, 550f, 588f);
		}else{
			su.reset(dMetrics, et_register_input_pass, 235, 59,
					layoutWidth, layoutHeight, 90, 268, 550f, 588f);
		}
		su.resetTextSize(context, dMetrics, et_register_input_pass, 28);

		// The protocol text and the agreement checkbox share a row, at 320 in landscape and 360 in
		// portrait; the text starts at 59 or 64, the checkbox at 29.
		if (islandscape) {
			ppgame_sdk_agree_protocol = (TextView) activity
					.findViewByName("ppgame_sdk_agree_protocol");
			su.reset(dMetrics, ppgame_sdk_agree_protocol, 360, 39.6f,
					layoutWidth, layoutHeight, 59, 320, 550f,
					588f);
			su.resetTextSize(context, dMetrics, ppgame_sdk_agree_protocol, 22);
		} else {
			ppgame_sdk_agree_protocol = (TextView) activity
					.findViewByName("ppgame_sdk_agree_protocol");
			su.reset(dMetrics, ppgame_sdk_agree_protocol, 360, 39.6f,
					layoutWidth, layoutHeight, 64, 360, 550f,
					588f);
			su.resetTextSize(context, dMetrics, ppgame_sdk_agree_protocol, 22);
		}
		

		// Button btn_register_back
			btn_register_back = (Button) activity
					.findViewByName("btn_register_back");
			// The back button and the back-to-login text are placed identically in both
			// orientations.
			su.reset(dMetrics, btn_register_back, 25f, 24.595919f,
					layoutWidth, layoutHeight, 25, 520, 550f, 588f);
			su.resetTextSize(context, dMetrics, btn_register_back, 38);

			text_back2login = (TextView) activity
					.findViewByName("text_back2login");
			su.reset(dMetrics, text_back2login, 155f, 38f, layoutWidth,
					layoutHeight, 54, 512, 550f, 588f);
			su.resetTextSize(context, dMetrics, text_back2login, 26);
		// The confirm button sits 52 units below the agreement row's offset in each orientation:
		// 372 against 320, and 412 against 360.
		if (islandscape) {

			btn_register_confirm = (Button) activity
					.findViewByName("btn_register_confirm");
			su.reset(dMetrics, btn_register_confirm, 498, 77, layoutWidth,
					layoutHeight, 25, 372, 550f, 588f);
			su.resetTextSize(context, dMetrics, btn_register_confirm, 32);

		} else {

			btn_register_confirm = (Button) activity
					.findViewByName("btn_register_confirm");
			su.reset(dMetrics, btn_register_confirm, 498, 77, layoutWidth,
					layoutHeight, 25, 412, 550f, 588f);
			su.resetTextSize(context, dMetrics, btn_register_confirm, 32);

		}

		if (islandscape) {
			cb_register_agreement = (CheckBox) activity
					.findViewByName("cb_register_agreement");
			su.reset(dMetrics, cb_register_agreement, 360, 39.6f, layoutWidth,
					layoutHeight, 29, 320, 550f, 588f);
			su.resetTextSize(context, dMetrics, cb_register_agreement, 22);

		} else {
			cb_register_agreement = (CheckBox) activity
					.findViewByName("cb_register_agreement");
			su.reset(dMetrics, cb_register_agreement, 360, 39.6f, layoutWidth,
					layoutHeight, 29, 360, 550f, 588f);
			su.resetTextSize(context, dMetrics, cb_register_agreement, 22);

		}

	
		// The switch-to-phone button uses one position in both orientations.
		btn_register_by_phone = (Button) activity.findViewByName("btn_register_by_phone");
		su.reset(dMetrics, btn_register_by_phone, 170, 50, layoutWidth,
				layoutHeight, 353, 505, 550f, 588f);
		su.resetTextSize(context, dMetrics, btn_register_by_phone, 26);


	}

}
