/*
 * Fetches package information for the apps named in an app request through AppManageService and
 * returns the pack JSON string. The app ids come from the keys of the request's JSON query, minus
 * any common-resource apps reported by H5AppCenterPresetProvider. The method returns null when the
 * service is missing, the response is absent or not successful, or an error is thrown. It returns
 * "limit" for an RpcException with code 1002.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.appcenter.model.AppReq;
import com.alipay.mobile.nebula.appcenter.util.H5AppUtil;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.provider.H5RpcProxyProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobileappconfig.core.model.hybirdPB.AppBaseInfoRes;
import com.alipay.mobileappconfig.core.model.hybirdPB.PackInfoReq;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class H5RpcProxyProviderImpl implements H5RpcProxyProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "H5RpcProxyProviderImpl";

    @Override
    public String getPkgJson(AppReq appReq) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appReq}, this, changeQuickRedirect, false, "getPkgJson(com.alipay.mobile.nebula.appcenter.model.AppReq)", new Class[]{AppReq.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            AppManageService appManageService = (AppManageService) H5Utils.findServiceByInterface(AppManageService.class.getName());

            if (appManageService != null) {

                // 增量包相关的参数
                PackInfoReq packInfoReq = H5AppUtil.getPkgReqFromAppReq(appReq);

                // 补充query，排除通用资源包
                List<String> appIds = new ArrayList();
                // The query is a JSON object whose keys are app ids and whose values are ignored;
                // for example {"a1":…, "a2":…} yields [a1, a2], and an empty or unparsable query
                // leaves the list empty.
                if (!TextUtils.isEmpty(appReq.query)) {
                    // 先把query中的appId解析出来
                    JSONObject jsonObject = H5Utils.parseObject(appReq.query);
                    if (jsonObject != null && !jsonObject.isEmpty()) {
                        // 获取所有appId
                        Set<String> keys = jsonObject.keySet();
                        Iterator<String> iterator = keys.iterator();
                        while (iterator.hasNext()) {
                            try {
                                appIds.add(iterator.next());
                            } catch (Exception e) {
                                H5Log.e(TAG, e);
                            }

                        }
                    }
                }
                // 需要删除通用资源包
                H5AppCenterPresetProvider appCenterPresetProvider = (H5AppCenterPresetProvider) H5Utils.getProvider(H5AppCenterPresetProvider.class.getName());
                if (appCenterPresetProvider != null) {
                    Set<String> commonIds = appCenterPresetProvider.getCommonResourceAppList();
                    if (commonIds != null && !commonIds.isEmpty()) {

                        for (String id : commonIds) {
                            // List.remove(Object) drops only the first match, which is enough here
                            // because keys taken from one JSON object are unique.
                            appIds.remove(id);
                        }
                    }
                }
                // 发送请求
                try {
                    AppBaseInfoRes appBaseInfoRes = appManageService.mergeRpcHandler(appReq.openPlatReqMode, appIds, packInfoReq);
                    // Only resultCode 100 counts as success; any other code logs resultMsg and the
                    // code, then returns null.
                    if (appBaseInfoRes != null && appBaseInfoRes.resultCode == 100) {
                        H5Log.d(TAG, "appBaseInfoRes.packJson " + appBaseInfoRes.packJson);
                        return appBaseInfoRes.packJson;
                    } else {

                        if (appBaseInfoRes != null) {
                            H5Log.e(TAG, appBaseInfoRes.resultMsg + " " + appBaseInfoRes.resultCode);
                        } else {
                            H5Log.e(TAG, "appBaseInfoRes ==null");
                        }

                        return null;
                    }
                } catch (Throwable e) {
                    if (e instanceof RpcException) {
                        RpcException rpcException = (RpcException) e;
                        // Each RpcException is written to the app center log with its code and
                        // message before code 1002 is singled out.
                        H5AppUtil.appCenterLog("H5_APP_REQUEST", new AppInfo(), "^step=fail^err=[" + rpcException.getCode() + "]" + rpcException.getMsg());
                        if (rpcException.getCode() == 1002) {
                            H5Log.e(TAG, e);
                            // Returning "limit" lets callers tell this error code apart from the
                            // null used for every other failure.
                            return "limit";
                        }
                    }
                    H5Log.e(TAG, e);
                }
            }

            // This is reached when AppManageService cannot be found or when a throwable other than
            // code 1002 was caught.
            return null;
        }
    }
}
