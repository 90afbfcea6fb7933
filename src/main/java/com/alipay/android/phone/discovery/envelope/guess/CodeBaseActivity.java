/*
 * Base activity that gets one picture either from the device camera or from the photo album. The
 * camera path runs from showEmpty, which asks for the CAMERA permission when it is missing,
 * through onRequestPermissionsResult to startCamera2, which sends an image-capture intent that
 * writes to a file under CameraImageSaveHelper.DIRECTORY. Three flags shared with the lifecycle
 * callbacks let a delayed handler message detect a camera that never opened. The generated file
 * name is kept across recreation through the saved-instance bundle. Every method except
 * requestCameraPermissions first offers the call to PatchProxy and runs its own body only when no
 * replacement reports isSupported.
 */
package com.alipay.android.phone.discovery.envelope.guess;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.alipay.android.phone.discovery.envelope.EnvelopeBaseContentActivity;
import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.arenvelope.widget.CameraImageSaveHelper;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.beehive.service.PhotoSelectListener;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;

import java.io.File;
import java.io.IOException;

public class CodeBaseActivity extends EnvelopeBaseContentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * startCamera2 sets cameraLaunched and clears resultReceived, and onActivityResult reverses
     * both; paused follows onPause and onResume, and the handler reads all three.
     */
    private boolean resultReceived = false;
    private boolean cameraLaunched = false;
    private boolean paused = false;
    /**
     * Name of the file the camera is told to write to; startCamera2 sets it, onSaveInstanceState
     * saves it, onCreate restores it, and subclasses can read it.
     */
    protected String tempFileName = null;
    /**
     * Receives only message 1, which startCamera2 posts with a delay; onDestroy removes it.
     */
    private Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void handleMessage(Message msg) {
            if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleMessage(android.os.Message)", new Class[]{Message.class}, Void.TYPE).isSupported) {
                // Camera was launched but no result arrived and the activity was not paused: the camera did not open
                if (msg.what == 1 && !paused && cameraLaunched && !resultReceived) {
                    toast(getString(ResourceIds.StringRes2.camera_disable_tips), 1);
                }
            }
        }
    };

    /**
     * Thin wrapper; the outcome arrives in onRequestPermissionsResult with the same request code,
     * which is 7 when called from showEmpty.
     */
    static final void requestCameraPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Asks the media scanner to index the file at fileUri. It sends through the application
     * context so no activity instance is needed, and being static it passes null as the PatchProxy
     * target.
     */
    public static void scanPhoto2(Uri fileUri) {
        if (!PatchProxy.proxy(new Object[]{fileUri}, null, changeQuickRedirect, true, "scanPhoto(android.net.Uri)", new Class[]{Uri.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(fileUri);
            AlipayApplication.getInstance().getApplicationContext().sendBroadcast(intent);
        }
    }

    /**
     * Builds a file Uri for fileName inside CameraImageSaveHelper.DIRECTORY, creating the
     * directory first if it does not exist so the camera has somewhere to write.
     */
    private Uri getsaveUri(String fileName) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{fileName}, this, changeQuickRedirect, false, "getsaveUri(java.lang.String)", new Class[]{String.class}, Uri.class);
        if (patchProxyResult.isSupported) {
            return (Uri) patchProxyResult.result;
        }
        File directory = new File(CameraImageSaveHelper.DIRECTORY);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return Uri.fromFile(new File(directory, fileName));
    }

    private void startCamera2() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "startCamera()", new Class[0], Void.TYPE).isSupported) {
            try {
                // A fresh name is made for each launch and stored before the intent is sent, so
                // onSaveInstanceState can keep it if this activity is recreated while the camera
                // is in front.
                tempFileName = CameraImageSaveHelper.generateCameraName(null);
                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                cameraIntent.putExtra("output", getsaveUri(tempFileName));
                // Request code 2 comes back through onActivityResult.
                startActivityForResult(cameraIntent, 2);
                cameraLaunched = true;
                resultReceived = false;
                // If after 300 ms the camera has not paused this activity and no result has
                // arrived, the handler shows the camera-disabled tip.
                handler.sendEmptyMessageDelayed(1, 300);
            } catch (ActivityNotFoundException e) {
                toast(getString(ResourceIds.StringRes2.no_camera_app), 1);
            }
        }
    }

    /**
     * Writes bitmap through CameraImageSaveHelper.saveFile under tempFileName and returns the
     * file's Uri; on IOException the trace is logged and null is returned.
     */
    public final Uri save2Crama2(Bitmap bitmap, String tempFileName) {
        Uri tempFilePath = null;
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bitmap, tempFileName}, this, changeQuickRedirect, false, "save2Crama(android.graphics.Bitmap,java.lang.String)", new Class[]{Bitmap.class, String.class}, Uri.class);
        if (patchProxyResult.isSupported) {
            tempFilePath = (Uri) patchProxyResult.result;
        } else {
            try {
                tempFilePath = Uri.fromFile(CameraImageSaveHelper.saveFile(bitmap, tempFileName));
            } catch (IOException e) {
                LogCatLog.printStackTraceAndMore(e);
            }
        }
        return tempFilePath;
    }

    /**
     * Opens the photo service picker for exactly one image, with its own camera and original-size
     * option off and preview and album buckets on; the selection is reported to callback.
     */
    public final void choosePicFromAlbum2(PhotoSelectListener callback) {
        if (!PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, "choosePicFromAlbum(com.alipay.mobile.beehive.service.PhotoSelectListener)", new Class[]{PhotoSelectListener.class}, Void.TYPE).isSupported) {
            PhotoService service = (PhotoService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(PhotoService.class.getName());
            Bundle bundle = new Bundle();
            bundle.putBoolean("enableCamera", false);
            bundle.putBoolean("enablePreview", true);
            bundle.putBoolean("enableBucket", true);
            bundle.putString("finishText", getString(ResourceIds.StringRes2.album_select));
            bundle.putInt("maxSelect", 1);
            bundle.putBoolean("enableSelectOrigin", false);
            service.selectPhoto(this.mApp, bundle, callback);
        }
    }

    public final String suitPath2(String path) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, "suitPath(java.lang.String)", new Class[]{String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        if (TextUtils.isEmpty(path) || !path.startsWith("file:///")) {
            return path;
        }
        return path.substring("file://".length());
    }

    public final void showEmpty() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "choosePicFromCarema()", new Class[0], Void.TYPE).isSupported) {
            // A nonzero check result means the permission is not granted. The request is
            // asynchronous, so the method returns here and the camera is started later from
            // onRequestPermissionsResult.
            if (PermissionChecker.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
                LoggerFactory.getTraceLogger().info("CodeBaseActivity", "requestPermissions CAMERA");
                String[] permissions = {"android.permission.CAMERA"};
                requestCameraPermissions(this, permissions, 7);
                return;
            }
            startCamera2();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "onActivityResult(int,int,android.content.Intent)", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            // Marking the result as received before the superclass handles it keeps a
            // still-pending handler check from showing the camera-disabled tip.
            resultReceived = true;
            cameraLaunched = false;
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            // Dropping a pending message 1 keeps the handler from showing a toast for an activity
            // that is already destroyed.
            handler.removeMessages(1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // Flags start cleared on every creation, including recreation after the system
            // destroyed the activity.
            cameraLaunched = false;
            resultReceived = false;
            if (savedInstanceState != null) {
                // getString gives null when the key is absent, which matches onSaveInstanceState
                // skipping a null name.
                tempFileName = savedInstanceState.getString("tempFileName");
            }
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onPause()", new Class[0], Void.TYPE).isSupported) {
            super.onPause();
            // Read by the handler: a pause within 300 ms of launching counts as the camera having
            // opened.
            paused = true;
        }
    }

    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            super.onResume();
            paused = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (!PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, "onSaveInstanceState(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            if (tempFileName != null) {
                outState.putString("tempFileName", tempFileName);
            }
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "onRequestPermissionsResult(int,java.lang.String[],int[])", new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupported) {
            // Only the CAMERA request from showEmpty is handled; other request codes are ignored.
            if (requestCode == 7) {
                int authResult = grantResults.length == 0 ? -1 : 0;
                // authResult stays 0 only if every entry in grantResults is 0; any denial sets -1.
                // An empty grantResults array (an interrupted request) counts as a denial.
                int length = permissions.length;
                for (int i = 0; i < length; i++) {
                    if (grantResults[i] != 0) {
                        authResult = -1;
                    }
                }
                if (authResult == 0) {
                    // The camera launch is posted to a Handler on the current thread's looper
                    // instead of running inside this callback, so it starts after the callback has
                    // returned.
                    new Handler().post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public final void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                LoggerFactory.getTraceLogger().info("CodeBaseActivity", "onRequestPermissionsResult post");
                                CodeBaseActivity.this.startCamera2();
                            }
                        }
                    });
                } else {
                    // Any denial, or an empty result, shows the without-permission tip and does
                    // not launch the camera.
                    toast(getString(ResourceIds.StringRes2.avater_setting_without_permission), 1);
                }
                // Logs 0 when every permission was granted and -1 otherwise.
                LoggerFactory.getTraceLogger().info("CodeBaseActivity", "permission request code: " + authResult);
            }
        }
    }
}
