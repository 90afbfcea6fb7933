/*
 * Persists ad-related server answers per logged-in user in one private SharedPreferences file.
 * Each setter turns its object into JSON with fastjson on BackgroundExecutor and stores it under
 * the user id plus a fixed suffix. The matching getter reads the current user's key and parses it
 * back. A null object is stored as "", which the getters turn into null, as they also do for a
 * missing user, a missing key or JSON that does not parse. The search-bar bucket id is the only
 * value written on the calling thread.
 */
package com.alipay.android.phone.home.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.home.market.AppReplace.RpcDelayModel;
import com.alipay.android.phone.home.util.AppReplaceModel;
import com.alipay.android.phone.home.util.MarketLoggerUtils;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobileappconfig.core.model.hybirdPB.ClientAppReplaceResp;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public class AdvertisementObtainLocalManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Opened once in the constructor. Every key in it starts with a user id, so accounts on the
     * same device keep separate values.
     */
    public SharedPreferences prefs = null;
    private final String keyPrefix = "_KEY_AD_SPACECODE_";
    /**
     * Looked up lazily in getUserId and cached once found.
     */
    private AccountService accountService;

    /**
     * Package-private; callers outside the package go through getInstance.
     */
    AdvertisementObtainLocalManager() {
        prefs = AlipayApplication.getInstance().getApplicationContext().getSharedPreferences("OPENPLATFORM_HOME_ADS", Context.MODE_PRIVATE);
    }



    /**
     * Like every method here with a PatchProxy check, it lets PatchProxy answer first: a result
     * marked supported is returned and the normal body is skipped.
     */
    public final static AdvertisementObtainLocalManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], AdvertisementObtainLocalManager.class);
        if (proxyResult.isSupported) {
            return (AdvertisementObtainLocalManager) proxyResult.result;
        }
        // The holder class is initialized on first access, so the instance is created lazily and
        // only once, with JVM class initialization guarding against races.
        return AdvertisementObtainLocalManager.SingletonHolder.instance;
    }


    //单例模式
    private static class SingletonHolder {
        private static final AdvertisementObtainLocalManager instance = new AdvertisementObtainLocalManager();
    }



    /**
     * Current login user id from AccountService; every key read or written here is prefixed with
     * it.
     */
    public final String getUserId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getUserId()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (accountService == null) { // 获取AccountService
            // A null lookup is not cached, so the service is queried again on the next call.
            accountService = (AccountService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AccountService.class.getName());
        }
        String currentProfileUserId = null;
        if (accountService != null) {
            // Stays null when the service is unavailable, and the getters then return null.
            currentProfileUserId = accountService.getCurrentLoginUserId();
        }
        return currentProfileUserId;
    }

    /**
     * The objectId of the search-bar entry shown last, kept per user so the next start shows the
     * entry after it.
     */
    public final void setCurrentSearchBucketId(String objectId) {
        // Written directly with apply(), which updates memory at once and saves to disk
        // asynchronously.
        prefs.edit().putString(getUserId() + "SEARCH_BUCKET_ID", objectId).apply();
    }

    /**
     * Null when no entry was shown yet for this user.
     */
    public final String getCurrentSearchBucketId() {
        return prefs.getString(getUserId() + "SEARCH_BUCKET_ID", null);
    }

    /**
     * The user id is read inside the background task, so the value lands under whichever user is
     * current when the task runs, not when this is called.
     */
    public final void setSpringColor(final SpaceInfo spaceInfo) {
        if (PatchProxy.proxy(new Object[]{spaceInfo}, this, changeQuickRedirect, false, "setSpringColor(com.alipay.cdp.common.service.facade.space.domain.SpaceInfo)", new Class[]{SpaceInfo.class}, void.class).isSupported) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    String key = getUserId() + "SPRING_COLOR";
                    // A null spaceInfo stores "", which getSpringColor treats as nothing saved.
                    String infoJson = spaceInfo == null ? "" : JSONObject.toJSONString(spaceInfo);
                    prefs.edit().putString(key, infoJson).apply();
                } catch (Exception e) {
                    // A serialization or write failure is only logged.
                    LoggerFactory.getTraceLogger().error("AdvertisementObtainLocalManager", "setSpringColor error");
                }
            }
        });
    }

    /**
     * Same background pattern as setSpringColor, under the "REPLACE_APP_DADA" suffix that
     * getClientAppReplaceResp reads.
     */
    public final void setClientAppReplaceResp(final ClientAppReplaceResp resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, "setClientAppReplaceResp(com.alipay.mobileappconfig.core.model.hybirdPB.ClientAppReplaceResp)", new Class[]{ClientAppReplaceResp.class}, void.class).isSupported) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    String key = getUserId() + "REPLACE_APP_DADA";
                    String infoJson = resp == null ? "" : JSONObject.toJSONString(resp);
                    prefs.edit().putString(key, infoJson).apply();
                } catch (Exception e) {
                    MarketLoggerUtils.error("AdvertisementObtainLocalManager", "setClientAppReplaceResp error");
                }
            }
        });
    }

    /**
     * Same pattern again, keyed by the "REPLACE_APP_TIME" suffix that getClientDelayModel reads.
     */
    public final void setClientDelayModel(final RpcDelayModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, "setClientDelayModel(com.alipay.android.phone.home.market.AppReplace.RpcDelayModel)", new Class[]{RpcDelayModel.class}, void.class).isSupported) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    String key = getUserId() + "REPLACE_APP_TIME";
                    String infoJson = model == null ? "" : JSONObject.toJSONString(model);
                    prefs.edit().putString(key, infoJson).apply();
                } catch (Exception e) {
                    MarketLoggerUtils.error("AdvertisementObtainLocalManager", "setClientDelayModel error");
                }
            }
        });
    }

    /**
     * Keeps the app replacement RPC's last answer with its time, per user, off the calling thread
     * like the other setters; null stores "", which the getter answers with null.
     */
    public final void saveAppReplaceModel(final AppReplaceModel model) {
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    String key = getUserId() + "APP_REPLACE_MODEL";
                    String infoJson = model == null ? "" : JSONObject.toJSONString(model);
                    prefs.edit().putString(key, infoJson).apply();
                } catch (Exception e) {
                    MarketLoggerUtils.error("AdvertisementObtainLocalManager", "saveAppReplaceModel error");
                }
            }
        });
    }

    /**
     * The saved replacement answer of the current user; null without a user id, a saved value or
     * when it does not parse.
     */
    public final AppReplaceModel getAppReplaceModel() {
        String userId = getUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        // The "" default sends a missing key and a stored null down the same path.
        String infoJson = prefs.getString(userId + "APP_REPLACE_MODEL", "");
        if (TextUtils.isEmpty(infoJson)) {
            return null;
        }
        try {
            return JSONObject.parseObject(infoJson, AppReplaceModel.class);
        } catch (Exception e) {
            MarketLoggerUtils.error("AdvertisementObtainLocalManager", "getAppReplaceModel parse failed, message = " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns null in three cases: no current user id, nothing or "" stored, or JSON that fastjson
     * cannot parse into SpaceInfo, which is logged.
     */
    public final SpaceInfo getSpringColor() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSpringColor()", new Class[0], SpaceInfo.class);
        if (proxyResult.isSupported) {
            return (SpaceInfo) proxyResult.result;
        }
        SpaceInfo obj = null;
        String userId = getUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        String key = userId + "SPRING_COLOR";
        String infoJson = prefs.getString(key, "");
        if (TextUtils.isEmpty(infoJson)) {
            return null;
        }
        try {
            // A parse exception is caught, so a corrupted entry yields null instead of reaching
            // the caller.
            obj = JSONObject.parseObject(infoJson, SpaceInfo.class);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AdvertisementObtainLocalManager", "getSpringColor parse failed, message = " + e.getMessage());
            return null;
        }
        return obj == null ? null : obj;
    }

    /**
     * Mirrors getSpringColor for the app replacement response stored by setClientAppReplaceResp.
     */
    public final ClientAppReplaceResp getClientAppReplaceResp() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getClientAppReplaceResp()", new Class[0], ClientAppReplaceResp.class);
        if (proxyResult.isSupported) {
            return (ClientAppReplaceResp) proxyResult.result;
        }
        ClientAppReplaceResp obj = null;
        String userId = getUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        String key = userId + "REPLACE_APP_DADA";
        String infoJson = prefs.getString(key, "");
        if (TextUtils.isEmpty(infoJson)) {
            return null;
        }
        try {
            obj = JSONObject.parseObject(infoJson, ClientAppReplaceResp.class);
        } catch (Exception e) {
            MarketLoggerUtils.error("AdvertisementObtainLocalManager", "getClientAppReplaceResp parse failed, message = " + e.getMessage());
            return null;
        }
        return obj == null ? null : obj;
    }

    /**
     * Mirrors getSpringColor for the delay model; the raw JSON is logged before each parse.
     */
    public final RpcDelayModel getClientDelayModel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getClientDelayModel()", new Class[0], RpcDelayModel.class);
        if (proxyResult.isSupported) {
            return (RpcDelayModel) proxyResult.result;
        }
        RpcDelayModel obj = null;
        String userId = getUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        String key = userId + "REPLACE_APP_TIME";
        String infoJson = prefs.getString(key, "");
        if (TextUtils.isEmpty(infoJson)) {
            return null;
        }
        try {
            MarketLoggerUtils.error("AdvertisementObtainLocalManager", "getClientDelayModel infoJson = " + infoJson);

            obj = JSONObject.parseObject(infoJson, RpcDelayModel.class);
        } catch (Exception e) {
            MarketLoggerUtils.error("AdvertisementObtainLocalManager", "getClientDelayModel parse failed, message = " + e.getMessage());
            return null;
        }
        return obj == null ? null : obj;
    }

}
