/*
 * Records per-row display logs for the recent session list and uploads them in bulk through the
 * shared RecentSessionLog instance. addLog works out the reported unread value from a row's badge
 * and appends one entry, and uploadLog flushes everything collected. LogUploadListener reacts to
 * data-set notifications and calls uploadLog when the notification value names one of three
 * trigger events.
 */
package com.alipay.mobile.socialwidget.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.socialcommonsdk.bizdata.utils.RecentSessionLog;

public class RecentListShowLog {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	public LogUploadListener logUploadListener;
	public DataSetNotificationService dataSetNotificationService;

	/**
	 * 添加最近会话列表日志
	 */
	public static void addLog(int position, String contactType,
			long lastCreateTime, boolean isFakeItem, BadgeView badgeView) {
    	if(PatchProxy.proxy(new Object[]{new Integer(position), contactType, new Long(lastCreateTime), new Byte(isFakeItem ? (byte) 1 : (byte) 0), badgeView}, null, changeQuickRedirect, true, "addLog(int,java.lang.String,long,boolean,com.alipay.mobile.mpass.badge.ui.BadgeView)", new Class[]{Integer.TYPE, String.class, Long.TYPE, Boolean.TYPE, BadgeView.class}, Void.TYPE).isSupported){
    		return;
    	}
		
		// The reported unread figure is computed from the badge's style description and message
		// count, not passed in by the caller.
		int unread = RecentSessionLog.getReportUnread(badgeView.getBadgeStyle().getDes(), badgeView.getMsgCount());

		RecentSessionLog.getInstance().addRecentSessionListLog(
				position, contactType, lastCreateTime, isFakeItem, unread);
	}
	
	
	
	/**
	 * 上传日志，由datasetnotification的leavehint、screenonoff、tabchange三类事件触发
	 */
	public final void uploadLog(){
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "uploadLog()", new Class[0], Void.TYPE).isSupported){
    		return;
    	}
		
		RecentSessionLog.getInstance().uploadAll();
	}
	
	
	public class LogUploadListener implements DataContentObserver{
		public static ChangeQuickRedirect changeQuickRedirect;

		/**
		 * Private, so only RecentListShowLog can create instances; as an inner class, each
		 * instance belongs to an outer instance whose uploadLog it calls.
		 */
		private LogUploadListener() {
		}

		/*
		 * (non-Javadoc)
		 * @see com.alipay.mobile.personalbase.notification.DataContentObserver#onChanged(android.net.Uri, boolean, java.lang.Object)
		 */
		@Override
		public void onChanged(Uri propertyCode, boolean isHaveName, Object nuUsed) {
			if(PatchProxy.proxy(new Object[]{propertyCode, new Byte(isHaveName ? (byte) 1 : (byte) 0), nuUsed}, this, changeQuickRedirect, false, "onChanged(android.net.Uri,boolean,java.lang.Object)", new Class[]{Uri.class, Boolean.TYPE, Object.class}, Void.TYPE).isSupported){
	    		return;
	    	}
			
			// The third argument is read as a string such as tabchange_x. It must split on
			// underscores into at least two parts, and its first part, compared
			// case-insensitively, must be leavehint, screenonoff or tabchange. A bare tabchange
			// with no underscore does not trigger an upload.
			String value = (String)nuUsed;
			if (!TextUtils.isEmpty(value) && value.split("_").length >= 2 && ("leavehint".equalsIgnoreCase(value.split("_")[0]) || "screenonoff".equalsIgnoreCase(value.split("_")[0]) || "tabchange".equalsIgnoreCase(value.split("_")[0]))){
				uploadLog();
			}
		}
		
	}
		
}
