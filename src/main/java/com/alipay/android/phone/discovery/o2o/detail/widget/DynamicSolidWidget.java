package com.alipay.android.phone.discovery.o2o.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorrezo.android.block.TemplateViewRender;
import com.lorrezo.android.mist.api.TemplateModel;

/**
 * A fixed part of the merchant page outside the list (the header that floats over it, the pay
 * footer): one template's view, made once and bound again to each new data.
 */
public class DynamicSolidWidget extends FrameLayout {

    private TemplateViewRender render;

    public DynamicSolidWidget(Context context) {
        super(context);
    }

    public DynamicSolidWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(TemplateModel templateModel) {
        removeAllViews();
        render = null;
        if (templateModel == null) {
            return;
        }
        render = new TemplateViewRender(templateModel, false);
        addView(render.createView(getContext()));
    }

    public void rebind(Object data) {
        if (render != null) {
            render.bind(data);
        }
    }
}
