/*
 * Shows the outcome of setting up an appointed deduction and posts a CardAddedEvent for the card
 * on leaving. onCreate reads the card id, rule link and result from the intent and finishes at
 * once when no usable result arrived. initView then fills the description, the deduct setting link
 * and the title bar button once the views are bound.
 */
package com.alipay.ccrapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.ccrapp.action.CardAddedEvent;
import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrapp.util.ErrorLogger;
import com.alipay.ccrprod.biz.rpc.vo.response.SetupAppointDeductRespVO;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.Serializable;

@EActivity(resName = "appoint_result")
public class AppointResultActivity extends BaseActivity {

    @ViewById(resName = "desc_tv")
    protected TextView        descText;

    @ViewById(resName = "sub_desc_tv")
    protected TextView        subDescText;

    @ViewById(resName = "title_name")
    protected APTitleBar      titleBar;

    private String            cardId;

    private SetupAppointDeductRespVO result;

    private String            ruleUrl;

    @AfterViews
    protected void initView() {
        // Binding still runs after onCreate calls finish, so result can be null here; when the
        // description is empty, the layout's own text stays.
        if (result != null && !TextUtils.isEmpty(result.successResultDesc)) {
            descText.setText(result.successResultDesc);
        }

        // ruleUrl may be null when the extra is absent; it is passed through unchanged as the
        // link of the deduct setting text.
        BankCardUtils.setDeductSettingLink(this, subDescText, ruleUrl);
        titleBar.setGenericButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finishWithCardId();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishWithCardId();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            cardId = intent.getStringExtra("cardId");
            ruleUrl = intent.getStringExtra("ruleUrl");
            // Any other type or a missing extra leaves result null and triggers the finish below;
            // an exception while reading extras is logged and ends the same way.
            Serializable res = intent.getSerializableExtra("result");
            if (res instanceof SetupAppointDeductRespVO) {
                this.result = (SetupAppointDeductRespVO) res;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        if (this.result == null) {
            finish();
        }
    }

    private void finishWithCardId() {
        // cardId is posted as read from the intent and may be null when that extra was absent.
        CardAddedEvent.post(cardId);
        finish();
    }
}
