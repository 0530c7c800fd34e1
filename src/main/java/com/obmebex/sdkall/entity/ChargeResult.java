/*
 * Passed with the pay info to doThirdPay in AllMainRequest subclasses.
 */
package com.obmebex.sdkall.entity;

/**
 * 游戏下单的结果，orderId 为游戏的订单号
 */
public class ChargeResult {
    public String orderId;
}
