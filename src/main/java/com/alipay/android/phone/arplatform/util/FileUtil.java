/*
 * Static helpers for deleting directory trees, converting between Bitmap, Drawable, JPEG bytes and
 * semi-planar YUV frames, reading and writing text files, and building paths under the app's
 * external files directory. Every public method first hands its arguments and signature string to
 * PatchProxy.proxy with the shared changeQuickRedirect field, and when the result reports
 * isSupported it returns that result (or just returns, for void methods) without running its own
 * body. The methods share no other state and need no call order. Most failures are caught and
 * logged, and the caller gets null, false or nothing.
 */
package com.alipay.android.phone.arplatform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

public class FileUtil {
	/**
	 * Static and shared by every PatchProxy.proxy call in this class.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Depth first: children are always removed, with true passed for each, before dir itself. The
	 * first child that fails stops the walk and returns false, leaving the rest in place. A plain
	 * file or empty directory is deleted only when deleteItself is set; otherwise the result is
	 * true. Any exception yields false.
	 */
	public static boolean deleteDir(File dir, boolean deleteItself) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { dir, new Byte(deleteItself ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect, true, "deleteDir(java.io.File,boolean)", new Class[] { File.class, boolean.class }, Boolean.TYPE);
		if (proxyResult.isSupported) {
			return (Boolean) proxyResult.result;
		}
		try {
			if (dir.isDirectory()) {
				String[] children = dir.list();
				for (int i = 0; i < children.length; i++) {
					boolean success = deleteDir(new File(dir, children[i]), true);
					if (false == success) {
						return false;
					}
				}
			}
			return true && deleteItself ? dir.delete() : true;
		} catch (Throwable t) {
		}
		return false;
	}

