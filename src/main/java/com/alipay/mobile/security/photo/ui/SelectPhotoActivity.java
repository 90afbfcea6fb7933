/*
 * Shows a background image for one request code and lets the user pick a photo from the gallery or
 * the camera. onCreate reads the code, title, URL and key from the launching intent and takes the
 * drawable the service stored under that code. Either button hands off to EditPhotoService. The
 * camera path first requests any missing CAMERA or WRITE_EXTERNAL_STORAGE permission, then checks
 * that external storage is mounted. An edited bitmap is compressed to JPEG bytes and reported,
 * with result -1, to SelectAndEditPhotoService.notifyResult under the same code. The activity
 * passes itself as the BackgroundCallback, so the listener can later change the background from
 * any thread through setBackground.
 */
package com.alipay.mobile.security.photo.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alipay.android.phone.androidannotations.utils.PermissionUtils;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.utils.FalconImageProxy;
import com.alipay.mobile.android.security.avatar.service.EditPhotoListener;
import com.alipay.mobile.android.security.avatar.service.EditPhotoService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.security.photo.BackgroundCallback;
import com.alipay.mobile.security.photo.SelectAndEditPhotoService;
import com.alipay.mobile.securitybiz.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SelectPhotoActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, BackgroundCallback{

    private APTitleBar titleBar;
    private APImageView backgroundImage;
    private APButton galleryButton;
    private APButton cameraButton;
    /**
     * Set to true when an edit starts and back to false in onEdited; it is saved with the instance
     * state so that a recreated activity can tell the user an edit was cut off.
     */
    private boolean duringEdit = false;
    private SelectAndEditPhotoService editService;
    private MultimediaImageService imageService;
    /**
     * Read from the intent, -1 when the extra is missing; every notifyResult and editFinish call
     * uses it.
     */
    private int code;
    /**
     * Can still be null after onCreate; startEdit then looks it up again through
     * getExtServiceByInterface.
     */
    private EditPhotoService avatarEditService;
    
    /**
     * Never null once onCreate has read an intent; a missing or empty extra becomes "".
     */
    private String key;
    
    // 保持背景图片为正方形
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                int oldTop, int oldRight, int oldBottom) {
            
            // Sets the height to the current width whenever they differ. For example, width 720
            // and height 400 give height 720. The new layout then has equal sides, so the listener
            // does nothing on the next pass.
            int size = v.getWidth();
            if(size != v.getHeight()){
                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.height = size;
                v.setLayoutParams(params);
            }
        }
    };
    
    /**
     * 开启相机
     */
    private void startCamera(){
        LoggerFactory.getTraceLogger().info("SelectPhotoActivity", "startCamera");
        // The camera is only started when external storage is mounted; otherwise the user gets a
        // toast and the caller's listener receives result 1000.
        if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
            // Type 0 is used on the camera path; the gallery button passes 1.
            startEdit(0);
        }else{
            toast(getResources().getString(R.string.avater_setting_without_permission), Toast.LENGTH_SHORT);
            if(editService != null){
                editService.notifyResult(code, 1000, null, null, null, this, this);
            }
        }
    }
    
    private void startEdit(int type){
        if(avatarEditService == null){
            // Fallback lookup through getExtServiceByInterface for when findServiceByInterface in
            // onCreate returned null.
            LauncherApplicationAgent ma = LauncherApplicationAgent.getInstance();
            MicroApplicationContext maContext = ma.getMicroApplicationContext();
            avatarEditService = (EditPhotoService) maContext.getExtServiceByInterface(EditPhotoService.class.getName());
        }
        // If the service is still missing, duringEdit stays false and no result is reported.
        if(avatarEditService != null){
            duringEdit = true;
            avatarEditService.startEdit(mApp, code, type, null, key, "", new EditPhotoListener() {
                
                @Override
                public void onEdited(int requestCode, Bitmap photo, Bundle bundle) {
                    duringEdit = false;
                    if(editService != null){
                        // An edit that yields no bitmap is reported as result 2.
                        if(photo == null){
                            LoggerFactory.getTraceLogger().info("SelectPhotoActivity", "未拿到头像");
                            editService.notifyResult(code, 2, null, null, null, SelectPhotoActivity.this, SelectPhotoActivity.this);
                        }else{
                            // Long.MAX_VALUE as the default means that, without an "imageSize"
                            // entry, the bitmap counts as large and goes through FalconImageProxy.
                            long fileSize = Long.MAX_VALUE;
                            if(bundle != null){
                                fileSize = bundle.getLong("imageSize", fileSize);
                            }
                            byte[] bytes = compressBitmap(photo, fileSize);
                            // -1 is the value that SelectAndEditPhotoServiceImpl routes to
                            // onImageGot, along with the bitmap, its bytes and the editor's
                            // bundle.
                            editService.notifyResult(code, -1, photo, bytes, bundle, SelectPhotoActivity.this, SelectPhotoActivity.this);
                        }
                        
                    }
                }
                
                @Override
                public void onFailed(int requestCode, int result) {
                    // The editor's failure code is forwarded unchanged.
                    editService.notifyResult(code, result, null, null, null, SelectPhotoActivity.this, SelectPhotoActivity.this);
                }
            });
        }
        
    }
    
    /**
     * Produces JPEG bytes for b. imageSize is the size the editor reported, not a size measured
     * from the bitmap, so it only chooses the path.
     */
    private static byte[] compressBitmap(Bitmap b, long imageSize){
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] ret = null;
        //小于等于100K的图片，不压缩
        if (imageSize <= 102400L) {
            LoggerFactory.getTraceLogger().debug("EditAvatarActivity", "小图片，不压缩");
            b.compress(Bitmap.CompressFormat.JPEG, 100, os);
            ret = os.toByteArray();
        }else {
            //调用接口进行压缩
            try {
                ret = FalconImageProxy.CompressImageBitmapDefaultNoChange(b, 2);
            } catch (Throwable e) {
                //出错后降级处理
                LoggerFactory.getTraceLogger().warn("EditAvatarActivity", e);
                LoggerFactory.getTraceLogger().error("EditAvatarActivity", "调用CompressImageBitmapDefaultNoChange接口出现异常，做降级处理（定Q压缩）");
                // Any Throwable from the proxy, errors included, falls back to a fixed JPEG
                // quality of 80.
                b.compress(Bitmap.CompressFormat.JPEG, 80, os);
                ret = os.toByteArray();
            }
                    
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        // The gallery path starts without any permission check here.
        if(R.id.select_photo_from_gallery == v.getId()){
            startEdit(1);
        }else if(R.id.select_photo_from_camera == v.getId()){
            List<String> list = new ArrayList<String>();
            // Only permissions not yet granted are collected, so the system prompt asks just for
            // the missing ones.
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.CAMERA);
            }
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            int size = list.size();
            if(size > 0){
                LoggerFactory.getTraceLogger().info("SelectPhotoActivity", "requestPermissions " + list.toString());
                // Request code 7 must match the check in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, list.toArray(new String[size]), 7);
            }else{
                // Both permissions are already granted, so the camera starts without a prompt.
                startCamera();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_select);
        LauncherApplicationAgent ma = LauncherApplicationAgent.getInstance();
        MicroApplicationContext maContext = ma.getMicroApplicationContext();
        // The same service instance holds this request's listener and drawable.
        editService = (SelectAndEditPhotoService) maContext.findServiceByInterface(SelectAndEditPhotoService.class.getName());
        imageService = (MultimediaImageService)maContext.findServiceByInterface(MultimediaImageService.class.getName());
        avatarEditService = (EditPhotoService) maContext.findServiceByInterface(EditPhotoService.class.getName());
        Intent intent = getIntent();
        if(intent != null){
            code = intent.getIntExtra("code", -1);
            titleBar = (APTitleBar) findViewById(R.id.titlebar);
            String title = intent.getStringExtra("title");
            if(!TextUtils.isEmpty(title)){
                titleBar.setTitleText(title);
            }
            backgroundImage = (APImageView) this.findViewById(R.id.select_photo_background_image);
            // getDrawable removes the drawable from the service, so an activity recreated later
            // gets null here.
            Drawable background = editService.getDrawable(code);
            String photoUrl = intent.getStringExtra("uri");
            key = intent.getStringExtra("key");
            if(TextUtils.isEmpty(key)){
                key = "";
            }
            // Without a URL the stored drawable is shown directly. With a URL, the drawable and
            // key are passed to loadOriginalImage together with it.
            if(TextUtils.isEmpty(photoUrl)){
                if(background != null){
                    backgroundImage.setImageDrawable(background);
                }
            }else{
                imageService.loadOriginalImage(photoUrl, backgroundImage, background, null, key);
            }
            
            galleryButton = (APButton) this.findViewById(R.id.select_photo_from_gallery);
            cameraButton = (APButton) this.findViewById(R.id.select_photo_from_camera);
            galleryButton.setOnClickListener(this);
            cameraButton.setOnClickListener(this);
            // The square-keeping listener is attached only after the views are bound; onDestroy
            // removes it again.
            backgroundImage.addOnLayoutChangeListener(layoutChangeListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any drawable still stored for this code, for example when getDrawable was never
        // reached.
        editService.editFinish(code);
        backgroundImage.removeOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        // Any denied entry blocks the camera. An empty result array (an interrupted request)
        // also blocks it.
        if(7 == requestCode){
            // ret is only 0 or -1 and is used for the log line below.
            int ret = PermissionUtils.verifyPermissions(grantResults) ? 0 : -1;
            if(ret == 0){
                // startCamera runs through runOnUiThread, so its toast and the edit start happen
                // on the UI thread.
                runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        LoggerFactory.getTraceLogger().info("SelectPhotoActivity", "onRequestPermissionsResult post");
                        startCamera();
                    }
                });
            }else{
                toast(getString(R.string.avater_setting_without_permission), Toast.LENGTH_LONG);
            }
            LoggerFactory.getTraceLogger().info("SelectPhotoActivity", "permission request code: " + ret);
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState != null){
            // True means the activity was recreated while an edit was running. The editor's
            // listener belongs to the old instance, so a failure toast is shown instead.
            duringEdit = savedInstanceState.getBoolean("duringEdit");
            if(duringEdit){
                toast(getResources().getString(R.string.avatar_setting_operation_failed), Toast.LENGTH_SHORT);
            }
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The flag is written before super so that it is stored in the same bundle.
        outState.putBoolean("duringEdit", duringEdit);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setBackground(final Bitmap bitmap) {
        // Can be called from any thread; the bitmap is applied on the UI thread. A null bitmap, or
        // a call made before the view is bound, is ignored.
        if(bitmap != null && backgroundImage != null){
            runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    backgroundImage.setImageBitmap(bitmap);
                }
            });
        }
    }

    @Override
    public void setBackground(final Drawable drawable) {
        // Same rule as the bitmap overload: it runs on the UI thread and skips a null drawable or
        // a view that is not yet bound.
        if(drawable != null && backgroundImage != null){
            runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    backgroundImage.setImageDrawable(drawable);
                }
            });
        }
    }
}
