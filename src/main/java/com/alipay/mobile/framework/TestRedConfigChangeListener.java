/*
 * Watches two config keys and records each new value as a hashed behaviour event. postInit
 * registers one instance with ConfigService.
 */
package com.alipay.mobile.framework;

import com.alipay.mobile.base.config.ConfigService.ConfigChangeListener;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs the MD5 of the TestRed config values as behaviour events.
 */
class TestRedConfigChangeListener implements ConfigChangeListener {
    final AlipayApplication application;

    TestRedConfigChangeListener(AlipayApplication application){
        this.application = application;
    }

    @Override
    public List<String> getKeys() {
        // Builds a fresh list on each call holding the two watched keys, TestRedRev1 and
        // TestRedRev2.
        List<String> keys = new ArrayList<>();
        keys.add("TestRedRev1");
        keys.add("TestRedRev2");
        return keys;
    }

    @Override
    public void onConfigChange(String key, String value) {
        // The two branches differ only in the key passed as Param1 and in the log text, and keys
        // other than the two watched ones are ignored. Only the hash of the value goes into the
        // event and the trace log. Any failure, including in hashing, is logged and swallowed.
        if("TestRedRev1".equals(key)){
            try{
                String encryptValue = MD5Util.encrypt(value);
                Behavor behavor = new Behavor();
                behavor.setSeedID("TestRedConfig");
                behavor.setBehaviourPro("ResourcePreDownloader");
                behavor.setUserCaseID("onSyncReceiver");
                behavor.setParam1("TestRedRev1");
                behavor.setParam2(encryptValue);
                LoggerFactory.getBehavorLogger().event(null, behavor);
                LoggerFactory.getTraceLogger().info("TestRedConfig", "onSyncReceiver testRedkey1 = " + encryptValue);
            }catch(Throwable t){
                LoggerFactory.getTraceLogger().error("TestRedConfig", t);
            }
        }else if("TestRedRev2".equals(key)){
            try{
                String encryptValue = MD5Util.encrypt(value);
                Behavor behavor = new Behavor();
                behavor.setSeedID("TestRedConfig");
                behavor.setBehaviourPro("ResourcePreDownloader");
                behavor.setUserCaseID("onSyncReceiver");
                behavor.setParam1("TestRedRev2");
                behavor.setParam2(encryptValue);
                LoggerFactory.getBehavorLogger().event(null, behavor);
                LoggerFactory.getTraceLogger().info("TestRedConfig", "onSyncReceiver testRedkey2 = " + encryptValue);
            }catch(Throwable t){
                LoggerFactory.getTraceLogger().error("TestRedConfig", t);
            }
        }
    }
}
