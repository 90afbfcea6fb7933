/*
 * Loads bitmaps by URL through three tiers: an in-memory map of soft references, a file named by
 * the hex MD5 of the URL, and an HTTP GET whose decoded result is saved as PNG to that file.
 * loadImage is synchronized, so concurrent callers, including the threads started by
 * loadImageAsync, run one at a time. Failures are logged and give null rather than an exception.
 */
package com.alipay.mobile.citycard.util.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.android.phone.mobilesdk.storage.file.ZFile;
import com.alipay.android.phone.mobilesdk.storage.file.ZFileInputStream;
import com.alipay.android.phone.mobilesdk.storage.file.ZFileOutputStream;
import com.alipay.mobile.citycard.util.digest.HexUtil2;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.rpc.backend.LocalRpcBackend;
import com.alipay.mobile.common.utils.StringUtils;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图片加载工具类
 *
 */
@SuppressLint("NewApi")
public final class ImageLoaderUtil {
	/**
	 * Soft references let the garbage collector reclaim bitmaps under memory pressure, and a
	 * cleared entry is dropped on the next lookup of its URL.
	 */
	private static Map<String, SoftReference<Bitmap>> cache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

	/**
	 * 加载图片，如果没命中，自动下载，并返回图片
	 * 
	 * @param context
	 * @param url
	 * @return 图片
	 */
	public static synchronized Bitmap loadImage(Context context, String url) {
		LogCatLog.d("CityCard/ImageLoaderUtil", "loadImage");
		Bitmap img = null;
		try {
			SoftReference<Bitmap> ref = cache.get(url);
			if (ref != null) {
				img = ref.get();
			}
			if(img != null) {
				LogCatLog.d("CityCard/ImageLoaderUtil", url + " in cache.");
				return img;
			} else {
				// if it's alread null for this key, we will never get non-null
				// image later.
				cache.remove(url);
			}

			// get md5 of url as file name
			String file = HexUtil2.toHex(MessageDigest.getInstance("MD5")
					.digest(url.getBytes()));

			LogCatLog.d("CityCard/ImageLoaderUtil", "generate file name = " + file);

			// The file name is the digest, so the same URL always maps to the same file under the
			// "citycard" group.
			ZFile imgfile = new ZFile(context, "20000088", file, "citycard");

			// try to get img from file
			final Bitmap imgFromFile = decodeFromFile(imgfile);
			// A missing or undecodable file falls through to the download, which overwrites that
			// file.
			if (imgFromFile != null) {
				img = imgFromFile;
			} else {
				LogCatLog.d("CityCard/ImageLoaderUtil", "failed to decode iamge from image file");
				img = downloadToFile(imgfile, url);
			}
			// Only non-null results are cached, so a failed load is tried again on the next call.
			if (img != null) {
				cache.put(url, new SoftReference<Bitmap>(img));
			}
		} catch (Exception e) {
			LogCatLog.e("CityCard/ImageLoaderUtil", "exception on loading image from url " + url, e);
			LogCatLog.e("CityCard/ImageLoaderUtil", "failed to load image from " + url);
			img = null;
		}
		return img;
	}

	private static Bitmap decodeFromFile(ZFile imgfile) {
		InputStream is = null;
		Bitmap retBitmap = null;
		try {
			// When no file exists, null is returned without opening a stream.
			if (imgfile.exists()) {
				is = new ZFileInputStream(imgfile);
				final Bitmap decodeStream = BitmapFactory.decodeStream(is);
				retBitmap = decodeStream;
			}
		} catch (Exception e) {
			LogCatLog.e("CityCard/ImageLoaderUtil", "exception decoding image from file", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					LogCatLog.e("CityCard/ImageLoaderUtil", "exception", e);
				}
			}
		}

		return retBitmap;
	}

	private static Bitmap downloadToFile(ZFile imgfile, String url) {
		// download the image and save it into the file

		LogCatLog.d("CityCard/ImageLoaderUtil", "loadImageStreamFromUrl");
		try {
			final HttpURLConnection conn = (HttpURLConnection) LocalRpcBackend.getInstance()
					.openConnection(new URL(url));
			// Ten-second connect and read timeouts bound how long the synchronized loadImage holds
			// its lock during a download.
			conn.setReadTimeout(10000 /* milliseconds */);
			conn.setConnectTimeout(10000 /* milliseconds */);
			conn.setRequestMethod("GET");

			// Any status other than 200 returns null, and nothing is saved.
			if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
				final InputStream in = conn.getInputStream();
				final Bitmap decodeStream;
				try {
					decodeStream = BitmapFactory.decodeStream(in);
				} finally {
					try {
						in.close();
					} catch (Exception e) {
						LogCatLog.e("CityCard/ImageLoaderUtil", "exception on closing image stream");
					}
					// The stream and connection are released before saving, even when decoding
					// throws.
					conn.disconnect();
				}

				// save image into file

				LogCatLog.d("CityCard/ImageLoaderUtil", "saveImageFile");
				// BitmapFactory returns null for data it cannot decode, and in that case no file
				// is written.
				if (decodeStream != null) {

					ZFileOutputStream fileoutstream = null;
					try {
						// Deleting first replaces a stale or corrupt file. A failed write is only
						// logged, and the decoded bitmap is still returned.
						imgfile.delete();
						imgfile.createNewFile();
						fileoutstream = new ZFileOutputStream(imgfile);
						// PNG is lossless, so the quality value of 100 has no effect on the
						// output.
						decodeStream.compress(Bitmap.CompressFormat.PNG, 100,
								fileoutstream);

					} catch (Exception e) {
						LogCatLog.e("CityCard/ImageLoaderUtil", "exception on save image file");
					} finally {
						if (fileoutstream != null) {
							try {
								fileoutstream.flush();
								fileoutstream.close();
							} catch (Exception e) {
								LogCatLog.e("CityCard/ImageLoaderUtil", "exceptionn on closing image file");
							}
						}
					}
				}

				return decodeStream;
			}
		} catch (Exception e) {
			LogCatLog.e("CityCard/ImageLoaderUtil", "exception on loading image from url " + url);
		}
		return null;
	}

	/**
	 * 异步加载图片。加载完成后，回调ImageCallback
	 * 
	 * @param activity
	 * @param url
	 * @param callback
	 */
	public static void loadImageAsync(final Activity activity, final String url,
			final ImageCallback callback) {
		// A blank URL returns at once, and the callback is never invoked.
		if (StringUtils.isBlank(url)) {
			return;
		}
		final Runnable imgLoadTask = new ImageLoadTask(activity, url, callback);

		// The callback runs on this new thread, not the UI thread, and gets null when loading
		// fails.
		new Thread(imgLoadTask).start();
	}

}
