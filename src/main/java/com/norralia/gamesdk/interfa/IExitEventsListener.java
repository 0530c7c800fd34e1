/*
 * Callback that ExitActivity calls after its confirm button closes the screen.
 */
package com.norralia.gamesdk.interfa;

/**
 * 退出确认的回调
 */
public interface IExitEventsListener {
    void onExitEventDispatch();
}
