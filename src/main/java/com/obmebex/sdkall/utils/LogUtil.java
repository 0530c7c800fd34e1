/*
 * The console check reads Constants on each call, so turning setLogFlag on or off takes effect
 * with the next message.
 */
package com.obmebex.sdkall.utils;

import android.util.Log;

import com.obmebex.sdkall.constants.Constants;

/**
 * 框架日志：写入 Logcat，打开日志开关时也打印到控制台
 */
public class LogUtil {

    public static final String TAG = "sdkall";

    public static void log(String msg) {
        Log.d(TAG, msg);
        if (Constants.getInstance().isLogFlag()) {
            System.out.println(TAG + ": " + msg);
        }
    }
}
