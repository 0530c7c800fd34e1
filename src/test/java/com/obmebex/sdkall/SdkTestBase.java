/*
 * Base for the Robolectric tests. Before each test it resets the server's pay route and float flag
 * and clears the SDK's static state, some of it through reflection on private fields. It also
 * offers view-name helpers and conditions to wait on.
 */
package com.obmebex.sdkall;

import android.widget.CheckBox;
import android.widget.TextView;

import com.mtdl.dlpaysdk.activity.DLPayManager;
import com.norralia.gamesdk.BaseActivity;
import com.norralia.gamesdk.LoginActivity;
import com.norralia.gamesdk.RealNameActivity;
import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.manager.UserManager;
import com.obmebex.example.GameActivity;
import com.obmebex.example.Host;
import com.obmebex.sdkall.sdk.request.QuanYouRequest;
import com.obmebex.standin.StandInServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Each test plays a new game session: the SDK's static state is cleared, as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * Appended to new account names so two names made in the same nanosecond still differ.
     */
    private static int accounts;

    protected StandInServer server;

    @Before
    public void newSession() throws Exception {
        server = Host.server();
        // Route "0" is the one the web pay tests use; PayTest switches to "1" for the native
        // route.
        server.setPayRoute("0");
        server.setFloatFlag("1");
        // These fields are private, so clear sets them by reflection; null drops the cached
        // request instance.
        clear(QuanYouRequest.class, "instance", null);
        clear(UserDeclare.class, "loginActivity", false);
        LoginActivity.qianyouUserName = null;
        LoginActivity.floatContext = null;
        UserManager.realcheck3 = 0;
        UserManager.isGone = "1";
        com.norralia.gamesdk.util.Constants.mFlag = "";
        RealNameActivity.isRealCheck = false;
        DLPayManager.setPaidForTest(false);
        // Emptied so that indexes into the callback list count from this test.
        GameActivity.callbacks.clear();
    }

    /**
     * Sets a static field; the null receiver only works for static fields.
     */
    private static void clear(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static String newAccount() {
        // Builds the name from u, nanoTime modulo a billion, then the counter.
        return "u" + System.nanoTime() % 1000000000L + (accounts++);
    }

    protected static GameActivity startGame() {
        // setup drives the activity through create, start and resume.
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    protected static void type(BaseActivity screen, String view, String text) {
        ((TextView) screen.findViewByName(view)).setText(text);
    }

    protected static void tick(BaseActivity screen, String view) {
        ((CheckBox) screen.findViewByName(view)).setChecked(true);
    }

    protected static void click(BaseActivity screen, String view) {
        screen.findViewByName(view).performClick();
    }

    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Delegates to Host.idleUntil; the label names what was awaited.
        Host.idleUntil(what, condition);
    }

    protected static Callable<Boolean> finishing(final BaseActivity screen) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        };
    }

    /**
     * Holds once any recorded callback line starts with the prefix, so "onPaySuccess" also matches
     * a line with an order id after it.
     */
    protected static Callable<Boolean> called(final String prefix) {
        return new Callable<Boolean>() {
            public Boolean call() {
                for (String line : GameActivity.callbacks) {
                    if (line.startsWith(prefix)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * Opens the game, registers a new account on the login screen's register panel and waits for
     * the game's onLoginSuccess.
     */
    protected GameActivity loggedInGame(String account) throws Exception {
        // The new registration itself logs in, so no separate login step is needed.
        GameActivity game = startGame();
        LoginActivity login = Host.open(LoginActivity.class);
        click(login, "btn_to_register");
        type(login, "et_register_input_username", account);
        type(login, "et_register_input_pass", "pw-" + account);
        tick(login, "cb_register_agreement");
        click(login, "btn_register_confirm");
        waitFor("login success", called("onLoginSuccess"));
        return game;
    }
}
