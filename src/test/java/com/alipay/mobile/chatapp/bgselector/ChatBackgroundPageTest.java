package com.alipay.mobile.chatapp.bgselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The chat background page (in the manifest) shows its title bar and the grid of backgrounds; the
 * background picker takes the photo its camera row took.
 */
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

    @Test
    public void thePhotoTakenIsPickedWhenThePickerWasRecreatedMeanwhile() {
        assertNotNull(LauncherApplicationAgent.getInstance().getMicroApplicationContext());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        // as the chats' general settings open the picker
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicturePickActivity.class);
        intent.putExtra("IMAGEID", "");
        intent.putExtra("chatId", "");
        intent.putExtra("chatType", "3");
        ActivityController<PicturePickActivity> picker = Robolectric.buildActivity(PicturePickActivity.class, intent).setup();
        picker.get().findViewById(R.id.atv_camera).performClick();
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(picker.get()).getNextStartedActivityForResult();
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // the picker is recreated while the camera app is in front, then the camera reports its photo
        picker.recreate();
        int pickers = 0;
        for (Fragment fragment : picker.get().getSupportFragmentManager().getFragments()) {
            pickers += fragment instanceof PicturePickFragment ? 1 : 0;
        }
        assertEquals(1, pickers);
        Shadows.shadowOf(picker.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        // the picked path is the one the preview is opened with
        assertEquals(photo.getPath(), picker.get().getImageId());
    }
}
