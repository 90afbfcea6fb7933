package com.alipay.android.phone.o2o.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.o2o.comment.personal.activity.ItemWaitCommentActivity;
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
 * The comment app, started by its app id with the target "singleOrderWaitComment", routes to the
 * page of one order's items waiting for a comment, which opens with the order the start names.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentAppTest {

    @Test
    public void commentAppOpensTheOrdersItemsWaitingForAComment() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "singleOrderWaitComment");
        params.putString("orderId", "20261214000001");
        context.startApp(null, CommentApplication.APP_ID, params);

        Intent started = Await.startedActivity(ItemWaitCommentActivity.class);
        assertNotNull(started);
        assertEquals(ItemWaitCommentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("20261214000001", started.getStringExtra("orderId"));

        ActivityController<ItemWaitCommentActivity> page = Robolectric.buildActivity(ItemWaitCommentActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
    }
}
