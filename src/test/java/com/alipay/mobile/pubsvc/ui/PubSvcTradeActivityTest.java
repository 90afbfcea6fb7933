package com.alipay.mobile.pubsvc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.ListFragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An account's trade records page (in the manifest): its list fragment asks the server for the
 * account's event messages and shows each trade record as a row.
 */
@RunWith(RobolectricTestRunner.class)
public class PubSvcTradeActivityTest {

    @Test
    public void theServersTradeRecordIsShownAsARow() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000717");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.publiccore.tradeInfo.queryContactInfo.json").toPath(),
                ("{\"resultCode\":200,\"messages\":[{\"msgType\":\"Record\",\"time\":\"1700000000000\","
                        + "\"consuMsgEntry\":{\"title\":\"Corner Bakery\",\"amount\":\"12.50\",\"status\":\"Paid\","
                        + "\"extInfo\":{\"consumeStatus\":\"1\",\"bizOutNo\":\"2023111522001\"}}}]}")
                        .getBytes(StandardCharsets.UTF_8));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PubSvcTradeActivity_.class);
        intent.putExtra("publicId", "2015000000000717");
        intent.putExtra("title", "Trade records");
        PubSvcTradeActivity_ page = Robolectric.buildActivity(PubSvcTradeActivity_.class, intent).setup().get();
        ListFragment list = (ListFragment) page.getFragmentManager().findFragmentById(ResourceIds.Id.pub_trade_fragment);
        Await.until("the trade rows", () -> list.getListAdapter() != null && list.getListAdapter().getCount() != 0);
        ListAdapter rows = list.getListAdapter();
        assertEquals(1, rows.getCount());
        View row = rows.getView(0, null, list.getListView());
        assertEquals("Corner Bakery", ((TextView) row.findViewById(ResourceIds.Id.pub_trade_msg_title)).getText().toString());
        assertEquals("2023111522001", ((TextView) row.findViewById(ResourceIds.Id.pub_trade_no_info)).getText().toString());
        assertFalse(page.isFinishing());
    }
}
