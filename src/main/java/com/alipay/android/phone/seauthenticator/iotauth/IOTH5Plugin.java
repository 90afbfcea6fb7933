/*
 * Serves fingerprint-related JavaScript bridge calls. Its ActivityApplication lifecycle methods do
 * nothing. onPrepare registers five action names, and handleEvent dispatches on them. getFpSecData
 * returns auth data for the current user, requestHWPermission runs a task on a new thread, and
 * fpRecommend opens a recommendation activity. fpUnlock drives a cached FingerprintUnlocker by its
 * "op" parameter, and fprpc starts a fixed registration request through AuthenticatorManager.
 * State kept between calls lives in static fields: the unlocker, the user it was built for and
 * fingerBase.
 */
package com.alipay.android.phone.seauthenticator.iotauth;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.seauthenticator.iotauth.authmanager.AuthenticatorManager;
import com.alipay.android.phone.seauthenticator.iotauth.recommend.FingerAuthRecommendActivity;
import com.alipay.android.phone.seauthenticator.iotauth.recommend.FpNormalAuthDialog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.security.mobile.api.AuthenticatorApi;
import com.alipay.security.mobile.api.FingerprintUnlocker;
import com.alipay.security.mobile.auth.AuthenticatorLOG;
import com.alipay.security.mobile.auth.message.AuthenticatorMessage;
import com.alipay.security.mobile.util.AlipayWalletUtil;

public class IOTH5Plugin extends ActivityApplication implements H5Plugin {

    /**
     * Starts null, is replaced by the "updateFingerBase" op and is passed to doAuthenticate. Being
     * static, it is shared by every plugin instance.
     */
    static String fingerBase = null;

    @Override
    protected void onCreate(Bundle arg0) {

    }

    @Override
    protected void onStart() {

    }

    @Override
    protected void onRestart(Bundle arg0) {

    }

    @Override
    protected void onStop() {

    }

    @Override
    protected void onDestroy(Bundle arg0) {

    }

    @Override
    public String getEntryClassName() {
        return null;
    }

