package com.alipay.mobile.socialtimelinesdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkTimeLineService;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.inner.TextObject;
import com.alipay.mobile.socialcommonsdk.api.sender.request.BaseFeedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * With a user signed in, a feed request turns a shared text into the card's template data through the timeline service
 * of the framework's table.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineServiceTest {
    @Test
    public void feedRequestBuildsTemplateDataThroughTheTimelineService() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000002");
        user.setLogonId("walker@example.com");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        assertNotNull(context.findServiceByInterface(SocialSdkTimeLineService.class.getName()));

        SocialMediaMessage message = new SocialMediaMessage();
        message.title = "a walk in the park";
        message.mediaObject = new TextObject();
        String templateData = BaseFeedRequest.message2TemplateData(message, null, null, null);
        assertNotNull(templateData);
        assertTrue(templateData, templateData.contains("a walk in the park"));
    }
}
