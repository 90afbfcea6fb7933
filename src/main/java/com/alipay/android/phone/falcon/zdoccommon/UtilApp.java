/*
 * Holds shared static state and file helpers for the image code: JPEG quality values, a debug
 * switch, and lazily cached paths under the app's internal files directory. Debug output goes to
 * external storage only once isDebug is set, which turnOnDebug does after enough calls, and errors
 * in these writes are swallowed. Path methods build strings and cache them until cleanPrePath
 * resets them. They create no directories, so CreateFiles must run before CopyData writes into the
 * OCR path.
 */
package com.alipay.android.phone.falcon.zdoccommon;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilApp {
	
	public static final int RECOGN_OK = 1102;


	
	public static String falconLogTag = "falconLog";
	
	
	private static String OCR_PATH = null;
	private static String Pic_Path = null;
	private static String Pic_Path_Name = null;
	
	public static boolean isDebug = false;
	
	
	
	public static int times = 0;
	
	
	public static void falconLog(String str) {
	}

	/**
	 * 调试模式下把日志追加写入到sd卡
	 * @param tag
	 * @param str
	 */
	public static void e(String tag, String str) {
		// Each call opens the log file in append mode, writes one timestamped line and closes it;
		// any failure is silently ignored.
		if (!isDebug) {
			return;
		}
		String state = Environment.getExternalStorageState();
		// 1、检查SD卡是否可用
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 2.获取sd存储卡的路径
			// 路径获取 ：/storage/emulated/idcard 或者是/sdcard/idcard
			try {
				File idcardPath = new File("/sdcard/idcard/");
				if (!idcardPath.exists()) {
					idcardPath.mkdirs();
				}
				String path = idcardPath.getAbsolutePath();
				String path_jpg = path + "/log.txt";
				// 3.定义要写入的内容
				String content = getTime("yyyy.MM.dd HH:mm:ss ") + tag + "  " + str + "\n";
				// 4.定义文件输出--换行
				FileOutputStream outputStream = new FileOutputStream(path_jpg, true);
				outputStream.write(content.getBytes());
				outputStream.flush();
				outputStream.close();

			} catch (Exception e) {
			}
		}
	}
	
	private static String getTime(String type) {
		SimpleDateFormat sdf = new SimpleDateFormat(type);
		String time = sdf.format(new Date());
		return time;
	}
	/**
	 * 调用超过5次后打开调试模式
	 */
	public static void turnOnDebug(){
		// Nothing in this class resets the counter or turns isDebug off, so debug turns on at the
		// sixth call and stays on.
		times++;
		if(times > 5){
			isDebug = true;
		}
	}
	
	/**
	 * 写入数据到sd 获取byte[] 保存图
	 * @param str
	 * @param bitmap
	 */
	public static void WriteFileToSD(String str, byte[] bitmap ) {
		if (!isDebug) {
			return;
		}
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			try {
				String processName = str;
				// The file name is the current time in milliseconds, so two saves to the same
				// folder within one millisecond overwrite each other. The bytes are written as
				// given, whatever their format.
				String timeName = String.valueOf(System.currentTimeMillis());
				File idcardPath = new File("/sdcard/idcard/" +processName);
				if (!idcardPath.exists()) {
					idcardPath.mkdirs();
				}
				String path = idcardPath.getAbsolutePath();
				String imagepath = path + "/" + timeName + ".jpg";
				FileOutputStream fos = new FileOutputStream(imagepath);
				fos.write(bitmap);
				fos.flush();
				fos.close();
			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * 写入数据到sd  
	 * @param str
	 * @param bitmap
	 */
	public static void WriteFileToSD(String str, Bitmap bitmap ) {
		if (!isDebug) {
			return;
		}
		String state = Environment.getExternalStorageState();
		// 1、检查SD卡是否可用
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 2.获取sd存储卡的路径
			// 路径获取 ：/storage/emulated/idcard 或者是/sdcard/idcard
			try {
				String processName = str;
				String timeName = String.valueOf(System.currentTimeMillis());
				File idcardPath = new File("/sdcard/idcard/" +processName);
				if (!idcardPath.exists()) {
					idcardPath.mkdirs();
				}
				String path = idcardPath.getAbsolutePath();
				String imagepath = path + "/" + timeName + ".jpg";
				FileOutputStream fos = new FileOutputStream(imagepath);
				// Encodes at full JPEG quality rather than the shared quantity value.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			} catch (Exception e) {

			}
		}
	}
/*******************************************idcards文件保存路径**************************************************/
	/**
	 *清理路径
	 */
	public static void cleanPrePath(Context c){
		// Clearing the caches makes the next complete* call rebuild its path, and gives
		// completePicPathAndName a fresh timestamped name.
		OCR_PATH = null;
		Pic_Path = null;
		Pic_Path_Name = null;
	}
	
	public static String completeOcrPath(Context c) {
		if (OCR_PATH == null) {
			File dataFilePath = c.getFilesDir();
			// Falls back to the cache directory when getFilesDir yields null. The OCR path has no
			// trailing slash, unlike the picture path, so callers add '/' themselves, as CopyData
			// does.
			if (dataFilePath == null) {
				dataFilePath = c.getCacheDir();
			}
			OCR_PATH = dataFilePath.getAbsolutePath() + "/idcard" + "/data";
		}
		return OCR_PATH;
	}
	
	public static String completePicPath(Context c) {
		if (Pic_Path == null) {
			File dataFilePath = c.getFilesDir();
			if (dataFilePath == null) {
				dataFilePath = c.getCacheDir();
			}
			Pic_Path = dataFilePath.getAbsolutePath() + "/idcard" + "/img/";
		}
		return Pic_Path;
	}
	
	public static String completePicPathAndName(Context c) {
		if (Pic_Path_Name == null) {
			// The name is fixed at the first call, so every later call returns the same file name
			// until cleanPrePath clears it.
			Pic_Path_Name = completePicPath(c) + System.currentTimeMillis() +".jpg" ;
		}
		return Pic_Path_Name;
	}
	
	public static void CreateFiles(String path) {
		final File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	/***************************************************************************************/
	// 保存图片的质量
	public static int quantity = 40;

	public static int resize_quantity = 60;

	
	public static void CopyData(String tessdata, Context c) {
		
		// The target directory must already exist; otherwise opening the output throws an
		// IOException that is swallowed, and nothing is copied.
		final File file = new File(completeOcrPath(c) + "/" + tessdata);
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			inputStream = c.getResources().getAssets().open(tessdata);
			outputStream = new FileOutputStream(file);
			int read = -1;
			byte[] buffer = new byte[8 * 1024];
			// Copies in 8 KB chunks until read returns -1 at end of stream; an existing file at
			// the target is overwritten.
			while ((read = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, read);
			}
			outputStream.close();
			inputStream.close();
		} catch (IOException e) {

		} finally {
			try { if (outputStream != null) outputStream.close(); } catch (IOException e) { }
			try { if (inputStream != null) inputStream.close(); } catch (IOException e) { }
		}
	}


	
	
}
