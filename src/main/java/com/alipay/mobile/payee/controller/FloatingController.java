/*
 * Builds and saves an off-screen picture of the payee QR code, then either toasts the save result
 * or opens a one-time sign-up dialog with a promotional image. saveQrImage works on a background
 * executor: it fills a save layout from the activity's amount, memo and session data, lays it out
 * by hand, draws the QR into it, captures a bitmap, writes a JPEG and registers it with
 * MediaStore. shouldShowSignEntrance decides whether the dialog appears, and show() records it as
 * shown for the user, so the check fails afterwards. getFloatingView keeps one ImageView across
 * dialogs and fills it from an ad space lookup through loadAdImage.
 */
package com.alipay.mobile.payee.controller;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUCustomDialog;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.payee.R;
import com.alipay.mobile.payee.ui.PayeeQRActivity;
import com.alipay.mobile.payee.util.ConfigManager;
import com.alipay.mobile.payee.util.JumpUtil;
import com.alipay.mobile.payee.util.LegacySpm;
import com.alipay.mobile.payee.util.Logger;
import com.alipay.mobile.payee.util.ScreenShotUtil;
import com.alipay.mobile.payee.util.SharedPreferencesMgr;
import com.alipay.mobile.payee.util.SpmHelper;
import com.alipay.mobile.payee.util.ViewUtils;
import com.alipay.mobile.payee.util.fp.Function1;
import com.alipay.mobile.payee.util.stream.Maps;
import com.alipay.morderprod.biz.service.rpc.facade.TransCodeRpcFacade;
import com.alipay.morderprod.biz.service.rpc.model.AssetApplyRequestVO;
import com.alipay.morderprod.biz.service.rpc.model.AssetApplyResultVO;
import com.alipay.transferprod.rpc.result.CreateSessionRes;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.File;
import java.util.List;

/**
 * Control logic of Floating screen-captured prompt window.
 */
public class FloatingController {

    static final Logger logger = Logger.getLogger(FloatingController.class);

    final PayeeQRActivity activity;

    final AdvertisementService advertisementService;

    final MultimediaImageService multimediaImageService;

    final TransCodeRpcFacade transCodeRpcFacade;


    /**
     * Resolves all three services once from the framework context; the transfer code facade is a
     * proxy obtained from RpcService, so its calls go through that service.
     */
    public FloatingController(PayeeQRActivity activity) {
        this.activity = activity;
        final MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        transCodeRpcFacade = ((RpcService)microApplicationContext.findServiceByInterface(RpcService.class.getName())).getRpcProxy(TransCodeRpcFacade.class);
        advertisementService = (AdvertisementService)microApplicationContext.findServiceByInterface(AdvertisementService.class.getName());
        multimediaImageService = ((MultimediaImageService)microApplicationContext.findServiceByInterface(MultimediaImageService.class.getName()));
    }

    /**
     * The work runs on BackgroundExecutor, so the caller returns at once; type only picks an extra
     * click event for 0, 1 or 2, and any other value logs just the legacy save event.
     */
    public final void saveQrImage(final int type) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                LegacySpm.logSaveImage();

                switch (type) {
                    case 0:
                        SpmHelper.logTransferClick2212();
                        break;

                    case 1:
                        SpmHelper.logTransferClick2213();
                        break;

                    case 2:
                        SpmHelper.Screenshots.logClickSeed2216();
                        break;
                }


                // Inflated with no parent and never attached to a window; the view exists only to
                // be drawn into a bitmap.
                View v = activity.getLayoutInflater().inflate(
                    R.layout.payee_qr_save, null, false);


                final TextView tvScanHint = (TextView) v.findViewById(R.id.payee_save_scan_hint);
                final TextView tvDownDesc = (TextView) v.findViewById(R.id.payee_save_down_desc);
                final TextView tvMerchantName = (TextView) v.findViewById(R.id.payee_qr_merchant_name);
                final TextView tvHiddenName = (TextView) v.findViewById(R.id.payee_qr_hidden_name);
                final LinearLayout llPayeeSaveImg = ((LinearLayout) v.findViewById(R.id.ll_payee_save_img));
                final ImageView qr = ((ImageView) llPayeeSaveImg.findViewById(R.id.payee_qr_img));


                // Adds 18 dp of padding on each side of the QR unless the config flag says to skip
                // it.
                if (!ConfigManager.skipQrPadding) {
                    int padding = DensityUtil.dip2px(activity, 18);
                    qr.setPadding(padding, padding, padding, padding);
                }


