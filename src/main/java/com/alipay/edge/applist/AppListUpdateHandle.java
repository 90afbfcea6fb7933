/*
 * Applies an app-list option that arrives as JSON. It compares the new full module's ts with the
 * option saved in SecStore. When that ts is non-empty and different, it downloads the full
 * resource and passes the Android exAppListVer and exAppList strings to ApplistUtil. The raw
 * option then replaces the stored one, so the next call compares against it.
 */
package com.alipay.edge.applist;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alipay.apmobilesecuritysdk.commonbiz.ApplistUtil;
import com.alipay.apmobilesecuritysdk.secstore.bridge.SecStoreResult;
import com.alipay.apmobilesecuritysdk.secstore.face.SecStore;
import com.alipay.edge.incremental.EdgeResourceDownloader;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.utils.StringUtils;

import org.json.JSONObject;

public class AppListUpdateHandle {
    /**
     * These two names address the stored option, and both the read and the write pass them in the
     * same order.
     */
    private static String tsCenterBiz = "tscenter";
    private static String appListBiz = "applist";
    private static final TraceLogger logger = LoggerFactory.getTraceLogger();

    public static int updateAppList(Context context, String optionJson){
        try {
            logger.info("EdgeRiskService", "TsCenterOption, pull tscenter option:" + optionJson);
            // When nothing is stored, the old full module's ts is the empty string, so any
            // non-empty new ts such as "t1" triggers a download.
            TsCenterOption oldOption = loadOption(true);
            TsCenterOption newOption = new TsCenterOption(optionJson);
            if(newOption.appList == null){
                logger.error("EdgeRiskService", "TsCenterOption, tscenter option parse to TsCenterOption object is null");
                return 0;
            }
            logger.info("EdgeRiskService", "TsCenterOption, parse to new TsCenterOption:" + newOption.toJson().toString());
            logger.info("EdgeRiskService", "TsCenterOption, parse to old TsCenterOption:" + oldOption.toJson().toString());
            // download the app list only when the full module's timestamp changed
            if(newOption.appList.fullModule != null
                    && !StringUtils.isEmpty(newOption.appList.fullModule.ts) && (!newOption.appList.fullModule.ts.equals(oldOption.appList.fullModule.ts))){
                // fastjson writes the module using its @JSONField keys (ts, src, url and so on),
                // and org.json rebuilds that text as an object for the downloader.
                JSONObject object = new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(newOption.appList.fullModule));
                byte[] appListData = EdgeResourceDownloader.downloadResource(object);
                // The new option is stored below even when the download gives null, so a later
                // call with the same ts skips the download.
                if (appListData != null) {
                    logger.info("EdgeRiskService", "TsCenterOption, pull app list data:" + new String(appListData));
                    com.alibaba.fastjson.JSONObject appListJson = JSON.parseObject(new String(appListData));
                    com.alibaba.fastjson.JSONObject androidApp = appListJson.getJSONObject("android");
                    if (androidApp != null) {
                        String ver = androidApp.getString("exAppListVer");
                        String appList = androidApp.getString("exAppList");
                        // The list is saved only when both the version and the list are non-blank.
                        if (StringUtils.isNotBlank(ver) && StringUtils.isNotBlank(appList)) {
                            ApplistUtil.saveExAppList(context, ver, appList);
                        }
                    }
                }
            }

            try {
                // The raw input string is stored, not the parsed option. A non-zero result is only
                // logged, and the method still returns 0.
                int setRet = SecStore.setSafeStore(appListBiz, optionJson, tsCenterBiz);
                if (setRet != 0) {
                    logger.error("EdgeRiskService", "TsCenterOption, save app list option error:" + setRet);
                }
            } catch (Exception e) {
                logger.error("EdgeRiskService", "TsCenterOption, save app list option error", e);
            }
            return 0;
        }catch (Throwable t){
            logger.error("EdgeRiskService", "TsCenterOption, update app list error", t);
        }

        // This line is reached only when something in the outer try throws.
        return -1;
    }

    /**
     * With full set, the stored option is returned as parsed. Otherwise each module keeps only ts
     * and src, and its other fields are null. Returns null if parsing the stored text throws.
     */
    public static TsCenterOption loadOption(boolean full) {
        TsCenterOption option = null;
        String tsCenterJSO = readStoredOption();
        logger.info("EdgeRiskService", "TsCenterOption, old option:" + tsCenterJSO);
        try {
            option = new TsCenterOption(tsCenterJSO);
            if (!full) {
                TsCenterOption.Module newFullModule = new TsCenterOption.Module(option.appList.fullModule.ts, option.appList.fullModule.src);
                TsCenterOption.Module newPathModule = new TsCenterOption.Module(option.appList.patchModule.ts, option.appList.patchModule.src);
                option = new TsCenterOption(newFullModule, newPathModule);
            }
        } catch (Exception e) {
            logger.error("EdgeRiskService", "TsCenterOption, parse option error", e);
            option = null;
        }
        return option;
    }

    /**
     * Returns the stored option text, or the empty string when the store gives null, returns a
     * non-zero errCode or throws.
     */
    private static String readStoredOption() {
        String tsCenterJSO = "";
        try {
            SecStoreResult storeResult = SecStore.getSafeStore(appListBiz, tsCenterBiz);
            if (storeResult != null && storeResult.errCode == 0) {
                tsCenterJSO = storeResult.value;
            }
        } catch (Exception e) {
            logger.error("TsCenterOption, read app list option error", e);
        }
        return tsCenterJSO;
    }
}
