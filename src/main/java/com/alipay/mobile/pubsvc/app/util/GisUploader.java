package com.alipay.mobile.pubsvc.app.util;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.publiccore.biz.service.impl.rpc.OfficialAccountFacade;
import com.alipay.publiccore.client.req.UploadGisReq;

/**
 * Sends the user's location to the public account of the chat page, which asks for it (its layout's
 * uploadGis). The page calls upload every few minutes while it is shown; between pause and resume
 * (the page in the background) nothing is sent.
 */
public class GisUploader {

    private static final String TAG = "PP_GisUploader";

    private volatile boolean paused;

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    /** Sends the last known location, off the main thread; without one nothing is sent. */
    public void upload(final String userId, final String publicId) {
        if (paused) {
            return;
        }
        final LBSLocation location = LBSLocationManagerProxy.getInstance()
                .getLastKnownLocation(AlipayApplication.getInstance().getApplicationContext());
        if (location == null) {
            LogCatUtil.debug(TAG, "no location to upload");
            return;
        }
        TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC).execute(new Runnable() {
            @Override
            public void run() {
                UploadGisReq req = new UploadGisReq();
                req.userId = userId;
                req.publicId = publicId;
                req.longitude = location.getLongitude();
                req.latitude = location.getLatitude();
                req.cityCode = location.getAdCode();
                try {
                    RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(RpcService.class.getName());
                    rpcService.getRpcProxy(OfficialAccountFacade.class).uploadGis(req);
                } catch (Exception e) {
                    LogCatUtil.error(TAG, e);
                }
            }
        });
    }
}