                // The amount and memo rows keep their layout visibility unless the activity has
                // text for them; the amount is prefixed with the currency symbol string.
                if (!TextUtils.isEmpty(activity.qrMoney)) {
                    final TextView tvMoney = (TextView) llPayeeSaveImg.findViewById(R.id.payee_qr_money);
                    tvMoney.setText(activity.getString(R.string.payee_symbol) + activity.qrMoney);
                    tvMoney.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(activity.qrMemo)) {
                    final TextView tvReason = (TextView) llPayeeSaveImg.findViewById(R.id.payee_qr_reason);
                    tvReason.setText(activity.qrMemo);
                    tvReason.setVisibility(View.VISIBLE);
                }

                // Without a session from the server, a result built locally for this user supplies
                // the title and description texts.
                final CreateSessionRes sessionRes;
                if (activity.createSessionRes != null) {
                    sessionRes = activity.createSessionRes;
                } else {
                    sessionRes = CreateSessionRes.getResForTitleDescLocally(activity.userId);
                }

                Spannable spannable = new SpannableStringBuilder("打开示例通[扫一扫]");
                // Bolds the characters at indices 6 to 8, the text between the brackets, since the
                // end index 9 is exclusive.
                spannable.setSpan(new StyleSpan(Typeface.BOLD), 6, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvScanHint.setText(spannable);

                // A null description keeps the layout's own text.
                String downDesc = sessionRes.getImageDownDesc();
                if (downDesc != null) {
                    tvDownDesc.setText(downDesc);
                }

                // The name comes from the merchant name, else the user's nick, with the hidden
                // name in parentheses after it; with neither, the merchant view is hidden and the
                // hidden name shows bare. For example, merchant "Shop" and hidden name "*Li" give
                // "Shop" and "(*Li)".
                final String merchantName = sessionRes.getMiddleMerchantName();
                final String hiddenName = sessionRes.getMiddleHiddenName();
                if (!TextUtils.isEmpty(merchantName)) {
                    tvMerchantName.setText(merchantName);
                    tvHiddenName.setText("(" + hiddenName + ")");
                } else if (!TextUtils.isEmpty(activity.userNick)) {
                    tvMerchantName.setText(activity.userNick);
                    tvHiddenName.setText("(" + hiddenName + ")");
                } else {
                    tvMerchantName.setVisibility(View.GONE);
                    tvHiddenName.setText(hiddenName);
                }
                // An empty hidden name hides its view. If its measured width, including any
                // parentheses set above, reaches 184 dp, the merchant name is hidden and the
                // hidden name is shown alone without parentheses.
                if (TextUtils.isEmpty(hiddenName)) {
                    tvHiddenName.setVisibility(View.GONE);
                } else if (ViewUtils.measureTextWidth(tvHiddenName) >= DensityUtil.dip2px(activity, 184f)) {
                    tvMerchantName.setVisibility(View.GONE);
                    tvHiddenName.setText(hiddenName);
                }


                // The scan hint and download description appear only on an image without an
                // amount.
                boolean onlyShowQr = TextUtils.isEmpty(activity.qrMoney);
                if (onlyShowQr) {
                    tvScanHint.setVisibility(View.VISIBLE);
                    tvDownDesc.setVisibility(View.VISIBLE);
                }


                // Fixes the image at 360 by 560 dp; EXACTLY measure specs force those sizes
                // whatever the layout itself asks for.
                v.setLayoutParams(
                    new ViewGroup.LayoutParams(
                        DensityUtil.dip2px(activity, 360f),
                        DensityUtil.dip2px(activity, 560f)
                    )
                );

                v.measure(
                    View.MeasureSpec.makeMeasureSpec(v.getLayoutParams().width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(v.getLayoutParams().height, View.MeasureSpec.EXACTLY)
                );
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());  // 手动布局后才能截图。


                // The QR is filled in only after layout, when the ImageView has its final size;
                // the capture follows.
                activity.genQrCodeInto2(false, qr);
                final Bitmap bitmap = ScreenShotUtil.captureView(v);

                // Receives whether the file was written. It checks shouldShowSignEntrance on the
                // background thread, then switches to the UI thread. There it shows the dialog
                // only when the save worked and the entrance is due, and otherwise a success or
                // failure toast. Its return value is not used.
                final Function1<Boolean, Boolean> callback = new Function1<Boolean, Boolean>() {
                    @Override
                    public final Boolean apply(final Boolean result) {
                        v.setDrawingCacheEnabled(false);

                        final boolean shouldShowFloating = shouldShowSignEntrance();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (shouldShowFloating && result) {
                                    show();
                                } else {
                                    AUToast.showToastWithSuper(
                                        activity,
                                        result ? com.alipay.mobile.antui.R.drawable.toast_ok : com.alipay.mobile.antui.R.drawable.toast_false,
                                        result ? activity.getString(R.string.payee_qr_save_success) : activity.getString(R.string.payee_qr_save_failed),
                                        Toast.LENGTH_LONG
                                    );
                                }
                            }
                        });
                        return null;
                    }
                };

                // The file name is the current time in milliseconds with a .jpg suffix.
                File imageFile = ScreenShotUtil.saveBitmap(bitmap,
                    System.currentTimeMillis() + ".jpg");
                // The result is reported before the gallery insert below, so the toast or dialog
                // does not wait on MediaStore, and a failure there does not change what the user
                // was told.
                callback.apply(imageFile != null);


                if (imageFile != null) {
                    try {
                        // 图片插入系统相册
                        ContentValues values = new ContentValues();
                        // Registers the saved file by absolute path with its time and JPEG type;
                        // any exception here is only logged.
                        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                        values.put(MediaStore.Images.ImageColumns.DATA, imageFile.getAbsolutePath());

                        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        // 通知图库更新
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imageFile.getAbsolutePath())));
                    } catch (Exception e) {
                        logger.error("Error occurs in inserting into MediaStore.", e);
                    }
                }
            }
        });
    }

    /**
     * The sign-up dialog (once a user: it marks itself shown). saveQrImage shows it after a
     * saved image, the payee page when a session comes.
     */
    public final void show() {
        // The promotional ImageView from getFloatingView is placed in the stub frame of this
        // freshly inflated content.
        final View alertContent = activity.getLayoutInflater().inflate(
            R.layout.payee_floating_alert, null, false);
        final AUCustomDialog dialog = new AUCustomDialog(
            activity, alertContent,
            new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        );
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key cancels the dialog and fires the cancel listener; touches outside it are
        // ignored.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        ((FrameLayout)alertContent.findViewById(R.id.payee_alert_stub)).addView(getFloatingView());

        ((TextView) alertContent.findViewById(R.id.payee_alert_rule)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Both links open a page through JumpUtil and leave the dialog as it is.
                JumpUtil.openUrl("https://render.example/p/f/fd-jivg8x6f/index7153wlqtkh.html");
            }
        });
        ((TextView) alertContent.findViewById(R.id.payee_alert_agreement)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                JumpUtil.openUrl("https://render.example/p/f/fd-iwxhbw68/index.html");
            }
        });

        ((AUButton) alertContent.findViewById(R.id.payee_alert_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // execute builds the apply request and calls the facade; the subscriber below
                // receives the result, a failure or an exception.
                new RpcRunner<AssetApplyResultVO>(
                    new RpcRunnable<AssetApplyResultVO>() {
                        @Override
                        public final AssetApplyResultVO execute(Object... args) {
                            AssetApplyRequestVO requestVO = new AssetApplyRequestVO();
                            // Asks for the image asset type and marks the payee page as the source
                            // in extInfo.
                            requestVO.assetType = "APPLY_TYPE_IMG";
                            requestVO.extInfo = Maps.putAll(
                                Maps.newMap(),
                                Maps.entry("fromPage", "payee")
                            );
                            logger.debug("call applyTransferCodeOnlyByApp(), AssetApplyRequestVO = " + requestVO);
                            return transCodeRpcFacade.applyTransferCodeOnlyByApp(requestVO);
                        }
                    },
                    new RpcSubscriber<AssetApplyResultVO>(activity) {

                        @Override
                        protected final void onException(Exception e, RpcTask rpcTask) {
                            super.onException(e, rpcTask);
                            showApplyResult(null);
                        }

                        @Override
                        protected final void onFail(AssetApplyResultVO resultVO) {
                            super.onFail(resultVO);
                            showApplyResult(resultVO);
                        }

                        @Override
                        protected final void onSuccess(AssetApplyResultVO resultVO) {
                            super.onSuccess(resultVO);
                            showApplyResult(resultVO);
                        }

                        // All three outcomes end here, and an exception passes null. Only a
                        // non-null result with an empty errorCode counts as success: it shows a
                        // toast and dismisses. Otherwise the server's errorMsg, or the fallback
                        // text when that is empty or there is no result, is toasted and the dialog
                        // stays open for another try.
                        private void showApplyResult(@Nullable AssetApplyResultVO resultVO) {
                            logger.debug("call processApplyTransferCodeOnlyByApp(), AssetApplyResultVO = " + resultVO);
                            if (resultVO != null && TextUtils.isEmpty(resultVO.errorCode)) {
                                AUToast.showToastWithSuper(
                                    activity, com.alipay.mobile.antui.R.drawable.toast_ok,
                                    "成功参加活动", Toast.LENGTH_LONG
                                );
                                dialog.dismiss();
                            } else {
                                AUToast.showToastWithSuper(
                                    activity, com.alipay.mobile.antui.R.drawable.toast_false,
                                    resultVO != null && !TextUtils.isEmpty(resultVO.errorMsg) ? resultVO.errorMsg : "系统繁忙，请稍候再试",
                                    Toast.LENGTH_LONG
                                );
                            }
                        }
                    }

                ).start();

                // Logged right after the RPC starts, before its result is known.
                SpmHelper.Floating.logClickSeed29770();
            }
        });
        final TextView cancel = ((TextView) alertContent.findViewById(R.id.payee_alert_cancel));
        // Ripple backgrounds need API 21; older devices keep the layout's background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cancel.setBackgroundResource(R.drawable.ripple);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dialog.dismiss();
                SpmHelper.Floating.logClickSeed29771();
            }
        });

        // The close button and a back-key cancel log the same event.
        dialog.setCloseClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dialog.dismiss();
                SpmHelper.Floating.logClickSeed29803();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialog) {
                SpmHelper.Floating.logClickSeed29803();
            }
        });
        // Cancel and close both end in dismiss, so this listener is the single place the flag is
        // cleared.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.isScreenshotHandling = false;
            }
        });
        // isScreenshotHandling stays true from just before show until the dismiss listener resets
        // it.
        activity.isScreenshotHandling = true;
        dialog.show();

        // Marked as shown as soon as it appears, whatever the user does, so shouldShowSignEntrance
        // returns false for this user from then on.
        SharedPreferencesMgr.setFloatingShown(activity.userId);
        SpmHelper.Floating.logFloatingExposure();
        SpmHelper.Floating.logExposureSeed29851();
    }

    /**
     * Created once by getFloatingView and then reused; loadAdImage loads into whatever it holds.
     */
    @Nullable
    ImageView imageView;

    /**
     * Uses the hrefUrl of the first space object as the image source. With no space info, an empty
     * list, a null first entry or an empty URL, the source is null and only the placeholder is
     * passed. size holds the width and height in pixels.
     */
    final void loadAdImage(@Nullable SpaceInfo spaceInfo, Drawable placeholder, final int[] size) {
        final String href;
        if (spaceInfo != null
            && (spaceInfo.spaceObjectList != null && !spaceInfo.spaceObjectList.isEmpty())) {

            SpaceObjectInfo spaceObjectInfo = spaceInfo.spaceObjectList.get(0);
            if (spaceObjectInfo != null && !TextUtils.isEmpty(spaceObjectInfo.hrefUrl)) {
                href = spaceObjectInfo.hrefUrl;
            } else {
                href = null;
            }
        } else {
            href = null;
        }

        multimediaImageService.loadImage(
            href,
            imageView,
            placeholder,
            size[0],
            size[1],
            "personal_payee"
        );
    }

    /**
     * True only when this user has not seen the dialog and a server session exists.
     * showSignEntrance "Y" forces it on and "N" forces it off; any other value, null included,
     * falls back to cifTag set and merchantTag clear. For example, a null flag with cifTag true
     * and merchantTag false gives true.
     */
    public final boolean shouldShowSignEntrance() {
        return !SharedPreferencesMgr.hasShownFloating(activity.userId)
            && (activity.createSessionRes != null
                && (   "Y".equals(activity.createSessionRes.showSignEntrance)
                || (   !"N".equals(activity.createSessionRes.showSignEntrance)
                    && (activity.createSessionRes.cifTag
                        && !activity.createSessionRes.merchantTag))));
    }

    @NonNull
    public final ImageView getFloatingView() {
        // Built on the first call only, at 318.67 by 253.67 dp and centred in its frame.
        if (imageView == null) {
            imageView = new ImageView(activity);
            final int[] size = new int[] {
                DensityUtil.dip2px(activity, 318.67f),
                DensityUtil.dip2px(activity, 253.67f)
            };
            imageView.setLayoutParams(new FrameLayout.LayoutParams(size[0], size[1], Gravity.CENTER));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // The ad is loaded in the background. The value the cached lookup returns is loaded at
            // once, and onSuccess loads again with the SpaceInfo it delivers. onFail does nothing,
            // so the first load stays.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    final Drawable placeholder = activity.getResources().getDrawable(R.drawable.payee_alert_local);
                    loadAdImage(
                        advertisementService.getSpaceInfoByCodeWithCache(
                            "payee_saveimg_floating",
                            null,
                            new AdvertisementService.IAdGetSingleSpaceInfoCallBack() {

                                @Override
                                public final void onFail() {

                                }

                                @Override
                                public final void onSuccess(SpaceInfo spaceInfo) {
                                    loadAdImage(spaceInfo, placeholder, size);
                                }
                            }
                        ),
                        placeholder, size
                    );
                }
            });
        }

        // The view may still sit in the stub of an earlier dialog; detaching it lets show() add it
        // to a new parent, since addView rejects a child that already has one.
        final ViewParent parent = imageView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(imageView);
        }

        return imageView;
    }

}
