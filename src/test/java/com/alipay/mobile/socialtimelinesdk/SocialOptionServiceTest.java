package com.alipay.mobile.socialtimelinesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkTimeLineService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.socialcardwidget.service.SocialOptionService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialtimelinesdk.processer.SocialOptionSyncDownCallback;
import com.alipay.mobile.socialtimelinesdk.socialcard.data.OptionsDaoOp;
import com.alipay.mobile.socialtimelinesdk.socialcard.model.Options;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A comment on a feed goes through the social option service of the framework's table: the
 * comment is sent up and handed back as the local option the page shows, with the writer's name.
 * When the server refuses a praise (UCF-COR sync down), the local praise goes and the same user's
 * comment on that card stays.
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

    @Test
    public void aRefusedPraiseLeavesTheUsersComment() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000003");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkTimeLineService timeline = context.findServiceByInterface(SocialSdkTimeLineService.class.getName());
        timeline.loadTimeLineModule("2088000000000003");
        SocialOptionService service = context.findServiceByInterface(SocialOptionService.class.getName());

        Bundle extras = new Bundle();
        extras.putString("userId", "2088000000000003");
        extras.putString("cardSceneCode", "LFC");
        extras.putString("cardBizType", "feeds");
        Options comment = (Options) service.addComment("nice", "bizNo2", "feeds", "LFC", null, null, extras);
        Options praise = (Options) service.addPraise("bizNo2", "feeds", "LFC", null, extras);
        OptionsDaoOp options = UserIndependentCache.getCacheObj(OptionsDaoOp.class);
        Await.until("the comment and the praise stored", () -> options.getOptionsById(comment.clientOptionId) != null
                && options.getOptionsById(praise.clientOptionId) != null);

        // the server refuses the praise
        SyncMessage message = new SyncMessage();
        message.userId = "2088000000000003";
        message.biz = "UCF-COR";
        message.id = "s1";
        message.msgData = "[{\"pl\":\"{\\\"tp\\\":\\\"PRAISE\\\",\\\"op\\\":\\\"A\\\",\\\"code\\\":\\\"101\\\","
                + "\\\"clientId\\\":\\\"" + praise.clientOptionId + "\\\",\\\"bizNo\\\":\\\"bizNo2\\\","
                + "\\\"bizType\\\":\\\"feeds\\\",\\\"sceneCode\\\":\\\"LFC\\\"}\"}]";
        new SocialOptionSyncDownCallback().onReceiveMessage(message);

        Await.until("the praise removed", () -> options.getOptionsById(praise.clientOptionId) == null);
        assertNotNull(options.getOptionsById(comment.clientOptionId));
    }
}
