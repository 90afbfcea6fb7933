/*
 * Reads the bundled page_router.cfg asset as a JSON array of PageConfigDO and passes it to the
 * config manager's mergeConfig, but only when the manager reports that no local config exists yet.
 * run drives the work: getLocalConfigs does the check and the parse. A null result skips the merge
 * entirely, whether the config was already initialised or reading or parsing failed.
 */
package com.lorrezo.android.abintellegince.configmng.impl.init;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.abintellegince.model.PageConfigDO;
import com.lorrezo.android.abintellegince.utillhelp.PageRouterLogUtil;
import com.lorrezo.android.abintellegince.utillhelp.StreamUtil;

import java.io.InputStream;
import java.util.List;

/**
 * 类LocalConfigFetchService.java的实现描述：从本地拉取配置
 * 
 */
public class LocalConfigFetchService implements Runnable {
    /**
     * Asset file name opened from the application's base context.
     */
    public static final String PAGE_ROUTER_CFG = "page_router.cfg";
    private static final String TAG = "LocalConfigFetchService";

    public LocalConfigFetchService() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Returns null both when local config already exists and when opening, reading or parsing
     * fails, since the exception is logged and swallowed; callers cannot tell the two apart.
     */
    private List getLocalConfigs() {
        List result = null;
        InputStream inputStream = null;
        try {
            if (!com.lorrezo.android.abintellegince.configmng.ConfigManageService.Impl.getInstance().isLocalConfigExist()) {
            
                PageRouterLogUtil.info(TAG, "start init database...");
                try {
                    inputStream = LauncherApplicationAgent.getInstance().getBaseContext().getAssets()
                        .open(PAGE_ROUTER_CFG);
                    String cfg = StreamUtil.streamToString(inputStream);
                    PageRouterLogUtil.debug(TAG, "config json =" + cfg);
                    result = JSON.parseArray(cfg, PageConfigDO.class);
                    PageRouterLogUtil.info(TAG, "init database done! config number =" + result.size());
                } catch (Exception e) {
                    PageRouterLogUtil.error(TAG, e);
                }
            } else {
                PageRouterLogUtil.info(TAG, "dabase already inited");
            }
        }finally{
            // The finally runs on every path, including after a parse exception, and does nothing
            // when the config already existed and no stream was opened.
            if(inputStream != null){
                StreamUtil.closeSafely(inputStream);
            }
        }
        return result;
    }

    @Override
    public void run() {
        // Thread CPU time, not wall-clock time, so the logged cost leaves out time the thread
        // spends blocked or descheduled.
        long start = SystemClock.currentThreadTimeMillis();
        List configs = getLocalConfigs();
        if (configs != null) {
            com.lorrezo.android.abintellegince.configmng.ConfigManageService.Impl.getInstance().mergeConfig(configs);
            PageRouterLogUtil.info(TAG, "save Config end time cost" + (SystemClock.currentThreadTimeMillis() - start));
        }

    }

}
