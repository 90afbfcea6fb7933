/*
 * Keeps a process-wide registry of parsed template models and wraps template loading around the
 * configured resource provider. Static helpers download templates (synchronously, or on a pool
 * thread with the result posted to the main looper), read or save a local Template through
 * MistCore's ResProvider, and turn a Template into a TemplateModelImpl, deleting its file and
 * reporting when parsing fails. The singleton instance links each Context's hash code to the cache
 * ids it uses, and each cache id back to its contexts. appendTemplateModelImpl adds these
 * references, clearTemplateModelImpl drops them and destroys a model once no context holds it, and
 * fetchInitializedModel looks models up.
 */
package com.lorrezo.android.mist.core.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.api.TemplateStatus;
import com.lorrezo.android.mist.core.TemplateModelImpl;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.ThreadPoolUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 模板系统，负责模板下载，解析，缓存
 */
public class TemplateSystem {

    /**
     * 异步下载当前租户模板
     */
    public static void asyncDownloadTemplates(final Env env, final List<TemplateModel> list, final TemplateDownloader.DownloadCallback callback) {
        // The download blocks, so it runs on the shared pool; the callback is posted to the main
        // looper so it runs on the UI thread, and it receives the same list that was passed in.
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final boolean success = syncDownloadTemplates(env, list);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(success, list);
                    }
                });
            }
        });
    }

    public static String createCacheIdWithTemplate(String templateName, String templateInfo) {
        // Builds the key used by the model caches, e.g. name "card" and info "1.0" give
        // "card[1.0]"; a null info gives "card[null]".
        return templateName + "[" + templateInfo + "]";
    }

    /**
     * Lazily creates the single instance; synchronized so two first callers cannot each create a
     * separate registry.
     */
    public synchronized static TemplateSystem getInstance() {
        if (sInstance == null) {
            sInstance = new TemplateSystem();
        }
        return sInstance;
    }

    /**
     * 获取本地的{@link Template}, 没有会返回null
     * <p>
     * 对应的The method will not try to download data if the template is not exists.
     */
    public static Template getLocalTemplate(Env env, TemplateModel templateModel) {
        if (templateModel == null) return null;
        return getLocalTemplate(env, templateModel.getName(), templateModel.getInfo());
    }

    /**
     * 获取本地的{@link Template}, 没有会返回null
     * 对应的The method will not try to download data if the template is not exists.
     */
    public static Template getLocalTemplate(Env env, String name, String info) {
        // A null or empty name returns before the provider is asked.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Config config = MistCore.getInstance().getConfig();
        Config.ResProvider.ResParam resParam = new Config.ResProvider.ResParam();
        // The provider receives a one-entry name-to-info map, plus the env under the "env" key.
        resParam.value = Collections.singletonMap(name, info);
        resParam.put("env", env);
        final Config.ResProvider.ResResult resResult = new Config.ResProvider.ResResult();
        // The result is read right after this call, so a template is only returned if the provider
        // fires the callback before obtainLocal returns; otherwise null comes back.
        config.getResProvider().obtainLocal("template", resParam, new Config.ResProvider.Callback() {
            @Override
            public void onCallback(Config.ResProvider.ResResult result) {
                resResult.value = result.value;
            }
        }, false);
        return (Template) resResult.value;
    }

    /**
     * 获取本地的{@link Template}, 没有会返回null
     * 兼容模式：info传{"getLatest":true}获取最新版本的模版
     */
    public static Template getLocalTemplateCompatible(Env env, TemplateModel templateModel) {
        if (templateModel == null) return null;
        KbdLog.i("getLocalTemplateCompatible getLatest=true");
        // The fixed info {"getLatest":true} is sent instead of the model's own info, so the
        // model's version is not passed to the provider.
        return getLocalTemplate(env, templateModel.getName(), "{\"getLatest\":true}");
    }

    @Deprecated
    public static boolean parseTemplateData(Template template, TemplateModelImpl templateModelImpl) {
        // A null template skips parsing and returns false; true is returned only when
        // parseTemplateConfig does not throw.
        if (template != null) {
            try {
                templateModelImpl.parseTemplateConfig(template, templateModelImpl.getInfo());
                return true;
            } catch (Throwable e) {
                KbdLog.e("parseTemplateData() not JSON:" + templateModelImpl.getClass().getSimpleName(), e);
                String errorMsg;
                // On a parse failure the template's backing file is deleted, and the report text
                // records whether the delete succeeded along with the parse error.
                if (!TextUtils.isEmpty(template.file)) {
                    try {
                        File file = new File(template.file);
                        boolean deleted = file.delete();
                        errorMsg = "delete file " + (deleted ? "success" : "fail")
                                + " for exception:" + (e.getMessage());
                    } catch (Throwable e1) {  // just for capture error!
                        KbdLog.e("error");
                        errorMsg = "delete file failed:" + e1.getMessage();
                    }
                } else {
                    errorMsg = e.getMessage();
                }
                // Mist models are reported under their plain name; any other model gets a
                // "-crossplatform" suffix, e.g. "card-crossplatform".
                if (templateModelImpl instanceof MistTemplateModelImpl) {
                    MonitorUtils.failedDynamicParse(templateModelImpl.getName(), templateModelImpl.obtainMonitorParams(), errorMsg);
                } else {
                    MonitorUtils.failedDynamicParse(templateModelImpl.getName() + "-crossplatform", templateModelImpl.obtainMonitorParams(), errorMsg);
                }
            }
        }
        return false;
    }

    /**
     * 解析获取{@link TemplateModelImpl}
     */
    public static TemplateModelImpl parseTemplateModelImpl(Env env, Template template, TemplateModel templateModel, Map<String, String> attributeMap) {
        // Delegates with a pid of 0.
        return parseTemplateModelImpl(env, template, templateModel, attributeMap, 0);
    }

    /**
     * 解析获取{@link TemplateModelImpl}
     *
     * @param template      通过{@link TemplateSystem#getLocalTemplate} 获取到的{@link Template}
     * @param templateModel 模版标识
     */
    public static TemplateModelImpl parseTemplateModelImpl(Env env, Template template, TemplateModel templateModel, Map<String, String> attributeMap, long pid) {
        // Without a template or its data there is nothing to parse, so null is returned and
        // nothing is reported.
        if (template == null || template.data == null) {
            return null;
        }
        try {
            return TemplateModelImpl.createTemplateModelImpl(env, templateModel, template, attributeMap, pid);
        } catch (IllegalArgumentException e) {
            KbdLog.e("parseTemplateData() : " + templateModel.getClass().getSimpleName(), e);
            String errorMsg;
            if (!TextUtils.isEmpty(template.file)) {
                try {
                    File file = new File(template.file);
                    boolean deleted = file.delete();
                    errorMsg = "delete file " + (deleted ? "success" : "fail")
                            + " for exception:" + (e.getMessage());
                } catch (Throwable e1) {  // just for capture error!
                    KbdLog.e("error");
                    errorMsg = "delete file failed:" + e1.getMessage();
                }
            } else {
                errorMsg = e.getMessage();
            }
            if (templateModel instanceof MistTemplateModelImpl) {
                MonitorUtils.failedDynamicParse(templateModel.getName(), attributeMap, errorMsg);
            } else {
                MonitorUtils.failedDynamicParse(templateModel.getName() + "-crossplatform", attributeMap, errorMsg);
            }
        }
        return null;
    }

    public static boolean saveTemplate(Env env, Template template, String data) {
        Config.ResProvider.ResParam resParam = new Config.ResProvider.ResParam();
        resParam.put("env", env);
        // The template travels as the param value and its raw JSON under "templateJson"; the
        // Boolean result is captured through the callback the same way getLocalTemplate captures
        // its template.
        resParam.value = template;
        resParam.put("templateJson", data);
        final Config.ResProvider.ResResult result = new Config.ResProvider.ResResult();
        MistCore.getInstance().getConfig().getResProvider().saveResource("template", resParam, new Config.ResProvider.Callback() {
            @Override
            public void onCallback(Config.ResProvider.ResResult realtimeData) {
                result.value = realtimeData.value;
            }
        }, false);
        return (Boolean) result.value;
    }

    /**
     * 同步更新模板，如果远端有更新会下载最新版本
     */
    public static boolean syncDownloadTemplates(Context context, Env env, List<TemplateModel> templateModels) {
        return syncDownloadTemplates(context, env, templateModels, 0);
    }

    public static boolean syncDownloadTemplates(Context context, Env env, List<TemplateModel> templateModels, long pid) {
        // A null or empty list counts as success without touching env or downloading anything.
        if (templateModels == null || templateModels.isEmpty()) {
            return true;
        }
        // ^^^ if nothing to do, just return
        boolean success;
        // A fresh Performance tagged with pid is attached to env before downloading, and
        // templateTotal receives the time spent in downloadTemplatesStatus.
        Performance performance = new Performance(pid);
        env.setPerformance(performance);
        double time = Performance.currentTime();
        TemplateStatus templateStatus = TemplateDownloader.downloadTemplatesStatus(context, env, templateModels, pid);
        performance.templateTotal = Performance.timeCost(time);
        success = true;
        // ADD and UPDATE report a successful dynamic page; only FAIL makes the method return
        // false, and any other status returns true.
        if (templateStatus == TemplateStatus.ADD || templateStatus == TemplateStatus.UPDATE) {
            MonitorUtils.successDynamicPage(env);
        }

        if (templateStatus == TemplateStatus.FAIL) {
            success = false;
        }
        return success;
    }

    /**
     * 同步更新模板，如果远端有更新会下载最新版本
     */
    public static boolean syncDownloadTemplates(Env env, List<TemplateModel> templateModels) {
        // Passes a null Context on to the downloader.
        return syncDownloadTemplates(null, env, templateModels);
    }

    public void appendTemplateModelImpl(Context context, TemplateModelImpl templateModelImpl, boolean compatible) {
        // The context is tracked only by its hashCode, so the same int must reach
        // clearTemplateModelImpl for its references to be released.
        int activityHashCode = context.hashCode();
        String templateCacheId = templateModelImpl.getTemplateCacheId();

        // Records the link both ways, context to cache ids and cache id to contexts; the size of
        // the second set acts as the reference count for that id.
        Set<String> templateCacheIdSet = contextHashToTemplateCacheId.get(activityHashCode);
        if (templateCacheIdSet == null) {
            templateCacheIdSet = new HashSet<>();
            contextHashToTemplateCacheId.put(activityHashCode, templateCacheIdSet);
        }
        if (!templateCacheIdSet.contains(templateCacheId)) {
            templateCacheIdSet.add(templateCacheId);
        }
        Set<Integer> activityHashSet = templateCacheIdToContextHash.get(templateCacheId);
        if (activityHashSet == null) {
            activityHashSet = new HashSet<>();
            templateCacheIdToContextHash.put(templateCacheId, activityHashSet);
        }
        if (!activityHashSet.contains(activityHashCode)) {
            activityHashSet.add(activityHashCode);
        }
        // The compatible flag chooses which cache holds the model; a later append with the same id
        // and flag replaces the stored entry.
        if (compatible) {
            templateCacheIdToModelCompat.put(templateCacheId, templateModelImpl);
        } else {
            templateCacheIdToModel.put(templateCacheId, templateModelImpl);
        }
    }

    public void clearTemplateModelImpl(Context context) {
        int activityHashCode = context.hashCode();

        // The context's entry is removed up front, so a second call for the same context finds
        // nothing and does nothing.
        Set<String> templateCacheIdSet = contextHashToTemplateCacheId.get(activityHashCode);
        contextHashToTemplateCacheId.remove(activityHashCode);
        // Prints the hash as eight hex digits, e.g. 255 becomes 0x000000ff.
        KbdLog.d("TemplateSystem >> clearTemplateModelImpl : remove templates for Activity:" + String.format("0x%08x", activityHashCode));

        if (templateCacheIdSet != null && !templateCacheIdSet.isEmpty()) {
            for (String templateCacheId : templateCacheIdSet) {
                // Every id listed for this context was also added to the reverse map by
                // appendTemplateModelImpl, so a set is expected here.
                Set<Integer> activityHashSet = templateCacheIdToContextHash.get(templateCacheId);
                activityHashSet.remove(activityHashCode);
                KbdLog.d(String.format(Locale.US, "TemplateSystem >> clearTemplateModelImpl : remove Activity[0x%08x] from template '%s'. the rest of references is %d.", activityHashCode, templateCacheId, activityHashSet.size()));
                // When the last context releases an id, the id is dropped and the models under it
                // in both caches are destroyed; two contexts sharing "card[1.0]" keep it alive
                // until the second one is cleared.
                if (activityHashSet.isEmpty()) {
                    templateCacheIdToContextHash.remove(templateCacheId);
                    // 引用计数器归零，移除该模板引擎
                    TemplateModelImpl templateModelImpl = templateCacheIdToModel.remove(templateCacheId);

                    if (templateModelImpl != null) {
                        templateModelImpl.destroy();
                        KbdLog.d("TemplateSystem >> clearTemplateModelImpl : remove template '" + templateCacheId + "' from cache.");
                    }
                    TemplateModelImpl templateModelImplCompatible = templateCacheIdToModelCompat.remove(templateCacheId);
                    if (templateModelImplCompatible != null) {
                        templateModelImplCompatible.destroy();
                        KbdLog.d("TemplateSystem >> clearTemplateModelImpl : remove template from compat cache:" + templateCacheId);
                    }
                }
            }
        }
    }

    /**
     * 通过模板信息获取TemplateModelImpl
     */
    public TemplateModelImpl fetchInitializedModel(String templateName, String templateVersion) {

        String templateCacheId = createCacheIdWithTemplate(templateName, templateVersion);

        // The non-compat cache wins, and the compat cache is consulted only when the id is absent
        // there. A hit needs the id built here from name and version to equal the one
        // getTemplateCacheId gave when the model was appended.
        if (templateCacheIdToModel.containsKey(templateCacheId)) {
            return templateCacheIdToModel.get(templateCacheId);
        }

        return templateCacheIdToModelCompat.get(templateCacheId);
    }

    // region 对象
    static TemplateSystem sInstance;

    // 每个前景Activity使用的模板
    SparseArray<Set<String>> contextHashToTemplateCacheId = new SparseArray<>();

    // 每个templateCacheId对应的前景Activity
    Map<String, Set<Integer>> templateCacheIdToContextHash = new HashMap<>();

    // 每个模板缓存ID对应的TemplateModelImpl
    Map<String, TemplateModelImpl> templateCacheIdToModel = new HashMap<>();

    // 兼容模式下每个模板缓存ID对应的TemplateModelImpl
    Map<String, TemplateModelImpl> templateCacheIdToModelCompat = new HashMap<>();
    // endregion
}
