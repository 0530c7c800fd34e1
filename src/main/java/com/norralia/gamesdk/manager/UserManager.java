/*
 * Static holder for the login-answer flags, which LoginActivity writes, plus helpers that store
 * the reported role in the qy_role preferences. Each setter writes only its own keys with apply,
 * so role, server and rank can be updated independently.
 */
package com.norralia.gamesdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录应答的标志，以及游戏上报的角色信息（存于 SharedPreferences "qy_role"）
 */
public class UserManager {

    /**
     * "0" 时不显示悬浮窗
     */
    public static String isGone = "1";

    /**
     * 0 为未实名
     */
    public static int realcheck3;

    public static void setRole(Context context, String roleId, String roleName) {
        role(context).edit().putString("roleId", roleId).putString("roleName", roleName).apply();
    }

    public static void setServer(Context context, String serverId, String serverName) {
        role(context).edit().putString("serverId", serverId).putString("serverName", serverName).apply();
    }

    /**
     * level 不是数字时抛出 NumberFormatException
     */
    public static void setRank(Context context, String level) {
        // "12" is stored as 12; surrounding spaces also make parseInt throw.
        role(context).edit().putInt("rank", Integer.parseInt(level)).apply();
    }

    private static SharedPreferences role(Context context) {
        return context.getSharedPreferences("qy_role", Context.MODE_PRIVATE);
    }
}
