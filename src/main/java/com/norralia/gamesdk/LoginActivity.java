/*
 * Account screen with four panels in one layout: login, username registration, phone registration
 * and password change; showPanel shows exactly one of them. login() must be called first, because
 * it stores the request code, listener and game activity in static fields that loggedIn reads.
 * When any login or registration succeeds, loggedIn sets static flags on UserManager and Constants
 * and saves the account in the qy_accounts preferences that feed the saved-account list. It then
 * hands a User built from the answer to the listener and closes the screen.
 */
package com.norralia.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.interfa.ITopSDKEventsListener;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.Constants;
import com.norralia.gamesdk.view.LoginLayoutModel;
import com.norralia.gamesdk.view.PasswordChangeLayoutModel;
import com.norralia.gamesdk.view.RegisterByPhoneLayoutModel;
import com.norralia.gamesdk.view.RegisterLayoutModel;
import com.obmebex.sdkall.utils.Utils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 登录界面：登录面板、已登录账号列表、账号注册、手机注册与修改密码面板。
 * 登录成功后回调 onEventDispatch(code, intent)，intent 的 "user" 为 User。
 */
public class LoginActivity extends BaseActivity {

    /**
     * 登录成功后显示悬浮窗的游戏界面
     */
    public static Context floatContext;
    /**
     * Account of the last successful login or registration; RealNameActivity sends it with the
     * real-name request.
     */
    public static String qianyouUserName;

    /**
     * Set by login() and read in loggedIn; static, so a later login() call replaces them for any
     * open screen.
     */
    private static int requestCode;
    private static ITopSDKEventsListener loginListener;
    private static Activity gameActivity;

    private LoginLayoutModel login;
    private RegisterLayoutModel register;
    private RegisterByPhoneLayoutModel registerByPhone;
    private PasswordChangeLayoutModel passwordChange;
    /**
     * Order matters: index 0 login, 1 register, 2 register by phone, 3 password change, matching
     * the showPanel arguments used below.
     */
    private View[] panels;

