/*
 * Connects a third-party game login and billing SDK to the AllMainRequest base class as a lazily
 * created singleton. The constructor registers a receiver for "pay_result" broadcasts that
 * requires a permission, and chains itself in as the process's default uncaught-exception handler.
 * LoginActivity's callback stores the User, may show the float view or the real-name screen, and
 * sends the user's fields as JSON through checkTokenByServer; loadData2 then reports login success
 * or failure using that stored User. Role reports update UserManager and the roles field, which
 * doThirdPay reads to build a payment. Payment results reach the target listener through
 * PayReceiver or PaySuc/PayFail, using the orderId that doThirdPay saved.
 */
package com.obmebex.sdkall.sdk.request;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.mtdl.dlpaysdk.activity.DLPayManager;
import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.sdk.fragment.ShwoMixFragment;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.Utils;
import com.norralia.gamesdk.ExitActivity;
import com.norralia.gamesdk.LoginActivity;
import com.norralia.gamesdk.RealNameActivity;
import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.floats.FloatManager;
import com.norralia.gamesdk.interfa.IExitEventsListener;
import com.norralia.gamesdk.interfa.IHandleResult;
import com.norralia.gamesdk.interfa.ITopSDKEventsListener;
import com.norralia.gamesdk.manager.BillingManager;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.view.FangchenmiDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class QuanYouRequest extends AllMainRequest implements Thread.UncaughtExceptionHandler {

    public static final String TAG = QuanYouRequest.class.getSimpleName();
    private static QuanYouRequest instance;

    Handler handler;

    private String[] denied;
    IHandleResult handleResult;
    PayReceiver broadcast;
    private Thread.UncaughtExceptionHandler defaultHandler;
    FangchenmiDialog mDialog;

    /**
     * Not synchronized: the first caller's context builds the single instance, and contexts passed
     * later are ignored.
     */
    public static QuanYouRequest getInstance(Context context) {
        Log.e(TAG, "----------------------- QuanYouRequest getInstance -------------------------");
        if (instance == null) {
            instance = new QuanYouRequest(context);
        }
        return instance;
    }

    private QuanYouRequest(Context context) {
        super(context);
        Constants.getInstance().setDebug(false);

        Constants.getInstance().setLogFlag(false);

        Constants.channel = Utils.getMeTaData(context, "com_game_channel");//渠道号
        broadcast = new PayReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("pay_result");
        // Passing the permission means only senders that hold it are delivered to this receiver;
        // sendPayResult sends with the same permission.
        context.registerReceiver(broadcast, filter, payPermission(context), null);
        LogUtil.log("====== register =====");

        // The previous handler must be saved before this object replaces it, or uncaughtException
        // would have nothing to hand the error on to.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        DLPayManager.isDebugOn(true);
    }

    /**
     * 最初始的初始化
     *
     * @param onThirdSdkListener
     */
    @Override
    public void doThridInit(OnThirdSdkListener onThirdSdkListener) {
        Log.e(TAG, "----------------------- QuanYouRequest init -------------------------");
        Constants.platformId = getplatformInfo().platformId;
        onThirdSdkListener.onInitSucces();

    }

    /**
     * 第三方登录回调监听器
     */
    ITopSDKEventsListener loginCallBack = new ITopSDKEventsListener() {
        @Override
        public void onEventDispatch(int arg0, Intent intent) {
            //刚打开悬浮第一次就登陆才收到
            //登陆状态第三方传进user,随时要登陆拿token
            user = (User) intent.getSerializableExtra("user");
            if (null != user) {
                Log.e("isGone", "1" + UserManager.isGone);
                LogUtil.log("登录成功回调执行-->>" + user.toString());
                LogUtil.log("Sdk-user-->" + user.toString());

                String userid = user.getUserid();// 登陆识别码
                String openuid = user.getOpenuid();
                String nickname = user.getNickname();
                String sex = user.getSex();
                String logintime = user.getLogintime();
                String sign = user.getSign();

                String yyUserChannel = user.getYyUserChannel();
                String yyUserCps = user.getYyUserCps();
                // cp_channel is replaced only by a non-empty channel from the login; otherwise it
                // keeps its earlier value.
                if (yyUserChannel != null && (!yyUserChannel.equals(""))) {
                    Constants.cp_channel = yyUserChannel;
                }

                // A UserManager.isGone of "0" hides the float view; any other value shows it on
                // LoginActivity's float context.
                if (!UserManager.isGone.equals("0")) {//初始化>>0不显示悬浮窗
                    FloatManager.getInstance((Activity) LoginActivity.floatContext).showFloatView();
                }
                // A realcheck3 of 0 opens the real-name screen, but the token check below still
                // runs.
                if (UserManager.realcheck3 == 0) {
                    LoginActivity.startRealName((Activity) mCtx);
                }
                checkToken(userid, openuid, nickname, sex, logintime, yyUserChannel, yyUserCps, sign);

            }

        }
    };
    /**
     * Starts as an empty RoleInfos, so a payment made before any role report sends its null server
     * and role fields.
     */
    RoleInfos roles = new RoleInfos();
    User user;
    String visableString;
    UserManager userManager;
    private static boolean isGone; // 是否显示浮动框

    /**
     * 角色信息 有多少次上报就调用多少次，不能缺少
     *
     * @param roleInfos
     */
    @Override
    public void sdkRoleInfo(RoleInfos roleInfos) {
        // The base class sees every report, including null ones, before this method filters.
        super.sdkRoleInfo(roleInfos);

        if (roleInfos == null) {
            return;
        }

        this.roles = roleInfos;

        int infoType = roleInfos.getInfoType();

        // Type 0 stores role id and name, 1 stores server id and name, 2 stores the level; any
        // other type only updates roles. Types 0 and 1 are both guarded by getServerId.
        switch (infoType) {
            case 0:
                if (roleInfos.getServerId() != null) {
                    UserManager.setRole(mCtx, roleInfos.getRoleId(), roleInfos.getRoleName());
                }
                break;
            case 1:
                if (roleInfos.getServerId() != null) {
                    UserManager.setServer(mCtx, roleInfos.getServerId(), roleInfos.getServerName());
                }
                break;

            case 2:
                // Any exception from setRank is printed and dropped, so a bad level does not stop
                // the report.
                try {
                    UserManager.setRank(mCtx, roleInfos.getRoleLevel());
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 支付
     *
     * @param payInfo
     * @param chargeResult
     * @param onThirdSdkListener
     */
    @Override
    public void doThirdPay(QYPayInfo payInfo, ChargeResult chargeResult, OnThirdSdkListener onThirdSdkListener) {
        LogUtil.log("payInfo =" + payInfo);
        LogUtil.log("chargeResult =" + chargeResult);
        // Kept so the later success callbacks can name the order, even if this payment never
        // starts.
        orderId = chargeResult.orderId;
        int realCheck = UserManager.realcheck3;
        LogUtil.log("lof_>>>>>>>" + realCheck);
        // Pays only when realcheck3 is nonzero or RealNameActivity has flagged a completed check;
        // otherwise it opens the real-name screen and reports nothing to the listener.
        if (realCheck != 0 || RealNameActivity.isRealCheck) {
            String mFlag = com.norralia.gamesdk.util.Constants.mFlag;
            LogUtil.log("flag====>>>" + mFlag);
            if (mFlag.equals("0") || mFlag.equals("")) {
                // Eight fields joined by '#': user name, game name, server id, channel, role id,
                // role name, money, order id. For example u1, g, s1, c, r9, Hero, 6, o7 gives
                // "u1#g#s1#c#r9#Hero#6#o7".
                String attach = LoginActivity.qianyouUserName + "#" + Utils.getNOXMeTaData(mCtx, "com_game_name") + "#" + roles.getServerId() + "#" + Constants.channel + "#" + roles.getRoleId() + "#" + roles.getRoleName() + "#" + payInfo.getMoney() + "#" + orderId;
                LogUtil.log("str--->>>" + attach);

                // mCtx must be an Activity for both the fragment manager and the BillingManager
                // call below.
                FragmentManager fragmentManager = ((Activity) mCtx).getFragmentManager();
                ShwoMixFragment mixFragment = new ShwoMixFragment();
                Bundle args = new Bundle();
                args.putString("pay", attach);
                mixFragment.setArguments(args);
                mixFragment.show(fragmentManager, "shwoMix");

            } else {
                // 支付的调用 注意防止多个按钮多次调用
                BillingManager.pay((Activity) mCtx, chargeResult.orderId, payInfo.getMoney() + "", roles.getServerId(), roles.getRoleId(), roles.getRoleName());
            }
        } else {
            LoginActivity.startRealName((Activity) mCtx);
        }

    }

    /**
     * 退出
     *
     * @param onThirdSdkListener
     */
    @Override
    public void doThridExit(OnThirdSdkListener onThirdSdkListener) {
        // 调用退出view
        ExitActivity.exit(mCtx, new IExitEventsListener() {

            @Override
            public void onExitEventDispatch() {
                getTargetsdkListener().onExitSuccess();
            }
        });
    }

    /**
     * 隐藏悬浮框
     *
     * @param activity
     */
    @Override
    public void hideFlaot(Activity activity) {
    }

    /**
     * onStart
     *
     * @param activity
     */
    @Override
    public void onStart(Activity activity) {
        LogUtil.log("===================== is onStart() ======================");

    }

    /**
     * 重启
     *
     * @param activity
     */
    @Override
    public void onReStart(Activity activity) {
        LogUtil.log("===================== is onReStart() ======================");

    }

    /**
     * onResume
     *
     * @param activity
     */
    @Override
    public void onResume(Activity activity) {
        LogUtil.log("===================== is onResume() ======================");

    }

    /**
     * onNewIntent
     *
     * @param activity
     */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    /**
     * onActivityResult
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the base class handles activity results.
        super.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * onPause
     *
     * @param activity
     */
    @Override
    public void onPause(Activity activity) {
        LogUtil.log("===================== is onPause() ======================");

    }

    /**
     * onStop
     *
     * @param activity
     */
    @Override
    public void onStop(Activity activity) {
    }

    /**
     * 销毁
     */
    @Override
    public void sdkDestroy() {
        LogUtil.log("===================== is sdkDestroy() ======================");
        // Pairs with the registration in the constructor; unregistering an Android receiver that
        // is not registered throws IllegalArgumentException, so this must run once per
        // registration.
        mCtx.unregisterReceiver(broadcast);
    }

    /**
     * 是否在ExitView里面退出
     *
     * @return
     */
    @Override
    public boolean isexitbyExitView() {
        // Tells the base class that exiting goes through the exit view shown in doThridExit.
        return true;
    }

    /**
     * 将mCtx赋为当前的Activity
     *
     * @param activity
     */
    @Override
    public void setcurrentmCtx(Activity activity) {
    }

    /**
     * 显示悬浮框
     *
     * @param activity
     */
    @Override
    public void showFlaot(Activity activity) {
        //判断有无登录
        isLogin();
    }


    /**
     * 第三方登录
     */
    @Override
    public void doThirdLogin(OnThirdSdkListener onThirdSdkListener) {
        Log.e(TAG, "----------------------- QuanYouRequest login -------------------------");
        // Skips opening a second login screen while UserDeclare reports one is active.
        if (!UserDeclare.isLoginActivity()) {
            LoginActivity.login(10001, loginCallBack, (Activity) mCtx);
        }
    }

    /**
     * 第三方登录到服务器
     */
    private void checkToken(String userid, String openuid, String nickname, String sex, String logintime, String yyUserChannel, String yyUserCps, String sign) {
        // The callback must already have set user, because loadData2 reads it when the server
        // answers.
        Args args = new Args();
        String jsonStr = getJsonStr(userid, openuid, nickname, sex, logintime, yyUserChannel, yyUserCps, sign);
        args.args = jsonStr;
        // 发送请求 提交 token get登录信息等
        checkTokenByServer(args);

    }

    /**
     * 第三方登录传入到服务器
     */
    private String getJsonStr(String userid, String openuid, String nickname, String sex, String logintime, String yyUserChannel, String yyUserCps, String sign) {
        // Returns "" if building the JSON fails.
        String string = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("openuid", openuid);
            jsonObject.put("nickname", nickname);
            jsonObject.put("sex", sex);
            jsonObject.put("logintime", logintime);
            // Appending "" turns a null channel or cps into the text "null" rather than dropping
            // the key; org.json removes keys given a plain null, as for the other fields.
            jsonObject.put("yyUserChannel", yyUserChannel + "");
            jsonObject.put("yyUserCps", yyUserCps + "");
            // The key is "Sign" with a capital S, unlike the other keys.
            jsonObject.put("Sign", sign);
            string = jsonObject.toString();
            LogUtil.log("obj--->>>" + string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * 登出
     *
     * @param onThridSdkListener
     */
    @Override
    public void doThridLogout(OnThirdSdkListener onThridSdkListener) {
        getTargetsdkListener().onLogoutSuccess();
    }

    public void PaySuc() {
        LogUtil.log("PaySuc");
        // orderId is whatever the last doThirdPay stored, or null if none ran.
        getTargetsdkListener().onPaySuccess(orderId);
    }

    public void PayFail() {
        LogUtil.log("PayFail");
        // Failures always carry code -1 with a fixed message.
        getTargetsdkListener().onPayFail("支付未完成", -1);
    }

    @Override
    public void sdkSwitchUser() {
        // 退出到第三方登录界面
        getTargetsdkListener().onLogoutSuccess();
        // Unlike doThirdLogin, this opens the login screen without checking UserDeclare, after
        // logout has already been reported.
        LoginActivity.login(10001, loginCallBack, (Activity) mCtx);
    }

    /**
     * Shared by doThirdPay, PaySuc and PayReceiver; only the latest order is kept.
     */
    String orderId;

    /*
     * 请求token数据回调
     */
    @Override
    public void loadData2(int requestCode, Response response) {
        // The dialog is hidden first, whatever the outcome.
        hideDialog();
        LogUtil.log("----------- TargetRequest callback -----------");
        LogUtil.log("response code:" + response.getCode() + " | msg:" + response.getMessage() + " | what:" + requestCode);
        CallbackInfo callbackInfo = new CallbackInfo();
        // Assumes the response is a LoginResponse whose data and args are non-null; the log line
        // below dereferences both.
        LoginResponse loginResponse = (LoginResponse) response;

        LogUtil.log("args-->>" + loginResponse.getData().getArgs().toString());

        // Code 15 means success here. Both ids come from the User saved by loginCallBack.
        if (response.getCode() == 15) {
            callbackInfo.userId = user.getUserid();
            callbackInfo.platformUserId = user.getUserid();
            LogUtil.log("check token back--->>>" + callbackInfo.userId + " | " + callbackInfo.platformUserId);
            getTargetsdkListener().onLoginSuccess(callbackInfo);
        } else {
            // On failure a progress dialog is shown again before onLoginFail is reported.
            showDialog("初始化...");
            getTargetsdkListener().onLoginFail(response.getMessage(), response.getCode());
        }
    }

    /*
     * 请求token数据失败
     */
    @Override
    public void loadEmptyData2(int requestCode, Response response) {
        hideDialog();
        LogUtil.log("--- loadEmptyData2 callback ---" + response.toString());
    }

    @Override
    public String getTargetPlatgormId() {
        // Fixed id string returned to the base class.
        return "160068";
    }

    // 获取SDK版本号
    @Override
    public String getSDKVersionName() {
        // Fixed version string reported as this SDK's version.
        return "2.7.1";
    }

    /**
     * Logs the error, then hands it to the handler saved in the constructor; if there was none,
     * the thread ends with only this log line.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        //错误捕获，记录后交回原来的处理者（由它结束进程）
        LogUtil.log("---->>>uncaughtException:" + ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 支付结果广播的权限（manifest 中以 signature 级别声明），别的应用无法发出或收到该广播
     **/
    public static String payPermission(Context context) {
        // The name is derived from the package, e.g. package com.example.game gives
        // com.example.game.permission.PAY_RESULT.
        return context.getPackageName() + ".permission.PAY_RESULT";
    }

    /**
     * 发出 PayReceiver 接收的 "pay_result" 广播（已支付时 msg 为 "success"）
     **/
    public static void sendPayResult(Context context, boolean paid) {
        // Builds exactly the action and "msg" extra that PayReceiver checks, so passing false
        // leads to onPayFail.
        Intent intent = new Intent("pay_result");
        intent.putExtra("msg", paid ? "success" : "fail");
        context.sendBroadcast(intent, payPermission(context));
    }

    @Override
    public void saveChargeData(Boolean payFlag) {

    }

    /**
     * 支付结果广播接收
     **/
    class PayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.log("=============== pay 1 ===============");
            String action = intent.getAction();
            // Other actions are ignored, although the filter only admits "pay_result".
            if (action.equals("pay_result")) {
                LogUtil.log("=============== pay 2 ===============");
                String recieverString = intent.getStringExtra("msg");
                LogUtil.log(" pay 1 msg =" + recieverString);
                // Any msg other than "success" is reported as a failure with code -1.
                if (recieverString.equals("success")) {
                    LogUtil.log("=============== pay success ===============");
                    getTargetsdkListener().onPaySuccess(orderId);
                } else {
                    getTargetsdkListener().onPayFail("支付未完成", -1);
                    LogUtil.log("=============== pay fail ===============");

                }
            }
        }
    }

}
