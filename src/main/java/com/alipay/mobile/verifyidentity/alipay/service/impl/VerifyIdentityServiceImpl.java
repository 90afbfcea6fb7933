/*
 * Starts identity-verification and product-enrolment flows and forwards environment and device
 * queries to singleton engines. Each verification entry point checks its key argument, stores the
 * caller's listener in a concurrent map, packs its arguments into a Bundle and launches a
 * micro-app through the micro application context. The launched flow later fetches the stored
 * listener or message channel through the getters, and each getter removes the entry, so a
 * listener can be fetched only once. The listener must be stored before launching, because the
 * launched flow may ask for it as soon as it starts.
 */
package com.alipay.mobile.verifyidentity.alipay.service.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.seauthenticator.iotauth.authmanager.AuthenticatorManager;
import com.alipay.mobile.verifyidentity.alipay.service.VerifyIdentityService;
import com.alipay.mobile.verifyidentity.alipay.util.UserInfoHelper;
import com.alipay.mobile.verifyidentity.callback.ProdManagerListener;
import com.alipay.mobile.verifyidentity.callback.RecommendBioListener;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.callback.VerifyIdentityListener;
import com.alipay.mobile.verifyidentity.common.VerifyType;
import com.alipay.mobile.verifyidentity.data.ModuleDataModel;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobile.verifyidentity.dataprovider.AppDataProvider;
import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.alipay.mobile.verifyidentity.info.AppInfo;
import com.alipay.mobile.verifyidentity.info.EnvInfoUtil;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.prod.manager.engine.ProductManagerEngine;
import com.alipay.mobile.verifyidentity.proxy.rpc.VIMessageChannel;
import com.alipay.mobile.verifyidentity.utils.VIUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VerifyIdentityServiceImpl extends VerifyIdentityService {
    private static final String logTag = VerifyIdentityServiceImpl.class.getSimpleName();
    /**
     * Holds listeners keyed by token. startVerifyByToken fills it and getListener drains it. A
     * second start with the same token replaces the earlier listener.
     */
    private Map<String, VerifyIdentityListener> tokenListeners = new ConcurrentHashMap<String, VerifyIdentityListener>();
    /**
     * Holds listeners keyed by verifyId, except in fastVerifyWithInitRequest, which keys them by
     * sceneId. getVIListener drains it.
     */
    private Map<String, VIListenerByVerifyId> verifyIdListeners = new ConcurrentHashMap<String, VIListenerByVerifyId>();
    /**
     * The six-argument unifiedStartByVerifyId fills this map. The five-argument overload reads
     * from it without removing anything, and getVIMessageChannel removes entries.
     */
    private Map<String, VIMessageChannel> messageChannels = new ConcurrentHashMap<String, VIMessageChannel>();
    /**
     * Stays null until setAppDataProvider is called. Nothing else in this class reads it.
     */
    private AppDataProvider appDataProvider;

    /**
     * There is no setup or teardown, so the maps keep their entries for as long as this instance
     * lives.
     */
    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    /**
     * 通过token启动意愿校验
     *
     * @param token                校验令牌
     * @param verifyType           业务名称
     * @param context              附加启动参数
     * @param verifyIdentityListener 校验结果回调接口
     */
    @Override
    public void startVerifyByToken(String token, String verifyType, Bundle context, VerifyIdentityListener verifyIdentityListener) {
        VerifyLogCat.d(logTag, "startVerifyByToken token: " + token);

        // A null or empty token is rejected right away with result code 2000. The listener gets
        // the same token back, and nothing is stored or launched.
        if (TextUtils.isEmpty(token)) {
            VerifyLogCat.w(logTag, "token is empty");
            if (verifyIdentityListener != null) {
                verifyIdentityListener.onVerifyResult(token, verifyType, new VerifyIdentityResult("2000"));
            }
            return;
        }
        // A null listener is not stored, because ConcurrentHashMap would reject a null value.
        if (verifyIdentityListener != null) {
            tokenListeners.put(token, verifyIdentityListener);
        }

        // verifyId is passed as "" and only the token listener is given, so a launch failure
        // reports to that listener.
        startVerifyIdentityApp(VerifyType.TOKEN, "", token, verifyType, context, verifyIdentityListener, null);
    }

    /**
     * 根据VerifyId启动校验
     *
     * @param verifyId             唯一校验id
     * @param token                校验令牌
     * @param verifyType           业务名称
     * @param context              附加启动参数
     * @param verifyIdentityListener 校验结果回调接口
     */
    @Override
    public void startVerifyByVerifyId(String verifyId, String token, String verifyType, Bundle context, VIListenerByVerifyId verifyIdentityListener) {
        VerifyLogCat.d(logTag, "startVerifyByVerifyId verifyId: " + verifyId + " token: " + token);

        // An empty verifyId is rejected with code 2000, and the original verifyId and token are
        // echoed back.
        if (TextUtils.isEmpty(verifyId)) {
            if (verifyIdentityListener != null) {
                verifyIdentityListener.onVerifyResult(verifyId, token, verifyType, new VerifyIdentityResult("2000"));
            }
            return;
        }
        if (verifyIdentityListener != null) {
            verifyIdListeners.put(verifyId, verifyIdentityListener);
        }

        // Only the verifyId listener is given, so a launch failure reports to it with the
        // verifyId.
        startVerifyIdentityApp(VerifyType.VERIFYID, verifyId, token, verifyType, context, null, verifyIdentityListener);
    }

    @Override
    public void fastVerifyWithModuleRequest(String verifyId, String token, String nextStep, String moduleData, String bizRequestData, Bundle verifyContextBundle, VIListenerByVerifyId verifyListener, String verifyType) {
        VerifyLogCat.d(logTag, "fastVerifyWithModuleRequest verifyId: " + verifyId + " token: " + token + " moduleData: " + moduleData);


        // Unlike startVerifyByVerifyId, a rejection here reports an empty verifyId and token
        // instead of echoing the inputs.
        if (TextUtils.isEmpty(verifyId)) {
            if (verifyListener != null) {
                verifyListener.onVerifyResult("", "", verifyType, new VerifyIdentityResult("2000"));
            }
            return;
        }
        if (verifyListener != null) {
            verifyIdListeners.put(verifyId, verifyListener);
        }


        // When a caller supplies a bundle, that bundle is changed in place. Any existing nextStep,
        // moduleData or bizRequestData entries are overwritten.
        Bundle context = null;
        if (verifyContextBundle == null) {
            context = new Bundle();
        } else {
            context = verifyContextBundle;
        }
        context.putString("nextStep", nextStep);
        context.putString("moduleData", moduleData);
        context.putString("bizRequestData", bizRequestData);

        // bizName is always "" on this path. The verifyType argument is only used in the early
        // rejection callback.
        startVerifyIdentityApp(VerifyType.FAST_DIRECT, verifyId, token, "", context, null, verifyListener);

    }

    @Override
    public void fastVerifyWithInitRequest(String userId, String sceneId, String bizId, String bizRequestData, Bundle bundle, VIListenerByVerifyId verifyListener,String verifyType) {
        VerifyLogCat.d(logTag, "fastVerifyWithInitRequest sceneId: " + sceneId + " bizId: " + bizId);

        // sceneId is the required key here, because no verifyId exists before the init request.
        if (TextUtils.isEmpty(sceneId)) {
            if (verifyListener != null) {
                verifyListener.onVerifyResult("", "", verifyType, new VerifyIdentityResult("2000"));
            }
            return;
        }
        if (verifyListener != null) {
            // The listener is keyed by sceneId, so whoever collects it must call getVIListener
            // with the sceneId.
            verifyIdListeners.put(sceneId, verifyListener);
        }

        Bundle context = null;
        if (bundle == null) {
            context = new Bundle();
        } else {
            context = bundle;
        }
        // The userId argument is stored under the key "logonId".
        context.putString("logonId", userId);
        context.putString("sceneId", sceneId);
        context.putString("bizId", bizId);
        context.putString("bizRequestData", bizRequestData);
        // verifyId, token and bizName are all empty, so every input reaches the app only through
        // the bundle.
        startVerifyIdentityApp(VerifyType.FAST_INIT, "", "", "", context, null, verifyListener);
    }

    /**
     * 启动 verifyidentity app
     */
    private void startVerifyIdentityApp(VerifyType verifyStartType, String verifyId, String token, String verifyType, Bundle context, VerifyIdentityListener sIdentityListener, VIListenerByVerifyId vIdentityListener) {
        try {
            // The caller's bundle is copied into a new one, so the fixed keys below override any
            // entries of the same name without changing the caller's bundle again.
            Bundle newBundle = new Bundle();
            if (context != null) {
                newBundle.putAll(context);
            }
            newBundle.putString("verifyId", verifyId);
            newBundle.putString("token", token);
            newBundle.putString("bizName", verifyType);
            if (verifyStartType != null) {
                // The enum constant's name is stored, for example VerifyType.TOKEN becomes
                // "TOKEN". The caller's business name goes under "bizName".
                newBundle.putString("verifyType", verifyStartType.name());
            }
            VerifyLogCat.d(logTag, "start verifyidentity app verifyId: " + verifyId + " token: " + token);
            // The same app id is passed as both the source and the target argument.
            getMicroApplicationContext().startApp("20000666", "20000666", newBundle);
        } catch (Exception e) {
            VerifyLogCat.e(logTag, "startApp: 20000666 error");

            if (sIdentityListener != null) {
                sIdentityListener.onVerifyResult(token, verifyType, new VerifyIdentityResult("2002"));
            } else if (vIdentityListener != null) {
                vIdentityListener.onVerifyResult(verifyId, token, verifyType, new VerifyIdentityResult("2002"));
            }
        }
    }

    /**
     * 获取存储的listener
     */
    public VerifyIdentityListener getListener(String token) {
        // The entry is read and then removed, so a second call with the same token returns null. A
        // null token makes the ConcurrentHashMap throw, and the catch turns that into a null
        // result.
        VerifyIdentityListener verifyIdentityListener = null;
        try {
            VerifyLogCat.i(logTag, "getListener by VerifyIdentityService: " + token);
            verifyIdentityListener = tokenListeners.get(token);
            tokenListeners.remove(token);
        } catch (Exception e) {
            verifyIdentityListener = null;
        }

        return verifyIdentityListener;
    }

    public VIListenerByVerifyId getVIListener(String verifyId) {
        VIListenerByVerifyId verifyIdentityListener = null;
        try {
            VerifyLogCat.i(logTag, "getVIListener by VerifyIdentityService: " + verifyId);
            // This is the same one-shot read as getListener. Remember that listeners from
            // fastVerifyWithInitRequest are keyed by sceneId.
            verifyIdentityListener = verifyIdListeners.get(verifyId);
            verifyIdListeners.remove(verifyId);
        } catch (Exception e) {
            verifyIdentityListener = null;
        }

        return verifyIdentityListener;
    }

    public VIMessageChannel getVIMessageChannel(String verifyId) {
        VIMessageChannel messageChannel = null;
        try {
            VerifyLogCat.i(logTag, "getVIListener by VerifyIdentityService: " + verifyId);
            // Removing the channel here means it is handed out once. The five-argument
            // unifiedStartByVerifyId reads it without removing it.
            messageChannel = messageChannels.get(verifyId);
            messageChannels.remove(verifyId);
        } catch (Exception e) {
            messageChannel = null;
        }

        return messageChannel;
    }

    @Override
    public WeakReference<Activity> getTopActivity() {
        // Every engine-backed method below gets the VerifyIdentityEngine singleton with the
        // application context and returns its result unchanged.
        WeakReference<Activity> activityReference = VerifyIdentityEngine.getInstance(this.getMicroApplicationContext().getApplicationContext()).getTopActivity();
        return activityReference;
    }

    @Override
    public String getBioInfo() {
        VerifyIdentityEngine engine = VerifyIdentityEngine.getInstance(this.getMicroApplicationContext().getApplicationContext());
        String bioInfo = engine.getBioInfo();
        return bioInfo;
    }

    @Override
    public void setStartActivityContext(Context context) {
        VerifyIdentityEngine engine = VerifyIdentityEngine.getInstance(this.getMicroApplicationContext().getApplicationContext());
        engine.setStartActivityContext(context);
    }

    @Override
    public String getCertSN(String certData) {
        VerifyIdentityEngine engine = VerifyIdentityEngine.getInstance(this.getMicroApplicationContext().getApplicationContext());
        String certSN = engine.getCertSN(certData);
        return certSN;
    }

    @Override
    public Map<String, Object> preInit(Bundle params) {
        VerifyIdentityEngine engine = VerifyIdentityEngine.getInstance(this.getMicroApplicationContext().getApplicationContext());
        return engine.preInit(params);
    }

    @Override
    public String getEnvInfoForMsp(String method, boolean isNeedSecurityKey){
        VerifyIdentityEngine engine = VerifyIdentityEngine.getInstance(this.getMicroApplicationContext().getApplicationContext());
        String envInfo = engine.getEnvInfoForMsp(method ,isNeedSecurityKey);
        return envInfo;
    }

    @Override
    public String getEnvData(Bundle params){
        VerifyIdentityEngine engine = VerifyIdentityEngine.getInstance(this.getMicroApplicationContext().getApplicationContext());
        String envData = engine.getEnvData(params);
        return envData;
    }

    @Override
    public String getDeviceInfo() {
        // The JSON starts from the base environment info and then gets the SDK version added.
        JSONObject device = EnvInfoUtil.getBaseEnvInfo();
        device.put("sdkVersion", AppInfo.getInstance().getViSdkVersion());

        JSONObject fpSecData = EnvInfoUtil.getFpSecdataJO();
        if (fpSecData != null) {
            // secData is stored as a serialized JSON string nested inside the object, not as a
            // child object. It is left out when no fingerprint data is available.
            device.put("secData", fpSecData.toJSONString());
        }
        device.put("bioMetaInfo", EnvInfoUtil.getBioMetaInfo());
        return device.toJSONString();
    }

    /**
     * 获取安全数据,专给msp使用
     */
    @Override
    public String getSecDataForMsp() {
        VerifyIdentityEngine engine = VerifyIdentityEngine.getInstance(this.getMicroApplicationContext().getApplicationContext());
        String secData = engine.getSecDataForMsp();
        return secData;
    }
    /**
     * 环境探测信息上报
     */
    @Override
    public void reportInfo(){
        VerifyIdentityEngine engine = VerifyIdentityEngine.getInstance(this.getMicroApplicationContext().getApplicationContext());
        engine.reportInfo();
       }

    /**
     * 通过flowTrace进行开通
     */
    @Override
    public void startProdManagerByToken(String flowTrace, String productId, String productType,Bundle context, ProdManagerListener listener) {
        // A null context is replaced by a new bundle. Otherwise the caller's bundle is changed in
        // place.
        if (context == null) {
            context = new Bundle();
        }
        // The productId argument is compared without regard to case. "bic" adds secData for the
        // current user from AuthenticatorManager, and "BIS" adds bioMetaInfo.
        if ("BIC".equalsIgnoreCase(productId)) {
            context.putString("secData",
                    AuthenticatorManager.getInstance(MicroModuleContext.getInstance().getContext()).getSecData(UserInfoHelper.getUserId())
            );

        } else if ("BIS".equalsIgnoreCase(productId)) {
            context.putString("bioMetaInfo", EnvInfoUtil.getBioMetaInfo());
        }

        if (context != null) {
            // This reads the "productId" entry in the bundle, not the argument. For example, a
            // bundle entry "faceid_pay" sets productType "4" in the bundle, while the productType
            // argument is passed on unchanged.
            String productID = context.getString("productId");
            if ("FINGERPRINT_PAY".equalsIgnoreCase(productID)) {
                context.putString("productType", "1");
            } else if ("FACEID_PAY".equalsIgnoreCase(productID)) {
                context.putString("productType", "4");
            }
        }
        // The "token" and "productCode" entries are removed from the bundle before it is handed to
        // ProductManagerEngine.
        context.remove("token");
        context.remove("productCode");

        ProductManagerEngine
                .getInstance(getMicroApplicationContext().getApplicationContext())
                .startProdManagerByToken(flowTrace, productId, productType,context, listener);
    }

    @Override
    public void recommendEnableBio(String logonId, Bundle currentLogonData, RecommendBioListener listener) {
        // ProductManagerEngine does all the work here. This method only supplies its singleton.
        ProductManagerEngine.getInstance(this.getMicroApplicationContext().getApplicationContext()).recommendEnableBio(logonId, currentLogonData, listener);
    }

    @Override
    public void unifiedStartByVerifyId(String verifyId, String verifyData, String verifyResult, Bundle context, VIListenerByVerifyId listener) {
        VerifyLogCat.i(logTag, "unifiedStartByVerifyId | verifyId: " + verifyId + ", verifyData:" + verifyData);
        // Empty verifyData falls back to the standard verifyId flow, with a null token and an
        // empty business name.
        if (TextUtils.isEmpty(verifyData)) {   //verifyData为空，切到标准VerifyId模式
            VerifyLogCat.i(logTag, "verifyData，切到标准VerifyId模式");
            startVerifyByVerifyId(verifyId, null, "", context, listener);
        } else {
            VerifyLogCat.i(logTag, "开始解析verifyData");
            // If the data cannot be parsed, code 2002 is reported with an empty token and type.
            // The listener is not stored on this path.
            ModuleDataModel moduleDataModel = ModuleDataModel.parse(verifyData);
            if (moduleDataModel == null) {
                if (listener != null) {
                    listener.onVerifyResult(verifyId, "", "", new VerifyIdentityResult("2002"));
                }
            } else {//解析verifyData成功
                VerifyLogCat.i(logTag, "解析verifyData成功");
                // The caller's bundle, when given, gets the VIE_envType and VIE_useBird entries
                // added in place.
                Bundle bundle = context;
                if (context == null) {
                    bundle = new Bundle();
                }
                bundle.putString("VIE_envType", moduleDataModel.envType);
                bundle.putString("VIE_useBird", moduleDataModel.useBird);
                // The lookup does not remove the channel, so it stays available to
                // getVIMessageChannel.
                VIMessageChannel messageChannel = (messageChannels == null || messageChannels.isEmpty()) ? null : messageChannels.get(verifyId);
                // Take a verifyId such as "a_cashier_payment_b" with no registered channel and a
                // nextStep that VIUtils.isGoingToFace accepts: it goes through the standard
                // verifyId launch instead of the direct module path. If a channel is registered,
                // the direct path is always used.
                if (messageChannel == null && VIUtils.isGoingToFace(moduleDataModel.nextStep) && !TextUtils.isEmpty(verifyId) && verifyId.contains("cashier_payment")) {//收银台场景（verifyId包含cashier_payment）直接起人脸
                    VerifyLogCat.i(logTag, "欲用unifiedStartByVerifyId直接起人脸，切到标准VerifyId模式");
                    startVerifyByVerifyId(verifyId, null, "", bundle, listener);
                } else {
                    //标准调用
                    VerifyLogCat.i(logTag, "开始直接启动模块：" + moduleDataModel.nextStep);
                    // The token, nextStep and data come from the parsed model, and verifyResult
                    // becomes bizRequestData.
                    fastVerifyWithModuleRequest(verifyId, moduleDataModel.token, moduleDataModel.nextStep, moduleDataModel.data, verifyResult, bundle, listener, "");
                }
            }
        }
    }

    @Override
    public void unifiedStartByVerifyId(String verifyId, String verifyData, String verifyResult, Bundle context, VIListenerByVerifyId listener, VIMessageChannel messageChannel) {
        // The channel is registered before delegating, so the lookup in the five-argument overload
        // can find it. A null channel leaves any earlier entry for this verifyId in place.
        if (messageChannel != null) {
            messageChannels.put(verifyId, messageChannel);
        }
        unifiedStartByVerifyId(verifyId, verifyData, verifyResult, context, listener);
    }

    @Override
    public void setAppDataProvider(AppDataProvider appDataProvider) {
        // This is a plain setter with no null check. Passing null clears the provider.
        this.appDataProvider = appDataProvider;
    }

    @Override
    public AppDataProvider getAppDataProvider() {
        return this.appDataProvider;
    }

}
