package com.alipay.android.phone.personalapp.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.android.phone.personalapp.favorite.activity.FavoriteNewHomeActivity;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteDbQueryAll;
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
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The favorites app, started by its app id, opens the favorites home page; a chat message saved
 * through the favorites service (as other modules save favorites) is in the user's favorites that
 * the home page's list loads first.
 *
 * The home page itself is not opened here: the favorites' resources have type bytes of 0x80 or
 * more, and Robolectric fails to load drawables of such types (see the README's resources).
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteAppTest {

    @Test
    public void favoriteAppOpensTheHomeAndListsASavedMessage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        context.startApp(null, "20000245", null);
        Intent started = Await.startedActivity();
        assertNotNull(started);
        assertEquals(FavoriteNewHomeActivity.class.getName(), started.getComponent().getClassName());

        // a text message of a chat with a friend is saved as a favorite
        FavoriteService favorites = context.findServiceByInterface(FavoriteService.class.getName());
        assertNotNull(favorites);
        Map<String, String> message = new HashMap<String, String>();
        message.put("type", "TEXT");
        message.put("identify", "msg-1");
        message.put("uid", "2088000000000002");
        message.put("logId", "log-1");
        message.put("m", "Meet at noon");
        message.put("fromSource", "PERSON");
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        list.add(message);
        final AtomicBoolean saved = new AtomicBoolean();
        favorites.addToFavorite(new FavoriteService.OnAddFavoriteCallback() {
            @Override
            public void onAddFavoriteFail(FavoriteService.Info info) {
            }

            @Override
            public void onAddFavoriteSuccess(FavoriteService.Info info) {
                saved.set(true);
            }
        }, list);
        Await.until("the favorite saved", () -> saved.get());
        assertTrue(saved.get());

        // the home list's first step: the user's stored favorites
        FavoriteDbQueryAll query = new FavoriteDbQueryAll(false);
        query.execute();
        assertNotNull(query.results);
        assertEquals(1, query.results.size());
        MyCollectionVO item = query.results.get(0);
        assertEquals("TEXT", item.type);
        assertEquals("Meet at noon", item.objContent);
    }
}