    public static void login(int code, ITopSDKEventsListener listener, Activity activity) {
        requestCode = code;
        loginListener = listener;
        gameActivity = activity;
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * Only starts the screen; the account it binds comes from qianyouUserName.
     */
    public static void startRealName(Activity activity) {
        activity.startActivity(new Intent(activity, RealNameActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // True while this screen exists and reset in onDestroy; read through
        // UserDeclare.isLoginActivity.
        UserDeclare.loginActivity = true;
        setContentViewByName("qy_login");
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Only the login panel's layout takes the orientation into account.
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        panels = new View[]{findViewByName("rl_login"), findViewByName("rl_register"), findViewByName("rl_registerbp"), findViewByName("rl_password_change")};
        login = new LoginLayoutModel(this, (RelativeLayout) panels[0], metrics, landscape);
        register = new RegisterLayoutModel(this, (RelativeLayout) panels[1], metrics);
        registerByPhone = new RegisterByPhoneLayoutModel(this, (RelativeLayout) panels[2], metrics);
        passwordChange = new PasswordChangeLayoutModel(this, (RelativeLayout) panels[3], metrics);
        // All four panels are wired once, at creation.
        setUpLogin();
        setUpRegister();
        setUpRegisterByPhone();
        setUpPasswordChange();
    }

    @Override
    protected void onDestroy() {
        UserDeclare.loginActivity = false;
        super.onDestroy();
    }

    private void setUpLogin() {
        login.btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String account = text(login.et_login_input_username);
                final String password = text(login.et_login_input_pass);
                // filled runs first, so with an empty field only the fill-in toast is shown and
                // the agreement box is not checked.
                if (filled(account, password) && agreed(login.login_agreement.isChecked())) {
                    request("login", loggedIn(account, password), "username", account, "password", password);
                }
            }
        });
        // Index 1 is the username registration panel.
        login.btn_to_register.setOnClickListener(showPanel(1));
        login.btn_login_changepassword_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the typed username into the password-change panel's account field before
                // showing panel 3.
                passwordChange.view_real_name_right_one_text.setText(text(login.et_login_input_username));
                showPanel(3).onClick(v);
            }
        });
        login.btn_login_showList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserList(true);
            }
        });
        login.btn_login_showList_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserList(false);
            }
        });
        // The saved account names are the keys of qy_accounts, sorted alphabetically. The list is
        // built once here, so accounts saved later appear only when the screen is created again.
        final List<String> accounts = new ArrayList<>(accounts().getAll().keySet());
        Collections.sort(accounts);
        login.lv_userlist.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, accounts));
        login.lv_userlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String account = accounts.get(position);
                login.et_login_input_username.setText(account);
                // Fills the saved password; "" if the entry was removed since the list was built.
                login.et_login_input_pass.setText(accounts().getString(account, ""));
                showUserList(false);
            }
        });
    }

    private void setUpRegister() {
        register.btn_register_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = text(register.et_register_input_username);
                String password = text(register.et_register_input_pass);
                if (filled(account, password) && agreed(register.cb_register_agreement.isChecked())) {
                    // Registration uses the same loggedIn handler, so a new account is logged in
                    // and saved at once.
                    request("register", loggedIn(account, password), "username", account, "password", password);
                }
            }
        });
        register.btn_register_back.setOnClickListener(showPanel(0));
        register.text_back2login.setOnClickListener(showPanel(0));
        register.btn_register_by_phone.setOnClickListener(showPanel(2));
    }

    private void setUpRegisterByPhone() {
        registerByPhone.btn_registerbp_send_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = text(registerByPhone.et_registerbp_phone);
                if (filled(phone)) {
                    request("sms", new Utils.Answer() {
                        @Override
                        public void onAnswer(JSONObject json) {
                            // Reached only on a code-0 answer; failures are already shown by
                            // request.
                            showMessage(json.optString("message"));
                        }
                    }, "phone", phone);
                }
            }
        });
        registerByPhone.btn_registerbp_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = text(registerByPhone.et_registerbp_phone);
                String sms = text(registerByPhone.et_registerbp_input_sms);
                String password = text(registerByPhone.et_registerbp_input_pass);
                if (filled(phone, sms, password) && agreed(registerByPhone.register_by_phone_agreement.isChecked())) {
                    // The phone number becomes the account name that loggedIn saves.
                    request("register_phone", loggedIn(phone, password), "phone", phone, "code", sms, "password", password);
                }
            }
        });
        registerByPhone.btn_registerbp_by_username.setOnClickListener(showPanel(1));
        registerByPhone.btn_registerbp_back.setOnClickListener(showPanel(0));
        registerByPhone.text_registerp_back2login.setOnClickListener(showPanel(0));
    }

    private void setUpPasswordChange() {
        passwordChange.btn_real_name_binding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The account comes from the field filled when the change-password link was
                // clicked, not from the login field at this moment.
                final String account = passwordChange.view_real_name_right_one_text.getText().toString();
                String oldPassword = text(passwordChange.et_real_name_input_name);
                final String newPassword = text(passwordChange.et_real_name_input_num);
                if (filled(account, oldPassword, newPassword)) {
                    request("password", new Utils.Answer() {
                        @Override
                        public void onAnswer(JSONObject json) {
                            showMessage(json.optString("message"));
                            // Only updates a password that was already saved, so a change for an
                            // unsaved account does not add it to the list.
                            if (accounts().contains(account)) {
                                accounts().edit().putString(account, newPassword).apply();
                            }
                            // Returns to the login panel after a successful change.
                            showPanel(0).onClick(v);
                        }
                    }, "username", account, "oldpassword", oldPassword, "newpassword", newPassword);
                }
            }
        });
        passwordChange.btn_real_name_latter.setOnClickListener(showPanel(0));
    }

    private View.OnClickListener showPanel(final int index) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, index 2 makes panels[2] VISIBLE and the other three GONE.
                for (int i = 0; i < panels.length; i++) {
                    panels[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
                }
            }
        };
    }

    /**
     * true shows the list, its background and the close button and hides the open button; false
     * does the reverse.
     */
    private void showUserList(boolean show) {
        int list = show ? View.VISIBLE : View.GONE;
        login.lv_userlist.setVisibility(list);
        login.v_user_list_input_username_background.setVisibility(list);
        login.btn_login_showList_click.setVisibility(list);
        login.btn_login_showList.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private boolean agreed(boolean checked) {
        if (!checked) {
            showMessage("请先阅读并同意用户协议");
        }
        return checked;
    }

    /**
     * 登录（或注册）成功：记下账号与应答里的标志，回调登录监听并关闭界面
     */
    private Utils.Answer loggedIn(final String account, final String password) {
        return new Utils.Answer() {
            @Override
            public void onAnswer(JSONObject json) {
                // The answer must carry a data object; optJSONObject returns null when it is
                // absent, and the next reads would then throw.
                JSONObject data = json.optJSONObject("data");
                qianyouUserName = account;
                floatContext = gameActivity;
                // Missing keys give realcheck3 0 (unverified, per UserManager), isGone "1" and
                // mFlag "".
                UserManager.realcheck3 = data.optInt("realcheck3");
                UserManager.isGone = data.optString("isGone", "1");
                Constants.mFlag = data.optString("mFlag");
                // Saves the account and its plain password, overwriting any earlier entry for the
                // same account.
                accounts().edit().putString(account, password).apply();
                Intent intent = new Intent();
                intent.putExtra("user", new User(data));
                // The listener runs before finish, and ExampleStart's wait relies on the finishing
                // state that follows.
                loginListener.onEventDispatch(requestCode, intent);
                finish();
            }
        };
    }

    /**
     * 登录过的账号与密码
     */
    private SharedPreferences accounts() {
        // A private preference file keyed by account name, with the password as the value.
        return getSharedPreferences("qy_accounts", MODE_PRIVATE);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
