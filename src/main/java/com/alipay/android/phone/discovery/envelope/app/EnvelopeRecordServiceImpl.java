/*
 * Stores one gift message as a local database record. updateRecord rejects null input and messages
 * missing id, userId or resourceType. It then marks the message's extInfo with isLocal set to
 * "true", converts it with GiftItemConverter, and writes the resulting ItemModel through
 * DBHelperManager as a one-element batch. The manager is fetched once in the constructor from the
 * application context. onCreate and onDestroy do nothing.
 */
package com.alipay.android.phone.discovery.envelope.app;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.discovery.envelope.biz.dao.DBHelperManager;
import com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel;
import com.alipay.android.phone.wallet.redenvelope.newyearstatic.extservice.EnvelopeRecordService;
import com.alipay.giftprod.common.service.facade.model.GiftCrowdMessageInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.redenvelope.proguard.items.GiftItemConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 红包/实物信息存库
 */
public class EnvelopeRecordServiceImpl extends EnvelopeRecordService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Obtained once per instance and reused by every updateRecord call.
     */
    DBHelperManager dbHelperManager;
    
    public EnvelopeRecordServiceImpl(){
        dbHelperManager = DBHelperManager.getInstance(AlipayApplication.getInstance().getApplicationContext());
    }

    @Override
    public void updateRecord(GiftCrowdMessageInfo giftCrowdMessageInfo) {
        if (PatchProxy.proxy(new Object[]{giftCrowdMessageInfo}, this, changeQuickRedirect, false, "updateRecord(com.alipay.giftprod.common.service.facade.model.GiftCrowdMessageInfo)", new Class[]{GiftCrowdMessageInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each failed check logs and returns without writing, so incomplete messages never reach
        // the database.
        if (null == giftCrowdMessageInfo) {
            LogCatLog.d("EnvelopeRecordServiceImpl", "giftCrowdMessageInfo == null");
            return;
        }
        if (TextUtils.isEmpty(giftCrowdMessageInfo.id)) {
            LogCatLog.d("EnvelopeRecordServiceImpl", "id isEmpty");
            return;
        }
        if (TextUtils.isEmpty(giftCrowdMessageInfo.userId)) {
            LogCatLog.d("EnvelopeRecordServiceImpl", "userId isEmpty");
            return;
        }
        if (TextUtils.isEmpty(giftCrowdMessageInfo.resourceType)) {
            LogCatLog.d("EnvelopeRecordServiceImpl", "resourceType isEmpty");
            return;
        }

        // Creating the map when it is absent lets the put below run without a null check.
        if (giftCrowdMessageInfo.extInfo == null) {
            giftCrowdMessageInfo.extInfo = new HashMap<>();
        }
        // The flag is written into the caller's own message object, so it stays set after this
        // call returns.
        giftCrowdMessageInfo.extInfo.put("isLocal", "true");
        final ItemModel itemModel = GiftItemConverter.toItemModel(giftCrowdMessageInfo);
        // syncBatchUpdateItems takes a list, so the single converted item is wrapped in one.
        final List<ItemModel> itemModels = new ArrayList<>();
        itemModels.add(itemModel);
        dbHelperManager.syncBatchUpdateItems(itemModels);

    }

    /**
     * Both lifecycle callbacks are intentionally empty; the service holds no state needing setup
     * or teardown beyond dbHelperManager.
     */
    @Override
    public void onCreate(Bundle bundle) {

    }

    @Override
    public void onDestroy(Bundle bundle) {

    }
}
