package com.norralia.gamesdk.util;

/**
 * 登录应答给出的支付方式："0" 或 "" 为网页支付，其它为原生支付SDK
 */
public class Constants {
    public static String mFlag = "";
}
