/*
 * Shared base for full-screen ad overlays. It lays a translucent backdrop over the activity and
 * builds either an image view or a Lottie view, chosen by the ad object's content type; subclasses
 * arrange these views. A subclass constructor adds the views, wires the clicks and calls loadRes.
 * The image or animation then loads asynchronously, records the content's real pixel size, and
 * postShow hands the layer to DialogManager, whose showDialog and removeDialog callbacks route to
 * show and close. show attaches the layer to the activity's content view, tagged with the space
 * code so the same space is not added twice, and reports the display.
 */
package com.alipay.android.phone.businesscommon.advertisement.ui.layer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.advertisement.biz.AdFileCache;
import com.alipay.android.phone.businesscommon.advertisement.biz.ImageLoadCallback;
import com.alipay.android.phone.businesscommon.advertisement.biz.ImageLoader2;
import com.alipay.android.phone.businesscommon.advertisement.biz.SpaceUtils;
import com.alipay.android.phone.businesscommon.advertisement.impl.AdFeedbackManager;
import com.alipay.android.phone.businesscommon.advertisement.impl.AdHelper;
import com.alipay.android.phone.businesscommon.advertisement.impl.DialogManager;
import com.alipay.android.phone.businesscommon.advertisement.util.AdAccessibilityUtils;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.android.phone.lottie.ImageAssetDelegate;
import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.android.phone.lottie.LottieComposition;
import com.alipay.android.phone.lottie.LottieImageAsset;
import com.alipay.android.phone.lottie.OnCompositionLoadedListener;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses must call loadRes only after their views are attached to this layout, because a
 * successful load leads straight to showing the layer.
 */
public abstract class AbstractLayer extends APRelativeLayout implements DialogManager.DialogCallback {
    /**
     * Set once in the constructor and never changed; it decides which content view exists.
     */
    valiedResType resType;
    /**
     * Stays null until a load succeeds. It holds the pixel size of the decoded bitmap or of the
     * Lottie composition bounds, and StandardLayer reads it to compute an aspect ratio.
     */
    ContentSize contentRealSize;
    Activity ctx;
    SpaceInfo spaceInfo;
    SpaceObjectInfo spaceObjectInfo;

    LinearLayout centerContainer;
    LayoutParams centerContainerParam;
    ImageView imageView;
    LottieAnimationView lottieView;
    View contentView;
    LinearLayout closeContainer;
    ImageView closeBtn;
    ImageView closeLine;
    TextView textView;

    /**
     * Translucent black backdrop that covers the activity behind the ad.
     */
    final String BACKGROUND_COLOR = "#c0000000";
    /**
     * Sizes in dp; they are converted to pixels with DensityUtil.dip2px wherever they are used.
     */
    final int IMG_WIDTH = 253;
    final int IMG_HEIGHT = 316;
    final int TEXT_HEIGHT = 53;
    final int CLOSE_BTN_WIDTH = 30;
    final int CLOSE_LINE_HEIGHT = 28;

    enum valiedResType {
        IMAGE, LOTTIE
    }

    /**
     * Plain width/height holder in pixels, filled only after content has loaded.
     */
    static final class ContentSize {
        int width;
        int height;
    }

