/*
 * Turns the JSON answer of the Weibo user request into one avatar URL for the caller's listener.
 * picType picks the field: 1 for profile_image_url, 2 for avatar_large, 3 for avatar_hd. Any other
 * value keeps the optional avatar_large read. Every path ends in exactly one onSuccess or onFail
 * call.
 */
package com.alipay.mobile.framework.service.impl;

import android.text.TextUtils;

import com.alipay.android.shareassist.api.WeiboApi;
import com.alipay.mobile.common.share.GetWeiboUserPicListener;

import org.json.JSONObject;

final class WeiboUserPicRequestListener implements WeiboApi.RequestListener {
    final ShareServiceImpl        shareService;
    final int                     picType;
    final GetWeiboUserPicListener listener;

    WeiboUserPicRequestListener(ShareServiceImpl shareService, int i, GetWeiboUserPicListener getWeiboUserPicListener) {
        this.shareService = shareService;
        this.picType = i;
        this.listener = getWeiboUserPicListener;
    }

    @Override
    public final void onError(Exception exception) {
        // Request errors are reported as a plain failure without the exception.
        this.listener.onFail();
    }

    @Override
    public final void onComplete(String weiboRequestResult) {
        try {
            JSONObject object = new JSONObject(weiboRequestResult);
            // avatar_large is read first as the default; it is left empty when the response
            // lacks it, so only the field asked for decides the result.
            String userPicUrl = object.optString("avatar_large");
            // getString throws when the chosen field is absent. The catch below turns that into
            // onFail, so types 1 to 3 never fall back to avatar_large.
            switch (picType) {
                case 1:
                    userPicUrl = object.getString("profile_image_url");
                    break;
                case 2:
                    userPicUrl = object.getString("avatar_large");
                    break;
                case 3:
                    userPicUrl = object.getString("avatar_hd");
                    break;
                default:
                    break;
            }
            // An empty URL counts as failure, which covers the default case when avatar_large is
            // missing.
            if (TextUtils.isEmpty(userPicUrl)) {
                this.listener.onFail();
            } else {
                this.listener.onSuccess(userPicUrl);
            }
        } catch (Exception e) {
            this.listener.onFail();
        }
    }
}
