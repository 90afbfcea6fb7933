package com.alipay.android.phone.o2o.o2ocommon.util.puti;

import com.lorrezo.android.mist.api.TemplateModel;

/** Who binds a view made from a puti layout: the template whose config the layout came from (none for a plain bind). */
public class Actor {
    private final TemplateModel template;

    public Actor() {
        this(null);
    }

    public Actor(TemplateModel template) {
        this.template = template;
    }

    public TemplateModel getTemplate() {
        return template;
    }
}