    public AbstractLayer(Activity ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo){
        super(ctx);
        this.ctx = ctx;
        this.spaceInfo = spaceInfo;
        this.spaceObjectInfo = spaceObjectInfo;
        // TextUtils.equals accepts null, so a missing or unrecognised content type falls back to
        // IMAGE.
        this.resType = TextUtils.equals(spaceObjectInfo.contentType, "LOTTIE") ? valiedResType.LOTTIE : valiedResType.IMAGE;

        setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));
        centerContainer = new LinearLayout(ctx);
        centerContainer.setOrientation(LinearLayout.VERTICAL);
        // The column is 253 dp wide and wraps its height; the two rules centre it both ways inside
        // the full-screen layer.
        centerContainerParam = new RelativeLayout.LayoutParams(DensityUtil.dip2px(ctx, IMG_WIDTH), LayoutParams.WRAP_CONTENT);
        centerContainerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        centerContainerParam.addRule(RelativeLayout.CENTER_VERTICAL);
        // The 58 dp top padding equals CLOSE_BTN_WIDTH plus CLOSE_LINE_HEIGHT (30 + 28).
        centerContainer.setPadding(0, DensityUtil.dip2px(ctx, 58), 0, 0);
        closeBtn = new ImageView(ctx);
        // Exactly one of imageView and lottieView is created, and the other stays null.
        // contentView aliases the one that exists, and loadRes relies on that reference identity.
        if (resType == valiedResType.IMAGE) {
            imageView = new APRoundAngleImageView(ctx);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            contentView = imageView;
        } else {
            lottieView = new LottieAnimationView(ctx);
            contentView = lottieView;
        }
        // A clickable, focusable full-screen view consumes the touches that land on the backdrop,
        // so they do not reach the views underneath.
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        AdAccessibilityUtils.setDescription(this, "全屏广告");
        try {
            // The accessibility traversal-order setters exist only from API 22, so older devices
            // skip this block.
            if (Build.VERSION.SDK_INT >= 22) {
                this.setAccessibilityTraversalAfter(centerContainer.getId());
                centerContainer.setAccessibilityTraversalAfter(closeBtn.getId());
                closeBtn.setAccessibilityTraversalAfter(this.getId());
                this.setAccessibilityTraversalBefore(closeBtn.getId());
                closeBtn.setAccessibilityTraversalBefore(centerContainer.getId());
                centerContainer.setAccessibilityTraversalBefore(this.getId());
            }
        } catch (Throwable e) {
            LogUtil2.logError("lockAccessibilityFocus", e);
        }
    }

    /**
     * Does nothing unless AdHelper confirms that the activity is a valid host for this space. It
     * is reached through the DialogManager showDialog callback.
     */
    void show() {
        if (AdHelper.checkMainActivity(ctx, spaceInfo)) {
            ViewGroup _content = (ViewGroup) ctx.findViewById(android.R.id.content);
            // The layer tags itself with the space code before attaching, so a second layer for
            // the same space finds the tag and backs out. The AdShow feedback is therefore sent
            // only once.
            View v = _content.findViewWithTag(spaceInfo.spaceCode);
            if (v != null) {
                LogUtil2.logWarning("layer had show " + spaceInfo.spaceCode);
                return;
            }
            setTag(spaceInfo.spaceCode);
            _content.addView(this);
            AdHelper.recordLastPopup(ctx, this);
            LogUtil2.logMessage("layer show!objectid:" + spaceObjectInfo.objectId);

            AdFeedbackManager.getInstance().feedbackByCode("AdShow", spaceInfo.spaceCode, spaceObjectInfo.objectId);
        }
    }

    /**
     * Subclasses call this after building their views, so that closeBtn and contentView are
     * already in place.
     */
    protected void setAccessibility() {
        if (closeBtn != null) {
            AdAccessibilityUtils.setDescription(closeBtn, "关闭");
        }
        if (contentView != null) {
            SpaceUtils.setAccessibilityLabel(contentView, spaceObjectInfo);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * DialogManager callbacks: show and remove requests are routed to the layer's own show and
     * close.
     */
    @Override
    public void showDialog() {
        show();
    }

    @Override
    public void removeDialog() {
        close();
    }

    /**
     * Reached only from the load callbacks, after contentRealSize has been set. DialogManager then
     * decides when to call showDialog.
     */
    void postShow() {
        DialogManager.showDialog(spaceInfo.spaceCode, ctx, this);
    }

    /**
     * Removal goes through AdHelper by space code, the same key used as this view's tag in show.
     */
    void close() {
        AdHelper.removeAdView(ctx, spaceInfo.spaceCode);
    }

    /**
     * Only the view created in the constructor is non-null, so exactly one branch runs. The size
     * arguments matter only for images.
     */
    protected void loadRes(final int imgWidth, final int imgHeight) {
        if (contentView == imageView) {
            loadImage(imgWidth, imgHeight);
        } else if (contentView == lottieView) {
            loadLottie();
        }
    }

    /**
     * imgWidth and imgHeight are pixel size hints passed to the image request. The actual drawn
     * size comes from the decoded bitmap.
     */
    protected void loadImage(int imgWidth, int imgHeight) {
        try {
            ImageLoadCallback callback = new ImageLoadCallback() {
                @Override
                public final void onImageLoaded(final BitmapDrawable drawable) {
                    // The loader may report from any thread, but view updates and postShow must
                    // run on the UI thread.
                    ctx.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                imageView.setImageDrawable(drawable);
                                // If the activity is finishing, the layer is never shown and ctx
                                // is cleared instead.
                                if (ctx != null && !ctx.isFinishing()) {
                                    // The real size is taken from the bitmap's pixels; for
                                    // example, a 759×948 bitmap gives contentRealSize 759×948.
                                    contentRealSize = new ContentSize();
                                    contentRealSize.width = drawable.getBitmap().getWidth();
                                    contentRealSize.height = drawable.getBitmap().getHeight();
                                    postShow();
                                } else {
                                    LogUtil2.logMessage("layer show failed,activity finished");
                                    ctx = null;
                                }
                            } catch (Exception e) {
                                LogUtil2.logError("layer show error ", e);
                            }
                        }
                    });
                }
            };

            ImageLoader2 imgLoader = new ImageLoader2(ctx);
            String url = spaceObjectInfo.hrefUrl;

            // A blank URL makes no load request, so this method never reaches postShow for it.
            if (StringUtils.isBlank(url)) {
                LogUtil2.logMessage("加载图片，path为空，设置默认icon=" + imgLoader.defaultDrawable);
                if (imgLoader.defaultDrawable != null) {
                    imgLoader.setImage(null);
                }
            } else {
                // The listener and the displayer both wrap the same callback and URL.
                ImageLoader2.LoadListener loadCallback = imgLoader.new LoadListener(callback, url);
                APImageLoadRequest request = new APImageLoadRequest();
                request.path = url;
                request.callback = loadCallback;
                request.defaultDrawable = imgLoader.defaultDrawable;
                request.height = imgHeight;
                request.width = imgWidth;
                request.plugin = null;
                request.displayer = imgLoader.new MultimediaDisplayer(callback, url);

                // Without an image service nothing is requested, and the layer stays unshown.
                if (imgLoader.imageService != null) {
                    APMultimediaTaskModel taskModel = imgLoader.imageService.loadImage(request);
                    if (taskModel != null) {
                        imgLoader.setImage(null);
                        String taskId = taskModel.getTaskId();
                        // The loader records the returned task id under the URL.
                        imgLoader.taskIds.put(url, taskId);
                    }
                }
            }
            LogUtil2.logMessage("AbstractLayer.loadImage path:" + spaceObjectInfo.hrefUrl + " " + imgWidth + " " + imgHeight);
        } catch (Exception e) {
            LogUtil2.logWarning("layer imgload error:" + e);
        }
    }

    /**
     * Runs on BackgroundExecutor. The animation JSON comes from the ad file cache for hrefUrl, and
     * its images are expected in an "images" folder next to that file.
     */
    protected void loadLottie() {
        LogUtil2.logMessage("AbstractLayer.getLottileView ");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    final File jsonFile = AdFileCache.getCachedFile(spaceObjectInfo.hrefUrl);
                    if (jsonFile.exists()) {
                        // Each image asset is resolved by its file name under the sibling "images"
                        // folder. A decode failure or a null asset yields a null bitmap.
                        lottieView.setImageAssetDelegate(new ImageAssetDelegate() {
                            @Override
                            public Bitmap fetchBitmap(LottieImageAsset asset) {
                                Bitmap bitmap = null;
                                if (asset != null) {
                                    LogUtil2.logMessage("AbstractLayer.getLottileView fetchBitmap: " + asset.getFileName());
                                    try {
                                        String pathName = jsonFile.getParent() + File.separator + "images" + File.separator + asset.getFileName();
                                        bitmap = BitmapFactory.decodeFile(pathName);
                                    } catch (Exception e) {
                                        LogUtil2.logThrowable(e);
                                    }
                                }
                                return bitmap;
                            }
                        });
                        FileInputStream fileInputStream = new FileInputStream(jsonFile);
                        // The listener treats a null composition as a parse failure.
                        LottieComposition.Factory.fromInputStream(ctx, fileInputStream, new OnCompositionLoadedListener() {
                            // Moves the broken resource directory aside under an "_error" name.
                            private void clearErrorResources() {
                                // The rename runs on the background executor, off the composition
                                // callback.
                                BackgroundExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        File dir = new File(jsonFile.getParent());
                                        String path = dir.getAbsolutePath();
                                        // The timestamp makes each rename target distinct, so a
                                        // repeated failure does not collide with an earlier
                                        // "_error" folder.
                                        dir.renameTo(new File(path + "_" + System.currentTimeMillis() + "_error"));
                                        LogUtil2.logMessage("clear error lottie resDir " + dir.getAbsolutePath());
                                    }
                                });
                            }

                            @Override
                            public void onCompositionLoaded(LottieComposition composition) {
                                // If the activity is finishing, the layer is never shown and ctx
                                // is cleared.
                                if (ctx != null && !ctx.isFinishing()) {
                                    if (composition == null) {
                                        LogUtil2.logErrorMessage("AbstractLayer.getLottileView json error");
                                        clearErrorResources();
                                    } else {
                                        // The cache counts as valid only if every referenced image
                                        // file exists. The first missing file stops the scan, and
                                        // the whole resource folder is then moved aside instead of
                                        // showing a partial animation.
                                        boolean cacheValid = true;
                                        final Map<String, LottieImageAsset> imageAssetsMap = composition.getImages();
                                        if (imageAssetsMap != null && !imageAssetsMap.isEmpty()) {
                                            Set<Map.Entry<String, LottieImageAsset>> entrySet = imageAssetsMap.entrySet();
                                            for (Map.Entry<String, LottieImageAsset> entry : entrySet) {
                                                if (entry != null) {
                                                    LottieImageAsset lottieImageAsset = entry.getValue();
                                                    if (lottieImageAsset != null) {
                                                        String fileName = lottieImageAsset.getFileName();
                                                        String pathName = jsonFile.getParent() + File.separator + "images" + File.separator + fileName;
                                                        File imgFile = new File(pathName);
                                                        if (!imgFile.exists()) {
                                                            cacheValid = false;
                                                            LogUtil2.logErrorMessage("AbstractLayer.getLottileView image not exist," + imgFile.getAbsolutePath());
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (!cacheValid) {
                                            clearErrorResources();
                                        } else {
                                            LogUtil2.logMessage("AbstractLayer.getLottileView onCompositionLoaded");
                                            // The animation loops for as long as the layer is up.
                                            lottieView.setVisibility(View.VISIBLE);
                                            lottieView.setComposition(composition);
                                            lottieView.loop(true);
                                            lottieView.playAnimation();
                                            Rect bounds = composition.getBounds();
                                            contentRealSize = new ContentSize();
                                            // The size comes from the composition bounds; for
                                            // example, bounds (0, 0, 750, 1000) give
                                            // contentRealSize 750×1000.
                                            contentRealSize.width = Math.abs(bounds.right - bounds.left);
                                            contentRealSize.height = Math.abs(bounds.bottom - bounds.top);
                                            postShow();
                                        }
                                    }
                                } else {
                                    LogUtil2.logMessage("layer show failed,activity finished");
                                    ctx = null;
                                }
                            }
                        });
                    } else {
                        // A missing JSON file is only logged, and the layer is not shown.
                        LogUtil2.logErrorMessage("AbstractLayer.getLottileView json is not exist," + jsonFile.getAbsolutePath());
                    }
                } catch (Exception e) {
                    LogUtil2.logError("AbstractLayer.getLottileView", e);
                }
            }
        });
    }

    /**
     * The parameter shadows the closeBtn field. The dismissal goes through DialogManager by space
     * code, then the close is reported as AdClose.
     */
    protected void setClickClose(View closeBtn) {
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager.removeDialogById(spaceInfo.spaceCode);
                    LogUtil2.logMessage("layer closeBtn clicked!objectid:" + spaceObjectInfo.objectId);
                    AdFeedbackManager.getInstance().feedbackByCode("AdClose", spaceInfo.spaceCode, spaceObjectInfo.objectId);
                }
            });
        }
    }

    /**
     * The action runs and the layer is dismissed only when actionUrl is non-empty. Without an
     * action a tap leaves the layer open, but AdClick is still reported.
     */
    protected void setClickJump(View contentView) {
        if (contentView != null) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(spaceObjectInfo.actionUrl)) {
                        SpaceUtils.executeSpaceAction(spaceObjectInfo.actionUrl);
                        DialogManager.removeDialogById(spaceInfo.spaceCode);
                    }
                    LogUtil2.logMessage("layer clicked!objectid:" + spaceObjectInfo.objectId);
                    AdFeedbackManager.getInstance().feedbackByCode("AdClick", spaceInfo.spaceCode, spaceObjectInfo.objectId);
                }
            });
        }
    }
}
