/*
 * Converts a ShareContent from the share framework into a chat ShareModel. Most parse methods
 * first call parseCommon for the shared title, description, thumb, url and bizType fields, then
 * set a numeric type and kind-specific fields read from the content's extra-info map through the
 * typed getters below. Callers can normalize the content type first with handleAutoType and
 * handleExtraCardType. isNeedSaveImage tells whether raw image bytes must first pass through
 * saveImageAndReShare, which caches them on a worker, points the content at the cached file and
 * shares it again. Rejections reach the user through toast and the share listener through
 * callbackShareError.
 */
package com.alipay.mobile.socialchatsdk.chat.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaCacheService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheInfo;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheSource;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.common.utils.FileUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.DialogHelper;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.util.ErrorReporter;
import com.alipay.mobile.socialchatsdk.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.Executor;

/**
 * All members are static and the class holds no fields; each parse method writes into the
 * ShareModel passed in.
 */
public class ShareHelper {
	
	/**
	 * Sets type 17 and template 130 and copies five extra strings into the extend map; an absent
	 * extra is stored as "" because getShareContentStringExtra never returns null.
	 */
	public static ShareModel parseGroupShopping(ShareContent share, ShareModel model) {
		parseCommon(share, model);
		model.setType(17);
		model.setExtendMapItem("price", getShareContentStringExtra(share, "price"));
		model.setExtendMapItem("priceFormatter", getShareContentStringExtra(share, "priceFormatter"));
		model.setExtendMapItem("desc", getShareContentStringExtra(share, "desc"));
		model.setExtendMapItem("appName", getShareContentStringExtra(share, "appName"));
		model.setExtendMapItem("appDesc", getShareContentStringExtra(share, "appDesc"));
		model.setTemplateCode(130);
		String h5url = getShareContentStringExtra(share, "bizMemo");
		// Fallback when the extra is absent: with title "Pizza" and no bizMemo extra, the memo
		// becomes "[链接]Pizza".
		if(TextUtils.isEmpty(h5url)) {
			h5url = "[链接]"+share.getTitle();
		}
		model.setBizMemo(h5url);
		SocialLogger.info("share", "GroupShopping 分享 "+"title "+share.getTitle()+"\nimgUrl"+share.getImgUrl()+"\ndesc"+getShareContentStringExtra(share, "desc")+"\nappName"+getShareContentStringExtra(share, "appName")+"\nappDesc"+getShareContentStringExtra(share, "appDesc")+"\nprice"+getShareContentStringExtra(share, "price")+"\npriceFormatter"+getShareContentStringExtra(share, "priceFormatter"));
		return model;
	}
	
	public static void parseMusic(ShareContent share, ShareModel model) {
		parseCommon(share, model);
		// The title was just copied from share.getTitle() by parseCommon, so both a null and an
		// empty title get the default text.
		if(TextUtils.isEmpty(model.getTitle())){
			model.setTitle("音频");
		}
		model.setType(13);
		model.setResourceUrl(getShareContentStringExtra(share, "audioUrl"));
		model.setAppName(getShareContentStringExtra(share, "appName"));
		model.setAppIcon(getShareContentStringExtra(share, "appIcon"));
		model.setAppType(getShareContentStringExtra(share, "appType"));
		SocialLogger.info("share", "Music 分享 "+"title "+share.getTitle()+"\ndesc "+share.getContent()+"\nimgUrl "+share.getImgUrl()+"\nmusicUrl "+getShareContentStringExtra(share, "audioUrl")+"\nappName "+getShareContentStringExtra(share, "appName")+
				"\nappIcon "+getShareContentStringExtra(share, "appIcon")+"\nappType "+getShareContentStringExtra(share, "appType"));
	}
	
	/**
	 * Does not call parseCommon, so only type, video path and size are written; width and height
	 * are 0 when the extras are absent or not numbers.
	 */
	public static void parseVideo(ShareContent share, ShareModel model) {
		model.setType(14);
		model.setVideo(getShareContentStringExtra(share, "videoLocalPath"));
		model.setVideoWidth(getShareContentIntExtra(share, "videoWidth"));
		model.setVideoHeight(getShareContentIntExtra(share, "videoHeight"));
	}
	
