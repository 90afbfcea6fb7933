/*
 * Shows a public account's QR code card. The account name, QR image URL, avatar URL and action URL
 * are read from the launching intent, and the QR image and a centred avatar are loaded into a QR
 * view through the multimedia image service. Two entry points offer to save the shown QR image to
 * the gallery: the title bar's more button and a long press on the code. Saving paints the
 * displayed bitmap onto a white canvas on the UI thread, then writes a JPEG under DCIM/Camera on
 * an IO executor, registers it with MediaStore and posts a toast back to the UI thread. The QR
 * load callbacks switch between the QR view and a network-error tip whose retry reruns both loads,
 * and a share-token button is wired up but hidden at the end of onCreate.
 */
package com.alipay.mobile.pubsvc.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.MediaColumns;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenData;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.profession.AUQRCodeView;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 公众号二维码名片页
 */
public class PublicCallingCardActivity extends com.alipay.mobile.framework.app.ui.BaseActivity {

    /**
     * Its right button is the entry point to the save dialog. The QR load callbacks make it
     * visible on success and INVISIBLE on failure, so it only offers saving once a code image has
     * arrived.
     */
    AUTitleBar titleBar;
    /**
     * Shown in place of the QR view when the QR download fails, and carries the retry action that
     * reloads both images.
     */
    APFlowTipView tipView;

