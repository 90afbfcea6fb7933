/*
 * Shows a grid of chat background images and lets the user pick one, either applying it to all
 * chats through the chat service or handing it back to the caller as an activity result. onCreate
 * reads the current image id and a global flag from the intent, measures the screen and calls
 * init. init wires the adapter, click listener and an ImagesDataObtainer, shows the locally known
 * images at once and starts a remote fetch on a background executor. When the obtainer reports a
 * change through update, the grid is reloaded on the main thread.
 */
package com.alipay.mobile.chatapp.bgselector;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.GridView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CustomizeImagesActivity extends BaseActivity implements ImagesOnItemClickListener.SelectedBgCallBack,
        Observer {
    /**
     * When PatchProxy.proxy reports isSupported for a call made with this field, the calling
     * method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = CustomizeImagesActivity.class.getSimpleName();
    /**
     * One list instance for the whole activity; refreshImagesListData clears and refills it rather
     * than replacing it.
     */
    private List<CustomizeImageEntity> imageList = null;
    private CustomizeImageAdapter adapter;
    private APTitleBar titleBar;
    private int screenWidth;
    private int screenHeight;
    private GridView gridView;
    /**
     * Image in use, passed to the adapter for highlighting; in global mode onSelected overwrites
     * it so onBackPressed can report the last applied image.
     */
    private String imageId = null;
    /**
     * True means a pick is applied through SocialSdkChatService and the activity stays open; false
     * means a pick is returned as a result and the activity finishes.
     */
    private boolean global = false;
    private ImagesOnItemClickListener itemClickListener;
    ImagesDataObtainer dataObtainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customize_image_layout);
        // A failure reading the extras is only logged, leaving imageId null and global false.
        try {
            imageId = getIntent().getStringExtra("IMAGEID");
            global = getIntent().getBooleanExtra("isGlobal", false);
        } catch (Exception ex) {
            LoggerFactory.getTraceLogger().error(logTag, ex.getMessage());
        }
        LoggerFactory.getTraceLogger().info(logTag, "imagePath" + imageId);
        LoggerFactory.getTraceLogger().info(logTag, "isGlobal" + global);
        // The screen size is passed to the obtainer, which sends it with the remote background
        // query.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "init()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoggerFactory.getTraceLogger().debug(logTag, "initViews");
        titleBar = (APTitleBar) findViewById(R.id.customize_title);
        titleBar.getTitlebarBg().setBackgroundColor(getResources().getColor(R.color.custom_chatBg_title));
        titleBar.getTitleTextView().setTextColor(getResources().getColor(R.color.colorWhite));
        titleBar.getLeftLine().setBackgroundColor(getResources().getColor(R.color.custom_chatBg_leftLine));
        titleBar.setImageBackButtonIcon(com.alipay.mobile.ui.R.drawable.title_bar_back_btn_white_selector);
        gridView = (GridView) findViewById(R.id.customize_grid);
        adapter = new CustomizeImageAdapter(this);
        adapter.setUsedImagePath(imageId);
        itemClickListener = new ImagesOnItemClickListener(this);
        // The listener reports picks back to onSelected and shares this adapter.
        itemClickListener.selectedBgCallBack = this;
        itemClickListener.adapter = adapter;
        dataObtainer = new ImagesDataObtainer(screenWidth, screenHeight);
        // The obtainer calls update(null, null) on this activity whenever its list changes.
        dataObtainer.listener = this;
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        // The list must exist before refreshImagesListData, which clears it; local data is loaded
        // before the remote fetch so the grid is filled without waiting for the network.
        imageList = new ArrayList<CustomizeImageEntity>();
        refreshImagesListData();
        getImagesDataFromRemote();
    }

    @Override
    public final void onSelected(CustomizeImageEntity customizeImageEntity) {
        if (PatchProxy.proxy(new Object[]{customizeImageEntity}, this, changeQuickRedirect, false, "onSelectedBgData(com.alipay.mobile.chatapp.bgselector.CustomizeImageEntity)", new Class[]{CustomizeImageEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (global) {
            // The chat service is looked up on each pick; if it or the entity is null, nothing is
            // applied and the activity stays open.
            SocialSdkChatService socialSdkChatService = ((SocialSdkChatService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkChatService.class.getName()));
            if (socialSdkChatService != null && customizeImageEntity != null) {
                imageId = customizeImageEntity.getOriginalFid();
                Bundle paramBundle = new Bundle();
                paramBundle.putString("imgUri", customizeImageEntity.getOriginalFid());
                paramBundle.putString("textColor", customizeImageEntity.getTextColor());
                // Fixed values mark the image as preinstalled for chat type "3" with an empty chat
                // id.
                paramBundle.putString("srcType", "preinstall");
                paramBundle.putString("chatType", "3");
                paramBundle.putString("chatId", "");
                socialSdkChatService.setChatBg(paramBundle);
            }
        } else {
            // With a null entity no result is set, so the activity still finishes but the caller
            // receives the default canceled result.
            if (customizeImageEntity != null) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("uri", customizeImageEntity.getOriginalFid());
                bundle.putString("textColor", customizeImageEntity.getTextColor());
                intent.putExtra("data", bundle);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    private void getImagesDataFromRemote() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getImagesDataFromRemote()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoggerFactory.getTraceLogger().debug(logTag, "getImagesDataFromRemote");
        // The RPC inside getRemoteImagesData blocks, so it runs on an executor; its results come
        // back through update.
        ThreadExecutorUtil.acquireUrgentExecutor()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, null, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        dataObtainer.getRemoteImagesData();
                    }
                });
    }

    private void refreshImagesListData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "refreshImagesListData()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoggerFactory.getTraceLogger().debug(logTag, "refreshImagesListData");
        // imageList receives the same entity objects the obtainer holds, as of this moment; later
        // changes need another refresh.
        imageList.clear();
        imageList.addAll(dataObtainer.getLocalImagesData());
        if (adapter != null) {
            adapter.refreshImageList(imageList);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onBackPressed()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // In global mode back navigation always returns RESULT_OK with imageId, which is either
        // the intent value or the last image applied by onSelected.
        if (global) {
            Bundle bundle = new Bundle();
            bundle.putString("uri", imageId);
            bundle.putString("isGlobal", "isGlobal");
            Intent intent = new Intent();
            intent.putExtra("data", bundle);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (PatchProxy.proxy(new Object[]{observable, data}, this, changeQuickRedirect, false, "update(java.util.Observable,java.lang.Object)", new Class[]{Observable.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        LoggerFactory.getTraceLogger().info(logTag, "update");
        // update can be called off the main thread (for example from syncBgData on the executor),
        // so the refresh is posted to the main looper before touching the adapter.
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, null, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                refreshImagesListData();
            }
        });
    }
}
