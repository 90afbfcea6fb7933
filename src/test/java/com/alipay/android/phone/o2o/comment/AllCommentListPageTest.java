package com.alipay.android.phone.o2o.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alipay.android.phone.o2o.comment.personal.activity.AllCommentListActivity;
import com.alipay.android.phone.o2o.comment.personal.fragment.DynamicMyCommentFragment;
import com.alipay.android.phone.o2o.comment.personal.fragment.DynamicMyOrderLayoutFragment;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The comment app, started with the target "myOrderList", opens the user's comments page on its
 * first tab, the orders waiting for a comment (the shop/goods lists of DynamicMyOrderLayoutFragment);
 * with "myAllComments" it opens on the comments written (DynamicMyCommentFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class AllCommentListPageTest {

    @Test
    public void myOrderListOpensTheOrdersTab() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "myOrderList");
        context.startApp(null, CommentApplication.APP_ID, params);

        Intent started = Await.startedActivity(AllCommentListActivity.class);
        assertNotNull(started);
        assertEquals(AllCommentListActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<AllCommentListActivity> page = Robolectric.buildActivity(AllCommentListActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        AllCommentListActivity activity = page.get();
        assertFalse(activity.isFinishing());
        TextView ordersTab = (TextView) activity.findViewById(R.id.tab_radio_1);
        assertTrue(ordersTab.isSelected());
        assertEquals(activity.getString(R.string.kb_personal_order), ordersTab.getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof DynamicMyOrderLayoutFragment);
    }

    @Test
    public void myAllCommentsOpensTheCommentsTab() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "myAllComments");
        context.startApp(null, CommentApplication.APP_ID, params);

        Intent started = Await.startedActivity(AllCommentListActivity.class);
        assertNotNull(started);
        assertEquals(AllCommentListActivity.class.getName(), started.getComponent().getClassName());

        AllCommentListActivity activity = Robolectric.buildActivity(AllCommentListActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertTrue(((TextView) activity.findViewById(R.id.tab_radio_2)).isSelected());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof DynamicMyCommentFragment);
    }
}