	/**
	 * Reads the extra map directly instead of through the getters, so the map must be non-null,
	 * and values are stored with whatever type they carry.
	 */
	public static void parseStock(ShareContent share, ShareModel model) {
		parseCommon(share, model);
		model.setType(6);
		model.setExtendMapItem("stockName", share.getExtraInfo().get("stockName"));
		model.setExtendMapItem("stockCode", share.getExtraInfo().get("stockCode"));
		model.setExtendMapItem("stockPrice", share.getExtraInfo().get("stockPrice"));
		model.setExtendMapItem("stockPriceChange", share.getExtraInfo().get("stockPriceChange"));
		model.setExtendMapItem("stockPriceChangeRatio", share.getExtraInfo().get("stockPriceChangeRatio"));
		model.setExtendMapItem("time", share.getExtraInfo().get("time"));
		model.setExtendMapItem("status", share.getExtraInfo().get("status"));
		// With stockName "ABC" and stockCode "600000" the memo is "[股票]ABC 600000"; a missing
		// entry is concatenated as the text "null".
		String h5url = "[股票]"+share.getExtraInfo().get("stockName")+" "+share.getExtraInfo().get("stockCode");
		model.setBizMemo(h5url);
		model.setImageByte(share.getImage());
	}
	
	public static void parseWebPage(ShareContent share, ShareModel model) {
		if(model == null){
			model = new ShareModel();
		}
		parseCommon(share, model);
		model.setType(3);
		model.setImageByte(share.getImage());
		// Caps the description at 150 characters: a 200-character content keeps only its first 150
		// characters.
		if(model.getDescription() != null && model.getDescription().length() > 150) {
			model.setDescription(model.getDescription().substring(0, 150));
		}
		// The thumb is the icon URL or, failing that, the image URL, as chosen by getCardIconUrl.
		checkIfImageUrlValid(model.getThumb(), "webpage");
		SocialLogger.info("share", "Webpage 分享 "+"title "+share.getTitle()+"\nimgUrl"+share.getImgUrl()+"\niconUrl"+share.getIconUrl());
	}
	
	/**
	 * Same memo fallback as parseGroupShopping, with type 7 and only price and originPrice in the
	 * extend map.
	 */
	public static ShareModel parseGoodsInfo(ShareContent share, ShareModel model) {
		parseCommon(share, model);
		model.setType(7);
		model.setExtendMapItem("price", getShareContentStringExtra(share, "price"));
		model.setExtendMapItem("originPrice", getShareContentStringExtra(share, "originPrice"));
		String h5url = getShareContentStringExtra(share, "bizMemo");
		if(TextUtils.isEmpty(h5url)) {
			h5url = "[链接]"+share.getTitle();
		}
		model.setBizMemo(h5url);
		SocialLogger.info("share", "GoodsInfo 分享 "+"title "+share.getTitle()+"\nimgUrl"+share.getImgUrl()+"\nprice"+getShareContentStringExtra(share, "price")+"\noriginPrice"+getShareContentStringExtra(share, "originPrice"));
		return model;
	}
	
