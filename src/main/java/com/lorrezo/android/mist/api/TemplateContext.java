package com.lorrezo.android.mist.api;

import android.view.View;

/**
 * What a resolver gets when a template's view is bound: the env, the template, the data bound
 * (mostly a JSONObject) and the template's root view.
 */
public class TemplateContext {

    public Env env;
    public TemplateModel model;
    public Object data;
    public View rootView;

    public TemplateContext(Env env, TemplateModel model, Object data, View rootView) {
        this.env = env;
        this.model = model;
        this.data = data;
        this.rootView = rootView;
    }
}
