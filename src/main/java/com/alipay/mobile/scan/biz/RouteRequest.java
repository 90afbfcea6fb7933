package com.alipay.mobile.scan.biz;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilecodec.service.pai.PaipaiFacade;
import com.alipay.mobilecodec.service.pai.req.RouteCommandReq;
import com.alipay.mobilecodec.service.pai.res.RouteRes;

import java.util.HashMap;
import java.util.Map;

/**
 * One request to the code route server (PaipaiFacade.route): the scanned code and its kind, the
 * scan's extra data, the channel, the last known location, where the scan came from and the
 * extra parameters added before sending. The answer tells how the code is routed; null when no
 * rpc service is there or the call fails.
 */
public class RouteRequest {
    private static final String TAG = "RouteRequest";

    private final MicroApplicationContext context;
    private final Map<String, String> extParams = new HashMap<String, String>();
    private String scanSource;
    private boolean directCacheEnabled;
    private boolean matchReplaceEnabled;

    /** Times (elapsedRealtime) of the request's stages: built, handed to the service, rpc sent, rpc answered. */
    public long requestTime;
    public long serviceTime;
    public long rpcTime;
    public long rpcEndTime;

    /** What the transport tells of the call (auto-login time, fail state, current time); null when nothing. */
    public Map<String, String> extraInfo;
    public boolean isPb;
    public String resultCode;
    public boolean signCheck;
    public long timeout;
    public boolean isAutoLogin;

    public RouteRequest(MicroApplicationContext context) {
        this.context = context;
    }

    public void setScanSource(String scanSource) {
        this.scanSource = scanSource;
    }

    /** Whether the client keeps direct-method cache items (sent in the extra data). */
    public void setDirectCacheEnabled(boolean directCacheEnabled) {
        this.directCacheEnabled = directCacheEnabled;
    }

    /** Whether the client keeps match-replace cache items (sent in the extra data). */
    public void setMatchReplaceEnabled(boolean matchReplaceEnabled) {
        this.matchReplaceEnabled = matchReplaceEnabled;
    }

    /** A parameter sent along in the request's extra data. */
    public void addParam(String key, String value) {
        if (key != null && value != null) {
            extParams.put(key, value);
        }
    }

    /**
     * Routes a scanned code of the given kind (type). The two flags are the callers' own; the
     * request has no field for them. A failed call throws (RpcException when the gateway failed),
     * as the callers tell the user why.
     */
    public RouteRes requestRoute(String code, String type, Map params, String channel, String location,
                                 String source, boolean flag1, boolean flag2) {
        return route(type, code, params, channel, location, source);
    }

    /** Like requestRoute, with the kind first; the code may also come in the extra data ("code"). Null when the call fails. */
    public RouteRes send(String type, String code, Map addInfos, String channel, String location,
                         String source, boolean flag1, boolean flag2) {
        try {
            return route(type, code, addInfos, channel, location, source);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "route request failed", e);
            return null;
        }
    }

    private RouteRes route(String type, String code, Map addInfos, String channel, String location, String source) {
        requestTime = android.os.SystemClock.elapsedRealtime();
        RouteCommandReq req = new RouteCommandReq();
        req.paiType = type;
        req.channelId = channel;
        req.decodeData = new HashMap<String, String>();
        if (code != null) {
            req.decodeData.put("code", code);
        }
        if (addInfos != null) {
            for (Object key : addInfos.keySet()) {
                Object value = addInfos.get(key);
                if (key != null && value != null) {
                    req.decodeData.put(String.valueOf(key), String.valueOf(value));
                }
            }
        }
        req.productContext = new HashMap<String, String>();
        if (location != null) {
            req.productContext.put("location", location);
        }
        if (source != null) {
            req.productContext.put("source", source);
        }
        if (scanSource != null) {
            req.productContext.put("scanSource", scanSource);
        }
        req.extData = new HashMap<String, String>(extParams);
        req.extData.put("directCacheEnabled", String.valueOf(directCacheEnabled));
        req.extData.put("matchReplaceEnabled", String.valueOf(matchReplaceEnabled));
        serviceTime = android.os.SystemClock.elapsedRealtime();
        RpcService rpcService = context == null ? null
                : (RpcService) context.findServiceByInterface(RpcService.class.getName());
        if (rpcService == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "no rpc service, code not routed");
            return null;
        }
        PaipaiFacade facade = rpcService.getRpcProxy(PaipaiFacade.class);
        rpcTime = android.os.SystemClock.elapsedRealtime();
        RouteRes res = facade == null ? null : facade.route(req);
        rpcEndTime = android.os.SystemClock.elapsedRealtime();
        if (res != null) {
            resultCode = String.valueOf(res.resultCode);
        }
        return res;
    }
}
