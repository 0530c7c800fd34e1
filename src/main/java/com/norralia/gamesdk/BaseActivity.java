/*
 * Base for the SDK screens. Layouts and views are looked up by resource name at run time instead
 * of through R ids. Subclasses share toast, empty-field and server-request helpers. request builds
 * a JSON body from alternating keys and values, posts it with Utils.post, and hands only answers
 * with code 0 to the caller's callback.
 */
package com.norralia.gamesdk;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.obmebex.sdkall.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 各界面的基类：布局与控件都按资源名查找
 */
public class BaseActivity extends Activity {

    public View findViewByName(String name) {
        // getIdentifier returns 0 when no id has this name in the app's package.
        return findViewById(getResources().getIdentifier(name, "id", getPackageName()));
    }

    protected void setContentViewByName(String name) {
        setContentView(getResources().getIdentifier(name, "layout", getPackageName()));
    }

    protected void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 有空字段时提示并返回 false
     */
    protected boolean filled(String... values) {
        for (String value : values) {
            // A whitespace-only value counts as empty, and a null value would throw; checking
            // stops at the first empty field, so only one toast is shown.
            if (value.trim().length() == 0) {
                showMessage("请填写完整信息");
                return false;
            }
        }
        return true;
    }

    /**
     * 把 keyValues（键、值交替）请求到账号服务器，成功（code 0）时把应答交给 onSuccess，否则提示服务器的消息
     */
    protected void request(String path, final Utils.Answer onSuccess, String... keyValues) {
        JSONObject body = new JSONObject();
        try {
            // Keys and values must alternate: ("username","a","password","b") gives
            // {"username":"a","password":"b"}, while an odd count throws
            // ArrayIndexOutOfBoundsException on the last key.
            for (int i = 0; i < keyValues.length; i += 2) {
                body.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // Rethrown unchecked so callers need not handle JSONException.
            throw new IllegalArgumentException(e);
        }
        Utils.post(this, path, body.toString(), new Utils.Answer() {
            @Override
            public void onAnswer(JSONObject json) {
                // A null answer is treated as a network failure, and a missing code reads as -1,
                // so it fails too.
                if (json == null) {
                    showMessage("网络异常，请稍后再试");
                } else if (json.optInt("code", -1) != 0) {
                    showMessage(json.optString("message"));
                } else {
                    onSuccess.onAnswer(json);
                }
            }
        });
    }
}
