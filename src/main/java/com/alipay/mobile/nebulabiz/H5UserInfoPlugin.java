/*
 * Answers two H5 bridge actions with user data. getUserInfo returns the current user's avatar, id
 * and nick, plus the real name and logon id after they pass through StringUtil masking helpers;
 * the user is read through AuthService. getLdcUserInfo returns H5Utils.ldcLevel and, when the
 * h5_ldcLevelConfig config is enabled, its group. onPrepare registers both action names, and
 * handleEvent dispatches on the action to the matching private helper. Every method first defers
 * to PatchProxy when it reports the call as supported.
 */
package com.alipay.mobile.nebulabiz;

import android.text.TextUtils;

import com.ali.user.mobile.utils.StringUtil;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

public class H5UserInfoPlugin extends H5SimplePlugin {
    public static final String TAG = "H5UserInfoPlugin";
    public static final String  GET_USERINFO = "getUserInfo";
    public static final String  GET_LDC_USER_INFO = "getLdcUserInfo";
    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext context) {
        PatchProxyResult proxy = PatchProxy
            .proxy(new Object[]{event, context}, this, changeQuickRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        String action = event.getAction();
        // If no user is available, nothing is sent for this action, but true is still returned.
        if (GET_USERINFO.equals(action)) {
            UserInfo userInfo = getUserInfo();
            if (userInfo != null) {
                String face = userInfo.getUserAvatar();
                String userId = userInfo.getUserId();
                String nick = userInfo.getNick();
                String realName = userInfo.getUserName();
                // An empty or null real name becomes "" and is not passed to hideName.
                if (TextUtils.isEmpty(realName)) {
                    realName = "";
                } else {
                    realName = StringUtil.hideName(realName);
                }
                String phone = StringUtil.hideAccount(userInfo.getLogonId());
            
                // The page receives the keys iconUrl, userId, nick, userName and loginId, with the
                // last two in their masked form.
                JSONObject resultData = new JSONObject();
                resultData.put("iconUrl", face);
                resultData.put("userId", userId);
                resultData.put("nick", nick);
                resultData.put("userName", realName);
                resultData.put("loginId", phone);
                context.sendBridgeResult(resultData);
            }
        } else if (GET_LDC_USER_INFO.equals(action)) {
            // A null context means the LDC data is not built or sent.
            if (context != null) {
                JSONObject ldcUserInfo = getLdcUserInfo();
                context.sendBridgeResult(ldcUserInfo);
            }
        }
        return true;
    }
    @Override
    public void onPrepare(H5EventFilter filter) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        filter.addAction(GET_USERINFO);
        filter.addAction(GET_LDC_USER_INFO);
    }

    /**
     * Returns null when the AuthService cannot be found or when it returns no user; handleEvent
     * then sends nothing.
     */
    private UserInfo getUserInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getUserInfo()", new Class[0], UserInfo.class);
        if (proxy.isSupported) {
            return (UserInfo) proxy.result;
        }
        UserInfo userInfo = null;
        AuthService authService = (AuthService) NebulaBiz.getExtServiceByInterface(AuthService.class.getName());
        if (authService != null) {
            userInfo = authService.getUserInfo();
        }
        return userInfo == null ? null : userInfo;
    }

    /**
     * The result always carries ldcLevelId. userGroup is added only when the config provider
     * exists and its enable flag is true. For example, the config {"enable":true,"group":"A"}
     * yields ldcLevelId plus userGroup "A". A config that lacks enable defaults to false and
     * yields ldcLevelId alone.
     */
    private JSONObject getLdcUserInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getLdcUserInfo()", new Class[0], JSONObject.class);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        JSONObject result = new JSONObject();
        result.put("ldcLevelId", H5Utils.ldcLevel);
    
        // When no config provider is found, the result holds only ldcLevelId.
        H5ConfigProvider configService = H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (configService != null) {
            JSONObject configJSONObject = configService.getConfigJSONObject("h5_ldcLevelConfig");
            boolean enable = H5Utils.getBoolean(configJSONObject, "enable", false);
            if (enable) {
                // A config that is enabled but has no group key gives userGroup "".
                result.put("userGroup", H5Utils.getString(configJSONObject, "group", ""));
            }
        }
        return result;
    }
}
