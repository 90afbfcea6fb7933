/*
 * Static helpers that turn raw camera frames, image files and bitmaps into bitmaps or JPEG data.
 * Raw frames hold one luma byte per pixel followed by interleaved chroma, and each pixel is
 * converted to RGB. Files are decoded, rotated by their EXIF orientation and scaled so the longer
 * side is 1024, then JPEG-encoded and optionally Base64-encoded. computeRect maps a rectangle from
 * image coordinates into a scan box, and saveSourceImage shrinks a bitmap until its JPEG stays
 * under a byte limit. Resizing records the last output size in shared static fields, and saving
 * writes quality values into UtilApp's static fields.
 */
package com.alipay.android.phone.falcon.zdoccommon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageOperate{
	//根据摄像头获取的的数据--得到近似原图的bitmap--然后再次处理
	public static Bitmap IntCalrawByteArray2RGBABitmap2(byte[] data, int imageWidth, int imageHeight){
		int frameSize = imageWidth * imageHeight;
		int [] rgba = null;
		Bitmap rgbBitmap = null;
		try {
			rgba = new int[imageWidth * imageHeight];
			for (int i = 0; i < imageHeight; i++) {
				for (int j = 0; j < imageWidth; j++) {
					// YUV byte to RGB int
					final int y1 = data[i * imageWidth + j] & 0xff;
					// (i >> 1) picks the chroma row for each pair of image rows, and (j & ~1)
					// picks the pair for each pair of columns; for j=5 the pair starts at offset
					// 4.
					final int u2 = (data[frameSize + (i >> 1) * imageWidth + (j & ~1) + 1] & 0xff);
					final int v2 = (data[frameSize + (i >> 1) * imageWidth + (j & ~1) + 0] & 0xff);
					final int y2 = y1 < 16 ? 16 : y1;
					final int yScaled = (y2 - 16) * 1192 >> 10;
					int r = ((v2 - 128) * 1634 >> 10) + yScaled;
					int g = yScaled - ((v2 - 128) * 833 >> 10) - ((u2 - 128) * 400 >> 10);
					int b = yScaled + ((u2 - 128) * 2066 >> 10);
					r = r < 0 ? 0 : ((r > 255) ? 255 : r);
					g = g < 0 ? 0 : ((g > 255) ? 255 : g);
					b = b < 0 ? 0 : ((b > 255) ? 255 : b);
					// Each channel is clamped to 0..255 first so the shifts cannot spill into the
					// neighbouring byte; alpha is always opaque.
					rgba[i * imageWidth + j] = 0xff000000 + (r << 16) + (g << 8) + b;
				}
			}
			// RGB_565 keeps only 5, 6 and 5 bits per channel, so the 8-bit values computed above
			// lose precision here in exchange for half the memory.
			rgbBitmap = Bitmap.createBitmap(imageWidth, imageHeight,Bitmap.Config.RGB_565);
			rgbBitmap.setPixels(rgba, 0, imageWidth, 0, 0, imageWidth, imageHeight);
		} catch (OutOfMemoryError e) {
			rgba = null;
			rgbBitmap = null;
		}
		return rgbBitmap;
	}
	
	/**
	 * Same conversion as IntCalrawByteArray2RGBABitmap2, but into an ARGB_8888 bitmap that keeps
	 * full 8-bit channels. There is no OutOfMemoryError handling here, so an allocation failure
	 * reaches the caller.
	 */
	public static Bitmap IntCalrawByteArray2RGBABitmaprgba(byte[] data, int imageWidth, int imageHeight){
		int [] rgba = null;
		int frameSize = imageWidth * imageHeight;
		rgba = new int[imageWidth * imageHeight];
		for (int i = 0; i < imageHeight; i++) {
			for (int j = 0; j < imageWidth; j++) {
				final int y1 = data[i * imageWidth + j] & 0xff;
				final int u2 = (data[frameSize + (i >> 1) * imageWidth + (j & ~1) + 1] & 0xff);
				final int v2 = (data[frameSize + (i >> 1) * imageWidth + (j & ~1) + 0] & 0xff);
				final int y2 = y1 < 16 ? 16 : y1;
				final int yScaled = (y2 - 16) * 1192 >> 10;
				int r = ((v2 - 128) * 1634 >> 10) + yScaled;
				int g = yScaled - ((v2 - 128) * 833 >> 10) - ((u2 - 128) * 400 >> 10);
				int b = yScaled + ((u2 - 128) * 2066 >> 10);

				r = r < 0 ? 0 : ((r > 255) ? 255 : r);
				g = g < 0 ? 0 : ((g > 255) ? 255 : g);
				b = b < 0 ? 0 : ((b > 255) ? 255 : b);
				rgba[i * imageWidth + j] = 0xff000000 + (r << 16) + (g << 8) + b;
				}
		}
		Bitmap rgbBitmap = Bitmap.createBitmap(imageWidth, imageHeight,Bitmap.Config.ARGB_8888);
		rgbBitmap.setPixels(rgba, 0, imageWidth, 0, 0, imageWidth, imageHeight);
		return rgbBitmap;
	}
	
	/**
	 * Writes left, top, right and bottom of a rectangle given in an oriWidth x oriHeight image
	 * into x[0..3] in scan box coordinates, so x needs at least four slots. When the aspect ratios
	 * differ by less than 0.05, each axis is scaled on its own. Otherwise the image is fitted
	 * inside the box with one scale and centred, and the padding goes on the other axis.
	 */
	public static void computeRect(int [] x, int left, int right, int top,
			int bottom, int oriWidth, int oriHeight, int mScanBoxWidth, int mScanBoxHeight){
		float oriRatio = (float) (oriWidth*1.0/oriHeight);
		float mScanRatio = (float) (mScanBoxWidth*1.0/mScanBoxHeight);
		
		float sub = mScanRatio-oriRatio;
		x[0] = (int) ((left / (float)oriWidth) * mScanBoxWidth);
		x[1] = (int) ((top / (float)oriHeight) * mScanBoxHeight);
		x[2] = (int) ((right / (float)oriWidth) * mScanBoxWidth);
		x[3] = (int) ((bottom / (float)oriHeight) * mScanBoxHeight);
		
		if(sub>-0.05&&sub<0.05){
			// 比例接近，无需补偿
		}
		else if(oriRatio>mScanRatio){//上下有白色区域，以宽为边
			// Example: a 400x200 image (ratio 2) in a 300x300 box (ratio 1) gives padding = (300 -
			// 300*200/400)/2 = 75, so top 100 becomes 100/400*300 + 75 = 150. Integer division
			// truncates the padding.
			int padding = (mScanBoxHeight-(mScanBoxWidth)*oriHeight/oriWidth)/2;
			x[1] = (int) ((top / (float)oriWidth) * mScanBoxWidth)+padding;
			x[3] = (int) ((bottom / (float)oriWidth) * mScanBoxWidth)+padding;
		}else{//左右有白色区域，以高为边
			// Mirror case: both axes are scaled by box height over image height and horizontal
			// padding centres the image, so x[1] and x[3] keep their plain per-axis values.
			int padding = (mScanBoxWidth-(mScanBoxHeight)*oriWidth/oriHeight)/2;
			x[0] = (int) ((left / (float)oriHeight) * mScanBoxHeight)+padding;
			x[2] = (int) ((right / (float)oriHeight) * mScanBoxHeight)+padding;
		}
		
		
	}
	
	/**
	 * 根据图片路径生成一个BASE64编码的照片
	 * @param path
	 * @return
	 */
	public static String genBase64Img(String path) {
        // decodeFile yields null for an unreadable file. That null passes through both helpers, so
        // the result is the empty string.
        Bitmap bmp = BitmapFactory.decodeFile(path);
        
        bmp = rotaingImageView(path, bmp);
        // Scales so the longer side becomes 1024, which also enlarges smaller images, and updates
        // the album size fields.
        bmp = reszieBitmap(bmp, 1024);
        String base64 = "";
        if (bmp != null) {
            byte[] bytes = ImageOperate.Bitmap2Bytes(bmp);
           if (bytes != null) {
               base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
           }
        }
        return base64;
    }
	
	/**
	 * 根据图片路径生成一个byte[]照片
	 * @param path
	 * @return
	 */
	public static byte[] genImgByte(String path) {
        // Same pipeline as genBase64Img, but returns the JPEG bytes, or null when the file cannot
        // be decoded.
        Bitmap bmp = BitmapFactory.decodeFile(path);
        
        bmp = rotaingImageView(path, bmp);
        bmp = reszieBitmap(bmp, 1024);
        byte[] bytes = null;
        if (bmp != null) {
        	bytes = ImageOperate.Bitmap2Bytes(bmp);
        }
        return bytes;
    }
	
	/**
	 * Holds the output size of the most recent reszieBitmap call. It is shared by all callers, so
	 * a later resize overwrites it, and it stays 0 until the first resize.
	 */
	static int albumWidth = 0;
	
	static int albumHeight = 0;
	
	public static int getAlbumWidth() {
		return albumWidth;
	}

	public static int getAlbumHeight() {
		return albumHeight;
	}

	/**
	 * 等比压缩Bitmap
	 * @param bm
	 * @param wh
	 * @return
	 */
	public static Bitmap reszieBitmap(Bitmap bm, int wh) {
		if (bm == null) {
			return null;
		}
		
		int w = bm.getWidth();
        int h = bm.getHeight();
        // Uniform scale from the longer side to wh: 4000x3000 with wh 1024 gives a ratio of 0.256
        // and an output of 1024x768. The true argument below turns on filtering while scaling.
        float scaleRatio = (float) (wh/(float)Math.max(w, h));
        Matrix matrix = new Matrix();
        matrix.postScale(scaleRatio, scaleRatio);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, w,
                         h, matrix, true);
        
        albumWidth = resizedBitmap.getWidth();
        albumHeight = resizedBitmap.getHeight();
        
        return resizedBitmap;
	}
	
	/** 
     * 按图片EXIF中的旋转信息旋转图片 
     * @param path 
     *            图片绝对路径 
     * @param bm 
     *            图片 
     * @return 旋转后的图片 
     */  
    public static Bitmap rotaingImageView(String path, Bitmap bm) {  
    	// Only the three pure-rotation EXIF values map to angles; flips, transposes, a missing tag
    	// and read errors all fall back to 0. The EXIF data is read from the path even when bm is
    	// null, and the method then returns null.
    	int angle = 0;
        try {  
            // 从指定路径下读取图片，并获取其EXIF信息  
            ExifInterface exifInterface = new ExifInterface(path);  
            // 获取图片的旋转信息  
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);  
            switch (orientation) {  
            case ExifInterface.ORIENTATION_ROTATE_90:  
            	angle = 90;  
            	break;
            case ExifInterface.ORIENTATION_ROTATE_180:  
            	angle = 180;  
            	break;
            case ExifInterface.ORIENTATION_ROTATE_270: 
            	angle = 270;  
            	break;
            default:
            	angle = 0;
            	break;
            }  
        } catch (IOException e) {  
        	LoggerFactory.getTraceLogger().error("falcon", e);
        	angle = 0;
        }
        
        if (bm == null) {
			return null;
		}
        
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        
        // A rotation of 90 or 270 swaps width and height in the returned bitmap; the input bitmap
        // is not recycled here.
        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
        		bm.getHeight(), matrix, true);
        return bm;  
    } 
    
    /**
     * Rotates bmp by the given angle in degrees and returns the new bitmap; bmp must not be null.
     */
    public static Bitmap rotateBmp(Bitmap bmp, int angle){
    	Matrix matrix = new Matrix();
        matrix.reset();
    	matrix.postRotate(angle);
    	bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
        		bmp.getHeight(), matrix, true);
    	return bmp;
    }
    
	/**
	 * Compresses bm to JPEG at quality 80 and, while the output is at least 768000 bytes, rescales
	 * and compresses again. The input bitmap is recycled once a distinct scaled copy exists, so
	 * callers must not use it afterwards. Returns null on any exception. The returned stream is
	 * closed, which for ByteArrayOutputStream still allows toByteArray.
	 */
	public static ByteArrayOutputStream saveSourceImage(Bitmap bm){
    		
        	// These writes change UtilApp's shared quality fields for every later reader, not just
        	// for this call.
        	UtilApp.quantity = 80;
        UtilApp.resize_quantity = 60;
        
        ByteArrayOutputStream bao = null;
        try {
        		bao = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, UtilApp.quantity, bao);
                bao.close();
                while (bao.size() >= 768000L) {
                	int heigth = (int) (bm.getHeight()*0.8f);
                	int width = (int) (bm.getWidth()*0.8f);
                	// Integer division decides the step. At 2,000,000 bytes, 2000000/768000 = 2,
                	// so each side is halved. At 1,000,000 bytes the quotient is 1, so each side
                	// shrinks to 80%.
                	if (bao.size() / 768000L >= 2)  {
                		heigth = (int) (bm.getHeight()*0.5f);
                    	width = (int) (bm.getWidth()*0.5f);
                    }
                		
                	Bitmap mBitmap = Bitmap.createScaledBitmap(bm, width, heigth, false);
                	// The identity check keeps bm from being recycled when the scaled result is
                	// the same object that is compressed next.
                	if(mBitmap != bm) {
                		if(!bm.isRecycled())	
                			bm.recycle();
                	}
            		
                	bao = new ByteArrayOutputStream();
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, UtilApp.quantity, bao);
                    bao.close();
                    bm = mBitmap;
                }
                
            } catch (Exception e) {
            	return null;
            } finally {
                try {
                    if (null != bao)bao.close();
                } catch (Exception e) {}
            }
            
        	return bao;
    }
	
	/**
	 * Same size-limiting loop as the one-argument overload, but the caller's quality is stored in
	 * UtilApp.quantity and used for every compression pass.
	 */
	public static ByteArrayOutputStream saveSourceImage(Bitmap bm , int quantity){
		
    	UtilApp.quantity = quantity;
    UtilApp.resize_quantity = 60;
    
    ByteArrayOutputStream bao = null;
    try {
    		bao = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, UtilApp.quantity, bao);
            bao.close();
            while (bao.size() >= 768000L) {
            	int heigth = (int) (bm.getHeight()*0.8f);
            	int width = (int) (bm.getWidth()*0.8f);
            	if (bao.size() / 768000L >= 2)  {
            		heigth = (int) (bm.getHeight()*0.5f);
                	width = (int) (bm.getWidth()*0.5f);
                }
            		
            	Bitmap mBitmap = Bitmap.createScaledBitmap(bm, width, heigth, false);
            	if(mBitmap != bm) {
            		if(!bm.isRecycled())	
            			bm.recycle();
            	}
        		
            	bao = new ByteArrayOutputStream();
                mBitmap.compress(Bitmap.CompressFormat.JPEG, UtilApp.quantity, bao);
                bao.close();
                bm = mBitmap;
            }
            
        } catch (Exception e) {
        	return null;
        } finally {
            try {
                if (null != bao)bao.close();
            } catch (Exception e) {}
        }
        
    	return bao;
}
	
	/**
	 * Encodes as JPEG at a fixed quality of 80 with no size limit or scaling; bm must not be null.
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm){  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);  
        return baos.toByteArray();  
    }  
	
	
}
