package com.alipay.mobile.redenvelope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alipay.android.phone.discovery.envelope.realname.RealNameHostActivity;
import com.alipay.giftprod.biz.front.models.ShareInfoResponse;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.redenvelope.proguard.help.HelpPageOpener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * A failed gift reply that asks for the real-name check opens the real-name page, so the screen
 * shows no error text of its own; any other failure is left to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FailedReplyHelpPageTest {

    @Test
    public void realNameReplyOpensTheRealNamePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ShareInfoResponse busy = new ShareInfoResponse();
        busy.resultCode = "1001";
        assertFalse(HelpPageOpener.handleFailure(activity, busy));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        ShareInfoResponse realName = new ShareInfoResponse();
        realName.resultCode = "1353";
        assertTrue(HelpPageOpener.handleFailure(activity, realName));
        Intent page = Await.startedActivity(RealNameHostActivity.class);
        assertNotNull(page);
        assertEquals("com.alipay.android.phone.discovery.envelope.realname.RealNameHostActivity",
                page.getComponent().getClassName());
        assertEquals("realname", page.getStringExtra("target"));
    }
}
