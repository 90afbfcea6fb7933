package com.alipay.mobile.alipassapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alipay.kabaoprod.biz.mwallet.pass.result.PassInfoResult;
import com.alipay.kabaoprod.core.model.model.PassBaseInfo;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.OffersEntryActivity;
import com.alipay.mobile.antui.basic.AUListView;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * A merchant's member card list, opened in the running pass app (20000021) with the cards the
 * card preview got, shows each card as a member card row: its name, its card type and its benefits.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessAlipassListTest {

    @Test
    public void memberCardsFromThePreviewAreListed() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        context.startApp(null, "20000021", null);
        Intent entry = Await.startedActivity(OffersEntryActivity.class);

        PassBaseInfo card = new PassBaseInfo();
        card.passId = "pass-1";
        card.partnerId = "2088000000000002";
        card.type = "memberCard";
        card.status = "active";
        card.logoText = "Coffee House";
        card.discountContent = "10% off every cup";
        card.displayInfo = "{\"logo\":\"https://cards.example/logo.png\",\"backgroundColor\":\"rgb(58,123,213)\"}";
        PassInfoResult result = new PassInfoResult();
        result.passList = new ArrayList<PassBaseInfo>();
        result.passList.add(card);

        Intent intent = new Intent(LauncherApplicationAgent.getInstance().getApplicationContext(),
                BusinessAlipassList_.class);
        intent.putExtra(ActivityHelper.EXTRA_APP_ID, "20000021");
        intent.putExtra("result", result);
        ActivityController<BusinessAlipassList_> controller =
                Robolectric.buildActivity(BusinessAlipassList_.class, intent).setup();
        BusinessAlipassList_ page = controller.get();
        AUListView list = (AUListView) page.findViewById(R.id.current_list_view);
        Await.until("the rows", () -> list.getAdapter().getCount() != 0);
        assertFalse(page.isFinishing());
        ListAdapter adapter = list.getAdapter();
        assertEquals(1, adapter.getCount());

        View row = adapter.getView(0, null, new FrameLayout(page));
        View header = row.findViewById(R.id.layout_membercard_header);
        assertEquals("Coffee House", ((TextView) header.findViewById(R.id.tv_logotext)).getText().toString());
        assertEquals(page.getString(R.string.member_card),
                ((TextView) header.findViewById(R.id.tv_cardtypetext)).getText().toString());
        assertEquals("10% off every cup", ((TextView) header.findViewById(R.id.tv_benefits)).getText().toString());
        assertEquals(page.getString(R.string.member_card), page.titleBar.getTitleTextView().getText().toString());
    }

    /**
     * A long press on a card and the confirmation ask the server to delete it; the server can't be
     * reached (no local answer): the network tip shows and the card stays in the list.
     */
    @Test
    public void aCardWhoseDeleteFailsStaysListed() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        context.startApp(null, "20000021", null);
        Await.startedActivity(OffersEntryActivity.class);

        PassBaseInfo card = new PassBaseInfo();
        card.passId = "pass-1";
        card.partnerId = "2088000000000002";
        card.type = "memberCard";
        card.status = "active";
        card.logoText = "Coffee House";
        PassInfoResult result = new PassInfoResult();
        result.passList = new ArrayList<PassBaseInfo>();
        result.passList.add(card);
        Intent intent = new Intent(LauncherApplicationAgent.getInstance().getApplicationContext(),
                BusinessAlipassList_.class);
        intent.putExtra(ActivityHelper.EXTRA_APP_ID, "20000021");
        intent.putExtra("result", result);
        BusinessAlipassList_ page = Robolectric.buildActivity(BusinessAlipassList_.class, intent).setup().get();
        AUListView list = (AUListView) page.findViewById(R.id.current_list_view);
        Await.until("the rows", () -> list.getAdapter().getCount() != 0);
        Object item = list.getAdapter().getItem(0);

        View row = list.getAdapter().getView(0, null, list);
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        AUNoticeDialog confirm = Await.value("the delete confirmation", () -> ShadowDialog.getLatestDialog() instanceof AUNoticeDialog
                ? (AUNoticeDialog) ShadowDialog.getLatestDialog() : null);
        ShadowToast.reset();
        confirm.getEnsureBtn().performClick();
        Await.until("the network tip", () -> ShadowToast.getLatestToast() != null);

        assertEquals(1, list.getAdapter().getCount());
        assertSame(item, list.getAdapter().getItem(0));
        assertFalse(page.isFinishing());
    }
}
