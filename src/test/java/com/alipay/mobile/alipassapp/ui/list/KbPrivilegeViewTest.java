package com.alipay.mobile.alipassapp.ui.list;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The privilege badge shows the fill colour its caller sets, in its rounded box.
 */
@RunWith(RobolectricTestRunner.class)
public class KbPrivilegeViewTest {

    @Test
    public void theBadgeShowsTheFillColourSet() {
        KbPrivilegeView badge = new KbPrivilegeView(LauncherApplicationAgent.getInstance().getApplicationContext());

        badge.setBackgroundColor(Color.RED);

        assertEquals(Color.RED, ((GradientDrawable) badge.getBackground()).getColor().getDefaultColor());
    }
}
