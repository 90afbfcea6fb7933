/*
 * Decides whether the app with the given id may open the mini service with the given plugin id for
 * the current user. supportOpenMiniService first reads a per-user answer from shared-preference
 * storage and uses it while it has not expired. Otherwise it asks the plugin RPC service, stores
 * the answer with a new expiry and returns it. A missing id, an absent permission or any failure
 * yields false.
 */
package com.alipay.mobile.tinyappservice.openminiservice;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.minicenter.common.service.rpc.api.plugin.PluginUseRelationRpcService;
import com.alipay.minicenter.common.service.rpc.request.plugin.PullPluginRequestPB;
import com.alipay.minicenter.common.service.rpc.result.plugin.PullPluginResultPB;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappcommon.storage.H5SharedPreferenceStorage;
import com.alipay.mobile.tinyappservice.BackgroundTaskRunner;

public class MiniServiceOpenChecker {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = MiniServiceOpenChecker.class.getSimpleName();
    private String appId;
    private String pluginDeployVersion;
    private String pluginId;
    /**
     * supportOpenMiniService may set this to ONLINE, and later calls on the same instance then
     * keep that value.
     */
    private String runMode;

    public MiniServiceOpenChecker(String str, String pluginId, String pluginDeployVersion, String runMode) {
        this.appId = str;
        this.pluginId = pluginId;
        this.pluginDeployVersion = pluginDeployVersion;
        this.runMode = runMode;
    }

    private String buildCanOpenMiniServiceKey(String str, String str2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2}, this, patchRedirect, false, "buildCanOpenMiniServiceKey(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The key joins user id, app id and plugin id, so each user's answer for each pair is
        // cached on its own. For example, user u1, app a1 and plugin p1 give c_o_m_s_u1_a1_p1.
        return "c_o_m_s_" + BackgroundTaskRunner.getUserId() + "_" + str + "_" + str2;
    }

    public final boolean supportOpenMiniService() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "supportOpenMiniService()", new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(this.pluginId)) {
            H5Log.d(TAG, "supportOpenMiniService...appId is null or serviceId is null");
            return false;
        }
        try {
            // cached value has the form "<expire time millis>;<1|0>"
            String cached = H5SharedPreferenceStorage.getInstance().getString(buildCanOpenMiniServiceKey(this.appId, this.pluginId));
            if (!TextUtils.isEmpty(cached)) {
                String[] split = cached.split(";");
                // A value without a semicolon splits into one part and is ignored, so the RPC
                // below runs.
                if (split.length >= 2) {
                    // An empty expiry parses as 0, which is always in the past, so such an entry
                    // never answers. A non-numeric expiry throws and also falls through to the
                    // RPC.
                    long expireTime = TextUtils.isEmpty(split[0]) ? 0 : Long.parseLong(split[0]);
                    // Example: a stored 5000;1 read at time 4000 returns true. Read at time 6000
                    // it is stale, and the RPC is asked again.
                    if (System.currentTimeMillis() < expireTime) {
                        String canOpen = split[1];
                        H5Log.d(TAG, "supportOpenMiniService...canOpen:" + canOpen);
                        return "1".equals(canOpen);
                    }
                }
            }
        } catch (Throwable th) {
            H5Log.e(TAG, "supportOpenMiniService...cache read e=" + th);
        }
        try {
            PullPluginRequestPB pullPluginRequestPB = new PullPluginRequestPB();
            pullPluginRequestPB.appId = this.appId;
            pullPluginRequestPB.pluginId = this.pluginId;
            pullPluginRequestPB.userId = BackgroundTaskRunner.getUserId();
            pullPluginRequestPB.pluginDeployVersion = this.pluginDeployVersion;
            // ONLINE is filled in only when neither a run mode nor a deploy version was given; a
            // run mode supplied by the caller is sent as is.
            if (TextUtils.isEmpty(this.runMode) && TextUtils.isEmpty(this.pluginDeployVersion)) {
                this.runMode = "ONLINE";
            }
            pullPluginRequestPB.runMode = this.runMode;
            // If no RpcService is registered this line throws, and the catch turns that into false
            // without caching anything.
            PullPluginResultPB pullPlugin = ((RpcService) H5Utils.findServiceByInterface(RpcService.class.getName())).getRpcProxy(PluginUseRelationRpcService.class).pullPlugin(pullPluginRequestPB);
            // A null result or a null hasPermission counts as no permission, and that false is
            // cached the same way as an explicit refusal.
            boolean canOpen = pullPlugin != null && pullPlugin.hasPermission != null && pullPlugin.hasPermission.booleanValue();
            H5Log.d(TAG, "supportOpenMiniService...can open " + this.pluginId + " : " + canOpen);
            // the result is cached for three days
            long expireTime = System.currentTimeMillis() + 259200000;
            // The stored value is the expiry, a semicolon, then 1 or 0. The app id is passed to
            // the storage together with the key.
            H5SharedPreferenceStorage.getInstance().putString(this.appId, buildCanOpenMiniServiceKey(this.appId, this.pluginId), expireTime + ";" + (canOpen ? "1" : "0"));
            return canOpen;
        } catch (Throwable th2) {
            H5Log.e(TAG, "supportOpenMiniService...e=" + th2);
            // A failure in either the RPC or the write returns false and leaves any older cached
            // entry untouched.
            return false;
        }
    }
}
