/*
 * Each method is one outcome the framework reports; failures carry a message and a numeric code.
 */
package com.obmebex.sdkall.listener;

import com.obmebex.sdkall.entity.CallbackInfo;

/**
 * 游戏实现的回调：初始化、登录、登出、支付与退出的结果
 */
public interface OnThirdSdkListener {

    void onInitSucces();

    void onLoginSuccess(CallbackInfo callbackInfo);

    void onLoginFail(String message, int code);

    void onLogoutSuccess();

    void onPaySuccess(String orderId);

    void onPayFail(String message, int code);

    void onExitSuccess();
}
