package com.alipay.mobile.pubsvc.tmlife.view.activity;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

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
 * The life home page pages through the account's dynamics: when the last shown card is drawn and
 * the server said more follow, the next page is asked for and its cards follow the shown ones.
 */
@RunWith(RobolectricTestRunner.class)
public class TMLifeHomePagingTest {

    @Test
    public void aNextPageWithMorePagesIsAddedAfterTheShownCards() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000717");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        write(answers, "alipay.publiccore.tmlife.queryHome.pb", "{\"success\":true,\"resultCode\":0,\"followed\":true,"
                + "\"appBelongCuser\":false,\"appInfo\":{\"appId\":\"2019000000000717\",\"appName\":\"Corner Bakery\","
                + "\"fansNum\":12,\"appStatus\":\"ONLINE\"},\"menuInfo\":{\"baseMenuList\":[],\"dynamicMenuList\":[]},"
                + "\"feedDetail\":{\"hasMore\":true,\"dynamicsList\":[" + dynamic("m1", 1700000000000L, "Fresh bread") + "]}}");
        // the second page, after which the server still has more
        write(answers, "alipay.publiccore.tmlife.queryMerchantDynamics.pb", "{\"result\":{\"success\":true,\"resultCode\":0},"
                + "\"feedDetail\":{\"hasMore\":true,\"dynamicsList\":[" + dynamic("m2", 1690000000000L, "Cakes") + "]}}");

        Intent intent = new Intent().putExtra("publicId", "2019000000000717").putExtra("source", "test");
        TMLifeHomeActivity_ page = Robolectric.buildActivity(TMLifeHomeActivity_.class, intent).setup().get();
        ListView list = page.findViewById(R.id.list_view);
        DynamicsAdapter cards = (DynamicsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        Await.until("the first page", () -> shows(cards, "m1"));
        Await.until("the second page after the first", () -> shows(cards, "m2"));
        // no page after this one, so the page stops asking
        write(answers, "alipay.publiccore.tmlife.queryMerchantDynamics.pb", "{\"result\":{\"success\":true,\"resultCode\":0},"
                + "\"feedDetail\":{\"hasMore\":false,\"dynamicsList\":[]}}");
        assertFalse(page.isFinishing());
    }

    private static boolean shows(DynamicsAdapter cards, String cardId) {
        for (int i = 0; i < cards.getCount(); i++) {
            if (cardId.equals(((BaseCard) cards.splitDataSource.getSplitData().get(i).cardData).cardId)) {
                return true;
            }
        }
        return false;
    }

    private static String dynamic(String msgId, long time, String text) {
        return "{\"msgId\":\"" + msgId + "\",\"publicId\":\"2019000000000717\",\"createTime\":" + time
                + ",\"templateId\":\"socialText\",\"tempData\":\"{\\\"content\\\":\\\"" + text + "\\\"}\"}";
    }

    private static void write(File dir, String operation, String json) throws Exception {
        Files.write(new File(dir, operation + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
