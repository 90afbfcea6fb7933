/*
 * Loads remote images into ImageViews, first rewriting the URL so that known image hosts return a
 * resized and, optionally, WebP copy. bindImage tags each request with the current city code. It
 * sends URLs whose path ends in .gif, or every request when the check is skipped, to the
 * multimedia service with GIF detection on. All other requests go to the shared
 * ImageBrowserHelper.
 */
package com.alipay.android.phone.wallet.o2ointl.base.utils;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.HashMap;
import java.util.Locale;

public class O2oIntlImageBrowserHelper {

	private static O2oIntlImageBrowserHelper instance;

	/**
	 * Creates the single instance on first call.
	 */
	public static O2oIntlImageBrowserHelper getInstance() {
		if (instance == null) {
			instance = new O2oIntlImageBrowserHelper();
		}
		return instance;
	}

	public static boolean isGifImageUrl(String url) {
		boolean isGif = false;
		if (!TextUtils.isEmpty(url)) {
			try {
				Uri uri = Uri.parse(url);
				String path = uri.getPath();
				if (path != null && path.length() > 4) {
					String suffix = path.substring(path.length() - 4);
					isGif = (".gif".compareToIgnoreCase(suffix) == 0);
				}
			} catch (Exception e) {
                LogCatLog.e("O2oIntlImageHelper", e);
			}
		}
		return isGif;
	}

	public void bindImage(ImageView imageView, String url, int defaultImgResId, int showWidth, int showHeight, String businessId) {
	    bindImage(imageView, url, defaultImgResId, showWidth, showHeight, businessId, null);
	}
	
	public void bindImage(ImageView imageView, String url, int defaultImgResId, int showWidth, int showHeight, String businessId, HashMap<String, String> extInfo) {
	    bindImage(imageView, url, defaultImgResId, showWidth, showHeight, false, false, businessId, extInfo);
	}

	/**
	 * extInfo is created when null and always gets a "cc" entry, so a map passed in by the caller
	 * is modified in place.
	 */
	public void bindImage(ImageView imageView, String url, int defaultImgResId, int showWidth, int showHeight, boolean skipIsGifCheck, boolean needWebp, String businessId, HashMap<String, String> extInfo) {
        if (extInfo == null) {
            extInfo = new HashMap<>();
        }
        String cityCode = O2oIntlImageBrowserHelper.getCurrentCityCode();
        extInfo.put("cc", cityCode);
        final String resUrl = generateImageUrl(url, showWidth, showHeight, needWebp);
        LogCatLog.d("O2oIntlImageHelper", String.format("url=%s, cityCode=%s", resUrl, cityCode));
        // The GIF check runs on the original url, not on the rewritten URL.
        boolean isGif = skipIsGifCheck || isGifImageUrl(url);
        if (isGif) {
            MultimediaImageService imageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
            DisplayImageOptions.Builder optionBuilder = new DisplayImageOptions.Builder();
            optionBuilder.imageScaleType(CutScaleType.NONE).business(businessId).setExtInfo(extInfo).detectedGif(true);
            // Size is set only when one side is positive; 0 on both sides leaves sizing to the
            // loader.
            if (showWidth > 0 || showHeight > 0) {
                optionBuilder.width(showWidth).height(showHeight);
            }
            // A resource id of 0 means no loading placeholder.
            if (defaultImgResId != 0) {
                optionBuilder.showImageOnLoading(imageView.getResources().getDrawable(defaultImgResId));
            }
            imageService.loadImage(resUrl, imageView, optionBuilder.build(), null, businessId);
        } else {
            ImageBrowserHelper.getInstance().bindImage(imageView, resUrl, defaultImgResId, showWidth, showHeight, businessId, extInfo);
        }
	}

	@SuppressLint("DefaultLocale")
	public static String generateImageUrl(String url, int width, int height, boolean needWebp) {
		String OSS_IMG_QUERY_STRING = "?x-oss-process=image";
		final String G_IMG_QUERY_STRING = "@";

		if (width < 0) {
			width = 0;
		}
		if (height < 0) {
			height = 0;
		}

		if (null != url) {
			if (url.contains("zos.alipayobjects.com") || url.contains("gw.alipayobjects.com")) {
				url = url + OSS_IMG_QUERY_STRING;
				if (width > 0 || height > 0) {
					// Locale.US keeps the formatted numbers in ASCII digits whatever the device
					// locale.
					url = url + String.format(Locale.US, "/resize,m_mfit,w_%d,h_%d", width, height);
				}
				if (needWebp) {
					url = url + "/format,webp";
				}
			}else if (url.contains("g.alipayobjects.com")) {
				url = url + G_IMG_QUERY_STRING;
				if (width > 0 || height > 0) {
					url = url + String.format(Locale.US, "%dw_%dh_0e_1l", width, height);
				}
				if (needWebp) {
					url = url + ".webp";
				}
			}
		}
		return url;
	}

	/**
	 * Delegates to the shared LBS manager's current city code.
	 */
	public static String getCurrentCityCode() {
		return O2oIntlLbsManager.getInstance().getCurrentCityCode();
	}

}
