package com.alipay.mobile.friendfeeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alipay.mobile.beehive.template.view.BosomPullRefreshListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.friendfeeds.ui.FeedsListAdapter;
import com.alipay.mobile.friendfeeds.ui.FriendFeedsActivity_;
import com.alipay.mobile.timelineapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The friend feeds list page opens under its title with the feeds list; its first load runs on
 * the page's worker thread and, with no feeds stored or served, ends in the list's empty footer.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendFeedsPageTest {

    @Test
    public void theFeedsPageLoadsAndShowsTheEmptyList() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendFeedsActivity_.class);
        intent.putExtra("actionType", "list");
        FriendFeedsActivity_ page = Robolectric.buildActivity(FriendFeedsActivity_.class, intent).setup().get();
        assertFalse(page.isFinishing());
        APTitleBar titleBar = page.findViewById(R.id.friendfeeds_title_bar);
        assertEquals(page.getString(R.string.friend_feeds_title), titleBar.getTitleTextView().getText().toString());
        BosomPullRefreshListView list = page.findViewById(R.id.friendfeeds_list);
        assertTrue(list.getAdapter() instanceof android.widget.HeaderViewListAdapter);
        assertTrue(((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof FeedsListAdapter);

        View empty = page.findViewById(R.id.footer_empty_view);
        assertNotNull(empty);
        Await.until("the empty view shown", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
