/*
 * Checks bridge calls for apps with their own permission config by handing them to the H5 tiny-app
 * service's legacy interception. init must run first: it resolves the accessor's host key and
 * loads that key's PermissionConfig, which listPermissions then returns. checkPermission rebuilds
 * an H5Event from the bridge context and wraps the response helper so legacy code can answer the
 * page. It then maps the service's integer verdict to allow or deny, while getGroup always gives
 * the app default level.
 */
package com.alipay.mobile.nebulax.integration.base.security;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.basebridge.H5BaseBridgeContext;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.core.H5CoreTarget;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.integration.base.security.config.AccessorUtils;
import com.alipay.mobile.nebulax.integration.base.security.config.PermissionConfigRegistry;
import com.alipay.mobile.nebulax.integration.base.security.model.PermissionConfig;
import com.alipay.mobile.nebulax.integration.base.security.model.SecurityLevel;
import com.alipay.mobile.nebulax.kernel.security.Accessor;
import com.alipay.mobile.nebulax.kernel.security.Group;
import com.alipay.mobile.nebulax.kernel.security.Permission;

import java.util.List;

public final class LegacyPermissionChecker implements PermissionChecker2 {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set in init; null before that, or when the registry holds no config for the host key.
     */
    private PermissionConfig permissionConfig;
    /**
     * Resolved in init; checkPermission computes its own key from the accessor it receives and
     * does not read this field.
     */
    private String hostKey = null;

    @Override
    public final void init(Accessor accessor) {
        if (PatchProxy.proxy(new Object[]{accessor}, this, patchRedirect, false, "init(com.alipay.mobile.nebulax.kernel.security.Accessor)", new Class[]{Accessor.class}, Void.TYPE).isSupported) {
            return;
        }
        hostKey = AccessorUtils.getHostKey(accessor);
        permissionConfig = PermissionConfigRegistry.getInstance().getConfig(hostKey);
    }

    @Override
    public final boolean checkPermission(Permission permission, Accessor accessor, final BridgeContext bridgeContext, final BridgeResponseHelper helper) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{permission, accessor, bridgeContext, helper}, this, patchRedirect, false, "checkPermission(com.alipay.mobile.nebulax.kernel.security.Permission,com.alipay.mobile.nebulax.kernel.security.Accessor,com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext,com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper)", new Class[]{Permission.class, Accessor.class, BridgeContext.class, BridgeResponseHelper.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        String key = AccessorUtils.getHostKey(accessor);
        // Decided before any legacy event or context is built, so hosts allowed without a config
        // skip the service entirely.
        if (AccessorUtils.allowWithoutConfig(accessor, key)) {
            NXLogger.d("NebulaXInt.Permission", "accessor" + accessor.hashCode() + "(" + key + ") no permission config and  allow invoke. ");
            return true;
        }
        H5Event.Builder builder = new H5Event.Builder();
        builder.action(bridgeContext.getName());
        // The event gets a target only when the node is an H5CoreTarget; other nodes produce an
        // event without one.
        if (bridgeContext.getNode() instanceof H5CoreTarget) {
            builder.target((H5CoreNode) bridgeContext.getNode());
        }
        builder.param(bridgeContext.getParams());
        H5Event event = builder.build();
        H5Page h5Page = null;
        // Accessors that are not H5Page pass a null page to the service.
        if (accessor instanceof H5Page) {
            h5Page = (H5Page) accessor;
        }
        // Forwards legacy bridge results to the new response helper
        H5BaseBridgeContext h5BridgeContext = new H5BaseBridgeContext() {
            public static ChangeQuickRedirect patchRedirect;

            @Override 
            public final boolean sendBack(JSONObject jSONObject, boolean keepCallback) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jSONObject, Byte.valueOf(keepCallback ? (byte) 1 : 0)}, this, patchRedirect, false, "sendBack(com.alibaba.fastjson.JSONObject,boolean)", new Class[]{JSONObject.class, Boolean.TYPE}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
                if (keepCallback) {
                    helper.sendBridgeResultWithCallbackKept(jSONObject);
                    return false;
                }
                helper.sendBridgeResult(jSONObject);
                return false;
            }
        };
        NXLogger.d("NebulaXInt.Permission", "accessor" + accessor.hashCode() + "(" + key + ") use legacy permission check.  event=" + event + ", context=" + h5BridgeContext + ", h5page=" + h5Page);
        // The verdict is an int: 2 allows, 1 is logged as reject, 0 as degree, and anything else
        // as unknown.
        int shouldInterceptJSApiCall = Nebula.getH5TinyAppService().shouldInterceptJSApiCall(event, key, h5BridgeContext, h5Page);
        if (shouldInterceptJSApiCall == 2) {
            NXLogger.d("NebulaXInt.Permission", "accessor" + accessor.hashCode() + "(" + key + ")  legacy permission check result  is allow");
            return true;
        }
        NXLogger.d("NebulaXInt.Permission", "accessor" + accessor.hashCode() + "(" + key + ")  legacy permission check result is " + (shouldInterceptJSApiCall == 1 ? "reject" : shouldInterceptJSApiCall == 0 ? "degree" : "unknown"));
        return false;
    }

    @Override
    public final List<Permission> listPermissions(Accessor accessor) {
        // The accessor argument is ignored; the config loaded for init's accessor is used.
        if (this.permissionConfig != null) {
            return this.permissionConfig.permissions;
        }
        return null;
    }

    @Override
    public final Group getGroup(Accessor accessor) {
        // Same level for every accessor, whatever is passed.
        return SecurityLevel.LEVEL_APP_DEFAULT;
    }
}
