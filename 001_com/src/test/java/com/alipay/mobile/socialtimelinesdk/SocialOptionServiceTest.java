package com.alipay.mobile.socialtimelinesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.socialcardwidget.service.SocialOptionService;
import com.alipay.mobile.socialtimelinesdk.socialcard.model.Options;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A comment on a feed goes through the social option service of the framework's table: the
 * comment is sent up and handed back as the local option the page shows, with the writer's name.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialOptionServiceTest {

    @Test
    public void aCommentComesBackAsTheLocalOption() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        SocialOptionService service = context.findServiceByInterface(SocialOptionService.class.getName());
        assertNotNull(service);

        Bundle extras = new Bundle();
        extras.putString("userId", "2088000000000003");
        extras.putString("userName", "Writer");
        extras.putString("cardBizType", "feeds");
        Object result = service.addComment("nice", "bizNo1", "feeds", "GROUP", null, null, extras);

        assertTrue(result instanceof Options);
        Options option = (Options) result;
        assertEquals("nice", option.content);
        assertEquals("bizNo1", option.bizNo);
        assertEquals("Writer", option.userName);
        assertEquals(1, option.optionType);
        assertNotNull(option.clientOptionId);
    }
}
