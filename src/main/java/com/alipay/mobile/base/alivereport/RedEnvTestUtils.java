/*
 * Starts a thread that, 5 seconds later, reads "TestRedConfigTime" as a "start,end" pair of epoch
 * seconds. It continues only while the current time lies inside that range. It then exercises two
 * ConfigService fetch paths: a callback read of "TestRedRev1", and a preload of both keys followed
 * 5 seconds later by a direct read of "TestRedRev3". Each value obtained is logged as a
 * TestRedConfig event holding its MD5Util hash rather than the value.
 */
package com.alipay.mobile.base.alivereport;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.List;

public class RedEnvTestUtils {

    /**
     * Each call starts a new, unpooled thread.
     */
    public static void doRedEnvTest(){
        new TestRedConfigThread().start();
    }

    private static class TestRedConfigThread extends Thread {
        @Override
        public void run() {
            super.run();

            try {
                // An interrupted wait is ignored and the check continues.
                Thread.sleep(5 * 1000);
            } catch (Exception e) {
            }

            try {
                ConfigService mConfigService = (ConfigService) LauncherApplicationAgent
                        .getInstance().getMicroApplicationContext()
                        .findServiceByInterface(ConfigService.class.getName());
                String configTime = mConfigService.getConfig("TestRedConfigTime");
                if(TextUtils.isEmpty(configTime)){
                    LoggerFactory.getTraceLogger().info("TestRedConfigThread","not config");
                    return;
                }

                // For example, "100,200" gives start 100 and end 200, while "100" alone gives one
                // part and returns early; parts after the second are ignored.
                String[] times = configTime.split(",");
                if(times == null || times.length < 2){
                    LoggerFactory.getTraceLogger().info("TestRedConfigThread","configTime is error");
                    return;
                }

                long startTime = 0;
                long endTime = 0;

                try {
                    startTime = Long.parseLong(times[0]);
                    endTime = Long.parseLong(times[1]);
                }catch (Throwable e){
                    LoggerFactory.getTraceLogger().info("TestRedConfigThread","convert time error");
                }

                // A zero part or one that failed to parse leaves 0 here and ends the run.
                if(startTime == 0 || endTime ==0){
                    LoggerFactory.getTraceLogger().info("TestRedConfigThread","startTime or endTime is null");
                    return;
                }

                long curTime = System.currentTimeMillis() / 1000;

                // Both bounds are inclusive: curTime equal to start or end proceeds.
                if(curTime > endTime || curTime < startTime){
                    LoggerFactory.getTraceLogger().info("TestRedConfigThread","curTimeSecond is not avaiable");
                    return;
                }


                // The callback may run later; it acts only when the key it receives is
                // "TestRedRev1".
                mConfigService.getConfig("TestRedRev1", new ConfigService.ConfigLoadCallBack() {
                    @Override
                    public void onLoaded(String key, String data) {
                        if("TestRedRev1".equals(key)){
                            String testRedkey1 = MD5Util.encrypt(data);

                            Behavor redKey = new Behavor();
                            redKey.setSeedID("TestRedConfig");
                            redKey.setBehaviourPro("ResourcePreDownloader");
                            redKey.setUserCaseID("getConfig");
                            redKey.setParam1("TestRedRev1");
                            redKey.setParam2(testRedkey1);
                            LoggerFactory.getBehavorLogger().event(null, redKey);

                            LoggerFactory.getTraceLogger().info("TestRedConfig","getConfig testRedkey1 = " + testRedkey1);
                        }
                    }
                });

                List<String> keys = new ArrayList<>();
                keys.add("TestRedRev1");
                keys.add("TestRedRev3");
                // Both keys are preloaded, and then the thread waits 5 seconds before reading
                // "TestRedRev3" directly.
                mConfigService.preloadKeys(keys);

                try {
                    Thread.sleep(5 * 1000);
                }catch (Exception e){
                }

                String testRedkey3 = mConfigService.getConfig("TestRedRev3");
                // An empty value is only logged and no event is sent.
                if(!TextUtils.isEmpty(testRedkey3)){
                    testRedkey3 = MD5Util.encrypt(testRedkey3);
                    Behavor redKey3 = new Behavor();
                    redKey3.setSeedID("TestRedConfig");
                    redKey3.setBehaviourPro("ResourcePreDownloader");
                    redKey3.setUserCaseID("preloadKeys");
                    redKey3.setParam1("TestRedRev3");
                    redKey3.setParam2(testRedkey3);
                    LoggerFactory.getBehavorLogger().event(null, redKey3);

                    LoggerFactory.getTraceLogger().info("TestRedConfig","preloadKeys testRedkey3 = " + testRedkey3);
                }else{
                    LoggerFactory.getTraceLogger().info("ConfigPluginValve","data is null");
                }
            }catch (Throwable e){
                // Any failure, including a missing ConfigService, is logged and ends the thread.
                LoggerFactory.getTraceLogger().error("ConfigPluginValve",e);
            }
        }
    }
}
