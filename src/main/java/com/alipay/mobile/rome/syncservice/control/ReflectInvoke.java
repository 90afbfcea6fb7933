/*
 * Sets up the MMTP hooks: it creates the AmnetAdapterService singleton on the calling thread,
 * then, on the SyncExecuteTask pool, checks the active link type and initializes
 * LongLinkEventHandle only when that type is MMTP.
 */
package com.alipay.mobile.rome.syncservice.control;

import com.alipay.mobile.rome.syncadapter.api.AmnetAdapterService;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;
import com.alipay.mobile.rome.syncservice.event.LongLinkEventHandle;

/**
 * mmtp能力反射切入辅助类
 */
public class ReflectInvoke {

    public static void init(){
        // Created synchronously, so the singleton already exists before the background task is
        // submitted.
        AmnetAdapterService.getInstance();
        LogUtils.i("ReflectInvoke", "init: [ ReflectInvoke init ] AmnetAdapterService singleton");

        //提交到线程池
        SyncExecuteTask.submit(new Runnable() {
            @Override
            public void run() {
                LogUtils.i("ReflectInvoke", "init: [ ReflectInvoke init ] ");
                //根据链路类型——>做事件切入
                if (LinkManager.getImpl().getLinkType() == LinkType.MMTP) {
                    //长连接事件切入
                    LongLinkEventHandle.getInstance().init();
                }
            }
        });
    }

}
