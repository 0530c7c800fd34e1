/*
 * Parses the token server's JSON into the base code and message, plus the echoed args.
 */
package com.obmebex.sdkall.response;

import org.json.JSONObject;

/**
 * token服务器的应答，data.args 为服务器收到的参数
 */
public class LoginResponse extends Response {

    private final Data data;

    public LoginResponse(JSONObject json) {
        // A missing code becomes -1.
        super(json.optInt("code", -1), json.optString("message"));
        JSONObject object = json.optJSONObject("data");
        // Without a data object, args is an empty string rather than null.
        data = new Data(object == null ? "" : object.optString("args"));
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private final String args;

        Data(String args) {
            this.args = args;
        }

        public String getArgs() {
            return args;
        }
    }
}