	/**
	 * Encodes as JPEG at quality 70 into memory. toByteArray still works after close on a
	 * ByteArrayOutputStream. On failure the message is logged and null is returned.
	 */
	public static byte[] getBitmapByte(Bitmap b) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { b }, null, changeQuickRedirect, true, "getBitmapByte(android.graphics.Bitmap)", new Class[] { Bitmap.class }, byte[].class);
		if (proxyResult.isSupported) {
			return (byte[]) proxyResult.result;
		}
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		try {
			b.compress(Bitmap.CompressFormat.JPEG, 70, o);
			o.flush();
			o.close();
			return o.toByteArray();
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().error("getBitmapByte", t.getMessage());
		}
		return null;
	}

	/**
	 * Renders at the drawable's intrinsic size into a new ARGB_8888 bitmap. Drawables without an
	 * intrinsic size report -1, createBitmap rejects that, and the catch returns null.
	 */
	public static Bitmap drawableToBitmap(Drawable d) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { d }, null, changeQuickRedirect, true, "drawableToBitmap(android.graphics.drawable.Drawable)", new Class[] { Drawable.class }, Bitmap.class);
		if (proxyResult.isSupported) {
			return (Bitmap) proxyResult.result;
		}
		try {
			int weitht = d.getIntrinsicWidth();
			int height = d.getIntrinsicHeight();
			Bitmap bitmap = Bitmap.createBitmap(weitht, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// The bounds must be set before draw, or the drawable paints into its old bounds.
			d.setBounds(0, 0, weitht, height);
			d.draw(canvas);
			return bitmap;
		} catch (Throwable t) {
			return null;
		}
	}

	public static Bitmap getBitmapFromByte(byte[] b) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { b }, null, changeQuickRedirect, true, "getBitmapFromByte(byte[])", new Class[] { byte[].class }, Bitmap.class);
		if (proxyResult.isSupported) {
			return (Bitmap) proxyResult.result;
		}
		// A null array returns null without logging, while a decode exception is logged as a
		// warning.
		if (b != null) {
			try {
				Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
				return bitmap;
			} catch (Throwable t) {
				LoggerFactory.getTraceLogger().warn("getBitmapFromByte", t);
			}
		}
		return null;
	}

	/**
	 * Writes the first length bytes as signed decimal text, each followed by a tab, replacing any
	 * existing file. For example, bytes 0x05 and 0xFF become "5\t-1\t".
	 */
	public static void saveByte(String path, byte[] data, int length) {
		if (PatchProxy.proxy(new Object[] { path, data, new Integer(length) }, null, changeQuickRedirect, true, "saveByte(java.lang.String,byte[],int)", new Class[] { String.class, byte[].class, int.class }, Void.TYPE).isSupported) {
			return;
		}
		FileWriter fw = null;
		File f = new File(path);
		try {
			fw = new FileWriter(f);
			// A length beyond data.length throws inside the loop. The catch logs it, and the
			// finally close keeps what was written so far.
			for (int i = 0; i < length; ++i) {
				fw.write(data[i] + "\t");
			}
			fw.close();
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().error("saveByte", t.getMessage());
		} finally {
			try {
				if (fw != null) {
					fw.close();
				}
			} catch (Throwable t) {
				LoggerFactory.getTraceLogger().error("saveByte", t.getMessage());
			}
		}
	}

	public static String loadFileToString(String fileName) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { fileName }, null, changeQuickRedirect, true, "loadFileToString(java.lang.String)", new Class[] { String.class }, String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF8"));
			String content = "";
			String line;
			// readLine drops line terminators, so lines are joined with no separator: "a\nb"
			// yields "ab". An empty file yields "" and any failure yields null.
			while ((line = in.readLine()) != null) {
				content += line;
			}
			return content;
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().error("loadFile", t.getMessage());
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Throwable t) {
				LoggerFactory.getTraceLogger().error("loadFile", t.getMessage());
			}
		}
	}

	public static void saveBitmp(Bitmap bmp, String fileName) {
		if (PatchProxy.proxy(new Object[] { bmp, fileName }, null, changeQuickRedirect, true, "saveBitmp(android.graphics.Bitmap,java.lang.String)", new Class[] { Bitmap.class, String.class }, Void.TYPE).isSupported) {
			return;
		}
		FileOutputStream fOut = null;
		try {
			// If opening fails, fOut stays null and is passed to compress as null. The failure
			// that follows is caught and logged there.
			fOut = new FileOutputStream(fileName);
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().error("saveBitmp", t.getMessage());
		}
		try {
			if (bmp != null) {
				bmp.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
			}
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().error("saveBitmp", t.getMessage());
		}
		try {
			if (fOut != null) {
				fOut.flush();
				fOut.close();
			}
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().error("saveBitmp", t.getMessage());
		}
	}

	public static boolean isFileExist(String filePathString) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { filePathString }, null, changeQuickRedirect, true, "isFileExist(java.lang.String)", new Class[] { String.class }, Boolean.TYPE);
		if (proxyResult.isSupported) {
			return (Boolean) proxyResult.result;
		}
		try {
			// Any exception, such as one thrown for a null path, gives false.
			return new File(filePathString).exists();
		} catch (Throwable t) {
		}
		return false;
	}

	public static String getFilePath(Context context, String configStr) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context, configStr }, null, changeQuickRedirect, true, "getFilePath(android.content.Context,java.lang.String)", new Class[] { Context.class, String.class }, String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		String path = null;
		if (context == null) {
			return null;
		}
		// Null when external storage is unavailable. configStr is appended with no separator, so
		// "/a.cfg" gives ".../files/a.cfg".
		File dir = context.getExternalFilesDir(null);
		if (dir != null) {
			path = dir.getAbsolutePath() + configStr;
		}
		return path;
	}

	/**
	 * Expects a full Y plane of width*height bytes followed by one interleaved chroma plane, with
	 * Cb then Cr for each 2x2 pixel block. For even sizes the array needs width*height*3/2 bytes.
	 * The result is stored as RGB_565, so the alpha and low colour bits are dropped.
	 */
	public  static Bitmap IntCalrawByteArray2RGBABitmaprgb(byte[] data,int imageWidth,int imageHeight)
	{
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { data, new Integer(imageWidth), new Integer(imageHeight) }, null, changeQuickRedirect, true, "IntCalrawByteArray2RGBABitmaprgb(byte[],int,int)", new Class[] { byte[].class, Integer.TYPE, Integer.TYPE }, Bitmap.class);
		if (proxyResult.isSupported) {
			return (Bitmap) proxyResult.result;
		}
		if(data==null)
		{
			return null;
		}
		if(imageWidth==0||imageHeight==0)
		{
			return null;
		}
		int R, G, B, Y, Cb, Cr;
		int argb[] = new int[imageWidth*imageHeight];
		int yPlaneSize = imageWidth * imageHeight;
		int alpha = 0xFF;
		for(int i = 0; i < imageHeight; i++) {
			for(int j = 0; j < imageWidth; j++) {
				Y = data[i*imageWidth + j]&255;
				// Rows i and i+1 share chroma row i>>1, and j&~1 picks the pair's even column. For
				// width 4, pixel (3,3) reads Y at 15, Cb at 16+4+2=22 and Cr at 23.
				Cb = (int)data[yPlaneSize + (i>>1)*imageWidth + (j & ~1) + 0]&255;
				Cr = (int)data[yPlaneSize + (i>>1)*imageWidth + (j & ~1) + 1]&255;

				//GET RGB FORM Y U V
				Y = Y < 16 ? 16 : Y;
				// Fixed-point coefficients scaled by 1024. Y=235 with Cb=Cr=128 gives 1192*219>>10
				// = 254 for each channel. Y=16 gives black.
				R = ((1192 * (Y - 16)) >> 10) + ((1634 * (Cr - 128)) >> 10);
				G = ((1192 * (Y - 16)) >> 10) - ((833 * (Cr - 128)) >> 10) - ((400 * (Cb - 128)) >> 10);
				B = ((1192 * (Y - 16)) >> 10) + ((2066 * (Cb - 128)) >> 10);
				// Clamping keeps each channel in 0..255 so it fits its byte. Y=128 with Cr=255
				// gives R = 130+202 = 332, which is clamped to 255.
				R = R < 0 ? 0 : (R > 255 ? 255 : R);
				G = G < 0 ? 0 : (G > 255 ? 255 : G);
				B = B < 0 ? 0 : (B > 255 ? 255 : B);
				// R goes in bits 16-23 and B in the low byte. Alpha is always 0xFF, which makes
				// every packed value negative.
				argb[i*imageWidth + j] = (alpha << 24) + (R << 16) + (G << 8) + B;
			}
		}
		Bitmap bm = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.RGB_565);
		bm.setPixels(argb, 0, imageWidth, 0, 0, imageWidth, imageHeight);
		
		return bm;
	}
	
	/**
	 * Same conversion and pixel packing as the method above, except that the bitmap is ARGB_8888,
	 * so each packed value is kept at full 8-bit depth with opaque alpha.
	 */
	public  static Bitmap IntCalrawByteArray2RGBABitmaprgba(byte[] data,int imageWidth,int imageHeight)
	{
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { data, new Integer(imageWidth), new Integer(imageHeight) }, null, changeQuickRedirect, true, "IntCalrawByteArray2RGBABitmaprgba(byte[],int,int)", new Class[] { byte[].class, Integer.TYPE, Integer.TYPE }, Bitmap.class);
		if (proxyResult.isSupported) {
			return (Bitmap) proxyResult.result;
		}
		if(data==null)
		{
			return null;
		}
		if(imageWidth==0||imageHeight==0)
		{
			return null;
		}
		int R, G, B, Y, Cb, Cr;
		int argb[] = new int[imageWidth*imageHeight];
		int yPlaneSize = imageWidth * imageHeight;
		int alpha = 0xFF;
		for(int i = 0; i < imageHeight; i++) {
			for(int j = 0; j < imageWidth; j++) {
				Y = data[i*imageWidth + j]&255;
				// Chroma is shared by each 2x2 block, as in the method above, so odd widths or
				// heights can read past the array.
				Cb = (int)data[yPlaneSize + (i>>1)*imageWidth + (j & ~1) + 0]&255;
				Cr = (int)data[yPlaneSize + (i>>1)*imageWidth + (j & ~1) + 1]&255;

				//GET RGB FORM Y U V
				Y = Y < 16 ? 16 : Y;
				R = ((1192 * (Y - 16)) >> 10) + ((1634 * (Cr - 128)) >> 10);
				G = ((1192 * (Y - 16)) >> 10) - ((833 * (Cr - 128)) >> 10) - ((400 * (Cb - 128)) >> 10);
				B = ((1192 * (Y - 16)) >> 10) + ((2066 * (Cb - 128)) >> 10);
				R = R < 0 ? 0 : (R > 255 ? 255 : R);
				G = G < 0 ? 0 : (G > 255 ? 255 : G);
				B = B < 0 ? 0 : (B > 255 ? 255 : B);
				argb[i*imageWidth + j] = (alpha << 24) + (R << 16) + (G << 8) + B;
			}
		}
		Bitmap bm = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
		bm.setPixels(argb, 0, imageWidth, 0, 0, imageWidth, imageHeight);
		
		return bm;
	}
}