    /**
     * Only these actions reach handleEvent, so a new branch there also needs its action added
     * here.
     */
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("getFpSecData");
        filter.addAction("requestHWPermission");
        filter.addAction("fpRecommend");
        filter.addAction("fpUnlock");
        filter.addAction("fprpc");
    }

    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        // Matched case-sensitively, unlike the later actions, which use equalsIgnoreCase.
        if ("getFpSecData".equals(action)) {
            try {
                Application ctx = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .getApplicationContext();
                String user = AlipayWalletIOTUtils.getUserId();
                String data = AuthenticatorApi.getAllAuthData(ctx, 1, 0, user);
                AuthenticatorLOG.fpInfo("getSecDataFromH5, userId:" + user + ", result:" + data);
                JSONObject resultObject = new JSONObject();
                resultObject.put("secData", data);
                resultObject.put("userId", user);
                // Replies with a JSON object holding secData and userId. Any throwable instead
                // logs a stub and sends UNKNOWN_ERROR.
                context.sendBridgeResult(resultObject);
            } catch (Throwable throwable) {
                AlipayWalletUtil.logStub(768, 0L, "AUTHENTICATORAPI_ERROR", "");
                context.sendError(event, H5Event.Error.UNKNOWN_ERROR);
            }
        } else if ("requestHWPermission".equals(action)) {
            // Runs on a new thread so the bridge call returns at once; the task gets the event and
            // bridge context.
            new Thread(new HwPermissionTask(this, event, context)).start();
        } else if ("fpRecommend".equalsIgnoreCase(action)) {
            AuthenticatorLOG.fpInfo("fp recommend from js bridge: " + event.getParam().toJSONString());
            Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(), FingerAuthRecommendActivity.class);
            Context applicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
            // Assigned to the activity class before it starts so the activity can reply through
            // it; a second fpRecommend overwrites the previous context.
            FingerAuthRecommendActivity.bridgeContext = context;
            intent.putExtra("h5Event", event.getParam().getString("request"));
            // 134217728 is 0x08000000, FLAG_ACTIVITY_MULTIPLE_TASK. NEW_TASK is needed because the
            // activity is started from an application context.
            intent.addFlags(134217728 | intent.FLAG_ACTIVITY_NEW_TASK);
            applicationContext.startActivity(intent);
        } else if ("fpUnlock".equalsIgnoreCase(action)) {
            AuthenticatorLOG.log_unlock("unlock from js brdige");
            Application ctx = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
            String unlockUser = AlipayWalletIOTUtils.getUserId();
            // The unlocker is rebuilt only when none exists or the logged-in user differs from the
            // one it was built for, so it is reused per user.
            if (fingerprintUnlocker == null || !TextUtils.equals(unlockUser, fingerprintUnlockerUser)) {
                fingerprintUnlocker = FingerprintUnlocker.create(ctx, unlockUser);
                fingerprintUnlockerUser = unlockUser;
            }

            String op = event.getParam().getString("op");
            AuthenticatorLOG.log_unlock("op: " + op);
            // A missing op becomes "", which matches no branch. Like any unknown op, nothing
            // happens, yet handleEvent still reports the event handled.
            if (op == null) {
                op = "";
            }
            if (op.equalsIgnoreCase("register")) {
                fingerprintUnlocker.doRegister(new RegisterCallback(this));

            } else if (op.equalsIgnoreCase("authenticate")) {
                // Uses the current fingerBase, which stays null until an "updateFingerBase" op has
                // run.
                fingerprintUnlocker.doAuthenticate(fingerBase, new AuthenticateCallback(this));

            } else if (op.equalsIgnoreCase("startBIOManager")) {
                fingerprintUnlocker.startFingerprintManager();

            } else if (op.equalsIgnoreCase("checkuserstatus")) {
                AuthenticatorLOG.fpInfo("extInfo: " + AuthenticatorApi.getFingerprintExtInfo(ctx));
                AuthenticatorLOG.log_unlock("status: " + fingerprintUnlocker.checkDeviceStatus());
            } else if (op.equalsIgnoreCase("updateFingerBase")) {
                // Stores the returned base so later "authenticate" calls use it.
                fingerBase = fingerprintUnlocker.updateFingerprintBase(fingerBase);
            } else if (op.equalsIgnoreCase("ui")) {
                AuthenticatorLOG.fpInfo("fp ui from jsbridge");
                FpNormalAuthDialog fpNormalAuthDialog = new FpNormalAuthDialog();
                fpNormalAuthDialog.show(event.getActivity(), "请验证指纹以完成支付", new UiDialogCallback(this));
            }
        } else if ("fprpc".equalsIgnoreCase(action)) {
            AuthenticatorLOG.fpInfo("start test fingerprint manger");
            AuthenticatorManager aManager = AuthenticatorManager.getInstance(event.getActivity());
            // The request body is a fixed Reg request string, so every fprpc call sends the same
            // data regardless of event parameters.
            AuthenticatorMessage msg = new AuthenticatorMessage(3, 2,
                    "{\"header\":{\"appID\":\"ABC_Inc_Alipay_IFAA_Server_01\",\"authType\":1,\"ipv\":{\"mj\":1,\"mn\":1},\"op\":\"Reg\",\"opType\":\"Request\",\"serverData\":\"\"},\"signedData\":{\"identifyData\":\"AQB7AwWABAACAAAABoAXAgEAAAACAAAAAAEAAImRww-HGe-_7Fa2FDNv2Wu9yAYJOkKkds0BJgZE_ohcWcnvEurdLfN3qg3ylWAIKtd1PJaf1mLY5KiiErYBeCpVgk92TZEAokK2jjDwtlxaXD2zsJO5ywaqwClfDsJKI8q-FfFkmK361YftclsD7LS2RP4cNQ-JqqXwMSqwJMxCpUGOneuRsg7z244lG_VyNalBopEToU105KNKbKaD78lxJoupgVhz_vEhIDVigC1_s1C_aoULOAyppNWXcSQ8_W53AQPbGp1bo_oVrVp4zU1Tre2BIEqNIj39uI5qE0Hb6eKoKHhc8Wpegxm0DfX4_ieQr70lpomEsbnc5Z4AOCcDAAAAAQABAAEAAEdezUqZD7ibuld6_vjo8NDRjQQrzWqmnz7H5a_3A1sPcQ3TAwIJHKjc62nhfUlfjz77LKHnvgTPgvy2K1eUSAxdx4npbsGQk7Z8J5PmLX7DA6Z7vDkDVa1_DjPmkrbTZTZw8vLL0zF-WzuaPL8V3PP5IM3Y8W3dKlDUDnvAKlWsn3oqaVTy-h1cwuYmWyhMXOpi73vvI5eSvQsTW1tiMYsdb5dZO8YoJ6xC83XtbKOwjusw8BOjDGbImnPFMKJH19rbvy86xSfv2uLKf4CEtnroXpvXt0BKVt7S0Y7mHUB1n4FdWUPg0Jj7m5olsBJ1BCEz0dt4FzXgpf2ETU64enEIgAQAAwAAAAeAAAEpZtXHv8aISrA3CtiNWhh4a6Yof7cYqt6RPKwr3YpozfZAPGjanrfy7chbrTYpux-WscsyToK5r_D2rIF3uGXt2VKj1J0NzdcsBVq6j_UrpFFkgYrmQJoeIFmE7Hkoi0you8bOIUZm0LAu9v8rJ42saqVO4RdRj0C6josr0BGBRE1YhRKR1FknKeuETuOx-zxVj9vqxY7lcb_2Ncje96KkjBUHWRF--g4ysaiKJBggfsf3J2-BlBly5fhqGQ1fgsnkLFZ-s9kWl_pfjwHMvhRjx1MDSlWJxnH1DIT8g45lMhu_CKuy_xgZHfzFeFF5eSKEJLkLnp0XKVH4jELY_CXWAgBIAAGAIAA3OTMyNmM2NGJlZWU2YmUwYTZlMjU4NzQ1MzdhN2YzMAKAEAAyMDg4MjIyNDI5NTQzMDcwA4AEAAEAAAARgAQAYAAAAA\",\"scheme\":\"IFAFV1TLV\"}}");
            aManager.startAuth(event.getActivity(), msg, new FprpcCallback(this), "");
        }
        // Every delivered action is reported as handled, whether or not a branch did any work.
        return true;
    }

    /**
     * Static and paired with fingerprintUnlockerUser, so one unlocker serves all plugin instances
     * until the user changes.
     */
    private static FingerprintUnlocker fingerprintUnlocker = null;
    private static String fingerprintUnlockerUser = null;


    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        // Events are never intercepted; they go only to handleEvent.
        return false;
    }

    @Override
    public void onInitialize(H5CoreNode node) {

    }

    @Override
    public void onRelease() {

    }


}
