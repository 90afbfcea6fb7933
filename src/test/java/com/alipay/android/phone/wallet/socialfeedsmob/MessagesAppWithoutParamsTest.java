package com.alipay.android.phone.wallet.socialfeedsmob;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alipay.android.phone.wallet.socialfeedsmob.ui.RemindMessageListActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * App 20000286 always opens the messages page, also when it is started without parameters. (A
 * class of its own: the app keeps process-wide singletons, see SocialFeedsMobAppTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesAppWithoutParamsTest {

    @Test
    public void messagesAppStartedWithoutParamsOpensTheRemindList() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "20000286", null);

        Intent started = Await.startedActivity(RemindMessageListActivity_.class);
        assertEquals(RemindMessageListActivity_.class.getName(), started.getComponent().getClassName());
    }
}
