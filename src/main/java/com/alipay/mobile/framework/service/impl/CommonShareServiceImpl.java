package com.alipay.mobile.framework.service.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.common.share.ShareItem;
import com.alipay.mobile.common.share.widget.CommonShareDialog;
import com.alipay.mobile.common.share.widget.CommonShareDialogHelper;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.common.share.CommonShareActionListener;
import com.alipay.mobile.framework.service.common.share.CommonShareService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The share panel: a CommonShareDialog listing the channels. A pick goes to the caller's item
 * listener while one is registered, else the content is shared to the channel through ShareService
 * (which starts the share app). No biz type has channels of its own: each gets the helper's list.
 */
public class CommonShareServiceImpl extends CommonShareService {
    private ShareItemSelectListener itemSelectListener;
    private CommonShareActionListener actionListener;

    @Override
    public void share(Context context, View anchor, String title, HashMap<Integer, ShareContent> shareContents,
                      ShareContent defaultContent, String bizType, HashMap<String, String> extInfo) {
        share(context, anchor, title, shareContents, defaultContent, bizType, extInfo, (ShareItemSelectListener) null);
    }

    @Override
    public void share(Context context, View anchor, String title, HashMap<Integer, ShareContent> shareContents,
                      ShareContent defaultContent, String bizType, HashMap<String, String> extInfo,
                      ShareItemSelectListener listener) {
        showPanel(context, title, getShareTypeList(context, bizType), shareContents, defaultContent, bizType, listener, null);
    }

    @Override
    public void share(Context context, View anchor, String title, ShareContent content, String bizType,
                      HashMap<String, String> extInfo) {
        share(context, anchor, title, null, content, bizType, extInfo);
    }

    @Override
    public void share(Context context, View anchor, String title, ShareContent content, int[] shareTypes,
                      String bizType, HashMap<String, String> extInfo, ShareActionListener listener) {
        showPanel(context, title, toList(shareTypes), null, content, bizType, null, listener);
    }

    @Override
    public void share(Context context, View anchor, String title, ShareContent content, int[] shareTypes,
                      String bizType, HashMap<String, String> extInfo, ShareItemSelectListener listener) {
        showPanel(context, title, toList(shareTypes), null, content, bizType, listener, null);
    }

    private static List<Integer> toList(int[] shareTypes) {
        List<Integer> list = new ArrayList<Integer>();
        for (int type : shareTypes) {
            list.add(type);
        }
        return list;
    }

    private void showPanel(Context context, String title, List<Integer> shareTypes,
                           final HashMap<Integer, ShareContent> shareContents, final ShareContent defaultContent,
                           final String bizType, ShareItemSelectListener listener, final ShareActionListener doneListener) {
        itemSelectListener = listener;
        final ArrayList<PopMenuItem> items = getSharePopMenuItem(context, shareTypes);
        CommonShareDialog dialog = new CommonShareDialog(context, items, title);
        dialog.setOnItemClickListener(new CommonShareDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                int shareType = items.get(position).getType();
                if (itemSelectListener != null) {
                    itemSelectListener.onShareItemSelected(shareType, bizType);
                    return;
                }
                ShareContent content = shareContents != null && shareContents.containsKey(shareType)
                        ? shareContents.get(shareType) : defaultContent;
                share(content, shareType, bizType, doneListener);
            }
        });
        dialog.show();
    }

    /** Shares through ShareService, its results told to the action listeners. */
    private void share(ShareContent content, int shareType, String bizType, final ShareActionListener doneListener) {
        ShareService shareService = (ShareService) getMicroApplicationContext()
                .findServiceByInterface(ShareService.class.getName());
        if (shareService == null) {
            return;
        }
        final CommonShareActionListener commonListener = actionListener;
        shareService.setShareActionListener(new ShareService.ShareActionListener() {
            @Override
            public void onComplete(int type) {
                if (doneListener != null) {
                    doneListener.onComplete(type);
                }
                if (commonListener != null) {
                    commonListener.onComplete(type);
                }
            }

            @Override
            public void onException(int type, ShareException e) {
                if (commonListener != null) {
                    commonListener.onException(type, e);
                }
            }
        });
        shareService.silentShare(content, shareType, bizType);
    }

    @Override
    public void unRegisterShareItemSelectListener() {
        itemSelectListener = null;
    }

    @Override
    public void setShareActionListener(CommonShareActionListener listener) {
        actionListener = listener;
    }

    @Override
    public void silentShare(ShareContent content, int shareType, String bizType) {
        share(content, shareType, bizType, null);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List getShareTypeList(Context context, String bizType) {
        return new ArrayList<Integer>(CommonShareDialogHelper.typeList);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public ArrayList<PopMenuItem> getSharePopMenuItem(Context context, List shareTypes) {
        ArrayList<ShareItem> shareItems = new ArrayList<ShareItem>();
        for (Object type : shareTypes) {
            ShareItem item = new ShareItem();
            item.setShareType((Integer) type);
            shareItems.add(item);
        }
        return CommonShareDialogHelper.getSharePopList(context, shareItems);
    }

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }
}
