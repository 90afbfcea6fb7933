package com.alipay.android.phone.personalapp.socialpayee.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alipay.android.phone.personalapp.socialpayee.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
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
 * The group collect app, started by its app id with a batch's detail to show, opens the detail
 * page, which asks the server for the batch and shows it: for its creator, "me" in the header, the
 * batch's memo and who has paid.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialDetailTest {

    @Test
    public void socialpayeeAppShowsTheCollectDetail() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's answer, as local data of the RPC stand-in: the user's own activity collect,
        // 20.00 each, that one friend has paid
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.transferprod.collect.group.queryBatchDetails.json").toPath(),
                ("{\"success\":true,\"batchNo\":\"B1\",\"token\":\"T1\",\"batchType\":\"GENERAL_COLLECT\","
                        + "\"batchStatus\":\"AVAILABLE\",\"createrUserId\":\"2088000000000001\",\"createUserName\":\"Ann\","
                        + "\"batchMemo\":\"Dinner\",\"payAmountSingle\":\"20.00\",\"payAmountTotal\":\"20.00\","
                        + "\"showitemsTotal\":\"3\",\"successItemsTotal\":\"1\",\"successAmountTotal\":\"20.00\","
                        + "\"createDate\":1700000000000,\"detailList\":[{\"userId\":\"2088000000000002\",\"userName\":\"Bob\","
                        + "\"payAmount\":\"20.00\",\"status\":\"SUCCESS\",\"message\":\"Thanks\",\"lastModified\":1700000100000}]}")
                        .getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("actionType", "detail");
        params.putString("batchNo", "B1");
        params.putString("token", "T1");
        context.startApp(null, "20000215", params);

        Intent started = Await.startedActivity(SocialDetailActivity_.class);
        assertNotNull(started);
        assertEquals(SocialDetailActivity_.class.getName(), started.getComponent().getClassName());

        ActivityController<SocialDetailActivity_> page = Robolectric.buildActivity(SocialDetailActivity_.class, started).setup();
        SocialDetailActivity_ detail = page.get();
        View header = detail.headerView;
        Await.until("the header shown", () -> header.getVisibility() == View.VISIBLE);
        assertFalse(detail.isFinishing());
        assertEquals(View.VISIBLE, header.getVisibility());
        // the creator sees "me", the memo and the paid count
        assertEquals(detail.getString(R.string.myself), text(header, R.id.detail_receicerName));
        assertEquals("Dinner", text(header, R.id.detail_beizhuMemo));
        assertEquals("1人已付款，共20.00元", text(header, R.id.detail_hasPayInfoTip));
        // the list: the header, the payer's row and the footer to ask more people
        ListAdapter adapter = detail.payerListView.getAdapter();
        assertEquals(3, adapter.getCount());
        View row = adapter.getView(1, null, detail.payerListView);
        assertEquals("Bob", text(row, R.id.item_payerName));
        assertEquals("20.00元", text(row, R.id.item_payMoney));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
