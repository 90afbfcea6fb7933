/*
 * Holds the state shared by image download callbacks: the file service used to cancel loads, the
 * pending task IDs, the URL-to-path map, and a main-thread handler for row refreshes. It also
 * keeps a cancelled flag that makes callbacks ignore late results. cancelAllLoads and removeTask
 * both lock the pending list, so removals from callbacks and the cancel loop run one at a time.
 */
package com.alipay.android.phone.emotionsearch.util;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.alipay.android.phone.emotionsearch.model.EmotionItem;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.mobile.framework.AlipayApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ImageLoader2 {

	public MultimediaFileService fileService;
	public List<String> pendingTaskIds = new ArrayList<String>();
	public Handler mainHandler = new Handler(Looper.getMainLooper());
	public HashMap<String, String> localPaths = new HashMap<String, String>();
	public boolean cancelled = false;
	
	public ImageLoader2() {
		fileService = (MultimediaFileService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName());
	}
	
	/**
	 * Clears the list even when the file service is missing; the cancelled flag is left as it is.
	 */
	public final void cancelAllLoads() {
		synchronized (pendingTaskIds) {
			for (Iterator<String> it = pendingTaskIds.iterator(); it.hasNext();) {
				String taskId = it.next();
				if (fileService != null) {
					fileService.cancelLoad(taskId);
				}
				it.remove();
			}
		}
		
	}
	
	public final void removeTask(String taskId) {
		synchronized (pendingTaskIds) {
			pendingTaskIds.remove(taskId);
		}
	}
	
	public static boolean fileExists(String imgUrlForKey) {

		boolean exists = false;
		File f = new File(imgUrlForKey);
		if (f.exists()) {
			exists = true;
		}
		return exists;
	}
	
	// Marks the item as failed and refreshes its row
	public final void scheduleNotify(RecyclerView.Adapter adapter, int position, EmotionItem item) {
		item.loadState = EmotionItem.STATE_FAILED;
		mainHandler.post(new ProgressNotifyRunnable(this, adapter, position));
	}
	

}
