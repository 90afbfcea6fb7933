/*
 * Loads remote images into ImageViews through the framework's multimedia image service. The
 * service is looked up once, when the lazily created singleton is first requested, and every
 * displayImage call reuses it.
 */
package com.alipay.android.phone.wealth.tally.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.framework.AlipayApplication;

public class ImageServiceUtil {

	private MultimediaImageService imageService;
	
	private ImageServiceUtil(){
		imageService = (MultimediaImageService) 
				AlipayApplication.getInstance().getMicroApplicationContext().
				getExtServiceByInterface(MultimediaImageService.class.getName());
	}
	
	public static ImageServiceUtil getInstance(){
		return SingletonHolder.instance;
	}
	
	/**
	 * The holder class is loaded only on the first getInstance call, so the service lookup runs
	 * then, once, and the JVM's class initialization makes it thread-safe.
	 */
	private static class SingletonHolder{
		static final ImageServiceUtil instance = new ImageServiceUtil();
	}
	
	/**
	 * 加载远程图片
	 */
	public final void displayImage(ImageView imageView, String path, Drawable defaultDrawable){
		// The default drawable is handed to the service along with the path. The fixed
		// "wallet_tally" tag is passed on every call.
		imageService.loadImage(
				path, imageView, defaultDrawable, "wallet_tally");
	}
}
