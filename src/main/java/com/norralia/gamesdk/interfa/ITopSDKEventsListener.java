package com.norralia.gamesdk.interfa;

import android.content.Intent;

/**
 * 登录界面的回调，登录成功时 intent 的 "user" 为 User
 */
public interface ITopSDKEventsListener {
    void onEventDispatch(int code, Intent intent);
}
