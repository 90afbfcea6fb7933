/*
 * Starts a cashier payment from intent extras and afterwards sends a social chat card. onCreate
 * builds a quoted key=value string from the extras and boots the cashier with a PayResultCallback.
 * The callback calls handlePayResult, which shares msg_data, then shows a ResultDialogTask if a
 * backScheme exists or opens the friend chat directly. mParams feeds every step, and payFinished
 * lets onStop close the activity.
 */
package com.alipay.android.substitute.channels;

import android.content.ComponentName;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.android.app.json.JSONObject;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.substitute.utils.DecodeUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;
import com.alipay.mobile.personalbase.service.ShareRouteService;

import java.util.ArrayList;
import java.util.HashSet;

public class SocialChannelActivity extends BaseActivity {
    private boolean sendSuccess;

    private ShareRouteService shareService;
    boolean payFinished;

    /**
     * Static, so components from every launch accumulate for the process; ResultDialogTask shows
     * its dialog only over an activity listed here.
     */
    static final HashSet<ComponentName> registeredComponents = new HashSet<>();
    Bundle mParams;

    final void handlePayResult(PhoneCashierPaymentResult result){
        if (result != null){
            String extendInfo = result.getExtendInfo();
            String msgData = "";
            // An exception before msg_data is assigned leaves msgData empty, so the check below
            // skips sharing.
            try {
                JSONObject jsonObject = new JSONObject(extendInfo);
                msgData = jsonObject.getString("msg_data");
                sendSuccess = jsonObject.optBoolean("send_success");
            }catch (Throwable e){
                LogUtil.printExceptionStackTrace(e);
            }
            if (sendSuccess && !TextUtils.isEmpty(msgData)){
                ArrayList<Object> objects = new ArrayList<>();
                objects.add(msgData);
                // 发送social卡片消息
                shareService.share(ShareRouteService.CHANNEL_TYPE.SOCIAL_CHAT, objects, null);
                // Missing back extras default to empty strings, and decodeUrl keeps them empty, so
                // the isEmpty check picks the chat path.
                String backScheme = DecodeUtil.decodeUrl(mParams.getString("backScheme", ""));
                String backPackage = DecodeUtil.decodeUrl(mParams.getString("backPackage", ""));
                if (!TextUtils.isEmpty(backScheme)){
                    // runOnUiThread runs the task at once when already on the UI thread and
                    // otherwise posts it.
                    runOnUiThread(new ResultDialogTask(this, backPackage, backScheme));
                }else {
                    // 跳转聊天窗口
                    openFriendChat();
                }
            }
        }
    }

    /**
     * Called from handlePayResult and from the dialog's second row, and it passes friend_type to
     * the chat app as a string.
     */
    final void openFriendChat(){
        String friend_id = mParams.getString("friend_id");
        int type = mParams.getInt("friend_type");
        Bundle newBundle = new Bundle();
        newBundle.putString("tUserType", String.valueOf(type));
        newBundle.putString("tUserId", friend_id);
        mApp.getMicroApplicationContext().startApp("", "20000167", newBundle);
        LogUtil.record(1, "SocialChannelActivity", "Mock:friend_id=" + friend_id + ", friendType=" + type);
    }

    /**
     * Left empty so that back does nothing; the activity closes only through finish calls.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);}
        super.onCreate(savedInstanceState);
        shareService = (ShareRouteService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(ShareRouteService.class.getName());
        payFinished = false;
        sendSuccess = false;
        PhoneCashierServcie phoneCashierServcie = (PhoneCashierServcie) AlipayApplication
                .getInstance().getMicroApplicationContext().findServiceByInterface(PhoneCashierServcie.class.getName());
        mParams = this.getIntent().getExtras();
        String path = null;
        if (mParams != null){
            path = DecodeUtil.decodeUrl(mParams.getString("channel"));
            // Missing social_pkg or social_cls parts default to empty strings.
            registeredComponents.add(new ComponentName(mParams.getString("social_pkg", ""), mParams.getString("social_cls", ""))) ;
        } else {
            finish();
            return;
        }
        StringBuilder payParamsBuilder = new StringBuilder();
        LogUtil.record(1, "SocialChannelActivity", "presessionid:" + DecodeUtil.decodeUrl(mParams.getString("session")));
        // Values are wrapped in quotes and joined with &, and orderValue strips both characters,
        // so a session ab"&c becomes presessionid="abc".
        payParamsBuilder.append("presessionid=\"").append(orderValue(DecodeUtil.decodeUrl(mParams.getString("session")))).append("\"");
        payParamsBuilder.append("&biz_type=\"share_pp\"");
        payParamsBuilder.append("&biz_sub_type=\"peerpay_trade\"");
        payParamsBuilder.append("&app_name=\"alipay\"");
        payParamsBuilder.append("&external_spec_action=\"/shareppay/sendMsg\"");
        // Only friends and phone add friend fields; for any other channel PayResultCallback later
        // finishes the activity.
        if (TextUtils.equals(path, "friends")){
            payParamsBuilder.append("&channel=\"friends\"");
            payParamsBuilder.append("&friend_id=\"").append(orderValue(mParams.getString("friend_id"))).append("\"");
            payParamsBuilder.append("&friend_type=\"").append(mParams.getInt("friend_type")).append("\"");
        }else if (TextUtils.equals(path, "phone")){
            payParamsBuilder.append("&channel=\"phone\"");
            payParamsBuilder.append("&friend_id=\"").append(orderValue(mParams.getString("friend_id"))).append("\"");
            payParamsBuilder.append("&friend_type=\"").append(mParams.getInt("friend_type")).append("\"");
        }
        phoneCashierServcie.boot(payParamsBuilder.toString(), new PayResultCallback(this));
    }

    private static String orderValue(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\"", "").replace("&", "");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.record(1, "SocialChannelActivity", "onStop");
        // Finishes only after the payment returns, so leaving for the cashier screen keeps this
        // activity alive for the callback.
        if (payFinished){
            finish();
        }
    }

}
