/*
 * Final step before the share dialog opens. It receives the app info JSON from the getAppInfo
 * bridge call and writes the name and icon URL into the params of the ShareParamsCallback. It then
 * picks a share template type and opens the dialog through TinyAppShareUtils.startShareDialog,
 * using everything that ShareParamsCallback carried.
 */
package com.alipay.mobile.tinyappservice.share;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappcommon.utils.Callback;
import com.alipay.mobile.tinyappservice.settings.AppConfig;

public final class ShareAppInfoCallback implements Callback {
    public static ChangeQuickRedirect patchRedirect;
    final ShareParamsCallback shareParamsCallback;

    ShareAppInfoCallback(ShareParamsCallback shareParamsCallback) {
        this.shareParamsCallback = shareParamsCallback;
    }

    @Override
    public final void callback(Object obj) {
        JSONObject appInfo = (JSONObject) obj;
        if (!PatchProxy.proxy(new Object[]{appInfo}, this, patchRedirect, false, "callback(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            ShareParamsCallback shareParamsCallback = this.shareParamsCallback;
            String iconUrl = H5Utils.getString(appInfo, "iconUrl");
            String name = H5Utils.getString(appInfo, "name");
            // These keys are read later by doShareTokenImageSilent and doShareTokenTextSilent,
            // which get this same params object through ShareMenuTask.
            shareParamsCallback.params.put("appName", name);
            shareParamsCallback.params.put("appIconUrl", iconUrl);
            String shareTemplateType = "normal";
            JSONArray normalTemplateList = AppConfig.getInstance().normalTemplateList;
            // The template is normal only when the configured list names this appId or contains
            // "all"; a missing list or no match selects qrcode. Example: a list of ["all"] gives
            // normal for every app, and a null list gives qrcode.
            boolean isUseQRCodeTemplate = (normalTemplateList != null && (normalTemplateList.contains(shareParamsCallback.appId) || normalTemplateList.contains("all"))) ? false : true;
            if (isUseQRCodeTemplate) {
                shareTemplateType = "qrcode";
            }
            shareParamsCallback.params.put("shareTemplateType", shareTemplateType);
            TinyAppShareUtils.startShareDialog(shareParamsCallback.event, shareParamsCallback.popMenuItems, shareParamsCallback.params, shareParamsCallback.h5page, shareParamsCallback.context, shareParamsCallback.bridgeContext, shareParamsCallback.shareService, shareParamsCallback.bizType);
        }
    }
}
