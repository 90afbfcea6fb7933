package com.alipay.mobile.pubsvc.life.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.publiccore.client.pb.ButtonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * A life account's home page (in the manifest), opened for an account as the route helper opens
 * it: the server's home gives the title the account's name, the bottom bar its text menus and the
 * grid its icon menus, the eighth of them opening all of them when there are more; the account's
 * subscription broadcast reaches the page.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeHomeActivityTest {

    @Test
    public void homeShowsTheAccountsNameAndMenus() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000616");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());

        // the server's home of the account, as local data of the RPC stand-in
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        StringBuilder icons = new StringBuilder();
        for (int i = 1; i <= 9; i++) {
            icons.append(i > 1 ? "," : "").append("{\"name\":\"Bread ").append(i).append("\",\"actionType\":\"link\"}");
        }
        Files.write(new File(answers, "alipay.publiccore.life.getLifeHome.pb.json").toPath(),
                ("{\"success\":true,\"resultCode\":200,\"publicId\":\"2015000000000616\",\"publicLifeInfo\":"
                        + "{\"publicName\":\"Corner Bakery\"},\"menuList\":[{\"name\":\"Opening hours\","
                        + "\"actionType\":\"link\",\"actionParam\":\"https://bakery.example/hours\"}],"
                        + "\"iconMenuList\":[" + icons + "]}").getBytes(StandardCharsets.UTF_8));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeHomeActivity_.class);
        intent.putExtra("publicId", "2015000000000616");
        intent.putExtra("publicName", "Bakery");
        intent.putExtra("sourceId", "publicHome");
        LifeHomeActivity_ page = Robolectric.buildActivity(LifeHomeActivity_.class, intent).setup().get();
        TextView title = ((APTitleBar) page.findViewById(ResourceIds.Id.life_title_bar)).getTitleTextView();
        for (int i = 0; i < 400 && !"Corner Bakery".contentEquals(title.getText()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(page.isFinishing());
        assertEquals("Corner Bakery", title.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(ResourceIds.Id.bottom_layout).getVisibility());
        ViewGroup menus = (ViewGroup) page.findViewById(ResourceIds.Id.text_menu_layout_container);
        assertEquals(1, menus.getChildCount());
        assertEquals("Opening hours", ((TextView) ((ViewGroup) menus.getChildAt(0)).getChildAt(0)).getText().toString());
        // the account's messages refused: the page offers to add it to the friends tab
        Intent refused = new Intent("com.alipay.mobile.android.publicplatform.subscribe").putExtra("isRefuse", true);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(refused);
        assertEquals(View.VISIBLE, page.findViewById(ResourceIds.Id.add_component_on_page).getVisibility());
        // nine icon menus: seven show, the eighth opens all nine in the menus page
        GridView grid = (GridView) page.findViewById(ResourceIds.Id.menus_grid_view);
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("Bread 7", ((ButtonObject) grid.getAdapter().getItem(6)).name);
        grid.performItemClick(null, 7, 7);
        Intent more = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MoreMenusActivity.class.getName(), more.getComponent().getClassName());
        MoreMenusActivity all = Robolectric.buildActivity(MoreMenusActivity.class, more).setup().get();
        assertEquals(9, ((GridView) all.findViewById(ResourceIds.Id.menus_grid_view)).getAdapter().getCount());
    }
}
