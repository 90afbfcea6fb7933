package com.alipay.mobile.emotion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.alipay.android.phone.emotion.R;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The sticker app's "favorite" path (app 20000999) opens the user's own stickers: the grid starts
 * with the add cell, and Edit switches to choosing stickers to delete, with the delete bar.
 */
@RunWith(RobolectricTestRunner.class)
public class EmotionCustomListPageTest {

    @Test
    public void theFavoritePathOpensTheUsersStickers() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("path", "favorite");
        context.startApp(null, "20000999", params);
        Intent started = Await.startedActivity(EmotionCustomListActivity_.class);
        assertEquals(EmotionCustomListActivity_.class.getName(), started.getComponent().getClassName());

        EmotionCustomListActivity_ page = Robolectric.buildActivity(EmotionCustomListActivity_.class, started).setup().get();
        assertFalse(page.isFinishing());
        GridView grid = page.findViewById(R.id.emotion_gird);
        assertEquals("add", ((EmotionModelVO) grid.getAdapter().getItem(0)).packageId);
        APTitleBar title = page.findViewById(R.id.titleBar);
        assertEquals("Edit", title.getGenericButton().getText().toString());
        title.getGenericButton().performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_del).getVisibility());
    }
}
