/*
 * Shows an input-safety warning in the page title bar when the soft keyboard appears on a page
 * whose URL is not whitelisted. onKeyboardVisible first requires two server switches to be on. It
 * then matches the URL against the regex patterns in the h5_InputBoxWhitelist config. If none
 * match and an app id is given, it checks the URL host against the domain whitelist of the auth
 * result that loadAuthResult reads from the secure disk cache. The page comes from the weak
 * reference passed to setNode, so the tip is skipped if the page is gone or lacks a context or
 * title bar.
 */
package com.alipay.mobile.nebulax.integration.mpaas.extensions;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.common.SecurityDiskCacheService;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5PatternHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.app.point.view.KeyBoardVisiblePoint;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.integration.mpaas.R;
import com.alipay.mobile.nebulax.kernel.node.NodeAware;
import com.alipay.mobilesecurity.core.model.h5app.H5AppAuthWithLoginRes;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.regex.PatternSyntaxException;

public class KeyboardVisibleExtension implements KeyBoardVisiblePoint, NodeAware<Page> {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Null until setNode runs, and cleared once the page is collected; either case stops the tip
     * from being shown.
     */
    private WeakReference<Page> pageRef;

    private static final String TAG_NAME_H5_LOG = "NebulaXInt:InputSafetyExtension";

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }

    @Override
    public void onKeyboardVisible(String appId, String url) {
        // When a patch redirect supports this call, the whole body is skipped; otherwise the
        // normal checks run.
        if (!PatchProxy.proxy(new Object[]{appId, url}, this, patchRedirect, false, "onKeyboardVisible(java.lang.String,java.lang.String)", new java.lang.Class[]{java.lang.String.class, java.lang.String.class}, java.lang.Void.TYPE).isSupported) {
            // The input switch defaults to false and the main switch to true, so with no server
            // config inputSwitch is false and the method returns early without a tip.
            boolean inputSwitch = NebulaBiz.getSwitchVal("h5_entranceWhiteListSwitch", "inputWhiteListSwitch", false);
            boolean mainSwitch = NebulaBiz.getSwitchVal("h5_entranceWhiteListSwitch", "mainSwitch", true);
            if (!mainSwitch || !inputSwitch) {
                // 服务端主开关已关闭，关闭弹提示功能
                NXLogger.d(TAG_NAME_H5_LOG, "prompt input safety tip cancelled as server-side switch off");
                return;
            }

            boolean inInputWhiteList = false;
            // A missing provider or a missing config array leaves inInputWhiteList false, so the
            // app-id check below decides.
            H5ConfigProvider h5ConfigProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
            if (h5ConfigProvider != null) {
                JSONArray inputWhiteList = h5ConfigProvider.getConfigJSONArray("h5_InputBoxWhitelist");
                if (inputWhiteList != null) {
                    for (int i = 0; i < inputWhiteList.size(); i++) {
                        String s = inputWhiteList.getString(i);
                        if (TextUtils.isEmpty(s)) {
                            continue;
                        }
                        // 校验一下配置的正则是否合法,可能导致抛PatternSyntaxException
                        try {
                            // Each non-empty entry is treated as a regular expression and matched
                            // against the full URL. The first match ends the loop, and an invalid
                            // pattern is logged and skipped so later entries are still tried.
                            if (H5PatternHelper.matchRegex(s, url)) {
                                inInputWhiteList = true;
                                break;
                            }
                        } catch (PatternSyntaxException e) {
                            NXLogger.e(TAG_NAME_H5_LOG, "exception detail", e);
                        }
                    }
                }
            }
            // 服务端白名单没有，校验是否tiny下
            if (!inInputWhiteList && !TextUtils.isEmpty(appId)) {
                // 小程序入口白名单
                H5AppAuthWithLoginRes authResult = loadAuthResult(appId);
                // This returns instead of falling through, so a non-empty appId with no cached
                // auth result, no or empty domain list, or an empty URL never shows the tip. An
                // empty appId skips this block and goes straight to the tip.
                if (TextUtils.isEmpty(url) || authResult == null || authResult.domainWhiteList == null
                        || authResult.domainWhiteList.isEmpty()) {
                    return;
                }
                // getHost can be null for a URL without an authority; then no domain matches and
                // the tip path is taken.
                String host = Uri.parse(url).getHost();
                for (String whiteDom : authResult.domainWhiteList) {
                    // This is a plain substring test against the URL host only, so the path
                    // and query are not considered.
                    if (host != null && host.contains(whiteDom)) {
                        inInputWhiteList = true;
                        break;
                    }
                }
            }

            if (!inInputWhiteList) {
                String h5InputWarningText = NebulaBiz.getConfig("h5_inputWarningText");
                // the resource text is used when no warning text is configured
                if (TextUtils.isEmpty(h5InputWarningText)) {
                    String resourceString = NebulaBiz.getResources().getString(R.string.inputsafe);
                    // An HTML character reference is appended to the localized resource text.
                    h5InputWarningText = resourceString + "&#8230;";
                }

                // Each link (page, page context, title bar) is checked in turn; any missing link
                // drops the tip without an error.
                if (pageRef == null || pageRef.get() == null || pageRef.get().getPageContext() == null || pageRef.get().getPageContext().getTitleBar() == null) {
                    return;
                }
                pageRef.get().getPageContext().getTitleBar().showTip(h5InputWarningText);
            }
        }
    }

    @Override
    public void setNode(WeakReference<Page> node) {
        this.pageRef = node;
    }

    /**
     * Reads the app's auth result from the secure disk cache under the H5Container group and the
     * app id, decoding the bytes with the platform default charset and parsing them as JSON.
     * Returns null for an empty app id, a cache miss, or any exception during open, read or parse.
     * Once the service is found, close runs in finally on every path, including a hit.
     */
    private static H5AppAuthWithLoginRes loadAuthResult(String appId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appId}, null, patchRedirect, true, "getAuthResult(java.lang.String)", new java.lang.Class[]{java.lang.String.class}, H5AppAuthWithLoginRes.class);
        if (proxyResult.isSupported) {
            return (H5AppAuthWithLoginRes) proxyResult.result;
        }

        if (!TextUtils.isEmpty(appId)) {
            // 检查是否是小程序
            SecurityDiskCacheService diskCacheService = (SecurityDiskCacheService) NebulaBiz.findServiceByInterface(SecurityDiskCacheService.class.getName());
            try {
                diskCacheService.open();
                byte[] serializedData = diskCacheService.get("H5Container", appId);
                if (serializedData != null) {
                    //反序列化
                    String jsonStr = new String(serializedData, Charset.defaultCharset());
                    // 解析成对象
                    H5AppAuthWithLoginRes authWithLoginRes = JSON.parseObject(jsonStr, new TypeReference<H5AppAuthWithLoginRes>() {
                    });
                    return authWithLoginRes;
                }
            } catch (Exception e) {
                NXLogger.e(TAG_NAME_H5_LOG, "get data from disk cache exception", e);
            } finally {
                diskCacheService.close();
            }
        }
        return null;
    }

}
