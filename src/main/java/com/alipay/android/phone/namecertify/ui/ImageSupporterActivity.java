/*
 * Lets the user choose an image from the gallery or take a photo, then reports the image's file
 * path through the static mCallBack and finishes. The OperationType extra chooses the path:
 * PICTURE, the default, or CAMERA. The camera path checks the camera permission and requests it if
 * needed. It then writes the photo to a temp file under the public Pictures directory, keeping
 * that file's path in imagePath, which survives recreation through the saved state.
 * onActivityResult turns the outcome into a path and calls finishWithResult. finishWithResult
 * fires onCancel or onResult at most once, clears mCallBack and always finishes. Callers must set
 * mCallBack before starting the activity.
 */
package com.alipay.android.phone.namecertify.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alipay.android.phone.namecertify.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ui.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 选图页面
 */
public class ImageSupporterActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * PICTURE and CAMERA act both as OperationType extra values and as request codes for
     * startActivityForResult.
     */
    public final static int PICTURE = 1;
    public final static int CAMERA = 2;
    /**
     * Camera output path or resolved gallery path; saved in onSaveInstanceState so a recreation
     * while the camera app is open keeps it.
     */
    private String imagePath = "";

    /**
     * Static and set by the caller; finishWithResult calls it once and then sets it to null, so a
     * second result is dropped.
     */
    public static CallBack mCallBack;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // On recreation nothing is launched again; the pending result arrives in onActivityResult
        // and uses the restored imagePath.
        if (bundle != null) {
            imagePath = bundle.getString("imagePath", "");
            return;
        }
        // A missing extra is treated as a gallery pick.
        if (PICTURE == getIntent().getIntExtra("OperationType", PICTURE)) {
            try {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICTURE);
            } catch (ActivityNotFoundException exp) {
                mMicroApplicationContext.Toast(getResources().getString(R.string.security_no_pic_app_available), 1);
                finishWithResult(false, false, null);
            } catch (Exception exp) {
                LoggerFactory.getTraceLogger().error("ImageSupporterActivity", exp);
                finishWithResult(false, false, null);
            }
        } else {
            // Without the camera permission the camera is not started here;
            // onRequestPermissionsResult starts it if the user grants the request made with code
            // 38.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                LoggerFactory.getTraceLogger().info("ImageSupporterActivity", "requestPermissions CAMERA");
                ActivityCompat.requestPermissions(this,
                                                  new String[]{Manifest.permission.CAMERA},
                                                  38);
            } else{
                takePicture();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath", imagePath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 38:
                // Any single denied entry marks the whole request denied; with empty arrays the
                // loop does nothing, grants stays GRANTED and takePicture is tried.
                int grants = PackageManager.PERMISSION_GRANTED;
                for (int i = 0, len = permissions.length; i < len; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        grants = PackageManager.PERMISSION_DENIED;
                    }
                }
                if (grants == PackageManager.PERMISSION_GRANTED) {
                    // Runs takePicture in a later message on this thread's looper rather than
                    // inside the permission callback.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            LoggerFactory.getTraceLogger().info("ImageSupporterActivity", "用户授权了相机权限，启动拍照");
                            takePicture();
                        }
                    });
                } else {
                    LoggerFactory.getTraceLogger().info("ImageSupporterActivity", "用户拒绝了相机权限，无法启动拍照");
                    mMicroApplicationContext.Alert(getResources().getString(
                                                           R.string.security_no_camera_permission_tip),
                                                   getResources().getString(R.string.security_no_camera_permission),
                                                   getResources().getString(R.string.security_no_camera_permission_confirm),
                                                   new DialogInterface.OnClickListener() {
                                                       @Override
                                                       public void onClick(DialogInterface dialogInterface, int i) {
                                                           // Reports the failure through
                                                           // finishWithResult, which also clears
                                                           // mCallBack.
                                                           finishWithResult(false, false, null);
                                                       }
                                                   }, null, null);
                }
                // Logs 0 when granted and -1 when denied, the values of the two PackageManager
                // constants.
                LoggerFactory.getTraceLogger().info("ImageSupporterActivity", "permission request code: " + grants);
                break;
            default:
                break;
        }
    }

    final void takePicture(){
        try {
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // Created first so imagePath holds the target path before the camera app starts.
            File imageFile = createImageFile();
            Uri fileUri = Uri.fromFile(imageFile);
            // The camera app writes the full image to this file URI instead of returning it in the
            // result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent, CAMERA);
        } catch (ActivityNotFoundException exp) {
            toast(getResources().getString(R.string.security_no_camera_app_available), 1);
            finishWithResult(false, false, null);
        } catch (Throwable t){
            LoggerFactory.getTraceLogger().error("ImageSupporterActivity", "toTakePic()", t);
            finishWithResult(false, false, null);
        }
    }

    /**
     * cancel takes precedence: onCancel is called and success and imagePath are ignored.
     */
    private void finishWithResult(boolean cancel, boolean success, String imagePath) {
        if (mCallBack != null) {
            if (cancel) {
                mCallBack.onCancel();
            } else {
                mCallBack.onResult(success, imagePath);
            }
            mCallBack = null;
        }
        finish();
    }


    private File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        // createTempFile adds a unique part between prefix and suffix, so two photos taken in the
        // same second still get different names.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The return value is not checked; an existing directory is fine.
        storageDir.mkdirs();
        File image = null;
        try {
            image = File.createTempFile(imageFileName, /* prefix */
                    ".jpg", /* suffix */
                    storageDir /* directory */
            );
        } catch (IOException e) {
            LoggerFactory.getTraceLogger().error("ImageSupporterActivity", e);
        }

        imagePath = image.getAbsolutePath();
        return image;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 is RESULT_CANCELED; it is reported through onCancel for both the gallery
        // and the camera.
        if (0 == resultCode) {
            LoggerFactory.getTraceLogger().warn("ImageSupporterActivity", "用户取消了操作");
            finishWithResult(true, false, null);
            return;
        }

        if (requestCode == PICTURE) {
            if (data == null || data.getData() == null) {
                LoggerFactory.getTraceLogger().warn("ImageSupporterActivity", "图片为空");
                finishWithResult(false, false, null);
                return;
            } else {
                String filePath = null;
                // Maps the content URI returned by the picker to a file-system path through the
                // DATA column.
                Cursor cursor = managedQuery(data.getData(),
                                             new String[] {MediaStore.Images.Media.DATA},
                                             null, null, null);

                // With no row, filePath stays null. The pick is then reported with success false
                // and a null path.
                if (cursor != null && cursor.getCount() > 0) {
                    int column_idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    filePath = cursor.getString(column_idx);
                }
                imagePath = filePath;
            }
        } else if (requestCode == CAMERA){
            // imagePath already names the EXTRA_OUTPUT file; converting through a file URI and
            // back yields that same path.
            imagePath = Uri.fromFile(new File(imagePath)).getPath();
        }

        // An empty path is logged. The result below is then sent with success false.
        if (TextUtils.isEmpty(imagePath)) {
            LoggerFactory.getTraceLogger().warn("ImageSupporterActivity", "图片为空");
        }

        // success is true exactly when a non-empty path was found, and that path is passed along;
        // cancel is always false here.
        finishWithResult(false, !TextUtils.isEmpty(imagePath), imagePath);
    }

    /**
     * For each finish with a callback set, exactly one of the two methods is called.
     */
    public interface CallBack {
        public void onResult(boolean success, String imagePath);

        public void onCancel();
    }

}
