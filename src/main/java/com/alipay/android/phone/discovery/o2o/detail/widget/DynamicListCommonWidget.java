package com.alipay.android.phone.discovery.o2o.detail.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.block.DynamicVerticalBlock;
import com.lorrezo.android.block.TemplateViewRender;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.util.KbdLog;

/**
 * The header or the footer of a list block: the block template's sub-template that its config
 * names under the key ("header", "footer"), bound to the header's or footer's data; a resolver of
 * the block that is an IListCommonResolver prepares the view once and is told after each bind.
 */
public class DynamicListCommonWidget extends FrameLayout {

    private String type;
    private TemplateViewRender render;
    private View commonView;
    private DynamicVerticalBlock.IListCommonResolver resolver;
    private IResolver.ResolverHolder holder;

    public DynamicListCommonWidget(Context context) {
        super(context);
    }

    public void initView(TemplateModel model, String type) {
        this.type = type;
        String subName = model.getTemplateConfig() == null ? null : model.getTemplateConfig().getString(type);
        TemplateModel subTemplate = subName == null ? null : model.getSubTemplate(subName);
        if (subTemplate == null) {
            KbdLog.e("list " + type + " template not found: " + subName);
            return;
        }
        render = new TemplateViewRender(subTemplate, false);
        commonView = render.createView(getContext());
        addView(commonView);
        resolver = model.getClassInstance(DynamicVerticalBlock.IListCommonResolver.class);
        if (resolver != null) {
            holder = resolver.prepareCommonView(type, commonView);
        }
    }

    public void rebind(JSONObject data) {
        if (render == null) {
            return;
        }
        render.bind(data);
        if (resolver != null) {
            resolver.afterBindCommonView(type, commonView, holder, data);
        }
    }
}
