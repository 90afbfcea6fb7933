package com.alipay.mobile.onsitepay9.utils;

import android.text.TextUtils;

import com.alipay.livetradeprod.core.model.rpc.pb.SendCtuReq;
import com.alipay.livetradeprod.core.model.rpc.pb.SendCtuRes;
import com.alipay.livetradeprod.core.service.gw.SoundWavePayRpcFacade;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.googlecode.androidannotations.api.BackgroundExecutor;

/**
 * Tracks the pay codes: each code (dynamic id) got, shown and refreshed, with the way it was asked
 * for (initiative/passive) and its type; other events of the code page; and the risk check (CTU)
 * of a scene that a caller asks for.
 */
public final class BarcodeTrackUtil {
    private static final String TAG = "BarcodeTrackUtil";

    /** Told of the risk check's answer (null when the call failed). */
    public interface CtuCallback {
        void onResult(SendCtuRes res);
    }

    private BarcodeTrackUtil() {
    }

    public static void trackDynamicId(String dynamicId, String mode, String codeType) {
        trackCode("codeGot", dynamicId, mode, codeType);
    }

    public static void trackCodeShown(String dynamicId, String mode, String codeType) {
        trackCode("codeShown", dynamicId, mode, codeType);
    }

    public static void trackCodeRefresh(String dynamicId, String mode, String codeType) {
        trackCode("codeRefresh", dynamicId, mode, codeType);
    }

    private static void trackCode(String event, String dynamicId, String mode, String codeType) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(event);
        // Only the code's tail is logged: the code pays.
        behavor.setParam1(mask(dynamicId));
        behavor.setParam2(mode);
        behavor.setParam3(codeType);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    private static String mask(String dynamicId) {
        if (TextUtils.isEmpty(dynamicId) || dynamicId.length() <= 4) {
            return dynamicId;
        }
        return "****" + dynamicId.substring(dynamicId.length() - 4);
    }

    public static void trackEvent(String event, String param, String extra) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(event);
        behavor.setParam1(param);
        behavor.setParam2(extra);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    /** Asks the server's risk check for the scene off the main thread; tells the callback, if any. */
    public static void triggerCtuCheck(final String scene, final String sceneInfo, final CtuCallback callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SendCtuRes res = null;
                try {
                    RpcService rpcService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(RpcService.class.getName());
                    SendCtuReq req = new SendCtuReq();
                    req.scene = scene;
                    req.sceneInfo = sceneInfo;
                    res = rpcService.getRpcProxy(SoundWavePayRpcFacade.class).sendCtu(req);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().warn(TAG, e);
                }
                if (callback != null) {
                    callback.onResult(res);
                }
            }
        });
    }
}
