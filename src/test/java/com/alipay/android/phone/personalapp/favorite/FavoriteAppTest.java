package com.alipay.android.phone.personalapp.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alipay.android.phone.personalapp.favorite.activity.FavoriteImageItemActivity;
import com.alipay.android.phone.personalapp.favorite.activity.FavoriteLocDetailActivity;
import com.alipay.android.phone.personalapp.favorite.activity.FavoriteNewHomeActivity;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.android.phone.personalapp.favorite.ui.FavoriteListView;
import com.alipay.android.phone.personalapp.favorite.work.IntentWork;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.FavoriteService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A chat's text and a shared location, saved through the favorites service as the chat saves
 * them, are listed on the favorites home (app 20000245) while the server's list gets no answer;
 * tapping the location opens its map page, which stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteAppTest {

    @Test
    public void savedItemsAreListedAndTheLocationOpens() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        FavoriteService favorites = context.findServiceByInterface(FavoriteService.class.getName());
        final AtomicInteger saved = new AtomicInteger();
        save(favorites, saved, item("TEXT", "msg-1", "m", "Gate code 4471"));
        Map<String, String> location = item("GEO", "msg-2", "n", "Harbour Gate");
        location.put("lat", "22.28");
        location.put("long", "114.16");
        save(favorites, saved, location);
        Await.until("both items saved", () -> saved.get() == 2);

        context.startApp(null, "20000245", null);
        Intent started = Await.startedActivity(FavoriteNewHomeActivity.class);
        assertEquals(FavoriteNewHomeActivity.class.getName(), started.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(FavoriteNewHomeActivity.class, started).setup().get();
        // the page attaches its list 100 ms after it opens
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        final FavoriteListView list = Await.value("the favorites list",
                () -> (FavoriteListView) home.findViewById(R.id.favoriteList));
        Await.until("two rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());

        ListAdapter rows = list.getAdapter();
        int locationRow = -1;
        for (int i = 0; i < rows.getCount(); i++) {
            MyCollectionVO vo = (MyCollectionVO) rows.getItem(i);
            if ("TEXT".equals(vo.type)) {
                TextView content = (TextView) rows.getView(i, null, list).findViewById(R.id.title);
                assertTrue(content.getText().toString().endsWith("Gate code 4471"));
            } else {
                locationRow = i;
            }
        }
        assertTrue(locationRow >= 0);

        list.performItemClick(rows.getView(locationRow, null, list), locationRow, locationRow);
        Intent opened = Await.startedActivity(FavoriteLocDetailActivity.class);
        assertEquals(FavoriteLocDetailActivity.class.getName(), opened.getComponent().getClassName());
        final Activity map = Robolectric.buildActivity(FavoriteLocDetailActivity.class, opened).setup().get();
        APTitleBar titleBar = (APTitleBar) map.findViewById(R.id.title_bar);
        Await.until("the location's title", () -> map.getString(R.string.favorite_loc_detail)
                .equals(titleBar.getTitleTextView().getText().toString()));
        assertFalse(map.isFinishing());
    }

    @Test
    public void anImageWithoutItsSizeClosesItsPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        context.startApp(null, "20000245", null);
        Intent started = Await.startedActivity(FavoriteNewHomeActivity.class);
        Activity home = Robolectric.buildActivity(FavoriteNewHomeActivity.class, started).setup().get();

        // an image row as the server's list may give it: no width or height
        MyCollectionVO image = new MyCollectionVO();
        image.type = "IMAGE";
        image.objId = "img-1";
        image.objUid = "2088000000000002";
        image.objLId = "log-img-1";
        image.fromSource = "PERSON";
        image.link = "http://img.example/1.jpg";
        IntentWork.openFavoriteItem(home, image);
        Intent opened = Await.startedActivity(FavoriteImageItemActivity.class);
        final Activity page = Robolectric.buildActivity(FavoriteImageItemActivity.class, opened).setup().get();
        Await.until("the image page closes", page::isFinishing);
    }

    private static Map<String, String> item(String type, String id, String key, String value) {
        Map<String, String> item = new HashMap<String, String>();
        item.put("type", type);
        item.put("identify", id);
        item.put("uid", "2088000000000002");
        item.put("logId", "log-" + id);
        item.put("fromSource", "PERSON");
        item.put(key, value);
        return item;
    }

    private static void save(FavoriteService favorites, final AtomicInteger saved, Map<String, String> item) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        list.add(item);
        favorites.addToFavorite(new FavoriteService.OnAddFavoriteCallback() {
            @Override
            public void onAddFavoriteFail(FavoriteService.Info info) {
            }

            @Override
            public void onAddFavoriteSuccess(FavoriteService.Info info) {
                saved.incrementAndGet();
            }
        }, list);
    }
}
