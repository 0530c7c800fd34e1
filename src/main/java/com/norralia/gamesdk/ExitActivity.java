/*
 * Confirmation screen for leaving the game. exit stores the caller's listener in a static field
 * and starts the screen, so it must run before the screen is created. The confirm button closes
 * the screen and then calls that listener. Cancel only closes it.
 */
package com.norralia.gamesdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norralia.gamesdk.interfa.IExitEventsListener;

/**
 * 退出确认：确认时回调 onExitEventDispatch，取消时直接关闭
 */
public class ExitActivity extends BaseActivity {

    /**
     * Static, so only the latest exit() caller is kept.
     */
    private static IExitEventsListener listener;

    public static void exit(Context context, IExitEventsListener exitEventsListener) {
        listener = exitEventsListener;
        context.startActivity(new Intent(context, ExitActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewByName("qy_exit");
        findViewByName("btn_exit_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen starts finishing before the listener runs, so the game reacts with
                // the dialog already closing.
                finish();
                listener.onExitEventDispatch();
            }
        });
        findViewByName("btn_exit_cancel").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
