/*
 * In this stub, each request body is parsed as JSON, and the URI path without its leading slash
 * picks the handler. Handling runs under the server object's lock, so the maps of accounts, SMS
 * codes and paid orders are only touched by one request at a time. Malformed JSON gets code 400,
 * and every answer, error or not, is sent with HTTP status 200. Each successful login or
 * registration replaces the account's sign with a new random one, so a token check succeeds only
 * with the sign from that user's latest login.
 */
package com.obmebex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN for the SDK's account, token and pay servers, which cannot be had here: one small HTTP
 * server on 127.0.0.1, everything in memory. It takes the JSON the SDK posts and answers
 * {"code", "message", "data"}:
 * login, register, sms (prints the code it sends on its console), register_phone, password,
 * realname, token (code 15 only for a user and sign that it issued) and order (unpaid unless a
 * test's own call to markPaid says otherwise). The SDK finds it through the manifest meta-data
 * com_obmebex_server.
 */
public class StandInServer {

    private static StandInServer running;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> paidOrders = new HashSet<>();
    private int nextUserId = 10001;
    private String payRoute = "0";
    private String floatFlag = "1";

    private static class Account {
        String password;
        String userid;
        String sign;
        boolean realName;
    }

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /**
     * Starts the server on the port once per class loader and returns it.
     */
    public static synchronized StandInServer start(int port) throws IOException {
        if (running == null) {
            running = new StandInServer(port);
            System.out.println("[stand-in server] listening on 127.0.0.1:" + port);
        }
        return running;
    }

    /**
     * Pay route given at login: "0" or "" the web pay dialog, anything else the native pay SDK.
     */
    public synchronized void setPayRoute(String mFlag) {
        payRoute = mFlag;
    }

    /**
     * Float flag given at login: "0" hides the float.
     */
    public synchronized void setFloatFlag(String isGone) {
        floatFlag = isGone;
    }

    /**
     * Tests only: the order has been paid.
     */
    public synchronized void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    /**
     * The last code sent to the phone, as its owner would read it.
     */
    public synchronized String smsCodeFor(String phone) {
        return smsCodes.get(phone);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String reply;
        try {
            JSONObject request = new JSONObject(read(exchange.getRequestBody()));
            synchronized (this) {
                reply = handle(exchange.getRequestURI().getPath().substring(1), request).toString();
            }
        } catch (JSONException e) {
            reply = "{\"code\":400,\"message\":\"bad request\"}";
        }
        byte[] bytes = reply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private JSONObject handle(String path, JSONObject request) throws JSONException {
        String username = request.optString("username");
        Account account = accounts.get(username);
        switch (path) {
            case "login":
                if (account == null || !account.password.equals(request.optString("password"))) {
                    return reply(1, "账号或密码错误");
                }
                return loggedIn(username, account);
            case "register":
                return create(username, request.optString("password"));
            case "sms": {
                String phone = request.optString("phone");
                String code = String.valueOf(100000 + random.nextInt(900000));
                smsCodes.put(phone, code);
                System.out.println("[stand-in server] sms code for " + phone + ": " + code);
                return reply(0, "验证码已发送");
            }
            case "register_phone": {
                String phone = request.optString("phone");
                String code = smsCodes.get(phone);
                if (code == null || !code.equals(request.optString("code"))) {
                    return reply(4, "验证码错误");
                }
                smsCodes.remove(phone);
                return create(phone, request.optString("password"));
            }
            case "password":
                if (account == null || !account.password.equals(request.optString("oldpassword"))) {
                    return reply(1, "原密码错误");
                }
                account.password = request.optString("newpassword");
                return reply(0, "密码修改成功");
            case "realname":
                if (account == null) {
                    return reply(1, "账号不存在");
                }
                account.realName = true;
                return reply(0, "实名认证成功");
            case "token":
                return token(request);
            case "order":
                return reply(0, "ok").put("paid", paidOrders.contains(request.optString("orderId")));
            default:
                return reply(404, "unknown " + path);
        }
    }

    private JSONObject create(String username, String password) throws JSONException {
        if (username.length() == 0 || password.length() == 0) {
            return reply(3, "账号和密码不能为空");
        }
        if (accounts.containsKey(username)) {
            return reply(2, "账号已存在");
        }
        Account account = new Account();
        account.password = password;
        account.userid = String.valueOf(nextUserId++);
        accounts.put(username, account);
        return loggedIn(username, account);
    }

    private JSONObject loggedIn(String username, Account account) throws JSONException {
        String logintime = String.valueOf(System.currentTimeMillis() / 1000);
        account.sign = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        JSONObject data = new JSONObject()
                .put("userid", account.userid)
                .put("openuid", "open" + account.userid)
                .put("nickname", username)
                .put("sex", "0")
                .put("logintime", logintime)
                .put("sign", account.sign)
                .put("yyUserChannel", "")
                .put("yyUserCps", "")
                .put("realcheck3", account.realName ? 1 : 0)
                .put("isGone", floatFlag)
                .put("mFlag", payRoute);
        return reply(0, "登录成功").put("data", data);
    }

    private JSONObject token(JSONObject request) throws JSONException {
        String userid = request.optString("userid");
        String sign = request.optString("Sign");
        JSONObject data = new JSONObject().put("args", request.toString());
        for (Account account : accounts.values()) {
            if (account.userid.equals(userid) && sign.length() > 0 && sign.equals(account.sign)) {
                return reply(15, "token校验成功").put("data", data);
            }
        }
        return reply(16, "token校验失败").put("data", data);
    }

    private static JSONObject reply(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
