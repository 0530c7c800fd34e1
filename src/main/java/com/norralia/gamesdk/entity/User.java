/*
 * Serializable copy of the user fields from a login answer's data object, so it can travel as the
 * "user" extra of LoginActivity's result intent. Every field is final and read with optString, so
 * a missing key becomes an empty string. A non-string value becomes its text form.
 */
package com.norralia.gamesdk.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 账号服务器登录应答里的用户信息
 */
public class User implements Serializable {

    private final String userid;
    private final String openuid;
    private final String nickname;
    private final String sex;
    private final String logintime;
    private final String sign;
    private final String yyUserChannel;
    private final String yyUserCps;

    /**
     * data must not be null; every getter afterwards returns the copied value.
     */
    public User(JSONObject data) {
        userid = data.optString("userid");
        openuid = data.optString("openuid");
        nickname = data.optString("nickname");
        sex = data.optString("sex");
        logintime = data.optString("logintime");
        sign = data.optString("sign");
        yyUserChannel = data.optString("yyUserChannel");
        yyUserCps = data.optString("yyUserCps");
    }

    public String getUserid() {
        return userid;
    }

    public String getOpenuid() {
        return openuid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getLogintime() {
        return logintime;
    }

    public String getSign() {
        return sign;
    }

    public String getYyUserChannel() {
        return yyUserChannel;
    }

    public String getYyUserCps() {
        return yyUserCps;
    }

    @Override
    public String toString() {
        // Leaves out sex, sign, yyUserChannel and yyUserCps.
        return "User{userid=" + userid + ", openuid=" + openuid + ", nickname=" + nickname + ", logintime=" + logintime + "}";
    }
}
