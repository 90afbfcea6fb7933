package com.alipay.android.render.engine.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.render.engine.model.BaseCardModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The market (cdp) templates: a card whose alert is "alert://cdp?resourceId=SPACE_CODE" shows the
 * ad space of that code. One view is kept per space code; refresh loads every space again.
 */
public class CDPCardTemplateManager {
    private final Map<String, APAdvertisementView> views = new HashMap<String, APAdvertisementView>();

    public boolean hasTemplate(String templateId) {
        return !TextUtils.isEmpty(templateId);
    }

    public View createView(Context context, View convertView, BaseCardModel model, String templateId) {
        if (convertView instanceof APAdvertisementView
            && TextUtils.equals(((APAdvertisementView) convertView).getSpaceCode(), templateId)) {
            return convertView;
        }
        APAdvertisementView view = views.get(templateId);
        if (view == null) {
            view = new APAdvertisementView(context, templateId);
            views.put(templateId, view);
        }
        return view;
    }

    public void refresh() {
        for (Map.Entry<String, APAdvertisementView> entry : views.entrySet()) {
            entry.getValue().updateSpaceCode(entry.getKey());
        }
    }
}
