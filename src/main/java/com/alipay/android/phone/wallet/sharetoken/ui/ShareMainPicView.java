/*
 * Builds a standalone share-card View from a template image, a title, a text and an optional QR
 * code, for a caller that holds an Activity. createMainView picks one of two layouts by template
 * type and inflates it without a parent. It then fills each child view it finds: the main picture
 * loads asynchronously through the image service, the QR bitmap is drawn synchronously, and empty
 * parts are hidden. It returns null when the context or the image service is missing, so callers
 * must check the result.
 */
package com.alipay.android.phone.wallet.sharetoken.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.wallet.CodeBuilder;
import com.alipay.android.phone.wallet.minizxing.BarcodeFormat;
import com.alipay.android.phone.wallet.minizxing.DrawCoreTypes;
import com.alipay.android.phone.wallet.minizxing.ErrorCorrectionLevel;
import com.alipay.android.phone.wallet.sharetoken.ShareTokenR;
import com.alipay.android.phone.wallet.sharetoken.b.TokenLog;
import com.alipay.android.phone.wallet.sharetoken.b.TokenUtil;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.utils.DensityUtil;

/**
 * 主图模板View
 */
public final class ShareMainPicView {
    private static final String TAG = "ShareMainPicView";

    /**
     * 生成模板View（模板主图表+标题+二维码+文案）
     *
     * @param templateUrl 模板url
     * @param isLongPic   模板类型，2: bigPic，其他: 组合图
     * @param title       标题
     * @param info        文案
     * @param showQRCode  是否显示二维码：true:显示；false:不显示
     * @param qrCode      二维码内容
     * @param qRCodeWidth 二维码width
     * @param context     context
     * @return View
     */
    public static View createMainView(String templateUrl,
                                      int isLongPic, String title, String info, boolean showQRCode, String qrCode,
                                      int qRCodeWidth, Activity context) {
        TokenLog.logDebug(TAG, "getMainView() templateUrl: " + templateUrl
                + ", templateType: " + isLongPic + ", title: " + title
                + ", desc: " + info + ", showQR: " + showQRCode
                + ", qrScheme: " + qrCode);
        View main = null;
        if (context == null) {
            TokenLog.logWarn(TAG, "getMainView() context == null");
            return null;
        }
        // The image service is required even when templateUrl is empty; without it no view is
        // built at all.
        MultimediaImageService multimediaImageService = TokenUtil
                .getExtService(MultimediaImageService.class);

        if (multimediaImageService == null) {
            TokenLog.logWarn(TAG, "getMainView() multimediaImageService == null, return null");
            return null;
        }

        // Only the value 2 selects the big-picture layout; any other value, including 0 or a
        // negative, falls back to the combined layout.
        int linearlayoutId = ShareTokenR.LayoutRes2.pic_layout_main_combine;
        if (isLongPic == 2) {
            linearlayoutId = ShareTokenR.LayoutRes2.pic_layout_main_big_pic;
        }
        LayoutInflater inflater = context.getLayoutInflater();
        // Inflating with a null parent means the root's layout_* attributes are not applied, so
        // the caller supplies layout params when attaching the returned view.
        main = inflater.inflate(linearlayoutId, null, false);

        if (main == null) {
            TokenLog.logWarn(TAG, "getMainView() layout == null, return null");
            return null;
        }
        // Each child is looked up by id and may be absent from one of the two layouts, so every
        // use below is null-checked.
        AUImageView ivMainPic = (AUImageView) main.findViewById(ShareTokenR.IdRes2.iv_main_pic);
        AUTextView tvTitle = (AUTextView) main.findViewById(ShareTokenR.IdRes2.tv_title);
        AUImageView ivQRPic = (AUImageView) main.findViewById(ShareTokenR.IdRes2.iv_qr_pic);
        AUTextView tvDesc = (AUTextView) main.findViewById(ShareTokenR.IdRes2.tv_desc);

        //加载模板主图
        if (ivMainPic != null && !TextUtils.isEmpty(templateUrl)) {
            // Width and height 0 leave sizing to the service; the load is asynchronous, so the
            // picture may appear after the view is returned.
            multimediaImageService.loadImage(templateUrl, ivMainPic, 0, 0, "ShareToken");
        }
        //模板二维码
        if (ivQRPic != null) {
            if (!TextUtils.isEmpty(qrCode) && showQRCode) {
                // The quiet-zone padding is kept only for the big-picture layout: with isLongPic 2
                // the 13dp padding stays, and with any other value setForceNoPadding removes it.
                boolean hasPadding = isLongPic == 2;
                try {
                    CodeBuilder builder = new CodeBuilder(qrCode, BarcodeFormat.QR_CODE);
                    builder.setMixedMode(false).setCoreType(DrawCoreTypes.DrawCoreType_Drawable);
                    builder.setErrorCorrectionLevel(ErrorCorrectionLevel.H);
                    // 13dp is converted through screen density, e.g. about 39 px on a density-3.0
                    // screen.
                    builder.setPadding(DensityUtil.dip2px(context, 13.0f));
                    if (!hasPadding) {
                        builder.setForceNoPadding();
                    }
                    // The bitmap is square, qRCodeWidth by qRCodeWidth pixels, and is drawn on the
                    // calling thread before the view is returned.
                    Bitmap bitmap = builder.createBitmap(qRCodeWidth, qRCodeWidth);
                    ivQRPic.setImageBitmap(bitmap);
                } catch (Exception e) {
                    // Any failure while encoding or drawing hides the QR view rather than failing
                    // the whole card.
                    TokenLog.logError(TAG, "genQRCode error!", e);
                    ivQRPic.setVisibility(View.GONE);
                }
            } else {
                ivQRPic.setVisibility(View.GONE);
            }
        }

        // Title and description are hidden when null or empty, so the layout collapses around
        // them.
        if (tvTitle != null) {
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
        }

        if (tvDesc != null) {
            if (!TextUtils.isEmpty(info)) {
                tvDesc.setText(info);
            } else {
                tvDesc.setVisibility(View.GONE);
            }
        }
        return main;
    }
}
