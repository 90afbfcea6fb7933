package com.alipay.android.phone.o2o.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alipay.android.phone.o2o.comment.publish.activity.SubmitCommentActivity;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.lorrezo.android.component.photo.view.publish.PublishPhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The comment app, started with the target "publishComment", opens the comment form of the shop
 * the start names: its title, the shop's name and the photo row with its add button.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitCommentPageTest {

    @Test
    public void publishCommentOpensTheCommentForm() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "publishComment");
        params.putString("shopId", "2026121400000001");
        params.putString("shopName", "Noodle House");
        context.startApp(null, CommentApplication.APP_ID, params);

        Intent started = Await.startedActivity(SubmitCommentActivity.class);
        assertNotNull(started);
        assertEquals(SubmitCommentActivity.class.getName(), started.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(SubmitCommentActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        AUTitleBar titleBar = (AUTitleBar) page.findViewById(R.id.title_bar);
        assertEquals(page.getString(R.string.comment_submit_title), titleBar.getTitleText().getText().toString());
        assertEquals("Noodle House", ((TextView) page.findViewById(R.id.shop_name)).getText().toString());
        PublishPhotoView photos = (PublishPhotoView) page.findViewById(R.id.upload_top);
        assertEquals(1, photos.getChildCount());
    }
}
