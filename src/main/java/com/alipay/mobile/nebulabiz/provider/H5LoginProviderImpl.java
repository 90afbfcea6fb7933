/*
 * Answers login queries from H5 pages by reading the signed-in account from the framework
 * AuthService: login state, user id, login id, nick, avatar, login and external tokens, and it can
 * also start authentication. Every method first offers the call to PatchProxy and returns the
 * proxy's result when isSupported is set, so a registered replacement overrides the body. Several
 * getters, and isLogin, check H5Utils.isInTinyProcess first and forward to H5ProcessProxy instead
 * of the local service. The user-info getters return null when the service or its UserInfo is
 * missing, and the class keeps no state besides the static redirect handle.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.nebula.provider.H5LoginProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.process.H5ProcessProxy;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

public class H5LoginProviderImpl implements H5LoginProvider{
    public static final String TAG = "H5LoginProviderImpl";
    /**
     * Redirect handle passed to every PatchProxy.proxy call in this class; the proxy result
     * decides whether each method body runs at all.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean auth() {
        // The signature string and Class array describe this method to PatchProxy; when the result
        // is supported, its boxed value is unboxed and returned, and the service lookup below is
        // skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "auth()",
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The service is looked up by interface name on each call, and its auth result is returned
        // as is.
        return ((AuthService)H5Utils.findServiceByInterface(AuthService.class.getName())).auth();
    }

    @Override
    public boolean auth(Bundle bundle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false,
                "auth(android.os.Bundle)", new Class[]{Bundle.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return ((AuthService)H5Utils.findServiceByInterface(AuthService.class.getName())).auth(bundle);
    }

    @Override
    public String getExtern_token() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getExtern_token()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String str = null;
        AuthService service = (AuthService)H5Utils.findServiceByInterface(AuthService.class.getName());
        // Either a missing AuthService or a missing UserInfo leaves str null, so callers must
        // handle a null token.
        UserInfo userInfo = service != null ? service.getUserInfo() : null;
        if (userInfo != null) {
            str = userInfo.getExtern_token();
        }
        return str;
    }

    @Override
    public String getLoginId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getLoginId()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // In the tiny process the value comes from H5ProcessProxy rather than this process's
        // AuthService; getExtern_token and getLoginToken have no such branch.
        if (H5Utils.isInTinyProcess()) {
            return H5ProcessProxy.getLoginId();
        }
        String str = null;
        AuthService service = (AuthService)H5Utils.findServiceByInterface(AuthService.class.getName());
        UserInfo userInfo = service != null ? service.getUserInfo() : null;
        if (userInfo != null) {
            str = userInfo.getLogonId();
        }
        return str;
    }

    @Override
    public String getLoginToken() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getLoginToken()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String str = null;
        // From here on the service is found through NebulaBiz.findServiceByInterface rather than
        // H5Utils, still keyed by the AuthService interface name.
        AuthService service = (AuthService)NebulaBiz.findServiceByInterface(AuthService.class.getName());
        UserInfo userInfo = service != null ? service.getUserInfo() : null;
        if (userInfo != null) {
            str = userInfo.getLoginToken();
        }
        return str;
    }

    @Override
    public String getNick() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getNick()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Nick, avatar and user id all follow the same order: patch result, then tiny-process
        // proxy, then local service.
        if (H5Utils.isInTinyProcess()) {
            return H5ProcessProxy.getNick();
        }
        String str = null;
        AuthService service = (AuthService)NebulaBiz.findServiceByInterface(AuthService.class.getName());
        // The check covers both the service and its UserInfo; if either is absent the method
        // returns null.
        if ((service != null) && (service.getUserInfo() != null)) {
            str = service.getUserInfo().getNick();
        }
        return str;
    }

    @Override
    public String getUserAvatar() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getUserAvatar()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (H5Utils.isInTinyProcess()) {
            return H5ProcessProxy.getUserAvatar();
        }
        String str = null;
        AuthService service = (AuthService)NebulaBiz.findServiceByInterface(AuthService.class.getName());
        if ((service != null) && (service.getUserInfo() != null)) {
            str = service.getUserInfo().getUserAvatar();
        }
        return str;
    }

    @Override
    public String getUserId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getUserId()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (H5Utils.isInTinyProcess()) {
            return H5ProcessProxy.getUserId();
        }
        String str = null;
        AuthService service = (AuthService)NebulaBiz.findServiceByInterface(AuthService.class.getName());
        if ((service != null) && (service.getUserInfo() != null)) {
            str = service.getUserInfo().getUserId();
        }
        return str;
    }

    @Override
    public boolean isLogin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isLogin()",
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (H5Utils.isInTinyProcess()) {
            return H5ProcessProxy.isLogin();
        }
        AuthService service = (AuthService)NebulaBiz.findServiceByInterface(AuthService.class.getName());
        // A missing service counts as logged out instead of throwing.
        return service != null ? service.isLogin() : false;
    }
}
