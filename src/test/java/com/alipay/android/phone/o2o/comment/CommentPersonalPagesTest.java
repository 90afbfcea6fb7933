package com.alipay.android.phone.o2o.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.alipay.android.phone.discovery.o2o.personal.activity.DynamicMyOrderActivity;
import com.alipay.android.phone.discovery.o2o.personal.activity.MyMessageActivity;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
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
 * The comment app's personal pages: "shopOrderList" opens the orders waiting for a comment, and
 * "commentMessageBox" the message box with its title.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentPersonalPagesTest {

    private static Intent startCommentApp(String target, Class<?> page) throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", target);
        context.startApp(null, CommentApplication.APP_ID, params);
        Intent started = Await.startedActivity(page);
        assertNotNull(started);
        return started;
    }

    @Test
    public void shopOrderListOpensTheOrdersPage() throws Exception {
        Intent started = startCommentApp("shopOrderList", DynamicMyOrderActivity.class);
        assertEquals(DynamicMyOrderActivity.class.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(DynamicMyOrderActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        assertNotNull(page.findViewById(R.id.rcv_order));
    }

    @Test
    public void commentMessageBoxOpensTheMessages() throws Exception {
        Intent started = startCommentApp("commentMessageBox", MyMessageActivity.class);
        assertEquals(MyMessageActivity.class.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(MyMessageActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        AUTitleBar titleBar = (AUTitleBar) page.findViewById(R.id.title_bar);
        assertEquals(page.getString(R.string.kb_personal_message), titleBar.getTitleText().getText().toString());
    }

    @Test
    public void messageBoxWithoutAUserEndsItsLoading() throws Exception {
        Intent started = startCommentApp("commentMessageBox", MyMessageActivity.class);
        Activity page = Robolectric.buildActivity(MyMessageActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        // no user is logged in, so the message box shows its empty tip and stops the title spinner
        assertNull(AlipayUtils.getUserInfo());
        AUTitleBar titleBar = (AUTitleBar) page.findViewById(R.id.title_bar);
        ProgressBar spinner = Await.value("the title bar's spinner", () -> spinner(titleBar));
        assertEquals(View.GONE, spinner.getVisibility());
    }

    private static ProgressBar spinner(View view) {
        if (view instanceof ProgressBar) {
            return (ProgressBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ProgressBar found = spinner(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
