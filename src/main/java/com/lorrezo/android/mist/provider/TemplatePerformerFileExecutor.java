/*
 * Answers template requests from a resource provider against local storage and the network, and
 * persists templates handed back to it. performLocal resolves one named template from local
 * storage. performRemote walks each requested template through a fixed chain of local sources and
 * collects the ones found nowhere for a single download call. Hits from preset assets and MMCache
 * are queued for an asynchronous database write. saveResource writes a template to the memory
 * cache, to a file when it is a dev template, and to the database.
 */
package com.lorrezo.android.mist.provider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.api.TemplateStatus;
import com.lorrezo.android.mist.storage.TemplateLoadUtil;
import com.lorrezo.android.mist.util.FileUtil;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TemplatePerformerFileExecutor {
    public void performLocal(String action, Config.ResProvider.ResParam param, Config.ResProvider.Callback callback,
                             boolean inMainThread) {
        Env env = (Env) param.get("env");
        // The map is keyed by template name, and its value is a JSON string carrying the version
        // under "v".
        Map<String, String> rc = (Map<String, String>) param.value;
        Iterator<String> it = rc.keySet().iterator();
        Config.ResProvider.ResResult rs = new Config.ResProvider.ResResult();
        // An empty map is answered at once with a result whose value was never set.
        if (!it.hasNext()) {
            callback.onCallback(rs);
            return;
        }
        // Only the first entry the iterator yields is looked up; any further entries are ignored.
        String k = it.next();
        String val = rc.get(k);
        String v = null;
        try {
            JSONObject json = JSON.parseObject(val);
            v = json.getString("v");
            //如果声明了最新版本标记，则查询时不加入版本条件
            if (json.containsKey("getLatest")) {
                v = null;
            }
        } catch (Throwable e) {
            // If parsing throws, v stays null, so the lookup below runs without a version, the
            // same as the getLatest case.
            KbdLog.e("download template perform v error:" + e.toString());
        }
        // The lookup result, which may be null, is handed back as the callback value.
        rs.value = TemplateLoadUtil.getLocalTemple(env, k, v);
        callback.onCallback(rs);
    }

    public void performRemote(String action, Config.ResProvider.ResParam param, Config.ResProvider.Callback callback, boolean inMainThread) {
        Env env = (Env) param.get("env");
        // Each model carries a name and a JSON info string that yields the version and, through
        // getFileIdInJson, the id used for the MMCache lookup.
        List<TemplateModel> rc = (List<TemplateModel>) param.value;
        Object performance = param.get("performance");
        Config.ResProvider.ResResult rs = new Config.ResProvider.ResResult();
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        Map<String, TemplateStatus> resultMap = new HashMap<>();
        double templateGetLocal = 0;
        List<TemplateModel> needDownload = new ArrayList<>();
        List<com.lorrezo.android.mist.api.Template> templateList = new ArrayList<>();

        // A null or empty list skips the loop and still reports back, with an empty status map.
        if (rc != null && rc.size() > 0) {
            for (TemplateModel templateModel : rc) {
                String k = templateModel.getName();
                String md5 = null;
                String v = null;
                try {
                    JSONObject json = JSON.parseObject(templateModel.getInfo());
                    v = json.getString("v");
                    md5 = TemplateLoadUtil.getFileIdInJson(json);
                } catch (Throwable e) {
                    KbdLog.e("download template perform v error:" + e.toString());
                }

                // 加载开发态模板
                if (TemplateLoadUtil.readDevTemplate(agent.getApplicationContext(), k) != null) {
                    resultMap.put(k, TemplateStatus.EXIST);
                    continue;
                }

                // StaticCache
                if (TemplateLoadUtil.readCacheTemplate(k, v) != null) {
                    resultMap.put(k, TemplateStatus.EXIST);
                    continue;
                }

                // DB
                double getStart = Performance.currentTime();
                com.lorrezo.android.mist.api.Template templateFromDb = TemplateLoadUtil.readDbTemplate(env.bizCode, k, v);
                if (templateFromDb != null) {
                    templateGetLocal += Performance.timeCost(getStart);
                    resultMap.put(k, TemplateStatus.EXIST);

                    // DB hits only refill the memory cache; they are not added to templateList
                    // because they are already stored in the database.
                    TemplateLoadUtil.saveTemplateToCache(templateFromDb);
                    continue;
                }

                // assets
                com.lorrezo.android.mist.api.Template template1 = TemplateLoadUtil.readPresetTemplate(agent.getApplicationContext(), k, v);
                if (template1 != null) {
                    templateGetLocal += Performance.timeCost(getStart);
                    resultMap.put(k, TemplateStatus.EXIST);

                    TemplateLoadUtil.saveTemplateToCache(template1);
                    // Preset and MMCache hits are queued for the database write after the loop, so
                    // later lookups can stop at the DB step.
                    templateList.add(template1);
                    continue;
                }


                // MMCache
                com.lorrezo.android.mist.api.Template cacheTemplate = TemplateLoadUtil.getTemplateFromMMCache(env, k, v, md5);
                if (cacheTemplate != null) {
                    templateGetLocal += Performance.timeCost(getStart);
                    resultMap.put(k, TemplateStatus.EXIST);

                    TemplateLoadUtil.saveTemplateToCache(cacheTemplate);
                    templateList.add(cacheTemplate);
                    continue;
                }

                // Remote
                needDownload.add(templateModel);
            }
        }
        if (performance instanceof Performance) {
            ((Performance) performance).templateGetLocal = templateGetLocal;
        }
        if (needDownload.size() > 0) {
            double downloadStart = Performance.currentTime();
            // The download runs synchronously, before the callback, and receives the same
            // resultMap that the callback will return.
            TemplateLoadUtil.downloadTemplate(env, needDownload, resultMap);
            if (performance instanceof Performance) {
                ((Performance) performance).templateGetRemoteDownload = Performance.timeCost(downloadStart);
            }
        }

        if (templateList.size() > 0) {
            // The database write is started only after all lookups and the download are done, and
            // it is not awaited before the callback.
            TemplateLoadUtil.asyncSaveTemplatesToDb(env, templateList);
        }

        rs.value = resultMap;
        callback.onCallback(rs);
    }

    public void saveResource(String action, Config.ResProvider.ResParam param, Config.ResProvider.Callback callback,
                             boolean inMainThread) {
        Config.ResProvider.ResResult rs = new Config.ResProvider.ResResult();
        com.lorrezo.android.mist.api.Template template = (com.lorrezo.android.mist.api.Template) param.value;

        // The cache is written first, so the template can be read back from memory even if the
        // file or database write below fails.
        TemplateLoadUtil.saveTemplateToCache(template);
        //如果是dev模式，需要写入文件
        if ("dev".equals(template.version) && template.data instanceof String) {
            try {
                // A write failure is only logged; the method still goes on to the database save.
                byte[] bytes = ((String) template.data).getBytes("UTF-8");
                FileUtil.saveBytesToFile(template.file, bytes);
            } catch (Throwable e) {
                KbdLog.e("error occur while write dev template.", e);
            }
        }
        Env env = (Env) param.get("env");
        // The value reported back is whatever saveTemplateToDb returns; env must be set in param,
        // since bizCode selects the database.
        rs.value = TemplateLoadUtil.saveTemplateToDb(env.bizCode, template);
        // The callback is optional, so this method can be called purely for its side effects.
        if (callback != null) {
            callback.onCallback(rs);
        }
    }

}
