/*
 * Holds the remote switches and per-activity styling rules that DefaultStatusBarAdvice reads,
 * through one lazily created shared instance. The config service is looked up on first use and
 * cached once found; the TSBSCONFIG JSON is parsed into a map keyed by class name and parsed again
 * only when its raw text changes.
 */
package com.alipay.mobile.statusbar;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.statusbar.StatusBarUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultStatusBarConfig {

    /**
     * Black at alpha 0x4f, about 31%, used both as the overlay composited over colors and as the
     * translucent tint.
     */
    public static int defaultAlphaColor = 0x4f000000;
    public static int defaultWhiteTranceColor = 0xffb0b0b0;
    
    private ConfigService configService = null;
    private String lastTsbsoffv = null;
    private Map<String, StatusBarConfigDefine> onlineDefile = new HashMap<String, StatusBarConfigDefine>();
    
    private static DefaultStatusBarConfig instance;
    private DefaultStatusBarConfig(){
        
    }
    
    public static final DefaultStatusBarConfig getInstance(){
        if(instance == null){
            instance = new DefaultStatusBarConfig();
        }
        return instance;
    }
    
    private ConfigService initConfigService(){
        // A null lookup is not stored, so the next call tries again.
        if(configService == null){
            configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        }
        return configService;
    }
    
    /**
     * 判断开关：总开关为"0"或机型在黑名单中时不处理
     */
    protected boolean checkSwitch(){
        boolean isHandle = false;
        ConfigService cs = initConfigService();
        if(cs != null){
            String tsbsConfig = cs.getConfig("TSBS");
            // Styling is on for any TSBS value other than "0", unless the device model is listed
            // in TSBSOFF.
            if(!StringUtils.equals("0", tsbsConfig)){
                        String off = cs.getConfig("TSBSOFF");
                        // This is a substring test, so a model name appearing anywhere in the list
                        // text, even inside a longer name, turns styling off.
                        if(off != null && off.contains(Build.MODEL)){
                            //关闭
                        }else{
                            isHandle = true;
                        }
            }
        }
        
        return isHandle;
    }
    
    /**
     * 获取配置信息，配置格式:
     * [{"name":"com.alipay.mobile.beehive.photo.ui.PhotoPreviewActivity","type":2,"color":""}]
     *         type: 0:不处理   1:内部颜色 2:内部下沉 3:支持外部下沉，自己动态控制
     */
    protected StatusBarConfigDefine getOnlineDefile(String name){
        ConfigService cs = initConfigService();
        if(cs != null){
            String tsbsoffv = cs.getConfig("TSBSCONFIG");
            // Comparing with the last raw text skips parsing when nothing changed; a null value
            // keeps the previously parsed map.
            if(tsbsoffv != null && !StringUtils.equals(lastTsbsoffv, tsbsoffv)){
                lastTsbsoffv = tsbsoffv;
                // The map is cleared and lastTsbsoffv already updated before parsing, so malformed
                // JSON leaves an empty map that is not retried until the text changes; with
                // duplicate names the later entry wins.
                onlineDefile.clear();
                try {
                    @SuppressWarnings("unchecked")
                    List<StatusBarConfigDefine> statusBarConfigDefines = JSON.parseArray(lastTsbsoffv, StatusBarConfigDefine.class);
                    for(StatusBarConfigDefine config : statusBarConfigDefines){
                        onlineDefile.put(config.name, config);
                    }
                } catch (Exception e) {
                    LogCatLog.printStackTraceAndMore(e);
                }
            }
            if(onlineDefile.containsKey(name)){
                return onlineDefile.get(name);
            }
        }
        return null;
    }
    
    
    public boolean isSupport(String clazzName){
        if(StatusBarUtils.isSupport() && checkSwitch()){
            StatusBarConfigDefine define = getOnlineDefile(clazzName);
            // A class counts as supported unless the remote config lists it with type 0.
            if(define == null || define.type != 0){
                return true;
            }
        }
        return false;
    }
    
}
