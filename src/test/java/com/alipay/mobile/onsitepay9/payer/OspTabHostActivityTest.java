package com.alipay.mobile.onsitepay9.payer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepay9.payer.widgets.OspTitleBar;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The pay code app (20000056) with the pay code on opens the tab page; the barcode's own tab bar
 * shows the barcode again in the page, and its back button closes the page through the
 * fragment's app.
 */
@RunWith(RobolectricTestRunner.class)
public class OspTabHostActivityTest {

    @Test
    public void barcodeTabsAndBackButtonWorkInThePage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        ConfigUtilBiz.setOnsitepaySwitch("true");
        Bundle params = new Bundle();
        params.putString("source", "20000001");
        context.startApp(null, "20000056", params);

        Intent started = Await.startedActivity(OspTabHostActivity.class);
        assertNotNull(started);
        assertEquals(OspTabHostActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<OspTabHostActivity> page = Robolectric.buildActivity(OspTabHostActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        Fragment barcode = page.get().getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        assertNotNull(barcode);
        // the barcode's own tab bar: its barcode tab shows the barcode again in the page
        ((ViewGroup) barcode.getView().findViewById(OnsitePayResources.IdRes2.osp_tabs)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        barcode = page.get().getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        assertNotNull(barcode.getView());
        ((OspTitleBar) barcode.getView().findViewById(OnsitePayResources.IdRes2.titleBar)).getBackBtn().performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(true, page.get().isFinishing());
    }
}
