package com.alipay.android.render.engine.manager;

import android.content.Context;
import android.view.View;

import com.alipay.android.render.engine.model.BaseCardModel;

/**
 * The birdnest path of alerts without renderType=container. The wealth home's birdnest cards
 * ("birdnest" template type, BNCardModel) are drawn by the card container, so this path knows no
 * template: hasTemplate answers false and the card is not drawn here.
 */
public class BNCardTemplateManager {

    public boolean hasTemplate(String templateId) {
        return false;
    }

    public View createView(Context context, View convertView, BaseCardModel model, String templateId) {
        return null;
    }
}
