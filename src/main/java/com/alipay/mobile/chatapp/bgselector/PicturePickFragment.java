/*
 * Fragment that offers four ways to set a chat background: a preset or network image through
 * CustomizeImagesActivity, an album photo through PhotoService, a camera capture, and, in global
 * mode only, clearing every chat background. Each result is handed to the host activity through
 * OnPicturePickActionsListener, which onAttach binds. The camera path runs from onClick through
 * the permission check or request to takePhoto, then through onActivityResult to
 * processCameraResult. Both ends build the file from the shared photoFileName, which is kept
 * across instance-state saves. Album picks come back asynchronously through
 * AlbumPhotoSelectListener into processAlbumResult, not through onActivityResult.
 */
package com.alipay.mobile.chatapp.bgselector;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideCallback;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideResult;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideService;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionType;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSingleTitleListItem;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.util.LogAgentUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

import java.io.File;

/**
 * 自定义背景图片选择
 */
public class PicturePickFragment extends Fragment implements View.OnClickListener {
    /**
     * Passed to every PatchProxy.proxy call. When that call reports isSupported, the proxy's
     * result is used and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private SpecialSpecAUSingleTitleListItem preinstallItem;
    private SpecialSpecAUSingleTitleListItem albumItem;
    private SpecialSpecAUSingleTitleListItem cameraItem;
    private SpecialSpecAUSingleTitleListItem globalSettingItem;
    /**
     * Assigned in onAttach from the host activity. Callers check it for null because it is unset
     * before attach.
     */
    OnPicturePickActionsListener listener = null;
    /**
     * Name of the capture file inside the activity's external files directory. takePhoto and
     * processCameraResult must both see the same value, or the result path points at a different
     * file.
     */
    private String photoFileName;
    /**
     * Codes 0 and 2 are matched in onActivityResult. Code 10 is matched in
     * onRequestPermissionsResult.
     */
    private static final int REQ_CODE_TAKE_PHOTO = 0;
    private static final int REQ_CODE_CHOOSE_PREINSTALL_BG = 2;
    private static final int REQUEST_CAMERA_PERM = 10;

