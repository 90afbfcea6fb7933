package com.alipay.mobile.emotion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.emotion.R;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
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
 * The emotion app, started by its app id on the manage path, opens "my emotions": the title with
 * its sort button and, under the (here empty) list of packages, the entries to the user's own
 * emotions and to the downloaded ones.
 */
@RunWith(RobolectricTestRunner.class)
public class EmotionManagerTest {

    @Test
    public void emotionAppOpensTheManagePage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("path", "manager");
        context.startApp(null, "20000999", params);

        Intent started = Await.startedActivity(EmotionManagerActivity_.class);
        assertNotNull(started);
        assertEquals(EmotionManagerActivity_.class.getName(), started.getComponent().getClassName());

        ActivityController<EmotionManagerActivity_> page = Robolectric.buildActivity(EmotionManagerActivity_.class, started).setup();
        EmotionManagerActivity_ manager = page.get();
        ShadowLooper.idleMainLooper();
        assertFalse(manager.isFinishing());
        assertEquals(manager.getString(R.string.my_emotion), manager.mAPTitleBar.getTitleText().getText().toString());
        // no package is installed: the list has its header and the footer with the two entries
        assertEquals(2, manager.mListView.getAdapter().getCount());
        AUSingleTitleListItem own = (AUSingleTitleListItem) manager.findViewById(R.id.tv_custom_emotion);
        assertEquals(manager.getString(R.string.my_custom_emotion), own.getLeftTextView().getText().toString());
        assertEquals(View.VISIBLE, manager.findViewById(R.id.tv_download_list).getVisibility());
    }

    @Test
    public void tappingTheDownloadListsDividerOpensNothing() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("path", "manager");
        context.startApp(null, "20000999", params);
        EmotionManagerActivity_ manager = Robolectric.buildActivity(EmotionManagerActivity_.class,
                Await.startedActivity(EmotionManagerActivity_.class)).setup().get();
        manager.findViewById(R.id.tv_download_list).performClick();
        EmotionDownListActivity_ list = Robolectric.buildActivity(EmotionDownListActivity_.class,
                Await.startedActivity(EmotionDownListActivity_.class)).setup().get();
        ShadowLooper.idleMainLooper();

        // the divider line above the rows is the list's header: a tap on it is a tap on no package
        View divider = list.mListView.getChildAt(0);
        list.mListView.performItemClick(divider, 0, list.mListView.getItemIdAtPosition(0));
        assertFalse(list.isFinishing());
    }
}
