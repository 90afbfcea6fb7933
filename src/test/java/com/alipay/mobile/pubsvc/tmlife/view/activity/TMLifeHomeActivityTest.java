package com.alipay.mobile.pubsvc.tmlife.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter.DynamicsAdapter;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.R;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The life home page (in the manifest; nothing in the tree starts it, so it is started with an
 * account's id): it shows the served home (name, menus, the account's dynamic) and follows the
 * account from its header.
 */
@RunWith(RobolectricTestRunner.class)
public class TMLifeHomeActivityTest {

    @Test
    public void pageShowsTheServedHomeAndFollows() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000716");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        write(answers, "alipay.publiccore.tmlife.queryHome.pb", "{\"success\":true,\"resultCode\":0,\"followed\":false,"
                + "\"appBelongCuser\":false,\"appInfo\":{\"appId\":\"2019000000000716\",\"appName\":\"Corner Bakery\","
                + "\"fansNum\":12,\"appStatus\":\"ONLINE\"},\"menuInfo\":{\"baseMenuList\":[{\"name\":\"Menu\","
                + "\"actionParam\":\"alipays://platformapi/startapp?appId=20000001\"}],\"dynamicMenuList\":[]},"
                + "\"feedDetail\":{\"hasMore\":false,\"dynamicsList\":[{\"msgId\":\"m1\",\"publicId\":\"2019000000000716\","
                + "\"createTime\":1700000000000,\"templateId\":\"socialText\",\"tempData\":\"{\\\"content\\\":\\\"Fresh bread\\\"}\"}]}}");
        write(answers, "alipay.publiccore.tmlife.doFollow.pb", "{\"success\":true,\"resultCode\":0}");

        Intent intent = new Intent().putExtra("publicId", "2019000000000716").putExtra("source", "test");
        TMLifeHomeActivity_ page = Robolectric.buildActivity(TMLifeHomeActivity_.class, intent).setup().get();
        ListView list = page.findViewById(R.id.list_view);
        DynamicsAdapter cards = (DynamicsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        Await.until("the cards", () -> cards.getCount() != 0);
        assertFalse(page.isFinishing());
        assertEquals("m1", ((BaseCard) cards.splitDataSource.getSplitData().get(0).cardData).cardId);
        assertEquals("Corner Bakery", ((TextView) page.findViewById(R.id.life_name)).getText().toString());
        assertEquals(1, ((LinearLayout) page.findViewById(R.id.menu_layout_ll)).getChildCount());
        assertEquals(View.GONE, page.findViewById(R.id.publish_button).getVisibility());

        View follow = page.findViewById(R.id.life_follow_btn);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        Await.until("the follow button hidden", () -> follow.getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, follow.getVisibility());
    }

    private static void write(File dir, String operation, String json) throws Exception {
        Files.write(new File(dir, operation + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
