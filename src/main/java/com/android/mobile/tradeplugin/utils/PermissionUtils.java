/*
 * Checks and requests the camera and microphone permissions used for calls. hasPermission is the
 * single check used throughout: from Android 6.0 it asks ContextCompat, below that it asks the
 * PackageManager, and any exception counts as not granted. requireCallPermission asks the user
 * only for the permissions that are missing, through an Activity or a Fragment. acquirePermissions
 * works only below Android 6.0: on a background executor it opens the microphone or camera and
 * releases it at once, ignoring every failure.
 */
package com.android.mobile.tradeplugin.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.v13.app.FragmentCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 *  Permission auto acquire utils
 */
public class PermissionUtils {
    private static final String TAG = "PermissionHelper";

    /**
     * Selectors accepted by acquirePermissions; its switch skips any other value.
     */
    public static final int PERMISSION_ACQUIRE_AUDIO = 1;
    public static final int PERMISSION_ACQUIRE_CAMERA = 2;

    /**
     * Request codes passed to requestPermissions; the permission result callback receives the same
     * code, so it has to be compared against these values.
     */
    public static final int PERMISSION_REQUEST_CODE_RECORD_AUDIO = 1;
    public static final int PERMISSION_REQUEST_CODE_VIDEO_AUDIO = 2;

    /**
     * does it have the permission ?
     * @return true, acquired
     */
    public static boolean hasPermission(String permission){
        boolean hasPermission = true;
        // The application context is used, so the check does not depend on any Activity.
        final Context context = ARTCUtils.getMicroApplicationContext().getApplicationContext();
        try {
            if (context != null) {
                // SDK 23 is Android 6.0, where permissions are granted at run time, so the live
                // grant state is checked; older versions report the grant made at install time.
                if (Build.VERSION.SDK_INT >= 23) {
                    int ret = ContextCompat.checkSelfPermission(context, permission);
                    hasPermission = (ret == PackageManager.PERMISSION_GRANTED);
                } else {
                    hasPermission = (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
                }
            } else {
                hasPermission = false;
            }
        } catch (Throwable t) {
            // Any exception thrown during the check reports the permission as not granted.
            hasPermission = false;
        }
        return hasPermission;
    }

    /**
     * Below Android 6.0
     * @return true, need
     */
    private static boolean isNeedPreAcquirePermissions() {
        // True below Android 6.0 (M), which is the only case in which acquirePermissions does any
        // work.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static boolean checkCallPermission(){
        // Both camera and audio must be granted; the audio check is skipped when the camera
        // permission is missing.
        boolean checkResult = hasPermission(Manifest.permission.CAMERA)
                && hasPermission(Manifest.permission.RECORD_AUDIO);

        return checkResult;
    }

    public static void requireCallPermission(Object o){
        final List<String> toApplyList = new ArrayList<>();

        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };

        for (String perm : permissions) {
            if (!hasPermission(perm)) {
                toApplyList.add(perm);
            }
        }

        // Nothing is requested when both permissions are granted; e.g. when only CAMERA is
        // missing, the request holds just that one permission.
        if (!toApplyList.isEmpty()) {
            String tmpList[] = new String[toApplyList.size()];
            toApplyList.toArray(tmpList);
            // Only an Activity or a framework Fragment can make the request; any other object,
            // null included, is ignored.
            if(o instanceof Activity){
                ActivityCompat.requestPermissions((Activity) o, tmpList, PERMISSION_REQUEST_CODE_VIDEO_AUDIO);
            }else if(o instanceof Fragment){
                FragmentCompat.requestPermissions((Fragment) o, tmpList, PERMISSION_REQUEST_CODE_VIDEO_AUDIO);
            }

        }
    }


    /**
     * acquire permissions
     */
    public static void acquirePermissions(final int ...permissions) {
        if (PermissionUtils.isNeedPreAcquirePermissions()) {
            TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                    findServiceByInterface(TaskScheduleService.class.getName());
            // The work runs on the NORMAL executor of TaskScheduleService rather than on the
            // calling thread.
            Executor executorService = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Each selector is handled in order and its failure is caught separately, so a
                    // camera error does not stop the audio attempt, or the other way round.
                    for (int permission : permissions) {
                        switch (permission) {
                            case PERMISSION_ACQUIRE_AUDIO:
                                try {
                                    acquireAudioPermission();
                                } catch (Exception e) {
                                    // best effort, failure is ignored
                                }
                                break;
                            case PERMISSION_ACQUIRE_CAMERA:
                                try {
                                    acquireCameraPermission();
                                } catch (Exception e) {
                                    // best effort, failure is ignored
                                }
                                break;
                        }
                    }
                }
            });
        }
    }

    public static void acquireAudioPermission() {
        if (hasPermission(Manifest.permission.RECORD_AUDIO)) {
            int audioSource = MediaRecorder.AudioSource.MIC;
            int sampleRateInHz = 16000;
            int channelConfig = AudioFormat.CHANNEL_IN_MONO;
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            // The buffer is the minimum size AudioRecord reports for 16 kHz mono 16-bit PCM from
            // the microphone.
            int recordBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);

            AudioRecord recorder = null;
            try {
                recorder = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, recordBufferSize);
                // Recording starts only if the recorder initialised; the finally block releases it
                // in every case, so the microphone is not kept.
                if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                    recorder.startRecording();
                }
            } catch (Exception e) {
                // best effort, failure is ignored
            } finally {
                if (recorder != null) {
                    try {
                        recorder.release();
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    @TargetApi(9)
    public static void acquireCameraPermission() {
        if (hasPermission(Manifest.permission.CAMERA) //先判断有无权限
                && Camera.getNumberOfCameras() > 0) {
            Camera camera = null;
            try {
                // Camera.open returns null when there is no back-facing camera; the finally block
                // still runs after the early return and releases any camera that was opened.
                camera = Camera.open();

                if(null == camera){
                    return;
                }
            } catch (Exception ex) {
            } finally {
                if (camera != null) {
                    camera.release();
                }
            }
        }
    }

}
