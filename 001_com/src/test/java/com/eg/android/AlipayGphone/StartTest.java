package com.eg.android.AlipayGphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.LauncherApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program as Android starts it: the manifest's Application (which starts the
 * framework), then the launcher activity by the MAIN/LAUNCHER intent. With -Dstart.print=true it
 * prints the launcher's view tree (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsItsHolderAndWelcomePage() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LauncherApplication);
        // the manifest's agent, the program's own, has started the framework
        assertTrue(LauncherApplicationAgent.getInstance() instanceof AlipayApplication);
        assertTrue(AlipayApplication.getInstance().isInited());
        assertNotNull(AlipayApplication.getInstance().getMicroApplicationContext());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity launcher = Robolectric.buildActivity(AlipayLogin.class, launch).setup().get();
        ShadowLooper.idleMainLooper();

        View content = launcher.findViewById(android.R.id.content);
        if (Boolean.getBoolean("start.print")) {
            print(content, "");
        }
        Resources resources = launcher.getResources();
        String pkg = launcher.getPackageName();
        View holder = launcher.findViewById(resources.getIdentifier("launcher_holder", "id", pkg));
        View welcome = launcher.findViewById(resources.getIdentifier("welcome_page", "id", pkg));
        assertNotNull(holder);
        assertNotNull(welcome);
        assertEquals(View.VISIBLE, holder.getVisibility());
    }

    private static void print(View view, String indent) {
        String name = "";
        if (view.getId() != View.NO_ID) {
            try {
                name = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                name = " #0x" + Integer.toHexString(view.getId());
            }
        }
        String visibility = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
        System.out.println(indent + view.getClass().getName() + name + visibility);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
