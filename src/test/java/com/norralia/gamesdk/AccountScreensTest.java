/*
 * Drives the login, register, phone register, password change and real-name screens by view name
 * against the server, checking toasts, which panel is visible, what the game is called back with
 * and where the layout models place views. Server answers arrive asynchronously, so checks after a
 * request wait on a condition instead of asserting at once.
 */
package com.norralia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obmebex.example.GameActivity;
import com.obmebex.example.Host;
import com.obmebex.sdkall.SdkTestBase;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class AccountScreensTest extends SdkTestBase {

    /**
     * Condition for waitFor that holds once the latest toast has the given text.
     */
    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /**
     * True only for View.VISIBLE; GONE and INVISIBLE both count as hidden.
     */
    private static boolean shows(BaseActivity screen, String view) {
        return screen.findViewByName(view).getVisibility() == View.VISIBLE;
    }

    /** A logged-in account, then the login screen again through switch user. */
    private LoginActivity loginScreenAfter(String account) throws Exception {
        // Switching user after a login brings the login screen back with the account remembered,
        // so the helper returns that screen.
        loggedInGame(account).sdk.sdkSwitchUser();
        return Host.open(LoginActivity.class);
    }

    @Test
    public void emptyFieldUntickedAgreementAndWrongPasswordShowAMessageAndCallNothingBack() throws Exception {
        startGame();
        LoginActivity login = Host.open(LoginActivity.class);
        click(login, "btn_login");
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        type(login, "et_login_input_username", newAccount());
        type(login, "et_login_input_pass", "wrong");
        click(login, "btn_login");
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        tick(login, "login_agreement");
        click(login, "btn_login");
        waitFor("refusal", toast("账号或密码错误"));
        assertFalse(login.isFinishing());
        // The callback list still holds its one earlier entry, so none of the refusals reached the
        // game.
        assertEquals(1, GameActivity.callbacks.size());
    }

    @Test
    public void savedAccountsShowAndHideAndATapFillsTheFields() throws Exception {
        String account = newAccount();
        LoginActivity login = loginScreenAfter(account);
        ListView list = (ListView) login.findViewByName("lv_userlist");
        assertFalse(shows(login, "lv_userlist"));
        click(login, "btn_login_showList");
        assertTrue(shows(login, "lv_userlist") && shows(login, "btn_login_showList_click"));
        assertFalse(shows(login, "btn_login_showList"));
        // The account remembered from loggedInGame is the first list item.
        assertEquals(account, list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertEquals(account, ((TextView) login.findViewByName("et_login_input_username")).getText().toString());
        // Picking it also fills in the password that loggedInGame registered, which is pw- plus
        // the name.
        assertEquals("pw-" + account, ((TextView) login.findViewByName("et_login_input_pass")).getText().toString());
        assertFalse(shows(login, "lv_userlist"));
        click(login, "btn_login_showList");
        // The second button closes the list again.
        click(login, "btn_login_showList_click");
        assertFalse(shows(login, "lv_userlist"));
    }

    @Test
    public void registerRefusesATakenAccountAndThePanelsLeadToEachOther() throws Exception {
        String account = newAccount();
        LoginActivity login = loginScreenAfter(account);
        click(login, "btn_to_register");
        // The register panel replaces the login panel.
        assertTrue(shows(login, "rl_register") && !shows(login, "rl_login"));
        type(login, "et_register_input_username", account);
        type(login, "et_register_input_pass", "other");
        tick(login, "cb_register_agreement");
        click(login, "btn_register_confirm");
        // Registering a name the server already has is refused with a toast.
        waitFor("taken", toast("账号已存在"));
        click(login, "btn_register_by_phone");
        assertTrue(shows(login, "rl_registerbp") && !shows(login, "rl_register"));
        click(login, "btn_registerbp_by_username");
        assertTrue(shows(login, "rl_register"));
        click(login, "text_back2login");
        assertTrue(shows(login, "rl_login"));
        click(login, "btn_to_register");
        click(login, "btn_register_by_phone");
        click(login, "btn_registerbp_back");
        assertTrue(shows(login, "rl_login") && !shows(login, "rl_registerbp"));
    }

    @Test
    public void phoneRegisterTakesOnlyTheCodeTheServerSent() throws Exception {
        startGame();
        LoginActivity login = Host.open(LoginActivity.class);
        click(login, "btn_to_register");
        click(login, "btn_register_by_phone");
        // Builds an 11-digit number: 139 plus the first eight digits of nanoTime.
        String phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
        type(login, "et_registerbp_phone", phone);
        click(login, "btn_registerbp_send_sms");
        waitFor("sms", toast("验证码已发送"));
        String code = server.smsCodeFor(phone);
        // Picks a code that surely differs from the one the server sent.
        type(login, "et_registerbp_input_sms", code.equals("123456") ? "654321" : "123456");
        type(login, "et_registerbp_input_pass", "phonepw");
        tick(login, "register_by_phone_agreement");
        click(login, "btn_registerbp_confirm");
        waitFor("wrong code", toast("验证码错误"));
        type(login, "et_registerbp_input_sms", code);
        click(login, "btn_registerbp_confirm");
        waitFor("login", called("onLoginSuccess"));
        // A phone registration logs in with the phone number as the user name.
        assertEquals(phone, LoginActivity.qianyouUserName);
    }

    @Test
    public void changePasswordNeedsTheOldOneThenTheNewOneLogsIn() throws Exception {
        String account = newAccount();
        LoginActivity login = loginScreenAfter(account);
        type(login, "et_login_input_username", account);
        click(login, "btn_login_changepassword_click");
        assertTrue(shows(login, "rl_password_change"));
        // The change-password panel reuses the real-name field names: it shows the typed account,
        // takes the old password in the name field and the new one in the number field.
        assertEquals(account, ((TextView) login.findViewByName("view_real_name_right_one_text")).getText().toString());
        type(login, "et_real_name_input_name", "not-it");
        type(login, "et_real_name_input_num", "newpw");
        click(login, "btn_real_name_binding");
        waitFor("refusal", toast("原密码错误"));
        type(login, "et_real_name_input_name", "pw-" + account);
        click(login, "btn_real_name_binding");
        waitFor("changed", toast("密码修改成功"));
        assertTrue(shows(login, "rl_login") && !shows(login, "rl_password_change"));
        type(login, "et_login_input_pass", "newpw");
        tick(login, "login_agreement");
        click(login, "btn_login");
        // Logging in with the new password closes the login screen.
        waitFor("login with the new password", finishing(login));
    }

    @Test
    public void realNameNeedsBothFieldsAndLaterCloses() {
        GameActivity game = startGame();
        // Opens the real-name screen directly, without a login.
        LoginActivity.startRealName(game);
        RealNameActivity realName = Host.open(RealNameActivity.class);
        type(realName, "et_real_name_input_name", "王五");
        click(realName, "btn_real_name_binding");
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        assertFalse(realName.isFinishing());
        click(realName, "btn_real_name_latter");
        assertTrue(realName.isFinishing());
        // Choosing later closes the screen without marking the player as checked.
        assertFalse(RealNameActivity.isRealCheck);
    }

    /** The frame top the model gave the view, back from its pixels. */
    private static void assertTop(BaseActivity screen, String panel, String view, int frameTop) {
        int panelHeight = screen.findViewByName(panel).getLayoutParams().height;
        int top = ((ViewGroup.MarginLayoutParams) screen.findViewByName(view).getLayoutParams()).topMargin;
        assertEquals(view, (int) (frameTop * panelHeight / 588f), top);
    }

    private static void assertPlaced(boolean landscape) {
        GameActivity game = startGame();
        LoginActivity login = Host.open(LoginActivity.class);
        // The panel is half the screen wide, matching 550 of the 1100 design width.
        assertEquals(login.getResources().getDisplayMetrics().widthPixels / 2, login.findViewByName("rl_login").getLayoutParams().width);
        // The expected frame tops differ between the portrait and landscape models.
        assertTop(login, "rl_login", "et_login_input_pass", landscape ? 268 : 235);
        assertTop(login, "rl_register", "et_register_input_pass", landscape ? 245 : 268);
        assertTop(login, "rl_registerbp", "btn_registerbp_confirm", landscape ? 407 : 437);
        LoginActivity.startRealName(game);
        RealNameActivity realName = Host.open(RealNameActivity.class);
        assertTop(realName, "rl_real_name", "text_real_name_title", landscape ? 13 : 33);
    }

    @Test
    public void layoutModelsPlaceViewsForPortrait() {
        assertPlaced(false);
    }

    @Test
    @Config(qualifiers = "land")
    public void layoutModelsPlaceViewsForLandscape() {
        assertPlaced(true);
    }
}
