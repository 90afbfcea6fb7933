package com.alipay.mobile.verifyidentity.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.verifyidentity.info.EnvInfoUtil;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.security.mobile.cert.CertManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The identity verification engine, one for the program: the environment data that verifications
 * and payments send along, the user's installed certificate, and the page a verification starts
 * from.
 */
public class VerifyIdentityEngine {

    private static final String TAG = "VerifyIdentityEngine";
    private static VerifyIdentityEngine instance;

    private final Context context;
    private WeakReference<Context> startActivityContext;

    private VerifyIdentityEngine(Context context) {
        this.context = context;
    }

    public static synchronized VerifyIdentityEngine getInstance(Context context) {
        if (instance == null) {
            instance = new VerifyIdentityEngine(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    /** The page in front: the one a verification was started from, or the program's top page. */
    public WeakReference<Activity> getTopActivity() {
        Context start = startActivityContext == null ? null : startActivityContext.get();
        if (start instanceof Activity && !((Activity) start).isFinishing()) {
            return new WeakReference<Activity>((Activity) start);
        }
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity();
    }

    /** The page the next verification starts from. */
    public void setStartActivityContext(Context context) {
        startActivityContext = new WeakReference<Context>(context);
    }

    public String getBioInfo() {
        return EnvInfoUtil.getBioInfo();
    }

    /** The id of the user's certificate installed on this device, "" when there is none. */
    public String getCertSN(String userId) {
        StringBuilder certIds = new StringBuilder();
        int code = CertManager.getInstalledCertFast(context, userId, certIds);
        VerifyLogCat.i(TAG, "getCertSN[" + code + "]: " + certIds);
        return certIds.toString();
    }

    /**
     * The data a login's face or fingerprint check sends before it starts: the environment data
     * ("envData"), with the biometric meta info ("bioMetaInfo") when isNeedBio is "true".
     */
    public Map<String, Object> preInit(Bundle params) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("envData", EnvInfoUtil.getEnvData(params));
        if (params != null && "true".equalsIgnoreCase(params.getString("isNeedBio"))) {
            data.put("bioMetaInfo", EnvInfoUtil.getBioMetaInfo());
        }
        return data;
    }

    /**
     * The environment data a cashier's call (method) sends: the environment with the fingerprint
     * data, the security data only when it asks for the security key.
     */
    public String getEnvInfoForMsp(String method, boolean isNeedSecurityKey) {
        Bundle params = new Bundle();
        params.putString("isNeedBio", "true");
        params.putBoolean("isNeedFP", isNeedSecurityKey);
        VerifyLogCat.i(TAG, "getEnvInfoForMsp " + method);
        return EnvInfoUtil.getEnvData(params);
    }

    public String getEnvData(Bundle params) {
        return EnvInfoUtil.getEnvData(params);
    }

    /** The fingerprint security data the cashier sends, or null. */
    public String getSecDataForMsp() {
        return EnvInfoUtil.getFpSecdata();
    }

    /** Logs the environment the verifications run in. */
    public void reportInfo() {
        VerifyLogCat.i(TAG, "env: " + EnvInfoUtil.getBaseEnvInfo().toJSONString());
    }
}
