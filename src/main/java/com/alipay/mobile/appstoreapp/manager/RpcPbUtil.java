/*
 * Builds protobuf-style request objects, sends them through background RPC proxies for the
 * app-config services, and interprets the responses. getAppBaseInfos wraps its outcome in an
 * RpcAppsModle with a success flag and error code. The other query methods return the raw
 * response, or null, and callers check it with the isXxx helpers, which treat result code 100 as
 * success. queryStageInfo2 fills the base request from the last known location and can dump the
 * response, plus a per-app name listing built by dumpLanguageResult, as text files. All members
 * are static, and the location manager proxy fetched at class load is the only shared state.
 */
package com.alipay.mobile.appstoreapp.manager;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.service.ext.openplatform.OpenplatformMonitorLoggerUtil;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobileappconfig.biz.rpc.facade.app.AppBasicServiceFacade;
import com.alipay.mobileappconfig.biz.rpc.facade.app.AppInfoServiceFacade;
import com.alipay.mobileappconfig.biz.rpc.facade.app.RpcServiceFacadeV96;
import com.alipay.mobileappconfig.biz.rpc.facade.app.SimpleAppServiceFacade;
import com.alipay.mobileappconfig.biz.rpc.model.app.PBClientSimpleAppReq;
import com.alipay.mobileappconfig.biz.rpc.model.app.PBClientSimpleAppRes;
import com.alipay.mobileappconfig.core.model.hybirdPB.AppBaseInfoReq;
import com.alipay.mobileappconfig.core.model.hybirdPB.AppBaseInfoRes;
import com.alipay.mobileappconfig.core.model.hybirdPB.UserHistoryReportReq;
import com.alipay.mobileappconfig.core.model.hybirdPB.UserHistoryReportRes;
import com.alipay.mobileappconfig.core.model.v96.PBAppBaseInfoReq;
import com.alipay.mobileappconfig.core.model.v96.PBAppBaseInfoRes;
import com.alipay.mobileappconfig.core.model.v96.PBAppShowInfo;
import com.alipay.mobileappconfig.core.model.v96.PBBaseReq;
import com.alipay.mobileappconfig.core.model.v96.PBParentStageInfo;
import com.alipay.mobileappconfig.core.model.v96.PBRpcSceneType;
import com.alipay.mobileappconfig.core.model.v96.PBStageCode;
import com.alipay.mobileappconfig.core.model.v96.PBStageInfoReq;
import com.alipay.mobileappconfig.core.model.v96.PBStageInfoRes;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RpcPbUtil {

    /**
     * Fetched once when the class loads and shared by every queryStageInfo2 call; the null check
     * there lets stage queries still go out, without location fields, if no instance is returned.
     */
    private static final LBSLocationManagerProxy locationManager = LBSLocationManagerProxy.getInstance();

    private static final String PLATFORM = "ANDROID";
    private static final String TAG = "RpcPbUtil";

    /**
     * 按 appId 查询应用基础信息
     */
    public static RpcAppsModle getAppBaseInfos(boolean pre, List<String> appIds) {

        // The request carries the ids as given, plus a base block holding the platform constant
        // and the pre flag.
        PBAppBaseInfoReq request = new PBAppBaseInfoReq();
        request.appIds = appIds;
        PBBaseReq pbBaseReq = new PBBaseReq();
        pbBaseReq.platform = PLATFORM;
        pbBaseReq.pre = pre;
        request.base = pbBaseReq;

        RpcServiceFacadeV96 rpcService = MicroServiceUtil.getBgRpcProxy(RpcServiceFacadeV96.class);
        RpcAppsModle rpcAppsModle = new RpcAppsModle();
        try {
            PBAppBaseInfoRes res = rpcService.queryAppBaseInfo(request);
            // Outcomes map onto the model like this: code 100 with a non-empty list is success;
            // code 100 with a null or empty list fails with 200301; any other code copies the
            // server's code and message, and a missing base block gives 100000015.
            if (res != null && null != res.base && res.base.resultCode.intValue() == 100) {
                rpcAppsModle.appBaseInfos = res.appBaseInfos;
                if (rpcAppsModle.appBaseInfos == null || rpcAppsModle.appBaseInfos.size() == 0) {
                    rpcAppsModle.setIsSuccess(false);
                    rpcAppsModle.setErrorCode(200301);
                } else {
                    rpcAppsModle.setIsSuccess(true);
                }
            } else {
                rpcAppsModle.setIsSuccess(false);
                if(res.base == null){
                    rpcAppsModle.setErrorCode(100000015);
                }else {
                    rpcAppsModle.setErrorCode(res.base.resultCode);
                    rpcAppsModle.setErrorMsg(res.base.resultMsg);
                }
            }
        } catch (Exception e) {
            // Errors thrown by the RPC call are not rethrown: an RpcException passes its own code
            // and message to the model, and any other exception becomes 100000015, so callers read
            // the outcome from the returned model.
            LogCatLog.d(TAG, "api_test,e=" + e.toString());
            rpcAppsModle.setIsSuccess(false);
            if (e instanceof RpcException) {
                RpcException rpcException = (RpcException) e;
                rpcAppsModle.setErrorCode(rpcException.getCode());
                rpcAppsModle.setErrorMsg(rpcException.getMsg());
            } else {
                rpcAppsModle.setErrorCode(100000015);
            }

        }
        return rpcAppsModle;
    }

    /**
     * A new proxy is looked up on each call rather than cached; reportUserHistory goes through it.
     */
    public static AppInfoServiceFacade getAppInfoFacade() {
        return ServiceHelper.rpcService().getBgRpcProxy(AppInfoServiceFacade.class);
    }


    /**
     * Queries the simple app list for the one current market stage. A response that fails
     * isValidSimpleAppRes is replaced by null, after its result code and message are sent to the
     * monitor log if a code is present. Callers therefore get either null or a response with code
     * 100 or 206 and a non-empty stageList. Exceptions from the RPC call are not caught here.
     */
    public static PBClientSimpleAppRes getSimpleAppInfo(boolean pre) {
        PBClientSimpleAppReq raw = new PBClientSimpleAppReq();
        raw.platform = PLATFORM;
        raw.pre = pre;

        List<String> stageList = new ArrayList<String>();
        stageList.add(ServiceHelper.openplatformAdapterService().getMarketStage());
        raw.stageList = stageList;
        PBClientSimpleAppRes ret = ServiceHelper.rpcService().getBgRpcProxy(SimpleAppServiceFacade.class).querySimpleApp(raw);
        if (!isValidSimpleAppRes(ret)) {
            if (ret != null && ret.resultCode != null) {
                OpenplatformMonitorLoggerUtil.LOG_RPC_LANGUAGE_ERROR(ret.resultCode.toString(), ret.resultMsg);
            }
            ret = null;
        }
        return ret;
    }


    /**
     * Pass-through: the response is returned unchecked and exceptions propagate, so callers test
     * it with isAppInfoSuccess.
     */
    public static AppBaseInfoRes queryAppInfo2(AppBaseInfoReq req2) {
        AppBaseInfoRes res = MicroServiceUtil.getBgRpcProxy(AppBasicServiceFacade.class)
                .queryAppInfo(req2);
        return res;
    }

    /**
     * Any exception from the report call is swallowed and yields null, which isUserHistorySuccess
     * and isUserHistoryDuplicate both treat as false.
     */
    public static UserHistoryReportRes reportUserHistory(UserHistoryReportReq request){
        UserHistoryReportRes response = null;
        try {
            response = getAppInfoFacade().userHistoryReport(request);
        }
        catch (Exception e) {

        }
        return response;
    }
    /**
     * 查询 stage 信息，dumpResult 为 true 时把结果写到 /sdcard/queryStageInfo/
     */
    public static PBStageInfoRes queryStageInfo2(boolean pre,
                                                 boolean limitScene, List<PBStageCode> stageCodes, boolean dumpResult) {
        PBStageInfoReq pbStageInfoReq = new PBStageInfoReq();

        PBBaseReq pbBaseReq = new PBBaseReq();
        if(locationManager != null){
            // When a last known location exists, the base block gets its ad code as city, its
            // country and province, and a "lat;lng" position, e.g. latitude 30.25 and longitude
            // 120.17 give "30.25;120.17". Otherwise those fields stay unset.
            LBSLocation location = locationManager.getLastKnownLocation(AlipayApplication.getInstance().getApplicationContext());
            if (location != null){
                pbBaseReq.city = location.getAdCode();
                pbBaseReq.country = location.getCountry();
                pbBaseReq.province = location.getProvince();
                pbBaseReq.position = location.getLatitude() + ";" + location.getLongitude();
                LogCatLog.d(TAG, "city:" + pbBaseReq.city + ", country:" + pbBaseReq.country + ", position:" + pbBaseReq.position + ", provice:" + pbBaseReq.province);
            }
        }
        pbBaseReq.pre = pre;
        pbBaseReq.platform = PLATFORM;

        pbBaseReq.width = 480;

        pbStageInfoReq.base = pbBaseReq;

        pbStageInfoReq.stageCodes = stageCodes;
        pbStageInfoReq.appVersions = null;

        // limitScene chooses between the two scene types; stageCodes pass through as given and
        // appVersions is always sent as null.
        if (limitScene) {
            pbStageInfoReq.scene = PBRpcSceneType.limitScene;
        } else {
            pbStageInfoReq.scene = PBRpcSceneType.noLimitScene;
        }
        LogCatLog.d(TAG, "queryStageRpc,pbStageInfoReq=" + pbStageInfoReq.toString());
        // Unlike reportUserHistory, exceptions from this call propagate to the caller, and the
        // result may be null or invalid; isValidStageInfoRes is the check for it.
        PBStageInfoRes res = ServiceHelper.rpcService().getBgRpcProxy(RpcServiceFacadeV96.class)
                .queryStageInfo(pbStageInfoReq);

        if (dumpResult) {
            // paste marks the start, so the log line below reports how many milliseconds the dump
            // took.
            long paste = System.currentTimeMillis();
            // The file name is the current time in milliseconds, so each dump creates a new file
            // after its parent directory is made. An IOException is only logged, and the language
            // dump below still runs.
            File file = new File("/sdcard/queryStageInfo/" + System.currentTimeMillis() + ".txt");
            try {
                file.getParentFile().mkdirs();
                FileWriter w = new FileWriter(file);
                w.write(JSON.toJSONString(res));
                w.close();
            } catch (IOException e1) {
                LogCatLog.e(TAG, "dumpResult error:" + e1.getMessage());
            }
            LogCatLog.d(TAG, "dumpResult paste:" + (System.currentTimeMillis() - paste));

            // Writes its own separate file, and returns without writing when the response is
            // invalid.
            dumpLanguageResult(res);
        }
        return res;
    }

    /***
     * 校验 querySimpleApp 的响应：结果码 100 或 206 且 stageList 非空
     *
     * @param res
     */
    private static boolean isValidSimpleAppRes(PBClientSimpleAppRes res) {
        boolean flag = false;
        try {
            if (res != null) {
                // Both 100 and 206 are accepted, but only with a non-empty stageList; an exception
                // while reading the fields, such as a null resultCode, is caught and gives false.
                if ((res.resultCode.intValue() == 100 || res.resultCode.intValue() == 206)
                        && (res.stageList != null && res.stageList.size() != 0)) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            LogCatLog.d(TAG, "isValidResponse error: PBClientSimpleAppRes = " + res.toString());
            flag = false;
        }
        return flag;
    }

    public static boolean isAppInfoSuccess(AppBaseInfoRes res) {
        boolean ret = false;
        // A null response, or any code other than 100, gives false.
        if (res != null && res.resultCode == 100) {
            ret = true;
        }
        return ret;
    }

    public static boolean isUserHistorySuccess(UserHistoryReportRes res) {
        boolean ret = false;
        try {
            // Same rule as isAppInfoSuccess, except that an exception while reading the code is
            // swallowed and gives false.
            if (res != null && res.resultCode == 100) {
                ret = true;
            }
        }
        catch (Exception e) {

        }
        return ret;
    }
    public static boolean isValidStageInfoRes(PBStageInfoRes res) {
        boolean flag = false;
        try {
            if (res != null) {
                // Valid means a base block with code 100 and at least one of appBaseInfos or
                // parentStages present, though either list may still be empty; an exception, e.g.
                // from a null resultCode, gives false.
                if (null != res.base && (res.base.resultCode.intValue() == 100)
                        && (res.appBaseInfos != null || res.parentStages != null)) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            LogCatLog.e(TAG, "isValidPBStageResponse error: PBStageInfoRes = " + res.toString());
            flag = false;
        }
        return flag;
    }

    private static void dumpLanguageResult(PBStageInfoRes res) {
        // Maps appId to display name across the parent stages whose code is in the configured dump
        // list, then writes one line per app. An appId that appears in several matching stages
        // keeps the last name seen, and HashMap order means the lines do not follow response
        // order.
        if (isValidStageInfoRes(res)) {
            List<String> stages = ServiceHelper.openplatformAdapterService().getDumpLanguageResultStages();
            long paste = System.currentTimeMillis();
            Map<String, String> keyValueMap = new HashMap<>();
            String localeDes = LocaleHelper.getInstance().getAlipayLocaleDes();
            // The name joins the time, the current locale description and a fixed suffix, so dumps
            // taken under different languages get distinct files.
            File file = new File("/sdcard/queryStageInfo/" + System.currentTimeMillis() + "_" + localeDes + "" +
                    "1_language.txt");
            try {
                List<PBParentStageInfo> parentStageInfos = res.parentStages;
                if (parentStageInfos == null || parentStageInfos.isEmpty()) {
                    // With no parent stages it returns before the file is created.
                    return;
                }
                for (PBParentStageInfo parentStageInfo : parentStageInfos) {
                    if (stages.contains(parentStageInfo.stageCode)) {
                        List<PBAppShowInfo> appShowInfos = parentStageInfo.appShowInfos;
                        if (appShowInfos == null || appShowInfos.isEmpty()) {
                            continue;
                        }
                        for (PBAppShowInfo pbAppShowInfo : appShowInfos) {
                            keyValueMap.put(pbAppShowInfo.appId, pbAppShowInfo.name);
                        }
                    }

                }
                // The file is created only after the loop, so a response where no stage matches
                // still produces an empty file.
                FileWriter w = new FileWriter(file);
                BufferedWriter bw = new BufferedWriter(w);
                for (String appId : keyValueMap.keySet()) {
                    // $appId|$language|appName|$name|
                    bw.write(appId + "|" + localeDes + "|appName|" + keyValueMap.get(appId) + "|");
                    bw.newLine();
                }
                bw.flush();
                bw.close();
                w.close();

            } catch (IOException e1) {
                LogCatLog.e(TAG, "dumpResult error:" + e1.getMessage());
            }
            LogCatLog.d(TAG, "dumpResult paste:" + (System.currentTimeMillis() - paste));
        }
    }

    public static boolean isUserHistoryDuplicate(UserHistoryReportRes response) {
        // Returns true only for result code 1002; a null response, or an exception while reading
        // the code, gives false.
        boolean flag = false;
        if (response != null) {
            try {
                if (response.resultCode == 1002) {
                    flag = true;
                }
            } catch (Exception e) {

            }
        }
        return flag;
    }
}
