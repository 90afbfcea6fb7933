package com.alipay.android.phone.personalapp.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.alipay.android.phone.personalapp.favorite.activity.FavoriteNewHomeActivity;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.android.phone.personalapp.favorite.ui.FavoriteListView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The server's favorites list holds an image whose size was never stored: the favorites home
 * (app 20000245) lists it and its row is drawn without the size.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteServerListTest {

    @Test
    public void aServerImageWithoutItsSizeIsListed() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's list, as local data of the RPC stand-in: one image without width and height
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilechat.collection.getByUser.json").toPath(),
                ("{\"success\":true,\"version\":1,\"collectionVOs\":[{\"objId\":\"img-1@PERSON\","
                        + "\"type\":\"IMAGE\",\"objUid\":\"2088000000000002\",\"objLid\":\"log-img-1\","
                        + "\"fromSource\":\"PERSON\",\"link\":\"cloud-img-1\",\"gmtCreate\":1700000000000,"
                        + "\"gmtModified\":1700000000000}]}").getBytes(StandardCharsets.UTF_8));

        context.startApp(null, "20000245", null);
        Intent started = Await.startedActivity(FavoriteNewHomeActivity.class);
        Activity home = Robolectric.buildActivity(FavoriteNewHomeActivity.class, started).setup().get();
        // the page attaches its list 100 ms after it opens
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        final FavoriteListView list = Await.value("the favorites list",
                () -> (FavoriteListView) home.findViewById(R.id.favoriteList));
        Await.until("the server's image listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        ListAdapter rows = list.getAdapter();
        assertEquals("IMAGE", ((MyCollectionVO) rows.getItem(0)).type);
        View row = rows.getView(0, null, list);
        assertNotNull(row);
        assertFalse(home.isFinishing());
    }
}
