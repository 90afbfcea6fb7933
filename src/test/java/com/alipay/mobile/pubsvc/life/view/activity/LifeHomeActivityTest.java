package com.alipay.mobile.pubsvc.life.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.Await;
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

/**
 * A life account's home page (in the manifest), opened for an account as the route helper opens
 * it: the server's home gives the title the account's name, the bottom bar its text menus and the
 * grid its icon menus, the eighth of them opening all of them when there are more, a menu tapped
 * there running on the home; the account's subscription broadcast reaches the page, another
 * account's does not; a refresh naming no account reloads the home.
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
            icons.append(i > 1 ? "," : "").append("{\"name\":\"Bread ").append(i).append("\",\"actionType\":\"tel\",\"actionParam\":\"555010").append(i).append("\"}");
        }
        File home = new File(answers, "alipay.publiccore.life.getLifeHome.pb.json");
        String homeJson = "{\"success\":true,\"resultCode\":200,\"publicId\":\"2015000000000616\",\"publicLifeInfo\":"
                + "{\"publicName\":\"Corner Bakery\"},\"menuList\":[{\"name\":\"Opening hours\","
                + "\"actionType\":\"link\",\"actionParam\":\"https://bakery.example/hours\"}],"
                + "\"iconMenuList\":[" + icons + "]}";
        Files.write(home.toPath(), homeJson.getBytes(StandardCharsets.UTF_8));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeHomeActivity_.class);
        intent.putExtra("publicId", "2015000000000616");
        intent.putExtra("publicName", "Bakery");
        intent.putExtra("sourceId", "publicHome");
        LifeHomeActivity_ page = Robolectric.buildActivity(LifeHomeActivity_.class, intent).setup().get();
        TextView title = ((APTitleBar) page.findViewById(ResourceIds.Id.life_title_bar)).getTitleTextView();
        Await.until("the title Corner Bakery", () -> "Corner Bakery".contentEquals(title.getText()));
        assertFalse(page.isFinishing());
        assertEquals("Corner Bakery", title.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(ResourceIds.Id.bottom_layout).getVisibility());
        ViewGroup menus = (ViewGroup) page.findViewById(ResourceIds.Id.text_menu_layout_container);
        assertEquals(1, menus.getChildCount());
        assertEquals("Opening hours", ((TextView) ((ViewGroup) menus.getChildAt(0)).getChildAt(0)).getText().toString());
        // the account's messages refused: the page shows the add-to-friends-tab prompt; another account's broadcast leaves it
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        broadcasts.sendBroadcastSync(new Intent("com.alipay.mobile.android.publicplatform.subscribe")
                .putExtra("publicId", "2015000000000616").putExtra("isRefuse", true));
        broadcasts.sendBroadcastSync(new Intent("com.alipay.mobile.android.publicplatform.subscribe")
                .putExtra("publicId", "2015000000000999").putExtra("isRefuse", false));
        assertEquals(View.VISIBLE, page.findViewById(ResourceIds.Id.add_component_on_page).getVisibility());
        // nine icon menus: seven show, the eighth opens all nine in the menus page
        GridView grid = (GridView) page.findViewById(ResourceIds.Id.menus_grid_view);
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("Bread 7", ((ButtonObject) grid.getAdapter().getItem(6)).name);
        grid.performItemClick(null, 7, 7);
        Intent more = Await.startedActivity(MoreMenusActivity.class);
        assertEquals(MoreMenusActivity.class.getName(), more.getComponent().getClassName());
        MoreMenusActivity all = Robolectric.buildActivity(MoreMenusActivity.class, more).setup().get();
        GridView allGrid = (GridView) all.findViewById(ResourceIds.Id.menus_grid_view);
        assertEquals(9, allGrid.getAdapter().getCount());
        // the ninth menu tapped there: the page closes with it and the home runs it (the dialer)
        allGrid.performItemClick(null, 8, 8);
        assertTrue(all.isFinishing());
        for (Intent started; (started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_DIAL.equals(started.getAction()));
        }
        Shadows.shadowOf(page).receiveResult(more, Shadows.shadowOf(all).getResultCode(), Shadows.shadowOf(all).getResultIntent());
        assertEquals("tel:5550109", Await.startedAction(Intent.ACTION_DIAL).getDataString());
        // a list refresh naming no account reloads the home
        Files.write(home.toPath(), homeJson.replace("Corner Bakery", "Corner Cafe").getBytes(StandardCharsets.UTF_8));
        broadcasts.sendBroadcastSync(new Intent("com.alipay.mobile.android.main.publichome.refresh"));
        Await.until("the title Corner Cafe", () -> "Corner Cafe".contentEquals(title.getText()));
        assertEquals("Corner Cafe", title.getText().toString());
    }
}
