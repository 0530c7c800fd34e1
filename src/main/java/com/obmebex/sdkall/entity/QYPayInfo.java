/*
 * Bean holding only the whole-number amount handed to doThirdPay.
 */
package com.obmebex.sdkall.entity;

/**
 * 游戏填写的支付信息，金额单位为元
 */
public class QYPayInfo {

    private int money;

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
