/*
 * Real-name screen. bind reads the name and ID number, rejects empty fields through filled, and
 * posts them to the realname path with LoginActivity.qianyouUserName. Only a code-0 answer reaches
 * the callback, which sets the static isRealCheck, shows the server's message and closes the
 * screen. The later button closes the screen without sending anything.
 */
package com.norralia.gamesdk;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.norralia.gamesdk.view.RealNameLayoutModel;
import com.obmebex.sdkall.utils.Utils;

import org.json.JSONObject;

/**
 * 实名认证：姓名与身份证号提交到账号服务器，成功后 isRealCheck 为 true
 */
public class RealNameActivity extends BaseActivity {

    /**
     * Nothing here resets it to false, so once set it stays true for the rest of the process.
     */
    public static boolean isRealCheck;

    private RealNameLayoutModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewByName("qy_real_name");
        // The layout model is built before the buttons are wired, because both buttons come from
        // it.
        model = new RealNameLayoutModel(this, (RelativeLayout) findViewByName("rl_real_name"), getResources().getDisplayMetrics());
        model.btn_real_name_binding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
        model.btn_real_name_latter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bind() {
        String name = model.et_real_name_input_name.getText().toString();
        String idNumber = model.et_real_name_input_num.getText().toString();
        if (!filled(name, idNumber)) {
            return;
        }
        request("realname", new Utils.Answer() {
            @Override
            public void onAnswer(JSONObject json) {
                // Set only on a code-0 answer, because request shows failures itself and does not
                // call back.
                isRealCheck = true;
                showMessage(json.optString("message"));
                finish();
            }
        }, "username", LoginActivity.qianyouUserName, "name", name, "idcard", idNumber);
    }
}
