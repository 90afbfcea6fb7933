/*
 * Builds sticker animations from per-frame PNG files and draws a bitmap warped onto four points.
 * createAnimation is static and reads frames from the same StickerManager directory layout that
 * GifEncodeTask uses. drawBitmapOnPoints draws the bitmap given to the constructor, mapping it
 * onto a quadrilateral with a polygon-to-polygon matrix.
 */
package com.alipay.android.phone.emotionmaker.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.alipay.android.phone.emotionmaker.model.EmotionStickerListItem;
import com.alipay.android.phone.emotionmaker.sticker.StickerFrameJson;
import com.alipay.android.phone.emotionmaker.sticker.StickerFramePointList;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageProcessor;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APDecodeOptions;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APDecodeResult;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.multimedia.widget.utils.AppUtils;

import java.io.File;

/**
 * 合成一个动图的工具类
 */
public class StickerComposedUtils {
	
	Bitmap 		bitmap;
	Paint 		paint;
	
	public StickerComposedUtils(Bitmap bitmap) {
		this.bitmap = bitmap;
		paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);		
	}
	
	/**
	 * Returns null when the sticker has no frame json. Otherwise it returns a looping drawable
	 * built from 0.png upward, skipping files that are missing or fail to decode.
	 */
	public static AnimationDrawable createAnimation(EmotionStickerListItem emotionSticker, String subDir){
		float[] durateArray = emotionSticker.frameDurations;
		StickerFrameJson frameJson = emotionSticker.frameJson;
		AnimationDrawable animationDrawable = null;
		if(frameJson == null){
			return animationDrawable;
		}else{
			animationDrawable = new AnimationDrawable();
		}
		
		int count = frameJson.frameList.size();
		for (int i=0; i<count; ++i) {
			String stickerPath = StickerManager.getStickerDir(emotionSticker, subDir) + File.separator + i + ".png";
			
			/** 图片解码 */
			MultimediaImageProcessor imageProcessor = AppUtils.getService(MultimediaImageProcessor.class);
	        APDecodeOptions decodeOptions = new APDecodeOptions();// 解码配置类
	        APDecodeResult decodeResult = null;
	        File file = new File(stickerPath);
	        if(file.exists()){
		        try {
		        	decodeResult = imageProcessor.decodeBitmap(file, decodeOptions);// 解码入口方法
		        } catch (Exception e) {
		            LogCatLog.printStackTraceAndMore(e);
		        }
		        if(decodeResult != null){
		        	Bitmap bmp = decodeResult.bitmap;
		        	if(bmp != null){
		        		int delayMs = 400;
		        		// A single duration applies to all frames. Otherwise entry i, in seconds,
		        		// is used where it exists, and later frames fall back to 400 ms. For three
		        		// frames with {0.1, 0.2}, the delays are 100, 200 and 400 ms.
		        		if(durateArray.length == 1){
		        			delayMs = (int)(durateArray[0]*1000);
		        		}else if(i < durateArray.length){
		        			delayMs = (int)(durateArray[i]*1000);
		        		}
						animationDrawable.addFrame(new BitmapDrawable(bmp), delayMs);
		        	}
		        }
	        }
		}
		animationDrawable.setOneShot(false);
		return animationDrawable;
	}
	
	/**
	 * points holds at most four entries in top-left, top-right, bottom-left, bottom-right order to
	 * match src; any corner it leaves out stays at 0,0.
	 */
	final void drawBitmapOnPoints(Canvas canvas, StickerFramePointList points) {
		/**
		 * 贴图：依据四个点，做一个 PolyToPoly 变换
		 */
		Matrix M = new Matrix();
		float[] src = new float[] { 
                0, 0, canvas.getWidth(), 0, 		// 原始图片四个点
                0, canvas.getHeight(), canvas.getWidth(), canvas.getHeight()
        };
		float[] dst = new float[8];
		for(int i=0;i<points.points.size();i++){
			dst[i*2] = points.points.get(i).x;
			dst[i*2+1] = points.points.get(i).y;
		}
		// save and restore keep the concatenated matrix from affecting later drawing on this
		// canvas.
		canvas.save();
		M.setPolyToPoly(src, 0, dst, 0, 4);
		// The pre-scale applies before the poly mapping, so bitmap pixels are first stretched to
		// canvas size and then warped. With a 100x100 bitmap on a 200x200 canvas, bitmap corner
		// (100,100) becomes (200,200) and lands on the fourth point.
		M.preScale((canvas.getWidth()*1.0f)/bitmap.getWidth(), (canvas.getHeight()*1.0f)/bitmap.getHeight());
		canvas.concat(M);
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.restore();
	}
	
}