	/**
	 * @return true:分享成功
	 */
    public static boolean parseImage(ShareContent share, ShareModel model) {
        // On a false return the user has already been shown a toast, and the model may already
        // hold the common fields and type.
        parseCommon(share, model);
        String cardType = getShareContentStringExtra(share, "cardType");
        String bigImage = null;
        // A cached local path, set for example by saveImageAndReShare, takes precedence over the
        // remote image URL.
        if(!TextUtils.isEmpty(share.getLocalImageUrl())){
        	bigImage = share.getLocalImageUrl();
        }else{
        	bigImage = share.getImgUrl();
        }
        model.setImageHeight(getShareContentIntExtra(share, "imageHeight"));
        model.setImageWidth(getShareContentIntExtra(share, "imageWidth"));
        if (TextUtils.equals("gif", cardType)) {
        	// The config default is "Y", so GIF sharing is refused only when the config explicitly
        	// says "N".
        	if(TextUtils.equals("N", SocialConfigManager.getInstance().getString("sAndroidShareSupportGif", "Y"))){
        		toast(R.string.share_gif_fail);
        		return false;
        	}
        	String gifMd5 = getShareContentStringExtra(share, "gifMd5");
            int gifSize = getShareContentIntExtra(share, "size");
			int configGifLimit = SocialConfigManager.getInstance().getInt("socialGifSizeLimit",5);
            model.setType(16);
            // Rejects a GIF with no source or whose source starts with "http:"; a string starting
            // with "https:" does not match this prefix.
            if(TextUtils.isEmpty(bigImage)||bigImage.startsWith("http:")){
            	toast(R.string.share_gif_fail);
            	SocialLogger.info("cm", "parseImage reject,no localpath,url,gifdata");
            	return false;
            }
            // The limit is in megabytes: with the default of 5 the ceiling is 5 * 1024 * 1024 =
            // 5242880 bytes, so a size of 6000000 is rejected as oversize and 0 as missing.
            if (gifSize <= 0 || gifSize > configGifLimit * 1024 * 1024) {
            	toast(gifSize<=0?R.string.share_gif_none_size:R.string.share_gif_over_size);
            	SocialLogger.info("cm", "parseImage reject,gifsize:"+gifSize);
            	return false;
            }
            // Caps the area at 640000 pixels: 900 x 800 = 720000 is rejected while 800 x 800
            // passes.
            if(model.getImageWidth() * model.getImageHeight() > 800 * 800){
            	toast(R.string.share_gif_over_max_piexl);
            	SocialLogger.info("cm", "parseImage reject,gif pixel size:"+model.getImageWidth()+","+model.getImageHeight());
            	return false;
            }
            // A zero dimension gives an area of 0, which passes the area check above, so it is
            // caught here instead.
            if(model.getImageWidth() == 0 || model.getImageHeight() == 0) {
            	toast(R.string.share_gif_none_size);
            	SocialLogger.info("cm", "parseImage reject,gif error pixel size:"+model.getImageWidth()+","+model.getImageHeight());
				return false;
			}
            if (!TextUtils.isEmpty(gifMd5)) {
                model.setExtendMapItem("emotionId", gifMd5);
            }
            // Stored as a Long, although it was read as an int.
            model.setExtendMapItem("size", Long.valueOf(gifSize));
        } else { 
            model.setType(2);
        }
        model.setBigImage(bigImage);
		model.setAppName(getShareContentStringExtra(share, "appName"));
		model.setAppIcon(getShareContentStringExtra(share, "appIcon"));
		model.setAppLink(getShareContentStringExtra(share, "appLink"));
        // Only reports an oversized inline image string; the share still goes ahead and the method
        // returns true.
        checkIfImageUrlValid(bigImage, "image");
		SocialLogger.info("share", "图片分享 "+"资源 "+model.getBigImage()+"\n宽 "+model.getImageWidth()+"\n高 "+model.getImageHeight());
		return true;
    }
    
