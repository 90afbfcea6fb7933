/*
 * Static helpers for on-device file work: they copy a bundle asset into a directory, read a file
 * as bytes or as a string, write bytes, a text dump of bytes or a JPEG, delete or check a path,
 * pick an app storage directory, and turn a YUV frame into a Bitmap. The methods share no state
 * apart from the log tag, so they can be called in any order. Most of them catch failures, log
 * them through LogUtil, and return null, false or nothing instead of throwing. CopyData lets
 * IOException reach the caller.
 */
package com.alipay.android.phone.falcon.util.file;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alipay.android.phone.falcon.util.log.LogUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {
	private static String TAG = "FileUtil";
	
	/**
	 * Copies the asset named model_name from the given bundle's resources into tar_dir,
	 * overwriting any existing file; streams are closed even if a read or write throws.
	 */
	public static int CopyData(String model_name, String tar_dir, String bundle) throws IOException{
		// Resources are looked up for the named bundle, so the asset is read from that bundle's
		// AssetManager.
		Resources res = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle(bundle);
		int datalen = 0;
		// No directories are created here, so tar_dir must already exist or the FileOutputStream
		// constructor throws.
		File targetFile = new File(tar_dir + "/" + model_name);
		InputStream inputStream = res.getAssets().open(model_name);
		try {
			// The returned length is what available() reports before copying, not a count of the
			// bytes written.
			datalen = inputStream.available();
			LogUtil.logInfo(TAG, "datalen:" + datalen);
			FileOutputStream outputStream = new FileOutputStream(targetFile);
			try {
				byte[] tmp_buffer = new byte[8192];
				int bytesRead;
				while ((bytesRead = inputStream.read(tmp_buffer)) > 0) outputStream.write(tmp_buffer, 0, bytesRead);
				outputStream.flush();
			} finally {
				outputStream.close();
			}
		} finally {
			inputStream.close();
		}
		return datalen;
	}

	/**
	 * Reads a full-size luma plane followed by an interleaved chroma plane at half height, so data
	 * needs width*height*3/2 bytes (a 4x2 frame needs 12, and pixel (1,3) reads chroma index
	 * 8+0+2+1=11). Null data, a zero dimension or any thrown error returns null.
	 */
	public static Bitmap IntCalrawByteArray2RGBABitmaprgb(byte[] data,
			int imageWidth, int imageHeight) {
		// 转换得到的bitmap
		Bitmap rgbBitmap = null;
		if (data != null && imageWidth != 0 && imageHeight != 0) {
			try {
				// frameSize is both the pixel count and the offset where the chroma bytes begin.
				int frameSize = imageWidth * imageHeight;

				int rgba[] = new int[frameSize];

				for (int i = 0; i < imageHeight; i++)
					for (int j = 0; j < imageWidth; j++) {
						int y = (0xff & ((int) data[i * imageWidth + j]));
						// Each chroma row serves two image rows (i >> 1), and (j & ~1) picks the
						// even byte of the pair shared by two pixels; the byte at +0 is read as v
						// and at +1 as u.
						int u = (0xff & ((int) data[frameSize + (i >> 1)
								* imageWidth + (j & ~1) + 1]));
						int v = (0xff & ((int) data[frameSize + (i >> 1)
								* imageWidth + (j & ~1) + 0]));
						// Clamping y to 16 keeps (y - 16) from going negative.
						y = y < 16 ? 16 : y;

						// fixed-point YUV to RGB, each term scaled by 1024 and shifted separately
						int r = ((1192 * (y - 16)) >> 10) + ((1634 * (v - 128)) >> 10);
						int g = ((1192 * (y - 16)) >> 10) - ((833 * (v - 128)) >> 10) - ((400 * (u - 128)) >> 10);
						int b = ((1192 * (y - 16)) >> 10) + ((2066 * (u - 128)) >> 10);

						// Sums can leave 0..255, e.g. y=255 and v=255 give r = 278+202 = 480,
						// which is clamped to 255.
						r = r < 0 ? 0 : (r > 255 ? 255 : r);
						g = g < 0 ? 0 : (g > 255 ? 255 : g);
						b = b < 0 ? 0 : (b > 255 ? 255 : b);

						// Packs red in bits 16-23 and blue in bits 0-7, Android's ARGB int layout.
						rgba[i * imageWidth + j] = 0xff000000 + (r << 16)
								+ (g << 8) + b;
					}

				// With RGB_565 the 8-bit channels are cut to 5/6/5 bits when setPixels stores
				// them, and alpha is dropped.
				rgbBitmap = Bitmap.createBitmap(imageWidth, imageHeight,
						Bitmap.Config.RGB_565);
				rgbBitmap.setPixels(rgba, 0, imageWidth, 0, 0, imageWidth,
						imageHeight);
			} catch (Throwable e) {
				// Index errors from a short array and allocation failures both end up here.
				rgbBitmap = null;
			}
		}
		return rgbBitmap;
	}
	/**
	 * An empty or null path returns false without logging, and a missing file logs and returns
	 * false.
	 */
	public static boolean deleteFile(String filePath) {
		boolean retDeleteFileFlag = false;
		if (!TextUtils.isEmpty(filePath)) {
			try {
				File file = new File(filePath);
				if (file.exists()) {					
					// The result of delete() is returned, so true means the file was removed.
					retDeleteFileFlag = file.delete();
				} else {
					LogUtil.logError(TAG, "file not Exist");
				}
			} catch (Throwable e) {
				LogUtil.logError(TAG, e);
			}

		}

		return retDeleteFileFlag;
	}

	public static boolean fileIsExists(String filePath) {
		boolean result = false;
		try {
			// A null path makes the File constructor throw, which is caught, so the result is
			// false.
			File f = new File(filePath);
			if (f.exists()) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Returns the whole file, or null if the file is missing or any read or allocation fails.
	 */
	public static byte[] getDataFromFile(String inFile) {
		byte[] retBuf = null;

		File inputFile = null;
		BufferedInputStream is = null;
		ByteArrayOutputStream bos = null;
		try {
			inputFile = new File(inFile);
			if (!inputFile.exists()) {
				return retBuf;
			}
			// The file length is only the initial capacity, and the buffer grows if more bytes
			// arrive.
			bos = new ByteArrayOutputStream((int) inputFile.length());

			is = new BufferedInputStream(new FileInputStream(inputFile));
			byte buf[] = new byte[1024];
			int len = -1;
			while (true) {
				len = is.read(buf, 0, 1024);
				if (-1 == len) {
					break;
				}
				bos.write(buf, 0, len);
			}
			// Only reached after a complete read, so a failure part way through leaves retBuf
			// null.
			retBuf = bos.toByteArray();
		} catch (Throwable e) {
			LogUtil.logError(TAG, e);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (Throwable e) {
				LogUtil.logError(TAG, e);
			}
		}

		return retBuf;
	}

	/**
	 * Decodes UTF-8 and joins lines without separators, so "a\nb" becomes "ab". An empty file
	 * gives "" and any error gives null.
	 */
	public static String loadFileToString(String pathName) {
		BufferedReader br = null;
		try {
			String str = "";
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					pathName), "UTF8"));
			for (String lineStr; (lineStr = br.readLine()) != null;) {
				str += lineStr;
			}
			return str;
		} catch (Throwable e) {
			LogUtil.logError(TAG, e);
		} finally {
			try {
				if (br != null) {
					br.close();
					br = null;
				}
			} catch (Throwable e) {
				LogUtil.logError(TAG, e);
			}
		}
		return null;
	}

	/**
	 * Writes JPEG at quality 70; the stream is flushed and then closed.
	 */
	public static void saveBitmp(Bitmap b, String strFilePath) {  

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(strFilePath);
		} catch (Throwable e) {
			LogUtil.logError(TAG, e);
		}
		// A null bitmap still leaves the opened file created and truncated to zero length.
		if (b != null) {
			try {
				b.compress(Bitmap.CompressFormat.JPEG, 70, fos);
			} catch (Throwable e) {
				LogUtil.logError(TAG, e);
			}
		}
		if (fos != null) {
			try {
				// Flush and close sit in separate try blocks so that a failed flush does not skip
				// the close.
				fos.flush();
			} catch (Throwable e) {
				LogUtil.logError(TAG, e);
			}
			try {
				fos.close();
			} catch (Throwable e) {
				LogUtil.logError(TAG, e);
			}
		}
	}

	/**
	 * Prefers the internal files directory and falls back to the cache directory. It returns null
	 * if both are null or the context is null, since the resulting exception is caught.
	 */
	public static String getFileDir(Context context) {
		String cacheDir = null;
		try {
			File fileDir = context.getFilesDir();
			if (fileDir == null) {
				fileDir = context.getCacheDir();
			}
			cacheDir = fileDir.getAbsolutePath();
			LogUtil.logInfo(TAG, "getFileDir = " + cacheDir);
		} catch (Throwable e) {
			LogUtil.logError(TAG, e);
		}
		return cacheDir;
	}

	/**
	 * Writes the first size bytes as signed decimal text, each followed by a tab, so {0x7f, 0x80}
	 * becomes "127\t-128\t". The platform default charset is used.
	 */
	public static void saveByte(String path, byte[] bArr, int size) {
		File infoFile = new File(path);
        FileWriter infoFileWriter = null;
        try
        {
        	infoFileWriter = new FileWriter(infoFile);
        	
            for (int i = 0; i < size; i++)
            {
            	infoFileWriter.write((int)bArr[i] + "\t");
            }
            
            infoFileWriter.close();
            
        }
        catch (Throwable e)
        {
        	LogUtil.logError("saveByte", e.getMessage());
        }
        finally
        {
        	if (infoFileWriter != null)
        	{
        		try
        		{
        			infoFileWriter.close();
        		}
        		catch (Throwable e)
        		{
        			LogUtil.logError("saveByte", e.getMessage());
        		}
        	}
        }
	}
	
	/**
	 * dirPath and fileName are joined with no separator, so dirPath must end with "/", as in
	 * "/data/x/" + "f.yuv".
	 */
	public static boolean saveByteArray2File(byte[] lastFrameData, String dirPath, String fileName){
		boolean result = false;
	    FileOutputStream fos = null;
	    BufferedOutputStream bos = null;
	    try{
	        File file = new File(dirPath);
	        // The result of mkdirs is ignored; if it fails, opening the file throws and false is
	        // returned.
	        if(!file.exists() && !file.isDirectory())
	        {
	            file.mkdirs();
	        }
	        file = new File(dirPath+fileName);
	        fos = new FileOutputStream(file);
	        bos = new BufferedOutputStream(fos);
	        bos.write(lastFrameData);
	        result = true;
	    } catch (Throwable e){
	        LogUtil.logError(TAG, e);
	    } finally {
	        try {
	            if (bos != null) {
	                // Closing the buffered stream first flushes its buffer into fos, and only then
	                // is fos closed.
	                bos.close();
	            }
	            if (fos != null) {
	                fos.close();
	            }
	        } catch (Throwable e) {
	            LogUtil.logError(TAG, e);
	        }
	    }
	    return result;
	}
}
