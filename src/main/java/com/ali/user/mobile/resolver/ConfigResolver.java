/*
 * Routes configuration lookups by key through one static resolver that an app can replace with
 * setConfigResolver. When none is set, the first getConfigResolver call builds a default that asks
 * the launcher's micro-application context for the ConfigService. Lookups then use that default
 * until a setter call replaces it.
 */
package com.ali.user.mobile.resolver;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * 解耦配置中心
 * app需要通过setConfigResolver设置自己的
 * 配置中心实现拉取业务配置
 *
 *
 */
public class ConfigResolver {

    private static IConfigResolver configResolver;

    public static String getConfig(String key){
        // Delegates to whichever resolver is current, creating the default on first use.
        return getConfigResolver()==null?"":getConfigResolver().getConfig(key);
    }

    public static void setConfigResolver(IConfigResolver configResolver1){
        configResolver = configResolver1;
    }

    public static IConfigResolver getConfigResolver(){
        // The null check is repeated inside the lock on IConfigResolver.class so that concurrent
        // first callers create only one default.
        if(configResolver == null){
            synchronized (IConfigResolver.class){
                if(configResolver == null){
                    configResolver = new IConfigResolver(){
                        @Override
                        public String getConfig(String key) {
                            // The service is looked up again on every call rather than cached. A
                            // missing service yields an empty string instead of null.
                            ConfigService service = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                            return service == null ? "" : service.getConfig(key);
                        }
                    };
                }
            }
        }
        return configResolver;
    }
}
