/*
 * Shows a shop's QR code inside a fixed-ratio card and lets the user save the card as an image.
 * start() passes the short URL, name and id as intent extras, and onCreate reads them back under
 * the same keys. onCreate sizes the card and adds a title image, an empty QR view and the shop
 * name to it. It then encodes the short URL into a bitmap on the IO executor and posts the result
 * to the QR view through mainHandler. The save button snapshots the whole card and gives the
 * bitmap to SaveQrCodeTask, which also uses mainHandler and showToast.
 */
package com.alipay.android.phone.wallet.o2ointl.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.ZXingHelper;
import com.alipay.android.phone.wallet.minizxing.BarcodeFormat;
import com.alipay.android.phone.wallet.minizxing.ErrorCorrectionLevel;
import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmHandler;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

@SuppressWarnings("unused")
public class ShopDetailQrCodeActivity extends IntlBaseActivity {
    ImageView qrImageView;
    LinearLayout qrContentLayout;

    String shopId;
    String shortUrl;
    private String shopName;
    TaskScheduleService scheduleService;
    /**
     * Bound to the main looper so that work on the IO executor, here and in SaveQrCodeTask, can
     * post view updates and toasts back to the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private View saveButton;

    public static void start(Context context, String shopId, String shopName, String shortUrl) {
        Intent intent = new Intent(context, ShopDetailQrCodeActivity.class);
        intent.putExtra("EXTRA_SHOP_SHORT_URL", shortUrl);
        intent.putExtra("EXTRA_SHOP_NAME", shopName);
        intent.putExtra("EXTRA_SHOP_ID", shopId);
        context.startActivity(intent);
    }

    @Override
    public String getPageSpmId() {
        // The SPM tags set in onCreate all extend this page id as a prefix.
        return "a108.b2532";
    }

    IntlSpmHandler spmHandler = new IntlSpmHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_qr_code);
        AUTitleBar titleBar = (AUTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText(getString(R.string.shop_qrcode));

        Intent intent = getIntent();
        // Must be set before either executor call below or in saveQrCode; both the QR generation
        // and the file save run on its IO executor.
        scheduleService = (TaskScheduleService) AlipayUtils.findServiceByInterface(TaskScheduleService.class);
        shortUrl = intent.getStringExtra("EXTRA_SHOP_SHORT_URL");
        shopName = intent.getStringExtra("EXTRA_SHOP_NAME");
        shopId = intent.getStringExtra("EXTRA_SHOP_ID");

        qrContentLayout = (LinearLayout) findViewById(R.id.qr_code_content);

        // The card is the screen width minus a 39dp margin on each side, with height = width * 297
        // / 210. Multiplying before the integer division keeps precision; with a 1080px screen and
        // dp2Px(39) = 117, width = 846 and height = 251262 / 210 = 1196.
        int layoutWidth = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(39) * 2;
        ViewGroup.LayoutParams layoutParams = qrContentLayout.getLayoutParams();
        layoutParams.width = layoutWidth;
        layoutParams.height = layoutWidth * 297 / 210;
        qrContentLayout.setLayoutParams(layoutParams);

        // add title
        ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(CommonUtils.dp2Px(180), CommonUtils.dp2Px(95));
        imageParams.setMargins(0, CommonUtils.dp2Px(50), 0, 0);
        imageView.setLayoutParams(imageParams);
        imageView.setImageResource(R.drawable.qr_code_title);
        qrContentLayout.addView(imageView);

        // add qr code
        qrImageView = new ImageView(getContext());
        // The same dimension is read again for the generated bitmap, so the bitmap matches the
        // view's size pixel for pixel.
        int size = getResources().getDimensionPixelSize(R.dimen.shop_detail_qr_size);
        LinearLayout.LayoutParams qrParams = new LinearLayout.LayoutParams(size, size);
        qrParams.setMargins(0, CommonUtils.dp2Px(25), 0, 0);
        qrImageView.setLayoutParams(qrParams);
        qrContentLayout.addView(qrImageView);

        TextView textView = new TextView(getContext());
        // The text is as wide as the QR code, so a long shop name wraps beneath it instead of
        // spreading across the card.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(0, CommonUtils.dp2Px(11), 0, 0);
        textView.setLayoutParams(textParams);
        textView.setText(shopName);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.5f);
        textView.setTextColor(0xff000000);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        qrContentLayout.addView(textView);

        saveButton = findViewById(R.id.save_btn);
        TextView saveTextView = (TextView) findViewById(R.id.save_btn_text);

        ///////////////////////////////////////////////////////////////////////////////////////////
        //                                  SPM                                                  //
        ///////////////////////////////////////////////////////////////////////////////////////////
        IntlSpmTracker.setViewSpmTag(saveTextView, "a108.b2532.c5678");
        // The exposure for the save block is reported once, when the page is created.
        IntlSpmTracker.newInstance(spmHandler, "a108.b2532.c5678").exposure(this);

        // 保存到本地
        IntlSpmTracker.setViewSpmTag(saveButton, "a108.b2532.c5678.d8973");

        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveQrCode();
            }
        });

        // Decoding the logo and encoding the QR code run off the main thread; only the finished
        // bitmap is handed back through mainHandler.
        scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
            @Override
            public void run() {
                Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qr_code_logo);
                int size = getResources().getDimensionPixelSize(R.dimen.shop_detail_qr_size);
                // The URL is encoded with error-correction level Q, white and black colours and
                // the logo bitmap, at the size of the view.
                final Bitmap bitmap = ZXingHelper.createCodeBitmap(shortUrl, BarcodeFormat.QR_CODE,
                        Color.WHITE, size, size, ErrorCorrectionLevel.Q, logoBitmap, Color.BLACK);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap counts as a generation failure: the QR view stays empty
                        // and the user gets a toast.
                        if (bitmap != null) {
                            qrImageView.setImageBitmap(bitmap);
                        } else {
                            showToast(R.string.shop_detail_qr_generate_fail);
                        }
                    }
                });
            }
        });
    }

    /**
     * Captures the whole card, including the title image, QR code and shop name, not only the QR
     * view.
     */
    private void saveQrCode() {
        qrContentLayout.buildDrawingCache();
        Bitmap bitmap = qrContentLayout.getDrawingCache();
        if (bitmap != null) {
            // The drawing cache belongs to the view and can be rebuilt or freed later, so a
            // separate immutable copy is made before it goes to another thread. If copy returns
            // null, the fallback below runs.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        if (bitmap == null) {
            // drawing cache unavailable, render the view into a new bitmap
            int width = qrContentLayout.getWidth();
            int height = qrContentLayout.getHeight();
            // Before layout the width or height is zero, and createBitmap rejects zero dimensions,
            // so in that case bitmap stays null and the failure toast is shown.
            if (width > 0 && height > 0) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                qrContentLayout.draw(new Canvas(bitmap));
            }
        }
        if (bitmap == null) {
            showToast(R.string.shop_detail_qr_save_fail);
        } else {
            // Writing the file is blocking IO, so it runs on the IO executor, and the task takes
            // over this bitmap.
            scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new SaveQrCodeTask(this, bitmap));
        }
    }

}
