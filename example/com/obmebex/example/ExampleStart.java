/*
 * Drives one whole new-player session through the SDK screens inside a Robolectric test. It starts
 * the local account server through Host, builds the game activity, registers an account, binds a
 * real name, opens the web pay dialog and confirms exit. Host.open only succeeds when that
 * activity was the last one started, so the steps must keep this order. Waits on server answers go
 * through Host.idleUntil. Results are printed rather than asserted; the only failures are the
 * timeouts and wrong-screen errors Host raises.
 */
package com.obmebex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norralia.gamesdk.ExitActivity;
import com.norralia.gamesdk.LoginActivity;
import com.norralia.gamesdk.RealNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The start: runs the example game under Robolectric against the stand-in server and plays a new
 * player: register, real name, pay on the web pay dialog, exit. Prints the callbacks and screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    @Test
    public void run() throws Exception {
        // Started first so the server is listening on the manifest's port before any screen posts
        // to it.
        Host.server();
        final GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Shows which permissions GameActivity's onCreate asked for through
        // PermissionUtils.RequirePermission.
        System.out.println("[game] asked for " + java.util.Arrays.toString(shadowOf(game).getLastRequestedPermission().requestedPermissions));

        // GameActivity's init callback calls doThirdLogin, and this expects LoginActivity to be
        // the activity started last.
        final LoginActivity login = Host.open(LoginActivity.class);
        login.findViewByName("btn_to_register").performClick();
        // The suffix is the clock modulo 100000 with no padding, so a clock ending in 00042 gives
        // "player42"; runs usually get fresh names but can collide.
        String account = "player" + System.currentTimeMillis() % 100000;
        type(login, "et_register_input_username", account);
        type(login, "et_register_input_pass", "secret1");
        ((CheckBox) login.findViewByName("cb_register_agreement")).setChecked(true);
        // The agreement box was checked first; otherwise agreed() only shows a toast and no
        // request is sent.
        login.findViewByName("btn_register_confirm").performClick();
        // LoginActivity finishes only inside loggedIn, after a code-0 answer, so isFinishing means
        // the registration was accepted.
        Host.idleUntil("the real-name screen", new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // Expects RealNameActivity to have been started once login completed.
        final RealNameActivity realName = Host.open(RealNameActivity.class);
        type(realName, "et_real_name_input_name", "张三");
        type(realName, "et_real_name_input_num", "110101199003071234");
        realName.findViewByName("btn_real_name_binding").performClick();
        // More than one callback means at least onInitSucces and onLoginSuccess have arrived, and
        // RealNameActivity finishes only after a code-0 answer.
        Host.idleUntil("login and real name", new Callable<Boolean>() {
            public Boolean call() {
                return realName.isFinishing() && GameActivity.callbacks.size() > 1;
            }
        });
        // The latest toast is the server message that RealNameActivity's bind shows on success.
        System.out.println("[sdk] " + ShadowToast.getTextOfLatestToast());

        game.pay.performClick();
        // Runs the work that the pay click posted to the main thread before the dialog is looked
        // up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // "shwoMix" is the tag the pay dialog fragment is found by; its root view's first child is
        // the WebView.
        DialogFragment payDialog = (DialogFragment) game.getFragmentManager().findFragmentByTag("shwoMix");
        WebView page = (WebView) ((ViewGroup) payDialog.getView()).getChildAt(0);
        System.out.println("[screen] web pay dialog on " + shadowOf(page).getLastLoadedUrl());
        // Feeds the page's WebViewClient a payBack address carrying pay_message, as the pay page
        // would when it finishes.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://pay.example/payBack?pay_message=支付成功");

        // onBackPressed routes to doThridExit, and this expects ExitActivity to have been started
        // next.
        game.onBackPressed();
        ExitActivity exit = Host.open(ExitActivity.class);
        // Confirm calls the exit listener; GameActivity finishes only if that leads to
        // onExitSuccess, which the next line reports.
        exit.findViewByName("btn_exit_confirm").performClick();
        System.out.println("[game] finished: " + game.isFinishing());
    }

    /**
     * Looks the view up by resource name in the given screen and casts it, so the name must belong
     * to a TextView in that layout.
     */
    private static void type(com.norralia.gamesdk.BaseActivity screen, String view, String text) {
        ((TextView) screen.findViewByName(view)).setText(text);
    }
}
