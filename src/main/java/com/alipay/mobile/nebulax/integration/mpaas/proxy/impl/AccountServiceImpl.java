/*
 * Answers account questions (login state, ids, nickname, avatar, tokens) for the framework.
 * Outside the tiny process, each query reads fresh from the AuthService found through
 * Utils.findServiceByInterface. Inside it, the login id, nick, avatar, user id and login flag come
 * from the H5IpcServer that IpcUtils returns. Tokens and auth go to AuthService in every process.
 */
package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebulax.common.service.NXAccountService;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.common.utils.ProcessUtils;
import com.alipay.mobile.nebulax.integration.base.api.Utils;
import com.alipay.mobile.nebulax.integration.mpaas.ipc.IpcUtils;

public class AccountServiceImpl implements NXAccountService {
    public static ChangeQuickRedirect changeQuickRedirect;
    // In the tiny process account data is fetched once over IPC and cached here
    private String cachedLoginId;
    private String cachedNick;
    private String cachedUserAvatar;
    private String cachedUserId;
    /**
     * Boolean rather than boolean, so null means not yet fetched; once a value, true or false, has
     * been fetched it is kept and not asked again.
     */
    private Boolean cachedLogin;
    /**
     * Looked up lazily by getAuthService and then reused.
     */
    private AuthService authService;
    /**
     * A null lookup result is not kept as a found service, so the next call looks it up again.
     */
    private AuthService getAuthService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAuthService()", new Class[0], AuthService.class);
        if (result.isSupported) {
            return (AuthService) result.result;
        }
        if (authService == null) {
            authService = (AuthService) Utils.findServiceByInterface(AuthService.class.getName());
        }
        return this.authService;
    }

    @Override
    public boolean auth(@Nullable Bundle bundle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "auth(android.os.Bundle)", new Class[]{Bundle.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A null bundle selects the no-argument auth overload instead of passing null through.
        return bundle == null ? getAuthService().auth() : getAuthService().auth(bundle);
    }

    @Override
    public String getExternToken() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getExternToken()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Catches Throwable, so a missing AuthService or a null UserInfo yields null instead of an
        // exception.
        try {
            return getAuthService().getUserInfo().getExtern_token();
        } catch (Throwable th) {
            NXLogger.e("NebulaXInt:AccountServiceImpl", "getExternToken error!", th);
            return null;
        }
    }

    @Override
    public String getLoginId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getLoginId()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Outside the tiny process the value is read from AuthService on every call with no
        // caching; a null UserInfo yields null.
        if (!ProcessUtils.isTinyProcess()) {
            UserInfo userInfo = getAuthService().getUserInfo();
            return userInfo == null ? null : userInfo.getLogonId();
        }
        // Only a null cache triggers IPC: if the server is unavailable or returns null, the next
        // call tries again, while any non-null answer is kept for the life of this instance.
        if (this.cachedLoginId == null) {
            H5IpcServer h5IpcServer = IpcUtils.getH5IpcServer();
            if (h5IpcServer != null) {
                this.cachedLoginId = h5IpcServer.getLoginId();
            }
        }
        return this.cachedLoginId;
    }

    @Override
    public String getLoginToken() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getLoginToken()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            return getAuthService().getUserInfo().getLoginToken();
        } catch (Throwable th) {
            NXLogger.e("NebulaXInt:AccountServiceImpl", "getLoginToken error!", th);
            return null;
        }
    }

    @Override
    public String getNick() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getNick()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Same pattern as getLoginId: direct AuthService read outside the tiny process, cached IPC
        // answer inside it.
        if (!ProcessUtils.isTinyProcess()) {
            UserInfo userInfo = getAuthService().getUserInfo();
            return userInfo == null ? null : userInfo.getNick();
        }
        if (this.cachedNick == null) {
            H5IpcServer h5IpcServer = IpcUtils.getH5IpcServer();
            if (h5IpcServer != null) {
                this.cachedNick = h5IpcServer.getNick();
            }
        }
        return this.cachedNick;
    }

    @Override
    public String getUserAvatar() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getUserAvatar()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Same pattern again, for the avatar.
        if (!ProcessUtils.isTinyProcess()) {
            UserInfo userInfo = getAuthService().getUserInfo();
            return userInfo == null ? null : userInfo.getUserAvatar();
        }
        if (this.cachedUserAvatar == null) {
            H5IpcServer h5IpcServer = IpcUtils.getH5IpcServer();
            if (h5IpcServer != null) {
                this.cachedUserAvatar = h5IpcServer.getUserAvatar();
            }
        }
        return this.cachedUserAvatar;
    }

    @Override
    public String getUserId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getUserId()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (!ProcessUtils.isTinyProcess()) {
            UserInfo userInfo = getAuthService().getUserInfo();
            return userInfo == null ? null : userInfo.getUserId();
        }
        // Unlike the other cached getters, this one wraps the IPC call in a try, so a failing call
        // falls through to the fallback below instead of throwing.
        if (this.cachedUserId == null) {
            try {
                H5IpcServer h5IpcServer = IpcUtils.getH5IpcServer();
                if (h5IpcServer != null) {
                    this.cachedUserId = h5IpcServer.getUserId();
                }
            } catch (Throwable th) {
                NXLogger.w("NebulaXInt:AccountServiceImpl", "getUserId by IPC exception", th);
            }
            // Covers null and empty alike: if IPC gave nothing usable, the log context's user id
            // is taken and cached instead.
            if (TextUtils.isEmpty(this.cachedUserId)) {
                // If this is also null, the cache stays null and the whole lookup, IPC included,
                // runs again on the next call.
                this.cachedUserId = LoggerFactory.getLogContext().getUserId();
                NXLogger.d("NebulaXInt:AccountServiceImpl", "getUserId by LoggerFactory: " + this.cachedUserId);
            }
        }
        return this.cachedUserId;
    }

    @Override
    public boolean isLogin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isLogin()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Outside the tiny process the login state is asked of AuthService on each call.
        if (!ProcessUtils.isTinyProcess()) {
            return getAuthService().isLogin();
        }
        if (this.cachedLogin == null) {
            H5IpcServer h5IpcServer = IpcUtils.getH5IpcServer();
            if (h5IpcServer != null) {
                this.cachedLogin = Boolean.valueOf(h5IpcServer.isLogin());
            }
        }
        // Returns false while no answer has been obtained, for example when the IPC server is
        // null; that false is not cached, so a later call asks again.
        return this.cachedLogin != null && this.cachedLogin.booleanValue();
    }
}
