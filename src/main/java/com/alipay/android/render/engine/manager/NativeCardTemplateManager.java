package com.alipay.android.render.engine.manager;

import android.content.Context;
import android.view.View;

import com.alipay.android.render.engine.model.BaseCardModel;
import com.alipay.android.render.engine.utils.LoggerUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The native templates: each template id is drawn by a view class of the engine. A recycled view
 * of the same class is reused; the card's model is given to the view's renderData(BaseCardModel)
 * (views without it, like the empty card, show no data).
 */
public class NativeCardTemplateManager {
    private static final String TAG = "NativeCardTemplateManager";
    private final Map<String, Class<? extends View>> templates = new HashMap<String, Class<? extends View>>();

    public void registerTemplates(Map<String, Class<? extends View>> newTemplates) {
        if (newTemplates != null) {
            templates.putAll(newTemplates);
        }
    }

    public boolean hasTemplate(String templateId) {
        return templateId != null && templates.containsKey(templateId);
    }

    public View createView(Context context, View convertView, BaseCardModel model, String templateId) {
        Class<? extends View> viewClass = templates.get(templateId);
        if (viewClass == null) {
            return null;
        }
        View view = convertView;
        try {
            if (view == null || view.getClass() != viewClass) {
                view = viewClass.getConstructor(Context.class).newInstance(context);
            }
            Method renderData = null;
            try {
                renderData = viewClass.getMethod("renderData", BaseCardModel.class);
            } catch (NoSuchMethodException e) {
                // a view without data
            }
            if (renderData != null) {
                renderData.invoke(view, model);
            }
        } catch (Exception e) {
            LoggerUtils.e(TAG, "createView " + templateId + " failed: " + e);
            return null;
        }
        return view;
    }
}
