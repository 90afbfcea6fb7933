package com.alipay.android.phone.discovery.envelope.templates.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.discovery.envelope.HomeActivity;
import com.alipay.android.phone.discovery.envelope.R;
import com.alipay.android.phone.discovery.envelope.ui.util.ActivityNavigator;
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
 * With the envelope app running, the template list opened through the navigator (as the send
 * form's theme row does) asks for the templates; without the server it puts its retry tip in
 * place of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateListPageTest {

    @Test
    public void templateListShowsRetryWithoutServer() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "main");
        context.startApp(null, "88886666", params);
        ShadowLooper.idleMainLooper();
        Await.startedActivity(HomeActivity.class);

        ActivityNavigator.startActivityForResult(TemplateListActivity.class, 0, new Bundle());
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(TemplateListActivity.class);
        assertEquals(TemplateListActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<TemplateListActivity> page = Robolectric.buildActivity(TemplateListActivity.class, started).setup();
        assertNotNull(page.get().findViewById(R.id.gv_label_template_list));
        View content = page.get().findViewById(R.id.ll_content);
        Await.until("the content hidden", () -> content.getVisibility() != View.VISIBLE);
        assertFalse(page.get().isFinishing());
        assertEquals(View.GONE, content.getVisibility());
        assertNotNull(page.get().getSupportFragmentManager().findFragmentById(R.id.fragment_content));
    }
}
