/*
 * Shows a tapped image enlarged in a full-screen dialog. onClick ignores taps within 600 ms of the
 * last accepted one and inflates a fresh dialog view. It then either enlarges the tapped view's
 * own drawable, when imagePath is blank and imageType is 0, or has the multimedia image service
 * load imagePath, whose displayer calls showBigImage. showBigImage sizes the image to the screen,
 * or, when contents were given, draws them as a dashed code strip and rotates the picture 90°. It
 * then shows the dialog and, when restoreBrightness is set, raises the window brightness step by
 * step through the static handler, restoring it on dismiss.
 */
package com.alipay.mobile.alipassapp.ui.common;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassServiceProvider;
import com.alipay.mobile.alipassapp.util.BrightnessUtil;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APDialog;
import com.alipay.mobile.framework.app.ui.BaseActivity;

public class ImageBiggerClick implements View.OnClickListener {
    private static final String TAG                = ImageBiggerClick.class.getSimpleName();
    /**
     * Set only by the two-argument constructor; it selects the watermark path and its sizing in
     * showBigImage.
     */
    private boolean             hasContents        = false;
    private String              contents           = "";

    private String              imagePath          = "";
    private int                 imageType          = 0;
    private View                dialogView;
    // 防止连续快速点击
    private long                lastClickTime      = 0;
    /**
     * Captured when the dialog opens and written back on dismiss.
     */
    float                       originalBrightness = 0.0f;

