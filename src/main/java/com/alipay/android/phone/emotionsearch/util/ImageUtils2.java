/*
 * Byte and file helpers for loaded images: a signature check for GIF data, a dp-to-pixel
 * conversion with a cached display density, and a whole-file read that returns null instead of
 * throwing.
 */
package com.alipay.android.phone.emotionsearch.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils2 {

	public static boolean isGif(byte[] gifCode) {
		if (gifCode.length < 3) {
			return false;
		} else {
			if (gifCode[0] == 'G' && 
					gifCode[1] == 'I' & 
					gifCode[2] == 'F') {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Negative means not yet read; dpToPx fills it from the display density on first use and
	 * reuses it afterwards.
	 */
	private static float dpScale = -1;
	/**
	 * 转换dp到px
	 */
	public static int dpToPx(float dp) {
		
		if (0 > dpScale) {
			dpScale = AlipayApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
			// A zero density falls back to 1.5, so for example 10 dp gives (int)(15 + 0.5) = 15
			// px.
			if (dpScale == 0) {
				dpScale = 1.5f;
			}
		}
		// Leveraging scale (unit is decimal) to get the pixel, and add 0.5 to make the float round correctly
		return (int) (dpScale * dp + 0.5f);

	}
	
	/**
	 * Any failure, including a missing file or a null path, is logged and returns null, which
	 * DownloadCallback2 treats as a failed load.
	 */
	public static byte[] readFile(String srcFilePath) {
		
		byte[] bytes = null;
		InputStream file = null;
		try {
			File f = new File(srcFilePath);
			file = new FileInputStream(f);
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while((length = file.read(buffer)) != -1) {
				result.write(buffer, 0, length);
			}
			file.close();
			result.close();
			bytes = result.toByteArray();
		} catch (FileNotFoundException e) {
			LoggerFactory.getTraceLogger().error("EmotionSearchApp", e);
		} catch (IOException e) {
			LoggerFactory.getTraceLogger().error("EmotionSearchApp", e);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("EmotionSearchApp", e);
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					LoggerFactory.getTraceLogger().error("EmotionSearchApp", e);
				}
			}
		}
		
		return bytes;
	}
	
}
