package com.alipay.android.phone.discovery.o2ohome.personal;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.db.dao.impl.MyMessageDaoImpl;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

/**
 * 非阻塞式剔除过期消息, 防主进程阻塞
 */
public class DoExpireMsgRunnable implements Runnable {

    @Override
    public void run() {
        UserInfo userInfo = AlipayUtils.getUserInfo();
        if (userInfo != null) {
            final String userId = userInfo.getUserId();
            // 90 天前的时间点
            final long expireLine = System.currentTimeMillis() - 90L * 24 * 60 * 60 * 1000;
            // userId and the cutoff are fixed here, on the calling thread. Only the delete runs
            // later on the IO executor, so the caller never waits on the database.
            TaskScheduleService scheduleService = AlipayUtils.findServiceByInterface(TaskScheduleService.class);
            scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
                @Override
                public void run() {
                    MyMessageDaoImpl messageDao = new MyMessageDaoImpl();
                    messageDao.deleteAfterDate(userId, expireLine);
                    // Each task makes its own DAO and releases it when done.
                    messageDao.releaseDataHelper();
                }
            });
        }
    }

}
