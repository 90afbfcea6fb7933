/*
 * Bridge access point that creates one PermissionChecker2 per instance and delegates each check,
 * group and permission-list request to it. needPermissionCheck creates the checker, so it must run
 * before checkPermission, manageAccessorGroup or manageAccessorPermissions, which use the field
 * without a null check. The kind of checker is chosen from the first accessor seen and kept for
 * later calls. In debug builds a dev switch can turn checking off, and then no checker is created.
 */
package com.alipay.mobile.nebulax.integration.base.security;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.api.extensions.security.BridgeAccessPoint;
import com.alipay.mobile.nebulax.integration.base.api.Constant;
import com.alipay.mobile.nebulax.integration.base.security.config.AccessorUtils;
import com.alipay.mobile.nebulax.integration.base.security.impl.SecurityInitializer;
import com.alipay.mobile.nebulax.kernel.security.Accessor;
import com.alipay.mobile.nebulax.kernel.security.Group;
import com.alipay.mobile.nebulax.kernel.security.Guard;
import com.alipay.mobile.nebulax.kernel.security.Permission;

import java.util.List;

public class PermissionBridgeAccessPoint implements BridgeAccessPoint {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created lazily in needPermissionCheck from the first accessor; later accessors reuse it even
     * if they would have chosen the other kind.
     */
    private PermissionChecker2 checker;
    /**
     * 1 when the legacy app checker was chosen, 0 for the domain checker.
     */
    private int checkMode = 0;

    @Override // com.alipay.mobile.nebulax.engine.api.extensions.security.BridgeAccessPoint
    public void onInitialized() {
    }

    @Override // com.alipay.mobile.nebulax.engine.api.extensions.security.BridgeAccessPoint
    public void onFinalized() {
    }

    @Override // com.alipay.mobile.nebulax.engine.api.extensions.security.BridgeAccessPoint
    public boolean checkPermission(Permission permission, Accessor accessor, BridgeContext bridgeContext, BridgeResponseHelper bridgeResponseHelper) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{permission, accessor, bridgeContext, bridgeResponseHelper}, this, patchRedirect, false, "checkPermission(com.alipay.mobile.nebulax.kernel.security.Permission,com.alipay.mobile.nebulax.kernel.security.Accessor,com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext,com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper)", new Class[]{Permission.class, Accessor.class, BridgeContext.class, BridgeResponseHelper.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The checker's answer is returned unchanged; this method only adds logging.
        boolean result = this.checker.checkPermission(permission, accessor, bridgeContext, bridgeResponseHelper);
        NXLogger.d("NebulaXInt.Permission", "accessor" + accessor.hashCode() + " custom check permission =" + permission.authority() + ", result=" + result);
        return result;
    }

    @Override // com.alipay.mobile.nebulax.engine.api.extensions.security.BridgeAccessPoint
    public Group manageAccessorGroup(Accessor accessor) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{accessor}, this, patchRedirect, false, "manageAccessorGroup(com.alipay.mobile.nebulax.kernel.security.Accessor)", new Class[]{Accessor.class}, Group.class);
        if (proxy.isSupported) {
            return (Group) proxy.result;
        }
        // Called on every group request, before the checker is consulted.
        SecurityInitializer.initialize();
        Group group = this.checker.getGroup(accessor);
        // groupName() is called directly on the result; both checkers shown return a non-null
        // level.
        NXLogger.d("NebulaXInt.Permission", "accessor" + accessor.hashCode() + " group=" + group.groupName());
        return group;
    }

    @Override // com.alipay.mobile.nebulax.engine.api.extensions.security.BridgeAccessPoint
    public List<Permission> manageAccessorPermissions(Accessor accessor) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{accessor}, this, patchRedirect, false, "manageAccessorPermissions(com.alipay.mobile.nebulax.kernel.security.Accessor)", new Class[]{Accessor.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // May be null, for example from the domain checker with its switch off or the legacy
        // checker without a config; null is logged as size 0.
        List<Permission> listPermissions = this.checker.listPermissions(accessor);
        NXLogger.d("NebulaXInt.Permission", "accessor" + accessor.hashCode() + " permission list size=" + (listPermissions == null ? "0" : Integer.valueOf(listPermissions.size())));
        return listPermissions;
    }

    @Override // com.alipay.mobile.nebulax.engine.api.extensions.security.BridgeAccessPoint
    public boolean needPermissionCheck(Accessor accessor, List<? extends Guard> list) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{accessor, list}, this, patchRedirect, false, "needPermissionCheck(com.alipay.mobile.nebulax.kernel.security.Accessor,java.util.List)", new Class[]{Accessor.class, List.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Checking is turned off only when Constant.DEBUG is true and the "h5_jsapi_permission"
        // dev config is on; in every other case the method returns true.
        if (!Constant.DEBUG || !H5DevConfig.getBooleanConfig("h5_jsapi_permission", false)) {
            if (this.checker == null) {
                // Apps with their own permission config use the legacy checker, others the domain checker
                boolean appPermission = AccessorUtils.isAppPermission(accessor);
                this.checkMode = appPermission ? 1 : 0;
                if (appPermission) {
                    this.checker = new LegacyPermissionChecker();
                } else {
                    this.checker = new DomainPermissionChecker();
                }
                // Runs once, with the first accessor: the legacy checker loads config for its host
                // key, while the domain checker's init does nothing.
                this.checker.init(accessor);
            }
            return true;
        }
        NXLogger.d("NebulaXInt.Permission", "accessor" + accessor.hashCode() + " debug app permission check switch is close");
        return false;
    }
}
