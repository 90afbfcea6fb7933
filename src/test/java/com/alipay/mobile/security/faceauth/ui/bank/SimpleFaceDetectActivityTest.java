package com.alipay.mobile.security.faceauth.ui.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.view.KeyEvent;

import com.alipay.android.phone.mobilecommon.biometric.face.R;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.security.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.faceauth.api.AntDetectResponse;
import com.alipay.mobile.security.faceauth.api.FaceAuthService;
import com.alipay.mobile.security.faceauth.widget.CameraSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The face check's detect page, opened from the navigation page of a check the face auth service
 * started: a camera frame goes through the liveness engine (stand-in: no face) back to the page,
 * which waits for a face; backing out tells the caller the check was cancelled (202).
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleFaceDetectActivityTest {

    @Test
    public void aCameraFrameReachesTheEngineAndBackingOutCancelsTheCheck() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        FaceAuthService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(FaceAuthService.class.getName());
        List<AntDetectResponse> heard = new ArrayList<AntDetectResponse>();
        AntDetectParameter request = new AntDetectParameter();
        request.setTag("check-2");
        service.auth(request, heard::add);

        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class,
                Await.startedActivity(NavigationActivity.class)).setup().get();
        nav.findViewById(R.id.nav_start).performClick();
        Intent detect = Await.startedActivity(SimpleFaceDetectActivity.class);
        assertEquals(SimpleFaceDetectActivity.class.getName(), detect.getComponent().getClassName());
        SimpleFaceDetectActivity page = Robolectric.buildActivity(SimpleFaceDetectActivity.class, detect).setup().get();

        CameraSurfaceView preview = page.findViewById(R.id.camera_surfaceview);
        preview.surfaceCreated(preview.getHolder());
        Field cameraField = CameraSurfaceView.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(preview);
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        ShadowLooper.idleMainLooper();
        assertTrue(page.tipShowing);
        assertEquals(0, page.frameState);

        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertEquals(1, heard.size());
        assertFalse(heard.get(0).isSuccess());
        assertEquals(202, heard.get(0).getResult());
        assertEquals("check-2", heard.get(0).getTag());
    }
}