	/**
	 * Same fields as parseShortMiniProgram; the two differ only in type, 12 here versus 15.
	 */
	public static ShareModel parseMiniProgram(ShareContent share, ShareModel model) {
		parseCommon(share, model);
		model.setType(12);
		model.setAppName(getShareContentStringExtra(share, "appName"));
		model.setAppIcon(getShareContentStringExtra(share, "appIcon"));
		model.setAppType(getShareContentStringExtra(share, "appType"));
		SocialLogger.info("share", "MiniProgram 分享 "+"title "+share.getTitle()+"\ndesc "+share.getContent()+"\nimgUrl "+share.getImgUrl()+"\nappName "+getShareContentStringExtra(share, "appName")+
				"\nappIcon "+getShareContentStringExtra(share, "appIcon")+"\nappType "+getShareContentStringExtra(share, "appType"));
		return model;
	}
	public static ShareModel parseShortMiniProgram(ShareContent share, ShareModel model) {
		parseCommon(share, model);
		model.setType(15);
		model.setAppName(getShareContentStringExtra(share, "appName"));
		model.setAppIcon(getShareContentStringExtra(share, "appIcon"));
		model.setAppType(getShareContentStringExtra(share, "appType"));
		SocialLogger.info("share", "TinyApp 分享 "+"title "+share.getTitle()+"\ndesc "+share.getContent()+"\nimgUrl "+share.getImgUrl()+"\nappName "+getShareContentStringExtra(share, "appName")+
				"\nappIcon "+getShareContentStringExtra(share, "appIcon")+"\nappType "+getShareContentStringExtra(share, "appType"));
		return model;
	}
	/**
	 * Overwrites the description from parseCommon with the shop address and puts the average spend
	 * into the subtitle; the memo is always the prefix plus title, with no bizMemo extra
	 * consulted.
	 */
	public static ShareModel parseShopInfo(ShareContent share, ShareModel model) {
		if(model == null){
			model = new ShareModel();
		}
		parseCommon(share, model);
		model.setType(5);
		String shopAverageSpend = getShareContentStringExtra(share, "averageSpend");
		String shopAddress = getShareContentStringExtra(share, "address");
		String shopStarValue = getShareContentStringExtra(share, "starValue");
		model.setSubTitle(shopAverageSpend);
		model.setDescription(shopAddress);
		model.setExtendData(shopStarValue);
		model.setTemplateCode(111);
		String h5url = "[链接]"+share.getTitle();
		model.setBizMemo(h5url);
		SocialLogger.info("share", "ShopInfo 分享 "+"title "+share.getTitle()+"\nimgUrl"+share.getImgUrl()+"\naverageSpend"+shopAverageSpend+"\naddress"+shopAddress+"\nstarValue"+shopStarValue);
		return model;
	}
	
	/**
	 * The url from share.getUrl() is set first and then replaced when an alipayUrl extra is
	 * present, so alipayUrl wins; both pass through getH5Scheme.
	 */
	private static void parseCommon(ShareContent share, ShareModel model) {
		model.setShowExtraWord(true);
		model.setTitle(share.getTitle());
		model.setDescription(share.getContent());
		model.setThumb(getCardIconUrl(share));
		model.setUrl(getH5Scheme(share.getUrl()));
		model.setExtendMapItem("bizType",getShareContentStringExtra(share, "cardBizType"));
		if(!TextUtils.isEmpty(getShareContentStringExtra(share, "alipayUrl"))) {
			model.setUrl(getH5Scheme(getShareContentStringExtra(share, "alipayUrl")));
		}
	}

	/**
	 * Strings starting with "http" are treated as URLs and skipped; any other non-empty value
	 * longer than 1000 characters is taken as inline image data and reported with the given scene,
	 * without being changed.
	 */
	private static void checkIfImageUrlValid(String imgUrl, String scene) {
		if(!TextUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http")) {
			if(imgUrl.length() > 1000) {
				ErrorReporter.mtBizReport("BIZ_ssdk", "shareImageTooBig", scene, null);
				SocialLogger.error("share", "share data contains a too big image");				
			}
		}
	}

	/**
	 * Looks up ShareService through the application context and, only when a listener is
	 * registered, passes it the given code together with a ShareException built with 1003.
	 */
	public static void callbackShareError(int code) {
		ShareService shareService = (ShareService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ShareService.class.getName());
		ShareService.ShareActionListener shareActionListener = shareService.getShareActionListener();
		if(shareActionListener != null) {
			ShareException e = new ShareException(1003);
			shareActionListener.onException(code, e);
		}
	}
	
	public static String getH5Scheme(String url){
		if(!TextUtils.isEmpty(url) && !url.startsWith("alipays")){
			return "alipays://platformapi/startapp?appId=20000067&url="+URLEncoder.encode(url);
		}else{
			return url;
		}
	}
	
	/**
	 * Creates the extra map lazily; because it is a HashMap a null value may be stored, which
	 * saveImageAndReShare uses to clear gifData.
	 */
	public static void putShareContentExtra(ShareContent share, String key, Object value) {
		if(share.getExtraInfo() == null) {
			share.setExtraInfo(new HashMap<String, Object>());
		}
		share.getExtraInfo().put(key, value);
	}
	
