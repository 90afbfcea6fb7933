/*
 * Returns A/B experiment config maps for the scan feature, one per business role. A lazily created
 * singleton keeps the AbTestService it looks up. getAbConfigs marks the role's cache entry before
 * asking that service for configs under a fixed scene key, and close drops the singleton so the
 * next getInstance starts with no cached service.
 */
package com.alipay.mobile.scan.service;

import com.alipay.android.phone.easyab.core.AbTestService;
import com.alipay.mobile.scan.util.ServiceLocator;

import java.util.Map;

public class ABConfigManager {
    public static final String TAG = "ABConfigManager";
    private AbTestService abTestService;
    /**
     * Created on the first getInstance call and cleared by close.
     */
    private static ABConfigManager mInstance = null;

    private ABConfigManager() {
    }

    public static ABConfigManager getInstance(){
        if(mInstance == null){
            mInstance = new ABConfigManager();
        }
        return mInstance;
    }

    public void close(){
        mInstance = null;
    }

    /**
     * 根据业务type获取实验配置
     */
    public Map<String, Object> getAbConfigs(ABConfigRole roleEnum){
        if(roleEnum==null)
            return null;
        //获取的过程，缓存service，避免重复查询service
        if(abTestService == null){
            // Looked up only while the field is null; a failed lookup returns null now and is
            // tried again on the next call.
            abTestService = (AbTestService) ServiceLocator.getInstance().getService(AbTestService.class.getName());
            if(abTestService == null){
                return null;
            }
        }
        //保证缓存被激活
        Object isDidTrigger = abTestService.getCache(roleEnum.getTypeName());
        // Any stored value that is not a Boolean, including a missing one, is replaced by true
        // under the role's type name, e.g. key "camera" for CAMERA.
        if(isDidTrigger==null||!(isDidTrigger instanceof Boolean)){
            abTestService.setCache(roleEnum.getTypeName(), true);
        }
        return abTestService.getConfigs("android-phone-wallet-scan", roleEnum.getTypeName());
    }

    /**
     * 这里用于区分扫一扫的各业务类型，例如engine,相机配置
     */
    public enum ABConfigRole {
        ENGINE("engine"), CAMERA("camera");
        private String typeName;
        ABConfigRole(String typeName) {
            this.typeName = typeName;
        }

        public final String getTypeName() {
            return typeName;
        }
    }
}
