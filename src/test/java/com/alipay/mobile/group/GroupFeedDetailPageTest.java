package com.alipay.mobile.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.group.view.activity.GroupFeedDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A feed link (the group app, 20000943, path "feedDetail") opens the feed's detail page, which
 * loads the feed from the server and lists its reply.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupFeedDetailPageTest {

    @Test
    public void aFeedLinkOpensItsDetailWithItsReplies() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        // the server's answer, as local data of the RPC stand-in: the feed with one reply
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilecommunity.queryFeedDetailInfo.json").toPath(),
                ("{\"resultStatus\":\"100\",\"hasJoined\":true,\"hasMore\":false,\"permCode\":\"00000000000000\","
                        + "\"feed\":{\"feedId\":\"f1\",\"clientId\":\"c1\",\"communityId\":\"community-1\","
                        + "\"userId\":\"2088000000000002\",\"tempId\":\"t\",\"tempData\":\"{}\"},"
                        + "\"replyList\":[{\"replyId\":\"r1\",\"userId\":\"2088000000000003\",\"userName\":\"Bob\","
                        + "\"content\":\"Nice run\"}]}")
                        .getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("path", "feedDetail");
        params.putString("feedId", "f1");
        params.putString("communityId", "community-1");
        context.startApp(null, "20000943", params);

        Intent started = Await.startedActivity(GroupFeedDetailActivity.class);
        assertNotNull(started);
        assertEquals(GroupFeedDetailActivity.class.getName(), started.getComponent().getClassName());

        GroupFeedDetailActivity page = Robolectric.buildActivity(GroupFeedDetailActivity.class, started).setup().get();
        ListView list = page.findViewById(R.id.feed_detail_list);
        TextView reply = Await.value("the reply row", () -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            return (TextView) list.findViewById(R.id.feed_detail_list_subitem_r_content);
        });
        assertFalse(page.isFinishing());
        assertNotNull(reply);
        assertEquals("Nice run", reply.getText().toString());
    }
}
