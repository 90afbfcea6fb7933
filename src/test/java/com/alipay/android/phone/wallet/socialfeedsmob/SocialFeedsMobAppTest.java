package com.alipay.android.phone.wallet.socialfeedsmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.view.FeedDetailActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A feed's comment link starts app 20000281 with target "detail": the app opens the feed's
 * comment page with the launch parameters (the feed's bizNo, type and scene); the page loads the
 * feed the server gives and lists its comment.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialFeedsMobAppTest {

    @Test
    public void detailTargetOpensTheCommentPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's answer, as local data of the RPC stand-in: the feed with one comment
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mcomment.lfc.getFeedDetail.pb.json").toPath(),
                ("{\"result\":{\"success\":true,\"resultCode\":100},\"nowTime\":1700000100000,"
                        + "\"feed\":{\"feedId\":\"f1\",\"clientId\":\"c1\",\"userId\":\"2088000000000002\","
                        + "\"bizNo\":\"feed-1\",\"bizType\":\"lfc\",\"sceneCode\":\"LFC\",\"createTime\":1700000000000,"
                        + "\"templateData\":\"{\\\"infoArea\\\":{\\\"id\\\":\\\"2088000000000002\\\"}}\","
                        + "\"praiseCount\":0,\"replyCount\":1,\"rewardCount\":0,"
                        + "\"replyList\":[{\"serverId\":\"r1\",\"clientId\":\"rc1\",\"content\":\"Nice view\","
                        + "\"gmtCreate\":1700000050000,\"userInfo\":{\"userId\":\"2088000000000003\",\"userName\":\"Bob\"}}]}}")
                        .getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("target", "detail");
        params.putString("bizNo", "feed-1");
        params.putString("bizType", "lfc");
        params.putString("sceneCode", "LFC");
        context.startApp(null, "20000281", params);

        Intent started = Await.startedActivity(FeedDetailActivity.class);
        assertNotNull(started);
        assertEquals(FeedDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("feed-1", started.getStringExtra("bizNo"));
        assertEquals("LFC", started.getStringExtra("sceneCode"));

        ActivityController<FeedDetailActivity> page = Robolectric.buildActivity(FeedDetailActivity.class, started).setup();
        ListView list = page.get().findViewById(R.id.feed_detail_list);
        Await.until("the feed and its list", () -> page.get().feed != null && list.getAdapter() != null);
        assertFalse(page.get().isFinishing());
        // the page shows the server's feed and lists its comment
        assertNotNull(page.get().feed);
        assertEquals("f1", page.get().feed.feedId);
        assertEquals("Nice view", page.get().feed.replyList.get(0).content);
        assertNotNull(list.getAdapter());
        assertTrue(list.getAdapter().getCount() > 0);
        boolean shown = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.feed_detail_list_subitem_r_content);
            shown |= content != null && content.getText().toString().contains("Nice view");
        }
        assertTrue(shown);
    }
}
