/*
 * Static bitmap helpers that read the EXIF rotation of a file, turn a source image's brightness
 * into the alpha of a flat colour, crop to a rectangle or to a centred aspect ratio, decode a file
 * at a reduced sample size, and scribble random curves and dots over a bitmap. The methods share
 * no state beyond the tag and the redirect field, and none depends on another being called first.
 * Every method except imageCut2 first hands its arguments and a signature string to
 * PatchProxy.proxy, and it returns that result instead of running its own body when isSupported is
 * set.
 */
package com.alipay.android.phone.discovery.envelope.guess.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.LogCatLog;

import java.io.IOException;

/**
 * Bitmap操作工具类
 */
public final class BitmapUtils {

    /**
     * Passed to each PatchProxy.proxy call below, together with the arguments and a signature
     * string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String        TAG = "BitmapUtils";

    /**
     * 读取图片属性：旋转的角度
     * @param filePath 图片绝对路径
     * @return degree旋转的角度
     */
    public static int readPictureDegree2(String filePath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filePath},null, changeQuickRedirect, true, "readPictureDegree(java.lang.String)", new Class[]{String.class},  int.class);
        if(proxyResult.isSupported){
            return ((Integer)proxyResult.result).intValue();
        }else{
       
	       // Stays 0 for normal orientation, for any orientation other than the three rotations
	       // (flips included), and when the file cannot be read.
	       int degree = 0;
	        try {
	            // The constructor throws IOException for an unreadable path, which lands in the
	            // catch below and leaves the result at 0.
	            ExifInterface exifInterface = new ExifInterface(filePath);
	            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
	                ExifInterface.ORIENTATION_NORMAL);
	            switch (orientation) {
	                case ExifInterface.ORIENTATION_ROTATE_90:
	                    degree = 90;
	                    break;
	                case ExifInterface.ORIENTATION_ROTATE_180:
	                    degree = 180;
	                    break;
	                case ExifInterface.ORIENTATION_ROTATE_270:
	                    degree = 270;
	                    break;
	            }
	        } catch (IOException e) {
	            LogCatLog.e(TAG, "readPictureDegree exception", e);
	        }
	        
        return degree;
        }
    }

    /**
     * 设置文字颜色
     */
    public static Bitmap setWordColor2(Bitmap desBmp, Bitmap srcBmpBitmap, int color) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{desBmp,srcBmpBitmap,Integer.valueOf(color)},
            null, changeQuickRedirect, true,
            "setWordColor(android.graphics.Bitmap,android.graphics.Bitmap,int)",
            new Class[]{Bitmap.class, Bitmap.class, int.class},  Bitmap.class);

        if(proxyResult.isSupported){
            return ((Bitmap)proxyResult.result);
        }else{
       
        if (desBmp == null || srcBmpBitmap == null) {
            return null;
        }

        if (desBmp.getWidth() != srcBmpBitmap.getWidth()
            || desBmp.getHeight() != srcBmpBitmap.getHeight()) {
            return null;
        }
        int w = srcBmpBitmap.getWidth();
        int h = srcBmpBitmap.getHeight();
        // Drops the alpha byte of the requested colour so only RGB remains, because alpha is
        // filled in per pixel below; 0x80FF0000 becomes 0x00FF0000.
        color = color & 0x00FFFFFF;

        // Visits every pixel, column by column; both bitmaps are known to have the same size at
        // this point.
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {

                int pixelColor = srcBmpBitmap.getPixel(i, j);
                //源像素的灰度值作为透明度
                double r, g, b;
                r = Color.red(pixelColor) * 0.30;
                g = Color.green(pixelColor) * 0.59;
                b = Color.blue(pixelColor) * 0.11;

                // Luminance with weights 0.30/0.59/0.11, truncated: source pixel (200,100,50)
                // gives 60+59+5.5=124.5, so 124, always within 0..255.
                pixelColor = (int) (r + g + b);
                // Shifts the grey level into the alpha byte, so bright source pixels give opaque
                // colour and black ones full transparency; desBmp must be mutable for setPixel.
                desBmp.setPixel(i, j, pixelColor << 24 | color);

            }
        }

        return desBmp;
        }
    }

    /**
     * 截图并裁剪图形
     */
    public static Bitmap cutBitmapAndAdjustTarget2(Bitmap disBmp, Rect target) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{disBmp,target},
            null, changeQuickRedirect, true,
            "cutBitmapAndAdjustTarget(android.graphics.Bitmap,android.graphics.Rect)",
            new Class[]{Bitmap.class, Rect.class},  Bitmap.class);

        if(proxyResult.isSupported){
            return (Bitmap)proxyResult.result;
      }else{      	
       Bitmap desBmp = null;
        if (null == disBmp) {
            return desBmp;
        }

        //获得源图的宽和高
        int dw = disBmp.getWidth();
        int dh = disBmp.getHeight();

        Rect temp = new Rect(0, 0, dw, dh);
        // Clips the caller's Rect in place to the bitmap bounds, so the caller sees the adjusted
        // target: a 100x80 bitmap with target (50,50,150,150) leaves target at (50,50,100,80).
        target.intersect(temp);

        //按图片的属性生成新的图片

        int mw = target.right - target.left;
        int mh = target.bottom - target.top;

        // The crop is 50x30 in that example; disBmp itself is not modified.
        desBmp = Bitmap.createBitmap(disBmp, target.left, target.top, mw, mh);
       
        return desBmp;
     } 
    }

    /**
     * 获取一张bitmap
     */
    public static Bitmap decodeBitmap2(String jpgPath, int width, int height, int densityDpi) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jpgPath,Integer.valueOf(width),Integer.valueOf(height),Integer.valueOf(densityDpi)},
            null, changeQuickRedirect, true,
            "decodeBitmap(java.lang.String,int,int,int)",
            new Class[]{String.class, int.class, int.class, int.class},  Bitmap.class);

        if(proxyResult.isSupported){
            return ((Bitmap)proxyResult.result);
        }else{
       
        Bitmap resultBitmap = null;
       BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // This bounds-only pass fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(jpgPath, opts);

        // 计算inSampleSize的值
        opts.inSampleSize =  Math.max(opts.outWidth / width, opts.outHeight / height);
        
        // 现在主要把要SampleSize这个属性设置好其他默认就行了。
        // 生成实际的Bitmap
        BitmapFactory.Options opts1 = new BitmapFactory.Options();
        //屏幕密度
        opts1.inDensity = densityDpi;
        opts1.inScaled = true;
        opts1.inPurgeable = true;
        // Reuses the ratio from the bounds pass: a 4000x3000 file requested at 800x800 gets
        // max(4000/800, 3000/800) = max(5, 3) = 5.
        opts1.inSampleSize = opts.inSampleSize;
        try {
            // A thrown exception is logged and leaves the result null; decodeFile also returns
            // null on its own for files it cannot decode.
            resultBitmap = BitmapFactory.decodeFile(jpgPath, opts1);
        } catch (Exception e) {
            LogCatLog.e(TAG, "decode image exception", e);
        }
      
        return resultBitmap;
     } 
    }

    /**
     * 在图片上产生干扰
     */
    public static void produceNoisedBmp2(Bitmap disBmp, int count)
    {
    	  PatchProxyResult proxyResult = PatchProxy.proxy(
    	            new Object[]{disBmp,Integer.valueOf(count)},
    	            null, changeQuickRedirect, true, "produceNoisedBmp(android.graphics.Bitmap,int)",
    	            new Class[]{Bitmap.class, int.class},  void.class);
    	        if(proxyResult.isSupported)
    	        {
    	            return;
    	        }
    	
    	if (null == disBmp)
    	{
    		return;
    	}
    	// A zero or negative count draws nothing.
    	if (0 >= count)
    	{
    		return;
    	}
    	
    	int bmpWidth = disBmp.getWidth();
    	int bmpHeight = disBmp.getHeight();
    	
    	float paintWidth = 1.0f;
    	if (bmpWidth <= bmpHeight)
    	{
    		// Stroke width is a tenth of the shorter side: a 300x200 bitmap gives 20 px, used for
    		// the curve stroke and as the dot radius.
    		paintWidth = bmpWidth * paintWidth / 10;
    	}
    	else
    	{
    		paintWidth = bmpHeight * paintWidth / 10;
    	}
    	
    	// The canvas draws straight into disBmp, so the caller's bitmap must be mutable and is
    	// changed in place.
    	Canvas canvas = new Canvas(disBmp);
    	Paint paint = new Paint();
    	RectF rectF = new RectF();
    	// Each pass draws one curve and one dot, so count is the number of curve-and-dot pairs.
    	for (int i = 0; i < count; i++)
    	{
    	
	    	/**
	    	 * 产生干扰线，干扰线为贝塞尔曲线。
	    	 * 横向或纵向随机，端点位置、控制点和色彩随机产生。
	    	 */
	    	{
    	    	// Clears the previous dot's settings before restyling the paint for a stroked
    	    	// curve.
    	    	paint.reset();
    	    	paint.setAntiAlias(true);
    			paint.setStyle(Paint.Style.STROKE);
    			paint.setStrokeWidth(paintWidth);
    			paint.setARGB(NumberParser.produceRandomInt2(256), NumberParser.produceRandomInt2(256), NumberParser.produceRandomInt2(256), NumberParser.produceRandomInt2(256));
    	    	float StartX;
    	    	float StartY;
    	    	float EndX;
    	    	float EndY;
    	    	// A coin flip picks a horizontal curve (left edge to right edge at random heights)
    	    	// or a vertical one (top edge to bottom edge at random x).
    	    	if (0 == NumberParser.produceRandomInt2(2))
    	    	{
    	    		StartX = 0.0f;
    	    		StartY = NumberParser.produceRandomInt2(bmpHeight);
    	    		EndX = bmpWidth;
    	    		EndY = NumberParser.produceRandomInt2(bmpHeight);
    	    	}
    	    	else
    	    	{
    	    		StartX = NumberParser.produceRandomInt2(bmpWidth);
    	    		StartY = 0.0f;
    	    		EndX = NumberParser.produceRandomInt2(bmpWidth);
    	    		EndY = bmpHeight;
    	    	}
    	    	//贝塞尔曲线
    	    	int Xcontrol = NumberParser.produceRandomInt2(bmpWidth);
    	    	int Ycontrol = NumberParser.produceRandomInt2(bmpHeight);
    	    	
    	    	Path path = new Path();
    	    	path.moveTo(StartX, StartY);
    	    	path.quadTo(Xcontrol,Ycontrol , EndX, EndY);
    	    	canvas.drawPath(path, paint);
	    	}
    		
    		{
    			
    			/**
    	    	 * 生成随机位置、随机色彩的小圆点。
    	    	 * 圆的大小根据图片的大小来决定。
    	    	 */
    			paint.reset();
    			paint.setAntiAlias(true);
    			paint.setStrokeWidth(paintWidth);
    			paint.setARGB(NumberParser.produceRandomInt2(256), NumberParser.produceRandomInt2(256), NumberParser.produceRandomInt2(256), NumberParser.produceRandomInt2(256));
    	    	int x = NumberParser.produceRandomInt2(bmpWidth);
    	    	int y = NumberParser.produceRandomInt2(bmpHeight);
    	        // The random point is the oval's top-left corner and its diameter is 2*paintWidth,
    	        // so dots near the right or bottom edge are partly clipped.
    	        rectF.set((float)x, (float)y, (float)x + 2.0f * paintWidth, (float)y + 2.0f * paintWidth);
    	        canvas.drawOval(rectF, paint);
    		}
    	}
	}

    /** Cuts the centre of the bitmap to the width:height proportion. */
    public static Bitmap imageCut2(Bitmap bitmap, int width, int height) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // A non-positive ratio returns the input bitmap itself, uncropped; there is no proxy call
        // and no null check here.
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        // Compares w/h with width/height by cross-multiplying: a 400x300 bitmap cut to 1:1 has
        // 400>300, so cw=300 with an x offset of 50, giving a centred 300x300 crop.
        if (w * height > h * width) {
            int cw = h * width / height;
            return Bitmap.createBitmap(bitmap, (w - cw) / 2, 0, cw, h);
        }
        // Otherwise the image is too tall: 300x400 at 1:1 keeps width 300, ch=300, with a y offset
        // of 50.
        int ch = w * height / width;
        return Bitmap.createBitmap(bitmap, 0, (h - ch) / 2, w, ch);
    }
}
