package com.alipay.android.phone.publicplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.publicsvc.ppchat.proguard.message.PublicAccountService;
import com.alipay.publiccore.client.req.FollowReq;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Unfollowing a public account from its pages' account service: the public platform service,
 * found by its interface, asks the server to remove the follow and tells the page it is done.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicPlatformServiceTest {

    @Test
    public void unfollowGoesThroughThePlatformService() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000006");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        assertNotNull(context.findServiceByInterface(PublicPlatformService.class.getName()));

        // the server's answer to removing the follow, as local data of the RPC stand-in
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.publiccore.officialAccount.batchRemoveFollow.pb.json").toPath(),
                "{\"succuss\":true,\"resultCode\":200,\"sucList\":[\"2015000000000001\"]}".getBytes(StandardCharsets.UTF_8));

        FollowReq req = new FollowReq();
        req.followObjectId = "2015000000000001";
        req.followType = "PUBLIC";
        PublicAccountService accountService = PublicAccountService.forPublicId("2015000000000001");
        PublicResult result = accountService.removeFollow(accountService.userId, req);

        assertNotNull(result);
        assertTrue(result.success);
        assertEquals(200, result.resultCode);
    }
}
