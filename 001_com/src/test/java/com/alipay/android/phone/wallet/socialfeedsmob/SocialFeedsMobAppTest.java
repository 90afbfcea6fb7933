package com.alipay.android.phone.wallet.socialfeedsmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.view.FeedDetailActivity;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * A feed's comment link starts app 20000281 with target "detail": the app opens the feed's
 * comment page with the launch parameters (the feed's bizNo, type and scene).
 */
@RunWith(RobolectricTestRunner.class)
public class SocialFeedsMobAppTest {

    @Test
    public void detailTargetOpensTheCommentPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "detail");
        params.putString("bizNo", "feed-1");
        params.putString("bizType", "lfc");
        params.putString("sceneCode", "LFC");
        context.startApp(null, "20000281", params);

        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(FeedDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("feed-1", started.getStringExtra("bizNo"));
        assertEquals("LFC", started.getStringExtra("sceneCode"));
    }
}
