package com.alipay.mobile.bill.list;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alipay.mobile.bill.list.ui.BillListActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobilebill.common.service.model.pb.SingleListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The bills app, started by its app id, shows the first page of a signed-in user's bills; scrolled
 * to the end, the list asks for the next page and shows its bills after the first ones.
 */
@RunWith(RobolectricTestRunner.class)
public class BillListPagingTest {

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        answer("{\"succ\":true,\"hasMore\":true,\"paging\":{\"pageSize\":2,\"nextPageNum\":2},\"billListItems\":["
                + bill("Coffee shop", "-12.00") + "," + bill("Book store", "-30.00") + "]}");

        context.startApp(null, "20000003", null);
        Intent started = Await.startedActivity(BillListActivity_.class);
        assertEquals(BillListActivity_.class.getName(), started.getComponent().getClassName());
        BillListActivity_ page = Robolectric.buildActivity(BillListActivity_.class, started).setup().get();
        ListView list = (ListView) page.findViewById(R.id.bill_list_view);
        Await.until("the first page", () -> titles(list).contains("Book store"));

        // the next page, as the server answers it; the list scrolled to its end asks for it
        answer("{\"succ\":true,\"hasMore\":false,\"billListItems\":[" + bill("Tea house", "-8.50") + "]}");
        int count = list.getAdapter().getCount();
        ((AbsListView.OnScrollListener) bills(list)).onScroll(list, 0, count, count);
        Await.until("the next page", () -> titles(list).contains("Tea house"));
        List<String> titles = titles(list);
        assertEquals("Coffee shop", titles.get(0));
        assertEquals("Tea house", titles.get(titles.size() - 1));
    }

    private static String bill(String title, String amount) {
        return "{\"recordType\":\"CONSUME\",\"consumeTitle\":\"" + title + "\",\"consumeFee\":\"" + amount
                + "\",\"bizInNo\":\"" + title.hashCode() + "\"}";
    }

    private static ListAdapter bills(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = bills(list);
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof SingleListItem) {
                titles.add(((SingleListItem) adapter.getItem(i)).consumeTitle);
            }
        }
        return titles;
    }

    private static void answer(String json) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data/alipay.mobile.bill.queryBillListPB.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
