/*
 * Exercises payment after login. A pay click without real-name opens the real-name screen, and the
 * web route opens a dialog whose WebView gets a signed URL and reacts to payBack, app and back-key
 * links. The native route answers only through its own broadcast, and order ids from the page go
 * through RequestOrderStatusService.
 */
package com.obmebex.sdkall.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mtdl.dlpaysdk.activity.DLPayManager;
import com.norralia.gamesdk.RealNameActivity;
import com.obmebex.example.GameActivity;
import com.obmebex.example.Host;
import com.obmebex.sdkall.SdkTestBase;
import com.obmebex.sdkall.utils.MD5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.TreeSet;

public class PayTest extends SdkTestBase {

    private String account;

    /**
     * Logs in with a new account, which opens the real-name screen, then binds a name and id
     * number so pay is allowed.
     */
    private GameActivity realNamedGame() throws Exception {
        account = newAccount();
        GameActivity game = loggedInGame(account);
        RealNameActivity realName = Host.open(RealNameActivity.class);
        type(realName, "et_real_name_input_name", "赵六");
        type(realName, "et_real_name_input_num", "110101199003071234");
        click(realName, "btn_real_name_binding");
        waitFor("real name", finishing(realName));
        return game;
    }

    private static ShwoMixFragment payDialog(GameActivity game) {
        game.pay.performClick();
        // Idling runs the fragment transaction so the dialog can be found by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (ShwoMixFragment) game.getFragmentManager().findFragmentByTag("shwoMix");
    }

    private static WebView page(ShwoMixFragment dialog) {
        return (WebView) ((ViewGroup) dialog.getView()).getChildAt(0);
    }

    /**
     * Simulates the page navigating by handing the URL to its WebViewClient.
     */
    private static void open(WebView page, String url) {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    @Test
    public void payWithoutRealNameOpensTheRealNameScreen() {
        GameActivity game = startGame();
        Host.open(com.norralia.gamesdk.LoginActivity.class);
        game.pay.performClick();
        Host.open(RealNameActivity.class);
        // No pay dialog is added while real-name is missing.
        assertNull(game.getFragmentManager().findFragmentByTag("shwoMix"));
    }

    @Test
    public void webRouteOpensTheDialogOnTheSignedUrlAndPayBackEndsIt() throws Exception {
        GameActivity game = realNamedGame();
        ShwoMixFragment dialog = payDialog(game);
        Uri url = Uri.parse(shadowOf(page(dialog)).getLastLoadedUrl());
        assertEquals(account, url.getQueryParameter("username"));
        assertEquals("game-order-1", url.getQueryParameter("info"));
        assertEquals("6", url.getQueryParameter("amount"));
        assertEquals("pvc001", url.getQueryParameter("pvc"));
        // Recomputes the sign from the sorted keys except empty, a, sign and pvc, each written as
        // key=value with no separator, e.g. amount=6info=game-order-1username=..., and then takes
        // the MD5.
        StringBuilder signed = new StringBuilder();
        for (String key : new TreeSet<>(url.getQueryParameterNames())) {
            if (key.length() > 0 && !key.equals("a") && !key.equals("sign") && !key.equals("pvc")) {
                signed.append(key).append('=').append(url.getQueryParameter(key));
            }
        }
        assertEquals(MD5Utils.stringToMD5(signed.toString()), url.getQueryParameter("sign"));

        open(page(dialog), "http://pay.example/payBack?pay_message=支付未成功");
        open(page(dialog), "http://pay.example/payBack?pay_message=支付成功");
        // The unfinished page fails the pay and the success page reports the game's order id, in
        // that order, after the earlier callbacks at indexes 0 and 1.
        assertEquals("onPayFail -1 支付未完成", GameActivity.callbacks.get(2));
        assertEquals("onPaySuccess game-order-1", GameActivity.callbacks.get(3));
        // The dialog closes only after a delay, so two seconds of main-looper time are run first.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void backKeyFailsThePayAndAppLinksOpenOnlyInstalledApps() throws Exception {
        GameActivity game = realNamedGame();
        ShwoMixFragment dialog = payDialog(game);
        String weixin = "weixin://wap/pay?prepayid=1";
        open(page(dialog), weixin);
        // Without WeChat installed, the link only shows a toast.
        assertEquals("请先安装微信客户端再尝试！", ShadowToast.getTextOfLatestToast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(game.getPackageManager()).installPackage(wechat);
        open(page(dialog), weixin);
        // Once WeChat is installed, the weixin link starts an activity on the same URL.
        assertEquals(weixin, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "Pay";
        // Alipay is found by resolving a view intent for its scheme rather than by installed
        // package.
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        open(page(dialog), "alipays://platformapi/startApp?appId=1");
        assertEquals("alipays://platformapi/startApp?appId=1", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Robolectric's WebView takes no key events: hand the back key to the page's key listener
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(page(dialog), "mListenerInfo"), "mOnKeyListener");
        keys.onKey(page(dialog), KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back fails the pay with the same callback as an unfinished page, then the dialog goes
        // away.
        assertEquals("onPayFail -1 支付未完成", GameActivity.callbacks.get(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void nativeRouteGoesThroughTheStandInAndComesBackAsABroadcast() throws Exception {
        // Route 1 is set before login so the pay click takes the native path.
        server.setPayRoute("1");
        GameActivity game = realNamedGame();
        PackageInfo otherApp = new PackageInfo();
        otherApp.packageName = "com.other.app";
        shadowOf(game.getPackageManager()).installPackage(otherApp);
        game.createPackageContext("com.other.app", 0).sendBroadcast(new Intent("pay_result").putExtra("msg", "success"));
        shadowOf(Looper.getMainLooper()).idle();
        // A pay_result broadcast from another package does not reach the game.
        assertFalse(called("onPaySuccess").call());
        game.pay.performClick();
        // While the server reports unpaid, the pay fails and no web dialog appears.
        waitFor("unpaid", called("onPayFail"));
        assertNull(game.getFragmentManager().findFragmentByTag("shwoMix"));
        DLPayManager.setPaidForTest(true);
        game.pay.performClick();
        // Each pay click makes a new game order, so the second one is game-order-2.
        waitFor("paid", called("onPaySuccess game-order-2"));
    }

    @Test
    public void thePagesOrderIdIsQueriedUntilPaidThenReported() throws Exception {
        GameActivity game = realNamedGame();
        WebView page = page(payDialog(game));
        // getData on the page's OrderData interface is how the page hands over an order id; it
        // starts the query service.
        Object orderData = shadowOf(page).getJavascriptInterface("OrderData");
        Method getData = orderData.getClass().getMethod("getData", int.class, String.class);
        getData.setAccessible(true);

        getData.invoke(orderData, 1, "paid-order");
        server.markPaid("paid-order");
        // Runs the service for the last started intent, which polls the server.
        runService();
        waitFor("paid", called("onPaySuccess"));
        getData.invoke(orderData, 1, "open-order");
        runService();
        // An order never marked paid is reported as failed after the service's five tries.
        waitFor("unpaid after the last try", called("onPayFail"));
        // Both orders have left the queue.
        assertTrue(OrderStatus.getInstance().getOrderStatusList().isEmpty());
    }

    private static void runService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // startCommand with flags 0 and start id 1 runs onStartCommand, which queries on its own
        // thread.
        Robolectric.buildService(RequestOrderStatusService.class, intent).create().startCommand(0, 1);
    }
}
