package com.alipay.android.app.template.service;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.FBContext;
import com.alipay.android.app.template.FBPluginFactory;
import com.alipay.android.app.template.JSPlugin;
import com.alipay.android.app.template.JSPluginFactory;
import com.alipay.android.app.template.event.TElementEventHandler;
import com.alipay.birdnest.api.BirdNestEngine;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobiletms.common.service.facade.rpc.Template;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The template service: keeps the templates that the server sends (by template id), tells what
 * the client has (birdParams, sent with a request for templates), takes the server's answer
 * (handleBirdResponse) and renders a template with its data into a view (generateView).
 */
public abstract class DynamicTemplateService extends ExternalService {
    /** The state of a template after an update: new, updated, kept as it was, or not had. */
    public enum TemplateStatus {
        ADD,
        UPDATE,
        EXIST,
        FAIL
    }

    /** The result of saving templates. */
    public enum TResult {
        OK,
        FAIL
    }

    /** What a rendered view is told of its screen. */
    public enum Lifecycle {
        onVisible,
        onUnVisible
    }

    /**
     * Takes the server's answer for the templates (id to the template's JSON, or to the client's
     * birdParams when the server sent none) off the main thread, and gives the templates that the
     * service then has; the template data is what the page is rendered with.
     */
    public static class PostDataTask extends AsyncTask<Object, Object, Map<String, Template>> {
        protected final Map<String, String> birdParams;
        protected final String templateId;
        protected final String templateData;

        public PostDataTask(Map<String, String> birdParams, String templateId, String templateData) {
            this.birdParams = birdParams;
            this.templateId = templateId;
            this.templateData = templateData;
        }

        @Override
        protected Map<String, Template> doInBackground(Object... params) {
            Map<String, Template> result = new HashMap<String, Template>();
            DynamicTemplateService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(DynamicTemplateService.class.getName());
            if (service == null || birdParams == null) {
                return result;
            }
            service.handleBirdResponse(birdParams, LauncherApplicationAgent.getInstance().getApplicationContext());
            for (String id : birdParams.keySet()) {
                Template template = service.getTemplateById(id);
                if (template != null) {
                    result.put(id, template);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Template> result) {
        }
    }

    public abstract BirdNestEngine getBirdNestEngine();

    /** What the client has of the template (JSON), sent with a request for it. */
    public abstract String birdParams(String templateId);

    public abstract String birdParams(String templateId, Context context);

    /** Takes the server's answer (template id to its JSON or to birdParams) and tells each template's state. */
    public abstract Map<String, TemplateStatus> handleBirdResponse(Map<String, String> response, Context context);

    /** As above; templates that the answer lacks are looked for in the resources too. */
    public abstract Map<String, TemplateStatus> handleBirdResponse(Map<String, String> response, Context context,
                                                                   Resources resources, String bundleName);

    public abstract void handleBirdResponseAsync(Map<String, String> response, Context context,
                                                 HandleBirdResponseCallback callback);

    /** Loads the templates from the resources off the main thread. */
    public abstract void preloadTemplatesAsync(Resources resources, List<String> templateIds,
                                               HandleBirdResponseCallback callback);

    public abstract Template getTemplateById(String templateId);

    public abstract Template getCachedTemplate(String templateId, Context context);

    public abstract Template getTemplateFromResources(String templateId, Resources resources);

    public abstract TResult saveTemplates(List<Template> templates);

    public abstract void clearCache();

    public abstract View generateView(String templateId, JSONObject data, TElementEventHandler handler,
                                      String rootId, Activity activity, View originView);

    public abstract View generateView(String templateId, JSONObject data, TElementEventHandler handler,
                                      String rootId, Activity activity, View originView, boolean independentInstance);

    public abstract View generateView(String templateId, JSONObject data, TElementEventHandler handler,
                                      String rootId, Activity activity, View originView, boolean independentInstance,
                                      boolean recycle, FBPluginFactory pluginFactory);

    public abstract View generateView(String templateId, String data, TElementEventHandler handler,
                                      String rootId, Activity activity, View originView, boolean independentInstance,
                                      int retryCount, Map<String, Object> extData);

    /** Renders new data into a view that generateView gave. */
    public abstract void resetViewData(JSONObject data, Activity activity, View view);

    public abstract void triggerLifecycle(View view, Lifecycle lifecycle);

    /** The page of a view that generateView gave, or null. */
    public abstract FBContext queryFBContextWithView(View view);

    /** Adds a factory of the pages' plugins that need the page's own context. */
    public abstract void addJsPluginFactory(JSPluginFactory factory);

    public abstract void registerJSPlugin(JSPlugin.FromCall fromCall, String name, JSPlugin plugin);

    /** Drops the script plugins registered with the context. */
    public abstract void cleanUpContextHandlePlugin(Context context);
}
