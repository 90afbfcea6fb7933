package com.lorrezo.android.mist.core.bind.viewbind;

import android.text.TextUtils;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.Actor;

import java.util.Map;

/**
 * A bound view's click: its "onClick" value goes to the environment as a URL to open (the
 * template's data as the action's params); what no route opens is handed to the environment's
 * click listener with the view's attributes.
 */
public class ActionWrapper {

    private final String event;
    private final TemplateContext context;
    private final Map<String, Object> attributes;
    private final Actor actor;
    private final Env env;

    public ActionWrapper(String event, TemplateContext context, Map<String, Object> attributes, Actor actor, Env env) {
        this.event = event;
        this.context = context;
        this.attributes = attributes;
        this.actor = actor;
        this.env = env;
    }

    public void execute() {
        if (env == null || TextUtils.isEmpty(event)) {
            return;
        }
        Map actionParam = context != null && context.data instanceof Map ? (Map) context.data : null;
        if (!env.onExecuteUrl(null, event, actionParam)) {
            env.onClick(null, attributes, actionParam);
        }
    }
}