	/**
	 * Returns 0 when the map or key is missing or the value is not a Number; any Number is
	 * accepted, so a Long of 5 gives 5, and intValue truncates longs outside the int range.
	 */
	public static int getShareContentIntExtra(ShareContent share, String key) {
    	int result = 0;
		if(share.getExtraInfo() != null && share.getExtraInfo().get(key) != null) {
			try {
				result = ((Number)share.getExtraInfo().get(key)).intValue();
			} catch (Exception e) {
				LogCatLog.e("SocialSdk_Sdk", "getContentExtra error ", e);
			}
		}
    	return result;
    }
    
	/**
	 * Same rules as the int getter but keeps the full long value.
	 */
	public static long getShareContentLongExtra(ShareContent share, String key) {
    	long result = 0;
		if(share.getExtraInfo() != null && share.getExtraInfo().get(key) != null) {
			try {
				result = ((Number)share.getExtraInfo().get(key)).longValue();
			} catch (Exception e) {
				LogCatLog.e("SocialSdk_Sdk", "getContentExtra error ", e);
			}
		}
    	return result;
    }
    
	/**
	 * Returns "" on a missing key or a non-String value, never null, so callers can test results
	 * with TextUtils.isEmpty safely.
	 */
	public static String getShareContentStringExtra(ShareContent share, String key) {
    	String result = "";
		if(share.getExtraInfo() != null && share.getExtraInfo().get(key) != null) {
			try {
				result = (String)share.getExtraInfo().get(key);
			} catch (Exception e) {
				LogCatLog.e("SocialSdk_Sdk", "getContentExtra error ", e);
			}
		}
    	return result;
    }
    
    /**
     * Only the "auto" type is resolved, in priority order url, then image, then text: content with
     * both a url and an imgUrl becomes "url".
     */
    public static void handleAutoType(ShareContent shareContent) {
		if(TextUtils.equals("auto", shareContent.getContentType())) {
			if(!TextUtils.isEmpty(shareContent.getUrl())) {
				shareContent.setContentType("url");
			} else if(!TextUtils.isEmpty(shareContent.getImgUrl())) {
				shareContent.setContentType("image");
			} else {
				shareContent.setContentType("text");
			}
		}
    }
    
    /**
     * Upgrades the type from the cardType extra: an empty type with "audioCard" becomes "music",
     * and "url" with "groupShopping" becomes "groupShopping"; all other combinations are left as
     * they are.
     */
    public static void handleExtraCardType(ShareContent shareContent) {
		String cardType = getShareContentStringExtra(shareContent, "cardType");
    	if(TextUtils.isEmpty(shareContent.getContentType()) && TextUtils.equals("audioCard", cardType)) {
			shareContent.setContentType("music");
		} else if(TextUtils.equals("url", shareContent.getContentType()) && TextUtils.equals("groupShopping", cardType)) {
			shareContent.setContentType("groupShopping");
		}
    }
    
	/**
	 * Prefers the icon URL and falls back to the image URL, which may itself be empty.
	 */
	private static String getCardIconUrl(ShareContent shareContent) {
		if(!TextUtils.isEmpty(shareContent.getIconUrl())) {
			return shareContent.getIconUrl();
		} else {
			return shareContent.getImgUrl();
		}
	}
	
