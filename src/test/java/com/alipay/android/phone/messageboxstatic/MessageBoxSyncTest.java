package com.alipay.android.phone.messageboxstatic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alipay.android.phone.messageboxstatic.api.MsgboxInfoService;
import com.alipay.android.phone.messageboxstatic.biz.dao.ServiceDao;
import com.alipay.android.phone.messageboxstatic.biz.dao.TradeDao;
import com.alipay.android.phone.messageboxstatic.biz.db.ServiceInfo;
import com.alipay.android.phone.messageboxstatic.biz.db.TradeInfo;
import com.alipay.android.phone.messageboxstatic.biz.sync.SyncCallback;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.sql.SQLException;
import java.util.List;

/**
 * A service notice that reaches the message box's sync receiver (MSG-BOX) for the signed-in user
 * lands in the message box store.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxSyncTest {

    @Test
    public void syncedNoticeLandsInTheStore() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        SyncMessage message = new SyncMessage();
        message.userId = "2088000000000001";
        message.biz = "MSG-BOX";
        message.id = "s1";
        message.msgData = "[{\"pl\":\"{\\\"commandType\\\":\\\"SEND\\\",\\\"msgId\\\":\\\"m1\\\","
                + "\\\"templateCode\\\":\\\"t1\\\",\\\"templateType\\\":\\\"SN\\\",\\\"title\\\":\\\"Notice\\\","
                + "\\\"content\\\":\\\"Your parcel is on its way\\\",\\\"gmtCreate\\\":1765600000000,"
                + "\\\"gmtValid\\\":0,\\\"extraInfo\\\":\\\"{\\\\\\\"templateId\\\\\\\":\\\\\\\"WALLET-FWC@default\\\\\\\"}\\\"}\"}]";
        SyncCallback.getInstance().onReceiveMessage(message);

        List<ServiceInfo> stored = Await.value("the stored message", () -> {
            try {
                List<ServiceInfo> infos = ServiceDao.getDao().queryMsginfo("2088000000000001");
                return infos == null || infos.isEmpty() ? null : infos;
            } catch (SQLException e) {
                throw new AssertionError(e);
            }
        });
        assertNotNull(stored);
        assertEquals(1, stored.size());
        assertEquals("m1", stored.get(0).msgId);
        assertEquals("Your parcel is on its way", stored.get(0).content);
    }

    @Test
    public void deletingASyncedTradeMessageReportsTheRemovedRow() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000002");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        SyncMessage message = new SyncMessage();
        message.userId = "2088000000000002";
        message.biz = "MSG-BOX";
        message.id = "s2";
        message.msgData = "[{\"pl\":\"{\\\"commandType\\\":\\\"SEND\\\",\\\"operate\\\":\\\"SEND\\\",\\\"msgId\\\":\\\"b1\\\","
                + "\\\"templateCode\\\":\\\"t2\\\",\\\"templateType\\\":\\\"BN\\\",\\\"title\\\":\\\"Bill\\\","
                + "\\\"content\\\":\\\"{\\\\\\\"text\\\\\\\":\\\\\\\"You paid 12.00\\\\\\\"}\\\",\\\"gmtCreate\\\":1765600000000,"
                + "\\\"gmtValid\\\":0,\\\"extraInfo\\\":\\\"{\\\\\\\"templateId\\\\\\\":\\\\\\\"WALLET-BILL@default\\\\\\\"}\\\"}\"}]";
        SyncCallback.getInstance().onReceiveMessage(message);

        Await.value("the stored trade message", () -> {
            try {
                List<TradeInfo> infos = TradeDao.getDao().queryMsginfo("2088000000000002");
                return infos == null || infos.isEmpty() ? null : infos;
            } catch (SQLException e) {
                throw new AssertionError(e);
            }
        });
        MsgboxInfoService service = context.findServiceByInterface(MsgboxInfoService.class.getName());
        assertEquals(1, service.deleteMsgById("BN", "b1"));
        assertEquals(0, TradeDao.getDao().queryMsginfo("2088000000000002").size());
    }

    @Test
    public void recallingTheNearestTradeMessageRemovesItAndItsServiceRow() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        SyncMessage message = new SyncMessage();
        message.userId = "2088000000000001";
        message.biz = "MSG-BOX";
        message.id = "s3";
        message.msgData = "[{\"pl\":\"{\\\"commandType\\\":\\\"SEND\\\",\\\"operate\\\":\\\"SEND\\\",\\\"msgId\\\":\\\"b3\\\","
                + "\\\"templateCode\\\":\\\"t3\\\",\\\"templateType\\\":\\\"BN\\\",\\\"title\\\":\\\"Bill\\\","
                + "\\\"content\\\":\\\"{\\\\\\\"text\\\\\\\":\\\\\\\"You paid 8.00\\\\\\\"}\\\",\\\"gmtCreate\\\":1765600000000,"
                + "\\\"gmtValid\\\":0,\\\"extraInfo\\\":\\\"{\\\\\\\"templateId\\\\\\\":\\\\\\\"WALLET-BILL@default\\\\\\\"}\\\"}\"}]";
        SyncCallback.getInstance().onReceiveMessage(message);
        Await.until("the trade message b3 and its service row", () -> storedInBothTables("b3") == 2);

        SyncMessage recall = new SyncMessage();
        recall.userId = "2088000000000001";
        recall.biz = "MSG-CANCEL";
        recall.id = "s4";
        recall.msgData = "[{\"pl\":\"{\\\"operate\\\":\\\"DELETE\\\",\\\"msgId\\\":\\\"b3\\\",\\\"templateCode\\\":\\\"t3\\\","
                + "\\\"templateType\\\":\\\"BN\\\",\\\"recallType\\\":\\\"NEAREST\\\"}\"}]";
        SyncCallback.getInstance().onReceiveMessage(recall);
        Await.until("the recalled trade message b3 gone from both tables", () -> storedInBothTables("b3") == 0);
    }

    /** Rows of the message in the trade table and in the service table, for user 2088000000000001. */
    private static int storedInBothTables(String msgId) {
        int count = 0;
        try {
            for (TradeInfo info : TradeDao.getDao().queryMsginfo("2088000000000001")) {
                if (msgId.equals(info.msgId)) {
                    count++;
                }
            }
            for (ServiceInfo info : ServiceDao.getDao().queryMsginfo("2088000000000001")) {
                if (msgId.equals(info.msgId)) {
                    count++;
                }
            }
        } catch (SQLException e) {
            throw new AssertionError(e);
        }
        return count;
    }
}
