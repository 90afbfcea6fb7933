package com.alipay.android.phone.o2o.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.o2o.comment.personal.activity.DynamicMyCommentDetailsActivity;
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
 * The comment app, started with the target "myComment", opens the comment detail page with its
 * title and the reply bar (praise and reply shown, the send button hidden until the keyboard opens).
 */
@RunWith(RobolectricTestRunner.class)
public class MyCommentDetailsPageTest {

    @Test
    public void myCommentOpensTheCommentDetails() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "myComment");
        context.startApp(null, CommentApplication.APP_ID, params);

        Intent started = Await.startedActivity(DynamicMyCommentDetailsActivity.class);
        assertNotNull(started);
        assertEquals(DynamicMyCommentDetailsActivity.class.getName(), started.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(DynamicMyCommentDetailsActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        AUTitleBar titleBar = (AUTitleBar) page.findViewById(R.id.title_bar);
        assertEquals(page.getString(R.string.kb_personal_comment_details), titleBar.getTitleText().getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.praise_reply_ll).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.bt_submit_reply).getVisibility());
    }
}
