package com.alipay.android.phone.discovery.envelope.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alipay.android.phone.discovery.envelope.biz.dao.DBHelperManager;
import com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel;
import com.alipay.android.phone.wallet.redenvelope.newyearstatic.extservice.EnvelopeRecordService;
import com.alipay.giftprod.common.service.facade.model.GiftCrowdMessageInfo;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/**
 * The red envelopes' record service, found through the framework's table by its interface,
 * stores a sent envelope in the local envelope list (the database the envelope pages read),
 * marked as a local record.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeRecordServiceTest {

    @Test
    public void aRecordedEnvelopeStandsInTheLocalList() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        EnvelopeRecordService service = context.findServiceByInterface(EnvelopeRecordService.class.getName());
        assertNotNull(service);
        assertTrue(service instanceof EnvelopeRecordServiceImpl);

        GiftCrowdMessageInfo info = new GiftCrowdMessageInfo();
        info.id = "crowd-1";
        info.userId = "user-1";
        info.couponId = "coupon-1";
        info.resourceType = "SEND";
        info.bizType = "CROWD";
        info.state = "INIT";
        info.gmtModified = new Date();
        info.gmtClientShow = new Date();
        info.sortLevel = 1;
        service.updateRecord(info);

        ItemModel key = new ItemModel();
        key.setId("crowd-1");
        ItemModel stored = DBHelperManager.getInstance(AlipayApplication.getInstance().getApplicationContext()).querySpecificIdItem(key);
        assertNotNull(stored);
        assertEquals("user-1", stored.getUserId());
        assertTrue(stored.getExtInfo().contains("isLocal"));
    }
}
