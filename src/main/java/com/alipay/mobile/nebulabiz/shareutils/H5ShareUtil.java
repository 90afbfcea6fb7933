/*
 * Builds and runs the share flow for a web page hosted in the H5 container, from the JavaScript
 * share call to the native share services and back to the page. share() and shareByType() are the
 * entry points; they store the event, bridge context and window decor view, which later callbacks
 * need, so one of them must run before any dialog or result code. share() gathers content from the
 * page script, a card-share request or the page itself, then shows a CommonShareDialog.
 * shareByType() builds a single ShareData from the call's arguments and shares it directly. Each
 * finished or failed share is reported to the page as a bridge result and as a share-result event.
 */
package com.alipay.mobile.nebulabiz.shareutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.mobile.base.commonbiz.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.Base64;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.common.share.ShareItem;
import com.alipay.mobile.common.share.widget.CommonShareDialog;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.common.share.CommonShareService;
import com.alipay.mobile.h5container.api.CardShareInfo;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.nebula.callback.H5OnShareCallback;
import com.alipay.mobile.nebula.callback.H5ShareCallback;
import com.alipay.mobile.nebula.provider.H5CardShareProvider;
import com.alipay.mobile.nebula.provider.H5TinyAppProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5NavMenuItem;
import com.alipay.mobile.nebulabiz.provider.H5SharePanelProviderImp;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * share util help
 */
public class H5ShareUtil implements DialogInterface.OnCancelListener {
    
    /**
     * Share settings for one channel, read from the page's JSON "param" object. Most strings stay
     * null when a key is missing. sendShareMsg2 turns an instance into a ShareContent plus an
     * extra-info map.
     */
    class ShareData {
        String  title;
        String  iconUrl;
        String  imageUrl;
        String localImageUrl;
        /**
         * Base64 text of an image; sendShareMsg2 decodes it into the ShareContent image.
         */
        String imageData;
        byte[] imageBytes;
        /**
         * When true and no imageUrl is given, sendShareMsg2 attaches a JPEG capture of the window
         * decor view.
         */
        boolean captureScreen;
        String  url;
        String  extData;
        
        String  channelName;
        String content;
        String contentType;
        String bizType;
        String  memo;
        
        boolean onlySelectChannel;
        String sign;
        /**
         * Kept as text (parsed with a default of "1") and converted to an int only in
         * sendShareMsg2, where non-numeric text is logged and left out.
         */
        String maxSelect;
        String  egg;
        /**
         * JSON text of the "otherParams" object, or of "extraInfo" when that is missing; its
         * entries are later merged into the share extra info.
         */
        String  otherParams;
        int shareTokenType;// 0  shareToken 1 searchCode
    }
    
    /**
     * Maps each channel name the page may use to its numeric share type. getShareType reads it
     * forward and getShareName reads it in reverse, so every value must stay unique.
     */
    private static Map<String, Integer> shareTypeByName;
    static {
    	shareTypeByName = new HashMap<String, Integer>();
        shareTypeByName.put("SMS", 2);
    	shareTypeByName.put("Weibo", 4);
    	shareTypeByName.put("Weixin", 8);
    	shareTypeByName.put("WeixinTimeLine", 16);
    	shareTypeByName.put("CopyLink", 32);
    	shareTypeByName.put("qrcode", 64);
    	shareTypeByName.put("LaiwangTimeline", 128);
    	shareTypeByName.put("QQ", 512);
    	shareTypeByName.put("QZone", 256);
    	shareTypeByName.put("ALPContact", 1024);
    	shareTypeByName.put("ALPTimeLine", 2048);
    	shareTypeByName.put("DingTalkSession", 4096);
    	shareTypeByName.put("ALPCommunity", 8192);
    }

    /**
     * Gives 0 for any name not in the map, null included, because HashMap.containsKey(null) is
     * false here; callers treat a result of 0 or less as a non-standard channel.
     */
    public static int getShareType(String name) {
        return shareTypeByName.containsKey(name) ? shareTypeByName.get(name) : 0;
    }

    /**
     * Menu type given to the page's "copy" menu item by buildMenuItems. It is static, so it is
     * shared by all instances and keeps its last value until the next build assigns it.
     */
    static int copyLinkType;
    
    /**
     * The dialog opened by showShareDialog. A new dialog is built only when this is null or not
     * showing, and it is set back to null when an item is clicked.
     */
    CommonShareDialog shareDialog;
    
    /**
     * Puts the text on the clipboard as plain text with no label, and does nothing if the
     * clipboard service is unavailable.
     */
    public static void copyToClipboard(Context context, String copyContent) {
        
        android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        
        if (cmb != null) {
            cmb.setPrimaryClip(ClipData.newPlainText(null, copyContent));
        }
    }
    
    /**
     * Share settings keyed by numeric share type; each type holds one ShareData, so a repeated
     * channel name keeps only the last entry parsed.
     */
    Map<Integer, ShareData> shareDataByType;
    
    /**
     * Event of the current share call; sendShareResult and sendChannelResult send the share-result
     * event to its target, so share or shareByType must set it first.
     */
    H5Event currentEvent;

    /**
     * Bridge context of the current call; only the class-level onCancel reads this field, while
     * the other methods use the context passed to them.
     */
    private H5BridgeContext bridgeContext;

    /**
     * Share items built from the "channels" array, one per accepted channel, in array order.
     */
    private ArrayList<ShareItem> shareItems;
    
    /**
     * Menu items shown by the dialog in shareByType; its click handler turns a clicked position
     * back into a share type through this list.
     */
    ArrayList<PopMenuItem> popMenuItems;

    /**
     * Window decor view of the calling activity, used by capScreen as the view to capture.
     */
    private View decorView;

