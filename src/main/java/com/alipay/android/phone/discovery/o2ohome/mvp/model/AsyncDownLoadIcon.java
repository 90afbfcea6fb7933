/*
 * Starts one asynchronous image load for an icon URL and hands a bitmap result back to the model
 * through downLoadSuccess. All work runs in the constructor, so creating an instance is the whole
 * call and the object need not be kept.
 */
package com.alipay.android.phone.discovery.o2ohome.mvp.model;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alipay.android.phone.discovery.o2ohome.mvp.contract.TabNameContract;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * 下载icon
 *
 */
public class AsyncDownLoadIcon {

	private TabNameContract.Model model;

	public AsyncDownLoadIcon(TabNameContract.Model handler, String imgUrl) {

		// With no model or an empty URL nothing is loaded and the model field stays null.
		if(null == handler || StringUtils.isEmpty(imgUrl)) {
			return;
		}

		this.model = handler;
		// The largest possible width and height with no cut scaling set no size bound or cropping
		// through these options.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.width(Integer.MAX_VALUE)
				.height(Integer.MAX_VALUE)
				.imageScaleType(CutScaleType.NONE)
				.displayer(new APDisplayer() {
					@Override
					public void display(View view, Drawable drawable, String imageUrl) {
						// Only a BitmapDrawable counts as success; any other result, including
						// null, is only logged and the model is not told.
						if (drawable instanceof BitmapDrawable) {
							model.downLoadSuccess(imageUrl, drawable);
							O2OLog.getInstance().debug(TabNameContract.TAG, "download success: " + imageUrl);
						} else {
							O2OLog.getInstance().debug(TabNameContract.TAG, "download failed: " + imageUrl);
						}
					}
				})
				.build();

		MultimediaImageService imageService =
				(MultimediaImageService) AlipayUtils.getExtServiceByInterface(MultimediaImageService.class);
		// The result reaches the model only through the displayer set in the options above.
		imageService.loadImage(imgUrl, null, options, null, "O2O_HomePage");

	}

}
