/*
 * Model of the app-list option: an applist holding a full Module and a patch Module, each a set of
 * strings such as ts, src and url. The string constructor builds the model by hand from JSON. Any
 * missing part gets a module whose ts and src are empty. toJson goes the other way, through
 * fastjson's @JSONField names.
 */
package com.alipay.edge.applist;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.common.utils.StringUtils;

public class TsCenterOption {
    @JSONField(name = "applist")
    public AppList appList;

    public TsCenterOption() {
    }

    public TsCenterOption(Module full, Module patch) {
        this.appList = new AppList(full, patch);
    }

    /**
     * For empty input, or JSON the parser turns into null, both modules keep ts and src as "" and
     * their other fields null. appList is therefore never null when this returns. Malformed JSON
     * makes parseObject throw to the caller.
     */
    public TsCenterOption(String option) {
        TsCenterOption.Module full = new TsCenterOption.Module("", "");
        TsCenterOption.Module patch = new TsCenterOption.Module("", "");
        if (StringUtils.isEmpty(option)) {
            this.appList = new TsCenterOption.AppList(full, patch);
        } else {
            JSONObject object = JSON.parseObject(option);
            if (object == null) {
                this.appList = new TsCenterOption.AppList(full, patch);
            } else {
                // A present "full" object overwrites all eight fields, and getString gives null
                // for any key it lacks. For example, {"applist":{"full":{"ts":"t1"}}} gives
                // full.ts "t1" and full.src null, while patch keeps ts "".
                if (object.getJSONObject("applist") != null && object.getJSONObject("applist").getJSONObject("full") != null) {
                    full.ts = object.getJSONObject("applist").getJSONObject("full").getString("ts");
                    full.src = object.getJSONObject("applist").getJSONObject("full").getString("src");
                    full.app = object.getJSONObject("applist").getJSONObject("full").getString("app");
                    full.salt = object.getJSONObject("applist").getJSONObject("full").getString("salt");
                    full.type = object.getJSONObject("applist").getJSONObject("full").getString("type");
                    full.url = object.getJSONObject("applist").getJSONObject("full").getString("url");
                    full.option = object.getJSONObject("applist").getJSONObject("full").getString("option");
                    full.appGroup = object.getJSONObject("applist").getJSONObject("full").getString("appGroup");
                }

                // The patch module follows the same rule on its own, so one module can come from
                // the JSON while the other keeps its defaults.
                if (object.getJSONObject("applist") != null && object.getJSONObject("applist").getJSONObject("patch") != null) {
                    patch.ts = object.getJSONObject("applist").getJSONObject("patch").getString("ts");
                    patch.src = object.getJSONObject("applist").getJSONObject("patch").getString("src");
                    patch.app = object.getJSONObject("applist").getJSONObject("patch").getString("app");
                    patch.salt = object.getJSONObject("applist").getJSONObject("patch").getString("salt");
                    patch.type = object.getJSONObject("applist").getJSONObject("patch").getString("type");
                    patch.url = object.getJSONObject("applist").getJSONObject("patch").getString("url");
                    patch.option = object.getJSONObject("applist").getJSONObject("patch").getString("option");
                    patch.appGroup = object.getJSONObject("applist").getJSONObject("patch").getString("appGroup");
                }
                this.appList = new TsCenterOption.AppList(full, patch);
            }
        }
    }

    public final org.json.JSONObject toJson() {
        try {
            // fastjson serialises through the @JSONField names, so the keys come out as applist,
            // full, patch, ts and so on. org.json then reparses that text, and rethrow$ passes its
            // checked JSONException on unchanged.
            return new org.json.JSONObject(JSONObject.toJSONString(this));
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
        // The unchecked cast lets the original Throwable escape without being declared. The
        // RuntimeException return type only exists so callers can write throw rethrow$(e).
        throw (T) t;
    }

    /**
     * Describes one downloadable resource. Every field is a string and may be null.
     */
    public static class Module {
        @JSONField(name = "ts")
        public String ts;
        @JSONField(name = "src")
        public String src;
        @JSONField(name = "app")
        public String app;
        @JSONField(name = "salt")
        public String salt;
        @JSONField(name = "type")
        public String type;
        @JSONField(name = "url")
        public String url;
        @JSONField(name = "option")
        public String option;
        @JSONField(name = "appGroup")
        public String appGroup;

        public Module() {

        }

        /**
         * Sets only ts and src, the two fields loadOption keeps in its reduced form.
         */
        public Module(String ts, String src) {
            this.ts = ts;
            this.src = src;
        }
    }

    public static class AppList {
        @JSONField(name = "full")
        public Module fullModule;
        @JSONField(name = "patch")
        public Module patchModule;

        public AppList() {
        }

        public AppList(Module fullModule, Module patchModule) {
            this.fullModule = fullModule;
            this.patchModule = patchModule;
        }
    }

}
