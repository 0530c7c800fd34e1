/*
 * Hands an order to DLPayManager with server id, role id and role name joined by "#", and forwards
 * the paid flag it reports to QuanYouRequest.sendPayResult.
 */
package com.norralia.gamesdk.manager;

import android.app.Activity;

import com.mtdl.dlpaysdk.activity.DLPayManager;
import com.obmebex.sdkall.sdk.request.QuanYouRequest;

/**
 * 原生支付：把订单交给支付SDK，结果以 "pay_result" 广播发出（已支付时 msg 为 "success"）
 */
public class BillingManager {

    public static void pay(final Activity activity, final String orderId, String money, String serverId, String roleId, String roleName) {
        // For example, "s1", "r7" and "勇者7" give "s1#r7#勇者7".
        DLPayManager.pay(activity, orderId, money, serverId + "#" + roleId + "#" + roleName, new DLPayManager.PayCallback() {
            @Override
            public void onPayResult(boolean paid) {
                QuanYouRequest.sendPayResult(activity, paid);
            }
        });
    }
}
