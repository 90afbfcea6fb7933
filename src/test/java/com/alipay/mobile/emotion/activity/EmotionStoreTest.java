package com.alipay.mobile.emotion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alipay.android.phone.emotion.R;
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
 * The emotion app, started by its app id with no path, opens the emotion store: the title bar and
 * the list, which shows the packages the server lists, each with its download button.
 */
@RunWith(RobolectricTestRunner.class)
public class EmotionStoreTest {

    @Test
    public void emotionAppOpensTheStore() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's store list, as local data of the RPC stand-in: one free package on sale (state 1)
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilechat.emotion.queryEmotionPackageList.json").toPath(),
                ("{\"success\":true,\"version\":2,\"emotionPackageBriefVOs\":[{\"packageId\":\"p1\",\"name\":\"Cats\","
                        + "\"shortDesc\":\"Cats at play\",\"iconFid\":\"f1\",\"packageFid\":\"z1\",\"flag\":1,\"state\":1,\"score\":0}]}")
                        .getBytes(StandardCharsets.UTF_8));

        context.startApp(null, "20000999", null);

        Intent started = Await.startedActivity(EmotionStoreActivity_.class);
        assertNotNull(started);
        assertEquals(EmotionStoreActivity_.class.getName(), started.getComponent().getClassName());

        ActivityController<EmotionStoreActivity_> page = Robolectric.buildActivity(EmotionStoreActivity_.class, started).setup();
        EmotionStoreActivity_ store = page.get();
        assertNotNull(store.mTitleBar);
        assertEquals(View.VISIBLE, store.mListView.getVisibility());
        ListAdapter adapter = store.mListView.getAdapter();
        Await.until("the store rows", () -> adapter.getCount() != store.mListView.getHeaderViewsCount());
        assertFalse(store.isFinishing());
        // the ad banner and the maker's header, then the package the server listed
        assertEquals(2, store.mListView.getHeaderViewsCount());
        assertEquals(3, adapter.getCount());
        View row = adapter.getView(2, null, store.mListView);
        assertEquals("Cats", ((TextView) row.findViewById(R.id.emoi_package_name)).getText().toString());
        assertEquals(store.getString(R.string.download),
                ((TextView) row.findViewById(R.id.btn_download_emoi)).getText().toString());
    }
}
