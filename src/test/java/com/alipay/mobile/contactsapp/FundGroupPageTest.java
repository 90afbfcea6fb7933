package com.alipay.mobile.contactsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APSwitchTab;
import com.alipay.mobile.contactsapp.membership.GroupFundFacade;
import com.alipay.mobile.contactsapp.membership.req.AddExpenditureReq;
import com.alipay.mobile.contactsapp.membership.req.CreateGroupReq;
import com.alipay.mobile.contactsapp.membership.req.GroupFundReq;
import com.alipay.mobile.contactsapp.ui.ChargeFundActivity;
import com.alipay.mobile.contactsapp.ui.CreateFundsGroupActivity;
import com.alipay.mobile.contactsapp.ui.GroupFundManagerActivity;
import com.alipay.mobile.contactsapp.ui.KeepAccountsActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobilechat.biz.group.rpc.response.pb.GroupVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;

/**
 * The fund group (20000186): created for picked friends with an entry amount ("Fund"), managed by
 * its master from the group's page ("Fund_Manager"): the expenses and collections, keeping an
 * expense and charging the fund from the manager's bottom button.
 */
@RunWith(RobolectricTestRunner.class)
public class FundGroupPageTest {

    private static final String ME = "2088000000000681";
    private static final String FACADE = "com.alipay.mobile.contactsapp.membership.GroupFundFacade.";

