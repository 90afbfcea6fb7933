package com.alipay.mobile.verifyidentity.alipay.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.verifyidentity.callback.ProdManagerListener;
import com.alipay.mobile.verifyidentity.callback.RecommendBioListener;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.callback.VerifyIdentityListener;
import com.alipay.mobile.verifyidentity.dataprovider.AppDataProvider;
import com.alipay.mobile.verifyidentity.proxy.rpc.VIMessageChannel;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * The identity verification service: starts a verification (by token, by verify id, straight at
 * a module step, from a scene) and tells its listener the result; gives the device and
 * environment data that payments send along.
 */
public abstract class VerifyIdentityService extends ExternalService {

    public abstract void startVerifyByToken(String token, String verifyType, Bundle context,
                                            VerifyIdentityListener listener);

    public abstract void startVerifyByVerifyId(String verifyId, String token, String verifyType, Bundle context,
                                               VIListenerByVerifyId listener);

    public abstract void fastVerifyWithModuleRequest(String verifyId, String token, String nextStep,
                                                     String moduleData, String bizRequestData,
                                                     Bundle verifyContextBundle, VIListenerByVerifyId listener,
                                                     String verifyType);

    public abstract void fastVerifyWithInitRequest(String userId, String sceneId, String bizId,
                                                   String bizRequestData, Bundle bundle,
                                                   VIListenerByVerifyId listener, String verifyType);

    public abstract void unifiedStartByVerifyId(String verifyId, String verifyData, String verifyResult,
                                                Bundle context, VIListenerByVerifyId listener);

    public abstract void unifiedStartByVerifyId(String verifyId, String verifyData, String verifyResult,
                                                Bundle context, VIListenerByVerifyId listener,
                                                VIMessageChannel messageChannel);

    public abstract VerifyIdentityListener getListener(String token);

    public abstract VIListenerByVerifyId getVIListener(String verifyId);

    public abstract WeakReference<Activity> getTopActivity();

    public abstract String getBioInfo();

    public abstract void setStartActivityContext(Context context);

    public abstract String getCertSN(String certData);

    public abstract Map<String, Object> preInit(Bundle params);

    public abstract String getEnvInfoForMsp(String method, boolean isNeedSecurityKey);

    public abstract String getEnvData(Bundle params);

    public abstract String getDeviceInfo();

    public abstract String getSecDataForMsp();

    public abstract void reportInfo();

    public abstract void startProdManagerByToken(String flowTrace, String productId, String productType,
                                                 Bundle context, ProdManagerListener listener);

    public abstract void recommendEnableBio(String logonId, Bundle currentLogonData, RecommendBioListener listener);

    public abstract void setAppDataProvider(AppDataProvider appDataProvider);

    public abstract AppDataProvider getAppDataProvider();
}
