package com.alipay.android.render.engine.template;

import android.view.View;

/**
 * Draws the cards of templates the engine does not know itself.
 */
public interface ICustomTemplateListener {
    boolean hasTemplate(String templateId);

    View createView(String templateId);
}
