package com.alipay.mobile.pubsvc.tmlife.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter.TMLifeDynamicsAdapter;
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
 * The merchant dynamics page (in the manifest; nothing in the tree starts it): it asks the server
 * for the followed merchants' dynamics and lays out the served dynamic's card under the list's header.
 */
@RunWith(RobolectricTestRunner.class)
public class TMLifeMerchantDynamicsActivityTest {

    @Test
    public void pageShowsTheServedDynamic() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000715");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.publiccore.tmlife.queryMerchantDynamics.pb.json").toPath(),
                ("{\"result\":{\"success\":true,\"resultCode\":0},\"feedDetail\":{\"hasMore\":false,\"dynamicsList\":["
                        + "{\"msgId\":\"m1\",\"clientId\":\"c1\",\"publicId\":\"2019000000000715\",\"createTime\":1700000000000,"
                        + "\"templateId\":\"socialText\",\"tempData\":\"{\\\"content\\\":\\\"Fresh bread today\\\"}\"}]}}")
                        .getBytes(StandardCharsets.UTF_8));

        TMLifeMerchantDynamicsActivity_ page = Robolectric.buildActivity(TMLifeMerchantDynamicsActivity_.class).setup().get();
        ListView list = page.findViewById(R.id.list_view);
        TMLifeDynamicsAdapter cards = (TMLifeDynamicsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        Await.until("the cards shown", () -> cards.getCount() != 0 && list.getVisibility() == View.VISIBLE);
        assertFalse(page.isFinishing());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("m1", ((BaseCard) cards.cardListHelper.getSplitData().get(0).cardData).cardId);
        assertEquals(View.GONE, page.findViewById(R.id.empty_layout).getVisibility());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // the headers, then the card's rows laid out by the card engine
        int headers = list.getHeaderViewsCount();
        assertEquals(headers + cards.getCount() + list.getFooterViewsCount(), list.getChildCount());
        // the card engine's content views among the rows (a divider row may be a plain view)
        int cardViews = 0;
        for (int i = headers; i < headers + cards.getCount(); i++) {
            cardViews += list.getChildAt(i).getClass() == View.class ? 0 : 1;
        }
        assertTrue(cardViews > 0);
        assertTrue(list.getChildAt(headers + cards.getCount() - 1).getBottom() > list.getChildAt(headers).getTop());
    }
}
