/*
 * Looks up configuration values through a getter that can be plugged into a single shared
 * instance, and falls back to the caller's default when no getter is set.
 */
package com.youku.player.util;

public class OrangeConfigProxy {

    public OrangeConfigProxyGetter configGetter;

    private OrangeConfigProxy(){};

    private static final class OrangeConfigProxyHolder{
        private static final OrangeConfigProxy instance = new OrangeConfigProxy();
    }

    public static OrangeConfigProxy getInstance(){
        return OrangeConfigProxyHolder.instance;
    }

    /**
     * The group is only logged; just key and val reach the getter. With a getter set, whatever it
     * returns comes back, null included.
     */
    public final String getConfig(String group, String key, String val){
        Logger.debug("OrangeConfigProxy", "getConfig, namespace=" + group + ", key=" + key + ", defVal=" + val);
        if(configGetter != null){
            val = configGetter.fetch(key, val);
            Logger.debug("OrangeConfigProxy", "getConfig from proxy, val=" + val);
        }
        return val;
    }

    public interface  OrangeConfigProxyGetter{
        public String fetch(String key, String val);
    }
}
