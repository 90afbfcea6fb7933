/*
 * Micro app that starts the cashier's bind-card flow and reports how it ends. onCreate keeps the
 * launch bundle, onStart boots the phone cashier service with an order string built from it, and
 * onRestart boots again from the new bundle without replacing the stored one. finishBindCard
 * either opens a return_url from a successful result or broadcasts EVENT_ADD_BANK_CARD with the
 * status and sign id. Both paths finish the app by BINDCARD_APP_ID, as onStop also does.
 */
package com.alipay.mobile.phonecashier.apps;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.MspAssistUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;

import org.json.JSONException;
import org.json.JSONObject;

public class MspBindCardApp extends ActivityApplication
{
    public static final String BINDCARD_OLD_APP_ID = "20001047";
    public static final String BINDCARD_APP_ID = "09999983";
    /**
     * Set only in onCreate, so shouldGotoBankCardList reads this first bundle even after
     * onRestart.
     */
    Bundle mParams;

    private String source;

    public MspBindCardApp()
    {

    }

    /**
     * Builds key="value" pairs joined by &. app_name and biz_type are always present and the
     * others only when non-empty; for example, source mic with no other extras gives
     * app_name="alipay"&biz_type="bindcardapp"&source="mic".
     */
    private void startBindCardApp(Bundle bundle)
    {
        StringBuilder str = new StringBuilder();
        source = bundle.getString("source", (String)null);
        boolean isFromAssert = bundle.getBoolean("isFromAssert");
        // isFromAssert overrides whatever source was passed, so both the field and the order
        // string carry asset.
        if (isFromAssert)
            source = "asset";
        String bindCardBizType = "bindcardapp";
        String signId = bundle.getString("bizId", "");
        String cardNo = bundle.getString("cardNo", "");
        String appId = bundle.getString("openAppId", "");
        String returnUrl = bundle.getString("returnUrl", "");

        str.append("app_name").append("=").append("\"alipay\"").append("&");
        str.append("biz_type").append("=\"").append(bindCardBizType).append("\"");
        if (!TextUtils.isEmpty(source))
            str.append("&").append("source").append("=\"").append(source).append("\"");
        if (!TextUtils.isEmpty(signId))
            str.append("&").append("biz_id").append("=\"").append(signId).append("\"");
        if (!TextUtils.isEmpty(cardNo))
            str.append("&").append("card_no").append("=\"").append(cardNo).append("\"");
        if (!TextUtils.isEmpty(appId))
            str.append("&").append("open_app_id").append("=\"").append(appId).append("\"");
        if (!TextUtils.isEmpty(returnUrl))
            str.append("&").append("return_url").append("=\"").append(returnUrl).append("\"");

        boolean isFromCardDetail = bundle.getBoolean("isFromCardDetail");
        // The four card-detail pairs are added only when isFromCardDetail is true, and each is
        // still skipped when empty.
        if (isFromCardDetail)
        {
            String cardNoLast4 = bundle.getString("cardNoLast4");
            String cardIndexNo = bundle.getString("cardIndexNo");
            String instId = bundle.getString("instId");
            String cardType = bundle.getString("cardType");
            if (!TextUtils.isEmpty(cardNoLast4))
                str.append("&").append("card_no_last_4").append("=\"").append(cardNoLast4).append("\"");
            if (!TextUtils.isEmpty(cardIndexNo))
                str.append("&").append("card_index_no").append("=\"").append(cardIndexNo).append("\"");
            if (!TextUtils.isEmpty(instId))
                str.append("&").append("inst_id").append("=\"").append(instId).append("\"");
            if (!TextUtils.isEmpty(cardType))
                str.append("&").append("card_type").append("=\"").append(cardType).append("\"");
        }

        // The callback is given this app instance.
        BindCardPayCallback mPayCallback = new BindCardPayCallback(this);
        PhoneCashierServcie phoneCashierService = (PhoneCashierServcie)LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(PhoneCashierServcie.class.getName());

        phoneCashierService.boot(str.toString(), mPayCallback);
    }

