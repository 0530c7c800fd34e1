/*
 * Robolectric tests that start the example game activity and drive the SDK through its public
 * calls and its screens: init and login, the float view, real-name binding, the token check, role
 * reports, logout, destroy, exit, crash handling and permission prompts. Each test checks results
 * through static state the code under test leaves behind, above all GameActivity.callbacks, which
 * records callback strings in order with the init callback at index 0, so indexes and sizes in the
 * asserts count from there.
 */
package com.obmebex.sdkall.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norralia.gamesdk.ExitActivity;
import com.norralia.gamesdk.LoginActivity;
import com.norralia.gamesdk.RealNameActivity;
import com.norralia.gamesdk.entity.User;
import com.obmebex.example.GameActivity;
import com.obmebex.example.Host;
import com.obmebex.sdkall.SdkTestBase;
import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.RoleInfos;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuanYouRequestTest extends SdkTestBase {

    /**
     * Drains the application's queue of started activities, so each call returns only starts made
     * since the last drain; an intent with no component is recorded by its action instead of a
     * class name.
     */
    private static List<String> started() {
        List<String> names = new ArrayList<>();
        // getNextStartedActivity removes the intent it returns and gives null once the queue is
        // empty, which ends the loop.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            names.add(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void initReadsTheManifestAndLoginOpensTheLoginScreenOnce() {
        GameActivity game = startGame();
        // Exactly one callback after start, the init one, spelled as the callback string is.
        assertEquals(Arrays.asList("onInitSucces"), GameActivity.callbacks);
        assertEquals("1001", Constants.channel);
        assertEquals("160068", Constants.platformId);
        Host.open(LoginActivity.class);
        // With a login screen already open, a second login call must not queue another
        // LoginActivity start; started() here also drains any earlier starts, so it covers every
        // start since the last drain.
        game.sdk.doThirdLogin(null);
        assertFalse("no second login screen while one shows", started().contains(LoginActivity.class.getName()));
        // ShadowLog keeps log lines by tag, so the SDK's lifecycle logging under "sdkall" can be
        // checked as text.
        assertTrue(ShadowLog.getLogsForTag("sdkall").toString().contains("is onResume()"));
    }

    @Test
    public void loginShowsTheFloatOpensRealNameAndPassesTheTokenCheck() throws Exception {
        String account = newAccount();
        GameActivity game = loggedInGame(account);
        // Index 1 because index 0 is the init callback; the pattern needs one or more digits after
        // "userId=".
        assertTrue(GameActivity.callbacks.get(1).matches("onLoginSuccess userId=\\d+"));
        assertEquals(account, LoginActivity.qianyouUserName);
        assertTrue(game.sdk.isLogin());
        ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
        // The float is expected as the last child added to the content frame, on top of the game's
        // own views.
        assertTrue("float over the game", content.getChildAt(content.getChildCount() - 1) instanceof ImageView);
        Host.open(RealNameActivity.class);
    }

    @Test
    public void switchUserLogsOutAndARealNamedUserWithFloatOffGetsNeither() throws Exception {
        server.setFloatFlag("0");
        String account = newAccount();
        GameActivity game = loggedInGame(account);
        ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
        // With the float flag "0" the content frame keeps only the game's single child.
        assertEquals("no float", 1, content.getChildCount());
        RealNameActivity realName = Host.open(RealNameActivity.class);
        type(realName, "et_real_name_input_name", "李四");
        type(realName, "et_real_name_input_num", "110101199003071234");
        click(realName, "btn_real_name_binding");
        waitFor("real name", finishing(realName));
        // isRealCheck is static, so it stays set for the later login in this test.
        assertTrue(RealNameActivity.isRealCheck);

        // Switching user must report logout before the same account logs in again.
        game.sdk.sdkSwitchUser();
        assertTrue(called("onLogoutSuccess").call());
        LoginActivity login = Host.open(LoginActivity.class);
        type(login, "et_login_input_username", account);
        type(login, "et_login_input_pass", "pw-" + account);
        tick(login, "login_agreement");
        click(login, "btn_login");
        waitFor("second login", finishing(login));
        // The account is real-named by now, so the second login must start no real-name screen.
        assertFalse("no real-name screen", started().contains(RealNameActivity.class.getName()));
        waitFor("token check", called("onLoginSuccess"));
    }

    @Test
    public void aTokenTheServerRefusesGivesOnLoginFailWithItsCodeAndMessage() throws Exception {
        GameActivity game = startGame();
        Host.open(LoginActivity.class);
        // A user whose sign the server never issued; the token check must refuse it.
        JSONObject forged = new JSONObject().put("userid", "10001").put("sign", "not-issued");
        Intent intent = new Intent().putExtra("user", new User(forged));
        LoginActivity.floatContext = game;
        // Event 10001 is dispatched straight to the login callback with the forged user, skipping
        // the login form.
        game.sdk.loginCallBack.onEventDispatch(10001, intent);
        waitFor("token refused", called("onLoginFail"));
        // Callback format is "onLoginFail <code> <message>", here code 16 with the server's
        // message.
        assertEquals("onLoginFail 16 token校验失败", GameActivity.callbacks.get(1));
        assertFalse(game.sdk.isLogin());
    }

    @Test
    public void roleReportsKeepRoleServerAndRankAndABadLevelIsIgnored() throws Exception {
        GameActivity game = loggedInGame(newAccount());
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences role = game.getSharedPreferences("qy_role", 0);
        assertTrue(role.getString("roleId", "").startsWith("r"));
        assertEquals("s1", role.getString("serverId", null));
        // The role report made during login stored role id, server id "s1" and rank 12.
        assertEquals(12, role.getInt("rank", 0));
        RoleInfos bad = new RoleInfos();
        bad.setInfoType(2);
        bad.setRoleLevel("max");
        // An infoType 2 report whose level "max" is not a number must leave the stored rank at 12.
        game.sdk.sdkRoleInfo(bad);
        assertEquals(12, role.getInt("rank", 0));
    }

    @Test
    public void logoutCallsBackAndDestroyStopsPayResults() {
        GameActivity game = startGame();
        game.sdk.doThridLogout(null);
        assertEquals("onLogoutSuccess", GameActivity.callbacks.get(1));
        game.sdk.sdkDestroy();
        // Sent with the SDK's pay permission so a receiver, if still registered, could get it.
        game.sendBroadcast(new Intent("pay_result").putExtra("msg", "success"), QuanYouRequest.payPermission(game));
        // Runs pending main-looper work, so a receiver would have delivered its callback before
        // the size check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Two callbacks only, init and logout: the pay result after destroy added none.
        assertEquals(2, GameActivity.callbacks.size());
    }

    @Test
    public void exitCallsBackOnConfirmAndNothingOnCancel() {
        GameActivity game = startGame();
        Host.open(LoginActivity.class);
        game.onBackPressed();
        ExitActivity exit = Host.open(ExitActivity.class);
        // Cancel finishes the exit screen but neither the game nor the callback list changes.
        click(exit, "btn_exit_cancel");
        assertTrue(exit.isFinishing());
        assertFalse(game.isFinishing());
        game.onBackPressed();
        click(Host.open(ExitActivity.class), "btn_exit_confirm");
        // Index 1 proves the earlier cancel added no callback.
        assertEquals("onExitSuccess", GameActivity.callbacks.get(1));
        assertTrue(game.isFinishing());
    }

    @Test
    public void aCrashOnAnyThreadStillReachesTheHandlerThatWasThereBefore() throws Exception {
        final List<Throwable> seen = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The recorder is set before the game starts, so a handler the start installs must pass
        // crashes on to it.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable ex) {
                seen.add(ex);
            }
        });
        try {
            startGame();
            final RuntimeException crash = new RuntimeException("crash");
            Thread worker = new Thread() {
                public void run() {
                    throw crash;
                }
            };
            worker.start();
            worker.join();
            // Exactly one throwable seen, the same instance the worker threw.
            assertEquals(Arrays.<Throwable>asList(crash), seen);
        } finally {
            // Restored so the recorder does not leak into other tests.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void permissionsAreAskedForOnceOnly() {
        GameActivity first = startGame();
        // The first start asks for three permissions in one request.
        assertEquals(3, shadowOf(first).getLastRequestedPermission().requestedPermissions.length);
        PermissionUtils.RequirePermission(RuntimeEnvironment.getApplication());
        GameActivity second = startGame();
        // After another RequirePermission call, a second game start must make no request at all.
        assertNull(shadowOf(second).getLastRequestedPermission());
    }
}