    /**
     * Set from the "publicName" extra. It is shown as the avatar name, used as the share title and
     * formatted into the share text, so it may stay null if the extras are missing.
     */
    private String publicName;
    /**
     * When this is null or empty, loadQrCode issues no request and no callback ever runs, so
     * neither the QR view nor the error tip is switched by this class.
     */
    private String qrUrl;   //二维码图片地址
    /**
     * When this is null or empty, loadAvatar skips loading. The same value is also passed to
     * buildIconUrl for the share icon.
     */
    private String avatarUrl; //头像地址
    /**
     * Becomes the action of the share dialog's confirm button (btn2A).
     */
    private String actionUrl; //跳转地址
    /**
     * Holds the code image, the avatar image and a custom button. The save paths read the bitmap
     * straight from its code image, so they only work with whatever the image service has put
     * there.
     */
    AUQRCodeView qrCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything below depends on this ordering: the layout must be set before the
        // findViewById calls, and the fields must be read from the intent before loadQrCode and
        // loadAvatar use them.
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.pub_qr_calling_card);
        titleBar = (AUTitleBar) findViewById(ResourceIds.Id.calling_card_bar);
        tipView = (APFlowTipView) findViewById(ResourceIds.Id.pp_noNetResult);
        qrCodeView = (AUQRCodeView) findViewById(ResourceIds.Id.qr_code_view);
        Intent intent = this.getIntent();
        // If the intent has no extras, getExtras returns null and the first getString throws. The
        // exception is only logged, so all four fields stay null and both image loads are skipped.
        // Any field assigned before a throw keeps its value.
        try {
            //公号名称
            publicName = intent.getExtras().getString("publicName");
            qrUrl = intent.getExtras().getString("qrUrl");
            avatarUrl = intent.getExtras().getString("avatarUrl");
            actionUrl = intent.getExtras().getString("publicActionUrl");
        } catch (Exception e) {
            LogCatUtil.error("publicPlatform", e);
        }
        titleBar.setTitleText(getString(ResourceIds.StringRes2.pub_setting_qcard));
        //title栏更多的操作入口
        titleBar.setRightButtonIcon(getResources().getDrawable(ResourceIds.Drawable2.selector_titlebar_more_blue));
        // Opens a two-item list dialog with save at index 0 and cancel at index 1. Only index 0
        // has any handling, so cancel does nothing in this listener.
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<String>();
                list.add(getResources().getString(ResourceIds.StringRes2.publiccallingcard_save_qr));
                list.add(getResources().getString(ResourceIds.StringRes2.cancel));
                final AUListDialog dialog = new AUListDialog(PublicCallingCardActivity.this, list);
                dialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Position 0 is the save entry. Every other position, including cancel,
                        // falls through with no effect.
                        if (position == 0) {
                            /*detect whether have WriteStorage permission*/
                            if (ContextCompat.checkSelfPermission(PublicCallingCardActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                // Without WRITE_EXTERNAL_STORAGE the handler only logs, shows a
                                // deny message and returns. No bitmap is copied and no file is
                                // written.
                                LoggerFactory.getTraceLogger().info("publicPlatform", "requestPermissions WRITE_EXTERNAL_STORAGE");
                                // The alert's single confirm button only dismisses the dialog, so
                                // the user stays on the card with nothing saved.
                                alert(
                                        null,
                                        getResources().getString(ResourceIds.StringRes2.publiccallingcard_save_qr_deny),
                                        getResources().getString(ResourceIds.StringRes2.pub_confirm),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }, null, null);
                                return;
                            }
                            // If no image has loaded yet, or the drawable is not a BitmapDrawable
                            // (for example a null drawable), the instanceof check fails and the
                            // save silently does nothing, with no toast.
                            Drawable bitmapboDrawable = qrCodeView.getCodeImage().getDrawable();
                            if(bitmapboDrawable instanceof BitmapDrawable){
                                Bitmap bitmap = ((BitmapDrawable) bitmapboDrawable).getBitmap();
                                Paint paint = new Paint();
                                paint.setColor(Color.WHITE);
                                // The copy has the same size and config as the shown bitmap.
                                // Filling it with white first and then drawing the QR on top gives
                                // transparent pixels a white background before JPEG encoding,
                                // which has no alpha. For example, a 500x500 source gives a
                                // 500x500 copy.
                                final Bitmap dest = Bitmap. createBitmap(bitmap.getWidth(),bitmap.getHeight(), bitmap.getConfig());
                                Canvas canvas = new Canvas( dest);
                                canvas.drawRect (0, 0, bitmap.getWidth(), bitmap .getHeight(), paint);
                                canvas.drawBitmap(bitmap, 0, 0, paint);

                                // The copy is made on the UI thread before the hand-off, so the
                                // background task only captures the final dest bitmap. If the task
                                // service cannot be found, nothing is saved and no toast appears.
                                final TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
                                if (taskScheduleService != null) {
                                    // File and MediaStore work runs on the IO executor so it stays
                                    // off the UI thread. Every result is reported back through
                                    // runOnUiThread.
                                    taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // When external storage is not mounted, nothing is
                                            // written and the else branch shows the error toast.
                                            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                                // The path ends with a separator so the millisecond
                                                // timestamp can be appended directly. For example,
                                                // DCIM + "/Camera/" + 1234567890123 + ".jpg" gives a
                                                // file under DCIM/Camera.
                                                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + "Camera" + File.separator;
                                                final String fileName = path + System.currentTimeMillis() + ".jpg";
                                                File file = new File(fileName);
                                                FileOutputStream fos = null;
                                                try {
                                                    File dir = new File(path);
                                                    // The result of mkdirs is not checked. If the
                                                    // directory still does not exist, the
                                                    // FileOutputStream constructor throws, and the catch
                                                    // block shows the error toast.
                                                    if (!dir.exists()) {
                                                        dir.mkdirs();
                                                    }
                                                    fos = new FileOutputStream(file);
                                                    // Encodes at quality 100. A false return is turned
                                                    // into an IOException so that the failure reaches
                                                    // the catch block and the error toast instead of the
                                                    // success toast.
                                                    if (!dest.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                                                        throw new IOException("JPEG encoding failed");
                                                    }
                                                    // The four values match the capacity given to
                                                    // ContentValues. Inserting the DATA path into the
                                                    // external images table registers the written file
                                                    // with the media store, so gallery apps can list it.
                                                    ContentResolver contentResolver = getContentResolver();
                                                    ContentValues values = new ContentValues(4);
                                                    values.put(ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                                                    values.put(MediaColumns.MIME_TYPE, "image/jpeg");
                                                    values.put(ImageColumns.ORIENTATION, 0);
                                                    values.put(MediaColumns.DATA, fileName);
                                                    //提交修改
                                                    contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                                    // This code runs on the IO executor, so the toast is
                                                    // posted to the UI thread. It runs only after the
                                                    // file is encoded and the insert has returned.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AUToast.makeToast(PublicCallingCardActivity.this, com.alipay.mobile.antui.R.drawable.toast_ok, getString(ResourceIds.StringRes2.security_save_success), 0)
                                                                    .show();
                                                        }

                                                    });
                                                } catch (Exception e) {
                                                    // Catches any failure in the try: the directory,
                                                    // opening the stream, encoding or the insert. Each
                                                    // one is logged and ends with the same error toast.
                                                    LoggerFactory.getTraceLogger().error("StackTrace", e);
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AUToast.makeToast(PublicCallingCardActivity.this, com.alipay.mobile.antui.R.drawable.toast_false, getString(ResourceIds.StringRes2.security_save_error), 0)
                                                                    .show();
                                                        }

                                                    });
                                                } finally {
                                                    // Runs on both success and failure once the stream
                                                    // has been opened. A failure while flushing or
                                                    // closing is only logged and does not change the
                                                    // toast that was already posted.
                                                    if (fos != null) {
                                                        try {
                                                            fos.flush();
                                                            fos.close();
                                                        } catch (IOException e) {
                                                            LoggerFactory.getTraceLogger().error("StackTrace", e);
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Storage not mounted: the same error toast as a
                                                // failed write, with nothing logged.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        AUToast.makeToast(PublicCallingCardActivity.this, com.alipay.mobile.antui.R.drawable.toast_false, getString(ResourceIds.StringRes2.security_save_error), 0)
                                                                .show();
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
                // The dialog is built anew on each tap, so its item texts always come from the
                // current resources.
                dialog.show();
            }
        });
        //设置头像昵称
        qrCodeView.setAvatarName(publicName);
        //设置公号信息
        qrCodeView.setCodeInfo(null, getResources().getString(ResourceIds.StringRes2.publiccallingcard_qr_tip));
        //设置按钮信息
        qrCodeView.setButtonInfo(getResources().getString(ResourceIds.StringRes2.publiccallingcard_create_zhi),
        		getResources().getString(ResourceIds.StringRes2.publiccallingcard_create_zhi_desc));
        // Both loads start right away and independently. Only the QR callbacks change the
        // visibility of the views, and loadAvatar has no callback.
        loadQrCode();
        loadAvatar();
        
        //二维码长按事件
        qrCodeView.getCodeImage().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press builds the same two-item dialog as the title bar's more button,
                // with save at index 0 and cancel at index 1.
                ArrayList<String> list = new ArrayList<String>();
                list.add(getResources().getString(ResourceIds.StringRes2.publiccallingcard_save_qr));
                list.add(getResources().getString(ResourceIds.StringRes2.cancel));
                final AUListDialog dialog = new AUListDialog(PublicCallingCardActivity.this, list);
                dialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The save path is the same as the title-bar path: position 0 only, the
                        // same permission check and alert, the same white-background copy and the
                        // same background write.
                        if (position == 0) {
                            /*detect whether have WriteStorage permission*/
                            if (ContextCompat.checkSelfPermission(PublicCallingCardActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                // As in the title-bar path, a missing permission only produces the
                                // deny alert, and the handler returns before any bitmap work.
                                LoggerFactory.getTraceLogger().info("publicPlatform", "requestPermissions WRITE_EXTERNAL_STORAGE");
                                alert(
                                        null,
                                        getResources().getString(ResourceIds.StringRes2.publiccallingcard_save_qr_deny),
                                        getResources().getString(ResourceIds.StringRes2.pub_confirm),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }, null, null);
                                return;
                            }

                            // A missing or non-bitmap drawable skips saving without any message.
                            Drawable bitmapboDrawable = qrCodeView.getCodeImage().getDrawable();
                            if(bitmapboDrawable instanceof BitmapDrawable){
                                Bitmap bitmap = ((BitmapDrawable) bitmapboDrawable).getBitmap();
                                Paint paint = new Paint();
                                paint.setColor(Color.WHITE);
                                // A white fill followed by the QR drawn on top, so the JPEG gets
                                // an opaque white background wherever the source is transparent.
                                final Bitmap dest = Bitmap. createBitmap(bitmap.getWidth(),bitmap.getHeight(), bitmap.getConfig());
                                Canvas canvas = new Canvas( dest);
                                canvas.drawRect(0, 0, bitmap.getWidth(), bitmap .getHeight(), paint);
                                canvas.drawBitmap(bitmap, 0, 0, paint);

                                // If the task service is not found, the long-press save ends here
                                // with no feedback.
                                final TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
                                if (taskScheduleService != null) {
                                    taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The same mount check as the title-bar path.
                                            // Unmounted storage leads to the error toast in the
                                            // else branch.
                                            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + "Camera" + File.separator;
                                                // Each save gets a new millisecond-based file name
                                                // under DCIM/Camera.
                                                final String fileName = path + System.currentTimeMillis() + ".jpg";
                                                File file = new File(fileName);
                                                FileOutputStream fos = null;
                                                try {
                                                    File dir = new File(path);
                                                    if (!dir.exists()) {
                                                        dir.mkdirs();
                                                    }
                                                    fos = new FileOutputStream(file);
                                                    // A false return from compress is turned into an
                                                    // IOException so the user sees the error toast
                                                    // rather than the success toast.
                                                    if (!dest.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                                                        throw new IOException("JPEG encoding failed");
                                                    }
                                                    // Registers the written file with the media store by
                                                    // its absolute path, with a JPEG MIME type, the
                                                    // current time as date taken and orientation 0.
                                                    ContentResolver contentResolver = getContentResolver();
                                                    ContentValues values = new ContentValues(4);
                                                    values.put(ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                                                    values.put(MediaColumns.MIME_TYPE, "image/jpeg");
                                                    values.put(ImageColumns.ORIENTATION, 0);
                                                    values.put(MediaColumns.DATA, fileName);
                                                    //提交修改
                                                    contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                                    // The toast is posted back to the UI thread from the
                                                    // IO executor.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AUToast.makeToast(PublicCallingCardActivity.this, com.alipay.mobile.antui.R.drawable.toast_ok, getString(ResourceIds.StringRes2.security_save_success), 0)
                                                                    .show();
                                                        }

                                                    });
                                                } catch (Exception e) {
                                                    // Any failure in the write or the insert is logged
                                                    // and reported with the error toast.
                                                    LoggerFactory.getTraceLogger().error("StackTrace", e);
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AUToast.makeToast(PublicCallingCardActivity.this, com.alipay.mobile.antui.R.drawable.toast_false, getString(ResourceIds.StringRes2.security_save_error), 0)
                                                                    .show();
                                                        }

                                                    });
                                                } finally {
                                                    // The stream is flushed and closed on every path
                                                    // once it has been opened. An IOException from
                                                    // closing is only logged.
                                                    if (fos != null) {
                                                        try {
                                                            fos.flush();
                                                            fos.close();
                                                        } catch (IOException e) {
                                                            LoggerFactory.getTraceLogger().error("StackTrace", e);
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Not mounted: the error toast is shown, and no file
                                                // or media-store row is created.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        AUToast.makeToast(PublicCallingCardActivity.this, com.alipay.mobile.antui.R.drawable.toast_false, getString(ResourceIds.StringRes2.security_save_error), 0)
                                                                .show();
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
                dialog.show();
                // Returning true consumes the long press, so no click is also delivered to the
                // code image.
                return true;
            }
        });
        //自定义button的事件click
        qrCodeView.getButton().setOnClickListener(new View.OnClickListener() {
            // Builds a share token for the account and hands it to the share service. This button
            // is hidden by setButtonVisibility(false) at the end of onCreate, so the handler only
            // runs if something makes the button visible again.
            @Override
            public void onClick(View v) {
                // The service is looked up through the launcher agent each time the button is
                // clicked.
                ShareTokenService shareTokenService = (ShareTokenService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ShareTokenService.class.getName());
                ShareTokenData data = new ShareTokenData();
                data.shareTitle = getString(ResourceIds.StringRes2.publiccallingcard_save_qr_success);
                data.title = publicName;
                data.desc = getString(ResourceIds.StringRes2.share_token_desc);
                data.btn1 = getString(ResourceIds.StringRes2.share_token_cancel);
                // The cancel button is given an empty action, while the confirm button below opens
                // actionUrl.
                data.btn1A = "";
                data.btn2 = getString(ResourceIds.StringRes2.share_token_ok);
                data.btn2A = actionUrl;
                // The icon size is 75dp converted to pixels and passed as a string. For example,
                // at density 3.0 it becomes "225" and is appended through buildIconUrl to the
                // avatar URL.
                data.icon = UserIdUtil.buildIconUrl(avatarUrl, String.valueOf(DensityUtil.dip2px(PublicCallingCardActivity.this , 75)));
                data.bizType = "MY_LIFE";
                data.bizInfo = new HashMap<>();
                // preContent is a format string filled with the account name. endContent is left
                // empty.
                data.bizInfo.put("preContent", String.format(getString(ResourceIds.StringRes2.publiccallingcard_zhi_desc),publicName));
                data.bizInfo.put("endContent", "");
                // Success needs no handling here. Only failure is reported, with a log line and a
                // toast.
                shareTokenService.shareTokenwithShareData(data, new ShareTokenService.ShareTokenCallback() {
                    @Override
                    public void onSuccess(int tag, String act) {

                    }

                    @Override
                    public void onFailed(int tag, String msg) {
                        LogCatUtil.warn("publicPlatform", "generateShareToken failed");
                        toast(getResources().getString(ResourceIds.StringRes2.publiccallingcard_save_qr_fail), 0);
                    }
                });
            }
        });
        //设置button是否可见
        qrCodeView.setButtonVisibility(false);
    }

    /**
     * 加载二维码
     */
    final void loadQrCode() {
        // A null or empty URL means no request and no callback, so the views keep whatever the
        // layout shows.
        if(!TextUtils.isEmpty(qrUrl)) {
            MultimediaImageService imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
            // The target size is 250dp converted to pixels and used for both width and height. For
            // example, at density 2.0 it is 500 by 500.
            int dp250 = DensityUtil.dip2px(this, 250);
            // The image service puts the image into the code image view itself. The callbacks
            // below only switch the surrounding views, and each posts to the UI thread because
            // they may not run on it.
            imageService.loadImage(qrUrl, qrCodeView.getCodeImage(), null, new APImageDownLoadCallback() {
                @Override
                public void onProcess(String url, int process) {

                }

                @Override
                public void onSucc(APImageDownloadRsp result) {
                    // On success the QR view is shown, the tip is hidden and the save entry on the
                    // title bar becomes visible.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            tipView.setVisibility(View.GONE);
                            qrCodeView.setVisibility(View.VISIBLE);
                            // The right button is checked for null before use, both here and in
                            // onError.
                            if (titleBar.getRightButton() != null) {
                                titleBar.getRightButton().setVisibility(View.VISIBLE);
                            }
                        }
                    });

                }

                @Override
                public void onError(APImageDownloadRsp result, Exception e) {
                    // On failure the QR view is replaced by the tip, and the right button is made
                    // INVISIBLE, which keeps its place in the title bar while hiding the save
                    // entry.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            tipView.setVisibility(View.VISIBLE);
                            qrCodeView.setVisibility(View.GONE);
                            if (titleBar.getRightButton() != null) {
                                titleBar.getRightButton().setVisibility(View.INVISIBLE);
                            }
                            // Shows the generic network-error text with a retry action.
                            tipView.setTips(getResources().getString(com.alipay.mobile.ui.R.string.flow_network_error));
                            tipView.setAction(getResources().getString(com.alipay.mobile.ui.R.string.tryAgin), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retry reruns both loads and hides the tip at once. If the QR
                                    // load fails again, onError shows the tip again with a new
                                    // retry action.
                                    loadQrCode();
                                    loadAvatar();
                                    tipView.setVisibility(View.GONE);
                                }
                            });
                        }

                    });
                }
            }, dp250, dp250,null,"public_platform");
        }
    }

    /**
     * 加载二维码中心的头像
     */
    final void loadAvatar() {
        // The avatar goes into the QR view's avatar image as an 80dp square, with the default
        // account icon as a placeholder. Because no callback is passed, a failed avatar load never
        // affects the tip view or the save entry.
        if(!TextUtils.isEmpty(avatarUrl)){
            MultimediaImageService multimediaImageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
            int length = DensityUtil.dip2px(this, 80);
            multimediaImageService.loadImage(avatarUrl, qrCodeView.getAvatarImage(),
                    getResources().getDrawable(ResourceIds.Drawable2.public_platform_default_icon), length, length, "public_platform");
        }
    }
}
