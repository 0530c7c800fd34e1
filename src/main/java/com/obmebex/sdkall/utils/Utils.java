/*
 * Reads manifest meta-data and talks to the SDK's server. request does a blocking JSON POST to the
 * address taken from meta-data and returns null on any failure. post runs request on a new thread
 * and hands the result, null included, to an Answer on the main thread.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utils {

    /**
     * 服务器应答的回调，在主线程执行；没有应答时 json 为 null
     */
    public interface Answer {
        void onAnswer(JSONObject json);
    }

    /**
     * 读取 AndroidManifest.xml 里 application 的 meta-data，数字值也以字符串返回；没有时返回 null
     */
    public static String getMeTaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Absent meta-data or an absent key gives null.
            if (metaData == null || metaData.get(name) == null) {
                return null;
            }
            // String.valueOf turns a number such as 123 into "123".
            return String.valueOf(metaData.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.log("meta-data " + name + " 读取失败: " + e);
            return null;
        }
    }

    /**
     * Same lookup as getMeTaData.
     */
    public static String getNOXMeTaData(Context context, String name) {
        return getMeTaData(context, name);
    }

    /**
     * 把 json 请求体 POST 到服务器（meta-data com_obmebex_server）的 path，返回应答；失败时返回 null。不可在主线程调用
     */
    public static JSONObject request(Context context, String path, String body) {
        HttpURLConnection connection = null;
        try {
            // The path is appended to the server value with no separator, so the value must carry
            // any trailing slash; with the value missing the address starts with null, is
            // malformed, and the catch returns null.
            connection = (HttpURLConnection) new URL(getMeTaData(context, "com_obmebex_server") + path).openConnection();
            // Connecting and reading can each take up to five seconds.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // An HTTP error status makes this throw, which also ends in null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            // A body that is not a JSON object throws here and yields null.
            return new JSONObject(answer.toString("UTF-8"));
        } catch (Exception e) {
            LogUtil.log("request " + path + " 失败: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 在子线程请求服务器，应答交回主线程
     */
    public static void post(final Context context, final String path, final String body, final Answer answer) {
        // Bound to the main looper, so post can be called from any thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject json = request(context, path, body);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Called even when json is null, so every Answer must handle that case.
                        answer.onAnswer(json);
                    }
                });
            }
        }).start();
    }
}
