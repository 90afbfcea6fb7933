/*
 * Builds a route request for the identify-route gateway, sends it on a background thread, and
 * reports the outcome to the callback inherited from BaseRpc. One of three compose methods must
 * run first. composeRequest fills the request from a positional argument array, while
 * composeRequestForARCode and composeRequestForFu build narrower requests with a fixed
 * localRecModel type. Each compose call replaces the stored routeResReqPB, and the task queued by
 * runRequest reads that field only when it runs, so it sends the last request composed before
 * then. The gateway proxy is looked up once, at construction.
 */
package com.alipay.mobile.scan.arplatform.app.rpc;

import com.alipay.distinguishprod.common.service.gw.api.route.IdentifyRouteManager;
import com.alipay.distinguishprod.common.service.gw.redpacket.ResLocationPB;
import com.alipay.distinguishprod.common.service.gw.redpacket.ResScanQueryRequestPB;
import com.alipay.distinguishprod.common.service.gw.request.route.IdentifyFactorReqPB;
import com.alipay.distinguishprod.common.service.gw.request.route.RouteResReqPB;
import com.alipay.distinguishprod.common.service.gw.request.route.model.LocalRecModelPB;
import com.alipay.distinguishprod.common.service.gw.result.route.MapStringString;
import com.alipay.distinguishprod.common.service.gw.result.route.RouteResResultPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;

import java.util.ArrayList;

public class ResourceRouteRpc extends BaseRpc {
    public static final String TAG = "ResourceRouteRpc";

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request built by the most recent compose call; null until one runs, and read by the task
     * that runRequest queues.
     */
    private RouteResReqPB routeResReqPB;

    /**
     * Gateway proxy; it stays null when no RpcService is registered, and runRequest then queues
     * nothing and fires no callback.
     */
    private IdentifyRouteManager identifyRouteMgr;

    public ResourceRouteRpc() {
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        if (rpcService != null) {
            identifyRouteMgr = rpcService.getRpcProxy(IdentifyRouteManager.class);
        }
    }

