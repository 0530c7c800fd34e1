/*
 * Sizes the phone-registration panel from the screen width, then places and text-sizes each child
 * view through ScreenUtils, all inside one constructor. The panel width is a fixed share of
 * widthPixels, and its height follows from that width. This width and height pair goes to every
 * su.reset call, along with per-view numbers and the constant pair 550f, 588f. Screen orientation,
 * and for five views the exact screen resolution, decide which numbers are used. Views the caller
 * needs later, such as the input fields and buttons, are kept in public fields once looked up.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;
import com.norralia.gamesdk.util.ScreenUtils;

public class RegisterByPhoneLayoutModel extends ViewModel {
	public ImageView iv_login_title;
	/**
	 * Set only from the configuration orientation in the constructor; it stays false for any value
	 * other than landscape, including an undefined orientation.
	 */
	boolean islandscape = false;

	public EditText et_registerbp_phone;
	public EditText et_registerbp_input_sms;
	public EditText et_registerbp_input_pass;

	public Button btn_registerbp_phone_icon;
	public Button btn_registerbp_sms_icon;
	public Button btn_registerbp_send_sms;
	public Button btn_registerbp_pass_icon;
	public Button btn_registerbp_by_username;
	
	public Button btn_registerbp_back;
	public TextView text_registerp_back2login;
	public Button btn_registerbp_confirm;

	public CheckBox register_by_phone_agreement;
	public TextView ppgame_sdk_registerbp_agree_protocol;


	public RegisterByPhoneLayoutModel(Context context, RelativeLayout layout,
			DisplayMetrics dMetrics) {
		// Views are looked up by name through the activity, so the context must be a BaseActivity;
		// any other Context throws ClassCastException here.
		BaseActivity activity = (BaseActivity) context;
		float ratio = 550f / ViewSize.W;

		ScreenUtils su = new ScreenUtils();

		// The parent's existing params must be RelativeLayout.LayoutParams or this cast fails;
		// their width and height are written in place.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		params.width = (int) (dMetrics.widthPixels * ratio);
		// Height is tied to the computed width, not to the screen height: a width of 550 px gives
		// 550 × 1.0693878 ≈ 588.16, truncated to 588.
		params.height = (int) (params.width * 1.0693878f);

		// These two values reach every su.reset call below, so changing either formula above moves
		// and resizes every child together.
		int layoutWidth = params.width;
		int layoutHeight = params.height;

		// ------------------适配----------------------
		int ori = context.getResources().getConfiguration().orientation; // 获取屏幕方向
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			islandscape = true;
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			islandscape = false;
		}

		// ----------------------------------------------------------
		// title
		ImageView iv_registerbp_title = (ImageView) activity.findViewByName("iv_registerbp_title");
		// Each su.reset call takes the view, two size numbers, the layout size from above, two
		// offset numbers and the same 550f, 588f pair; the numbers given per view below are read
		// against that pair.
		su.reset(dMetrics, iv_registerbp_title, 216, 85, layoutWidth, layoutHeight,
				167, 13, 550f, 588f);
		// --------------------------------------------------
		// View v_registerbp_input_username_background
		View v_registerbp_input_username_background = activity
				.findViewByName("v_registerbp_input_username_background");
		su.reset(dMetrics, v_registerbp_input_username_background, 500, 226,
				layoutWidth, layoutHeight, 25, 126, 550f, 588f);
		// Button btn_registerbp_phone_icon
		btn_registerbp_phone_icon = (Button) activity
				.findViewByName("btn_registerbp_phone_icon");
		su.reset(dMetrics, btn_registerbp_phone_icon, 38, 38, layoutWidth,
				layoutHeight, 49, 144, 550f, 588f);
		// EditText et_registerbp_phone
		et_registerbp_phone = (EditText) activity
				.findViewByName("et_registerbp_phone");
		su.reset(dMetrics, et_registerbp_phone, 360, 59, layoutWidth,
				layoutHeight, 90, 135, 550f, 588f);
		su.resetTextSize(context, dMetrics, et_registerbp_phone, 28);
		// View v_registerbp_input_sms_background
		View v_registerbp_input_sms_background = activity
				.findViewByName("v_registerbp_input_sms_background");
		su.reset(dMetrics, v_registerbp_input_sms_background, 408, 59,
				layoutWidth, layoutHeight, 41, 199, 550f, 588f);	
		
		// The SMS icon and the send button are only looked up here; their placement is chosen
		// later by the resolution check.
		btn_registerbp_sms_icon = (Button) activity
				.findViewByName("btn_registerbp_sms_icon");
		
		et_registerbp_input_sms = (EditText) activity
				.findViewByName("et_registerbp_input_sms");
		su.reset(dMetrics, et_registerbp_input_sms, 220, 59, layoutWidth,
				layoutHeight, 90, 209, 550f, 588f);
		su.resetTextSize(context, dMetrics, et_registerbp_input_sms, 28);

		btn_registerbp_send_sms = (Button) activity
				.findViewByName("btn_registerbp_send_sms");
		
		
		// View v_registerbp_input_pass_background
		View v_registerbp_input_pass_background = activity
				.findViewByName("v_registerbp_input_pass_background");
		su.reset(dMetrics, v_registerbp_input_pass_background, 408, 59,
				layoutWidth, layoutHeight, 41, 289, 550f, 588f);
		
		// Button btn_registerbp_pass_icon
		btn_registerbp_pass_icon = (Button) activity
				.findViewByName("btn_registerbp_pass_icon");
		
		// EditText et_registerbp_input_pass
		et_registerbp_input_pass = (EditText) activity
				.findViewByName("et_registerbp_input_pass");
	
		// Raw pixel sizes are used, so the same device can report width and height swapped between
		// orientations.
		int width=dMetrics.widthPixels;
		int height=dMetrics.heightPixels;
		
		// screens with a 1080 or 1920 side get their own positions
		if (width==1920 | height==1080 | height==1920 | width==1080 ){
			System.out.println("分辨率是1080或以上的的-------");
			// In this branch each of the five views gets separate landscape and portrait
			// positions. For example, the password icon's second offset is 270 in landscape and
			// 308 in portrait.
			if(islandscape){
				su.reset(dMetrics, btn_registerbp_pass_icon, 35, 35,
						layoutWidth, layoutHeight, 49, 270, 550f, 588f);
			}else{
				su.reset(dMetrics, btn_registerbp_pass_icon, 35, 35,
						layoutWidth, layoutHeight, 49, 308, 550f, 588f);
			}
			if(islandscape){
			su.reset(dMetrics, et_registerbp_input_pass, 320, 59,
					layoutWidth, layoutHeight, 90, 265, 550f, 588f);
			}else{
				su.reset(dMetrics, et_registerbp_input_pass, 320, 59,
						layoutWidth, layoutHeight, 90, 296, 550f, 588f);
			}
			if(islandscape){
				su.reset(dMetrics, btn_registerbp_sms_icon, 35, 35,
						layoutWidth, layoutHeight, 49, 210, 550f, 588f);
			}else{
				su.reset(dMetrics, btn_registerbp_sms_icon, 35, 35,
						layoutWidth, layoutHeight, 49, 229, 550f, 588f);
			}
			if(islandscape){
				su.reset(dMetrics, et_registerbp_input_sms, 220, 59,
						layoutWidth, layoutHeight, 90, 205, 550f, 588f);
				}else{
					su.reset(dMetrics, et_registerbp_input_sms, 220, 59,
							layoutWidth, layoutHeight, 90,217, 550f, 588f);
				}
			if(islandscape){
				su.reset(dMetrics, btn_registerbp_send_sms, 168, 55,
						layoutWidth, layoutHeight, 325, 205, 550f, 588f);
				}else{
					su.reset(dMetrics, btn_registerbp_send_sms, 168, 55,
							layoutWidth, layoutHeight, 325,217, 550f, 588f);
				}
			
		}else{
			System.out.println("分辨率是1080一下的的-------");
				// Every other resolution uses one set of positions for both orientations.
				su.reset(dMetrics, btn_registerbp_pass_icon, 35, 35,
						layoutWidth, layoutHeight, 49, 296, 550f, 588f);
				su.reset(dMetrics, et_registerbp_input_pass, 320, 59,
						layoutWidth, layoutHeight, 90, 284, 550f, 588f);
				su.reset(dMetrics, btn_registerbp_sms_icon, 35, 35,
						layoutWidth, layoutHeight, 49, 221, 550f, 588f);
				su.reset(dMetrics, et_registerbp_input_sms, 220, 59,
						layoutWidth, layoutHeight, 90,209, 550f, 588f);
				su.reset(dMetrics, btn_registerbp_send_sms, 168, 55,
						layoutWidth, layoutHeight, 325,211, 550f, 588f);
		}
			
		// These text sizes run after the branch, so they apply on both resolution paths.
		su.resetTextSize(context, dMetrics, et_registerbp_input_sms, 28);
		su.resetTextSize(context, dMetrics, et_registerbp_input_pass, 28);
		su.resetTextSize(context, dMetrics, btn_registerbp_send_sms, 26);

		// The agreement checkbox and its protocol text share the same second offset, 325 in
		// landscape and 390 in portrait. The text gets a larger first offset (59 or 64, against
		// the checkbox's 29).
		if (islandscape) {
			register_by_phone_agreement = (CheckBox) activity
					.findViewByName("register_by_phone_agreement");
			su.reset(dMetrics, register_by_phone_agreement, 360, 39.6f, layoutWidth,
					layoutHeight, 29, 325, 550f, 588f);
			su.resetTextSize(context, dMetrics, register_by_phone_agreement, 22);

			ppgame_sdk_registerbp_agree_protocol = (TextView) activity
					.findViewByName("ppgame_sdk_registerbp_agree_protocol");
			su.reset(dMetrics, ppgame_sdk_registerbp_agree_protocol, 360, 39.6f,
					layoutWidth, layoutHeight, 59, 325, 550f,
					588f);
			su.resetTextSize(context, dMetrics,
					ppgame_sdk_registerbp_agree_protocol, 22);
		} else {
			register_by_phone_agreement = (CheckBox) activity
					.findViewByName("register_by_phone_agreement");
			su.reset(dMetrics, register_by_phone_agreement, 360, 39.6f, layoutWidth,
					layoutHeight, 29, 390, 550f, 588f);
			su.resetTextSize(context, dMetrics, register_by_phone_agreement, 22);

			ppgame_sdk_registerbp_agree_protocol = (TextView) activity
					.findViewByName("ppgame_sdk_registerbp_agree_protocol");
			su.reset(dMetrics, ppgame_sdk_registerbp_agree_protocol, 360, 39.6f,
					layoutWidth, layoutHeight, 64, 390, 550f,
					588f);
			su.resetTextSize(context, dMetrics,
					ppgame_sdk_registerbp_agree_protocol, 22);
		}
		// The back button and its label use the same placement in both orientations.
		btn_registerbp_back = (Button) activity.findViewByName("btn_registerbp_back");
		su.reset(dMetrics, btn_registerbp_back, 25f, 24.595919f, layoutWidth,
				layoutHeight, 35, 529, 550f, 588f);
		su.resetTextSize(context, dMetrics, btn_registerbp_back, 28);
		text_registerp_back2login = (TextView) activity.findViewByName("text_registerp_back2login");
		su.reset(dMetrics, text_registerp_back2login, 152, 32, layoutWidth,
				layoutHeight, 67, 518, 550f, 588f);
		su.resetTextSize(context, dMetrics, text_registerp_back2login, 26);
		// The confirm button's second offset is 407 in landscape and 437 in portrait, 82 and 47
		// units below the agreement row's offset.
		if (islandscape) {

			btn_registerbp_confirm = (Button) activity
					.findViewByName("btn_registerbp_confirm");
			su.reset(dMetrics, btn_registerbp_confirm, 500, 66, layoutWidth,
					layoutHeight, 25, 407, 550f, 588f);
			su.resetTextSize(context, dMetrics, btn_registerbp_confirm, 32);

		} else {

			btn_registerbp_confirm = (Button) activity
					.findViewByName("btn_registerbp_confirm");
			su.reset(dMetrics, btn_registerbp_confirm, 500, 66, layoutWidth,
					layoutHeight, 25, 437, 550f, 588f);
			su.resetTextSize(context, dMetrics, btn_registerbp_confirm, 32);

		}

			// The switch-to-username button is placed the same way in both orientations.
			btn_registerbp_by_username = (Button) activity.findViewByName("btn_registerbp_by_username");
			su.reset(dMetrics, btn_registerbp_by_username, 170, 50, layoutWidth,
					layoutHeight, 352, 514, 550f, 588f);
			su.resetTextSize(context, dMetrics, btn_registerbp_by_username, 26);
	}

}
