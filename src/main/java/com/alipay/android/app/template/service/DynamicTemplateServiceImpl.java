package com.alipay.android.app.template.service;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.FBContext;
import com.alipay.android.app.template.FBPluginFactory;
import com.alipay.android.app.template.JSPlugin;
import com.alipay.android.app.template.JSPluginFactory;
import com.alipay.android.app.template.JSPluginManager;
import com.alipay.android.app.template.event.TElementEventHandler;
import com.alipay.birdnest.api.BirdNestEngine;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobiletms.common.service.facade.rpc.Template;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The template service of this build. It keeps the templates that it is given (by the server's
 * answers or saveTemplates) for the process's life and tells their states.
 *
 * Stand-in: the template engine's renderer (its layout, script and native core) is not part of
 * this build, so generateView renders nothing and gives null; callers keep their own views.
 */
public class DynamicTemplateServiceImpl extends DynamicTemplateService {
    private static final String TAG = "DynamicTemplateService";

    private final BirdNestEngine engine = new BirdNestEngine();
    private final Map<String, Template> templates = new ConcurrentHashMap<String, Template>();

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
        templates.clear();
    }

    @Override
    public BirdNestEngine getBirdNestEngine() {
        return engine;
    }

    @Override
    public String birdParams(String templateId) {
        return birdParams(templateId, null);
    }

    @Override
    public String birdParams(String templateId, Context context) {
        JSONObject params = new JSONObject();
        params.put("tplId", templateId);
        Template template = templateId != null ? templates.get(templateId) : null;
        if (template != null) {
            params.put("tplVersion", template.tplVersion);
            params.put("publishVersion", template.publishVersion);
            params.put("time", template.time);
        }
        return params.toJSONString();
    }

    @Override
    public Map<String, TemplateStatus> handleBirdResponse(Map<String, String> response, Context context) {
        return handleBirdResponse(response, context, null, null);
    }

    @Override
    public Map<String, TemplateStatus> handleBirdResponse(Map<String, String> response, Context context,
                                                          Resources resources, String bundleName) {
        Map<String, TemplateStatus> result = new HashMap<String, TemplateStatus>();
        if (response == null) {
            return result;
        }
        for (Map.Entry<String, String> entry : response.entrySet()) {
            result.put(entry.getKey(), take(entry.getKey(), entry.getValue()));
        }
        return result;
    }

    /** Keeps the template of the answer when it carries one; else tells whether it is kept already. */
    private TemplateStatus take(String templateId, String answer) {
        Template template = null;
        try {
            JSONObject json = TextUtils.isEmpty(answer) ? null : JSON.parseObject(answer);
            if (json != null && !TextUtils.isEmpty(json.getString("data"))) {
                template = json.toJavaObject(Template.class);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, "not a template: " + templateId);
        }
        Template old = templates.get(templateId);
        if (template == null) {
            return old != null ? TemplateStatus.EXIST : TemplateStatus.FAIL;
        }
        template.tplId = templateId;
        templates.put(templateId, template);
        if (old == null) {
            return TemplateStatus.ADD;
        }
        return TextUtils.equals(old.publishVersion, template.publishVersion)
                && TextUtils.equals(old.time, template.time) ? TemplateStatus.EXIST : TemplateStatus.UPDATE;
    }

    @Override
    public void handleBirdResponseAsync(final Map<String, String> response, final Context context,
                                        final HandleBirdResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, TemplateStatus> status = handleBirdResponse(response, context);
                if (callback != null) {
                    callback.callback(toEngineStatus(status));
                }
            }
        }, TAG).start();
    }

    @Override
    public void preloadTemplatesAsync(final Resources resources, final List<String> templateIds,
                                      final HandleBirdResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, TemplateStatus> status = new HashMap<String, TemplateStatus>();
                if (templateIds != null) {
                    for (String id : templateIds) {
                        status.put(id, getTemplateFromResources(id, resources) != null
                                ? TemplateStatus.EXIST : TemplateStatus.FAIL);
                    }
                }
                if (callback != null) {
                    callback.callback(toEngineStatus(status));
                }
            }
        }, TAG).start();
    }

    private static Map<String, BirdNestEngine.TemplateStatus> toEngineStatus(Map<String, TemplateStatus> status) {
        Map<String, BirdNestEngine.TemplateStatus> result = new HashMap<String, BirdNestEngine.TemplateStatus>();
        for (Map.Entry<String, TemplateStatus> entry : status.entrySet()) {
            result.put(entry.getKey(), BirdNestEngine.TemplateStatus.valueOf(entry.getValue().name()));
        }
        return result;
    }

    @Override
    public Template getTemplateById(String templateId) {
        return templateId != null ? templates.get(templateId) : null;
    }

    @Override
    public Template getCachedTemplate(String templateId, Context context) {
        return getTemplateById(templateId);
    }

    /** Templates are not packed in the modules' resources of this build: the kept one, if any. */
    @Override
    public Template getTemplateFromResources(String templateId, Resources resources) {
        return getTemplateById(templateId);
    }

    @Override
    public TResult saveTemplates(List<Template> list) {
        if (list == null) {
            return TResult.FAIL;
        }
        for (Template template : list) {
            if (template == null || TextUtils.isEmpty(template.tplId)) {
                return TResult.FAIL;
            }
            templates.put(template.tplId, template);
        }
        return TResult.OK;
    }

    @Override
    public void clearCache() {
        templates.clear();
    }

    @Override
    public View generateView(String templateId, JSONObject data, TElementEventHandler handler, String rootId,
                             Activity activity, View originView) {
        return render(templateId);
    }

    @Override
    public View generateView(String templateId, JSONObject data, TElementEventHandler handler, String rootId,
                             Activity activity, View originView, boolean independentInstance) {
        return render(templateId);
    }

    @Override
    public View generateView(String templateId, JSONObject data, TElementEventHandler handler, String rootId,
                             Activity activity, View originView, boolean independentInstance, boolean recycle,
                             FBPluginFactory pluginFactory) {
        return render(templateId);
    }

    @Override
    public View generateView(String templateId, String data, TElementEventHandler handler, String rootId,
                             Activity activity, View originView, boolean independentInstance, int retryCount,
                             Map<String, Object> extData) {
        return render(templateId);
    }

    private View render(String templateId) {
        LoggerFactory.getTraceLogger().warn(TAG, "no template renderer, no view for " + templateId);
        return null;
    }

    @Override
    public void resetViewData(JSONObject data, Activity activity, View view) {
    }

    @Override
    public void triggerLifecycle(View view, Lifecycle lifecycle) {
    }

    @Override
    public FBContext queryFBContextWithView(View view) {
        return null;
    }

    @Override
    public void addJsPluginFactory(JSPluginFactory factory) {
        JSPluginManager.getInstanse().addPluginFactory(factory);
    }

    @Override
    public void registerJSPlugin(JSPlugin.FromCall fromCall, String name, JSPlugin plugin) {
        JSPluginManager.getInstanse().registerPlugin(fromCall, name, plugin);
    }

    @Override
    public void cleanUpContextHandlePlugin(Context context) {
        JSPluginManager.getInstanse().cleanUpContextHandlePlugin(context);
    }
}
