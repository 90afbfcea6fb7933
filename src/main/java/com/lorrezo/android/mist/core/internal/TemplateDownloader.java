package com.lorrezo.android.mist.core.internal;

import android.content.Context;

import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.api.TemplateStatus;
import com.lorrezo.android.mist.core.TemplateModelImpl;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Brings templates up to date and loads them: the resource provider fetches the ones that are
 * missing or old (answering each name's status), then each template is read from the local
 * store, parsed and set as its model's implement (kept for the context, if one is given).
 */
public class TemplateDownloader {

    /** Told when an asynchronous download is over, with the models it was for. */
    public interface DownloadCallback {
        void callback(boolean success, List<TemplateModel> models);
    }

    /**
     * Updates and loads the templates. FAIL when one can't be loaded; else UPDATE or ADD when
     * one was fetched; else EXIST.
     */
    public static TemplateStatus downloadTemplatesStatus(Context context, Env env, List<TemplateModel> templateModels, long pid) {
        Config config = MistCore.getInstance().getConfig();
        if (config == null || config.getResProvider() == null) {
            KbdLog.e("TemplateDownloader >> MistCore is not initialised.");
            return TemplateStatus.FAIL;
        }
        Config.ResProvider.ResParam param = new Config.ResProvider.ResParam();
        param.value = new ArrayList<>(templateModels);
        param.put("env", env);
        final Config.ResProvider.ResResult remote = new Config.ResProvider.ResResult();
        config.getResProvider().obtainRemote("template", param, new Config.ResProvider.Callback() {
            @Override
            public void onCallback(Config.ResProvider.ResResult result) {
                remote.value = result == null ? null : result.value;
            }
        }, true);
        Map statuses = remote.value instanceof Map ? (Map) remote.value : null;

        boolean added = false;
        boolean updated = false;
        for (TemplateModel model : templateModels) {
            Object status = statuses == null ? null : statuses.get(model.getName());
            if (status == TemplateStatus.FAIL) {
                return TemplateStatus.FAIL;
            }
            added |= status == TemplateStatus.ADD;
            updated |= status == TemplateStatus.UPDATE;
        }
        if (!checkLocalTemplates(env, templateModels, context, pid)) {
            return TemplateStatus.FAIL;
        }
        return updated ? TemplateStatus.UPDATE : added ? TemplateStatus.ADD : TemplateStatus.EXIST;
    }

    public static boolean checkLocalTemplates(Env env, List<TemplateModel> templateModels, Context context) {
        return checkLocalTemplates(env, templateModels, context, 0);
    }

    /** Loads each not yet loaded template from the local store; true when all are loaded. */
    static boolean checkLocalTemplates(Env env, List<TemplateModel> templateModels, Context context, long pid) {
        boolean all = true;
        for (TemplateModel model : templateModels) {
            if (model == null || model.isLoaded()) {
                continue;
            }
            Template template = TemplateSystem.getLocalTemplate(env, model);
            TemplateModelImpl impl = TemplateSystem.parseTemplateModelImpl(env, template, model, null, pid);
            if (impl == null) {
                all = false;
                continue;
            }
            model.setImplement(impl);
            if (context != null) {
                TemplateSystem.getInstance().appendTemplateModelImpl(context, impl, false);
            }
        }
        return all;
    }
}
