package com.android.mobile.tradeplugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.basebridge.H5BaseBridgeContext;
import com.alipay.mobile.nebulacore.core.H5CoreTarget;
import com.android.mobile.tradeplugin.R;
import com.android.mobile.tradeplugin.TradeInnerApi;
import com.android.mobile.tradeplugin.activity.mrtc.apprtc.CallActivity;
import com.android.mobile.tradeplugin.model.VideoRemoteParam;
import com.android.mobile.tradeplugin.utils.ScheduleTaskUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * The account opening page's video calls (the plugin the container joins at start) open the
 * module's pages: the record page with its record button, and the call page, straight or through
 * the call bundle's download page, which finds the bundle in the client and goes on to the call.
 * The call page places its call (the engine's stand-in gives it a room) and waits in the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoOpenAccountPagesTest {

    @Test
    public void recordCallOpensTheRecordPage() {
        JSONObject param = new JSONObject();
        param.put("copyrightText", "c");
        Activity record = Robolectric.buildActivity(SingleRecordVideoActivity.class,
                open("videoRecordNative", param, SingleRecordVideoActivity.class)).setup().get();
        assertFalse(record.isFinishing());
        assertEquals(View.VISIBLE, record.findViewById(R.id.start_record_btn).getVisibility());
        assertEquals(View.GONE, record.findViewById(R.id.play_layout).getVisibility());
    }

    @Test
    public void recordPageAsksForTheMicrophoneOnceTheCameraIsGranted() {
        JSONObject param = new JSONObject();
        param.put("copyrightText", "c");
        // the client's own permissions are held, so only the page's requests come up
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SingleRecordVideoActivity record = Robolectric.buildActivity(SingleRecordVideoActivity.class,
                open("videoRecordNative", param, SingleRecordVideoActivity.class)).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(record);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // the user grants the camera in the system dialog, which does not stop the page
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        record.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Manifest.permission.RECORD_AUDIO, shadow.getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void downloadPageFindsTheCallBundleAndOpensTheCallPage() {
        JSONObject param = new JSONObject();
        param.put("instId", "inst");
        param.put("uuid", "u1");
        // the client holds every bundle, so the remote call goes straight to the call page
        open("stockRemoteVideo", param, CallActivity.class);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TradeInnerApi.downloadBundleAndStartRemoteVideo(caller, new VideoRemoteParam());
        Intent started = Await.startedActivity(DownloadMRTCActivity.class);
        DownloadMRTCActivity download = Robolectric.buildActivity(DownloadMRTCActivity.class, started).setup().get();
        assertTrue(download.isFinishing());
        assertEquals(View.GONE, download.findViewById(R.id.Loading_layout).getVisibility());
        // the base page asks for its permissions first
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                Await.startedAction("android.content.pm.action.REQUEST_PERMISSIONS").getAction());
        assertEquals("com.android.mobile.tradeplugin.activity.mrtc.apprtc.CallActivity",
                Await.startedActivity(CallActivity.class).getComponent().getClassName());
    }

    @Test
    public void remoteCallOpensTheCallPageWaitingInTheQueue() {
        JSONObject param = new JSONObject();
        param.put("instId", "inst");
        param.put("uuid", "u1");
        param.put("queueUrl", "https://example.invalid/queue");
        Intent started = open("stockRemoteVideo", param, CallActivity.class);
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CallActivity call = Robolectric.buildActivity(CallActivity.class, started).setup().get();
        assertFalse(call.isFinishing());
        assertEquals(View.VISIBLE, call.findViewById(R.id.loading_layout).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.video_layout).getVisibility());
        assertEquals("排队信息急速加载中...", ((TextView) call.findViewById(R.id.queue_main_text)).getText().toString());
        // the call got its room, so the page polls its place in the queue
        assertEquals(1, ScheduleTaskUtil.getInstance().getScheduleTaskCount());
    }

    private static Intent open(String action, JSONObject param, Class<?> page) {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/open.html");
        H5Page h5Page = h5Service.createPage(activity, bundle);
        assertTrue(H5CoreTarget.dispatch(new H5Event.Builder().action(action).param(param)
                .target(h5Page).build(), new H5BaseBridgeContext() {
            @Override
            public boolean sendBack(JSONObject data, boolean keepCallback) {
                return true;
            }
        }));
        Intent started = Await.startedActivity(page);
        assertEquals(page.getName(), started.getComponent().getClassName());
        return started;
    }
}
