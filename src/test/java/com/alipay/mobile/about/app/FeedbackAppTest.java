package com.alipay.mobile.about.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.alipay.mobile.about.ui.FeedbackInfoActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The feedback app, started by its app id without asking for the guide, opens the feedback page
 * with a feedback id for this submission. (The page itself shows this module's drawables, whose
 * type byte Robolectric can't load; see Resources.)
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAppTest {

    @Test
    public void feedbackAppOpensTheFeedbackPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "20000049", null);

        Intent started = Await.startedActivity(FeedbackInfoActivity.class);
        assertNotNull(started);
        assertEquals(FeedbackInfoActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(started.getStringExtra(com.alipay.mobile.about.biz.FeedbackExtras.FEEDBACK_ID_KEY));
    }
}
