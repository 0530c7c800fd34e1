/*
 * Holds the process-wide channel ids as static strings, and a lazily created instance carrying the
 * debug and console-logging switches that LogUtil reads on every log call.
 */
package com.obmebex.sdkall.constants;

/**
 * 框架的全局设置：渠道号与日志开关。
 */
public class Constants {

    private static Constants instance;

    public static String channel = "";
    public static String platformId = "";
    public static String cp_channel = "";

    private boolean debug;
    private boolean logFlag;

    /**
     * Creates the instance on first use.
     */
    public static Constants getInstance() {
        if (instance == null) {
            instance = new Constants();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * true 时日志同时打印到控制台
     */
    public void setLogFlag(boolean logFlag) {
        this.logFlag = logFlag;
    }

    public boolean isLogFlag() {
        return logFlag;
    }
}
