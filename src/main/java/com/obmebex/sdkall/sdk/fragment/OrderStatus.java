/*
 * Keeps one process-wide FIFO queue of payment order IDs: addOrderId appends to the tail,
 * getFirstOrderId peeks at the head and removeFirstOrderMap drops it, so IDs are consumed oldest
 * first.
 */
package com.obmebex.sdkall.sdk.fragment;

import com.obmebex.sdkall.utils.LogUtil;

import java.util.ArrayList;

/**
 * 存储支付订单号的单例类。
 */

public class OrderStatus {

    /**
     * Created lazily by getInstance; the second null check inside the lock stops two threads that
     * both passed the first check from building two instances.
     */
    private static OrderStatus orderStatus;

    private ArrayList<String> orderStatusList;

    public static OrderStatus getInstance() {
        if (orderStatus == null) {
            synchronized (OrderStatus.class) {
                if (orderStatus == null) {
                    orderStatus = new OrderStatus();
                }
            }
        }
        return orderStatus;
    }

    private OrderStatus() {
        orderStatusList = new ArrayList<>();
    }

    /**
     * Hands out the live list, so a caller's edits change the queue itself.
     */
    public ArrayList<String> getOrderStatusList() {
        return orderStatusList;
    }

    /**
     * 添加订单号，null 不会被添加
     * @param orderId
     */
    public void addOrderId(String orderId) {
        if (orderId != null) {
            orderStatusList.add(orderId);
        }
        LogUtil.log("OrderStatus 添加订单号 " + orderStatusList.toString());
    }

    /**
     * 获取返回的第一个已存在的order_id 可能为null
     */
    public String getFirstOrderId() {
        if (orderStatusList.size() >= 1) {
            return orderStatusList.get(0);
        }
        return null;
    }

    public void removeFirstOrderMap() {
        // On an empty list nothing is removed, but the remaining list is still logged.
        if (orderStatusList.size() >= 1) {
            orderStatusList.remove(0);
        }
        LogUtil.log("OrderStatus 移除订单号后剩余订单号 " + orderStatusList.toString());
    }
}
