package com.obmebex.sdkall.sdk.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obmebex.sdkall.sdk.request.QuanYouRequest;
import com.obmebex.sdkall.utils.DimensionUtil;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.MD5Utils;
import com.obmebex.sdkall.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ShwoMixFragment extends DialogFragment {
    private Intent serviceIntent;
    private Handler handler;

    private Context mContext;
    private String pgame_channel;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * getUrl appends a query that itself begins with '&', so two '&' follow this prefix.
     */
    String payUrl = "http://realname.example/pay/?a=pay&";
    private String toutiaoOrderId;

    public boolean isPayTrue = false;

    /**
     * 打开过微信或支付宝支付时置为true
     */
    private boolean isCanRequest = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The arguments must carry a "pay" string; getUrl splits it into the order fields.
        Bundle b = getArguments();
        mContext = getActivity();
        // Read before getUrl runs, because getUrl signs this value as any_channel.
        pgame_channel = Utils.getNOXMeTaData(mContext, "com_obmebex_channel");

        String data = b.getString("pay");

        String URLString = getUrl(data);
        LogUtil.log("shwo url-->>" + URLString);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();

        getDialog().getWindow().setAttributes(lp);
        // requestFeature only takes effect before the dialog's content is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Touches outside do not close the dialog; the back key with no history, or the payBack
        // callback, dismisses it.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        layout.setBackgroundColor(Color.WHITE);
        final WebView webView = new WebView(mContext);
        webView.setLayoutParams(layoutParams);
        layout.addView(webView);

        // Script must run for the page to call the OrderData bridge registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);//设置可以访问文件
        webView.getSettings().setBuiltInZoomControls(false);//不显示webview缩放按钮
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true); // 支持缩放
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);//设置缩放屏幕

        webView.requestFocus();
        webView.setWebChromeClient(new WebChromeClient());
        webView.addJavascriptInterface(new OrderData(), "OrderData");

        // Acts only on ACTION_DOWN, so one press is handled once, and returns true so the dialog's
        // own back handling does not also run; with no history left it reports PayFail before
        // dismissing.
        webView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (!webView.canGoBack()) {
                            QuanYouRequest.getInstance(mContext).PayFail();
                            dismiss();
                        } else {
                            webView.goBack();
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            // Returning true stops the WebView from loading the URL itself; any URL no branch
            // claims falls through to the superclass, which lets the page load.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.log("show url--->>" + url);

                if (url.contains("api.ulopay.com")) {
                }
                System.out.println("aaa----url=" + url);

                // The flag is set before the install check, so it is true even when only the toast
                // is shown.
                if (url.startsWith("weixin://wap/pay?")) {
                    isCanRequest = true;
                    if (isWeixinAvilible(mContext)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else {
                        Toast.makeText(mContext, "请先安装微信客户端再尝试！", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }

                // If no activity resolves the alipays scheme, this branch returns nothing, and the
                // URL goes on to the later checks and the default loading.
                if (url.contains("alipays://platformapi")) {
                    isCanRequest = true;
                    if (checkAliPayInstalled(mContext)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                }

                // Only a pay_message exactly equal to "支付未成功" counts as failure; any other value
                // reports success. The URL still loads normally while the dialog waits 1000 ms
                // before closing.
                if (url.contains("pay.example/payBack")) {

                    Uri uri = Uri.parse(url);
                    String pay_message = uri.getQueryParameter("pay_message");
                    if (pay_message.equals("支付未成功")) {
                        QuanYouRequest.getInstance(mContext).PayFail();
                    } else {
                        QuanYouRequest.getInstance(mContext).PaySuc();
                    }
                    // shouldOverrideUrlLoading runs on the UI thread, so this Handler posts the
                    // dismiss back onto that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 1000);
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

        });

        System.out.println("aaa支付页面url=" + URLString);

        webView.loadUrl(URLString);

        return layout;
    }

    /**
     * Looks up the system "status_bar_height" dimension; returns 0 when the resource id is not
     * found.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        Context context = mContext;
        if (context == null) {
            mContext = context;
        }

        // The window takes the screen width less a 20 dp margin and the screen height less the
        // status bar; with a 1920 px high screen and a 63 px status bar the dialog is 1857 px
        // tall.
        int width = DimensionUtil.getWidth(mContext) - DimensionUtil.dip2px(mContext, 20);
        int height = DimensionUtil.getHeight(mContext);
        int s = getStatusBarHeight(mContext);
        getDialog().getWindow().setLayout(width, height - s);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * 支付宝客户端检测
     */
    public static boolean checkAliPayInstalled(Context context) {

        // Reports true when some installed activity resolves an ACTION_VIEW intent for the alipays
        // scheme.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context
                .getPackageManager());
        return componentName != null;
    }

    /**
     * 微信客户端检测
     *
     * @param context
     * @return
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package for the exact name "com.tencent.mm"; returns false when
        // the list is null or has no match.
        final PackageManager packageManager = context.getPackageManager();

        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);

        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * data must not be null, since split runs outside the try. Parts 0 to 7 become username, game,
     * server, channel, roleid, rolename, amount and info. With fewer than eight parts the index
     * error is caught: keys put before the failing index stay, and any_channel, which is put last,
     * is left out.
     */
    private String getUrl(String data) {

        LogUtil.log("data-->>" + data);
        String[] split = data.split("#");

        HashMap hashMap = new HashMap();

        try {
            hashMap.put("username", split[0]);
            hashMap.put("game", split[1]);
            hashMap.put("server", split[2]);
            hashMap.put("channel", split[3]);
            hashMap.put("roleid", split[4]);
            hashMap.put("rolename", split[5]);
            hashMap.put("amount", split[6]);
            hashMap.put("info", split[7]);
            hashMap.put("any_channel", pgame_channel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sorting fixes the signing order: amount, any_channel, channel, game, info, roleid,
        // rolename, server, username.
        Set<String> set = hashMap.keySet();
        List<String> keys = new ArrayList<String>(set);

        Collections.sort(keys);
        LogUtil.log("------------------");
        StringBuffer sb = new StringBuffer();
        StringBuffer query = new StringBuffer();
        for (int i = 0; i < keys.size(); i++) {
            // sb joins the pairs with no separator, as in "amount=6any_channel=…", while query
            // prefixes each pair with '&'. Values are not URL-encoded, and a null value becomes
            // the text "null".
            sb.append(keys.get(i) + "=" + hashMap.get(keys.get(i)));
            query.append("&" + keys.get(i) + "=" + hashMap.get(keys.get(i)));
        }

        LogUtil.log("---sb=====" + sb);
        // 按键名排序拼接后的MD5签名
        String md5String = MD5Utils.stringToMD5(sb.toString());

        LogUtil.log("---md5string=====" + md5String);

        // 获取MetaData里面的值,对应游戏商pvc
        String pvc = Utils.getMeTaData(mContext, "com_game_pvc");

        // sign and pvc are appended after hashing, so neither is part of the MD5 input; pvc comes
        // last.
        query.append("&sign=" + md5String);
        LogUtil.log("---append --" + query.toString() + "");

        String URLString = payUrl + query.toString() + "&pvc=" + pvc;

        LogUtil.log(URLString + "URLString++++++++++++++");

        return URLString;

    }

    @Override
    public void onDestroyView() {
        LogUtil.log("~~~~~~~~~~~~~~onDestroyView~~~~~~~~~~~~~~");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtil.log("~~~~~~~~~~~~~~onDestroy~~~~~~~~~~~~~~");
        super.onDestroy();
    }

    /**
     * Passes the ID to RequestOrderStatusService as the "orderId" extra and clears isCanRequest
     * afterwards. It is reached from OrderData.getData, which runs on a WebView bridge thread.
     */
    public void startRequestOrderStatusService(String toutiaoId) {

        LogUtil.log("~~~~~~~~~打开支付订单状态查询服务~~~~~~~");

        serviceIntent = new Intent(mContext, RequestOrderStatusService.class);
        serviceIntent.putExtra("orderId", toutiaoId);
        mContext.startService(serviceIntent);
        if (isCanRequest)
            isCanRequest = false;

    }

    /**
     * Registered in onCreateView under the name "OrderData"; page script calls getData. flag is
     * only logged, and a null orderId is stored as the text "null" while the raw value goes to the
     * service.
     */
    private class OrderData {
        @JavascriptInterface
        public void getData(int flag, String orderId) {
            LogUtil.log("JS交互接口返回 -> 订单状态: " + flag + ", 订单号：" + orderId);
            toutiaoOrderId = String.valueOf(orderId);
            startRequestOrderStatusService(orderId);
        }
    }

    /**
     * setData stores the numeric order as text in toutiaoOrderId; uid and code are only logged.
     */
    private class OrderInfo {
        @JavascriptInterface
        public void setData(int uid, int order, int code) {
            LogUtil.log("JS交互接口返回 -> 订单状态: " + uid + ", 订单号：" + order + code);
            toutiaoOrderId = String.valueOf(order);
        }
    }

}
