package com.alipay.android.tablauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The resources of two modules with different package bytes (0x24 and 0x52) load from the one
 * resource apk by the values of their first-commit R classes.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleResourcesTest {

    @Test
    public void layoutsAndStringsOfTwoModulesLoadByTheirIds() {
        Context context = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(context);

        View tab = inflater.inflate(R.layout.launcher_tab, null);
        assertTrue(tab instanceof TabHost);
        assertTrue(tab.findViewById(R.id.tabcontent_parent) instanceof RelativeLayout);
        assertTrue(tab.findViewById(android.R.id.tabcontent) instanceof FrameLayout);
        assertEquals("Cancel", context.getString(R.string.cancel));

        View layer = inflater.inflate(com.alipay.android.phone.rpc.mobilesecurity.R.layout.feedback_floatlayer_portal, null);
        assertTrue(layer.findViewById(com.alipay.android.phone.rpc.mobilesecurity.R.id.share) instanceof ImageView);
        assertTrue(layer.findViewById(com.alipay.android.phone.rpc.mobilesecurity.R.id.shareText) instanceof TextView);
        assertEquals("Feedback", context.getString(com.alipay.android.phone.rpc.mobilesecurity.R.string.feedback_feedback));
        assertTrue(context.getResources().getDrawable(
                com.alipay.android.phone.rpc.mobilesecurity.R.drawable.feedback_icon_selector) instanceof StateListDrawable);
    }

    /** The launcher activity finds its layout and views by name in the app's own package. */
    @Test
    public void launcherLayoutOfTheAppPackageLoadsByName() {
        Context context = RuntimeEnvironment.getApplication();
        Resources resources = context.getResources();
        int layout = resources.getIdentifier(context.getPackageName() + ":layout/launcher_activity", null, null);
        assertNotEquals(0, layout);
        View content = LayoutInflater.from(context).inflate(layout, null);
        int holder = resources.getIdentifier("launcher_holder", "id", context.getPackageName());
        assertTrue(content.findViewById(holder) instanceof FrameLayout);
        int stub = resources.getIdentifier("welcomeLoadingStub", "id", context.getPackageName());
        assertTrue(content.findViewById(stub) instanceof ViewStub);
    }
}
