package com.alipay.android.phone.o2o.purchase.goodslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A shop's goods list opens under the purchase app with its title and asks the goods service for
 * the shop's items; without the server the call fails at the gateway, which the page only logs, so
 * its tabs stay hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsListActivityTest {

    @Test
    public void purchaseAppOpensTheShopGoodsList() throws Exception {
        // Nothing in the tree starts the page: the purchase app is started (by its goods page
        // target) and the page is opened under it.
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "goodsDetail");
        params.putString("itemId", "2016000000000001");
        context.startApp(null, "20001039", params);
        ShadowLooper.idleMainLooper();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class);
        intent.putExtra("shopId", "2015000000000001");
        context.startActivity(context.findAppById("20001039"), intent);
        Intent started = Await.startedActivity(GoodsListActivity.class);
        GoodsListActivity page = Robolectric.buildActivity(GoodsListActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        APTitleBar titleBar = (APTitleBar) page.findViewById(R.id.title_bar);
        assertEquals(page.getString(R.string.goods_list_title), titleBar.getTitleTextView().getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.content).getVisibility());
    }
}
