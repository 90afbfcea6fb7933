package com.alipay.android.phone.wallet.profileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.wallet.profileapp.ui.PrivacyActivity_;
import com.alipay.android.phone.wallet.profileapp.ui.SetRemarkNameActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The profile app, started through the framework: its privacy id (20000723) opens the privacy
 * page, and its profile id (20000283) with actionType "setRemarkName" opens the remark page, with
 * the start's values passed on.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAppTest {

    @Test
    public void profileAppOpensThePageItsStartAsksFor() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        context.startApp(null, "20000723", null);
        ShadowLooper.idleMainLooper();
        Intent privacy = Await.startedActivity(PrivacyActivity_.class);
        assertNotNull(privacy);
        assertEquals(PrivacyActivity_.class.getName(), privacy.getComponent().getClassName());

        Bundle params = new Bundle();
        params.putString("actionType", "setRemarkName");
        params.putString("userId", "2088000000000002");
        context.startApp(null, "20000283", params);
        Intent remark = Await.startedActivity(SetRemarkNameActivity_.class);
        assertNotNull(remark);
        assertEquals(SetRemarkNameActivity_.class.getName(), remark.getComponent().getClassName());
        assertEquals("2088000000000002", remark.getStringExtra("userId"));
    }
}
