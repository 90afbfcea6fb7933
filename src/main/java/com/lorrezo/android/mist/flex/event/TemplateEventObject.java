package com.lorrezo.android.mist.flex.event;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.flex.MistContext;

/**
 * A node's event as the template gives it ("on-tap": its action object or expression), with the
 * expression context it was built in, and whether it runs only once ("...-once").
 */
public class TemplateEventObject {

    public final MistContext mistContext;
    public final ExpressionContext expressionContext;
    public final Object eventObject;
    public final boolean once;

    public TemplateEventObject(MistContext mistContext, ExpressionContext expressionContext, Object eventObject, boolean once) {
        this.mistContext = mistContext;
        this.expressionContext = expressionContext;
        this.eventObject = eventObject;
        this.once = once;
    }
}