    public PicturePickFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, "onAttach(android.app.Activity)", new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "onAttach");
        super.onAttach(activity);
        try {
            // The host must implement OnPicturePickActionsListener. Otherwise attaching fails with
            // a ClassCastException that names the activity.
            listener = (OnPicturePickActionsListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnPicturePickActionsListener");
        }

        // A fresh name, the millisecond count followed by ".jpg", is made on every attach.
        // onCreate runs afterwards and replaces it with the saved name when state is restored, so
        // a capture started before recreation is still found.
        photoFileName = System.currentTimeMillis() + ".jpg";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "onCreate");
        super.onCreate(savedInstanceState);
        // Only a non-null saved name overrides the one generated in onAttach.
        if (savedInstanceState != null && savedInstanceState.getString("photoFileName") != null) {
            photoFileName = savedInstanceState.getString("photoFileName");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with onCreate so that photoFileName survives process or configuration recreation
        // while the camera app is open.
        outState.putString("photoFileName", photoFileName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "onCreateView");
        View root = inflater.inflate(R.layout.picture_pick_fragment, container, false);
        preinstallItem = (SpecialSpecAUSingleTitleListItem)root.findViewById(R.id.atv_preinstall);
        albumItem = (SpecialSpecAUSingleTitleListItem)root.findViewById(R.id.atv_album);
        cameraItem = (SpecialSpecAUSingleTitleListItem)root.findViewById(R.id.atv_camera);
        globalSettingItem = (SpecialSpecAUSingleTitleListItem)root.findViewById(R.id.atv_global_setting);

        // All four items share this fragment's onClick, which tells them apart by view id.
        preinstallItem.setOnClickListener(this);
        albumItem.setOnClickListener(this);
        cameraItem.setOnClickListener(this);
        globalSettingItem.setOnClickListener(this);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onActivityCreated(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        // In global mode the global-setting item is shown and takes the position style that the
        // camera item gets otherwise, and the camera item gets a different one. When not global,
        // the global item is hidden.
        if(listener != null && listener.isGlobal()) {
            cameraItem.setItemPositionStyle(19);
            globalSettingItem.setItemPositionStyle(18);
            globalSettingItem.setVisibility(View.VISIBLE);
        } else {
            cameraItem.setItemPositionStyle(18);
            globalSettingItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "onActivityResult(int,int,android.content.Intent)", new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "onActivityResult");
        // Canceled or failed results and unknown request codes are dropped. The super call still
        // runs for every result.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_TAKE_PHOTO:
                    processCameraResult();
                    break;
                case REQ_CODE_CHOOSE_PREINSTALL_BG:
                    // data may be null here. processPreinstallResult returns early in that case.
                    processPreinstallResult(data);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = view.getId();
        // The host must be a PicturePickActivity, or this cast throws. A null activity, as when
        // detached, makes the click a no-op.
        final PicturePickActivity context = (PicturePickActivity)getActivity();
        if(context == null) {
            return;
        }
        if(id == R.id.atv_preinstall) {
            LogAgentUtil.logChooseReadyClick(context.userType);
            LoggerFactory.getTraceLogger().info("SocialSdk_chatapp", "Select bg from preinstall or net.");
            Intent it = new Intent(context, CustomizeImagesActivity.class);
            // The current image id and the global flag are sent only when a listener is bound.
            if (listener != null) {
                it.putExtra("IMAGEID", listener.getImageId());
                it.putExtra("isGlobal", listener.isGlobal());
            }
            startActivityForResult(it, REQ_CODE_CHOOSE_PREINSTALL_BG);
        } else if(id == R.id.atv_album) {
            LogAgentUtil.logChooseAlbumClick(context.userType);
            LoggerFactory.getTraceLogger().info("SocialSdk_chatapp", "Select bg album.");
            getAlbumImagePath();
        } else if(id == R.id.atv_camera) {
            LogAgentUtil.logTakeOneClick(context.userType);
            LoggerFactory.getTraceLogger().info("SocialSdk_chatapp", "Select bg from camera.");
            // When granted, the camera opens at once. Otherwise the flow continues in
            // onRequestPermissionsResult with code 10.
            if(hasCameraPermission()) {
                takePhoto();
            } else {
                requestCameraPerm();
            }
        } else if(id == R.id.atv_global_setting) {
            // Confirm clears all chat backgrounds through SocialSdkChatService, which is looked up
            // at that moment. Cancel only dismisses the dialog.
            context.alert(null, getString(R.string.choose_background_image_apply_chat),
                    getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onClick(DialogInterface dialog, int which) {
                            if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                SocialSdkChatService socialSdkChatService = (SocialSdkChatService)AlipayApplication.getInstance().
                                        getMicroApplicationContext().findServiceByInterface(SocialSdkChatService.class.getName());
                                socialSdkChatService.clearAllChatBg();
                                dialog.dismiss();
                            }
                        }
                    }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onClick(DialogInterface dialog, int which) {
                            if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                dialog.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * Package-private entry point used by AlbumPhotoSelectListener. A null or empty path, or no
     * bound listener, is ignored.
     */
    void processAlbumResult(String newResult) {
        if (PatchProxy.proxy(new Object[]{newResult}, this, changeQuickRedirect, false, "processAlbumResult(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LoggerFactory.getTraceLogger().info("SocialSdk_chatapp", "processAlbumResult");
        if(listener != null && !TextUtils.isEmpty(newResult)) {
            listener.onAlbumImagePicked(newResult);
        }
    }

    /**
     * Reports the path rebuilt from the same directory and photoFileName that takePhoto used. The
     * file's existence is not checked. Failures, such as having no activity, are only logged.
     */
    private void processCameraResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "processCameraResult()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoggerFactory.getTraceLogger().info("SocialSdk_chatapp", "processCaptureResult");
        if(listener != null) {
            try {
                // getExternalFilesDir(null) must resolve to the same directory here as in
                // takePhoto.
                File photoFile = new File(getActivity().getExternalFilesDir(null), photoFileName);
                String filePath = photoFile.getAbsolutePath();
                LoggerFactory.getTraceLogger().info("SocialSdk_chatapp", "processCaptureResult path" + filePath);
                listener.onCameraImagePicked(filePath);
            } catch(Exception e) {
                LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
            }
        }
    }

    private void processPreinstallResult(Intent data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "processPreinstallResult(android.content.Intent)", new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no listener or no returned intent, nothing is reported.
        if(listener == null || data == null) {
            return;
        }

        try {
            // Expects a "data" bundle holding "uri", "isGlobal" and, for preset images,
            // "textColor". A missing bundle reports nothing.
            Bundle bundle = data.getBundleExtra("data");
            if (bundle != null) {
                String filePath = bundle.getString("uri");
                String isGlobal = bundle.getString("isGlobal");
                // TextUtils.equals is null-safe. Example: "isGlobal" equal to "isGlobal" goes to
                // onGlobalImagePicked, while a missing key (null) goes to onPreinstallImagePicked
                // with whatever textColor holds, possibly null.
                if(TextUtils.equals(isGlobal, "isGlobal")) {
                    listener.onGlobalImagePicked(filePath);
                } else {
                    ///  The data is got from CustomizeImagesActivity in case of preinstall images
                    String colorStr = bundle.getString("textColor");
                    listener.onPreinstallImagePicked(filePath, colorStr);
                }
            }
        } catch(Exception e) {
            // Only the exception message is logged, not the stack trace.
            LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e.getMessage());
        }
    }

    private void takePhoto() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "takePhoto()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File photoFile = new File(getActivity().getExternalFilesDir(null), photoFileName);
            Uri photoUri = Uri.fromFile(photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, REQ_CODE_TAKE_PHOTO);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
            showCameraPermissionGuide();
        }
    }

    private void getAlbumImagePath() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAlbumImagePath()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both the PhotoService and a running top app are required. If either is missing, the
        // click only logs and nothing is shown.
        PhotoService photoService = (PhotoService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PhotoService.class.getName());
        MicroApplication application = AlipayApplication.getInstance().getMicroApplicationContext().findTopRunningApp();
        if (null != application && null != photoService) {
            Bundle photoSelectParam = new Bundle();
            // Single selection with the picker's own camera and bucket browsing on and preview
            // off. The result arrives through a new AlbumPhotoSelectListener that holds this
            // fragment.
            photoSelectParam.putBoolean("enableCamera",true);
            photoSelectParam.putBoolean("enablePreview",false);
            photoSelectParam.putBoolean("enableBucket",true);
            photoSelectParam.putInt("maxSelect",1);
            photoSelectParam.putString("businessId",MultiCleanTag.ID_OTHERS);
            photoService.selectPhoto(application, photoSelectParam, new AlbumPhotoSelectListener(this));
        } else {
            LoggerFactory.getTraceLogger().info("SocialSdk_chatapp", "photoService == null");
        }
    }

    /**
     * 检查自身是否有权限
     */
    private boolean hasCameraPermission() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkSelfPermission()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // The default of true is always overwritten by either the try or the catch. Example: on
        // SDK 21 a throwing check gives belowM true, so takePhoto runs. On SDK 23 it gives false,
        // so permission is requested.
        boolean result = true;
        // If the check fails, permission is assumed only below Android M
        boolean belowM = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        try {
            boolean hasCameraPerm = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            result = hasCameraPerm;
        } catch(Exception e) {
            LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "checkSelfPermission exception:" + e.getMessage());
            result = belowM;
        }
        return result;
    }

    private void requestCameraPerm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "requestCameraPerm()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Requested on the fragment, so the answer comes back to this fragment's
        // onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERM);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, "onRequestPermissionsResult(int,java.lang.String[],int[])", new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Other request codes are ignored. An empty grantResults, as when the request is
        // interrupted, is treated as a denial.
        if (requestCode == REQUEST_CAMERA_PERM) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "user denie the PERMISSION_CAMERA");
                showCameraPermissionGuide();
            }
        }
    }

    /**
     * Opens the platform permission guide for the camera under the key "socialcamerapg". Its
     * callback only logs the first result and does not retry takePhoto, so the user must tap the
     * camera item again. Any exception, for example from a missing service, is caught and logged.
     */
    private void showCameraPermissionGuide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showPermissionGuider()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            LoggerFactory.getTraceLogger().info("SocialSdk_VoiceBtn", "调用摄像头权限引导弹窗");
            PermissionGuideService permissionGuideService =
                    (PermissionGuideService) AlipayApplication.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(PermissionGuideService.class.getName());
            PermissionType[] permissionTypes = new PermissionType[]{PermissionType.CAMERA};
            permissionGuideService.startPermissionGuide(getActivity(), "socialcamerapg",
                    permissionTypes, new PermissionGuideCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onPermissionGuideResult(PermissionType[] permissionTypes,
                                                            PermissionGuideResult[] permissionGuideResults) {
                            if (!PatchProxy.proxy(new Object[]{permissionTypes, permissionGuideResults}, this, changeQuickRedirect, false, "onPermissionGuideResult(com.alipay.android.phone.mobilesdk.permission.guide.PermissionType[],com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideResult[])", new Class[]{PermissionType[].class, PermissionGuideResult[].class}, Void.TYPE).isSupported) {
                                // Null or empty guide results are skipped without logging.
                                if (permissionGuideResults != null && permissionGuideResults.length > 0) {
                                    PermissionGuideResult result = permissionGuideResults[0];
                                    LoggerFactory.getTraceLogger().info("SocialSdk_chatapp", "摄像头权限引导弹窗结果" + result);
                                }
                            }
                        }
                    }, true);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
        }
    }

    /**
     * 用于和Activy通信
     */
    public interface OnPicturePickActionsListener {
        /**
         * The image id is sent as the "IMAGEID" extra to CustomizeImagesActivity. isGlobal decides
         * that extra and which items onActivityCreated shows.
         */
        String getImageId();
        boolean isGlobal();

        /**
         * Receives the "uri" of a preset result whose "isGlobal" value equals "isGlobal".
         */
        void onGlobalImagePicked(String imagePath);

        /**
         * Receives a non-empty path from the album picker, with any file scheme prefix already
         * stripped.
         */
        void onAlbumImagePicked(String imagePath);

        /**
         * textColor comes from the "textColor" extra and is null when absent.
         */
        void onPreinstallImagePicked(String imagePath, String textColor);

        /**
         * Receives the absolute path rebuilt from photoFileName. The file's existence is not
         * checked.
         */
        void onCameraImagePicked(String imagePath);
    }
}
