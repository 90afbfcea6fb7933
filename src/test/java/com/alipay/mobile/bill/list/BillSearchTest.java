package com.alipay.mobile.bill.list;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.bill.list.common.newList.BillListFilterBar;
import com.alipay.mobile.bill.list.ui.BillListActivity_;
import com.alipay.mobile.bill.list.ui.BillWordSearchActivity_;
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

/**
 * The bill list's search button opens the bill search; a keyword searched with the keyboard's
 * search key lists the bills the server finds for it.
 */
@RunWith(RobolectricTestRunner.class)
public class BillSearchTest {

    @Test
    public void keywordSearchListsTheFoundBills() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        answer("{\"succ\":true,\"hasMore\":false,\"billListItems\":[{\"recordType\":\"CONSUME\",\"consumeTitle\":\"Tea house\","
                + "\"consumeFee\":\"-8.50\",\"bizInNo\":\"B-1\"}]}");

        context.startApp(null, "20000003", null);
        BillListActivity_ list = Robolectric.buildActivity(BillListActivity_.class, Await.startedActivity(BillListActivity_.class)).setup().get();
        ((BillListFilterBar) list.findViewById(R.id.topTabFilterBar)).mSearchButton.performClick();
        Intent search = Await.startedActivity(BillWordSearchActivity_.class);
        assertEquals(BillWordSearchActivity_.class.getName(), search.getComponent().getClassName());
        BillWordSearchActivity_ page = Robolectric.buildActivity(BillWordSearchActivity_.class, search).setup().get();

        AUSearchBar searchBar = (AUSearchBar) page.findViewById(R.id.billSearchBar);
        searchBar.getSearchEditView().setText("tea");
        searchBar.getSearchEditView().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = (ListView) page.findViewById(R.id.billSearchList);
        String first = Await.value("the found bills", () -> {
            ListAdapter adapter = found.getAdapter();
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof SingleListItem) {
                    return ((SingleListItem) adapter.getItem(i)).consumeTitle;
                }
            }
            return null;
        });
        assertEquals("Tea house", first);
    }

    private static void answer(String json) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data/alipay.mobile.bill.queryBillListPB.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
