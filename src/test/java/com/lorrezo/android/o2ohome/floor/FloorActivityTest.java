package com.lorrezo.android.o2ohome.floor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local-life home's second floor, opened as the home opens it when the user pulls past the
 * refresh (its jump url): the page shows its title and hosts the floor's H5 page under its
 * loading cover.
 */
@RunWith(RobolectricTestRunner.class)
public class FloorActivityTest {

    @Test
    public void theSecondFloorHostsItsPage() throws Exception {
        // the home's tab is up in the tab launcher
        final MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "20000001", null);
        Await.until("the tab launcher", () -> context.findTopRunningApp() != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FloorActivity.class);
        intent.putExtra("jumpUrl", "https://floor.example/koubei/second-floor.html");
        final FloorActivity page = Robolectric.buildActivity(FloorActivity.class, intent).setup().get();

        AUTitleBar titleBar = (AUTitleBar) page.findViewById(R.id.titleBar);
        assertEquals(page.getString(R.string.kb_loft_page), titleBar.getTitleText().getText().toString());
        final ViewGroup h5Container = (ViewGroup) page.findViewById(R.id.h5Container);
        Await.until("the floor's H5 page", () -> h5Container.getChildCount() == 1);
        assertFalse(page.isFinishing());
    }
}
