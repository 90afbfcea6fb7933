/*
 * Shows a group's QR code card. It reads the group id, name and icon from the launching intent,
 * loads the icon, and asks QrCodePresenter for a QR code, first from its cache and then with a
 * create request. The presenter answers through the QrCodeCallback methods: onQrCodeReady loads
 * the QR image into qrCodeView and writes the expiry date, and a successful load reveals the save
 * button and closes the progress dialog. The title bar menu and the save button both render
 * qrCodeLayout to a rounded-corner bitmap and write it to a file. From there the file is either
 * shared through the chat service or inserted into the system image store. The view fields are
 * bound by the generated subclass before initPage runs.
 */
package com.alipay.mobile.group.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.contact.ShareSelectCallback;
import com.alipay.mobile.group.GroupResources;
import com.alipay.mobile.group.app.GroupApp;
import com.alipay.mobile.group.proguard.memberview.QrCodeCallback;
import com.alipay.mobile.group.proguard.presenter.QrCodePresenter;
import com.alipay.mobile.group.util.BehaviorTracker;
import com.alipay.mobile.group.util.GroupFileUtil;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobilecommunity.common.service.rpc.req.CommunityCreateQrCodeReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.CommunityCreateQrCodeResp;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 群二维码页面
 */
@EActivity(resName = "layout_group_qrcode")
public class GroupQrCodeActivity extends BaseActivity implements QrCodeCallback {
    /**
     * Tag passed to every log call in this activity, whichever logger is used.
     */
    private static final String LOGTAG = "GroupQrCodeActivity";

    /**
     * The view fields below are filled by the generated subclass's onViewChanged from the ids
     * named in each annotation, so they stay null until that runs.
     */
    @ViewById(resName = "title_bar")
    protected APTitleBar titleBar;

    @ViewById(resName = "ll_qrcode")
    protected APRelativeLayout qrCodeLayout;

    @ViewById(resName = "iv_icon")
    protected APImageView iconView;

    @ViewById(resName = "tv_name")
    protected APTextView nameView;

    @ViewById(resName = "iv_qrcode")
    protected APImageView qrCodeView;

    @ViewById(resName = "expire_date")
    protected APTextView expireDateView;

    @ViewById(resName = "save_button")
    protected TextView saveButton;

    /**
     * Looked up in initPage before the presenter is asked for a code; onQrCodeReady depends on it
     * to load the QR image.
     */
    private MultimediaImageService imageService;

    /**
     * Group id from the intent; it is sent as the community id of the QR request and attached to
     * both menu click-tracking events.
     */
    String groupId;

    /**
     * Created in initPage with this activity as both its context and its QrCodeCallback.
     */
    private QrCodePresenter qrCodePresenter;

    /**
     * Drop-down menu behind the title bar's generic button; position 0 shares the card image and
     * position 1 saves it to the album.
     */
    APPopMenu shareMenu;

    /**
     * Created when the activity is constructed; onResume uses it to delay the soft-keyboard
     * change.
     */
    private Handler handler = new Handler();

