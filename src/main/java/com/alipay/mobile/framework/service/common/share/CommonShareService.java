package com.alipay.mobile.framework.service.common.share;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The share panel that modules open over a view (looked up by this class's name): it offers the
 * share channels (type codes such as 4, 8, 512, 1024, 2048) allowed for a biz type, and shares a
 * content to the channel picked, either itself or by telling the caller's listener which channel
 * was picked. silentShare shares to one channel without the panel.
 */
public abstract class CommonShareService extends ExternalService {

    /** Told which channel (type code) the user picked, with the biz or app id of the share. */
    public interface ShareItemSelectListener {
        void onShareItemSelected(int shareType, String from);
    }

    /** Told when a share from the panel has been done, with its channel. */
    public interface ShareActionListener {
        void onComplete(int shareType);
    }

    /** A content for each channel (by type code) and one for the others. */
    public abstract void share(Context context, View anchor, String title, HashMap<Integer, ShareContent> shareContents,
                               ShareContent defaultContent, String bizType, HashMap<String, String> extInfo);

    public abstract void share(Context context, View anchor, String title, HashMap<Integer, ShareContent> shareContents,
                               ShareContent defaultContent, String bizType, HashMap<String, String> extInfo,
                               ShareItemSelectListener listener);

    /** One content for the channels that the biz type allows. */
    public abstract void share(Context context, View anchor, String title, ShareContent content, String bizType,
                               HashMap<String, String> extInfo);

    /** One content for the given channels only. */
    public abstract void share(Context context, View anchor, String title, ShareContent content, int[] shareTypes,
                               String bizType, HashMap<String, String> extInfo, ShareActionListener listener);

    public abstract void share(Context context, View anchor, String title, ShareContent content, int[] shareTypes,
                               String bizType, HashMap<String, String> extInfo, ShareItemSelectListener listener);

    /** Drops the item listener of the last panel, once the caller has handled the pick. */
    public abstract void unRegisterShareItemSelectListener();

    public abstract void setShareActionListener(CommonShareActionListener listener);

    public abstract void silentShare(ShareContent content, int shareType, String bizType);

    /** The channel type codes (Integer) that the biz type allows, in panel order. */
    @SuppressWarnings("rawtypes")
    public abstract List getShareTypeList(Context context, String bizType);

    /** The panel items for the given channel type codes (Integer). */
    @SuppressWarnings("rawtypes")
    public abstract ArrayList<PopMenuItem> getSharePopMenuItem(Context context, List shareTypes);
}
