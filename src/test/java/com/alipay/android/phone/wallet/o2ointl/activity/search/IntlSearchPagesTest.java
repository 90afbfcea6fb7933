package com.alipay.android.phone.wallet.o2ointl.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The overseas app's "search" target opens the search result page with the query; tapping its
 * search bar opens the search input page with the same query, whose search button opens a new
 * result page for it.
 */
@RunWith(RobolectricTestRunner.class)
public class IntlSearchPagesTest {

    @Test
    public void searchTargetOpensResultPageAndItsBarOpensTheSearchPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("target", "search");
        params.putString("query", "coffee");
        context.startApp(null, "20000870", params);
        Intent started = Await.startedActivity(IntlSearchResultActivity.class);
        assertNotNull(started);
        assertEquals(IntlSearchResultActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<IntlSearchResultActivity> result =
                Robolectric.buildActivity(IntlSearchResultActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        AUSearchBar bar = (AUSearchBar) result.get().findViewById(R.id.search_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("coffee", bar.getSearchEditView().getText().toString());

        Thread.sleep(600);
        bar.performClick();
        Intent search = Await.startedActivity(O2oIntlSearchActivity.class);
        assertNotNull(search);
        assertEquals(O2oIntlSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("coffee", search.getStringExtra("query"));
        assertTrue(result.get().isFinishing());

        ActivityController<O2oIntlSearchActivity> input =
                Robolectric.buildActivity(O2oIntlSearchActivity.class, search).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(input.get().isFinishing());
        AUSearchBar searchView = (AUSearchBar) input.get().findViewById(R.id.search_view);
        assertEquals("coffee", searchView.getSearchEditView().getText().toString());
        assertNotNull(input.get().findViewById(R.id.block_hot_word));

        Thread.sleep(600);
        searchView.getSearchButton().performClick();
        Intent again = Await.startedActivity(IntlSearchResultActivity.class);
        assertNotNull(again);
        assertEquals(IntlSearchResultActivity.class.getName(), again.getComponent().getClassName());
    }
}
