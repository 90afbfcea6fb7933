/*
 * Supplies bitmaps to a Lottie animation by decoding image files from disk. For each requested
 * asset it builds the path <animation file's folder>/images/<asset file name>; for
 * /res/ad1/data.json and asset img_0.png that gives /res/ad1/images/img_0.png. BitmapFactory then
 * decodes that path. A null asset returns null, and a decode exception is logged and also returns
 * null.
 */
package com.alipay.android.phone.businesscommon.advertisement.ui.layer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.android.phone.businesscommon.advertisement.util.AdLogger;
import com.alipay.android.phone.lottie.ImageAssetDelegate;
import com.alipay.android.phone.lottie.LottieImageAsset;

import java.io.File;

final class LottieImageFetcher implements ImageAssetDelegate {
	final LottieLayerHost layer;
	final File file;

	LottieImageFetcher(LottieLayerHost layer, File file) {
		this.layer = layer;
		this.file = file;
	}

	@Override
	public final Bitmap fetchBitmap(LottieImageAsset imageAsset) {
		Bitmap bitmap = null;
		if (imageAsset != null) {
			AdLogger.logDebug("AbstractLayer.getLottileView fetchBitmap: "
					+ imageAsset.getFileName());
			try {
				// images sit in the "images" folder next to the animation file
				String path = file.getParent() + File.separator + "images"
						+ File.separator + imageAsset.getFileName();
				bitmap = BitmapFactory.decodeFile(path);
			} catch (Exception e) {
				AdLogger.logException(e);
			}
		}
		return bitmap;
	}

}
