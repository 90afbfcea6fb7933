/*
 * A process-wide singleton holding the route table that maps page targets to script file info,
 * along with the Env class used when presenters create their Env. updateRouteInfo rebuilds the
 * table from the client config key, or from an asset JSON file when that key is empty.
 * routeConfigForTarget returns null until a table has been loaded.
 */
package com.lorrezo.mist.page.router;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.util.FileUtil;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.HashMap;
import java.util.Map;

public class MistPageRouter {

    private static volatile MistPageRouter instance;

    private static final Object lock = new Object();

    private Map<String, MistPageRouteItem> routeItems;

    private Class<? extends Env> envClass;

    /**
     * The lock is taken on every call, not only the first, so creation happens at most once.
     */
    public static MistPageRouter getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new MistPageRouter();
            }
        }
        return instance;
    }

    /**
     * Any failure to instantiate the custom class, such as a missing public no-argument
     * constructor, is swallowed and a plain Env is returned instead.
     */
    public Env createEnv() {
        Env env = null;
        if (envClass != null) {
            try {
                env = envClass.newInstance();
            } catch (Throwable e) {
                // fall back to the default Env below
            }
        }
        env = (env != null) ? env : new Env();
        return env;
    }

    public MistPageRouteItem routeConfigForTarget(String target) {
        return routeItems != null ? routeItems.get(target) : null;
    }

    public void setEnvClass(Class<? extends Env> envClass) {
        this.envClass = envClass;
    }

    /**
     * Each top-level key of the config JSON becomes a target, and a new table replaces the old one
     * as a whole. When both sources are empty, the old table is kept and the result is true only
     * if a table was loaded before.
     */
    public boolean updateRouteInfo() {
        Config.ClientInfoProvider clientInfoProvider = MistCore.getInstance().getConfig().getClientInfoProvider();
        String routerConfig = (String) clientInfoProvider.readConfigByKey("O2O_MISTPAGE_ROUTER_CONFIG");
        if (TextUtils.isEmpty(routerConfig)) {
            KbdLog.w("can't read page route from config, try read from assets!");
            routerConfig = FileUtil.readAssetFile(clientInfoProvider.getApplicationContext().getResources(), "mist_page_config.json");
        }
        boolean success = false;
        if (!TextUtils.isEmpty(routerConfig)) {
            JSONObject jsonObject = JSON.parseObject(routerConfig);
            Map<String, MistPageRouteItem> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                String key = entry.getKey();
                // The cast requires every top-level value to be a JSON object.
                MistPageRouteItem item = MistPageRouteItem.fromJsonObjectWithTarget(key, (JSONObject) entry.getValue());
                map.put(key, item);
            }
            routeItems = map;
            success = true;
        } else {
            success = routeItems != null;
        }
        return success;
    }
}
