package com.alipay.android.phone.wealth.tally.service;

import static org.junit.Assert.assertEquals;

import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.dao.impl.TallyDaoImpl;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.tallycore.core.model.tally.dto.TallyChangeLogSyncDTO;
import com.alipay.tallycore.core.model.tally.dto.TallyChangeVersionSyncDTO;
import com.alipay.tallycore.core.model.tally.dto.TallyClientSyncOrderDTO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cash book's server hands the client a LOAD order with a flow whose remark holds an emoji in
 * the server's form ([emoji] tags around its SoftBank code): the command service runs the load,
 * which stores the flow with the emoji as the Unicode character that the pages show.
 */
@RunWith(RobolectricTestRunner.class)
public class TallyLoadEmojiTest {

    @Test
    public void loadedFlowKeepsItsEmojiAsUnicode() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        long now = System.currentTimeMillis();
        TallyChangeLogSyncDTO log = new TallyChangeLogSyncDTO();
        log.changeType = "FLOW";
        log.operation = "INSERT";
        log.content = "{\"uuid\":\"flow-1\",\"userId\":\"2088000000000001\",\"amount\":\"12.50\",\"tallyClass\":\"EXPENSE\","
                + "\"gmtDate\":" + now + ",\"remark\":\"Lunch [emoji]\uE415[/emoji]\"}";
        TallyClientSyncOrderDTO order = new TallyClientSyncOrderDTO();
        order.order = "LOAD";
        order.logList = new ArrayList<TallyChangeLogSyncDTO>(Collections.singletonList(log));
        // the month's version the server is at after this change
        TallyChangeVersionSyncDTO version = new TallyChangeVersionSyncDTO();
        version.changeType = "FLOW";
        version.month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date(now));
        version.clientVersion = 1;
        version.serverVersion = 1;
        order.versionList = new ArrayList<TallyChangeVersionSyncDTO>(Collections.singletonList(version));

        TallyCommandService.getInstance().executeCommandList(Collections.singletonList(order));

        List<TallyFlow> flows = Await.value("the month's flows", () -> {
            try {
                List<TallyFlow> stored = TallyDaoImpl.create2().getMonthFlows(now);
                return stored.isEmpty() ? null : stored;
            } catch (SQLException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(1, flows.size());
        assertEquals("Lunch \uD83D\uDE04", flows.get(0).getRemark());
    }
}
