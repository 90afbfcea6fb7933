package com.alipay.android.phone.discovery.o2ohome.personal;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.db.dao.impl.MyMessageDaoImpl;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class MineMsgUtils {

    /**
     * Reads the unread count on the IO executor, then broadcasts "refresh" if the count is above
     * zero and "dismiss" otherwise. An empty user id means no query and no broadcast. userId is
     * taken at call time, so a user switch before the task runs does not change which user is
     * counted.
     */
    public static void requestMessageCount() {
        final String userId = GlobalConfigHelper.getCurUserId();
        if (!TextUtils.isEmpty(userId)) {
        	//读取本地DB
	        TaskScheduleService scheduleService;
	        scheduleService = AlipayUtils.findServiceByInterface(TaskScheduleService.class);
	
	        scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO)
	                .execute(new Runnable() {
	                    @Override
	                    public void run() {
				             MyMessageDaoImpl myMessageDao = new MyMessageDaoImpl();
				             long count = myMessageDao.getNotReadMsgCount(userId);
				             // Released before broadcasting, so the DB helper is not held while
				             // receivers run.
				             myMessageDao.releaseDataHelper();
				             
				             O2OLog.getInstance().debug("MineMsgUtils", "read database success, MessageNum:"
				                     + count);
				             Intent localIntent = new Intent();
				             if (count > 0) {
				                 localIntent.setAction("com.alipay.android.phone.lorrezo.message.refresh");
				             } else {
				                 localIntent.setAction("com.alipay.android.phone.lorrezo.message.dismiss");
				             }
				
				             LocalBroadcastManager.getInstance(
				                     AlipayApplication.getInstance().getApplicationContext())
				                     .sendBroadcast(localIntent);
	                    }
	                });
        }
    }

}
