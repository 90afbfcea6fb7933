/*
 * A single tag showing "title  desc", or "title  ****" when hidden, which also reports its own
 * exposure. setData stores the model, writes ob_id and ob_type into the model's extraLogParams,
 * and obtains a new Exposure. onExposure sends an SpmTrackerEvent built from that model and does
 * nothing before the first setData.
 */
package com.alipay.android.render.engine.viewcommon;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.render.engine.log.exposure.Exposure;
import com.alipay.android.render.engine.log.exposure.ExposureManager;
import com.alipay.android.render.engine.log.exposure.SpmTrackerEvent;
import com.alipay.android.render.engine.log.exposure.SpmTrackerManager;
import com.alipay.android.render.engine.log.exposure.itf.ExposureListener;
import com.alipay.android.render.engine.model.AssetProfilesModel;
import com.alipay.mobile.antui.basic.AUTextView;

public class TagItemView extends AUTextView implements ExposureListener {
    private Exposure exposure;
    private AssetProfilesModel model;

    public TagItemView(Context context, int topPadding, int bottomPadding) {
        super(context);

        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        // An ARGB colour int: white with alpha 0x88.
        setTextColor(0x88ffffff);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // No horizontal padding, because the width set by TagCountLayout already includes the gap.
        setPadding(0, topPadding, 0, bottomPadding);
    }

    public Exposure getExposure() {
        return exposure;
    }

    @Override
    public View getView(String key) {
        return this;
    }

    @Override
    public void onExposure(String key) {
        // Does nothing until setData has stored a model.
        if(model != null) {
            final String spmId = model.spmId;
            SpmTrackerEvent event = new SpmTrackerEvent(getContext(), spmId, "FORTUNEAPP", model.extraLogParams, 2);
            SpmTrackerManager.getInstance().putEvent(spmId, event);
        }
    }

    /**
     * 设置tag数据
     * @param model 资产tag
     * @param title tag标题
     * @param hideStatus 当前隐藏状态
     */
    public void setData(AssetProfilesModel model, String title, boolean hideStatus) {
        this.model = model;

        String desc = model.desc;
        String result;
        String hiddenString = "****";
        // The two-space separator matches the strings that TagCountLayout measures, so the text
        // fits the width it assigned.
        if (!hideStatus) {
            result = String.format("%s  %s", title, desc);
        } else {
            result = String.format("%s  %s", title, hiddenString);
        }
        setText(result);

        String obId = "";
        // ob_type is copied only when logExt exists. ob_id falls back to assetType when it is
        // missing or empty.
        if (this.model.logExt != null) {
            final JSONObject logExt = this.model.logExt;
            obId = logExt.getString("ob_id");
            this.model.extraLogParams.put("ob_type", logExt.getString("ob_type"));
        }
        this.model.extraLogParams.put("ob_id", TextUtils.isEmpty(obId) ? model.assetType : obId);
        // Each call replaces the Exposure; TagCountLayout unbinds the old one before binding the
        // new one.
        exposure = ExposureManager.getInstance().obtainExposure(this, model.spmId);
    }
}
