/*
 * Receives the outcome of one image download for one adapter row and writes it back into that
 * row's item. On success it records the saved path in the owning loader's shared localPaths map,
 * reads the file into the item and posts a row refresh to the main thread. A failure, or a file
 * that yields no bytes, marks the item failed through the loader. Both paths drop the task ID from
 * the loader's pending list, and both do nothing once the loader's cancelled flag is set.
 */
package com.alipay.android.phone.emotionsearch.util;

import android.support.v7.widget.RecyclerView;

import com.alipay.android.phone.emotionsearch.model.EmotionItem;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class DownloadCallback2 implements APFileDownCallback {
	
	final String imageUrl;
	final int position;
	final RecyclerView.Adapter adapter;
	final EmotionItem item;
	final ImageLoader2 owner;
	
	public DownloadCallback2(ImageLoader2 owner, int position, String imageUrl, RecyclerView.Adapter adapter, EmotionItem item) {
		super();
		this.owner = owner;
		this.position = position;
		this.imageUrl = imageUrl;
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onDownloadBatchProgress(APMultimediaTaskModel arg0,
			int arg1, int arg2, long arg3, long arg4) {
		
	}

	@Override
	public final void onDownloadError(APMultimediaTaskModel task,
			APFileDownloadRsp rsp) {
		// Return code 5 is skipped along with cancellation, so for it no failure event is logged,
		// the task is not removed and the row is not refreshed.
		if (!owner.cancelled && rsp.getRetCode() != 5) {
			LoggerFactory.getTraceLogger().debug("EmotionSearchManager", "图片加载失败,位置:" + position + " " + imageUrl);
			//[sticker_load_image_failed]
			Behavor behavor = new Behavor();
			behavor.setSeedID("sticker_load_image_failed");
			behavor.setUserCaseID("STICKER-20161129-4");
			behavor.setParam1(imageUrl);
			behavor.setParam2(String.valueOf(1));
			behavor.setParam3(String.valueOf(rsp.getRetCode()));
			LoggerFactory.getBehavorLogger().event("StickerLoadFailed", behavor);
			
			//移除任务ID
			if (task != null) {
				owner.removeTask(task.getTaskId());
			}
			
			//更新显示内容
			owner.scheduleNotify(adapter, position, item);
			
		}
		
	}

	@Override
	public final void onDownloadFinished(APMultimediaTaskModel task,
			APFileDownloadRsp rsp) {
		if (!owner.cancelled) {
			LoggerFactory.getTraceLogger().debug("EmotionSearchManager", "图片加载成功,位置:" + position + " " + imageUrl);
			// The path goes into the shared map before the read and is removed again if the file
			// yields no bytes, so no entry is left pointing at unusable content.
			owner.localPaths.put(imageUrl, rsp.getFileReq().getSavePath());
			
			//读取下载的图片内容
			byte[] data = ImageUtils2.readFile(owner.localPaths.get(imageUrl));
			if (data == null) {
				owner.scheduleNotify(adapter, position, item);
				owner.localPaths.remove(imageUrl);
				LoggerFactory.getTraceLogger().error("EmotionSearchManager", "获取图片内容为空,地址为: " + imageUrl);
			} else {
				// The item is filled before the refresh is posted, so the row finds the loaded
				// state and data when it is rebound.
				item.gif = ImageUtils2.isGif(data);
				item.loadState = EmotionItem.STATE_LOADED;
				item.localPath = owner.localPaths.get(imageUrl);
				item.imageData = data;
				owner.mainHandler.post(new FinishedNotifyRunnable(owner, adapter, position));
			}
			
			//移除任务ID
			if (task != null) {
				owner.removeTask(task.getTaskId());
			}
			
		}
		
	}
	
	@Override
	public final void onDownloadProgress(APMultimediaTaskModel arg0, int arg1,
			long arg2, long arg3) {
		
	}
	
	@Override
	public final void onDownloadStart(APMultimediaTaskModel arg0) {
		
	}

}
