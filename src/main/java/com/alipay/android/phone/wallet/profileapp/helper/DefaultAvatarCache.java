/*
 * Writes the bundled default account icon once, as a PNG, into the app cache directory and returns
 * its path. Later calls find the file and return the same path without decoding again. If
 * decoding, compressing or writing throws, the partial file is deleted and an empty string is
 * returned, so callers must check for "" before using the path.
 */
package com.alipay.android.phone.wallet.profileapp.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 负责默认头像的缓存
 *
 */
public final class DefaultAvatarCache {
	/**
	 * 将默认头像缓存到应用缓存目录
	 * 
	 * @param context Context
	 * @return 缓存的地址，写入失败时为空字符串
	 */
	public static String getDefaultAvatarPath(Context context) {
		String path = context.getCacheDir() + "/defaultImage";
		boolean saveSuc = true;
		File f = new File(context.getCacheDir(), "defaultImage");
		if (!f.exists()) {
			try {
				Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
						ProfileAppResources.DrawableResources.default_account_icon);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
				FileOutputStream fos = new FileOutputStream(f);
				try {
					fos.write(baos.toByteArray());
					fos.flush();
				} finally {
					fos.close();
				}
			} catch (Exception e) {
				f.delete();
				saveSuc = false;
			}
		}
		if (!saveSuc)
			path = "";
		return path;
	}
}
