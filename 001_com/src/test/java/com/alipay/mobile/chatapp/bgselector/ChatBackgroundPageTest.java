package com.alipay.mobile.chatapp.bgselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.GridView;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The chat background page (in the manifest) shows its title bar and the grid of backgrounds. */
@RunWith(RobolectricTestRunner.class)
public class ChatBackgroundPageTest {

    @Test
    public void backgroundPageShowsItsGrid() {
        assertNotNull(LauncherApplicationAgent.getInstance().getMicroApplicationContext());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomizeImagesActivity.class);
        intent.putExtra("IMAGEID", "bg-1");
        ActivityController<CustomizeImagesActivity> page = Robolectric.buildActivity(CustomizeImagesActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertNotNull(page.get().findViewById(R.id.customize_title));
        GridView grid = page.get().findViewById(R.id.customize_grid);
        assertNotNull(grid);
        // No background comes with the app and the server's list is not at hand: the grid is empty.
        assertEquals(0, grid.getAdapter().getCount());
    }
}
