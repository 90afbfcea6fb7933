/*
 * Turns a share-info answer into a ResourceInfo for a draw template. The template id goes into
 * path, the zip URL into name, and each drawContent entry becomes a ResourceItem stored in fonts
 * under the same key. Null is returned unless the template, both of its ids and the content map
 * are all present. The default size fields are public and non-final, so any caller can change them
 * for every later reader.
 */
package com.alipay.android.phone.discovery.envelope.ui;

import com.alipay.android.phone.discovery.envelope.guess.util.ResourceInfo;
import com.alipay.giftprod.biz.front.models.ShareInfoResponse;
import com.alipay.giftprod.biz.front.models.draw.DrawContent;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public final class ShareDataHelper {
    public static ChangeQuickRedirect patchRedirect;

    public static int defaultWidth = 800;
    public static int defaultHeight = 600;
    public static int defaultPadding = 200;

    /**
     * The response itself must not be null, since its fields are read without a check. bitmap is
     * left null.
     */
    public static ResourceInfo generateRequestData(ShareInfoResponse shareInfoResponse) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{shareInfoResponse}, null, patchRedirect, true, "generateRequestData(com.alipay.giftprod.biz.front.models.ShareInfoResponse)", new Class[]{ShareInfoResponse.class}, ResourceInfo.class);
        if (result.isSupported) {
            return (ResourceInfo) result.result;
        }
        ResourceInfo resourceInfo = null;
        // Blank ids, meaning null or whitespace-only, count as missing, the same as an absent
        // template.
        if (shareInfoResponse.drawTemplate != null && !StringUtils.isBlank(shareInfoResponse.drawTemplate.templateId) && !StringUtils.isBlank(shareInfoResponse.drawTemplate.zipUrl) && shareInfoResponse.drawContent != null) {
            resourceInfo = new ResourceInfo();
            resourceInfo.path = shareInfoResponse.drawTemplate.templateId;
            resourceInfo.bitmap = null;
            resourceInfo.name = shareInfoResponse.drawTemplate.zipUrl;
            resourceInfo.fonts = new HashMap<>();

            // For example, entry "title" holding type "text", value "Hi" and systemDraw true
            // becomes fonts["title"] with key "text", value "Hi" and enabled copied from
            // systemDraw.
            for (Map.Entry<String, DrawContent> stringDrawContentEntry : shareInfoResponse.drawContent.entrySet()) {
                ResourceInfo.ResourceItem resourceItem = new ResourceInfo.ResourceItem();
                resourceItem.key = (stringDrawContentEntry.getValue()).type;
                resourceItem.value = (stringDrawContentEntry.getValue()).value;
                resourceItem.enabled = (stringDrawContentEntry.getValue()).systemDraw;
                resourceInfo.fonts.put(stringDrawContentEntry.getKey(), resourceItem);
                LogCatLog.d("WechatSendShareHelper", "entry.getKey():" + stringDrawContentEntry.getKey());
            }
        }

        return resourceInfo;
    }

}
