/*
 * Hosts the SDK the way a game would. onCreate requests permissions, gets the QuanYouRequest
 * instance, registers one listener and starts init, and every lifecycle callback is forwarded to
 * the SDK. The listener chains the flow: init success asks for login, login success reports role
 * info three times, and exit success finishes the activity. Each callback is printed and appended
 * to the static callbacks list, which ExampleStart polls to learn how far the session has got.
 */
package com.obmebex.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.sdk.request.PermissionUtils;
import com.obmebex.sdkall.sdk.request.QuanYouRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game: the host's part of the SDK and no more. It prints every callback and keeps it in
 * {@link #callbacks}.
 */
public class GameActivity extends Activity {

    /**
     * Static, so it is shared by every instance and never cleared in this code; entries from
     * earlier activities in the same process stay.
     */
    public static final List<String> callbacks = new ArrayList<>();

    public QuanYouRequest sdk;
    public Button pay;
    /**
     * Counts pay clicks on this instance to number the order ids.
     */
    private int orders;

    private final OnThirdSdkListener listener = new OnThirdSdkListener() {
        @Override
        public void onInitSucces() {
            callback("onInitSucces");
            // Passes this same listener, so the login result comes back to the methods below.
            sdk.doThirdLogin(this);
        }

        @Override
        public void onLoginSuccess(CallbackInfo info) {
            callback("onLoginSuccess userId=" + info.userId);
            // Reports the same role once for each infoType 0, 1 and 2; what each type means is up
            // to sdkRoleInfo.
            for (int infoType = 0; infoType <= 2; infoType++) {
                RoleInfos role = new RoleInfos();
                role.setInfoType(infoType);
                role.setServerId("s1");
                role.setServerName("一区");
                // Ids and names come from the user id, so userId 7 gives role "r7".
                role.setRoleId("r" + info.userId);
                role.setRoleName("勇者" + info.userId);
                role.setRoleLevel("12");
                sdk.sdkRoleInfo(role);
            }
        }

        @Override
        public void onLoginFail(String message, int code) {
            callback("onLoginFail " + code + " " + message);
        }

        @Override
        public void onLogoutSuccess() {
            callback("onLogoutSuccess");
        }

        @Override
        public void onPaySuccess(String orderId) {
            callback("onPaySuccess " + orderId);
        }

        @Override
        public void onPayFail(String message, int code) {
            callback("onPayFail " + code + " " + message);
        }

        @Override
        public void onExitSuccess() {
            callback("onExitSuccess");
            // The game closes only after the SDK reports a successful exit, not on the back press
            // itself.
            finish();
        }
    };

    private static void callback(String line) {
        System.out.println("[game] " + line);
        callbacks.add(line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pay = new Button(this);
        pay.setText("充值 6 元");
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QYPayInfo payInfo = new QYPayInfo();
                payInfo.setMoney(6);
                ChargeResult chargeResult = new ChargeResult();
                // Pre-increment, so the first click sends "game-order-1" and the second
                // "game-order-2".
                chargeResult.orderId = "game-order-" + (++orders);
                sdk.doThirdPay(payInfo, chargeResult, listener);
            }
        });
        // The click listener reads sdk only when clicked, so assigning sdk after this line is
        // fine.
        setContentView(pay);
        PermissionUtils.RequirePermission(this);
        sdk = QuanYouRequest.getInstance(this);
        // The listener is set before doThridInit so it is in place when init reports back.
        sdk.setTargetsdkListener(listener);
        sdk.doThridInit(listener);
    }

    @Override
    public void onBackPressed() {
        sdk.doThridExit(listener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onReStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        // On the way down the SDK hears the event before super, the reverse of onStart and
        // onResume.
        sdk.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        sdk.onStop(this);
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The SDK is released while the activity is still alive, before super.onDestroy.
        sdk.sdkDestroy();
        super.onDestroy();
    }
}
