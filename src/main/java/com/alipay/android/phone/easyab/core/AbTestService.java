/*
 * Abstract base for looking up A/B experiment settings per bundle and business name. Subclasses
 * supply the user and device readers, the raw registry strings and the parsers. Each getConfigs
 * call runs checkUpdate, which rebuilds the calling thread's map of BizConfig entries in three
 * layers: base, then patch, then rollback. It then evaluates the matching entry against the
 * InherentProperties snapshot. onCreate must run first, because it creates the factory, the
 * snapshot and the ThreadLocal that checkUpdate writes into.
 */
package com.alipay.android.phone.easyab.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.easyab.core.config.BizConfig;
import com.alipay.android.phone.easyab.core.config.BizConfigFactory;
import com.alipay.android.phone.easyab.core.utils.ConfigUtils;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.HashMap;
import java.util.Map;

/**
 * AB实验总接口
 */
public abstract class AbTestService extends ExternalService {

    /**
     * 缓存
     */
    protected Map mCache;
    /**
     * BizConfig的工厂类
     */
    protected BizConfigFactory bizConfigFactory;
    /**
     * Holds the map built by the calling thread's latest checkUpdate, so threads querying
     * different bundles do not overwrite each other's result between the set and the get in
     * getConfigs.
     */
    protected ThreadLocal bizConfigRefTL;
    /**
     * Snapshot of user and device values passed to BizConfig.getConfigs; updateInherentProperties
     * replaces it when the user id changes.
     */
    protected InherentProperties walletProperties;

    public AbTestService() {
        mCache = new HashMap();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * 读取当前用户的ID
     */
    protected abstract String readCurUserId();

    protected abstract String readDeviceManufacturer();

    protected abstract String readDeviceModel();

    protected abstract int readOsLevel();

    protected abstract String readWalletVersion();

    /**
     * Uses the wall clock unless a subclass overrides it; the value is captured once per snapshot
     * as InherentProperties.operationTime.
     */
    protected long readOperationTime() {
        return System.currentTimeMillis();
    }

    /**
     * 读取当前钱包所有注册的BizConfig信息
     */
    protected abstract String readAllBizRegister();

    /**
     * 读取当前钱包所有注册的BizConfig的Patch信息
     */
    protected abstract String readAllPatchRegister();

    /**
     * 读取当前钱包所有回滚配置信息
     */
    protected abstract String readAllRollbackRegister();

    /**
     * 解析当前配置的内容
     */
    protected abstract Map parseConfigs(String bundleName, String config);
    /**
     * The incoming map is whatever the previous layer produced and may be null; the returned map
     * becomes the input to the next layer.
     */
    protected abstract Map parsePatchConfigs(Map<String, BizConfig> bizConfigRef, String bundleName, String config);
    protected abstract Map parseRollbackConfigs(Map<String, BizConfig> bizConfigRef, String bundleName, String config);
    
    protected void checkUpdate(String bundleName) {
    	updateInherentProperties();
    	String allRegister = readAllBizRegister();
    	// An empty registry clears the thread's map, so getConfigs returns null instead of a map
    	// left over from an earlier call on this thread.
    	if (TextUtils.isEmpty(allRegister)) {
    		bizConfigRefTL.set(null);
    	} else {
    		Map regMap = ConfigUtils.string2Map(allRegister, ",", ":");
    		if (!regMap.containsKey(bundleName)) {
    			bizConfigRefTL.set(null);
    		} else {
                // The registry value stored under this bundle name is passed to parseConfigs as
                // its config argument.
                Map bizConfigRefMap = parseConfigs(bundleName, (String)regMap.get(bundleName));

                String allPatchRegister = readAllPatchRegister();
                if (!TextUtils.isEmpty(allPatchRegister)) {
                    Map patchMap = ConfigUtils.string2Map(allPatchRegister, ",", ":");
                    if (patchMap != null && patchMap.containsKey(bundleName)) {
                        String bizPatchConfig = (String) patchMap.get(bundleName);
                        bizConfigRefMap = parsePatchConfigs(bizConfigRefMap, bundleName, bizPatchConfig);
                    }
                }

                // Rollback runs after patch, so a rollback entry for the same biz name is merged
                // last.
                String allRollbackRegister = readAllRollbackRegister();
                if (!TextUtils.isEmpty(allRollbackRegister)) {
                    Map rollbackMap = ConfigUtils.string2Map(allRollbackRegister, ",", ":");
                    if (rollbackMap != null && rollbackMap.containsKey(bundleName)) {
                        String bizRollbackConfig = (String) rollbackMap.get(bundleName);
                        bizConfigRefMap = parseRollbackConfigs(bizConfigRefMap, bundleName, bizRollbackConfig);
                    }
                }

    			// The map is stored even when parsing produced null, which makes getConfigs return
    			// null.
    			bizConfigRefTL.set(bizConfigRefMap);
    		}
    	}
    }

    public Object getCache(String key) {
        return mCache != null ? mCache.get(key) : null;
    }

    public void setCache(String key, Object value) {
        if (mCache != null) {
            mCache.put(key, value);
        }
    }

	/**
	 * Rebuilds the thread's map on every call before the lookup, so each query sees the current
	 * registry strings.
	 */
	public Map getConfigs(String bundleName, String bizName) {
        checkUpdate(bundleName);
		if (bizConfigRefTL == null) {
    		return null;
    	}
    	
    	Map bizConfigRefMap = (Map) bizConfigRefTL.get();
        if (bizConfigRefMap == null) {
            return null;
        }
        
        BizConfig bizconfig = (BizConfig)bizConfigRefMap.get(bizName);
        // The entry must carry the same bundle name as the request, so a biz name cannot be read
        // through a different bundle.
        if ((bizconfig == null) || (!TextUtils.equals(bundleName, bizconfig.getBundleName()))) {
            return null;
        }
        return bizconfig.getConfigs(walletProperties);
	}

    @Override
    protected void onCreate(Bundle bundle) {
        bizConfigFactory = new BizConfigFactory();
        walletProperties = new InherentProperties(this);
        bizConfigRefTL = new ThreadLocal();
        // The shared cache is emptied here and again in onDestroy, so entries never survive a
        // create or destroy cycle.
        mCache.clear();
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        if (bizConfigFactory != null) {
            bizConfigFactory.destroy();
        }
        mCache.clear();
    }

    private void updateInherentProperties() {
        if (walletProperties == null) {
            walletProperties = new InherentProperties(this);
        } else if (!TextUtils.equals(readCurUserId(), walletProperties.userId)) {
            walletProperties = new InherentProperties(this);
        }
    }

    /**
     * 读取一些用户级别的固有属性值
     */
    public static class InherentProperties {

        public String walletVersion;

        public String userId;

        public String model;

        public String manufacturer;

        public int osLevel;

        //the timestamp when reading the properties
        public long operationTime;

        /**
         * Every field is filled once, here, from the service's reader methods; later changes
         * appear only when a new snapshot is built.
         */
        public InherentProperties(AbTestService service) {

            this.walletVersion = service.readWalletVersion();

            this.userId = service.readCurUserId();

            this.model = service.readDeviceModel();

            this.manufacturer = service.readDeviceManufacturer();

            this.osLevel = service.readOsLevel();

            this.operationTime = service.readOperationTime();

            if (Boolean.FALSE) {
                ClassVerifier.class.toString();
            }
        }
    }
}
