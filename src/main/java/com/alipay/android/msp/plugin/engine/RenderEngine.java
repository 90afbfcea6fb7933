package com.alipay.android.msp.plugin.engine;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.android.msp.core.callback.IRenderCallback;
import com.alipay.android.msp.framework.exception.AppErrorException;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobiletms.common.service.facade.rpc.Template;

import java.util.Collections;
import java.util.Map;

/**
 * Draws the cashier's templates through the framework's template service: a preload makes sure
 * the template is there (the content the server sent is saved first) and gives what the view is
 * then made from.
 */
public final class RenderEngine {

    /** What a preload gives: the template and the data its view is made with. */
    static final class Preloaded {
        final String tplId;
        final JSONObject data;

        Preloaded(String tplId, JSONObject data) {
            this.tplId = tplId;
            this.data = data;
        }
    }

    /**
     * Loads the template for the business's page; null when the template service is not there or
     * does not know the template.
     */
    public Object preloadView(Activity activity, int bizId, String tplId, String tplContent, String renderParams,
                              JSONObject data, IRenderCallback callback) {
        DynamicTemplateService service = templateService();
        if (service == null || TextUtils.isEmpty(tplId)) {
            return null;
        }
        if (!TextUtils.isEmpty(tplContent)) {
            Map<String, String> tplInfo = Collections.singletonMap(tplId, tplContent);
            service.handleBirdResponse(tplInfo, activity);
        }
        Template template = service.getCachedTemplate(tplId, activity);
        if (template == null) {
            LogUtil.record(4, "RenderEngine:preloadView", "no template " + tplId + " bizId=" + bizId);
            return null;
        }
        return new Preloaded(tplId, data);
    }

    /** Makes the view of a preloaded template; throws when the template service makes none. */
    public View generateView(Activity activity, int bizId, Object preloadResult) throws AppErrorException {
        DynamicTemplateService service = templateService();
        if (service == null || !(preloadResult instanceof Preloaded)) {
            throw new AppErrorException("no template to draw, bizId=" + bizId);
        }
        Preloaded preloaded = (Preloaded) preloadResult;
        View view = service.generateView(preloaded.tplId, preloaded.data, null, null, activity, null);
        if (view == null) {
            throw new AppErrorException("template " + preloaded.tplId + " gave no view");
        }
        return view;
    }

    /**
     * The back key on a page's view: true when the view's page took it. The template service's
     * pages take no key, so the business handles it.
     */
    public boolean onBackPressed(View view) {
        return false;
    }

    /** The page came back from a web page: its view's page is told it is on show again. */
    public void callOnreload(View view) {
        DynamicTemplateService service = templateService();
        if (service != null && view != null) {
            service.triggerLifecycle(view, DynamicTemplateService.Lifecycle.onVisible);
        }
    }

    /** The business's page is gone: its script plugins registered with the page go too. */
    public void destroy(int bizId, int pageHash, Activity activity) {
        DynamicTemplateService service = templateService();
        if (service != null && activity != null) {
            service.cleanUpContextHandlePlugin(activity);
        }
        LogUtil.record(2, "RenderEngine:destroy", "bizId=" + bizId + " page=" + pageHash);
    }

    private static DynamicTemplateService templateService() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(DynamicTemplateService.class.getName());
    }
}
