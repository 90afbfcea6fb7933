package com.alipay.mobile.alipassapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.SuitableStoresActivity_;
import com.alipay.mobile.alipassapp.ui.store.model.ShopItem;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The pass app, started by its app id with a pass's shop list (as the local-life app forwards
 * it), opens the usable shops page, which lists the shops the server gives and their count.
 */
@RunWith(RobolectricTestRunner.class)
public class AlipassAppTest {

    @Test
    public void passAppListsThePassesUsableShops() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's answer, as local data of the RPC stand-in: one shop accepts the pass
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.kabao.shop.v95.queryAvailableShop.json").toPath(),
                ("{\"success\":true,\"shopcnt\":\"1\",\"availableShopList\":[{\"shopId\":\"s1\","
                        + "\"shopName\":\"Lake Shop\",\"address\":\"1 Lake Road\",\"distance\":\"300m\"}]}")
                        .getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("target", "availableShop");
        params.putString("type", "kabaoprod");
        params.putString("passId", "p1");
        params.putString("templateId", "t1");
        context.startApp(null, "20000021", params);

        Intent started = Await.startedActivity(SuitableStoresActivity_.class);
        assertNotNull(started);
        assertEquals(SuitableStoresActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("p1", started.getStringExtra("passId"));

        ActivityController<SuitableStoresActivity_> page =
                Robolectric.buildActivity(SuitableStoresActivity_.class, started).setup();
        ListView list = (ListView) page.get().findViewById(R.id.listView);
        Await.until("the list shown", () -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.getVisibility());
        ListAdapter adapter = list.getAdapter();
        // the list's head, then the one shop
        assertEquals("Lake Shop", ((ShopItem) adapter.getItem(1)).name);
        View row = adapter.getView(1, null, list);
        assertEquals("1 Lake Road", ((TextView) row.findViewById(R.id.store_address)).getText().toString());
        TextView prompt = (TextView) page.get().findViewById(R.id.tv_shop_prompt);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals("1 shops accept this pass", prompt.getText().toString());
    }
}
