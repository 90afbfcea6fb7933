package com.alipay.mobile.accountdetail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alipay.android.phone.wealth.banlance.R;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;

/**
 * The balance's account detail app, started by its app id (20000019), opens the page its path
 * names: "detaillist" the balance's movement list, which queries the movements (the bill gateway's
 * query has no operation type: the RPC stand-in answers it by facade and method, from the test's
 * local data, and without any the list shows the network tip), a tap on a movement opening its
 * detail; "point" the points list page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailAppTest {

    private static Intent startApp(String path, Class<?> page) throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("path", path);
        context.startApp(null, "20000019", params);
        Intent started = Await.startedActivity(page);
        return started;
    }

    @Test
    public void detailListPathOpensTheMovementList() throws Exception {
        Intent started = startApp("detaillist", DealListActivity_.class);
        assertNotNull(started);
        assertEquals(DealListActivity_.class.getName(), started.getComponent().getClassName());

        ActivityController<DealListActivity_> page = Robolectric.buildActivity(DealListActivity_.class, started).setup();
        DealListActivity list = page.get();
        Await.until("the flow tip shown", () -> list.loadMoreController.getFlowTipView().getVisibility() == View.VISIBLE);
        assertFalse(list.isFinishing());
        assertEquals(View.VISIBLE, list.loadMoreController.getFlowTipView().getVisibility());
        assertEquals(0, list.dealListView.getAdapter().getCount());
    }

    @Test
    public void movementsOfTheLocalAnswerAreListed() throws Exception {
        File data = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "rpc-data/com.alipay.mobilebill.biz.rpc.acctrans.QueryTransListRPCService.getTransList.json");
        data.getParentFile().mkdirs();
        Files.write(data.toPath(), ("{\"bizResult\":{\"success\":true},\"page\":1,\"totalCount\":2,\"transList\":["
                + "{\"transType\":\"Refund\",\"money\":\"12.50\",\"balance\":\"112.50\",\"simpleDate\":\"06-01\"},"
                + "{\"transType\":\"Payment\",\"money\":\"-8.00\",\"balance\":\"100.00\",\"simpleDate\":\"06-02\"}]}")
                .getBytes(StandardCharsets.UTF_8));

        Intent started = startApp("detaillist", DealListActivity_.class);
        DealListActivity list = Robolectric.buildActivity(DealListActivity_.class, started).setup().get();
        Await.until("the movements", () -> list.dealListView.getAdapter().getCount() == 2);

        View second = list.dealListView.getAdapter().getView(1, null, list.dealListView);
        assertEquals("-8.00", ((TextView) second.findViewById(R.id.moneyText)).getText().toString());
        assertEquals("Payment", ((TextView) second.findViewById(R.id.noteText)).getText().toString());
        View first = list.dealListView.getAdapter().getView(0, null, list.dealListView);
        assertEquals("+12.50", ((TextView) first.findViewById(R.id.moneyText)).getText().toString());
        assertEquals(list.getString(R.string.balance) + "112.50",
                ((TextView) first.findViewById(R.id.balanceText)).getText().toString());

        // a tap on a movement opens its detail
        int row = 1 + list.dealListView.getHeaderViewsCount();
        list.dealListView.performItemClick(second, row, 1);
        Intent detail = Await.startedActivity(DealDetailActivity_.class);
        assertEquals(DealDetailActivity_.class.getName(), detail.getComponent().getClassName());
        DealDetailActivity_ detailPage = Robolectric.buildActivity(DealDetailActivity_.class, detail).setup().get();
        assertEquals("Payment", ((TextView) detailPage.findViewById(R.id.AQOType)).getText().toString());
    }

    /** A movement that the answer gives without an amount is listed, and a tap opens its detail. */
    @Test
    public void aMovementWithoutAnAmountOpensItsDetail() throws Exception {
        File data = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "rpc-data/com.alipay.mobilebill.biz.rpc.acctrans.QueryTransListRPCService.getTransList.json");
        data.getParentFile().mkdirs();
        Files.write(data.toPath(), ("{\"bizResult\":{\"success\":true},\"page\":1,\"totalCount\":1,\"transList\":["
                + "{\"transType\":\"Adjustment\",\"balance\":\"100.00\",\"simpleDate\":\"06-03\"}]}")
                .getBytes(StandardCharsets.UTF_8));

        Intent started = startApp("detaillist", DealListActivity_.class);
        DealListActivity list = Robolectric.buildActivity(DealListActivity_.class, started).setup().get();
        Await.until("the movement", () -> rows(list) == 1);

        int row = list.dealListView.getHeaderViewsCount();
        View first = list.dealListView.getAdapter().getView(row, null, list.dealListView);
        assertEquals("Adjustment", ((TextView) first.findViewById(R.id.noteText)).getText().toString());
        list.dealListView.performItemClick(first, row, 0);
        Intent detail = Await.startedActivity(DealDetailActivity_.class);
        DealDetailActivity_ detailPage = Robolectric.buildActivity(DealDetailActivity_.class, detail).setup().get();
        assertFalse(detailPage.isFinishing());
        assertEquals("Adjustment", ((TextView) detailPage.findViewById(R.id.AQOType)).getText().toString());
        assertEquals(detailPage.getString(R.string.bill_deal_moneyin),
                ((TextView) detailPage.findViewById(R.id.AQOMoneyTitle)).getText().toString());
        assertEquals("", ((TextView) detailPage.findViewById(R.id.AQOMoney)).getText().toString());
    }

    @Test
    public void pointPathOpensThePointsList() throws Exception {
        Intent started = startApp("point", PointListActivity_.class);
        assertNotNull(started);
        assertEquals(PointListActivity_.class.getName(), started.getComponent().getClassName());

        ActivityController<PointListActivity_> page = Robolectric.buildActivity(PointListActivity_.class, started).setup();
        assertFalse(page.get().isFinishing());
        assertNotNull(page.get().titleBar);
        assertNotNull(page.get().pointList);
    }

    /**
     * The first of two pages is listed; the user pulls to refresh and, while that refresh runs,
     * scrolls to the list's end; the refresh fails. Scrolling to the end again loads the second page.
     */
    @Test
    public void nextPageLoadsAfterAFailedRefresh() throws Exception {
        File data = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "rpc-data/com.alipay.mobilebill.biz.rpc.acctrans.QueryTransListRPCService.getTransList.json");
        data.getParentFile().mkdirs();
        Files.write(data.toPath(), ("{\"bizResult\":{\"success\":true},\"page\":1,\"totalCount\":15,\"transList\":["
                + "{\"transType\":\"Refund\",\"money\":\"1.00\",\"balance\":\"101.00\",\"simpleDate\":\"06-01\"},"
                + "{\"transType\":\"Refund\",\"money\":\"2.00\",\"balance\":\"103.00\",\"simpleDate\":\"06-02\"},"
                + "{\"transType\":\"Refund\",\"money\":\"3.00\",\"balance\":\"106.00\",\"simpleDate\":\"06-03\"}]}")
                .getBytes(StandardCharsets.UTF_8));

        Intent started = startApp("detaillist", DealListActivity_.class);
        DealListActivity list = Robolectric.buildActivity(DealListActivity_.class, started).setup().get();
        Await.until("the first page", () -> rows(list) == 3);

        Files.write(data.toPath(), "{\"bizResult\":{\"success\":false}}".getBytes(StandardCharsets.UTF_8));
        list.pullView.autoRefresh();
        AbsListView.OnScrollListener scroll = Shadows.shadowOf(list.dealListView).getOnScrollListener();
        scroll.onScroll(list.dealListView, 0, 3, 3);
        scroll.onScrollStateChanged(list.dealListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Await.until("the refresh's end", () -> !list.pullView.isRefreshing());

        Files.write(data.toPath(), ("{\"bizResult\":{\"success\":true},\"page\":2,\"totalCount\":15,\"transList\":["
                + "{\"transType\":\"Payment\",\"money\":\"-4.00\",\"balance\":\"102.00\",\"simpleDate\":\"06-04\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        scroll.onScroll(list.dealListView, 0, 3, 3);
        scroll.onScrollStateChanged(list.dealListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Await.until("the second page", () -> rows(list) == 4);
    }

    private static int rows(DealListActivity list) {
        return list.dealListView.getAdapter().getCount() - list.dealListView.getHeaderViewsCount()
                - list.dealListView.getFooterViewsCount();
    }
}
