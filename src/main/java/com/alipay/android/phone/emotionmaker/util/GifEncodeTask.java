/*
 * Encodes one sticker's numbered PNG frames into an animated GIF and writes it into the package's
 * composed folder. The constructor opens an in-memory byte stream and starts the encoder on it.
 * run then decodes each frame file through the multimedia image service, sets the frame's delay
 * and adds it to the encoder. It then finishes the encoder, copies the buffered bytes to disk and
 * notifies the callback. The encoder is started once and the stream is closed at the end of run,
 * so each instance is meant to be run once.
 */
package com.alipay.android.phone.emotionmaker.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.alipay.android.phone.emotionmaker.model.EmotionStickerListItem;
import com.alipay.android.phone.emotionmaker.sticker.StickerFrameJson;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageProcessor;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APDecodeOptions;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APDecodeResult;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.emotion.util.AnimatedGifEncoder;
import com.alipay.multimedia.widget.utils.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 执行图片编码
 * 
 */
public class GifEncodeTask implements Runnable{
    private GifEncodeCallback callback;
    private EmotionStickerListItem stickerItem;
    private String subDir;
    /**
     * Holds the whole GIF in memory; its bytes reach the file only after the encoder has been
     * finished.
     */
    private ByteArrayOutputStream gifStream;
    private AnimatedGifEncoder gifEncoder;
    
    public GifEncodeTask(String dirName,EmotionStickerListItem item,GifEncodeCallback callback){
        this.callback = callback;
        this.stickerItem = item;
        this.subDir = dirName;
        
        gifStream = new ByteArrayOutputStream();
    	gifEncoder = new AnimatedGifEncoder();
    	// The encoder is started on the stream before the repeat count, the transparent colour or
    	// any frame is set.
    	gifEncoder.start(gifStream);
        gifEncoder.setRepeat(0);
        gifEncoder.setTransparent(Color.BLACK);
    }
    
    @Override
    public void run() {    	
    	// Without frame json nothing is encoded, nothing is written and the callback is not
    	// called.
    	StickerFrameJson frameJson = stickerItem.frameJson;
    	if(frameJson == null){
    		return;
    	}
    	// Durations are in seconds and become per-frame milliseconds. A single entry applies to
    	// every frame, and an array matching the frame count gives each frame its own entry. Any
    	// other length leaves every frame at 400 ms. For example {0.25} gives 250 ms for each
    	// frame, while {0.1, 0.2} with three frames gives 400 ms for each frame.
    	float[] durateArray = stickerItem.frameDurations;
		int count = frameJson.frameList.size();
		long cost_sum = 0l;
		for (int i = 0; i < count; i++) {
			// Frames are read as 0.png, 1.png and so on, up to the frame list size. A file that
			// throws on decode or yields no bitmap is skipped, so the GIF can hold fewer frames
			// than count.
			String srcPath = StickerManager.getStickerDir(stickerItem, subDir) + File.separator + i + ".png";
			
			MultimediaImageProcessor imageProcessor = AppUtils.getService(MultimediaImageProcessor.class);
	        APDecodeOptions decodeOptions = new APDecodeOptions();// 解码配置类
	        APDecodeResult decodeResult = null;
	        try {
	        	decodeResult = imageProcessor.decodeBitmap(new File(srcPath), decodeOptions);// 解码入口方法
	        } catch (Exception e) {
	            LogCatLog.printStackTraceAndMore(e);
	        }
	        if(decodeResult != null){
	        	Bitmap bmp = decodeResult.bitmap;
		        if(bmp != null){
		        	int duateMs = 400;
		            if(durateArray.length == 1){
		            	duateMs = (int)(durateArray[0]*1000);
		            }else if(durateArray.length == count){
		            	duateMs = (int)(durateArray[i]*1000);
		            }
		            gifEncoder.setDelay(duateMs);
		            							
			    	long begin = System.currentTimeMillis();
		            gifEncoder.addFrame(bmp);
		            cost_sum += (System.currentTimeMillis() - begin);
		            try{
		            	// The bitmap is not used after addFrame, so its pixel memory is released
		            	// here.
		            	bmp.recycle();
		            }catch(Exception e){
		                LoggerFactory.getTraceLogger().error("GifEncodeTask",e.toString());
		            }
		        }
	        }
		}

		// The average divides by count, so skipped frames lower it.
		LoggerFactory.getTraceLogger().info("GifEncodeTask",
				"Encoding Gif " + stickerItem.stickerId + " : " + count + " frames, cost(avg) = " + (count > 0 ? cost_sum / count : 0));
    	// finish is called before the buffer is read, so the bytes written below are the completed
    	// encoder output.
    	gifEncoder.finish();
    	String gifFolderPath = StickerManager.getComposedPackageDir(stickerItem.packageId);
    	File gifFolder = new File(gifFolderPath);
    	if (!gifFolder.exists()) {
			gifFolder.mkdirs();
		}
    	// Output is <composed package dir>/<stickerId>.gif, next to the <stickerId> folder that holds the frame
    	// images.
    	String gifPath = gifFolderPath + File.separator +stickerItem.stickerId + ".gif";
    	File gifFile = new File(gifPath);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(gifFile);
			out.write(gifStream.toByteArray());
			// The callback runs only after the write succeeded; a write error logs and skips it.
			if(callback != null){
				callback.onGifEncoded(stickerItem, gifPath);
			}
			out.close();
		} catch (FileNotFoundException e) {
            LoggerFactory.getTraceLogger().error("GifEncodeTask",e.toString());
		} catch (IOException e) {
            LoggerFactory.getTraceLogger().error("GifEncodeTask",e.toString());
		} finally{
			// The in-memory stream is closed whether or not the file write succeeded.
			try {
				gifStream.close();
			} catch (IOException e) {
                LoggerFactory.getTraceLogger().error("GifEncodeTask",e.toString());
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
	                LoggerFactory.getTraceLogger().error("GifEncodeTask",e.toString());
				}
			}
		}
    }
    
    
    /**
     * onGifEncoded runs on the thread that runs the task, with the path of the written GIF.
     */
    public interface GifEncodeCallback{
    	/**
    	 * gif构造完毕
    	 * @param emotionItem
    	 * @param path
    	 */
    	public abstract void onGifEncoded(EmotionStickerListItem emotionItem, String path);
    }
}
