package com.alipay.android.phone.discovery.envelope.templates.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.alipay.android.phone.discovery.envelope.HomeActivity;
import com.alipay.android.phone.discovery.envelope.R;
import com.alipay.android.phone.discovery.envelope.ui.util.ActivityNavigator;
import com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateViewInfo;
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
 * With the envelope app running, a template picked from the template list (which opens its
 * preview through the app's navigator, as jumpToTemplatePreview does) shows its three preview
 * pages and the use button.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplatePreviewPageTest {

    @Test
    public void templatePreviewShowsItsPages() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "main");
        context.startApp(null, "88886666", params);
        ShadowLooper.idleMainLooper();
        Await.startedActivity(HomeActivity.class);

        GiftHbTemplateViewInfo template = new GiftHbTemplateViewInfo();
        template.hbTemplateId = "t1";
        Bundle extras = new Bundle();
        extras.putSerializable("template", template);
        ActivityNavigator.startActivityForResult(TemplatePreviewActivity.class, 0, extras);
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(TemplatePreviewActivity.class);
        assertEquals(TemplatePreviewActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<TemplatePreviewActivity> page = Robolectric.buildActivity(TemplatePreviewActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        ViewPager pager = page.get().findViewById(R.id.vp_preview);
        assertEquals(3, pager.getAdapter().getCount());
        assertNotNull(pager.getChildAt(0).findViewById(R.id.template));
        assertNotNull(page.get().findViewById(R.id.btn_use_template));
    }
}
