package com.alipay.android.phone.o2o.lifecircle.addanswer;

import android.view.View;
import android.widget.LinearLayout;

import com.alipay.android.phone.o2o.lifecircle.askquestion.widget.AskTopicPopUpWindow;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;

import java.util.Map;

/**
 * Tap on one suggested shop row of the answer form: a popup anchored to the row offers to remove
 * the shop, as a selected topic's row does; its callback asks and removes it.
 */
class AddAnswerShopNameOnClick implements View.OnClickListener {
    final AddAnswerActivity activity;
    final Map hitValue;
    final LinearLayout shopLayout;

    AddAnswerShopNameOnClick(AddAnswerActivity activity, Map hitValue, LinearLayout shopLayout) {
        this.activity = activity;
        this.hitValue = hitValue;
        this.shopLayout = shopLayout;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isFastClick()) {
            AskTopicPopUpWindow.build(activity).setCallBack(new AddAnswerShopDeleteCallBack(this), v);
        }
    }
}
