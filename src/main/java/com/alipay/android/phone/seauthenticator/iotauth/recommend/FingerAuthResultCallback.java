/*
 * Turns a fingerprint authentication result into dialog feedback and, on success, a server
 * registration. Code 100 builds a JSON body from the response data and the user's secure data with
 * the uid added, posts it, and judges the reply. Codes 101, 102 and unknown codes show an error
 * tip and close after one second. Code 103 retries while the activity's retry budget lasts. Dialog
 * and lifecycle changes all go through the activity reached via the click listener.
 */
package com.alipay.android.phone.seauthenticator.iotauth.recommend;

import android.graphics.Color;

import com.alipay.security.mobile.api.AuthenticatorApi;
import com.alipay.security.mobile.auth.AuthenticatorCallback;
import com.alipay.security.mobile.auth.AuthenticatorLOG;
import com.alipay.security.mobile.auth.message.AuthenticatorResponse;
import com.alipay.security.mobile.util.AlipayWalletUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class FingerAuthResultCallback implements AuthenticatorCallback {

    final FingerAuthRecommendClickListener clickListener;

    FingerAuthResultCallback(FingerAuthRecommendClickListener clickListener){
        this.clickListener = clickListener;
    }

    public final void callback(AuthenticatorResponse response) {
        switch (response.getResult()) {
            case 100:
                AlipayWalletUtil.logStub(769, 0L, "DESC:CLIENT_SUCCESS", "");

                // The tip is set before the blocking network work below, which runs on whichever
                // thread delivers this callback.
                clickListener.activity.authDialog.updateTips("指纹校验成功，提交中...", Color.BLACK);

                // 指纹注册服务
                FingerAuthRecommendActivity activity = clickListener.activity;
                URL url = null;
                HttpURLConnection connection = null;
                try {
                    // 服务端地址
                    url = new URL("https://fingerprint.service.example/mic/common/fingerprintRegister.json");
                    connection = (HttpURLConnection)url.openConnection();
                    // Output must be enabled before getOutputStream can carry the POST body.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept", "application/json");
                    connection.setRequestMethod("POST");
                    connection.connect();
                    OutputStream os = connection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));

                    // 将ifaf数据发送到指纹服务
                    String data = response.getData();

                    // 获取到的sec_data(id_data)
                    String secData = AuthenticatorApi.getFastPayAuthData(activity.context, activity.userId);

                    Gson gson = new Gson();
                    // 在sec_data中加入uid
                    Map<String, Object> dataMap = gson.fromJson(secData, new HashMap<String, Object>().getClass());
                    dataMap.put("uid", activity.userId);
                    String secDataStr = gson.toJson(dataMap);

                    // LinkedHashMap keeps sec_data before ifaf_message in the output. sec_data is
                    // already a JSON string, so it is escaped inside the outer object rather than
                    // nested as an object.
                    Map<String, Object> sendMap = new LinkedHashMap<>();
                    sendMap.put("sec_data", secDataStr);
                    sendMap.put("ifaf_message", data);

                    String sendStr = gson.toJson(sendMap);

                    // 发送
                    writer.write(sendStr);
                    // Closing the writer flushes its buffer, so the whole body is sent before the
                    // response is read.
                    writer.close();
                    os.close();

                    // 获取服务端返回结果
                    StringBuilder result = new StringBuilder();
                    String output;
                    // For HTTP error statuses of 400 and above, getInputStream throws an
                    // IOException, which goes to the catch below.
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(connection.getInputStream(), "UTF-8"));

                    // readLine drops line breaks, so a multi-line reply is joined into one string.
                    while ((output = reader.readLine()) != null) {
                        result.append(output);
                    }

                    // Success means the text true appears anywhere in the reply, as in
                    // {"success":true}. Any other reply takes the busy branch.
                    if(result.toString().contains("true")){
                        AlipayWalletUtil.logStub(769, 0L, "DESC:SERVICE_SUCCESS", "");
                        activity.showResult("指纹开通成功");
                        // Both server outcomes wait 2000 ms before finishing, twice the 1000 ms
                        // used for verification failures.
                        activity.finishDelayed(2000);
                    }else{
                        // 指纹注册失败
                        activity.showResult("系统正忙，稍后再试");
                        activity.finishDelayed(2000);
                    }

                    reader.close();
                } catch (Exception e1) {
                    AuthenticatorLOG.fpInfo(activity.tag + e1.toString());
                    activity.showResult("系统正忙，稍后再试");
                    activity.finishDelayed(2000);
                } finally {
                    // Runs on every path, including after the catch, so the connection is always
                    // released.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                break;
            case 101:
                clickListener.activity.authDialog.updateTips("指纹校验失败[101]", Color.RED);
                clickListener.activity.finishDelayed(1000);
                break;
            case 102:

                clickListener.activity.authDialog.updateTips("指纹校验失败[" + 102 +"]", Color.RED);
                clickListener.activity.finishDelayed(1000);
                break;
            case 103:
                // retryCount is a remaining-retry budget. With 2, the first two 103 results
                // restart authentication and lower it to 1 and then 0, and the third gives up.
                if (clickListener.activity.retryCount != 0) {
                    clickListener.activity.authDialog.updateTips("指纹校验失败，请重试...", Color.RED);
                    clickListener.activity.startAuth();
                    clickListener.activity.retryCount--;
                }else {
                    FingerAuthRecommendActivity.access$9600(clickListener.activity);
                    // The manager is cancelled only when it exists. The too-frequent tip is then
                    // shown, and the screen closes after one second.
                    if (clickListener.activity.authManager != null) {
                        clickListener.activity.authManager.cancel(0);
                    }
                    clickListener.activity.authDialog.updateTips("指纹校验太频繁，请稍后再试", Color.BLACK);
                    clickListener.activity.finishDelayed(1000);
                }
                break;
            default:
                // Unlisted codes show their number; for example, 113 gives a tip ending in [113].
                String errorText = "指纹校验失败[" + response.getResult() + "]";
                clickListener.activity.authDialog.updateTips(errorText, Color.RED);
                clickListener.activity.finishDelayed(1000);
        }
    }
}
