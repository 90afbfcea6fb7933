package com.alipay.mobile.nebula.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.nebula.util.H5Log;

/**
 * Hears the page's share script (the answer to "JSPlugin_AlipayH5Share"): the share content the
 * page gives (imgUrl, desc, title, link, and fromMeta when it comes from the page's share meta
 * tags). A page that gives nothing shares its share url under its title.
 */
public class H5ShareCallback implements H5Plugin.SendToNativeCallback {

    private static final String TAG = "H5ShareCallback";

    /** Receives the share content of the page. */
    public interface ShareResult {

        void shareResult(String imgUrl, String title, String desc, String url);

        void shareResult(JSONObject json);
    }

    private final H5Page h5Page;

    private final ShareResult shareResult;

    public H5ShareCallback(H5Page h5Page, ShareResult shareResult) {
        this.h5Page = h5Page;
        this.shareResult = shareResult;
    }

    @Override
    public void onCallBack(JSONObject param) {
        H5Log.d(TAG, "getShare or getCollect from share.js");
        JSONObject json = param;
        if (json == null || json.isEmpty()) {
            H5Log.d(TAG, "getShare or getCollect from share.js but get nothing");
            String shareUrl = h5Page == null ? null : h5Page.getShareUrl();
            String title = h5Page == null ? null : h5Page.getTitle();
            json = new JSONObject();
            json.put("imgUrl", "");
            json.put("desc", shareUrl);
            json.put("title", TextUtils.isEmpty(title) ? shareUrl : title);
            json.put("link", shareUrl);
            json.put("fromMeta", false);
        }
        if (shareResult != null) {
            shareResult.shareResult(json);
        }
    }

    @Override
    public void onCallback(String callbackId, JSONObject result) {
        onCallBack(result);
    }
}
