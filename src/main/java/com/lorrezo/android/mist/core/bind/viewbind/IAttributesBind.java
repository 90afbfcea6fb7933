package com.lorrezo.android.mist.core.bind.viewbind;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.Actor;
import com.lorrezo.android.mist.delegate.ViewDelegate;

import java.util.Map;

/**
 * Applies a view's template attributes (visibility, background, click, monitor ...) when data is
 * bound.
 */
public interface IAttributesBind {

    void onBindData(Env env, TemplateContext context, ViewDelegate delegate, Map<String, Object> attributes, Actor actor);
}
