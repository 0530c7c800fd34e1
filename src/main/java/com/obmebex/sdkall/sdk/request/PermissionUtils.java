/*
 * Asks at runtime for phone-state and external-storage permissions, and records in
 * SharedPreferences that it has asked, so it asks only until that flag exists. RequirePermission
 * looks for a flag key in a preferences file named after the package. If the key is absent, it
 * calls qyRequirePermission and then writes the flag. On API 23 and above, qyRequirePermission
 * collects the permissions not yet granted and requests them from the Activity.
 */
package com.obmebex.sdkall.sdk.request;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import com.obmebex.sdkall.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
	
	/**
	 * Each entry is checked on its own, so only the missing ones are requested.
	 */
	private static final String[] permissions = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

	private static SharedPreferences.Editor ed;

	private static String[] denied;

	/**
	 * 安卓6.0版本后权限获取
	 * 
	 * @param context
	 */
	public static void RequirePermission(Context context) {
		// Only whether the key exists matters, not its stored value.
		boolean isRequire = contains(context, context.getPackageName(), "isRequirePermission");
		if (isRequire == false) {
			LogUtil.log("--------------requestPermissions-----------");
			qyRequirePermission(context);
			// Written after the request is sent and whatever the user answers, so later calls
			// never prompt again.
			putSPstring(context, context.getPackageName(), "isRequirePermission", "true");
		}
	}

	// 6.0动态获取权限
	private static void qyRequirePermission(Context context) {

		// Below API 23 permissions are granted at install, so nothing is requested.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			LogUtil.log("--------------requestPermissions-----------");
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < permissions.length; i++) {
				if (PermissionChecker.checkSelfPermission(context, permissions[i]) != PermissionChecker.PERMISSION_GRANTED) {
					list.add(permissions[i]);
				}
			}
			// When every permission is already granted, no dialog is shown.
			if (list.size() != 0) {
				int length = list.size();
				LogUtil.log("list.size: " + length);
				denied = new String[length];
				LogUtil.log("LZG");
				LogUtil.log("LZG::" + list);
				for (int i = 0; i < list.size(); i++) {
					denied[i] = list.get(i);
				}
				for (String s : denied) {
					LogUtil.log("LZG::" + s);
				}
				LogUtil.log("-------------- requestPermissions start -----------");
				// The context must be an Activity or this cast throws; 5 is the request code the
				// Activity's permission result callback receives.
				ActivityCompat.requestPermissions((Activity) context, denied, 5);
			}
		}
	}

	public static boolean contains(Context mContext, String file_name, String key) {
		SharedPreferences sp = mContext.getSharedPreferences(file_name, Context.MODE_PRIVATE);
		return sp.contains(key);
	}

	public static void putSPstring(Context mContext, String file_name, String key, String value) {
		SharedPreferences sp = mContext.getSharedPreferences(file_name, Context.MODE_PRIVATE);
		ed = sp.edit();
		ed.putString(key, value);

		// commit writes synchronously, so the flag is on disk before RequirePermission returns.
		ed.commit();
	}
}
