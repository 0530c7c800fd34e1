package com.mtdl.dlpaysdk.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * STAND-IN for the native pay SDK (DLPay), which cannot be had here: not the real SDK, and it takes
 * no money. It answers every order unpaid, unless a test's own call to setPaidForTest(true) says
 * otherwise; the answer comes back on the main thread, as a pay SDK's would.
 */
public class DLPayManager {

    public interface PayCallback {
        void onPayResult(boolean paid);
    }

    private static boolean debug;
    private static boolean paid;

    public static void isDebugOn(boolean on) {
        debug = on;
    }

    /**
     * Tests only: makes the following orders come back paid (true) or unpaid (false).
     */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    public static void pay(Activity activity, String orderId, String money, String info, final PayCallback callback) {
        if (debug) {
            Log.d("DLPayManager", "pay order " + orderId + ", money " + money + ", " + info + " (stand-in)");
        }
        final boolean result = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(result);
            }
        });
    }
}
