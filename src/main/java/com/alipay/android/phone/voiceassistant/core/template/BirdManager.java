package com.alipay.android.phone.voiceassistant.core.template;

import android.text.TextUtils;

import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the bird (dynamic) templates that search results bring, by template id, and hands them
 * to the dynamic template service on refresh().
 */
public final class BirdManager {
    private static BirdManager instance;
    private static DynamicTemplateService service;
    private final Map<String, String> templates = new HashMap<>();

    public static synchronized BirdManager getInstance() {
        if (instance == null) {
            instance = new BirdManager();
        }
        return instance;
    }

    public static synchronized void init() {
        if (service == null) {
            service = (DynamicTemplateService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(DynamicTemplateService.class.getName());
        }
    }

    public static DynamicTemplateService getService() {
        return service;
    }

    /** An empty id or template is not kept. */
    public synchronized void registerTemplate(String templateId, String templateJson) {
        if (!TextUtils.isEmpty(templateId) && !TextUtils.isEmpty(templateJson)) {
            templates.put(templateId, templateJson);
        }
    }

    public void refresh() {
        Map<String, String> pending;
        synchronized (this) {
            if (templates.isEmpty()) {
                return;
            }
            pending = new HashMap<>(templates);
            templates.clear();
        }
        init();
        if (service != null) {
            service.handleBirdResponse(pending, AlipayApplication.getInstance().getApplicationContext());
        }
    }
}
