/*
 * Each start queues the given order id, then a background thread takes the queue's first order and
 * polls the server until it reports paid or the tries run out. The result, paid or not, is
 * broadcast through QuanYouRequest.sendPayResult after the order leaves the queue. The thread then
 * stops the service for its own start id.
 */
package com.obmebex.sdkall.sdk.fragment;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obmebex.sdkall.sdk.request.QuanYouRequest;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单状态查询服务：把 orderId 放入 OrderStatus 队列，向支付服务器查询队列中第一个订单的状态，
 * 查到结果后移出队列，并发送 "pay_result" 广播（已支付时 msg 为 "success"）。
 */
public class RequestOrderStatusService extends Service {

    /**
     * Up to five queries a second apart, so an unpaid order is given up after about four seconds
     * of waiting plus request time.
     */
    static final int MAX_TRIES = 5;
    static final long INTERVAL_MS = 1000;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent queues a null id.
        OrderStatus.getInstance().addOrderId(intent == null ? null : intent.getStringExtra("orderId"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                queryFirstOrder();
                // Stops the service only if no later start has arrived, so other pending queries
                // keep it alive.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void queryFirstOrder() {
        // Locking the class lets only one thread query at a time, so two quick starts handle the
        // first order in turn.
        synchronized (OrderStatus.class) {
            OrderStatus orderStatus = OrderStatus.getInstance();
            String orderId = orderStatus.getFirstOrderId();
            if (orderId == null) {
                return;
            }
            boolean paid = false;
            for (int i = 0; i < MAX_TRIES && !paid; i++) {
                if (i > 0) {
                    try {
                        Thread.sleep(INTERVAL_MS);
                    } catch (InterruptedException e) {
                        // An interrupt ends the tries and the order is reported as unpaid.
                        break;
                    }
                }
                JSONObject answer = Utils.request(this, "order", orderBody(orderId));
                // No answer counts as not paid.
                paid = answer != null && answer.optBoolean("paid");
            }
            LogUtil.log("订单 " + orderId + " 支付状态: " + paid);
            orderStatus.removeFirstOrderMap();
            QuanYouRequest.sendPayResult(this, paid);
        }
    }

    private static String orderBody(String orderId) {
        try {
            return new JSONObject().put("orderId", orderId).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
