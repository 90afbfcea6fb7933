/*
 * First step of the share flow started by startShareTinyPad2. It carries every argument the dialog
 * needs and receives the result of the background image step. It stores bgImgFile only when no
 * bgImgUrl was supplied, then requests app info through prepareIconUrl. A ShareAppInfoCallback
 * reads these fields back from it to open the dialog.
 */
package com.alipay.mobile.tinyappservice.share;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.common.share.CommonShareService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.tinyappcommon.utils.Callback;

import java.util.ArrayList;

public final class ShareParamsCallback implements Callback {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The bgImgUrl from the request's extra. When it is non-empty, the snapshot step is skipped
     * and callback is invoked with this URL directly; the URL is then not stored as bgImgFile.
     */
    final String bgImgUrl;
    final JSONObject params;
    final String appId;
    final H5Event event;
    final ArrayList popMenuItems;
    final H5Page h5page;
    final Context context;
    final H5BridgeContext bridgeContext;
    final CommonShareService shareService;
    final String bizType;

    ShareParamsCallback(String bgImgUrl, JSONObject params, String appId, H5Event event, ArrayList popMenuItems, H5Page h5page, Context context, H5BridgeContext bridgeContext, CommonShareService shareService, String bizType) {
        this.bgImgUrl = bgImgUrl;
        this.params = params;
        this.appId = appId;
        this.event = event;
        this.popMenuItems = popMenuItems;
        this.h5page = h5page;
        this.context = context;
        this.bridgeContext = bridgeContext;
        this.shareService = shareService;
        this.bizType = bizType;
    }

    @Override
    public final void callback(Object obj) {
        String bgImgFile = (String) obj;
        if (!PatchProxy.proxy(new Object[]{bgImgFile}, this, patchRedirect, false, "callback(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // Example: with no bgImgUrl, the snapshot path delivers a fileURL or an empty string.
            // That value is stored as bgImgFile even when it is empty.
            if (TextUtils.isEmpty(this.bgImgUrl)) {
                this.params.put("bgImgFile", bgImgFile);
            }
            ShareAppInfoCallback appInfoCallback = new ShareAppInfoCallback(this);
            TinyAppShareUtils.prepareIconUrl(this.event, this.appId, appInfoCallback);
        }
    }
}
