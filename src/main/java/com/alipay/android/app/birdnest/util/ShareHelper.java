/*
 * Shows a share popup menu built from a JSON request and, when an item is tapped, sends the
 * content through ShareService. share turns the "channels" array, or the default list, into
 * ShareItems by looking each name up in channelTypes. It then anchors the popup to the activity's
 * window. A click takes the ShareItem at the clicked position and builds ShareContent from the
 * same JSON through buildShareContent. It then calls silentShare with the biz name "birdnest" and
 * reports success or failure through ShareCallback.
 */
package com.alipay.android.app.birdnest.util;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.common.share.ShareItem;
import com.alipay.mobile.common.share.SharePopMenuHelper;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ShareService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareHelper {

    /**
     * Channel names, in popup order, used when the request has no "channels" array or an empty
     * one.
     */
    private static String[] defaultChannels = {"ALPContact", "Weibo", "Weixin", "WeixinTimeLine", "QQ", "QZone", "CopyLink", "SMS"};
    /**
     * Channel name to the integer share type placed on each ShareItem and later passed to
     * silentShare.
     */
    private static Map<String, Integer> channelTypes = new HashMap<>();

    static {
        channelTypes.put("ALPContact", 1024);
        channelTypes.put("Weibo", 4);
        channelTypes.put("Weixin", 8);
        channelTypes.put("WeixinTimeLine", 16);
        channelTypes.put("QQ", 512);
        channelTypes.put("QZone", 256);
        channelTypes.put("CopyLink", 32);
        channelTypes.put("SMS", 2);
    }

    /**
     * Reads "icon", "title", "content", "url" and "extraInfo", and always sets the content type to
     * "url". The extra-info map is always set, and it is empty when the request has none. Its
     * entries are copied one level deep into a new HashMap.
     */
    static ShareContent buildShareContent(JSONObject jsonObject){
        String imageUrl = jsonObject.getString("icon");
        String title = jsonObject.getString("title");
        String content = jsonObject.getString("content");
        String url = jsonObject.getString("url");
        JSONObject extraInfo = jsonObject.getJSONObject("extraInfo");
        ShareContent shareContent = new ShareContent();
        shareContent.setUrl(url);
        shareContent.setTitle(title);
        shareContent.setContent(content);
        shareContent.setContentType("url");
        shareContent.setIconUrl(imageUrl);
        HashMap<String, Object> extraInfoMap = new HashMap<>();
        shareContent.setExtraInfo(extraInfoMap);
        if(extraInfo != null && !extraInfo.isEmpty()){
            for (Map.Entry<String, Object> entry : extraInfo.entrySet()) {
                extraInfoMap.put(entry.getKey(), entry.getValue());
            }
        }
        return shareContent;
    }

    public static void share(final Activity activity, final com.alipay.android.app.json.JSONObject jsonObject, final ShareCallback callback){
        // jsonObject must not be null; it is dereferenced here without a check.
        final JSONObject fastJsonObject = jsonObject.getFastJsonObject();
        final ArrayList<ShareItem> list = new ArrayList<>();
        JSONArray jsonArray = fastJsonObject.getJSONArray("channels");
        String[] channels = null;
        if (jsonArray != null && !jsonArray.isEmpty()) {
            // Request order is kept, and duplicate names produce duplicate menu items.
            channels = new String[jsonArray.size()];
            for (int i = 0; i < channels.length; i++) {
                channels[i] = jsonArray.getString(i);
            }
        } else {
            channels = defaultChannels;
        }
        for (String channel : channels) {
            // A channel name that is not a key of channelTypes has no share type and is left out.
            if (!channelTypes.containsKey(channel)) {
                continue;
            }
            ShareItem item = new ShareItem();
            item.setShareType(channelTypes.get(channel));
            item.setName(channel);
            list.add(item);
        }
        // onItemClick looks up its position in list, the same list passed here to getSharePopList.
        final ArrayList popList = SharePopMenuHelper.getSharePopList(activity, list);
        APPopMenu confirmPop = new APPopMenu(activity, popList);
        confirmPop.showAsDropDownTitleCenter(activity.getWindow().getDecorView(), "分享");
        confirmPop.setOnItemClickListener(new APPopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                ShareItem shareItem = list.get(i);
                int shareType = shareItem.getShareType();
                FBLogger.d("ShareUtil", "context hashcode " + activity.hashCode());
                // The service is looked up on every click; when it is absent nothing is shared and
                // the callback is never called.
                ShareService mShareService = (ShareService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ShareService.class.getName());
                if (mShareService != null && fastJsonObject != null) {
                    // The listener is set before silentShare, so this share's result is routed to
                    // this request's callback.
                    mShareService.setShareActionListener(new ShareService.ShareActionListener() {
                        @Override
                        public void onComplete(int i) {
                            if(callback != null){
                                callback.onShareComplete(true, null);
                            }
                        }

                        @Override
                        public void onException(int i, ShareException e) {
                            if(callback != null){
                                callback.onShareComplete(false, e.getMessage());
                            }
                        }
                    });
                    ShareContent shareContent = buildShareContent(fastJsonObject);
                    try {
                        FBLogger.d("ShareUtil", "shareContent send:"
                                + "[share content] " + shareContent.toString() + " ;[share type] " + shareType);
                        FBLogger.d("ShareUtil", "shareContent.getIconUrl:" + shareContent.getIconUrl());
                        mShareService.silentShare(shareContent, shareType, "birdnest");
                    }catch (Exception e){
                        FBLogger.e("ShareUtil", e.getLocalizedMessage(), e);
                        if(callback != null){
                            callback.onShareComplete(false, e.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * success is true with a null message on completion; it is false with the exception message on
     * failure.
     */
    public static interface ShareCallback{
        void onShareComplete(boolean success, String message);
    }

}
