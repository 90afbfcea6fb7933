package com.alipay.android.phone.o2o.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.android.phone.o2o.comment.publish.activity.CommentResultActivity;
import com.alipay.android.phone.o2o.comment.publish.activity.NewSubmitCommentActivity;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The comment app, started with the target "publishCommentDialog" for an order, opens the
 * step-by-step review form: the form request names the shop, a picked smile opens the sections
 * for the written review, and a published review opens the result page.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSubmitCommentPageTest {

    @Test
    public void aReviewIsWrittenStepByStepAndPublished() throws Exception {
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        String facade = "com.alipay.mobilecsa.common.service.rpc.service.CommentService";
        Files.write(new File(answers, facade + ".commentInit.json").toPath(),
                "{\"success\":true,\"shopId\":\"2026121400000001\",\"shopName\":\"Dock Noodle House\"}"
                        .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(answers, facade + ".publishComment.json").toPath(),
                "{\"commentId\":\"c-77\",\"tipText\":\"Thanks\"}".getBytes(StandardCharsets.UTF_8));

        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "publishCommentDialog");
        params.putString("tradeNo", "20261214000002");
        params.putString("shopId", "2026121400000001");
        context.startApp(null, CommentApplication.APP_ID, params);

        Intent started = Await.startedActivity();
        assertEquals(NewSubmitCommentActivity.class.getName(), started.getComponent().getClassName());
        final Activity page = Robolectric.buildActivity(NewSubmitCommentActivity.class, started).setup().get();
        AUTitleBar titleBar = (AUTitleBar) page.findViewById(R.id.title_bar);
        assertEquals("评价", titleBar.getTitleText().getText().toString());

        // the form request's shop heads the form
        final ViewGroup form = (ViewGroup) page.findViewById(R.id.content_linearLayout);
        TextView shopName = Await.value("the shop's section", () -> (TextView) form.findViewById(R.id.shop_name));
        assertEquals("Dock Noodle House", shopName.getText().toString());

        // the third smile ("Satisfied") opens the user's sections
        ViewGroup smiles = (ViewGroup) form.findViewById(
                com.alipay.android.phone.o2o.o2ocommon.R.id.comment_smile_container);
        smiles.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TextView picked = Await.value("the picked smile", () -> (TextView) form.findViewById(R.id.tag_desc));
        assertEquals("Satisfied", picked.getText().toString());
        EditText review = Await.value("the review's text", () -> (EditText) form.findViewById(R.id.edit_text_content));
        review.setText("Fresh noodles, quick service");

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.findViewById(R.id.publish_btn).performClick();
        Intent result = Await.startedActivity();
        assertEquals(CommentResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("c-77", result.getStringExtra("commentId"));
        assertTrue(page.isFinishing());
    }
}
