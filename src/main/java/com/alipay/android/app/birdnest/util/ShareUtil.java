/*
 * Shows a share dialog whose entries come from CommonShareService for a given bizType, and sends
 * the chosen entry through ShareService.silentShare. startShare builds one ShareContent from
 * params before the dialog exists, and the click handler reuses it. For share type 4 the handler
 * may first switch the url to "shortUrl". Share results, cancellations and errors are only logged.
 * The dialog is not shown when the context is an Activity that is finishing.
 */
package com.alipay.android.app.birdnest.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.common.share.widget.CommonShareDialog;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.common.share.CommonShareService;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * startShare registers its own anonymous cancel listener on the dialog; this class's onCancel is
 * not attached there.
 */
public class ShareUtil implements DialogInterface.OnCancelListener{

    public static final class JsBridgeContext {
    }

    /** {@inheritDoc} */
    @Override public void onCancel(DialogInterface dialogInterface) {
        LogCatLog.d("ShareUtil", "share onCancel()");
    }


    public static void startShare(final Context ctx, JsBridgeContext bridgeContext, final JSONObject params) {

        final ShareContent shareContent = new ShareContent();
        shareContent.setTitle(H5Utils.getString(params, "title"));
        shareContent.setContent(H5Utils.getString(params, "content"));
        shareContent.setUrl(H5Utils.getString(params, "url"));
        shareContent.setIconUrl(H5Utils.getString(params, "iconUrl"));
        shareContent.setContentType(H5Utils.getString(params, "contentType"));
        shareContent.setImgUrl(H5Utils.getString(params, "imageUrl"));

        // Defaults to "birdnest" when params has no bizType; the same value picks the dialog's
        // share types and is passed to silentShare.
        final String bizType = H5Utils.getString(params, "bizType", "birdnest");
        LogCatLog.d("ShareUtil", "share bizType: " + bizType);
        JSONObject extraInfo = H5Utils.getJSONObject(params, "extraInfo", null);
        // Extra info is set only when present, so without it the content's extra-info map stays as
        // ShareContent leaves it.
        if(extraInfo != null) {
            HashMap<String, Object> extraInfoMap = new HashMap<String, Object>();
            for (String key : extraInfo.keySet()){
                extraInfoMap.put(key, extraInfo.get(key));
            }
            shareContent.setExtraInfo(extraInfoMap);
        }
        // No null check on the service, so a missing CommonShareService fails here before any
        // dialog is built.
        CommonShareService mCommonShareService = (CommonShareService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
            .findServiceByInterface(CommonShareService.class.getName());
        // The share types allowed for bizType are turned into menu items, and each item's
        // getType() is later used as the share type.
        List<String> typeList = mCommonShareService.getShareTypeList(ctx,bizType);
        final ArrayList<PopMenuItem> popMenuItems = mCommonShareService.getSharePopMenuItem(ctx,typeList);

        // The dialog is created with an empty title string.
        final CommonShareDialog shareDlg = new CommonShareDialog(ctx, popMenuItems, "");
        shareDlg.setOnItemClickListener(new CommonShareDialog.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {

                PopMenuItem item = popMenuItems.get(position);
                final int shareType = item.getType();
                LogCatLog.d("ShareUtil", "onclick : shareType = " + shareType);

                // 分享类型为4时使用短链接
                if (shareType == 4) {
                     // shareContent is the single object built before the dialog, so once the url
                     // is replaced it stays replaced for any later click in the same dialog.
                     String shortUrl = H5Utils.getString(params, "shortUrl");
                     if (!TextUtils.isEmpty(shortUrl)) {
                         shareContent.setUrl(shortUrl);
                     }
                }

                try {
                    LogCatLog.d("ShareUtil", "silentShare send:[share content] " + shareContent.toString() + " ;[share type] " + shareType);
                    // Looked up per click; if it is absent the share is skipped with no log entry.
                    ShareService mShareService = (ShareService)LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(ShareService.class.getName());
                    LogCatLog.d("ShareUtil", "shareContent.getIconUrl:" + shareContent.getIconUrl());
                    if (mShareService != null) {
                        ShareService.ShareActionListener listener = new ShareService.ShareActionListener() {
                            @Override
                            public void onComplete(int i) {
                                LogCatLog.d("ShareUtil", "silentShare, resultCode:" + i);
                            }

                            @Override
                            public void onException(int i, ShareException e) {
                                LogCatLog.d("ShareUtil", "onException: code -- " + i );
                                LogCatLog.d("ShareUtil", "onException: shareexception -- " + e);
                            }
                        };
                        mShareService.setShareActionListener(listener);
                        mShareService.silentShare(shareContent, shareType, bizType);
                    }
                } catch (Throwable t) {
                    LogCatLog.e("ShareUtil", t);
                }

            }

        });

        shareDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LogCatLog.d("ShareUtil", "setOnCancelListener ");
            }
        });

        // Showing a dialog for a finishing Activity can fail, so it is skipped; a context that is
        // not an Activity always reaches show().
        if (ctx instanceof Activity && ((Activity)ctx).isFinishing()) {
            LogCatLog.d("ShareUtil", "share, isFinishing return!");
        } else {
            shareDlg.show();
        }
    }
}
