/*
 * Reads and deletes the current user's stored messages through a local DAO. Each database call
 * runs on TaskScheduleService's IO executor, and the result is posted to the view on the
 * activity's UI thread. userId is taken once, at construction. Loading and delete-all are skipped
 * when userId is empty. onDestroy releases the DAO and nulls the field. A background task copies
 * the field and returns early if it finds null.
 */
package com.alipay.android.phone.o2o.comment.personal.presenter;

import android.text.TextUtils;

import com.alipay.android.phone.discovery.o2o.personal.activity.MyMessageActivity;
import com.alipay.android.phone.o2o.comment.personal.view.IMessageView;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.db.bean.MyMessage;
import com.alipay.android.phone.o2o.o2ocommon.util.db.bean.MyMessageData;
import com.alipay.android.phone.o2o.o2ocommon.util.db.dao.impl.MyMessageDaoImpl;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * 展示和处理我的消息列表逻辑
 * 
 */
public class MyMessagePresenter {
	
	private MyMessageActivity activity;
	private IMessageView view;
	private MyMessageDaoImpl dao;
	/**
	 * Taken from AlipayUtils.getUserInfo at construction. It stays null when no user info is
	 * available.
	 */
	private String userId;
	
	public MyMessagePresenter(MyMessageActivity activity, IMessageView view) {
		this.activity = activity;
		this.view = view;
		// The DAO is created once here and released only in onDestroy.
		dao = new MyMessageDaoImpl();
		UserInfo userInfo = AlipayUtils.getUserInfo();
		if (userInfo != null) {
			userId = userInfo.getUserId();
		}
	}
	
	public void deleteAllMessage() {
		// Without a userId this returns silently, and the view never gets a deleteAllResult call.
		if (!TextUtils.isEmpty(userId)) {
			((TaskScheduleService) AlipayUtils.findServiceByInterface(TaskScheduleService.class)).acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
                @Override
                public void run() {
        			// Copying to a local means the null check and the delete use the same
        			// reference. A task that runs after onDestroy sees null and exits without
        			// touching the view.
        			final MyMessageDaoImpl localDao = dao;
        			if (localDao == null) {
        				return;
        			}
        			final boolean result = localDao.deleteAll(userId);
	    			// The result is posted back to the UI thread because the view is updated
	    			// there.
	    			activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
		        			view.deleteAllResult(result);
						}
					});
        			O2OLog.getInstance().debug("MyMessagePresenter", "deleteAll, result:" + result);
                }
            });
		}
	}
	
	/**
	 * No userId check is made here. The message goes straight to deleteSingle, and
	 * wantDeletePosition is returned unchanged with the result.
	 */
	public void deleteSingleMessage(final MyMessage message, final int wantDeletePosition) {
		((TaskScheduleService) AlipayUtils.findServiceByInterface(TaskScheduleService.class)).acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
            @Override
            public void run() {
    			final MyMessageDaoImpl localDao = dao;
    			if (localDao == null) {
    				return;
    			}
    			final boolean result = localDao.deleteSingle(message);
    			activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
	        			view.deleteSingleResult(result, wantDeletePosition);
					}
				});
    			O2OLog.getInstance().debug("MyMessagePresenter", "deleteSingle, result:" + result);
            }
        });
	}
	
	/**
	 * After this, queued tasks find a null dao and return without querying.
	 */
	public void onDestroy() {
		if (dao != null) {
			dao.releaseDataHelper();
		}
		dao = null;
	}
	
	/**
	 * 检索数据库，装载类对象
	 * @param pageSize 每页条数
	 * @param msgState 消息状态
	 * @param endTime 时间
	 * @param isRefreshingOrLoadingMore 是否是pull 或up 操作
	 */
	public void requestData(final int pageSize, final boolean msgState, final long endTime, final boolean isRefreshingOrLoadingMore) {
		// beforeLoading runs immediately on the caller's thread, before any database work is
		// scheduled.
		view.beforeLoading();
		O2OLog.getInstance().debug("xxm", "pageSize:" + pageSize + ", msgState:" + msgState + ", time:" + endTime + ", first:" + isRefreshingOrLoadingMore);
		if (!TextUtils.isEmpty(userId)) {
			((TaskScheduleService) AlipayUtils.findServiceByInterface(TaskScheduleService.class)).acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
                @Override
                public void run() {
        			final MyMessageDaoImpl localDao = dao;
        			if (localDao == null) {
        				return;
        			}
        			// All four arguments pass through unchanged. The DAO decides paging from
        			// pageSize, endTime and the refresh flag.
        			final MyMessageData myMessageData = localDao.loadMyMessageData(userId, pageSize, msgState, endTime, isRefreshingOrLoadingMore);
        			activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// A null result, a null list and an empty list all go to
							// showError(17). For example, a page with zero messages is shown as an
							// error, not as an empty onDataChanged.
							if (myMessageData == null || myMessageData.messageList == null || myMessageData.messageList.isEmpty()) {
								view.showError(17);
								O2OLog.getInstance().debug("MyMessagePresenter", "loadMyMessageData success, data is null");
							} else {
			        			view.onDataChanged(myMessageData);
								O2OLog.getInstance().debug("MyMessagePresenter", "loadMyMessageData success, [MyMessageData.messageList:" + myMessageData.messageList.toString() + ", "
										+ "MyMessageData.msgState:" + myMessageData.msgState + ", " + "MyMessageData.endTime:" + myMessageData.endTime +"]");
							}
		        			// afterLoading runs on the UI thread after either branch.
		        			view.afterLoading();
						}
					});
                }
            });
		} else {
			// With no user, the error and afterLoading are delivered at once on the caller's
			// thread, without touching the database.
			view.showError(17);
			O2OLog.getInstance().debug("MyMessagePresenter", "loadMyMessageData failed, userId is null");
			view.afterLoading();
		}
	}
}
