/*
 * Base for channel request classes: the game sets a listener, then calls the abstract init, login,
 * pay, exit and lifecycle hooks that a subclass implements. The shared part is token checking.
 * checkTokenByServer shows a progress dialog, posts the args through Utils.post and hands the
 * answer to the subclass's loadData2, or to loadEmptyData2 when no JSON came back, both on the
 * main thread. The login flag it sets is what isLogin reports, and the one dialog field is shared
 * between showDialog and hideDialog.
 */
package com.obmebex.sdkall.frame;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.PlatformInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.Utils;

import org.json.JSONObject;

/**
 * 游戏调用的框架：各渠道的请求类继承它，实现登录、支付、退出等接口。
 */
public abstract class AllMainRequest {

    /**
     * token 校验请求的 requestCode
     */
    public static final int REQUEST_TOKEN = 2;

    /**
     * Used as the dialog owner and as the context for the server request.
     */
    protected Context mCtx;

    private OnThirdSdkListener targetsdkListener;
    private ProgressDialog progressDialog;
    /**
     * Cleared when a check starts and set from the answer's code in the main-thread callback.
     */
    private boolean login;

    public AllMainRequest(Context context) {
        mCtx = context;
    }

    public PlatformInfo getplatformInfo() {
        PlatformInfo info = new PlatformInfo();
        info.platformId = getTargetPlatgormId();
        return info;
    }

    /**
     * 游戏传入的回调，登录、登出、支付与退出的结果都交给它
     */
    public void setTargetsdkListener(OnThirdSdkListener listener) {
        targetsdkListener = listener;
    }

    public OnThirdSdkListener getTargetsdkListener() {
        return targetsdkListener;
    }

    /**
     * The default does nothing but log the role data.
     */
    public void sdkRoleInfo(RoleInfos roleInfos) {
        LogUtil.log("sdkRoleInfo: " + roleInfos);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.log("onActivityResult: " + requestCode + " | " + resultCode);
    }

    /**
     * 在子线程把 args 提交到 token 服务器，应答在主线程交给 loadData2，没有应答时交给 loadEmptyData2
     */
    public void checkTokenByServer(Args args) {
        // Cleared first so isLogin is false while the request is pending and stays false if no
        // answer arrives.
        login = false;
        showDialog("登录中...");
        Utils.post(mCtx, "token", args.args, new Utils.Answer() {
            @Override
            public void onAnswer(JSONObject json) {
                // A null answer means the request threw, timed out or returned non-JSON, so the
                // subclass gets a locally built response with code -1.
                if (json == null) {
                    loadEmptyData2(REQUEST_TOKEN, new Response(-1, "token服务器无应答"));
                    return;
                }
                LoginResponse response = new LoginResponse(json);
                // Only an answer whose code is exactly 15 counts as logged in; a body without a
                // code becomes -1 in LoginResponse and so fails.
                login = response.getCode() == 15;
                loadData2(REQUEST_TOKEN, response);
            }
        });
    }

    public void showDialog(String message) {
        // Dismisses any earlier dialog first, so repeated calls never stack dialogs.
        hideDialog();
        // ProgressDialog needs an activity window; with an application context or a finishing
        // activity nothing is shown and progressDialog stays null.
        if (mCtx instanceof Activity && !((Activity) mCtx).isFinishing()) {
            progressDialog = ProgressDialog.show(mCtx, null, message);
        }
    }

    public void hideDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * token 校验通过后为 true
     */
    public boolean isLogin() {
        return login;
    }

    public abstract void doThridInit(OnThirdSdkListener onThirdSdkListener);

    public abstract void doThirdLogin(OnThirdSdkListener onThirdSdkListener);

    public abstract void doThirdPay(QYPayInfo payInfo, ChargeResult chargeResult, OnThirdSdkListener onThirdSdkListener);

    public abstract void doThridExit(OnThirdSdkListener onThirdSdkListener);

    public abstract void doThridLogout(OnThirdSdkListener onThridSdkListener);

    public abstract void sdkSwitchUser();

    public abstract void showFlaot(Activity activity);

    public abstract void hideFlaot(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onReStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void sdkDestroy();

    public abstract boolean isexitbyExitView();

    public abstract void setcurrentmCtx(Activity activity);

    public abstract void loadData2(int requestCode, Response response);

    public abstract void loadEmptyData2(int requestCode, Response response);

    public abstract String getTargetPlatgormId();

    public abstract String getSDKVersionName();

    public abstract void saveChargeData(Boolean payFlag);
}
