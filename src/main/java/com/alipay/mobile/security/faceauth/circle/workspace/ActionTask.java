/*
 * Gives the liveness tasks a shared ActionTask type above BaseTask; it adds no state or behavior
 * of its own, and its only constructor passes the service manager, face circle view, work-thread
 * handler and remote config unchanged to BaseTask.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.os.Handler;

import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.faceauth.circle.protocol.FaceRemoteConfig;
import com.alipay.mobile.security.faceauth.circle.ui.component.FaceCircle;

/**
 * 活体动作执行器
 * 
 */
public class ActionTask extends BaseTask {
    /**
     * 构造函数。
     * 
     * @param bioServiceManager BioServiceManager
     * @param faceCircle FaceCircle
     * @param workHandler 工作线程handler
     * @param remoteConfig FaceRemoteConfig
     */
    public ActionTask(BioServiceManager bioServiceManager, FaceCircle faceCircle, Handler workHandler,
                      FaceRemoteConfig remoteConfig) {
        super(bioServiceManager, faceCircle, workHandler, remoteConfig);
    }
}
