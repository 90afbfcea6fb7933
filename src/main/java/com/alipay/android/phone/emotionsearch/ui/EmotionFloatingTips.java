/*
 * A transparent popup, dismissed by outside touches, that previews one emotion as a GIF, a still
 * image or a loading spinner. The constructor converts its spacing from dp to pixels, sizes the
 * window and inflates the layout. It also looks up the multimedia file service. Callers set
 * clickKey to the item being shown, and download callbacks post back through mainHandler. The
 * callbacks then call showGif or showImage, and each of these hides the spinner and the other
 * preview view.
 */
package com.alipay.android.phone.emotionsearch.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.android.phone.emotionsearch.EmotionSearchIds;
import com.alipay.android.phone.emotionsearch.EmotionSearchLayouts;
import com.alipay.android.phone.emotionsearch.util.ImageUtils2;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.mobile.antui.basic.AUProgressBar;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APPopupWindow;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.multimedia.widget.APMGifView;

public final class EmotionFloatingTips extends APPopupWindow {

    public final APImageView imageView;

    public final APMGifView gifView;

    public final AUProgressBar loadingView;

    /**
     * Bound to the main looper, so download callbacks can post view updates from any thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public int popupWidth;
    public int iconMargin;
    public int gifPadding;
    public int leftMargin;
    private int rightMargin;
    public int arrowOffset;
    public int tipsHeight;

    public final int halfScreenWidth;

    /**
     * Key of the item the popup currently shows; DownloadFinishedTask compares it with a finished
     * item's key to ignore stale downloads.
     */
    public String clickKey;

    public MultimediaFileService fileService;

    public final Context context;

    public EmotionFloatingTips(Context context) {
        super(context);
        this.context = context;
        popupWidth = DensityUtil.dip2px(context,150);
        iconMargin = DensityUtil.dip2px(context, 12);
        gifPadding = DensityUtil.dip2px(context,16);
        leftMargin = DensityUtil.dip2px(context,15);
        rightMargin = DensityUtil.dip2px(context,15);
        this.arrowOffset = DensityUtil.dip2px(context,6);

        // The window width is the content width plus both side margins: 150 + 15 + 15 = 180 dp,
        // converted to pixels.
        setWidth(popupWidth + leftMargin + rightMargin);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(true);
        setOutsideTouchable(true);
        View tipsView = LayoutInflater.from(context).inflate(EmotionSearchLayouts.emotion_floating_tips, null);
        setContentView(tipsView);

        // Integer half of the screen width in pixels; for example, 1080 / 2 = 540.
        halfScreenWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        gifView = (APMGifView) tipsView.findViewById(EmotionSearchIds.gif_view);
        imageView = (APImageView) tipsView.findViewById(EmotionSearchIds.image_view);
        loadingView = (AUProgressBar) tipsView.findViewById(EmotionSearchIds.loading_view);

        AlipayApplication app = AlipayApplication.getInstance();
        fileService = (MultimediaFileService) app.getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName());
    }

    public final void showGif(String path) {
        loadingView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        gifView.init(path);
        gifView.startAnimation();
        gifView.setVisibility(View.VISIBLE);
    }

    public final void showImage(String path) {
        loadingView.setVisibility(View.GONE);
        gifView.setVisibility(View.GONE);
        // If the file cannot be read, the image view keeps its previous content and visibility,
        // while the spinner and GIF are already hidden.
        byte[] bytes = ImageUtils2.readFile(path);
        if (bytes != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
