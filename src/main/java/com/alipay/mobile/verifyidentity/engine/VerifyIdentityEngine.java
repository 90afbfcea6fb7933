package com.alipay.mobile.verifyidentity.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.callback.VerifyIdentityListener;
import com.alipay.mobile.verifyidentity.data.DefaultModuleResult;
import com.alipay.mobile.verifyidentity.data.ModuleDataModel;
import com.alipay.mobile.verifyidentity.data.ModuleExecuteResult;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobile.verifyidentity.dataprovider.AppDataProvider;
import com.alipay.mobile.verifyidentity.info.EnvInfoUtil;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.module.MicroModule;
import com.alipay.mobile.verifyidentity.module.ModuleDescription;
import com.alipay.mobile.verifyidentity.module.ModuleMetaInfo;
import com.alipay.mobile.verifyidentity.proxy.rpc.VIMessageChannel;
import com.alipay.mobile.verifyidentity.rpc.biz.MICRpcServiceBiz;
import com.alipay.mobileic.core.model.rpc.MICRpcRequest;
import com.alipay.mobileic.core.model.rpc.MICRpcResponse;
import com.alipay.security.mobile.cert.CertManager;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The identity verification engine, one for the program: the environment data that verifications
 * and payments send along, the user's installed certificate, and the page a verification starts
 * from.
 * A verification runs as steps: the identity core (MICRpcServiceBiz) answers a start with the
 * module to run next (its verify data: nextStep, the module's data, the token), the module
 * (ModuleMetaInfo's table) runs its page or call and ends with a result; a module that reached
 * the core hands on the core's answer, which names the next step or ends the verification
 * (verifySuccess). The caller's listener gets the end: "1000" passed, "1001" not passed, a
 * module's own code (such as "1003" cancelled), "2000" nothing to verify, "2002" a step that
 * could not run, "2003" the core could not be reached.
 */
public class VerifyIdentityEngine {

    private static final String TAG = "VerifyIdentityEngine";
    private static VerifyIdentityEngine instance;

    private final Context context;
    private WeakReference<Context> startActivityContext;
    private AppDataProvider appDataProvider;
    /** The running verifications, by verify id (by token or scene id while there is none). */
    private final Map<String, Verification> verifications = new ConcurrentHashMap<String, Verification>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** One running verification and whom its end is told. */
    private static final class Verification {
        String key;
        String verifyId;
        String token;
        String bizName;
        Bundle args;
        VerifyIdentityListener tokenListener;
        VIListenerByVerifyId listener;
        final VerifyTask task = new VerifyTask();
    }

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

    /** The host's data (app key, user, device) the verifications send along. */
    public void setAppDataProvider(AppDataProvider appDataProvider) {
        this.appDataProvider = appDataProvider;
    }

    private Verification newVerification(String key, String verifyId, String token, String bizName, Bundle args) {
        Verification v = new Verification();
        v.key = key;
        v.verifyId = verifyId;
        v.token = token;
        v.bizName = bizName;
        v.args = args == null ? new Bundle() : args;
        verifications.put(key, v);
        return v;
    }

    /** Starts the verification of a token: the identity core names its first step. */
    public void startVerifyByToken(String token, String bizName, Bundle args, VerifyIdentityListener listener) {
        VerifyLogCat.i(TAG, "startVerifyByToken " + token);
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onVerifyResult(token, bizName, new VerifyIdentityResult("2000"));
            }
            return;
        }
        Verification v = newVerification(token, "", token, bizName, args);
        v.tokenListener = listener;
        askCore(v, null);
    }

    /** Starts the verification of a verify id: the identity core names its first step. */
    public void startVerifyByVerifyId(String verifyId, String token, String bizName, Bundle args,
                                      VIListenerByVerifyId listener, VIMessageChannel messageChannel) {
        VerifyLogCat.i(TAG, "startVerifyByVerifyId " + verifyId);
        if (TextUtils.isEmpty(verifyId)) {
            if (listener != null) {
                listener.onVerifyResult(verifyId, token, bizName, new VerifyIdentityResult("2000"));
            }
            return;
        }
        Verification v = newVerification(verifyId, verifyId, token, bizName, args);
        v.listener = listener;
        v.task.setPluginOrProxyMode(messageChannel != null);
        askCore(v, null);
    }

    /**
     * Starts a verification of a scene for a business request: the identity core opens the
     * verification (its answer's data carries the verify id) and names its first step.
     */
    public void fastVerifyWithInitRequest(String logonId, String sceneId, String bizId, String bizRequestData,
                                          Bundle args, VIListenerByVerifyId listener, String bizName) {
        VerifyLogCat.i(TAG, "fastVerifyWithInitRequest " + sceneId + " " + bizId);
        if (TextUtils.isEmpty(sceneId)) {
            if (listener != null) {
                listener.onVerifyResult("", "", bizName, new VerifyIdentityResult("2000"));
            }
            return;
        }
        Verification v = newVerification(sceneId, "", "", bizName, args);
        v.listener = listener;
        JSONObject data = new JSONObject();
        data.put("logonId", logonId);
        data.put("sceneId", sceneId);
        data.put("bizId", bizId);
        data.put("bizRequestData", bizRequestData);
        askCore(v, data.toJSONString());
    }

    /** Runs a verification from the step the caller already has (the module and its data). */
    public void fastVerifyWithModuleRequest(String verifyId, String token, String moduleName, String moduleData,
                                            String bizRequestData, Bundle args, VIListenerByVerifyId listener,
                                            String bizName, VIMessageChannel messageChannel) {
        VerifyLogCat.i(TAG, "fastVerifyWithModuleRequest " + verifyId + " " + moduleName);
        if (TextUtils.isEmpty(verifyId) || TextUtils.isEmpty(moduleName)) {
            if (listener != null) {
                listener.onVerifyResult(verifyId, token, bizName, new VerifyIdentityResult("2000"));
            }
            return;
        }
        Verification v = newVerification(verifyId, verifyId, token, bizName, args);
        v.listener = listener;
        v.task.setPluginOrProxyMode(messageChannel != null);
        startModule(v, moduleName, moduleData);
    }

    /**
     * Runs a verification from the verify data a server handed with the verify id (the step to
     * start); without readable verify data the verification starts from the verify id.
     */
    public void unifiedStartByVerifyId(String verifyId, String verifyData, String bizRequestData, Bundle args,
                                       VIListenerByVerifyId listener, VIMessageChannel messageChannel) {
        ModuleDataModel model = ModuleDataModel.parse(verifyData);
        if (model == null || TextUtils.isEmpty(model.nextStep)) {
            startVerifyByVerifyId(verifyId, null, "", args, listener, messageChannel);
            return;
        }
        fastVerifyWithModuleRequest(verifyId, model.token, model.nextStep, model.data, bizRequestData, args,
                listener, "", messageChannel);
    }

    /** Asks the identity core, off the main thread, for the verification's next step. */
    private void askCore(final Verification v, final String data) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MICRpcRequest request = new MICRpcRequest();
                request.verifyId = v.verifyId;
                request.token = v.token;
                request.data = data;
                MICRpcResponse response;
                try {
                    response = new MICRpcServiceBiz().dispatch(request);
                } catch (Exception e) {
                    VerifyLogCat.w(TAG, "the identity core could not be reached", e);
                    finish(v, new VerifyIdentityResult("2003"));
                    return;
                }
                onCoreResponse(v, response);
            }
        });
    }

    /** The core's answer: the next step, or the verification's end. */
    private void onCoreResponse(Verification v, MICRpcResponse response) {
        if (response == null || !response.success) {
            finish(v, new VerifyIdentityResult("2003", response == null ? null : response.verifyMessage));
            return;
        }
        JSONObject data = null;
        try {
            data = TextUtils.isEmpty(response.data) ? null : JSON.parseObject(response.data);
        } catch (Exception e) {
            VerifyLogCat.w(TAG, "core data unreadable", e);
        }
        if (data != null && TextUtils.isEmpty(v.verifyId) && !TextUtils.isEmpty(data.getString("verifyId"))) {
            verifications.remove(v.key);
            v.verifyId = data.getString("verifyId");
            v.key = v.verifyId;
            verifications.put(v.key, v);
        }
        ModuleDataModel next = data == null ? null : ModuleDataModel.parse(response.data);
        if (next != null && !TextUtils.isEmpty(next.nextStep)) {
            if (!TextUtils.isEmpty(next.token)) {
                v.token = next.token;
                if (TextUtils.isEmpty(v.verifyId)) {
                    verifications.remove(v.key);
                    v.key = v.token;
                    verifications.put(v.key, v);
                }
            }
            startModule(v, next.nextStep, next.data);
            return;
        }
        VerifyIdentityResult result = new VerifyIdentityResult(response.verifySuccess ? "1000" : "1001",
                response.verifyMessage);
        result.setBizResponseData(response.data);
        finish(v, result);
    }

    /** Creates the step's module (ModuleMetaInfo's table) and starts it on the main thread. */
    private void startModule(final Verification v, final String moduleName, final String moduleData) {
        String className = null;
        for (ModuleDescription description : new ModuleMetaInfo().getModules()) {
            if (moduleName.equalsIgnoreCase(description.getModuleName())) {
                className = description.getClassName();
                break;
            }
        }
        final MicroModule module;
        try {
            module = className == null ? null : (MicroModule) Class.forName(className).newInstance();
        } catch (Throwable e) {
            VerifyLogCat.w(TAG, "module " + moduleName + " not in the program", e);
            finish(v, new VerifyIdentityResult("2002"));
            return;
        }
        if (module == null) {
            VerifyLogCat.w(TAG, "no module " + moduleName);
            finish(v, new VerifyIdentityResult("2002"));
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                module.setTask(v.task);
                module.create(v.verifyId, v.token, moduleName, moduleData, v.args);
                module.start();
            }
        });
    }

    /** A module of a running verification ended (MicroModuleContext hands its result on). */
    void onModuleResult(String verifyId, String token, String moduleName, ModuleExecuteResult result) {
        Verification v = verifications.get(TextUtils.isEmpty(verifyId) ? token : verifyId);
        if (v == null && token != null) {
            v = verifications.get(token);
        }
        if (v == null) {
            VerifyLogCat.w(TAG, "no verification for module " + moduleName + " of " + verifyId);
            return;
        }
        if (result instanceof DefaultModuleResult) {
            finish(v, new VerifyIdentityResult(((DefaultModuleResult) result).getResultCode()));
        } else if (result != null && result.getMICRpcResponse() != null) {
            onCoreResponse(v, result.getMICRpcResponse());
        } else {
            finish(v, new VerifyIdentityResult("2002"));
        }
    }

    private void finish(Verification v, VerifyIdentityResult result) {
        verifications.remove(v.key);
        VerifyLogCat.i(TAG, "verification " + v.key + " ended: " + result);
        if (v.tokenListener != null) {
            v.tokenListener.onVerifyResult(v.token, v.bizName, result);
        } else if (v.listener != null) {
            v.listener.onVerifyResult(v.verifyId, v.token, v.bizName, result);
        }
    }
}
