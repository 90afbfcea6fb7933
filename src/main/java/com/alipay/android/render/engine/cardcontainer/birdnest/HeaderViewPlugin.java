/*
 * Bird-nest plugin hosting a HeaderView; createView builds the view and must run before
 * updateAttr, which fills it from a JSON card model.
 */
package com.alipay.android.render.engine.cardcontainer.birdnest;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.android.app.template.AbsFBPlugin;
import com.alipay.android.render.engine.model.BaseCardModel;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.render.engine.viewcommon.HeaderView;

public class HeaderViewPlugin extends AbsFBPlugin {

    private HeaderView headerView;

    @Override
    public View createView(Context context) {
        headerView = new HeaderView(context);
        return headerView;
    }

    @Override
    public boolean updateAttr(String key, String value) {
        boolean ret = false;
        // Only the "model" key is handled; other keys return false, as does a parse or binding
        // failure, which is also logged.
        if ("model".equals(key)) {
            try {
                BaseCardModel model = JSON.parseObject(value, BaseCardModel.class);
                headerView.setData(model, "", false);
                ret = true;
            } catch (Exception e) {
                LoggerUtils.e("HeaderViewPlugin", "HeaderView updateAttr error:" + value);
            }
        }
        return ret;
    }
}
