package com.alipay.mobile.authlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.mobile.authlogin.ui.AliAuthLoginActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * A third party's link to the authorization login (20000267) opens its page, a stand-in for the
 * sign-in service: the page says the login is not available, closes and answers its caller as a
 * refused authorization.
 */
@RunWith(RobolectricTestRunner.class)
public class AliAuthLoginAppTest {

    @Test
    public void authLoginLinkIsAnsweredRefused() {
        SchemeService schemes = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(SchemeService.class.getName());
        schemes.process(Uri.parse("alipays://platformapi/startapp?appId=20000267&appKey=thirdparty_android_aes128"));

        Intent started = Await.startedActivity(AliAuthLoginActivity_.class);
        assertEquals("thirdparty_android_aes128", started.getStringExtra("appKey"));
        AliAuthLoginActivity_ page = Robolectric.buildActivity(AliAuthLoginActivity_.class, started).setup().get();
        TextView words = (TextView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Authorized login is not available", words.getText().toString());
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(page).getResultCode());
    }
}
