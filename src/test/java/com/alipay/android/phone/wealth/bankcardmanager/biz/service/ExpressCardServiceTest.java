package com.alipay.android.phone.wealth.bankcardmanager.biz.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.card.ExpressCardService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The express card service, found by its interface as the cash book's account page finds it: a
 * caller's request to add a card keeps the caller's callback, which hears the add-card flow's
 * outcome once (cancelled here, as the add-card pages tell on back).
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressCardServiceTest {

    @Test
    public void theCallerHearsThatAddingACardWasCancelled() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        ExpressCardService service = (ExpressCardService) context.getExtServiceByInterface(ExpressCardService.class.getName());
        assertTrue(service instanceof ExpressCardServiceImpl);

        List<Boolean> heard = new ArrayList<Boolean>();
        service.newExpressCard("20000168", heard::add, new Bundle());

        Bundle result = new Bundle();
        result.putString("result", "cancel");
        ((ExpressCardServiceImpl) service).notifyAddBankCard(result, false);
        ((ExpressCardServiceImpl) service).notifyAddBankCard(result, false);

        assertEquals(1, heard.size());
        assertEquals(Boolean.FALSE, heard.get(0));
    }
}