    /**
     * Returns a new ARGB_8888 bitmap of the same size with the corners rounded by a 10-pixel
     * radius, or null when the input is null. An opaque rounded rectangle is drawn first, then the
     * source is drawn over it with SRC_IN. This keeps source pixels only where the rectangle is
     * opaque, so the corners end up transparent.
     */
    private static Bitmap roundCorners(Bitmap bitmap) {
        Bitmap output = bitmap == null ? null : Bitmap.createBitmap(bitmap.getWidth(),
            bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        if (output != null) {
            Canvas canvas = new Canvas(output);

            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);
            final float roundPx = 10;

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            // With SRC_IN only the rectangle's alpha matters, so its grey colour never shows in
            // the output.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        }
        return output;
    }

    /**
     * Runs once the views are bound. The presenter needs the host to be a GroupApp, so any other
     * mApp closes the page at once.
     */
    @AfterViews
    protected final void initPage() {
        if (!(mApp instanceof GroupApp)) {
            LogCatUtil.error(LOGTAG, "current mApp is not GroupApp, so finish");
            this.finish();
            return;
        }
        GroupApp groupApp = (GroupApp) mApp;
        qrCodePresenter = new QrCodePresenter(this, this, groupApp);

        Intent intent = getIntent();
        if (intent != null) {
            String groupName;
            String groupIcon;
            // If reading an extra throws, setup stops here, leaving the page with no menu, no save
            // handler and no QR request.
            try {
                groupId = intent.getStringExtra("key_group_id");
                groupName = intent.getStringExtra("key_group_name");
                groupIcon = intent.getStringExtra("key_group_icon");
            } catch (Exception e) {
                return;
            }
            nameView.setText(groupName);

            // The icon loads with the group default logo as its placeholder until the image at
            // groupIcon arrives.
            imageService = (MultimediaImageService) AlipayApplication
                .getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(MultimediaImageService.class.getName());
            imageService.loadImage(groupIcon, iconView, getResources().getDrawable(
                GroupResources.DrawableRes2.group_default_logo), "wallet_group");

            // The menu is created empty and then filled by setData. The order of the two labels
            // must match the positions handled in onItemClick.
            shareMenu = new APPopMenu(this,new ArrayList<PopMenuItem>());
            List<PopMenuItem> items = new ArrayList<PopMenuItem>(2);
            items.add(new PopMenuItem(getString(GroupResources.StringRes2.share_to_alipay_friend), null));
            items.add(new PopMenuItem(getString(GroupResources.StringRes2.save_to_album), null));
            shareMenu.setData(items);

            // The generic button is given its icon and toggle listener while it is kept hidden.
            titleBar.setGenericButtonVisiable(false);
            titleBar.setGenericButtonIconResource(GroupResources.DrawableRes2.more_btn_selector);
            titleBar.setGenericButtonListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    // A second tap on the button closes the menu if it is already open.
                    if (shareMenu.getPopWindow().isShowing()) {
                        shareMenu.dismiss();
                    } else {
                        shareMenu.showAsDropDownRight(titleBar.getGenericButton());
                    }
                }
            });
            shareMenu.setOnItemClickListener(new APPopMenu.OnItemClickListener() {
                @Override
                public final void onItemClick(int position) {
                    switch (position) {
                        case 0:
                            // Renders qrCodeLayout into a bitmap and rounds its corners; a null
                            // result is only logged, and nothing is shared.
                            Bitmap mQrcodeBitmap = roundCorners(GroupFileUtil.getViewBitmap(qrCodeLayout));
                            if (mQrcodeBitmap == null) {
                                LoggerFactory.getTraceLogger().error(LOGTAG, "mShareToZFB bitmap == null");
                            } else {
                                // The file name is qr_ followed by the current milliseconds, so
                                // repeated shares write separate files. A null file means the save
                                // failed and the share is skipped.
                                File desPath = GroupFileUtil.saveBitmap(mQrcodeBitmap, "qr","qr_" + System.currentTimeMillis() + ".jpg");
                                if (desPath != null){
                                    final String imgPath = desPath.getAbsolutePath();
                                    int width = mQrcodeBitmap.getWidth();
                                    int height = mQrcodeBitmap.getHeight();
                                    SocialSdkChatService msgService = MicroServiceUtil.getExtServiceByInterface(SocialSdkChatService.class);
                                    ShareModel shareModel = new ShareModel();
                                    // The model carries the saved file's absolute path and the
                                    // pixel width and height of the rounded bitmap.
                                    shareModel.setType(2);
                                    shareModel.setBigImage(imgPath);
                                    shareModel.setImageWidth(width);
                                    shareModel.setImageHeight(height);
                                    // The callback toasts success when a recipient is chosen and a
                                    // cancel notice when sharing is cancelled.
                                    msgService.shareMessage(shareModel, true, new ShareSelectCallback() {

                                        @Override
                                        public void onPersonSelected(String id, String name, Bundle extras) {
                                            toast(getString(GroupResources.StringRes2.share_success), Toast.LENGTH_SHORT);
                                        }

                                        @Override
                                        public void onShareCanceled() {
                                            toast(getString(GroupResources.StringRes2.cancel_share), Toast.LENGTH_SHORT);
                                        }}, null);
                                }
                            }
                            // The click is tracked with the group id whether or not the share went
                            // ahead.
                            BehaviorTracker.trackClick("a24.b83.c217.d278", groupId);
                            break;
                        case 1:
                            // Saving goes ahead only when GroupFileUtil.getAvailableSpace reports
                            // more than 100. Otherwise a dialog says the album has no room, and
                            // its only button just closes it.
                            boolean available = GroupFileUtil.getAvailableSpace() > 100;
                            if (!available) {
                                alert(null,
                                        getString(GroupResources.StringRes2.album_donot_have_space),
                                        getString(GroupResources.StringRes2.knows), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        },
                                        null, null);
                            } else {
                                Bitmap bitmap = roundCorners(GroupFileUtil.getViewBitmap(qrCodeLayout));
                                File path = GroupFileUtil.saveBitmap(bitmap, "qr","qr_" + System.currentTimeMillis() + ".jpg");
                                if (path != null){
                                    try {
                                        // insertImage copies the saved file into the system image
                                        // store. If the file cannot be opened the error is logged,
                                        // but the success toast and the scan broadcast still
                                        // follow.
                                        MediaStore.Images.Media.insertImage(getContentResolver(), path.getAbsolutePath(), path.getName(), null);
                                    } catch (FileNotFoundException e) {
                                        LoggerFactory.getTraceLogger().error(LOGTAG, e.getMessage());
                                    }
                                    toast(getString(GroupResources.StringRes2.had_save_to_album), Toast.LENGTH_SHORT);
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.parse("file://" + path.getAbsolutePath())));
                                }
                            }
                            BehaviorTracker.trackClick("a24.b83.c217.d279", groupId);
                            break;
                    }
                }
            });

            // Kept invisible until the QR image finishes loading (see showSaveButton). Its click
            // repeats the same space check and save-to-album steps as menu position 1, but records
            // no tracking event.
            if (saveButton != null) {
                saveButton.setVisibility(View.INVISIBLE);
                saveButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View v) {
                        boolean available = GroupFileUtil.getAvailableSpace() > 100;
                        if (!available) {
                            alert(null,
                                getString(GroupResources.StringRes2.album_donot_have_space),
                                getString(GroupResources.StringRes2.knows),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                },
                                null, null);
                        } else {
                            Bitmap bitmap = roundCorners(GroupFileUtil
                                .getViewBitmap(qrCodeLayout));
                            File path = GroupFileUtil.saveBitmap(bitmap, "qr","qr_" + System.currentTimeMillis() + ".jpg");
                            if (path != null){
                                try {
                                    MediaStore.Images.Media.insertImage(getContentResolver(), path.getAbsolutePath(), path.getName(), null);
                                } catch (FileNotFoundException e) {
                                    LoggerFactory.getTraceLogger().error(LOGTAG, e.getMessage());
                                }
                                toast(getString(GroupResources.StringRes2.had_save_to_album), Toast.LENGTH_SHORT);
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.parse("file://" + path.getAbsolutePath())));
                            }
                        }
                    }
                });
            }

            // The progress dialog is shown only when loadFromCache reports no cached code for
            // groupId. A create request is sent in both cases.
            boolean hitCache = qrCodePresenter.loadFromCache(groupId);
            if (!hitCache) {
                showProgressDialog(null);
            }
            CommunityCreateQrCodeReq req = new CommunityCreateQrCodeReq();
            req.communityId = groupId;
            qrCodePresenter.createQrCode(req);
        }
    }

    /**
     * Toasts resp.memo when the response carries a non-empty one; a null response or an empty memo
     * does nothing.
     */
    @UiThread
    @Override
    public void onQrCodeCreated(CommunityCreateQrCodeResp resp) {
        if (resp != null && StringUtils.isNotEmpty(resp.memo)) {
            toast(resp.memo, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Loads the image at path into qrCodeView with width and height left at 0. Success reveals the
     * save button and closes the dialog, while an error only closes the dialog. A custom displayer
     * sets the drawable and writes the expiry text.
     */
    @UiThread
    @Override
    public void onQrCodeReady(final String path, final long expireTime) {
        APImageLoadRequest request = new APImageLoadRequest();
        request.callback = new APImageDownLoadCallback() {
            @Override
            public void onSucc(APImageDownloadRsp rsp) {
                LoggerFactory.getTraceLogger().debug(LOGTAG, "picPath = " + path + " onSucc");
                showSaveButton();
            }

            @Override
            public void onProcess(String url, int progress) {
                LoggerFactory.getTraceLogger().debug(LOGTAG, "picPath = " + path + " onProcess");
            }

            @Override
            public void onError(APImageDownloadRsp rsp, Exception e) {
                LoggerFactory.getTraceLogger().debug(LOGTAG, "picPath = " + path + " onError");
                dismissProgressDialog();
            }
        };

        request.path = path;
        request.width = 0;
        request.height = 0;
        request.imageView = qrCodeView;
        // Whatever qrCodeView currently shows becomes the default drawable for the request.
        request.defaultDrawable = qrCodeView == null ? null : qrCodeView.getDrawable();
        request.displayer = new APDisplayer() {
            @Override
            public final void display(View view, final Drawable drawable, String url) {
                // View updates are posted with runOnUiThread. A null drawable changes nothing,
                // including the expiry text.
                if (drawable != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            qrCodeView.setImageDrawable(drawable);
                            try {
                                // expireTime is in epoch milliseconds, and zero or less writes no
                                // expiry text. The date is formatted as year, month and day in the
                                // configured locale and placed into the expired_date_info_fmt
                                // string. Any failure is only logged, and the drawable already set
                                // remains.
                                if (expireTime > 0) {
                                    Calendar cal = Calendar.getInstance(getResources().getConfiguration().locale);
                                    cal.setTimeInMillis(expireTime);
                                    expireDateView.setText(String.format(getString(GroupResources.StringRes2.expired_date_info_fmt),
                                            DateFormat.format("yyyy年MM月dd日", cal).toString()));
                                }
                            } catch (Throwable t) {
                                LogCatLog.e(LOGTAG, t);
                            }
                        }
                    });
                }
            }
        };
        imageService.loadImage(request, "wallet_group");
    }

    /**
     * Makes the save button visible and closes the progress dialog. It is called from the image
     * load's success callback, and the generated subclass posts it to the UI thread.
     */
    @UiThread
    protected void showSaveButton() {
        saveButton.setVisibility(View.VISIBLE);
        dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One second after each resume, the window's soft input mode is set to hidden.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }, 1000);
    }
}