    @Test
    public void theFundGroupIsCreatedWithTheTypedEntryAmount() throws Exception {
        MicroApplicationContext context = signIn();
        BlockingQueue<Object> sent = sent("createGroup");
        answer("createGroup", "{\"resultStatus\":101,\"memo\":\"Pay the entry amount\",\"groupVO\":{\"groupId\":\"0068100001\","
                + "\"groupName\":\"Lake fund\",\"masterUserId\":\"" + ME + "\",\"gmtCreate\":0,\"version\":1,\"threshold\":0}}");

        ContactAccount friend = new ContactAccount();
        friend.userId = "2088000000000682";
        friend.nickName = "Fay Fund";
        ArrayList<ContactAccount> picked = new ArrayList<ContactAccount>();
        picked.add(friend);
        Bundle params = new Bundle();
        params.putString("actionType", "Fund");
        params.putSerializable("selectPeople", picked);
        context.startApp(null, "20000186", params);
        Intent started = Await.startedActivity(CreateFundsGroupActivity.class);
        assertEquals(CreateFundsGroupActivity.class.getName(), started.getComponent().getClassName());
        CreateFundsGroupActivity page = Robolectric.buildActivity(CreateFundsGroupActivity.class, started).setup().get();
        assertNotNull(ContactMainPageTest.find(ContactMainPageTest.layOut(page), "Set the entry amount"));
        APButton create = page.findViewById(R.id.buttom_button);
        assertEquals("Create the group", create.getText().toString());
        assertFalse(create.isEnabled());

        ((APInputBox) page.findViewById(R.id.entry_group_mount)).getEtContent().setText("12.5");
        assertTrue(create.isEnabled());
        create.performClick();

        CreateGroupReq request = (CreateGroupReq) Await.value("the create request", sent::poll);
        assertEquals("12.50", request.amount);
        assertEquals("2088000000000682", request.members.get(0).userId);
        Await.until("the created group's dialog", () -> ShadowDialog.getLatestDialog() != null
                && ContactMainPageTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Pay the entry amount") != null);
    }

    @Test
    public void anEntryAmountOverTheLimitIsNotSentAsTheEarlierOne() throws Exception {
        MicroApplicationContext context = signIn();
        ContactAccount friend = new ContactAccount();
        friend.userId = "2088000000000682";
        friend.nickName = "Fay Fund";
        ArrayList<ContactAccount> picked = new ArrayList<ContactAccount>();
        picked.add(friend);
        Bundle params = new Bundle();
        params.putString("actionType", "Fund");
        params.putSerializable("selectPeople", picked);
        context.startApp(null, "20000186", params);
        CreateFundsGroupActivity page = Robolectric.buildActivity(CreateFundsGroupActivity.class,
                Await.startedActivity(CreateFundsGroupActivity.class)).setup().get();
        APButton create = page.findViewById(R.id.buttom_button);
        EditText amount = ((APInputBox) page.findViewById(R.id.entry_group_mount)).getEtContent();
        amount.setText("12.5");
        assertTrue(create.isEnabled());

        // past the limit of 1,000,000 the page keeps 12.5, which the button would send
        amount.setText("2000000");
        assertFalse(create.isEnabled());
    }

    @Test
    public void theManagerListsTheFundsExpensesAndCollections() throws Exception {
        MicroApplicationContext context = signIn();
        storeGroup("0068manage");
        answer("queryExpenditure", "{\"resultStatus\":101,\"expenditures\":[{\"paymentId\":\"p1\","
                + "\"amount\":\"36.00\",\"memo\":\"Dinner at the lake\",\"createDate\":1700000000000}]}");
        answer("queryIncomeBatchs", "{\"resultStatus\":101,\"fund\":\"64.00\",\"feeAmount\":\"20.00\","
                + "\"batchList\":[{\"batchNo\":\"b1\",\"memo\":\"Entry fees\",\"payAmount\":\"100.00\",\"createDate\":1699963200000}]}");
        answer("queryIncomeBatchDetails", "{\"resultStatus\":101,\"batchNo\":\"b1\",\"totalAmount\":\"100.00\","
                + "\"details\":[{\"userId\":\"2088000000000682\",\"userName\":\"Fay Fund\",\"payAmount\":\"20.00\",\"status\":\"PAY_SUCCESS\",\"payDate\":1699963200000}]}");

        GroupFundManagerActivity page = openManager(context, "0068manage");
        assertNotNull(Await.value("the kept expense", () -> ContactMainPageTest.find(ContactMainPageTest.layOut(page), "Dinner at the lake")));
        assertEquals("Keep an expense", ((APButton) page.findViewById(R.id.buttom_button)).getText().toString());

        tab(page, "Collections").performClick();
        assertNotNull(Await.value("the collection's payer", () -> ContactMainPageTest.find(ContactMainPageTest.layOut(page), "Fay Fund")));
        View shown = ContactMainPageTest.layOut(page);
        assertNotNull(ContactMainPageTest.find(shown, "+20.00 yuan"));
        assertNotNull(ContactMainPageTest.find(shown, "100.00 yuan"));
        assertEquals("64.00", ((android.widget.TextView) page.findViewById(R.id.fund_text_hint_mount)).getText().toString());
    }

    @Test
    public void collectionsTheServerNoLongerHasAreNotShownFromTheCache() throws Exception {
        MicroApplicationContext context = signIn();
        storeGroup("0068empty");
        answer("queryIncomeBatchs", "{\"resultStatus\":101,\"fund\":\"64.00\",\"feeAmount\":\"20.00\","
                + "\"batchList\":[{\"batchNo\":\"b1\",\"memo\":\"Entry fees\",\"payAmount\":\"100.00\",\"createDate\":1699963200000}]}");
        answer("queryIncomeBatchDetails", "{\"resultStatus\":101,\"batchNo\":\"b1\",\"totalAmount\":\"100.00\",\"details\":[]}");
        GroupFundManagerActivity first = openManager(context, "0068empty");
        tab(first, "Collections").performClick();
        assertNotNull(Await.value("the collection", () -> ContactMainPageTest.find(ContactMainPageTest.layOut(first), "100.00 yuan")));
        first.finish();

        // the batch is gone on the server: the manager opened again shows the cached batch first
        answer("queryIncomeBatchs", "{\"resultStatus\":101,\"fund\":\"0.00\",\"feeAmount\":\"20.00\",\"batchList\":[]}");
        GroupFundManagerActivity second = openManager(context, "0068empty");
        tab(second, "Collections").performClick();
        Await.until("the empty hint", () -> ContactMainPageTest.find(ContactMainPageTest.layOut(second),
                "Nothing collected yet; charge the fund with the button below") != null);
        assertNull(ContactMainPageTest.find(ContactMainPageTest.layOut(second), "100.00 yuan"));
    }

    @Test
    public void anExpenseKeptFromTheManagerIsSent() throws Exception {
        MicroApplicationContext context = signIn();
        storeGroup("0068keep");
        answer("addExpenditure", "{\"resultStatus\":101}");
        BlockingQueue<Object> sent = sent("addExpenditure");

        GroupFundManagerActivity manager = openManager(context, "0068keep");
        manager.findViewById(R.id.buttom_button).performClick();
        Intent started = Await.startedActivity(KeepAccountsActivity.class);
        assertEquals(KeepAccountsActivity.class.getName(), started.getComponent().getClassName());
        KeepAccountsActivity page = Robolectric.buildActivity(KeepAccountsActivity.class, started).setup().get();
        ((APInputBox) page.findViewById(R.id.entry_group_mount)).getEtContent().setText("18.8");
        ((APInputBox) page.findViewById(R.id.entry_group_mount_hint)).getEtContent().setText("Boat tickets");
        page.findViewById(R.id.buttom_button).performClick();

        AddExpenditureReq request = (AddExpenditureReq) Await.value("the expense request", sent::poll);
        assertEquals("0068keep", request.groupId);
        assertEquals("18.8", request.amount);
        assertEquals("Boat tickets", request.memo);
        Await.until("the page closing as saved", page::isFinishing);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChargeFromTheCollectionsTabIsSent() throws Exception {
        MicroApplicationContext context = signIn();
        storeGroup("0068charge");
        answer("collectGroupFund", "{\"resultStatus\":101}");
        BlockingQueue<Object> sent = sent("collectGroupFund");

        GroupFundManagerActivity manager = openManager(context, "0068charge");
        tab(manager, "Collections").performClick();
        APButton bottom = manager.findViewById(R.id.buttom_button);
        assertEquals("Charge the fund", bottom.getText().toString());
        bottom.performClick();
        Intent started = Await.startedActivity(ChargeFundActivity.class);
        assertEquals(ChargeFundActivity.class.getName(), started.getComponent().getClassName());
        ChargeFundActivity page = Robolectric.buildActivity(ChargeFundActivity.class, started).setup().get();
        ((APInputBox) page.findViewById(R.id.entry_group_mount)).getEtContent().setText("30");
        page.findViewById(R.id.buttom_button).performClick();

        GroupFundReq request = (GroupFundReq) Await.value("the charge request", sent::poll);
        assertEquals("0068charge", request.groupId);
        assertEquals("30.00", request.amount);
        Await.until("the page closing as charged", page::isFinishing);
        assertEquals("Charged", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void aChargeOverTheLimitIsNotSentAsTheEarlierOne() throws Exception {
        MicroApplicationContext context = signIn();
        storeGroup("0068limit");
        GroupFundManagerActivity manager = openManager(context, "0068limit");
        tab(manager, "Collections").performClick();
        manager.findViewById(R.id.buttom_button).performClick();
        ChargeFundActivity page = Robolectric.buildActivity(ChargeFundActivity.class,
                Await.startedActivity(ChargeFundActivity.class)).setup().get();
        APButton charge = page.findViewById(R.id.buttom_button);
        EditText amount = ((APInputBox) page.findViewById(R.id.entry_group_mount)).getEtContent();
        amount.setText("30");
        assertTrue(charge.isEnabled());

        // past the limit of 1,000,000 the page keeps 30, which the button would send
        amount.setText("2000000");
        assertFalse(charge.isEnabled());
    }

    private static MicroApplicationContext signIn() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId(ME);
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        return context;
    }

    /** A fund group the user is master of, stored as the group service stores one. */
    private static void storeGroup(String groupId) {
        GroupVO group = new GroupVO();
        group.groupId = groupId;
        group.groupName = "Trip fund";
        group.masterUserId = ME;
        group.gmtCreate = 0L;
        group.version = 1L;
        group.threshold = 0;
        UserIndependentCache.getCacheObj(GroupInfoDaoOp.class).refreshGroupInfo(new GroupInfo(ME, group, null), true);
    }

    /** The fund manager as the group's page opens it. */
    private static GroupFundManagerActivity openManager(MicroApplicationContext context, String groupId) {
        Bundle params = new Bundle();
        params.putString("actionType", "Fund_Manager");
        params.putString("groupId", groupId);
        context.startApp("20000167", "20000186", params);
        Intent started = Await.startedActivity(GroupFundManagerActivity.class);
        assertEquals(GroupFundManagerActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(GroupFundManagerActivity.class, started).setup().get();
    }

    private static View tab(GroupFundManagerActivity page, String name) {
        APSwitchTab tabs = page.findViewById(R.id.bill_swich_tab);
        for (ViewGroup tab : tabs.getRls()) {
            if (ContactMainPageTest.find(tab, name) != null) {
                return tab;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** The server's answer to a call of the group fund facade. */
    private static void answer(String method, String json) throws Exception {
        CreateGroupTest.answer(FACADE + method, json);
    }

    /** The requests of a group fund facade method, as they go to the server. */
    private static BlockingQueue<Object> sent(String method) {
        return CreateGroupTest.sent(GroupFundFacade.class, method);
    }
}
