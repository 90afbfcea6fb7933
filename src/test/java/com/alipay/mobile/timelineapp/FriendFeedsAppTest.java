package com.alipay.mobile.timelineapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.template.view.recyclerview.BosomPullRefreshRecyclerView;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.friendfeeds.ui.NewFriendFeedsActivity_;
import com.alipay.mobile.socialcardwidget.businesscard.adapter.RecyclerCardAdapter;
import com.alipay.mobile.socialcardwidget.layouthelper.VirtualLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/**
 * The feeds link (app 20000292, actionType list) with the new list switched on (config
 * STLine_Version) opens the recycler feeds page; its first load takes the served feed, whose rows the
 * card list engine lays out under the list's headers.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendFeedsAppTest {

    @Test
    public void theFeedsLinkOpensTheRecyclerFeedsPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        ConfigService config = context.findServiceByInterface(ConfigService.class.getName());
        config.saveConfigs(Collections.singletonMap("STLine_Version", "true"));
        // the server's answer, as local data of the RPC stand-in: one friend's text feed
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mcomment.lfc.enterNewLifeCircle.pb.json").toPath(),
                ("{\"result\":{\"success\":true,\"resultCode\":100},\"hasMore\":false,\"systemTime\":1700000000000,"
                        + "\"feedList\":[{\"feedId\":\"f1\",\"clientId\":\"c1\",\"userId\":\"2088000000000002\","
                        + "\"createTime\":1700000000000,\"templateId\":\"socialText\",\"templateData\":\"{\\\"content\\\":\\\"Hello\\\"}\"}]}")
                        .getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("actionType", "list");
        context.startApp(null, "20000292", params);

        Intent started = Await.startedActivity(NewFriendFeedsActivity_.class);
        assertNotNull(started);
        assertEquals(NewFriendFeedsActivity_.class.getName(), started.getComponent().getClassName());

        NewFriendFeedsActivity_ page = Robolectric.buildActivity(NewFriendFeedsActivity_.class, started).setup().get();
        assertFalse(page.isFinishing());
        BosomPullRefreshRecyclerView list = page.findViewById(R.id.friendfeeds_list);
        assertTrue(list.getAdapter() instanceof RecyclerCardAdapter);
        assertTrue(list.getLayoutManager() instanceof VirtualLayoutManager);
        RecyclerCardAdapter cards = (RecyclerCardAdapter) list.getAdapter();
        Await.until("the cards", () -> cards.getCardTotalCount() != 0);
        assertEquals("c1", cards.queryCard().get(0).clientCardId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // the headers, the card's rows, the footer and the load-more row, one under another
        assertEquals(list.getHeaderCount() + cards.getItemCount() + list.getFooterCount() + 1, list.getChildCount());
        for (int i = 1; i < list.getChildCount(); i++) {
            assertEquals(list.getChildAt(i - 1).getBottom(), list.getChildAt(i).getTop());
        }
    }
}
