/*
 * Hosts the background picking flow. It starts with a PicturePickFragment and switches to a
 * PicturePreviewFragment for album or camera images. A preinstalled image skips the preview. The
 * shared bundle collects imgUri, textColor and srcType, and in global mode also chatType and
 * chatId. On save, global mode sets the background through SocialSdkChatService and pops back to
 * the picker; otherwise the bundle goes back to the caller as the activity result.
 */
package com.alipay.mobile.chatapp.bgselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;

public class PicturePickActivity extends SocialBaseFragmentActivity implements PicturePickFragment.OnPicturePickActionsListener, PicturePreviewFragment.OnPicturePreviewActionsListener {
    private static final String TAG = PicturePickActivity.class.getSimpleName();
    /**
     * param about image id
     */
    private String imageId = null;
    /**
     * bundle of data for getting data from fragments.
     */
    private Bundle bundle;
    /**
     * Set to true in onCreate only when the launching intent carries chatType "3".
     */
    private boolean global = false;
    /**
     * param about user type
     */
    String userType;
    /**
     * param about chatService to get data to set background.
     */
    private SocialSdkChatService chatService;

    /**
     * 暂存bundle信息
     * @param imagePath image path
     * @param textColor text color
     * @param imageSourceType image source type
     */
    private void fillBundle(String imagePath, String textColor, String imageSourceType) {
        // imageId follows the latest pick, so getImageId reports it to the fragments.
        imageId = imagePath;
        bundle.putString("imgUri", imagePath);
        bundle.putString("textColor", textColor);
        bundle.putString("srcType", imageSourceType);
    }

    @Override
    public final void onGlobalImagePicked(String imagePath) {
        // Only imageId changes here; the bundle is left as it was.
        imageId = imagePath;
    }

    @Override
    public final void onImageSaved(String imagePath) {
        // The bundle is null until onCreate ends, and an empty path keeps the imgUri already
        // stored.
        if (null != bundle && !TextUtils.isEmpty(imagePath)) {
            bundle.putString("imgUri", imagePath);
        }
    }

    @Override
    public final void onSaveComplete() {
        LoggerFactory.getTraceLogger().info(TAG, "onPreviewResult");
        if (global) {
            LoggerFactory.getTraceLogger().info(TAG, "isGlobal");
            if (chatService != null) {
                // chatType "3" with an empty chatId is the same marker onCreate uses to detect
                // global mode.
                bundle.putString("chatType", "3");
                bundle.putString("chatId", "");
                // If chatService is null nothing is saved, but the back stack is still popped
                // below.
                chatService.setChatBg(bundle);
            }
            // return to the previous fragment when setting the global background
            try {
                // Pops the preview that was added to the back stack in global mode, returning to
                // the picker instead of closing the activity.
                getSupportFragmentManager().popBackStack();
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, "设置全局聊天背景时发生异常");
            }
        } else {
            LoggerFactory.getTraceLogger().info(TAG, "Use");
            Intent mIntent = new Intent();
            // In non-global mode the caller receives imgUri, textColor and srcType as extras with
            // RESULT_OK.
            mIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, mIntent);
            finish();
        }
    }

    @Override
    public final void onAlbumImagePicked(String imagePath) {
        LoggerFactory.getTraceLogger().info(TAG, "onAlbumPickResult");
        // No preview is opened for an empty path or while the activity is closing.
        if (!TextUtils.isEmpty(imagePath) && !isFinishing()) {
            LoggerFactory.getTraceLogger().info(TAG, "path != null");
            fillBundle(imagePath, null, "album");
            PicturePreviewFragment previewFragment = new PicturePreviewFragment();
            previewFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
            fragmentTransaction.replace(R.id.container, previewFragment);
            // Only global mode adds this step to the back stack, so onSaveComplete can pop back to
            // the picker; otherwise the preview replaces the picker outright.
            if (global) {
                fragmentTransaction.addToBackStack(null);
            }
            if (this == null || isDestroyed()) {
                return;
            }
            // commitAllowingStateLoss lets the transaction run even after the state has been
            // saved, where commit() would throw.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public final void onCameraImagePicked(String imagePath) {
        LoggerFactory.getTraceLogger().info(TAG, "onCameraPickResult");
        if (!TextUtils.isEmpty(imagePath)) {
            LoggerFactory.getTraceLogger().info(TAG, "path != null");
            fillBundle(imagePath, null, "camera");
            PicturePreviewFragment previewFragment = new PicturePreviewFragment();
            previewFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
            fragmentTransaction.replace(R.id.container, previewFragment);
            if (global) {
                fragmentTransaction.addToBackStack(null);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public final void onPreinstallImagePicked(String imagePath, String textColor) {
        LoggerFactory.getTraceLogger().info(TAG, "onPreinstallImagePicked");
        // Preinstalled images have no preview step: the bundle is filled and saved at once, with a
        // text color that album and camera picks leave null.
        fillBundle(imagePath, textColor, "preinstall");
        onSaveComplete();
    }

    @Override
    public final String getImageId() {
        return imageId;
    }

    @Override
    public final boolean isGlobal() {
        return this.global;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerFactory.getTraceLogger().info(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_pick_activity);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        PicturePickFragment pickFragment = new PicturePickFragment();
        transaction.add(R.id.container, pickFragment);
        // On recreation the fragment manager restores the existing picker, so the transaction is
        // committed only on first creation to avoid a second picker.
        if (savedInstanceState == null) {
            transaction.commit();
        }
        try {
            imageId = getIntent().getStringExtra("IMAGEID");
            userType = getIntent().getStringExtra("USERTYPE");
            // A missing or empty IMAGEID is stored as "" instead of null.
            if(TextUtils.isEmpty(imageId)) {
                imageId = "";
            }
            String chatType = getIntent().getStringExtra("chatType");
            if (TextUtils.equals("3", chatType)) {
                global = true;
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
        }
        LoggerFactory.getTraceLogger().info(TAG, "imagePath" + imageId);
        LoggerFactory.getTraceLogger().info(TAG, "isGlobal" + global);

        // The bundle is created at the end of onCreate; the fill and save callbacks expect it to
        // exist.
        bundle = new Bundle();
        // The service lookup may return null, and onSaveComplete checks for that before setting a
        // global background.
        chatService = (SocialSdkChatService) AlipayApplication.getInstance()
            .getMicroApplicationContext()
            .findServiceByInterface(SocialSdkChatService.class.getName());
    }
}
