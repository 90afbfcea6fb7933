package com.alipay.android.phone.mobilesdk.permission.guide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The permission guide, found through the framework, tells a page whether the camera is allowed
 * and, when it is not, leads the user to the app's page in the system settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideTest {

    @Test
    public void guideLeadsToTheAppSettingsUntilCameraIsAllowed() {
        PermissionGuideService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(PermissionGuideService.class.getName());
        assertNotNull(service);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals(PermissionStatus.DENIED, service.checkPermissionStatus("CAMERA"));

        final PermissionGuideResult[][] heard = new PermissionGuideResult[1][];
        PermissionType[] types = {PermissionType.CAMERA};
        assertTrue(service.startPermissionGuide(activity, "scan", types, new PermissionGuideCallback() {
            @Override
            public void onPermissionGuideResult(PermissionType[] permissionTypes, PermissionGuideResult[] results) {
                heard[0] = results;
            }
        }));
        Intent opened = Await.startedAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("package:" + activity.getPackageName(), opened.getDataString());
        assertArrayEquals(new PermissionGuideResult[] {PermissionGuideResult.GOTO_SETTING}, heard[0]);

        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(PermissionStatus.GRANTED, service.checkPermissionStatus("CAMERA"));
    }
}
