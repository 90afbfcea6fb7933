package com.alipay.android.phone.o2o.comment.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.o2o.comment.CommentApplication;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The comment app's step-by-step form, once the server answered its init: picking a face brings
 * the review text box.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSubmitCommentFaceTest {

    @Test
    public void pickingAFaceShowsTheReviewTextBox() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        // the server's answer to the form's init, as local data: the shop, no tags
        File answers = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "com.alipay.mobilecsa.common.service.rpc.service.CommentService.commentInit.json").toPath(),
                "{\"success\":true,\"shopName\":\"Noodle Corner\"}".getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("target", "publishCommentDialog");
        params.putString("tradeNo", "20261215000047");
        params.putString("shopId", "2026121500000047");
        context.startApp(null, CommentApplication.APP_ID, params);
        Intent started = Await.startedActivity(NewSubmitCommentActivity.class);
        assertNotNull(started);
        assertEquals(NewSubmitCommentActivity.class.getName(), started.getComponent().getClassName());

        NewSubmitCommentActivity page = Robolectric.buildActivity(NewSubmitCommentActivity.class, started).setup().get();
        Await.until("the faces shown", () -> page.merchantFirstBO != null);
        page.merchantFirstBO.getSmileRatingBar().setSelectPosition(0);

        View text = Await.valueWithClock("the review text box", () -> page.findViewById(R.id.edit_text_content));
        assertFalse(page.isFinishing());
        assertEquals(View.VISIBLE, text.getVisibility());
    }
}
