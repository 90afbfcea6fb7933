package com.alipay.mobile.phonecashier.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A third party's account auth, started through the framework by its app id: the cashier's auth
 * is not granted (no pay server), so the third party is called back with the result code 202.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountAuthAppTest {

    @Test
    public void thirdPartyIsCalledBackWithAuthRefused() throws Exception {
        Bundle params = new Bundle();
        params.putString("thirdpartyId", "2088000000000001");
        params.putString("approveType", "1");
        params.putString("redirectUri", "thirdparty://authresult");
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .startApp(null, AccountAuthApp.ID, params);
        ShadowLooper.idleMainLooper();

        Intent callback = Await.startedAction(Intent.ACTION_VIEW);
        assertNotNull(callback);
        assertEquals(Intent.ACTION_VIEW, callback.getAction());
        assertEquals("thirdparty://authresult?resultCode=202", callback.getDataString());
    }
}
