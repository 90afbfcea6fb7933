package com.lorrezo.android.mist.core.bind.viewbind;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.Actor;
import com.lorrezo.android.mist.delegate.TextViewDelegate;
import com.lorrezo.android.mist.delegate.ViewDelegate;

import java.util.Map;

/**
 * A text view's attributes: the view's own (visibility, background, click ...) and its "text".
 */
public class TextViewAttrBind extends ViewAttrBind {

    @Override
    public void onBindData(Env env, TemplateContext context, ViewDelegate delegate, Map<String, Object> attributes, Actor actor) {
        super.onBindData(env, context, delegate, attributes, actor);
        if (attributes != null && attributes.containsKey("text") && delegate instanceof TextViewDelegate) {
            String text = getStringValue(delegate.getContext(), "text", attributes);
            ((TextViewDelegate) delegate).setText(text == null ? "" : text);
        }
    }
}