    @Override
    public void composeRequest(Object... param) {
        // When PatchProxy reports the call as supported, the method returns without building a
        // request; the same guard opens each method in this class.
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, "composeRequest(java.lang.Object[])", new Class[]{Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        // A fresh request is made even for a null array, so a null param leaves a request with no
        // redPacketReq, localRecModel or factors.
        routeResReqPB = new RouteResReqPB();
        if (param == null) {
            return;
        }

        routeResReqPB.redPacketReq = new ResScanQueryRequestPB();
        routeResReqPB.localRecModel = new LocalRecModelPB();
        routeResReqPB.redPacketReq.clientHasMatch = false;
        // Arguments are positional. Each index is read only when the array is long enough and that
        // slot is non-null, so callers can pass a short array or nulls to skip fields. A non-null
        // value of the wrong type throws ClassCastException here.
        if (param.length > 0 && param[0] != null) {
            routeResReqPB.json = (String) param[0];
        }
        if (param.length >= 2 && param[1] != null) {
            routeResReqPB.factorId = (String) param[1];
        }
        // When both are given, the picture factor is added first and the location factor second.
        routeResReqPB.factors = new ArrayList<IdentifyFactorReqPB>();
        if (param.length >= 3 && param[2] != null) {
            IdentifyFactorReqPB factor = new IdentifyFactorReqPB();
            factor.type = "PIC";
            factor.value = (String) param[2];
            routeResReqPB.factors.add(factor);
            // The same picture id also goes into the red-packet part, marked as not uploaded to
            // the server.
            routeResReqPB.redPacketReq.scanPicId = (String) param[2];
            routeResReqPB.redPacketReq.isUploadToServer = false;
        }
        if (param.length >= 4 && param[3] != null) {
            LBSLocation lbsLocation = (LBSLocation) param[3];

            IdentifyFactorReqPB location = new IdentifyFactorReqPB();
            location.type = "LBS";
            // Latitude comes first, then a comma, then longitude: latitude 30.25 and longitude
            // 120.1 give "30.25,120.1".
            location.value = lbsLocation.getLatitude() + "," + lbsLocation.getLongitude();

            routeResReqPB.factors.add(location);
            routeResReqPB.redPacketReq.currentLocation = new ResLocationPB();
            routeResReqPB.redPacketReq.currentLocation.longitude = lbsLocation.getLongitude();
            routeResReqPB.redPacketReq.currentLocation.latitude = lbsLocation.getLatitude();
            routeResReqPB.redPacketReq.currentLocation.address = lbsLocation.getAddress();
            routeResReqPB.redPacketReq.accuracy = (double) lbsLocation.getAccuracy();
        }
        if (param.length >= 5 && param[4] != null) {
            // The Boolean is sent as the string "true" or "false".
            routeResReqPB.localRecObj = (Boolean) param[4] ? "true" : "false";
        }
        if (param.length >= 6 && param[5] != null) {
            // Only positive ids are copied; 0 or a negative value leaves sceneId at its default.
            if ((Long)param[5] > 0) {
                routeResReqPB.sceneId = (Long) param[5];
            }
        }
        if (param.length >= 7 && param[6] != null) {
            routeResReqPB.preFlag = (String) param[6];
        }
        if (param.length >= 8 && param[7] != null) {
            // As with sceneId, a non-positive arCodeId is dropped.
            if ((Long)param[7] > 0) {
                routeResReqPB.arCodeId = (Long) param[7];
            }
        }
        if (param.length >= 9 && param[8] != null) {
            routeResReqPB.newUser = (String) param[8];
        }
        if (param.length >= 10 && param[9] != null) {
            routeResReqPB.localRecModel.type = (String) param[9];
        }
        if (param.length >= 11 && param[10] != null) {
            routeResReqPB.edgeInfo = (String)param[10];
        }
        if (param.length >= 12 && param[11] != null) {
            routeResReqPB.preRes = (String)param[11];
        }
        if (param.length >= 13 && param[12] != null) {
            routeResReqPB.recSource = (String)param[12];
        }
        if (param.length >= 14 && param[13] != null) {
            routeResReqPB.arAppId = (String)param[13];
        }
        if (param.length >= 15 && param[14] != null) {
            routeResReqPB.businExten = (MapStringString)param[14];
        }
    }

    /**
     * Replaces the stored request with one typed "arcode" that carries only the user flag, edge
     * info, bizInfo and extension map. No redPacketReq, factors or json are set, and the arguments
     * are stored as given, nulls included.
     */
    public void composeRequestForARCode(String newUser, String edgeInfo, String bizInfo, MapStringString businExten) {
        if (PatchProxy.proxy(new Object[]{newUser, edgeInfo, bizInfo, businExten}, this, changeQuickRedirect, false, "composeRequestForARCode(java.lang.String,java.lang.String,java.lang.String,com.alipay.distinguishprod.common.service.gw.result.route.MapStringString)", new Class[]{String.class, String.class, String.class, MapStringString.class}, Void.TYPE).isSupported) {
            return;
        }
        routeResReqPB = new RouteResReqPB();
        routeResReqPB.newUser = newUser;
        routeResReqPB.edgeInfo = edgeInfo;
        routeResReqPB.localRecModel = new LocalRecModelPB();
        routeResReqPB.localRecModel.type = "arcode";
        routeResReqPB.localRecModel.bizInfo = bizInfo;
        routeResReqPB.businExten = businExten;
    }

    /**
     * Like composeRequestForARCode, but typed "FU". It also carries the json payload and the
     * local-recognition flag as "true" or "false", and leaves bizInfo unset.
     */
    public void composeRequestForFu(String newUser, String edgeInfo, String json, boolean localRecObj, MapStringString businExten) {
        if (PatchProxy.proxy(new Object[]{newUser, edgeInfo, json, new Byte(localRecObj ? (byte) 1 : (byte) 0), businExten}, this, changeQuickRedirect, false, "composeRequestForFu(java.lang.String,java.lang.String,java.lang.String,boolean,com.alipay.distinguishprod.common.service.gw.result.route.MapStringString)", new Class[]{String.class, String.class, String.class, Boolean.TYPE, MapStringString.class}, Void.TYPE).isSupported) {
            return;
        }
        routeResReqPB = new RouteResReqPB();
        routeResReqPB.newUser = newUser;
        routeResReqPB.edgeInfo = edgeInfo;
        routeResReqPB.json = json;
        routeResReqPB.localRecObj = localRecObj ? "true" : "false";
        routeResReqPB.localRecModel = new LocalRecModelPB();
        routeResReqPB.localRecModel.type = "FU";
        routeResReqPB.businExten = businExten;

    }

    @Override
    public void runRequest(long delay) {
        if (PatchProxy.proxy(new Object[]{new Long(delay)}, this, changeQuickRedirect, false, "runRequest(long)", new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Without the gateway proxy, nothing is queued and no callback fires.
        if ( identifyRouteMgr == null) {
            return;
        }
        // The call runs on ARTaskExecutor, so callbacks arrive on that worker thread, not on the
        // caller's.
        ARTaskExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    Logger.d("ResourceRouteRpc(httpcaller)", "The rpc request is " + ResourceRouteRpc.this.routeResReqPB);
                    // Sends whatever routeResReqPB holds at this moment, which may differ from
                    // what it held when runRequest was called.
                    RouteResResultPB routeResResultPB = ResourceRouteRpc.this.identifyRouteMgr.routeV10_0_18(ResourceRouteRpc.this.routeResReqPB);
                    Logger.d("ResourceRouteRpc(httpcaller)", "The rpc result is " + routeResResultPB);
                    // Success needs a non-null result with its success flag set. A null result or
                    // a false flag goes to onRpcError, which can therefore receive null.
                    if (routeResResultPB != null && routeResResultPB.success) {
                        if (ResourceRouteRpc.this.onRpcCallback != null) {
                            ResourceRouteRpc.this.onRpcCallback.onRpcSuccess(routeResResultPB);
                        }

                    } else if (ResourceRouteRpc.this.onRpcCallback != null) {
                        ResourceRouteRpc.this.onRpcCallback.onRpcError(routeResResultPB);
                    }
                } catch (RpcException e) {
                    Logger.e(ResourceRouteRpc.TAG, "ResourceRouteRpc RpcException", e);
                    if (ResourceRouteRpc.this.onRpcCallback != null) {
                        ResourceRouteRpc.this.onRpcCallback.onRpcException(e);
                    }
                    // The callback has already been told by this point. The exception is then
                    // rethrown out of the task unless its code is 1002 or its error source is 1.
                    // The rethrow is not caught by the Exception clause below, because a catch
                    // clause does not cover exceptions thrown from a sibling catch.
                    if (e.getCode() != 1002 && e.getErrorSource() != 1) {
                        throw e;
                    }
                } catch (Exception e) {
                    Logger.e(ResourceRouteRpc.TAG, "ResourceRouteRpc Exception");
                    if (ResourceRouteRpc.this.onRpcCallback != null) {
                        // Any other failure in the call or logging reaches the callback as a new
                        // RpcException with code -10001 and message "CommonError". The original
                        // exception is not passed along and is logged without its trace.
                        RpcException rpce = new RpcException(-10001, "CommonError");
                        ResourceRouteRpc.this.onRpcCallback.onRpcException(rpce);
                    }
                }
            }
        });
    }
}
