/*
 * Issues a virtual card for the city chosen on the apply screen. It parses the city from the
 * INTENT_CITY_INFO JSON extra, looks up the card template and the issue service template for that
 * city's card type, and builds a VirtualCardIssueBizActionController. It then stores the
 * controller on the activity and processes it against the wallet service. Any exception on this
 * path is logged and reported through onApplyError.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.actionmanager.VirtualCardIssueBizActionController;
import com.alipay.mobile.citycard.model.CityInfoModel;
import com.alipay.mobile.citycard.nfc.integration.snowball.ElteRixWalletService;
import com.alipay.mobile.citycard.repository.bean.CardServiceTemplateBean;
import com.alipay.mobile.citycard.repository.bean.CardTemplateBean;
import com.alipay.mobile.citycard.repository.servicetemplate.CardServiceTemplateRepositoryService;
import com.alipay.mobile.citycard.repository.template.CardTemplateRepository;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.scardcenter.biz.card.rpc.common.FunctionTypeEnums;

final class CardIssueThread extends Thread {
    /**
     * Field activity. Activity
     */
    final ApplyingCardActivity activity;

    /**
     * Field intent. Intent
     */
    final Intent intent;

    CardIssueThread(ApplyingCardActivity applyingCardActivity, Intent pIntent) {
        this.activity = applyingCardActivity;
        this.intent = pIntent;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * As a Thread, this body runs on its own thread only when start() is used; a direct run() call
     * would execute it on the caller's thread.
     */
    @Override
    public final void run() {
        try {
            CityInfoModel cityInfo = JSON.parseObject(intent
                .getStringExtra("INTENT_CITY_INFO"),
                CityInfoModel.class);
            // A null city is turned into an exception, so it ends in the catch below and
            // onApplyError, just like a failed lookup or processing step.
            if (cityInfo == null) {
                throw new Exception("CityInfo is null.");
            }

            CardTemplateRepository service1 = CardTemplateRepository
                .getInstance();
            CardTemplateBean template = service1.getCardTemplate(cityInfo
                .getCardType());

            CardServiceTemplateRepositoryService service2 = CardServiceTemplateRepositoryService
                .getInstance();
            CardServiceTemplateBean serviceTemplate = service2
                .getCardServiceTemplate(cityInfo.getCardType(),
                    FunctionTypeEnums.issue.getCode());

            // The controller is assigned to the activity before process runs, so the activity
            // holds it during processing; the charge amount is passed as a string, e.g. 50 becomes
            // "50".
            this.activity.actionManager = new VirtualCardIssueBizActionController(
                template, serviceTemplate, cityInfo.getChargeAmount() + "", this.activity);

            this.activity.actionManager
                .process(ElteRixWalletService.getInstance());

        } catch (Exception e) {
            LogCatLog.e("CityCard/ApplyingCardActivity", e.getMessage());
            ApplyingCardActivity.onApplyError(this.activity);
        }
    }
}