	/**
	 * Shows a progress dialog, then on an URGENT executor saves the image bytes into the
	 * multimedia cache, rewrites the content to refer to the cached file and calls shareMessage
	 * again; the dialog is dismissed in finally whether or not the share succeeds.
	 */
	public static void saveImageAndReShare(final MicroApplicationContext microAppContext, final ShareContent shareContent) {
		microAppContext.showProgressDialog(null);
		TaskScheduleService taskScheduleService = (TaskScheduleService) microAppContext.findServiceByInterface(TaskScheduleService.class.getName());
		Executor executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
		executor.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					SocialLogger.info("share", "分享本地存储图片byte");
					MultimediaCacheService cacheService = (MultimediaCacheService) microAppContext.findServiceByInterface(MultimediaCacheService.class.getName());
					APCacheSource cacheSource2 = new APCacheSource();
					cacheSource2.type = 1;
					String cardType = getShareContentStringExtra(shareContent, "cardType");
					if(TextUtils.equals("gif", cardType)){
						// GIF bytes arrive as Base64 text in the gifData extra and are decoded
						// with NO_WRAP before caching.
						cacheSource2.rawData = Base64.decode(getShareContentStringExtra(shareContent,"gifData").getBytes(), Base64.NO_WRAP);
						// Clearing gifData makes isNeedSaveImage false on the second pass, so the
						// re-share does not loop back into saving.
						putShareContentExtra(shareContent, "gifData", null);
					}else{
						cacheSource2.rawData = shareContent.getImage();
					}
					APCacheInfo cacheInfo = cacheService.saveIntoCache(cacheSource2);
					shareContent.setLocalImageUrl(cacheInfo.path);
					// The md5 and size are recorded only for a GIF with a non-empty cache entry;
					// parseImage uses them as emotionId and for its size limit, and rejects a
					// missing size.
					if(TextUtils.equals("gif", cardType)&&cacheInfo.length > 0){
						putShareContentExtra(shareContent, "gifMd5",FileUtils.md5sum(new File(cacheInfo.path)));
						putShareContentExtra(shareContent, "size", cacheInfo.length);
					}
					if (cacheInfo.extra != null) {
						// Dimensions from the cache feed parseImage's pixel-area and zero-size
						// checks; when extra is null they stay unset and read as 0.
						putShareContentExtra(shareContent, "imageWidth", cacheInfo.extra.getInt("width"));
						putShareContentExtra(shareContent, "imageHeight", cacheInfo.extra.getInt("height"));
					}
					// Dropping the bytes, together with the local path set above, makes
					// isNeedSaveImage return false for a plain image when it is shared again.
					shareContent.setImage(null);
					SocialSdkChatService service = (SocialSdkChatService) microAppContext.findServiceByInterface(SocialSdkChatService.class.getName());
					service.shareMessage(shareContent);
				} catch (Exception e) {
					SocialLogger.error("share", "分享图片byte 存储本地失败", e);
				} finally {
					microAppContext.dismissProgressDialog();
				}
			}
		});
	}
	
	/**
	 * Returns false without a toast when the path extra is empty; otherwise result 0 from the
	 * video service is accepted, 1 shows the too-large toast and any other value shows the
	 * unsupported toast.
	 */
	public static boolean isVideoValid(ShareContent content) {
		String path = getShareContentStringExtra(content, "videoLocalPath");
		if(TextUtils.isEmpty(path)) {
			return false;
		}
		MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
		MultimediaVideoService mmVideoService = (MultimediaVideoService) context.findServiceByInterface(MultimediaVideoService.class.getName());
		int i = mmVideoService.checkVideoTransmissible(path);
		if(i == 0) {
			return true;
		} else if(i == 1) {
			toast(R.string.video_file_toolarge_cannot_sent);
		} else {
			toast(R.string.video_file_unsupport);
		}
		return false;
	}
	
	/**
	 * Resolves the string from this bundle's resources and shows it over the current top activity;
	 * when there is none, nothing is shown.
	 */
	public static void toast(int strId) {
		String str = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-socialchatsdk").getString(strId);
		MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
		WeakReference<Activity> activity = context.getTopActivity();
		if(activity != null && activity.get() != null) {
			DialogHelper dialogHelper = new DialogHelper(activity.get());
			dialogHelper.toast(str, Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * True for an "image" content with no remote or local URL but non-empty bytes, or for an
	 * "image" content with cardType "gif" whose gifData extra is non-empty even if URLs exist; for
	 * example, bytes plus an imgUrl give false.
	 */
	public static boolean isNeedSaveImage(ShareContent share) {
		boolean needSave = "image".equals(share.getContentType()) && TextUtils.isEmpty(share.getImgUrl()) && TextUtils.isEmpty(share.getLocalImageUrl());
		needSave = needSave && (share.getImage() != null && share.getImage().length > 0);
		needSave = needSave || ("image".equals(share.getContentType()) && "gif".equals(getShareContentStringExtra(share, "cardType")) && !TextUtils.isEmpty(getShareContentStringExtra(share, "gifData")));
		return needSave;
	}
}
