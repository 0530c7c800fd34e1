/*
 * Static flag that LoginActivity sets in onCreate and clears in onDestroy.
 */
package com.norralia.gamesdk;

/**
 * 登录界面是否正在显示
 */
public class UserDeclare {

    static boolean loginActivity;

    public static boolean isLoginActivity() {
        return loginActivity;
    }
}
