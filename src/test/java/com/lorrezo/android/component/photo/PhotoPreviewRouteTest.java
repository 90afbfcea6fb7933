package com.lorrezo.android.component.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.lorrezo.android.component.photo.actvitiy.PhotoPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The local-services app, started for "photoBrowser" as a comment's photo grid starts it, opens
 * the preview page, which shows the photos given.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewRouteTest {

    @Test
    public void photoBrowserRouteShowsThePhotos() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "photoBrowser");
        params.putString("picList", "[\"file:///a.jpg\",\"file:///b.jpg\",\"file:///c.jpg\"]");
        params.putString("imageIndex", "1");
        params.putString("contentId", "c1");
        params.putString("type", "COMMENT");
        params.putString("praised", "false");
        params.putString("praiseCount", "4");
        params.putString("authorName", "Ann");
        context.startApp(null, "20000238", params);

        Intent started = Await.startedActivity(PhotoPreviewActivity.class);
        assertNotNull(started);
        assertEquals(PhotoPreviewActivity.class.getName(), started.getComponent().getClassName());

        PhotoPreviewActivity page = Robolectric.buildActivity(PhotoPreviewActivity.class, started).setup().get();
        ViewPager pager = (ViewPager) page.findViewById(R.id.vp_base_app);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", ((TextView) page.findViewById(R.id.tv_index)).getText().toString());
        assertEquals("Ann", ((TextView) page.findViewById(R.id.tv_author_name)).getText().toString());
    }
}