    /**
     * Fills a bundle with result and signId, mapping a null signId to an empty string, and sends
     * it as a local broadcast, which only reaches receivers registered in this process. resultJson
     * must not be null, since its length is read.
     */
    private void trySendResult(String resultJson, String signId)
    {
        Bundle result = new Bundle();
        String resultToCashier;
        if (resultJson.length() <= 0)
            resultToCashier = "";
        else
            resultToCashier = resultJson;
        result.putString("result", resultToCashier);
        String signIdToCashier;
        if (signId == null)
            signIdToCashier = "";
        else
            signIdToCashier = signId;
        result.putString("signId", signIdToCashier);
        Intent i = new Intent("EVENT_ADD_BANK_CARD");
        i.putExtras(result);
        LogUtil.record(1, "MspBindCardApp:trySendResult", "result:" + result.getString("result") +
                " signId:" + result.getString("signId"));
        LocalBroadcastManager.getInstance(MspAssistUtil.getContext()).sendBroadcast(i);
    }

    /**
     * Returns the string at key in a JSON object text. It returns null when either argument is
     * empty, the text is not a JSON object or the key is absent; for {"sign_id":"7"} and sign_id
     * it returns "7".
     */
    private String valueFromResult(String result, String key) {
        String ret = null;
        try {
            if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(key)) {
                JSONObject jsonResult = new JSONObject(result);
                ret = jsonResult.getString(key);
            }
        }
        catch (JSONException e) {
        }
        return ret;
    }

    protected void finishBindCard(String resultStatus, String result) {
        String returnUrl = valueFromResult(result, "return_url");
        // resultStatus must not be null. Only the exact status success together with a return_url
        // opens that URL; any other status, or success without a URL, broadcasts instead.
        if (resultStatus.equals("success") && !TextUtils.isEmpty(returnUrl)) {
            try {
                // The intent carries only the URI, with no action. A launch failure is logged and
                // the app still finishes.
                Intent intent = new Intent();
                Uri uri = Uri.parse(returnUrl);
                intent.setData(uri);
                getMicroApplicationContext().startActivity(this, intent);
            } catch (RuntimeException e) {
                LogUtil.printExceptionStackTrace(e);
            }
            getMicroApplicationContext().finishApp("", BINDCARD_APP_ID, null);
        }
        else {
            // sign_id comes from the same result JSON and is null when absent, which trySendResult
            // turns into an empty string.
            String signId = valueFromResult(result, "sign_id");
            trySendResult(resultStatus, signId);
            getMicroApplicationContext().finishApp("", BINDCARD_APP_ID, null);
        }
    }

    protected void onCreate(Bundle bundle) {
        mParams = bundle;
    }

    protected void onRestart(Bundle bundle) {
        // The new bundle is used directly and is not stored in mParams.
        startBindCardApp(bundle);
    }

    protected void onStart() {
        startBindCardApp(mParams);
    }

    protected void onStop() {
        // Stopping finishes the app by BINDCARD_APP_ID, so it does not stay in the background.
        getMicroApplicationContext().finishApp("", BINDCARD_APP_ID, null);
    }

    protected void onDestroy(Bundle arg0) {

    }

    @Override
    public String getEntryClassName()
    {
        return null;
    }

    /**
     * Returns false when the stored bundle's source is mic, when goBankCardList is the text false,
     * or when reading throws. Otherwise it returns true, including when no bundle was stored.
     */
    protected boolean shouldGotoBankCardList() {
        try {
            if (mParams != null) {
                String str = mParams.getString("source", null);
                if (str != null && TextUtils.equals("mic", str)) {
                    return false;
                }
                String str2 = mParams.getString("goBankCardList", null);

                if (TextUtils.equals(str2, "false")) {
                    return false;
                }
            }
        } catch(Exception e) {
            return false;
        }
        return true;
    }

}
