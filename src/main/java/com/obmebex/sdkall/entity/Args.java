/*
 * Wraps the JSON string that checkTokenByServer posts as the body.
 */
package com.obmebex.sdkall.entity;

/**
 * 提交给token服务器的参数（json字符串）
 */
public class Args {
    public String args;
}
