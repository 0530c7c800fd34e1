/*
 * Two user ids carried to the game through onLoginSuccess.
 */
package com.obmebex.sdkall.entity;

/**
 * 登录成功后交给游戏的用户信息
 */
public class CallbackInfo {
    public String userId;
    public String platformUserId;
}
