/*
 * Takes a still picture and turns it into a saved JPEG file that is reported to a listener.
 * takePicture chooses and applies the picture size, records which way the camera faces, and fires
 * the capture with a PictureTakenCallback, which then calls processPicture. Front-camera pictures
 * are decoded, mirrored and possibly rescaled synchronously on the callback thread; other pictures
 * are handed to a SavePictureRunnable on the handler. The listener hears results only through
 * Runnables posted to that handler. cameraFacing is state shared between takePicture, which writes
 * it, and processPicture, which reads it.
 */
package com.alipay.android.phone.emotionmaker.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.alipay.android.phone.emotionmaker.view.PreviewSurfaceView;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.mobile.common.logging.LogCatLog;

import java.io.File;
import java.io.FileOutputStream;

// mirror camera picture
public class TakePictureProcessor {

	/**
	 * Written by each takePicture call. Another takePicture on the same instance before the
	 * callback arrives would replace it.
	 */
	protected int cameraFacing;

	/**
	 * True when size times scale rounds to an even pixel count; for example, size 101 at 0.5
	 * rounds 50.5 to 51, which is odd.
	 */
	private static boolean isEvenScaled(float scale, int size) {
		return Math.round((float) size * scale) % 2 == 0;
	}

	/**
	 * Lowers scale one step at a time until both fixX and fixY scale to even sizes. The step is
	 * one over a power of ten taken from the digit count of the smaller of x and y: a minimum of
	 * 720 has 3 digits, so the step is 1/100 = 0.01.
	 */
	private static float fixScale(float scale, int x, int y, int fixX, int fixY) {
		float decScale = (float) (1.0 / Math.pow(10, String.valueOf(Math.min(x, y)).length() - 1));
		LogCatLog.d("EmotionTaken", "fixScale decScale: " + decScale);

		while (true) {
			if (!isEvenScaled(scale, fixX) || !isEvenScaled(scale, fixY)) {
				scale -= decScale;
				continue;
			}
			return scale;
		}
	}

