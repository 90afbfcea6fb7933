/*
 * Decides JS bridge permissions for a page from the URL it is showing, in one of two modes. When
 * the "canIntercept" flag of the "h5_newJsapiPermissionConfig" config is on and the URL has a
 * per-URL permission list, checkPermission returns false without further checks, listPermissions
 * returns that list and getGroup returns the empty level. Otherwise checkPermission consults
 * DomainWhiteList and getGroup ranks the URL by its domain class. The flag is read once and kept
 * in two fields, and per-URL lists are kept in a map. Every URL comes from getCurrentUrl, which
 * yields one only for a Page whose view has a web view adapter.
 */
package com.alipay.mobile.nebulax.integration.base.security;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.NXH5WebViewAdapter;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5NewJSApiPermissionProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.integration.base.security.config.DomainWhiteList;
import com.alipay.mobile.nebulax.integration.base.security.model.SecurityLevel;
import com.alipay.mobile.nebulax.kernel.extension.bridge.BridgePermission;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.security.Accessor;
import com.alipay.mobile.nebulax.kernel.security.Group;
import com.alipay.mobile.nebulax.kernel.security.Permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DomainPermissionChecker implements PermissionChecker2 {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Cached "canIntercept" value; it means something only once singleDomainLoaded is true.
     */
    private boolean singleDomainEnabled = false;
    /**
     * Set after the first config read, so the flag is fetched once per instance even when the
     * config was missing or false.
     */
    private boolean singleDomainLoaded = false;

    /**
     * Parsed permission lists keyed by the full URL string, so the same domain with another path
     * or query gets its own entry. A URL with no provider or no JSON is not stored and is looked
     * up again on the next call.
     */
    private Map<String, List<Permission>> domainPermissions = new HashMap<>();

    @Override
    public final void init(Accessor accessor) {
    }

    private boolean isSingleDomainPermissionSwitchOpen() {
        // If a patch redirect handles the call, its result is returned instead of running the code
        // below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "isSingleDomainPermissionSwitchOpen()", new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.singleDomainLoaded) {
            return this.singleDomainEnabled;
        }
        H5ConfigProvider h5ConfigProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        // With no config provider a null string is parsed; a null or empty object makes the flag
        // false below.
        JSONObject parseObject = H5Utils.parseObject(h5ConfigProvider != null ? h5ConfigProvider.getConfigWithProcessCache("h5_newJsapiPermissionConfig") : null);
        boolean enabled = false;
        this.singleDomainEnabled = (parseObject == null || parseObject.isEmpty()) ? false : parseObject.getBooleanValue("canIntercept");
        if (this.singleDomainEnabled) {
            enabled = true;
        }
        // Marked loaded whatever the outcome, so a config that becomes available later is not seen
        // by this instance.
        this.singleDomainLoaded = true;
        return enabled;
    }

    /**
     * Returns null when the URL is empty, there is no permission provider, or the provider has no
     * JSON for the URL. Otherwise it returns a list, possibly empty, and caches it. Callers read
     * null as "no single-domain config" and an empty list as a config that grants nothing.
     */
    private List<Permission> getSingleDomainPermissionList(Accessor accessor) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{accessor}, this, patchRedirect, false, "getSingleDomainPermissionList(com.alipay.mobile.nebulax.kernel.security.Accessor)", new Class[]{Accessor.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        String currentUrl = getCurrentUrl(accessor);
        if (!TextUtils.isEmpty(currentUrl)) {
            if (this.domainPermissions.containsKey(currentUrl)) {
                return this.domainPermissions.get(currentUrl);
            }
            H5NewJSApiPermissionProvider h5NewJSApiPermissionProvider = (H5NewJSApiPermissionProvider) H5Utils.getProvider(H5NewJSApiPermissionProvider.class.getName());
            if (h5NewJSApiPermissionProvider == null) {
                return null;
            }
            String permissionJsonStr = h5NewJSApiPermissionProvider.getPermissionJsonStr(currentUrl);
            if (TextUtils.isEmpty(permissionJsonStr)) {
                return null;
            }
            // Each entry should be an object with a "name"; for example [{"name":"a"},{"name":""}]
            // gives one BridgePermission("a","a") and skips the empty name.
            JSONArray parseArray = H5Utils.parseArray(permissionJsonStr);
            ArrayList arrayList = new ArrayList();
            if (parseArray != null && !parseArray.isEmpty()) {
                for (int i = 0; i < parseArray.size(); i++) {
                    String string = H5Utils.getString(parseArray.getJSONObject(i), "name");
                    if (!TextUtils.isEmpty(string)) {
                        arrayList.add(new BridgePermission(string, string));
                    }
                }
            }
            // An unparsable or empty array still stores an empty list, so later calls for this URL
            // skip the provider.
            this.domainPermissions.put(currentUrl, arrayList);
            return arrayList;
        }
        return null;
    }

    @Override
    public final boolean checkPermission(Permission permission, Accessor accessor, BridgeContext bridgeContext, BridgeResponseHelper bridgeResponseHelper) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{permission, accessor, bridgeContext, bridgeResponseHelper}, this, patchRedirect, false, "checkPermission(com.alipay.mobile.nebulax.kernel.security.Permission,com.alipay.mobile.nebulax.kernel.security.Accessor,com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext,com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper)", new Class[]{Permission.class, Accessor.class, BridgeContext.class, BridgeResponseHelper.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (isSingleDomainPermissionSwitchOpen() && getSingleDomainPermissionList(accessor) != null) {
            NXLogger.d("NebulaXInt.Permission", "accessor" + accessor.hashCode() + " single domain permission. need not outer check");
            return false;
        } else {
            NXLogger.d("NebulaXInt.Permission", "accessor" + accessor.hashCode() + "  level domain permission start outer check.");
            // Permissions the whitelist does not track are allowed for any URL, including a null
            // one.
            if (!DomainWhiteList.getInstance().isNeedCheckPermission(permission)) {
                NXLogger.d("NebulaXInt.Permission", "accessor" + accessor.hashCode() + " level domain permission. " + permission.authority() + " is not in access controller list. allow.");
                return true;
            }
            String currentUrl = getCurrentUrl(accessor);
            // A null URL from a non-Page accessor is passed through as is, and the result is
            // whatever DomainWhiteList returns for it.
            if (!DomainWhiteList.getInstance().inWhiteList(permission, currentUrl)) {
                return false;
            } else {
                NXLogger.d("NebulaXInt.Permission", "accessor" + accessor.hashCode() + " level domain permission. [" + currentUrl + "]  in [" + permission.authority() + "]'s white list. allow");
                return true;
            }
        }
    }

    @Override
    public final List<Permission> listPermissions(Accessor accessor) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{accessor}, this, patchRedirect, false, "manageAccessorPermissions(com.alipay.mobile.nebulax.kernel.security.Accessor)", new Class[]{Accessor.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        } else if (isSingleDomainPermissionSwitchOpen()) {
            return getSingleDomainPermissionList(accessor);
        } else {
            return null;
        }
    }

    @Override
    public final Group getGroup(Accessor accessor) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{accessor}, this, patchRedirect, false, "manageAccessorGroup(com.alipay.mobile.nebulax.kernel.security.Accessor)", new Class[]{Accessor.class}, Group.class);
        if (proxy.isSupported) {
            return (Group) proxy.result;
        } else if (isSingleDomainPermissionSwitchOpen() && getSingleDomainPermissionList(accessor) != null) {
            // In single-domain mode the per-URL list governs access, so no domain level is
            // granted.
            return SecurityLevel.LEVEL_EMPTY;
        } else {
            String currentUrl = getCurrentUrl(accessor);
            H5ConfigProvider h5ConfigProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
            // Domain classes are tried from most to least trusted, so a URL in several classes
            // gets the highest. For example, a URL that is both an Ali and a partner domain gets
            // LEVEL_MEDIUM. With no config provider the result is LEVEL_NONE.
            return h5ConfigProvider == null ? SecurityLevel.LEVEL_NONE : h5ConfigProvider.isAlipayDomains(currentUrl) ? SecurityLevel.LEVEL_HIGH : h5ConfigProvider.isSeriousAliDomains(currentUrl) ? SecurityLevel.LEVEL_ABOVE_MEDIUM : h5ConfigProvider.isAliDomains(currentUrl) ? SecurityLevel.LEVEL_MEDIUM : h5ConfigProvider.isPartnerDomains(currentUrl) ? SecurityLevel.LEVEL_LOW : SecurityLevel.LEVEL_NONE;
        }
    }

    /**
     * Returns the web view URL, or null when the accessor is not a Node, not a Page, or has no
     * view or adapter.
     */
    private String getCurrentUrl(Accessor accessor) {
        NXH5WebViewAdapter nXH5WebViewAdapter;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{accessor}, this, patchRedirect, false, "getCurrentUrl(com.alipay.mobile.nebulax.kernel.security.Accessor)", new Class[]{Accessor.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else if (!(accessor instanceof Node)) {
            return null;
        } else {
            if (!(accessor instanceof Page) || ((Page) accessor).getNXView() == null || ((Page) accessor).getNXView().getH5WebViewAdapter() == null || (nXH5WebViewAdapter = (NXH5WebViewAdapter) ((Page) accessor).getNXView().getH5WebViewAdapter()) == null) {
                return null;
            }
            return nXH5WebViewAdapter.getUrl();
        }
    }
}
