package com.ali.user.mobile.report;

import android.content.Context;

import com.ali.user.mobile.info.LocationInfo;
import com.ali.user.mobile.rpc.facade.DeviceLocationFacade;
import com.ali.user.mobile.rpc.vo.alideviceinfo.DeviceLocationReqPbPB;
import com.ali.user.mobile.rpc.vo.alideviceinfo.DeviceLocationResPbPB;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;

/**
 * Reports the device's serving cell to the device-info gateway, tagged with the scene (page or
 * event) that triggered the report; an empty scene is the report made at start. The call runs
 * on its own thread, so callers on the main thread are not held; failures are only logged.
 */
public class ReportLocationService {

    private static final String TAG = "ReportLocationService";
    private static ReportLocationService instance;

    private final Context context;

    private ReportLocationService(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ReportLocationService getInstance(Context context) {
        if (instance == null) {
            instance = new ReportLocationService(context);
        }
        return instance;
    }

    public void reportLocation(final String scene) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                report(scene);
            }
        }, TAG).start();
    }

    private void report(String scene) {
        try {
            LocationInfo info = LocationInfo.getInstance(context);
            DeviceLocationReqPbPB req = new DeviceLocationReqPbPB();
            req.scene = scene;
            req.mcc = info.getMcc();
            req.mnc = info.getMnc();
            req.lac = info.getTelLac();
            req.cellId = info.getCellId();
            RpcService rpcService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(RpcService.class.getName());
            DeviceLocationResPbPB res = rpcService.getRpcProxy(DeviceLocationFacade.class).reportDeviceLocationPb(req);
            LoggerFactory.getTraceLogger().info(TAG, "report " + scene + ": "
                    + (res == null ? null : res.resultCode));
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, t);
        }
    }
}
