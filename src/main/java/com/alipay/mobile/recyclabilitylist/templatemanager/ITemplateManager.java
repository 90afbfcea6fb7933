package com.alipay.mobile.recyclabilitylist.templatemanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.recyclabilitylist.model.ICard;
import com.alipay.mobile.recyclabilitylist.template.NativeTemplateEntity;

/**
 * A kind of card template (native views, mist templates ...): whether it can show a template id in
 * a scene, the parts a template splits into, and the views for a whole card or one of its parts.
 *
 * @param <D> the cards it shows
 * @param <E> the error its templates report
 */
public interface ITemplateManager<D extends ICard, E extends Exception> {
    boolean supportTheTemplate(String templateId, String scene);

    /** The parts that the template splits a card into in the scene, or null when it has none. */
    NativeTemplateEntity getNativeTemplateEntity(String templateId, String scene, Object param);

    /** The view of a whole card; {@code targetView} is a view to reuse, or null. */
    View generateTemplateView(Activity context, D card, View targetView, Bundle bundle, Object[] params);

    /** The view of one part of a card. */
    View generateSplitTemplateView(Activity context, BaseCardModelWrapper<D> card, View targetView, Bundle bundle,
                                   Object[] params);
}
