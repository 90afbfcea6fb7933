package com.alipay.android.phone.o2o.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.o2o.comment.publish.activity.NewSubmitCommentActivity;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The comment app, started with the target "publishCommentDialog" for an order, opens the
 * step-by-step comment form with its title.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSubmitCommentPageTest {

    @Test
    public void publishCommentDialogOpensTheStepByStepForm() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "publishCommentDialog");
        params.putString("tradeNo", "20261214000002");
        params.putString("shopId", "2026121400000001");
        context.startApp(null, CommentApplication.APP_ID, params);

        Intent started = Await.startedActivity(NewSubmitCommentActivity.class);
        assertNotNull(started);
        assertEquals(NewSubmitCommentActivity.class.getName(), started.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(NewSubmitCommentActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        AUTitleBar titleBar = (AUTitleBar) page.findViewById(R.id.title_bar);
        assertEquals("评价", titleBar.getTitleText().getText().toString());
    }
}
