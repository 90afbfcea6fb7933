package com.lorrezo.android.block;

import android.content.Context;

import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.delegate.ViewDelegate;

/**
 * Stands for a template view rendered off the main thread where the device's async views are
 * available (ViewDelegate.isAsyncAvailable); it holds the template's view and binds it.
 */
public class AsyncViewAgent {

    public static boolean isAsyncAvailable = ViewDelegate.isAsyncAvailable;

    private final TemplateView templateView;

    public AsyncViewAgent(Context context, TemplateModel model, boolean attachToRoot) {
        templateView = new TemplateView(context);
        templateView.init(model, attachToRoot);
    }

    public <T> T getTarget(Class<T> clazz) {
        return clazz.isInstance(templateView) ? clazz.cast(templateView) : null;
    }

    public void bind(Object data) {
        templateView.bind(data);
    }
}
