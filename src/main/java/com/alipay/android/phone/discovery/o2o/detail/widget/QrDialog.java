/*
 * Shows a dialog with a shop logo, the shop name and a QR code for a given text, and lets the user
 * save the dialog's content area as an image. onCreate binds the views and hands QR generation to
 * the IO executor, which posts the bitmap back through the handler. The save button renders the
 * content view into a bitmap, writes it on the IO executor and reports the outcome as a toast
 * through the same handler. Toasts appear only when the hosting context is a BaseFragmentActivity.
 */
package com.alipay.android.phone.discovery.o2o.detail.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.wallet.ZXingHelper;
import com.alipay.android.phone.wallet.minizxing.BarcodeFormat;
import com.alipay.android.phone.wallet.minizxing.ErrorCorrectionLevel;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.beehive.photo.util.PhotoUtil;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class QrDialog extends Dialog{

    Context activity;
    /** 商家LOGO图片 */
    private String merchantLogoUrl;
    /** 门店名称 */
    private String shopName;
    String qrContent;

    ImageView qrImageView;
    private View contentView;
    private TaskScheduleService taskScheduleService;

    private String shopId;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the dialog. The dialog must be constructed on the UI thread for the posted view
     * updates and toasts to run there.
     */
    final Handler handler;

    /**
     * Bound to both the outer container and the close button, so tapping outside the content or
     * tapping the close icon closes the dialog.
     */
    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    // 拦截内容区域的点击，避免触发关闭
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each save tap is reported to both the behavior log and SPM monitoring, keyed by the
            // shop id.
            MonitorLogWrap.behavorClick("UC-KB", "dianpuewmbc", shopId);
            Map<String, String> params = new HashMap<>();
            params.put("shopid", shopId);
            SpmMonitorWrap.behaviorClick(activity, "a13.b43.c78.d148", params);
            // save image
            Bitmap bitmap = contentView.getDrawingCache();
            // When no drawing cache bitmap is available, the content view is drawn into a new
            // ARGB_8888 bitmap of its current size. A width or height of 0 leaves the bitmap null,
            // which leads to the failure toast.
            if (bitmap == null) {
                int width = contentView.getWidth();
                int height = contentView.getHeight();
                if (width > 0 && height > 0) {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    contentView.draw(new Canvas(bitmap));
                }
            }
            if (bitmap == null) {
                if (activity instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity)activity).toast(activity.getString(R.string.shop_detail_qr_save_fail), Toast.LENGTH_SHORT);
                }
            } else {
                final Bitmap finalBitmap = bitmap;
                // File writing runs on the IO executor; the bitmap is captured in a final local so
                // the runnable can use it.
                taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
                    @Override
                    public void run() {
                        String tmp;
                        try {
                            File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                            // The file is named after the current time in milliseconds, inside the
                            // public DCIM folder. A null folder, a false result from savePhoto or
                            // any exception all produce the failure text.
                            if (dcim != null && PhotoUtil.savePhoto(finalBitmap, new File(dcim, System.currentTimeMillis() + ".jpg"))) {
                                tmp = getContext().getResources().getString(R.string.shop_detail_qr_save_success, dcim.getAbsolutePath());
                            } else {
                                tmp = getContext().getResources().getString(R.string.shop_detail_qr_save_fail);
                            }
                        } catch (Exception e) {
                            tmp = getContext().getResources().getString(R.string.shop_detail_qr_save_fail);
                            O2OLog.getInstance().warn("QrDialog", e.getMessage());
                        }
                        // The executor thread cannot show a toast directly, so the message text
                        // goes to the handler as MSG_TOAST.
                        handler.sendMessage(handler.obtainMessage(StaticHandler.MSG_TOAST, tmp));
                    }
                });
            }
            // The dialog closes at once without waiting for the save. The result arrives later as
            // a toast, whose context the handler holds, not the dialog.
            dismiss();
        }
    };

    public QrDialog(Activity context, String logoUrl, String shopName, String qrText, String shopId) {
        super(context, R.style.AppTheme_Dialog_QR);
        this.activity = context;
        this.merchantLogoUrl = logoUrl;
        this.shopName = shopName;
        this.qrContent = qrText;
        this.shopId = shopId;
        handler = new StaticHandler(context);
        // Looked up once here and used for both QR generation and saving.
        taskScheduleService = (TaskScheduleService) AlipayUtils.findServiceByInterface(TaskScheduleService.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_qrcode);

        // 门店图片
        if (!TextUtils.isEmpty(merchantLogoUrl)) {
            int logoSize = getContext().getResources().getDimensionPixelSize(R.dimen.merchant_detail_logo_size);
            ImageBrowserHelper.getInstance()
                    .bindImage((ImageView) findViewById(R.id.merchant_shop_logo), merchantLogoUrl,
                    R.drawable.default_shop_logo, logoSize, logoSize, "O2O_detail");

        }
        contentView = findViewById(R.id.dialog_content);
        //门店名称
        ((TextView) findViewById(R.id.merchant_shop_name)).setText(shopName);

        qrImageView = (ImageView) findViewById(R.id.qr_code);
        findViewById(R.id.dialog_container).setOnClickListener(dismissClickListener);
        findViewById(R.id.dialog_close).setOnClickListener(dismissClickListener);
        contentView.setOnClickListener(emptyClickListener);
        findViewById(R.id.dialog_save).setOnClickListener(saveClickListener);
        SpmMonitorWrap.setViewSpmTag("a13.b43.c78.d148", findViewById(R.id.dialog_save));


        // Decoding the avatar and encoding the QR code happen off the UI thread. The code is
        // square at the configured pixel size, uses error correction level Q, and has the avatar
        // image passed to the encoder.
        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
            @Override
            public void run() {
                Bitmap avatarBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.qr_avatar);
                int itemSize = getContext().getResources().getDimensionPixelSize(R.dimen.merchant_detail_qr_size);
                final Bitmap qrBitmap = ZXingHelper.createCodeBitmap(qrContent, BarcodeFormat.QR_CODE, Color.WHITE, itemSize, itemSize,
                        ErrorCorrectionLevel.Q, avatarBitmap, Color.BLACK);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The result is ignored if the dialog was dismissed before generation
                        // finished. A null bitmap means generation failed, and a toast is shown
                        // instead.
                        if (isShowing()) {
                            if (qrBitmap != null) {
                                qrImageView.setImageBitmap(qrBitmap);
                            } else {
                                if (activity instanceof BaseFragmentActivity) {
                                    ((BaseFragmentActivity)activity).toast(activity.getString(R.string.shop_detail_qr_generate_fail), Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Static, so it holds no reference to the dialog. The context is kept through a WeakReference,
     * so a queued toast does not keep the activity reachable and is dropped once the activity is
     * collected.
     */
    private static class StaticHandler extends Handler {
        static final int MSG_TOAST = 0;
        WeakReference<Context> mContext;

        StaticHandler(Context context) {
            super();
            mContext = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOAST:
                    Context context = mContext.get();
                    if (context != null && context instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) context).toast((String) msg.obj, Toast.LENGTH_SHORT);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