    /**
     * Rebuilds shareDataByType from params.channels and appends one ShareItem per standard channel
     * to shareItems, which must already be set up (doShare does this). Entries that are null or
     * empty, or have no non-empty "param" object, are skipped. A name not found in shareTypeByName
     * is logged and dropped. For example, two entries both named "SMS" add two ShareItems, but the
     * map keeps only the second one's data under type 2.
     */
    @SuppressLint("UseSparseArrays")
    private void parseChannels(JSONObject params) {
        // Reset on every call, so data from an earlier share never carries over, even when params
        // is null.
        this.shareDataByType = new HashMap<Integer, ShareData>();

        if (params != null) {
            JSONArray channels = H5Utils.getJSONArray(params, "channels", null);
            if (channels != null && !channels.isEmpty()) {
                for (int i = 0, count = channels.size(); i < count; ++i) {
                    JSONObject channel = channels.getJSONObject(i);
                    if (channel != null && !channel.isEmpty()) {
                        JSONObject jsonp = channel.getJSONObject("param");
                        if (jsonp != null && !jsonp.isEmpty()) {
                            ShareData shareData = new ShareData();
                            String channelName = H5Utils.getString(channel, "name");
                            String title = H5Utils.getString(channel, "title");
                            shareData.channelName = channelName;
                            shareData.imageBytes = null;
                            shareData.title = H5Utils.getString(jsonp, "title");
                            shareData.iconUrl = H5Utils.getString(jsonp, "iconUrl");
                            shareData.imageUrl = H5Utils.getString(jsonp, "imageUrl");
                            shareData.localImageUrl = H5Utils.getString(jsonp, "localImageUrl");
                            shareData.imageData = H5Utils.getString(jsonp, "imageData");
                            shareData.captureScreen = H5Utils.getBoolean(jsonp, "captureScreen", false);
                            shareData.url = H5Utils.getString(jsonp, "url");
                            shareData.extData = H5Utils.getString(jsonp, "extData");
                            shareData.content = H5Utils.getString(jsonp, "content");
                            shareData.contentType = H5Utils.getString(jsonp, "contentType");
                            shareData.bizType = H5Utils.getString(jsonp, "bizType");
                            shareData.memo = H5Utils.getString(jsonp, "memo");
                            
                            shareData.onlySelectChannel = H5Utils.getBoolean(jsonp, "onlySelectChannel", false);         
                            shareData.sign = H5Utils.getString(jsonp, "sign");
                            // If maxSelect is missing it defaults to "1", so sendShareMsg2 sends a
                            // selection limit of 1.
                            shareData.maxSelect = H5Utils.getString(jsonp, "maxSelect", "1");
                            shareData.egg = H5Utils.getString(jsonp, "egg");
                            // "otherParams" wins over "extraInfo"; "extraInfo" is read only when
                            // "otherParams" gave nothing.
                            if (jsonp.getJSONObject("otherParams") != null) {
                                shareData.otherParams = jsonp.getJSONObject("otherParams").toString();
                            }
                            if (TextUtils.isEmpty(shareData.otherParams) && jsonp.getJSONObject("extraInfo") != null) {
                                shareData.otherParams = jsonp.getJSONObject("extraInfo").toString();
                            }
                            
                            int shareType = getShareType(shareData.channelName);
                            if (shareType <= 0) {
                                H5Log.w("H5ShareUtil", "not standard share channelName " + shareData.channelName);
                            } else {
                            	
                            	// For the timeline channel, a missing iconUrl becomes an empty
                            	// string, so a null icon is never passed on for that channel.
                            	if(shareType == 2048 && shareTypeByName.containsKey("ALPTimeLine") && (TextUtils.isEmpty(shareData.iconUrl))){
                            		shareData.iconUrl = "";
                            	}
                            	
                                ShareItem shareItem = new ShareItem();
                                shareItem.setShareType(shareType);

                                
                                // The channel-level "title" renames the item in the panel; the
                                // share's own title comes from the nested param object.
                                if(!TextUtils.isEmpty(title)){
                                    shareItem.setName(title);
                                }
                                shareItems.add(shareItem);
                                this.shareDataByType.put(shareType, shareData);
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Rewrites the share link only when the page has an "onlineHost" parameter and the link starts
     * with that host or with "alipay". The link is turned into a loading scheme. For a channel
     * whose name does not start with "ALP", the scheme is wrapped in a web redirect address unless
     * the link is already a scheme, and it then replaces the ShareContent URL. For "ALP" channels,
     * and for a share type with no name, the scheme goes into extraInfo under "alipayUrl" and the
     * visible URL stays as it is.
     */
    public static void fillShareUrl(ShareContent shareContent, int shareType, H5Page h5Page) {
        Bundle bundle = h5Page.getParams();
        String onlineHost = H5Utils.getString(bundle, "onlineHost", "");
        String appId = H5Utils.getString(bundle, "appId", "");
        if (!TextUtils.isEmpty(onlineHost)) {
            String url = shareContent.getUrl();
            if (!TextUtils.isEmpty(url) && (url.startsWith(onlineHost) || url.startsWith("alipay"))) {
                // The page and app id are passed so the scheme can be built for the app that hosts
                // this page.
                String shareUrl = H5Utils.getShareLoadingScheme(url,appId,h5Page);
                H5Log.d("H5ShareUtil", "generateAlipayScheme result " + shareUrl);
                String channelName = getShareName(shareType);
                // The scheme is URL-encoded before being appended as the redirect address's query
                // value, so its own query characters survive.
                if (channelName != null && !channelName.startsWith("ALP") && !url.startsWith("alipay")) {
                    shareUrl = "https://ds.alipay.com/?scheme=" + H5UrlHelper.encode(shareUrl);
                }
                if (channelName != null && !channelName.startsWith("ALP")) {
                    shareContent.setUrl(shareUrl);
                } else {
                    // Any existing extra info is kept and only the "alipayUrl" key is added or
                    // replaced.
                    HashMap<String, Object> extraInfo = shareContent.getExtraInfo();
                    if (extraInfo == null) {
                        extraInfo = new HashMap<String, Object>();
                    }
                    extraInfo.put("alipayUrl", shareUrl);
                    shareContent.setExtraInfo(extraInfo);
                }
            }
        }
    }
    
    /**
     * Starts the dialog flow of share(). It resolves the bizType, parses the channels, clears
     * earlier page content, then picks the content source. If the page script and bridge are
     * loaded, the page is asked for share content through a JS plugin call. Otherwise the
     * card-share request path runs at once.
     */
    private void doShare(final H5Event event, final H5BridgeContext bridgeContext, JSONObject jsonObject, final H5Page h5Page) {
        Bundle bundle = null;
        if (null != h5Page) {
            bundle = h5Page.getParams();
        }
        // bizType fallback chain: the call's "bizType", then the page's "bizScenario", then
        // "H5App" for H5 apps or the code "20000067" for everything else.
        String bizType =  H5Utils.getString(jsonObject, "bizType", "");
        if (TextUtils.isEmpty(bizType)) {
            bizType = H5Utils.getString(bundle, "bizScenario", "");
        }
        if (TextUtils.isEmpty(bizType)) {
            bizType = H5Utils.getBoolean(bundle, "isH5app", false) ? "H5App" : "20000067";
        }
        H5Log.d("H5ShareUtil", "bizType is " + bizType + ", autoShare is " + H5Utils.getBoolean(jsonObject, "autoShare", false));
        // shareItems must exist before parseChannels, which appends to it.
        shareItems = new ArrayList<ShareItem>();
        parseChannels(jsonObject);
        H5Log.d("H5ShareUtil", "shareItems length is " + shareItems.size() + ", dataMap length is " + shareDataByType.size());
        final String finalBizType = bizType;
        // Cleared so that content from an earlier page answer cannot leak into this share's
        // fallback in shareWithPageInfo.
        shareImgUrl = null;
        shareDesc = null;
        shareTitle = null;
        shareLink = null;
        // cardShareProvider is assigned only on this branch. On the other branch it holds whatever
        // an earlier call left, and if that is null, shareByRpc falls back to page info at once.
        if (h5Page.scriptbizLoadedAndBridgeLoaded()) {
            H5Log.d("H5ShareUtil", "begin share, share.js is ready");
            cardShareProvider = new WalletCardShareProvider();
            H5ShareCallback shareCallback = new H5ShareCallback(h5Page, new H5ShareCallback.ShareResult() {

                // The four-string callback is left empty; only the JSON form below drives the
                // flow.
                @Override
                public void shareResult(String title, String desc, String iconUrl, String link) {
                }

                @Override
                public void shareResult(JSONObject param) {

                    // content from share meta
	                boolean fromMeta = param.containsKey("fromMeta") ? param.getBoolean("fromMeta") : false;
	                // Stored in fields so that shareWithPageInfo can use them later if the card
	                // request returns no card.
	                shareImgUrl = param.getString("imgUrl");
	                shareDesc = param.getString("desc");
	                shareTitle = param.getString("title");
	                shareLink = param.getString("link");
                    JSONObject params = new JSONObject();
                    params.put("title", shareTitle);
                    params.put("desc", shareDesc);
                    params.put("imgUrl", shareImgUrl);

	                // When the page reports that its content came from share meta tags, the dialog
	                // opens at once and the same title, desc and image are passed to the card
	                // provider for the share URL. Otherwise the content goes with the card request
	                // as extra parameters.
	                if (fromMeta) {
	                    // content from meta
                        H5Log.d("H5ShareUtil", "begin share, get content from meta");
	                    showShareDialog(event, shareImgUrl, shareDesc, shareTitle, bridgeContext, finalBizType, shareLink);
	                    cardShareProvider.syncAutoJsContent(h5Page.getShareUrl(), params);
	                } else {
	                    // content from rpc    
                        H5Log.d("H5ShareUtil", "begin share, get content from rpc");
	                    shareByRpc(event, h5Page, bridgeContext, finalBizType, params);
	                }
                }
            });
            // Sent with an empty argument object; the page's answer comes back through
            // shareCallback.
            JSONObject args = new JSONObject();
            h5Page.getBridge().sendToWeb("JSPlugin_AlipayH5Share", args, shareCallback);
        } else {
            // content from rpc
            H5Log.d("H5ShareUtil", "begin share, share.js is not ready");
            // Passes null params because no page content was gathered on this path.
            shareByRpc(event, h5Page, bridgeContext, finalBizType, null);
        }
    }
    
    /**
     * Share content last reported by the page script. doShare resets it on every call and
     * shareWithPageInfo reads it.
     */
    private String shareImgUrl;
    private String shareDesc;
    private String shareTitle;
    private String shareLink;

    
    /**
     * Provider of card-share data for a page URL, assigned in doShare when the page script is
     * ready.
     */
    private H5CardShareProvider cardShareProvider;
    
    /**
     * Opens the dialog from stored page content and the page itself. A missing image becomes "". A
     * missing desc becomes the page share URL. A missing title becomes the page title, or the
     * default share title string if the page has none. The link stays null, so showShareDialog
     * uses the page share URL.
     */
    private void shareWithPageInfo(H5Event event, final H5Page page, final H5BridgeContext bridgeContext,
            String bizType) {
    	showShareDialog(event, TextUtils.isEmpty(shareImgUrl) ? "" : shareImgUrl,TextUtils.isEmpty(shareDesc) ? page.getShareUrl() : shareDesc,TextUtils.isEmpty(shareTitle)?(TextUtils.isEmpty(page.getTitle()) ?  NebulaBiz.getContext().getString(R.string.h5_shareurl) : page.getTitle()):shareTitle,
    			bridgeContext,bizType,null);
    }
    /**
     * Asks the card provider for share info about the page share URL. A card result opens the
     * dialog with the card's icon, desc, title and link. No card falls back to page info. Loading
     * show and hide are sent to the page as events.
     */
    private void shareByRpc(final H5Event event, final H5Page page, final H5BridgeContext bridgeContext,
            final String bizType, JSONObject params) {
        // A null provider means doShare never reached the script-ready branch, so page info is
        // used directly.
        if (cardShareProvider != null) {
            cardShareProvider.requestShareInfo(page.getShareUrl(), new H5CardShareProvider.CardShareCallBack() {
                
                @Override
                public void hideLoading() {
                    if (page != null) {
                        page.sendEvent("hideLoading", null);
                    }
                }

                @Override
                public void onCardResult(final CardShareInfo cardShareInfo) {
                    H5Log.d("H5ShareUtil", "begin share, get content from rpc onCardResult");

                    // The callback can arrive off the main thread, while Android dialogs must be
                    // created on the UI thread, so the work is posted to the main thread.
                    H5Utils.runOnMain(new Runnable() {
                        
                        @Override
                        public void run() {
                            showShareDialog(event, cardShareInfo.icon, cardShareInfo.desc, cardShareInfo.title, bridgeContext, bizType, cardShareInfo.link);
                        }
                    });
                }


                @Override
                public void onNoneCardResult() {
                    H5Log.d("H5ShareUtil", "begin share, get content from rpc onNoneCardResult");

                    H5Utils.runOnMain(new Runnable() {
                        
                        @Override
                        public void run() {
                            shareWithPageInfo(event, page, bridgeContext, bizType);
                        }
                    }); 
                }

                // A delay of "0" asks the page to show its loading indicator at once.
                @Override
                public void showLoading() {
                    if (page != null) {
                        JSONObject param = new JSONObject();
                        param.put("delay","0");
                        page.sendEvent("showLoading", param);
                    }
                }
            }, page, params);
        } else {
            // With no provider, no request is made and no loading events are sent.
            H5Log.d("H5ShareUtil", "begin share, get content from rpc cardShareProvider == null");
            shareWithPageInfo(event, page, bridgeContext, bizType);
        }
    }
    
    /**
     * Fills in missing content, builds a ShareContent from it, and opens the share panel for the
     * event's page. Its click handler sends each choice to one of several routes: a page menu
     * event, a choice-only result, a configured channel share, or a silent share of the page
     * content. Nothing opens if the page has no usable Android context, or if a dialog from this
     * instance is still showing. In that last case no bridge result is sent.
     */
    private void showShareDialog(final H5Event event, String icon, String  desc, String title, final H5BridgeContext bridgeContext,
    		final String bizType, String link) {
    	final JSONObject params = event.getParam();
        final H5Page target = (H5Page)event.getTarget();
        
        // Content fallbacks apply in order: link, then title, then desc (which uses the link),
        // then icon.
        if (TextUtils.isEmpty(link)) {
            link = target.getShareUrl();
        }
        
        // The page title is used only when it is not the tail of the link. For example, a page
        // whose title is "page.html" and whose link ends in "page.html" is treated as having no
        // real title, and the default share title string is used.
        if (TextUtils.isEmpty(title)) {
            String realTitle = target.getTitle();
            if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(realTitle)) {
                if (!(link.length() >= realTitle.length() && link.endsWith(realTitle))) {
                    title = realTitle; //使用页面标题
                }
            }
        }

        if (TextUtils.isEmpty(title)) {
            title = NebulaBiz.getContext().getString(R.string.h5_shareurl);
        }
        
        // Desc falls back to the final link, so it is never empty when a link exists.
        if (TextUtils.isEmpty(desc)) {
            desc = link;
        }
        
        if (TextUtils.isEmpty(icon)) {
            icon = "";
        }
        
        // Content goes through this JSON object before reaching ShareContent; the image URL is the
        // same value as the icon.
        final JSONObject shareJson = new JSONObject();
        shareJson.put("title", title);
        shareJson.put("content", desc);
        shareJson.put("url", link);
        shareJson.put("iconUrl", icon);
        shareJson.put("imageUrl", icon);
        shareJson.put("contentType", "url");
        shareJson.put("bizType", bizType);
        // Here "onlySelectChannel" is a JSON array of channel names taken from the event
        // parameters, not the per-channel boolean in ShareData. A channel named in it is reported
        // back, not shared.
        shareJson.put("onlySelectChannel", H5Utils.getJSONArray(params, "onlySelectChannel", null));
    	
    	
        // This object is used by the silent-share fallback of the click handler, which first
        // passes it through fillShareUrl.
        if (target != null) {
            
            final ShareContent shareContent = new ShareContent();
            shareContent.setTitle(H5Utils.getString(shareJson, "title"));
            shareContent.setContent(H5Utils.getString(shareJson, "content"));
            shareContent.setUrl(H5Utils.getString(shareJson, "url"));
            shareContent.setIconUrl(H5Utils.getString(shareJson, "iconUrl"));
            shareContent.setContentType(H5Utils.getString(shareJson, "contentType"));
            
            shareContent.setImgUrl(H5Utils.getString(shareJson, "imageUrl"));            
            // Captured as a final local so the click handler sees the array as it was when the
            // dialog opened.
            final JSONArray jsonArray = H5Utils.getJSONArray(shareJson, "onlySelectChannel", null);
            
            CommonShareService shareService = ((CommonShareService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(CommonShareService.class.getName()));
            if (null != target && null != target.getContext() && null != target.getContext().getContext()) {
	            Context showContext = target.getContext().getContext();
	
	            // The standard channel list comes from the share service for this bizType, not
	            // from the page's "channels" array.
	            ArrayList<PopMenuItem> menuList = shareService.getSharePopMenuItem(showContext, shareService.getShareTypeList(showContext, bizType));
	            
	            // The page's hash code is the key under which H5SharePanelProviderImp stores this
	            // page's menu items.
	            final int hashCode = target.hashCode();
	            final ShareService fShareService = (ShareService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ShareService.class.getName());
	            // Merges the standard channels with the page's own menu items, which get types 65
	            // and up.
	            final ArrayList<PopMenuItem> menuList1 = buildMenuItems(hashCode, menuList);
	            // A second call while the panel is open only logs, so the first panel and its
	            // listeners stay in place.
	            if (shareDialog != null && shareDialog.isShowing()) {
                    H5Log.d("H5ShareUtil", "commonShareDialog.isShowing()");
	            } else {
	                // Built with the panel provider for this page, in the page's own Android
	                // context.
	                shareDialog = new CommonShareDialog(showContext, menuList1, H5SharePanelProviderImp.getProvideBy(target));
	                shareDialog.setOnItemClickListener(new CommonShareDialog.OnItemClickListener() {
	                    @Override
	                    public void onItemClick(int position) {
	                        // Cleared first, so any click allows a new panel on the next call.
	                        shareDialog = null;
	                        
	                        int shareType = menuList1.get(position).getType();
	                        H5Log.d("H5ShareUtil", "onclick : shareType = " + shareType);
	                        
	                        // Types from 65 up to 127 are page menu items from buildMenuItems;
	                        // their position in the page's menu list is shareType - 65.
	                        if (shareType >= 65 && shareType < 128) {
	                            if(jsonArray!= null) {
	                                // When the page handles channel choice itself and "CopyLink"
	                                // is listed, the copy item is reported as share type 32, the
	                                // copy-link type in the map, in place of a menu event.
	                                if(jsonArray.contains("CopyLink") && shareType == copyLinkType){
                                        H5Log.d("H5ShareUtil", "onItemClick callback COPY_LINK");
                                        sendShareResult(32, true, bridgeContext, bizType);
	                                }else {
	                                    // The list is read again at click time under the same page
	                                    // key, so the index follows the list as it is when the
	                                    // user clicks.
	                                    List<H5NavMenuItem> appPopMenuList = H5SharePanelProviderImp.getMenuList(hashCode);
	                                    if(null != appPopMenuList && !appPopMenuList.isEmpty()) {
                                            H5Log.d("H5ShareUtil", "onItemClick send native event");
	                                        sendNativeMenuEvent(target, appPopMenuList.get(shareType-65));
	                                    }
	                                }
	                            } else {
	                                List<H5NavMenuItem> appPopMenuList = H5SharePanelProviderImp.getMenuList(hashCode);
	                                if (null != appPopMenuList && !appPopMenuList.isEmpty()) {
                                        H5Log.d("H5ShareUtil", "onItemClick send native event");
	                                    sendNativeMenuEvent(target, appPopMenuList.get(shareType - 65));
	                                }
	                            }
	                        } else {
	                            // Any other type is a standard channel: the names listed in
	                            // onlySelectChannel win, then channel data parsed from the page,
	                            // and last a silent share of the panel content.
	                            String channelName = getShareName(shareType);
	                            H5Log.d("H5ShareUtil", " shareType:" + shareType + " shareName:" + channelName);
	                            // A getShareName result of null never matches a listed name, so
	                            // unknown types skip this branch.
	                            if(jsonArray!= null && jsonArray.contains(channelName)){
                                    H5Log.d("H5ShareUtil", "onItemClick callback onlySelectChannel");
	                                sendShareResult(shareType, true, bridgeContext, bizType);
	                            } else if (shareDataByType != null && !shareDataByType.isEmpty()
	                                    && shareDataByType.containsKey(shareType)) {
	                                // ShareData parsed by parseChannels for this type, when the
	                                // page gave its own content for the channel.
	                                ShareData shareData = shareDataByType.get(shareType);
	                                if (shareData != null) {
	                                    // The per-channel boolean flag reports only the chosen
	                                    // channel name and shares nothing.
	                                    if (shareData.onlySelectChannel) {
                                            H5Log.d("H5ShareUtil", "onItemClick callback data.onlySelectChannel");
	                                        sendChannelResult(shareData.channelName, bridgeContext, bizType);
	                                    } else {
                                            H5Log.d("H5ShareUtil", "onItemClick share channels content");
	                                        sendShareMsg2(shareData, bizType, bridgeContext, target);
	                                    }
	                                }
	                            } else {
	                                //没有配置的分享渠道以参数为准
                                    H5Log.d("H5ShareUtil", "onItemClick share autocontent");
	                                // Channels the page did not configure share the panel content,
	                                // with the URL rewritten by fillShareUrl and bizType fixed to
	                                // "20000067".
	                                fillShareUrl(shareContent, shareType, target);
	                                fShareService.silentShare(shareContent, shareType, "20000067");
	                            }
	                        }
                        }
	                });
	
	                // Reports the outcome of the silent share above. sendShareMsg2 and
	                // silentShareContent set their own listener on the share service, which
	                // replaces this one.
	                fShareService.setShareActionListener(new ShareService.ShareActionListener() {
	                    @Override
	                    public void onComplete(final int shareType) {
                            sendShareResult(shareType, true, bridgeContext, bizType);
                            H5Log.d("H5ShareUtil", "startShareService  shareType:" + shareType);
	                    }
	
	                    @Override
	                    public void onException(final int shareType, ShareException exception) {
                            sendShareResult(shareType, false, bridgeContext, bizType);
                            H5Log.d("H5ShareUtil", "startShareService  shareType:" + shareType);
	                    }
	                });
	
	                // Cancelling the panel sends error 11 with the localized cancel message, if a
	                // bridge context exists.
	                shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	                    @Override
	                    public void onCancel(DialogInterface dialogInterface) {
                            H5Log.d("H5ShareUtil", "setOnCancelListener ");
	                        if(bridgeContext!=null){
	                            JSONObject data = new JSONObject();
	                            data.put("error", 11);
	                            data.put("errorMessage", NebulaBiz.getContext().getString(R.string.h5_cancel));
	                            bridgeContext.sendBridgeResult(data);
	                        }
	                    }
	
	                });
	                shareDialog.show();
	            }
            }
        }
    }
    
    /**
     * Builds the panel list: the standard items except type 32, followed by the page's menu items
     * numbered from 65. Skipped tags still use up a number. This keeps type - 65 equal to the
     * item's index in the page menu list, which the click handler relies on. For example, with
     * page tags [shareFriend, copy, refresh], copy gets 66, refresh gets 67, and 65 is unused.
     */
    private ArrayList<PopMenuItem> buildMenuItems(int Id, ArrayList<PopMenuItem> items) {
        ArrayList<PopMenuItem> menuItems = new ArrayList<PopMenuItem>();
        // Page menu items registered for the page key Id, which showShareDialog passes as the
        // page's hash code.
        List<H5NavMenuItem> appPopMenuItems = H5SharePanelProviderImp.getMenuList(Id);
        
        //去除底部分享面板，支付宝面板中已经存在的操作item
        if (items != null) {
            // The panel's own copy-link channel (type 32) is dropped; copying is left to the
            // page's "copy" item when the page has one.
            for (PopMenuItem item : items) {
                
                if (item.getType() == 32) {
                    //去掉面板中已经存在的拷贝链接
                } else {
                    menuItems.add(item);
                }
            }
        }
        
        // Start of the range that the click handler reads as page menu items.
        int type = 65;
        if (appPopMenuItems != null && !appPopMenuItems.isEmpty()) {
            
            for (H5NavMenuItem item : appPopMenuItems) {
                
                // Friend-share tags are hidden from the panel, but the counter still advances so
                // later indexes stay aligned.
                if ("ppchatShare".equals(item.tag) || "shareFriend".equals(item.tag)) { //屏蔽地址里面的分享好友
                    type = type + 1;
                    continue;
                }
                
                // Records which panel type is the copy item, so the click handler can report it as
                // copy-link when the page chooses channels itself.
                if ("copy".equals(item.tag)) { //拷贝链接的处理
                    copyLinkType = type;
                }
                
                // Only name and icon are copied; the tag stays in the page's menu list, where the
                // click handler finds it by index.
                PopMenuItem appItem = new PopMenuItem(item.name, item.icon);
                appItem.setType(type);
                menuItems.add(appItem); //拼装
                
                H5Log.d("H5ShareUtil", "@@@ create @@@ menu : " + item.name + " tag:" + item.tag);
                type = type + 1;
            }
        }
        // In debug builds the final list is logged with each item's type.
        if(NebulaBiz.isDebug){
            for(PopMenuItem item : menuItems){
                H5Log.d("H5ShareUtil", "shared menu : "+ item.getName()+" type:"+item.getType());
            }
        }
        return menuItems;
    }
    

    /**
     * Sends the page the same "h5ToolbarMenuBt" event that a toolbar menu tap would send, with the
     * item name used for both name and title, and the page's current URL. It does nothing for a
     * null page.
     */
    private static void sendNativeMenuEvent(H5Page target, H5NavMenuItem item) {
    	if (null != target) {
    		JSONObject tag = new JSONObject();
    		tag.put("name", item.name);
    		tag.put("tag", item.tag);
    		// Title repeats the item name because the menu item carries no separate title.
    		tag.put("title", item.name);
    		tag.put("url", target.getUrl());
    		target.sendEvent("h5ToolbarMenuBt", tag);
    	}
    }

    /**
     * Turns one ShareData into a ShareContent and shares it through the share service. The extra
     * info carries the token kind, selection limit, memo, bizType, sign, egg, the otherParams
     * entries and the page's current URL. For channel type 8 with the "h5_useShareWechatSpLogic"
     * setting on, the share waits for the image to load and attaches a thumbnail. Otherwise it is
     * sent at once. It does nothing if the service or the data is null.
     */
    private void sendShareMsg2(final ShareData shareData, final String bizType, final H5BridgeContext bridgeContext, final H5Page page) {
        
        H5Log.d("H5ShareUtil", "sendShareMsg() bizType: " + bizType);
        
        final ShareService shareService = (ShareService) NebulaBiz.findServiceByInterface(ShareService.class.getName());
        if (shareService != null && shareData != null) {
            // The type is worked out again from the channel name, so it matches the map even when
            // this is reached from shareByType.
            final int channelType = getShareType(shareData.channelName);
            
            boolean isWechatChannel = false;
            if (channelType == 8) {
                isWechatChannel = true;
            }
            
            // Size limit for the screen capture in bytes: 29000 for channel type 8, otherwise no
            // limit. capScreen also scales the capture only when the limit is finite.
            int newShareTokenMaxLength = Integer.MAX_VALUE;
            if (isWechatChannel) {
                newShareTokenMaxLength = 29000;
            }
            
            final ShareContent shareContent = new ShareContent();
            final HashMap<String, Object> extraInfo = new HashMap<String, Object>();
            // shareTokenType 0 (the default, and the value on the parseChannels path) sends
            // "shareToken"; any other value sends "searchCode". For example, shareDefault passes
            // 1, so it sends "searchCode".
            extraInfo.put("isShareTokenOrSearchCode", (shareData.shareTokenType == 0) ? "shareToken" : "searchCode");
            try {
                // maxSelect defaults to "1", so this key is normally present; text such as "two"
                // throws, is logged, and the key is left out.
                if (!TextUtils.isEmpty(shareData.maxSelect)) {
                    extraInfo.put("maxSelect", Integer.parseInt(shareData.maxSelect));
                }
            } catch (NumberFormatException e) {
                H5Log.e("H5ShareUtil", "exception detail", e);
            }
            extraInfo.put("bizMemo", shareData.memo);
            // bizType falls back to contentType when the channel data has none.
            extraInfo.put("bizType", TextUtils.isEmpty(shareData.bizType) ? shareData.contentType : shareData.bizType);
            if (!TextUtils.isEmpty(shareData.sign)) {
                extraInfo.put("sign", shareData.sign);
            }
            if (!TextUtils.isEmpty(shareData.egg)) {
                extraInfo.put("egg", shareData.egg);
            }
            // Merged after the fixed keys, so an otherParams entry with the same name replaces any
            // of them. It is merged before the "alipayUrl" check, so an "alipayUrl" given there is
            // kept.
            if (!TextUtils.isEmpty(shareData.otherParams)) {
                JSONObject otherParamsJson = JSONObject.parseObject(shareData.otherParams);
                if (otherParamsJson != null) {
                	for (Map.Entry<String, Object> entry : otherParamsJson.entrySet()) {
                		// Values keep the types fastjson parsed, such as nested JSONObjects or
                		// numbers, not text.
                		extraInfo.put(entry.getKey(), entry.getValue());
                	}
                }
            }
            //如果url是支付宝小程序格式的URL
            if (shareData.url != null && shareData.url.startsWith("alipays://") && (
                    channelType == 1024
                    || channelType == 2048
                    || channelType == 8192)) {
                // For the three in-app channels, a link starting with the app scheme is also sent
                // as "alipayUrl", unless otherParams already set one.
                if (!extraInfo.containsKey("alipayUrl")) {
                    extraInfo.put("alipayUrl", shareData.url);
                    H5Log.d("H5ShareUtil", "convert url(alipays://) ---> extraInfo.alipayUrl");
                }
            }
            // The web view's URL, which is sent only when it is non-empty.
            if (page != null && page.getWebView() != null && !TextUtils.isEmpty(page.getWebView().getUrl())) {
                extraInfo.put("share_current_url", page.getWebView().getUrl());
            }

            shareContent.setUrl(shareData.url);
            shareContent.setTitle(shareData.title);
            shareContent.setContent(shareData.content);
            shareContent.setImgUrl(shareData.imageUrl);
            shareContent.setIconUrl(shareData.iconUrl);
            shareContent.setExtData(shareData.extData);        
            
            // If decoding the Base64 imageData fails, the error is logged and the share goes on
            // without the image.
            if (!TextUtils.isEmpty(shareData.imageData)) {
                try {
                    shareContent.setImage(Base64.decode(shareData.imageData));
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("H5ShareUtil", e);
                }
            }
            
            // Channel type 8 shares as "image" when no contentType is given; every other channel
            // keeps its contentType as given, even null.
            if (isWechatChannel && TextUtils.isEmpty(shareData.contentType)) {
                shareContent.setContentType("image");
            } else {
                shareContent.setContentType(shareData.contentType);
            }
            
            // This path shares only after the image loads, inside the plugin callback. Screen
            // capture and localImageUrl are not applied on this path.
            if (isWechatChannel && TextUtils.equals("yes", NebulaBiz.getConfig("h5_useShareWechatSpLogic")) && !TextUtils.isEmpty(shareData.imageUrl)) {
                //cap imgData
                MultimediaImageService imageService = (MultimediaImageService) NebulaBiz.findServiceByInterface(MultimediaImageService.class.getName());
                // The share runs only if the image service calls process for this plugin.
                imageService.loadImage(shareData.imageUrl, null, new ImageWorkerPlugin() {

                    @Override
                    public String getPluginKey() {
                        return "h5_share_util";
                    }

                    @Override
                    public Bitmap process(APMultimediaTaskModel taskModel, Bitmap source) {
                        // The thumbnail is scaled to a width of at most 320 and compressed from
                        // quality 80 until it fits in 29000 bytes.
                        source = scaleBitmap(source);
                        byte[] imageBytes = compressBitmap(source, 80, 29000);
                        extraInfo.put("thumbData", imageBytes);
                        shareContent.setExtraInfo(extraInfo);
                        fillShareUrl(shareContent, channelType, page);
                        silentShareContent(bizType, bridgeContext, shareService, channelType, shareContent);
                        // Null is returned because the bitmap is used only to make the thumbnail,
                        // not passed back to the service.
                        return null;
                    }
                });
            } else {
                // On this path extra info is set at once, with no thumbnail.
                shareContent.setExtraInfo(extraInfo);
                
                // Capture runs only without an image URL and needs the decor view from share or
                // shareByType; it replaces any image decoded from imageData.
                if (TextUtils.isEmpty(shareData.imageUrl) && shareData.captureScreen && decorView != null) {
                    byte[] imageBytes = capScreen(newShareTokenMaxLength);
                    shareContent.setImage(imageBytes);
                }
                
                // A local image path is passed on as given, next to any URL or captured image.
                if(!TextUtils.isEmpty(shareData.localImageUrl)){
                    shareContent.setLocalImageUrl(shareData.localImageUrl);
                }

                // The URL rewrite runs last, so it sees the final URL and extra info.
                fillShareUrl(shareContent, channelType, page);
                silentShareContent(bizType, bridgeContext, shareService, channelType, shareContent);
            }
            
        }
    }

    /**
     * Sets a listener that reports the outcome for this bizType, then starts a silent share. Any
     * exception is logged only, so the page then gets no result for this share.
     */
    private void silentShareContent(final String finalBizType, final H5BridgeContext bridgeContext,
            final ShareService shareService, final int finalShareType, ShareContent shareContent) {
        try {
            H5Log.d("H5ShareUtil", "shareContent send:[share content] " + shareContent.toString() + " ;[share type] " + finalShareType);

            H5Log.d("H5ShareUtil", "shareContent.getIconUrl:" + shareContent.getIconUrl());

            // The listener is set before silentShare so a result that arrives early is not missed;
            // it replaces any listener set earlier on the service.
            shareService.setShareActionListener(new ShareService.ShareActionListener() {
                @Override
                public void onComplete(final int shareType) {
                    H5Log.d("H5ShareUtil", "share onComplete:" + shareType);
                    sendShareResult(shareType, true, bridgeContext, finalBizType);
                }

                @Override
                public void onException(final int shareType, ShareException exception) {
                    H5Log.d("H5ShareUtil", "share onException:" + shareType + ":" + exception.getStatusCode());

                    sendShareResult(shareType, false, bridgeContext, finalBizType);
                }
            });

            // The share type decides the channel; the bizType sent here is also the one reported
            // back.
            shareService.silentShare(shareContent, finalShareType, finalBizType);
            
        } catch (Exception e) {
            H5Log.e("H5ShareUtil", e.getLocalizedMessage(), e);
        }
    }

    /**
     * Reports a share outcome to the page as a bridge result and as the container's share-result
     * event on the current event's target. An unknown type, one with no name in the map, is only
     * logged and nothing is sent. A failed share adds error 10 to the data.
     */
    private void sendShareResult(int shareType, boolean isOK, H5BridgeContext bridgeContext, String bizType) {
        
        String channelName = getShareName(shareType);
        // getShareName returns null for any type not in the map, such as a page menu type of 65 or
        // above.
        if (TextUtils.isEmpty(channelName)) {
            H5Log.w("H5ShareUtil", "invalid shareType " + shareType);
        } else {
            JSONObject data = new JSONObject();
            data.put("channelName", channelName);
            data.put("shareResult", isOK);
            data.put("bizType", bizType);
            if (!isOK) {
                data.put("error", 10);
                H5Log.e("H5ShareUtil", "分享失败");
            }
            
            bridgeContext.sendBridgeResult(data);
            // Needs currentEvent, which share or shareByType sets.
            currentEvent.getTarget().sendEvent(H5Plugin.CommonEvents.H5_SHARE_RESULT, data);
        }
    }

    /**
     * Captures the decor view as a JPEG. With no size limit it encodes once at quality 90. With a
     * limit it scales to a width of at most 320 and starts at quality 86, lowering the quality
     * until the data fits. A null view gives null.
     */
    private byte[] capScreen(int newShareTokenMaxLength) {
        byte[] imgData;
        View cutView = decorView;
        int quality = 90;
        if (cutView == null) {
            imgData = null;
        } else {
            cutView.setDrawingCacheEnabled(true);
            cutView.buildDrawingCache();
            Bitmap viewShot = cutView.getDrawingCache();
            // Only a finite limit (channel type 8) triggers scaling and the lower starting
            // quality.
            if(newShareTokenMaxLength < Integer.MAX_VALUE){
                viewShot = scaleBitmap(viewShot);
                quality = 86;
            }
            // With Integer.MAX_VALUE as the limit, compressBitmap returns the first encoding.
            imgData = compressBitmap(viewShot, quality , newShareTokenMaxLength);
            // The drawing cache is freed after encoding, since the bitmap is no longer needed.
            cutView.destroyDrawingCache();
        }
        return imgData;
    }

    /**
     * Reports only which channel was chosen, with no share. When the bridge context id is "-1",
     * the name is sent as a "shareChannelClick" page event. Otherwise it is sent as the call's
     * bridge result. In both cases the share-result event follows. An empty name is only logged.
     */
    private void sendChannelResult(String channelName, H5BridgeContext bridgeContext, String bizType) {
        if (TextUtils.isEmpty(channelName)) {
            H5Log.w("H5ShareUtil", "invalid channelName " + channelName);
        } else {
            JSONObject data = new JSONObject();
            data.put("channelName", channelName);
            data.put("bizType", bizType);
            // An id of "-1" is treated as having no pending call to answer, so a page event is
            // sent in place of a bridge result.
            if (TextUtils.equals(bridgeContext.getId(), "-1")) {
                bridgeContext.sendToWeb("shareChannelClick", data, null);
            } else {
                bridgeContext.sendBridgeResult(data);
            }
            
            currentEvent.getTarget().sendEvent(H5Plugin.CommonEvents.H5_SHARE_RESULT, data);
        }
    }
    
    /**
     * Encodes as JPEG and, while the output is larger than maxLength, tries again with the quality
     * 5 lower, stopping at 0. For example, starting at 80 with 29000 bytes, it tries 75, 70, and
     * so on until the output fits. At quality 0 the result is returned even if it is still too
     * large.
     */
    private static byte[] compressBitmap(Bitmap bitmap, int quality, int maxLength) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        byte[] content = baos.toByteArray();
        
        // Math.max keeps the next quality from going below 0, and quality 0 ends the recursion.
        if(content.length > maxLength && quality > 0){ //递规压缩
            return compressBitmap(bitmap, Math.max(quality-5, 0),maxLength);
        } else {
            return content;
        }
    }
    
    /**
     * Reverse lookup in shareTypeByName by linear scan; returns the first name with this type, or
     * null if none has it.
     */
    static String getShareName(int shareType) {
        String channelName = null;
        for (String key : shareTypeByName.keySet()) {
            // The map value is unboxed to int before the comparison, so values are compared by
            // number, not by object.
            if (shareTypeByName.get(key) == shareType) {
                channelName = key;
                break;
            }
        }
        return channelName;
    }
    
    /**
     * Only bitmaps wider than 320 pixels are scaled, to a width of 320 with the same aspect ratio.
     * For example, 1080x1920 uses a ratio of about 0.296 and becomes about 320x569. Narrower
     * bitmaps and null are returned unchanged.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap){
        float ratioLimit = 320.0f;
        // The float limit makes the ratio below a float division, not an integer one.
        if(bitmap != null && bitmap.getWidth() > ratioLimit){
            Matrix matrix = new Matrix();
            float scaleRatio = ratioLimit / bitmap.getWidth() ; //等比例
            matrix.postScale(scaleRatio, scaleRatio);

            // Filtering is off (false), so scaling is fast but not smoothed.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
        
        return bitmap;
    }
    
    /**
     * Entry point for the dialog-based share. It stores the window decor view, event and bridge
     * context used by later steps. If the call asks for "sendEvent" and the page has a bridge, the
     * page first gets an "onShare" event and can cancel the share. Otherwise the flow goes
     * straight to doShare.
     */
    public final void share(final H5Event event, Activity activity, final H5BridgeContext bridgeContext) {
        // The decor view is taken now so that a later screen capture grabs this activity's window.
        decorView = activity.getWindow().getDecorView();
        currentEvent = event;
        this.bridgeContext = bridgeContext;
        
        final JSONObject jsonObject = event.getParam();
        final H5Page h5Page = (H5Page) event.getTarget();
        
        // Without "sendEvent" the page gets no onShare notice.
        boolean sendEventFlag = H5Utils.getBoolean(jsonObject, "sendEvent", false);
        final H5Bridge h5Bridge = h5Page.getBridge();
        if (h5Bridge != null && sendEventFlag) {
            
            /**
            * 通知目标页面，即将进行分享
            */
            
            H5TinyAppProvider prvd = (H5TinyAppProvider) H5Utils.getProvider(H5TinyAppProvider.class.getName());
            JSONObject result = null;
            if(prvd != null){
                // Data for the onShare event comes from the tiny-app provider when one is
                // registered; otherwise it is null.
                result = prvd.handlerOnShareData(h5Page);
            }
            // When the provider asks for native share, the page's onShare answer is ignored and
            // doShare is never called on this path.
            final boolean useNativeShare = H5Utils.getBoolean(result, "useNativeShare", false);

            h5Bridge.sendDataWarpToWeb("onShare", result,
                new H5OnShareCallback(new H5OnShareCallback.OnShareResultListener() {

                // 收到onShare事件得回调
                @Override
                public void onShareResult(JSONObject result) {
                    // Only this branch goes on to share or cancel.
                    if (!useNativeShare) {

                        boolean prevent = H5Utils.getBoolean(result, "prevent", false);
                        H5Log.d("H5ShareUtil", "onShare event prevent " + prevent);
                        // A "prevent" answer from the page ends the share with a "canceled" result
                        // and opens no dialog.
                        if (prevent) {
                            JSONObject data = new JSONObject();
                            data.put("result", "canceled");
                            data.put("message", "canceled by 'onShare' event");
                            bridgeContext.sendBridgeResult(data);
                        } else {
                            // doShare runs inside the callback, so it waits for the page's answer.
                            doShare(event, bridgeContext, jsonObject, h5Page);
                        }
                    }
                }
            }));
        } else {
            H5Log.d("H5ShareUtil", "!sendEvent || h5Bridge == null ignore send event to web");
            // Used when there is no bridge or when no onShare notice was asked for.
            doShare(event, bridgeContext, jsonObject, h5Page);
        }
        
    }
    
    /**
     * Entry point for sharing to one channel given in the call itself. The top-level "name" and
     * "title" choose the channel and its panel name, and the nested "param" object holds the
     * content. shareType is stored as the ShareData token kind, so 0 gives "shareToken" and any
     * other value "searchCode". An unknown or missing channel only logs that the share list is
     * empty.
     */
    public final void shareByType(H5Event event, Activity activity, H5BridgeContext bridgeContext, int shareType) {
        decorView = activity.getWindow().getDecorView();
        currentEvent = event;
        this.bridgeContext = bridgeContext;

        JSONObject args = event.getParam();

        // bizType defaults to "20000067" when the call gives none.
        final String bizType =  H5Utils.getString(args, "bizType", "20000067");

        shareItems = new ArrayList<ShareItem>();
        popMenuItems = new ArrayList<PopMenuItem>();
        
        // Replaced on every call, so data from an earlier call is never reused.
        this.shareDataByType = new HashMap<Integer, ShareData>();
        
        if (args != null) {
            
            // The content is read from "param", as in parseChannels, but for one channel only.
            JSONObject jsonObject =  H5Utils.getJSONObject(args, "param", null);
            if (jsonObject != null && !jsonObject.isEmpty()) {
                ShareData shareData = new ShareData();
                String channelName = H5Utils.getString(args, "name");  //parameter 里面没有name
                String title = H5Utils.getString(args, "title");
                shareData.channelName = channelName;
                shareData.imageBytes = null;
                shareData.title = H5Utils.getString(jsonObject, "title");
                shareData.iconUrl = H5Utils.getString(jsonObject, "iconUrl");
                shareData.imageUrl = H5Utils.getString(jsonObject, "imageUrl");
                shareData.localImageUrl = H5Utils.getString(jsonObject, "localImageUrl");
                shareData.imageData = H5Utils.getString(jsonObject, "imageData");
                shareData.captureScreen = H5Utils.getBoolean(jsonObject, "captureScreen", false);
                shareData.url = H5Utils.getString(jsonObject, "url");
                shareData.extData = H5Utils.getString(jsonObject, "extData");
                shareData.content = H5Utils.getString(jsonObject, "content");
                shareData.contentType = H5Utils.getString(jsonObject, "contentType");
                shareData.bizType = H5Utils.getString(jsonObject, "bizType");
                shareData.memo = H5Utils.getString(jsonObject, "memo");
                
                shareData.onlySelectChannel = H5Utils.getBoolean(jsonObject, "onlySelectChannel", false);         
                shareData.sign = H5Utils.getString(jsonObject, "sign");
                shareData.maxSelect = H5Utils.getString(jsonObject, "maxSelect", "1");
                shareData.egg = H5Utils.getString(jsonObject, "egg");
                if (jsonObject.getJSONObject("otherParams") != null) {
                    shareData.otherParams = jsonObject.getJSONObject("otherParams").toString();
                }
                if (TextUtils.isEmpty(shareData.otherParams) && jsonObject.getJSONObject("extraInfo") != null) {
                    shareData.otherParams = jsonObject.getJSONObject("extraInfo").toString();
                }
                
                // Same checks as parseChannels: a name not in the map adds nothing, which leads to
                // the "empty share info list" log below.
                int shareT = getShareType(shareData.channelName);
                if (shareT <= 0) {
                    H5Log.w("H5ShareUtil", "not standard share channelName " + shareData.channelName);
                } else {
                    
                    if(shareT == 2048 && shareTypeByName.containsKey("ALPTimeLine") && (TextUtils.isEmpty(shareData.iconUrl))){
                        shareData.iconUrl = "";
                    }
                    
                    ShareItem shareItem = new ShareItem();
                    shareItem.setShareType(shareT);
                    
                    //可定制渠道名
                    if(!TextUtils.isEmpty(title)){
                        shareItem.setName(title);
                    }
                    shareItems.add(shareItem);
                    this.shareDataByType.put(shareT, shareData);
                }
            }
        }
        
        // Empty means no usable channel data, so no result is sent to the page.
        if (this.shareDataByType == null || this.shareDataByType.isEmpty()) {
            H5Log.e("H5ShareUtil", "empty share info list");
        } else {
            
            final H5Page target = (event.getTarget() instanceof  H5Page) ? (H5Page)event.getTarget() : null;
            
            String url = null;
            if (null != target){
                url = target.getUrl();
            }
            
            if (H5UrlHelper.parseUrl(url) != null && this.shareDataByType.containsKey(2048)
                    && this.shareDataByType.isEmpty()) {
                //无权限消息
                String message =  NebulaBiz.getContext().getString(R.string.norightinvoke);
                JSONObject data = new JSONObject() ;
                data.put("error", 4);
                data.put("errorMessage", message);
                bridgeContext.sendBridgeResult(data);
            } else {

                Context context = activity;
                // "useContextOfTopActivity" swaps in the current top activity when there is one;
                // the calling activity is kept otherwise.
                if(args.getBooleanValue("useContextOfTopActivity")){
                    Context act = (Context)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
                    if(act != null){
                        H5Log.d("H5ShareUtil", "useContextOfTopActivity is true case!");
                        context = act;
                    }
                }
                
                // With a single channel there is no panel; it is shared, or only reported, at
                // once.
                if(this.shareDataByType.size() == 1){
                    ShareData shareData = this.shareDataByType.values().iterator().next();
                    // The token kind is set before sharing, so sendShareMsg2 sends "searchCode"
                    // for any shareType other than 0.
                    shareData.shareTokenType = shareType;
                    if (shareData != null) {
                        if (shareData.onlySelectChannel) {
                            //直接发onlyChannel事件
                            sendChannelResult(shareData.channelName, bridgeContext, bizType);
                        } else {
                            sendShareMsg2(shareData, bizType, bridgeContext, target);
                        }
                    }
                } else {
                    final CommonShareService shareService = ((CommonShareService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(CommonShareService.class.getName()));
                    
                    ArrayList<Integer> shareTypeList = new ArrayList<Integer>();
                    for (ShareItem item : shareItems) {
                        shareTypeList.add(item.getShareType());
                    }
                    this.popMenuItems = shareService.getSharePopMenuItem(context, shareTypeList);
                    
                    CommonShareDialog commonShareDialog = new CommonShareDialog(context, popMenuItems, H5SharePanelProviderImp.getProvideBy(target));
                    commonShareDialog.setOnItemClickListener(new CommonShareDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            
                            int selectedType = popMenuItems.get(position).getType();
                            H5Log.d("H5ShareUtil", "onSelect " + selectedType);
                            ShareData shareData = shareDataByType.get(selectedType);
                            shareData.shareTokenType = shareType;
                            if (shareData != null) {
                                if (shareData.onlySelectChannel) {
                                    sendChannelResult(shareData.channelName, bridgeContext, bizType);
                                } else {
                                    sendShareMsg2(shareData, bizType, bridgeContext, target);
                                }
                            }
                        }
                    });

                    commonShareDialog.show();
                }
            }
        }
        
    }
    /**
     * Single-channel share with token kind 1, so sendShareMsg2 marks it as "searchCode".
     */
    public final void shareDefault(H5Event event, Activity activity, H5BridgeContext bridgeContext) {
        shareByType(event, activity, bridgeContext, 1);
    }

    /**
     * Cancel handler of this class: if a bridge context is stored, it answers the call with error
     * 10 and no message.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (bridgeContext != null) {
            JSONObject data = new JSONObject();
            data.put("error", 10);
            H5Log.e("H5ShareUtil", "分享失败或取消");
            bridgeContext.sendBridgeResult(data);
        }
    }
    
}