    // use this brightness handler to increase the screen brightness gradually
    // when show big image
    static Handler              brightnessHandler  = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            // Each message raises the window brightness of the Context in msg.obj by 0.1 and
            // re-posts itself after 50 ms until it reaches 0.9. A negative window brightness is
            // replaced by the system value scaled from 0–255. For example, 0.35 steps to 0.45,
            // 0.55, 0.65, 0.75, 0.85, and then, since 0.95 exceeds 0.9, it is set to 0.9 and the
            // steps stop.
            if (msg != null && msg.obj instanceof Context) {
                Context ctx = (Context) msg.obj;
                float brightness = BrightnessUtil.getWindowBrightness(ctx);
                if (brightness < 0.0f) {
                    brightness = BrightnessUtil.getSystemBrightness(ctx) / 255.0f;
                }
                if (brightness >= 0.9f) {
                    return;
                }
                if (brightness + 0.1f > 0.9f) {
                    BrightnessUtil.setWindowBrightness(ctx, 0.9f);
                } else {
                    BrightnessUtil.setWindowBrightness(ctx, brightness + 0.1f);
                    // Removing queued steps first keeps at most one step pending, so two ramps
                    // never stack.
                    removeMessages(100000);
                    Message newmsg = new Message();
                    newmsg.obj = ctx;
                    newmsg.what = 100000;
                    sendMessageDelayed(newmsg, 50);
                }
            }
        }
    };
    private boolean             restoreBrightness  = false;
    /**
     * Must be a BaseActivity, because showBigImage casts it to get the display metrics and to host
     * the dialog.
     */
    final Context               context;

    public ImageBiggerClick(Context context) {
        this.context = context;
        contents = "";
    }

    public ImageBiggerClick(Context context, String contents) {
        this.context = context;
        this.contents = contents;
        hasContents = true;
    }

    /**
     * The drawable must be a BitmapDrawable. If it holds no bitmap, the loading placeholder is
     * shown and sized instead.
     */
    private void showBigImage(Drawable d) {
        if (d == null) {
            return;
        }
        AUImageView dialogImgView = (AUImageView) dialogView.findViewById(R.id.image_big_show);
        Bitmap src = ((BitmapDrawable) d).getBitmap();
        if (src == null) {
            dialogImgView.setImageResource(R.drawable.oper_loading_img);
            src = BitmapFactory.decodeResource(context.getResources(), R.drawable.oper_loading_img);
        } else {
            dialogImgView.setImageBitmap(src);
        }
        if (src != null) {
            BaseActivity activity = (BaseActivity) context;
            int bitwidth = src.getWidth();
            int bitheight = src.getHeight();
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            float reductionRatio = 0.8f, reductionRatio2 = 0.8f;
            // The image may take up to 80% of the screen in each direction.
            int reductWidth = (int) (reductionRatio * dm.widthPixels);
            int reductHeight = (int) (reductionRatio2 * dm.heightPixels);
            ViewGroup.LayoutParams params = dialogImgView.getLayoutParams();
            LoggerFactory.getTraceLogger().verbose(TAG, "height = " + bitheight + ", width = " + bitwidth);

            if (hasContents) {
                drawContentsWatermark(dialogImgView, src, bitwidth, bitheight);

                // The watermarked picture is rotated 90°, so its height follows
                // bitwidth/bitheight. For example, on a 1080×1920 screen the width is min(648,
                // 600) = 600, and a 400×200 bitmap gets a height of min(1200, 1536) = 1200.
                params.width = Math.min((int) (0.6f * dm.widthPixels), 600);
                params.height = Math.min((params.width * bitwidth / bitheight), reductHeight);
            } else {

                // Fits the image by aspect ratio. For example, on a 1080×1920 screen a 500×1000
                // bitmap first gets 864×1728; since 1728 > 1536, it becomes 768×1536.
                params.width = reductWidth;
                params.height = bitheight * reductWidth / bitwidth;
                if (params.height > reductHeight) {
                    params.height = reductHeight;
                    params.width = bitwidth * reductHeight / bitheight;
                }

            }

            final APDialog dialog = new APDialog(activity, R.style.details_show_image_dialog);
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(true);
            // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
            dialog.getWindow().setLayout(-1, -1);
            dialog.show();
            if (restoreBrightness) {
                originalBrightness = BrightnessUtil.getWindowBrightness(context);
                Message msg1 = new Message();
                msg1.obj = context;
                msg1.what = 100000;
                brightnessHandler.sendMessage(msg1);

                // Stops any pending brightness step before restoring, so a late step cannot
                // brighten the window again after dismissal.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        brightnessHandler.removeMessages(100000);
                        BrightnessUtil.setWindowBrightness(context, originalBrightness);
                    }
                });
            }
            // Tapping the enlarged image closes the dialog, in addition to tapping outside it.
            dialogImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Groups contents into blocks of four characters joined by dashes. For example, "1234567890"
     * gets a dash inserted at 4 and then at 9, becoming "1234-5678-90"; the loop bound uses the
     * unmodified length.
     */
    private void drawContentsWatermark(AUImageView imgView, Bitmap src, int bitwidth, int bitheight) {
        StringBuffer cc = new StringBuffer(contents);
        for (int i = 4; i < contents.length(); i = i + 4) {
            cc.insert(i + (i - 4) / 4, "-");
        }
        String content = cc.toString();
        // The strip and the text scale with the width; for example, a width of 600 gives 20 px
        // text on a white strip 24 px high at the bottom.
        int heightReduction = bitwidth / 30;
        int heightVariety = 4;
        // A mutable copy is needed because a Canvas can only draw into a mutable bitmap, and it
        // leaves src unchanged.
        Bitmap watermarkBitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(watermarkBitmap);

        Paint paint = new Paint();
        LoggerFactory.getTraceLogger().debug("===", "contents = " + content);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, bitheight - heightReduction - heightVariety, bitwidth, bitheight, paint);
        paint.setTextSize(bitwidth / 30);
        final int leftPadding = 30;
        final int rightPadding = 30;
        int length = content.length();
        paint.setColor(Color.BLACK);
        // Each character is centred in an equal cell across the width minus 30 px on each side;
        // for example, 600 px and 12 characters give 45 px cells.
        float wd = (float) (bitwidth - leftPadding - rightPadding) / (float) content.length();

        for (int i = 0; i < length; i++) {
            String result = content.substring(i, i + 1);
            float left = leftPadding + (i) * wd + (wd - paint.measureText(result)) / 2;
            canvas.drawText(result, left, bitheight - heightVariety, paint);
        }

        Matrix rMatrix = new Matrix();
        rMatrix.postRotate(90);
        // Replaces the bitmap that showBigImage set earlier with the watermarked copy, rotated
        // 90°.
        imgView.setImageBitmap(Bitmap.createBitmap(watermarkBitmap, 0, 0, bitwidth, bitheight, rMatrix, true));
    }

    @Override
    public void onClick(View p1) {
        if (System.currentTimeMillis() - lastClickTime < 600)
            return;
        // The timestamp is only updated for an accepted tap on an AUImageView; other views are
        // ignored.
        if (p1 instanceof AUImageView) {
            lastClickTime = System.currentTimeMillis();
            // showBigImage reads this field, so an asynchronous load is shown in the most recently
            // inflated view.
            dialogView = LayoutInflater.from(context).inflate(R.layout.show_image_for_details, null);
            MultimediaImageService mulImageService = AlipassServiceProvider.getImageService();

            APImageLoadRequest request = new APImageLoadRequest();
            request.path = imagePath;
            request.displayer = new APDisplayer() {
                @Override
                public void display(View imageview, Drawable localDrawable, String url) {
                    showBigImage(localDrawable);
                }
            };
            if (StringUtils.isBlank(imagePath) && imageType == 0) {
                // when the image is a normal one, the imagePath is blank,
                // so, straightly use the drawable.
                AUImageView clickImgVw = (AUImageView) p1;
                showBigImage(clickImgVw.getDrawable());
            } else if (mulImageService != null) {
                mulImageService.loadImage(request, "ALPPass");
            }
        }
    }
}
