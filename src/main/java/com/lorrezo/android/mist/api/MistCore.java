package com.lorrezo.android.mist.api;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.core.Actor;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutorFactoryManager;
import com.lorrezo.android.mist.core.expression.function.TemplateFunctionExecutorFactory;
import com.lorrezo.android.mist.core.internal.TemplateDownloader;
import com.lorrezo.android.mist.core.internal.TemplateSystem;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.flex.node.DisplayNodeBuilder;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.Collections;
import java.util.List;

/**
 * The engine's entry: the host's Config (set once by init), template download and local
 * loading (through TemplateSystem), binding data to a template's view, the per-page cache and
 * the addon node registry.
 */
public class MistCore {

    private static MistCore sInstance;

    private Config config;

    private MistCore() {
    }

    public static synchronized MistCore getInstance() {
        if (sInstance == null) {
            sInstance = new MistCore();
        }
        return sInstance;
    }

    public void init(Config config) {
        this.config = config;
        ExpressionContext.setLogger(config != null ? config.getLogger() : null);
        // Method calls and field reads in templates ("list.filter(...)", "state.count") go
        // through the engine's executors.
        if (FunctionExecutorFactoryManager.getInstance().getFactory() == null) {
            FunctionExecutorFactoryManager.getInstance().setFactory(new TemplateFunctionExecutorFactory());
        }
    }

    /** The host's config, or null before init. */
    public Config getConfig() {
        return config;
    }

    public boolean isDebug() {
        return config != null && config.isDebug();
    }

    /** Loads the templates (from the server where the local copy is missing or old). */
    public boolean downloadTemplate(Env env, List<TemplateModel> templateModels) {
        return TemplateSystem.syncDownloadTemplates(env, templateModels);
    }

    public boolean downloadTemplate(Env env, TemplateModel templateModel) {
        return downloadTemplate(env, Collections.singletonList(templateModel));
    }

    /** As downloadTemplate, timed under the performance token. */
    public boolean downloadTemplate(Env env, List<TemplateModel> templateModels, long performanceToken) {
        return TemplateSystem.syncDownloadTemplates(null, env, templateModels, performanceToken);
    }

    /** As downloadTemplate, the loaded templates kept for the context (see clearCache). */
    public boolean downloadTemplate(Context context, Env env, List<TemplateModel> templateModels) {
        return TemplateSystem.syncDownloadTemplates(context, env, templateModels);
    }

    /**
     * Loads the templates from the local store only, without asking the server. Each loaded one
     * is set as its model's implement and kept for the context. True when all of them loaded.
     */
    public boolean checkLocalTemplates(Context context, Env env, List<TemplateModel> templateModels) {
        return templateModels == null || TemplateDownloader.checkLocalTemplates(env, templateModels, context);
    }

    /**
     * Binds the data to a view made from the template: a flex template renders into the view
     * again. Other templates are bound by their resolver, which the caller runs.
     */
    public void bindView(TemplateModel model, View view, Object data, Actor actor) {
        if (model == null || view == null) {
            return;
        }
        TemplateModel impl = model.getImplement();
        if (impl instanceof MistTemplateModelImpl) {
            MistItem item = new MistItem(view.getContext(), impl.getEnv(), impl, data);
            item.renderConvertView(view.getContext(), null, view);
        } else {
            KbdLog.d("MistCore >> bindView: no flex layout for " + model.getName());
        }
    }

    /** Lets go of the templates kept for the context (a page that ends). */
    public void clearCache(Context context) {
        if (context != null) {
            TemplateSystem.getInstance().clearTemplateModelImpl(context);
        }
    }

    /** Names the class (an AddonNodeStub) that makes the template nodes of a custom type. */
    public static void registerAddonNodeStub(String stubName, String stubClassName) {
        DisplayNodeBuilder.registerAddonNodeStub(stubName, stubClassName);
    }
}