	/**
	 * Writes bitmap as a JPEG into a new capture file and returns the absolute path. It returns
	 * null if compressToJpeg reports false or anything throws. The stream is closed whenever it
	 * was opened.
	 */
	private static String saveBitmap(android.graphics.Bitmap bitmap) {
		String saveFile = null;

		File file = CameraUtils.createCaptureFile();

		LogCatLog.d("EmotionTaken", "savePicture path: " + file + ", checkBitmap: " + CameraUtils.isBitmapValid(bitmap));

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			if (CameraUtils.compressToJpeg(bitmap, fos)) {
				saveFile = file.getAbsolutePath();
			}
		} catch (Exception e) {
			LogCatLog.e("EmotionTaken", "savePicture error: " + e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					LogCatLog.e("EmotionTaken", "savePicture close error: " + e);
				}
			}
		}

		return saveFile;
	}

	/**
	 * Decodes data bounded by picSize, with height passed before width, and saves it without any
	 * mirroring. Returns null for null data or for any Throwable raised while decoding or saving.
	 */
	protected static String savePicture(byte[] data, android.hardware.Camera.Size picSize, CameraParams params, int rotation) {
		LogCatLog.d("EmotionTaken", "savePicture data: " + data + ", picSize: " + picSize + ", params: " + params + ", orientation: " + rotation);

		String saveFile = null;
		if (data != null) {
			try {
				Bitmap decodeBitmap = CameraUtils.decodeBitmapWithMaxLen(data, picSize.height, picSize.width);

				saveFile = saveBitmap(decodeBitmap);

			} catch (Throwable e) {
				LogCatLog.w("EmotionTaken", "decode bitmap error, " + e + ", save normal");
			}
		}

		return saveFile;
	}

	/**
	 * params must be non-null. A null looper falls back to the main looper, so listener callbacks
	 * then run on the main thread.
	 */
	public final void takePicture(Camera camera, int cameraId, PreviewSurfaceView.TakePictureListener listener, Looper looper, CameraParams params) {
		long startTime = System.currentTimeMillis();

		LogCatLog.d("EmotionTaken", "takePicture start looper: " + looper + ", params: " + params);

		if (looper == null) {
			looper = Looper.getMainLooper();
		}

		final Handler handler = new Handler(looper);

		android.hardware.Camera.Size size;
		// A size set in params wins; otherwise CameraUtils picks one from the camera.
		if (params.getPictureSize() == null) {
			size = CameraUtils.pickPictureSize(camera);
		} else {
			size = params.getPictureSize();
		}

		LogCatLog.d("EmotionTaken", "takePicture pictureSize: [" + size.width + "x" + size.height + "]");

		final Camera.Size pictureSize = size;

		Camera.Parameters cameraParameters = camera.getParameters();
		cameraParameters.setPictureSize(pictureSize.width, pictureSize.height);
		// The size is applied to the camera before takePicture, and the same pictureSize later
		// bounds decoding in processPicture.
		camera.setParameters(cameraParameters);

		// get camera facing
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);

		// processPicture mirrors the picture only when this is front-facing.
		cameraFacing = info.facing;

		LogCatLog.d("EmotionTaken", "takePicture select looper: " + looper + ",setup params: " + params);

		// take picture
		camera.takePicture(null, null, new PictureTakenCallback(this, handler, listener, params, pictureSize, startTime));
	}

	/**
	 * Always posts rather than calling directly, so failures reach the listener on the handler's
	 * thread.
	 */
	protected final void notifyFailure(final Handler handler, final PreviewSurfaceView.TakePictureListener listener, final byte[] data) {
		handler.post(new ErrorNotifyRunnable(this, listener, data));
	}

	/**
	 * Front-camera pictures are handled entirely on the calling thread and end in exactly one
	 * finished or failure post. Other pictures are deferred to the handler.
	 */
	protected final void processPicture(final Handler handler, final PreviewSurfaceView.TakePictureListener listener,
	                                    final byte[] data, CameraParams params, Camera.Size pictureSize) {
		int rotation = 0;

		if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// 前置摄像头需要做镜像，在此直接解码、转换并保存
			String saveFile = null;

			try {
				LogCatLog.d("EmotionTaken", "decode picture, pictureSize: " + pictureSize.height + " * " + pictureSize.width);
				//解码
				Bitmap bitmap = CameraUtils.decodeBitmapWithMaxLen(data, pictureSize.height, pictureSize.width);

				int bitmapWidth = bitmap.getWidth();
				int bitmapHeight = bitmap.getHeight();

				//图像转换
				Matrix destMatrix = new Matrix();

				// fixed size is the decoded bitmap size
				int[] fixedSize = { bitmapWidth, bitmapHeight };

				LogCatLog.d("EmotionTaken", "convertPicture w: " + bitmapWidth + ", h: " + bitmapHeight + ", picSize w: " + pictureSize.width + ", h: " + pictureSize.height +
						", fixed w: " + fixedSize[0] + ", h: " + fixedSize[1] + ", rotation: " + rotation + ", facing: " + cameraFacing);

				// do 镜像
				if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					LogCatLog.d("EmotionTaken", "convertPicture doMirror");
					// Flips x to mirror the image horizontally; the scale below is
					// post-concatenated, so it applies after the flip.
					destMatrix.postScale(-1, 1);
				}

				// Rescales only when the decoded bitmap differs from the height-by-width bound it
				// was decoded to; for example, a 1080x1920 picture size bounds decoding to 1920 by
				// 1080.
				if (fixedSize[0] != pictureSize.height || fixedSize[1] != pictureSize.width) {

					float destScale = CameraUtils.computeScale(pictureSize.height, pictureSize.width, fixedSize[0], fixedSize[1]);
					LogCatLog.d("EmotionTaken", "convertPicture before  fixScale: " + destScale);
					// computeScale's result is then nudged down until both bitmap sides scale to
					// even pixel counts.
					destScale = fixScale(destScale, pictureSize.height, pictureSize.width, fixedSize[0], fixedSize[1]);
					destMatrix.postScale(destScale, destScale);
					LogCatLog.d("EmotionTaken", "convertPicture doScale scale: " + destScale);
				}

				// Bitmap.createBitmap shifts the transformed bounds back to the origin, so the
				// negative x scale does not push the image out of frame. Filtering smooths the
				// scaling.
				Bitmap finalBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, destMatrix, true);

				saveFile = saveBitmap(finalBitmap);

			} catch (Exception e) {
				// Any exception leaves saveFile null, which becomes a failure notice below.
				LogCatLog.e("EmotionTaken", "process mirror error: " + e);
			}

			if (saveFile != null) {
				notifyProcessFinished(saveFile, ImageInfo.loadImageInfo(saveFile), handler, listener);
			} else {
				notifyFailure(handler, listener, data);
			}

		} else {
			// 除前置摄像头外的其他摄像头采用图片统一处理
			LogCatLog.d("EmotionTaken", "saveCommonTakePicture");
			// The decode and save happen later on the handler's thread instead of here.
			handler.post(new SavePictureRunnable(this, data, pictureSize, params, handler, listener));
		}
	}

	protected final void notifyProcessFinished(
			final String path,
			final ImageInfo info,
			final Handler handler,
			final PreviewSurfaceView.TakePictureListener listener) {

		// Posting means the listener is called on the handler's thread, not the caller's.
		handler.post(new ProcessFinishedRunnable(this, path, info, listener));
	}
}
