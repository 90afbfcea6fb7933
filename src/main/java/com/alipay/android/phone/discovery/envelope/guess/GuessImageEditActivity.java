/*
 * Lets the user place a generated overlay image on a chosen photo, then saves the combined picture
 * and returns its path. onCreate restores imagePath, picChooseType and shareInfoResponse from
 * saved state or intent extras and decodes the photo into a ResizeImageView through
 * setBackgroundImage. It then builds a ResourceInfo and starts a ShareImgWorker. When the worker
 * succeeds, setMaskImage sizes and places the mask and installs a drag listener, and
 * initSureBtnListener arms the confirm button. When it fails, showLocalDefault retries with the
 * default template. The touch listener, adjustMaskPosition and inFrontRange share the drag state
 * held in maskLeft, maskTop, touchStartPoint and touchMode. Every method first calls
 * PatchProxy.proxy and skips its own body when the result reports isSupported.
 */
package com.alipay.android.phone.discovery.envelope.guess;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.common.PicChooseType;
import com.alipay.android.phone.discovery.envelope.guess.util.BitmapUtils;
import com.alipay.android.phone.discovery.envelope.guess.util.ImageResources;
import com.alipay.android.phone.discovery.envelope.guess.util.LoadCallback;
import com.alipay.android.phone.discovery.envelope.guess.util.ResourceInfo;
import com.alipay.android.phone.discovery.envelope.guess.util.ShareImgWorker;
import com.alipay.android.phone.discovery.envelope.guess.widget.ResizeImageView;
import com.alipay.android.phone.arenvelope.widget.CameraImageSaveHelper;
import com.alipay.android.phone.discovery.envelope.ui.ShareDataHelper;
import com.alipay.giftprod.biz.front.models.ShareInfoResponse;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoSelectListener;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Relies on CodeBaseActivity for toast, choosePicFromAlbum2, suitPath2, showEmpty, tempFileName
 * and scanPhoto2, which are not defined here.
 */
public class GuessImageEditActivity extends CodeBaseActivity {

    /**
     * Passed to every PatchProxy.proxy call made on behalf of this class; each anonymous listener
     * declares its own field of the same name for its own calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ShareInfoResponse shareInfoResponse;
    private String imagePath;
    /**
     * The rectangle this view reports through getBackgroundShowX/Y/Width/Height and
     * getBackgroundShowRect is the frame used to place the mask, clamp its drag and map it back to
     * output pixels.
     */
    ResizeImageView backgroundImageView;
    private APTextView cancelButton;
    RelativeLayout maskInnerBorderLayout;
    RelativeLayout maskLayout;
    ImageView maskImageView;
    /**
     * Holds the decoded and possibly rotated photo; onDestroy recycles it.
     */
    private Bitmap backgroundBitmap;
    APTextView sureButton;
    private APTextView reChooseButton;
    /**
     * Holds the worker currently drawing the mask; showLocalDefault replaces it and onDestroy
     * cancels it.
     */
    private ShareImgWorker painting;

    /**
     * Defaults of 74 and 7 survive only if the resource lookups in onCreate fail. The value
     * handleSize / 2 - horizontalBorderHeight / 2 (37 - 3 = 34 with these defaults) recurs as the
     * inner border offset in the layout, the clamping and the final composite.
     */
    int handleSize = 74;
    int verticalBorderWidth = 7;
    int horizontalBorderHeight = 7;
    /**
     * These hold the current top-left margins of maskLayout in front_container pixels; the drag
     * uses them as its base and inFrontRange uses them for the hit test.
     */
    int maskLeft = 0;
    int maskTop = 0;
    /**
     * Sets the pixel size of the saved image, the base size handed to ResizeImageView, and the
     * frame in which config.bounds is read in setMaskImage.
     */
    int outputHeight = 1136;
    int outputWidth = 640;
    /**
     * Hold the mask size in screen pixels after template scaling; the maskLayout sizes add the
     * inner border offset to them.
     */
    int maskHeight = 1136;
    int maskWidth = 640;
    int maskLayoutHeight = 1136;
    int maskLayoutWidth = 640;
    Bitmap maskBitmap;
    PointF touchStartPoint;
    /**
     * touchModeDrag and touchModeNone are fixed tags (1 and 2). touchMode starts equal to the drag
     * tag and is reassigned on ACTION_DOWN inside the mask and on every ACTION_UP.
     */
    int touchMode = 1;
    int touchModeDrag = 1;
    int touchModeNone = 2;
    /**
     * Compared with PicChooseType.ALBUM to choose the re-choose label and action; any other value,
     * including null, takes the non-album branch.
     */
    String picChooseType;
    /**
     * Copied from shareInfoResponse and used as the file name for CameraImageSaveHelper.saveFile
     * when the user confirms.
     */
    String saveFileName;

    @Override
    public void onDestroy() {
        // When the proxy handles the call, the method returns before the bitmaps are released and
        // before super.onDestroy runs.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancels the worker before recycling, so that a later worker callback is less likely to
        // meet a recycled mask; the callbacks also check isFinishing.
        if (this.painting != null) {
            this.painting.cancled();
        }
        // Each bitmap is recycled only if it is still live, and the field is then nulled so a
        // second pass skips it.
        if (this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled()) {
            this.backgroundBitmap.recycle();
            this.backgroundBitmap = null;
        }
        if (this.maskBitmap != null && !this.maskBitmap.isRecycled()) {
            this.maskBitmap.recycle();
            this.maskBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The whole screen setup runs only when the proxy does not handle onCreate; in that case
        // super.onCreate is also skipped.
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            setContentView(ResourceIds.LayoutRes2.guess_edit_code_image);
            findViewById(ResourceIds.IdRes2.fake_title).setVisibility(View.GONE);
            // Saved state is read first. onSaveInstanceState stores shareInfoResponse as a JSON
            // string, so a string is parsed back with fastjson; an object of the right type is
            // also accepted.
            if (savedInstanceState != null) {
                this.imagePath = savedInstanceState.getString("imagePath");
                this.picChooseType = savedInstanceState.getString("picChooseType");
                Object shareInfoObj = savedInstanceState.get("shareInfoResponse");
                if (shareInfoObj instanceof String) {
                    shareInfoObj = JSON.parseObject((String) shareInfoObj, ShareInfoResponse.class);
                }
                if (shareInfoObj instanceof ShareInfoResponse) {
                    this.shareInfoResponse = (ShareInfoResponse) shareInfoObj;
                    this.saveFileName = this.shareInfoResponse.saveFileName;
                }
            }
            // Intent extras are read only if the image path or the share info is still missing
            // after restore. The inline proxy check stands in for an initParams step.
            if ((this.imagePath == null || this.shareInfoResponse == null) && !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initParams()", new Class[0], Void.TYPE).isSupported) {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    this.imagePath = bundle.getString("imagePath");
                    this.picChooseType = bundle.getString("picChooseType");
                    Object shareInfoObj2 = bundle.get("shareInfoResponse");
                    // The extras must carry a ShareInfoResponse object, not a JSON string; any
                    // other type leaves shareInfoResponse and saveFileName unchanged.
                    if (shareInfoObj2 instanceof ShareInfoResponse) {
                        this.shareInfoResponse = (ShareInfoResponse) shareInfoObj2;
                        this.saveFileName = this.shareInfoResponse.saveFileName;
                    }
                }
            }
            // The inline proxy check stands in for an initView step. If it is handled, no views
            // are looked up and no listeners are set, but the image loading below still runs.
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initView()", new Class[0], Void.TYPE).isSupported) {
                this.handleSize = getResources().getDimensionPixelSize(ResourceIds.DimenRes.code_edit_handle_height_width);
                try {
                    // Reads the border thickness from the tiling drawable's bitmap. If the
                    // drawable is not a BitmapDrawable the cast throws, the error is logged and
                    // the default of 7 stays.
                    this.verticalBorderWidth = ((BitmapDrawable) getResources().getDrawable(ResourceIds.DrawableRes2.vor_bordor_repeat)).getBitmap().getWidth();
                } catch (Exception e) {
                    LogCatLog.e("GuessImageEditActivity", "rightLineWidth exception ", e);
                }
                try {
                    this.horizontalBorderHeight = ((BitmapDrawable) getResources().getDrawable(ResourceIds.DrawableRes2.hor_bordor_repeat)).getBitmap().getHeight();
                } catch (Exception e2) {
                    LogCatLog.e("GuessImageEditActivity", "rightLineWidth exception ", e2);
                }
                this.maskImageView = (ImageView) findViewById(ResourceIds.IdRes2.code_mask);
                this.backgroundImageView = (ResizeImageView) findViewById(ResourceIds.IdRes2.code_background);
                this.maskLayout = (RelativeLayout) findViewById(ResourceIds.IdRes2.code_mask_layout);
                this.sureButton = (APTextView) findViewById(ResourceIds.IdRes2.code_edit_sure);
                this.reChooseButton = (APTextView) findViewById(ResourceIds.IdRes2.code_edit_re_choose);
                this.cancelButton = (APTextView) findViewById(ResourceIds.IdRes2.code_edit_cancel);
                this.maskInnerBorderLayout = (RelativeLayout) findViewById(ResourceIds.IdRes2.code_mask_inner_bordor);
                // The album source gets the re-choose label; every other source gets the camera
                // label.
                if (StringUtils.equals(this.picChooseType, PicChooseType.ALBUM)) {
                    this.reChooseButton.setText(getString(ResourceIds.StringRes2.code_edit_re_choise));
                } else {
                    this.reChooseButton.setText(getString(ResourceIds.StringRes2.code_edit_re_carame));
                }
                this.reChooseButton.setOnClickListener(new View.OnClickListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;
                    // Clicks that arrive within 1000 ms of the last accepted click are ignored;
                    // the first click always passes because the stored time starts at 0.
                    private long lastClickTime = 0;

                    @Override
                    public final void onClick(View v) {
                        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported && System.currentTimeMillis() - this.lastClickTime >= 1000) {
                            this.lastClickTime = System.currentTimeMillis();
                            // For the album source this opens the picker. Every other source calls
                            // showEmpty from the base class; a camera result comes back through
                            // onActivityResult.
                            if (StringUtils.equals(GuessImageEditActivity.this.picChooseType, PicChooseType.ALBUM)) {
                                GuessImageEditActivity.this.choosePicFromAlbum2(new PhotoSelectListener() {

                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public final void onSelectCanceled() {
                                    }

                                    @Override
                                    public final void onPhotoSelected(List<PhotoInfo> photos, Bundle arg1) {
                                        if (!PatchProxy.proxy(new Object[]{photos, arg1}, this, changeQuickRedirect, false, "onPhotoSelected(java.util.List,android.os.Bundle)", new Class[]{List.class, Bundle.class}, Void.TYPE).isSupported) {
                                            // Only the first selected photo is used. Its path goes
                                            // through suitPath2 before decoding, and a decode
                                            // failure toasts and closes the screen. An empty list
                                            // is only logged.
                                            if (!photos.isEmpty()) {
                                                String path = photos.get(0).getPhotoPath();
                                                if (path != null) {
                                                    LogCatLog.d("GuessImageEditActivity", "choose photo " + path);
                                                }
                                                String path2 = GuessImageEditActivity.this.suitPath2(path);
                                                if (!GuessImageEditActivity.this.setBackgroundImage(path2)) {
                                                    GuessImageEditActivity.this.toast(GuessImageEditActivity.this.getString(ResourceIds.StringRes2.read_pic_error), 1);
                                                    GuessImageEditActivity.this.finish();
                                                    return;
                                                }
                                                return;
                                            }
                                            LoggerFactory.getTraceLogger().debug("GuessImageEditActivity", " onPhotoSelected:  photos is empty!");
                                        }
                                    }
                                });
                            } else {
                                GuessImageEditActivity.this.showEmpty();
                            }
                        }
                    }
                });
                this.cancelButton.setOnClickListener(new View.OnClickListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void onClick(View v) {
                        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                            // Returns result code 0 (RESULT_CANCELED) with no data intent.
                            GuessImageEditActivity.this.setResult(0);
                            GuessImageEditActivity.this.finish();
                        }
                    }
                });
            }
            // A missing path and an undecodable image both end the screen with read_pic_error
            // before any template work starts.
            if (this.imagePath == null) {
                toast(getString(ResourceIds.StringRes2.read_pic_error), 1);
                finish();
            } else if (!setBackgroundImage(this.imagePath)) {
                toast(getString(ResourceIds.StringRes2.read_pic_error), 1);
                finish();
            } else {
                final ShareInfoResponse shareInfo = this.shareInfoResponse;
                // The inline proxy check stands in for a localTemplateDraw step; if it is handled,
                // onCreate returns here.
                if (PatchProxy.proxy(new Object[]{shareInfo}, this, changeQuickRedirect, false, "localTemplateDraw(com.alipay.giftprod.biz.front.models.ShareInfoResponse)", new Class[]{ShareInfoResponse.class}, Boolean.TYPE).isSupported) {
                    return;
                }
                // If generateRequestData returns null, no mask is drawn and the confirm button
                // never gets a listener.
                final ResourceInfo data = ShareDataHelper.generateRequestData(shareInfo);
                if (data != null) {
                    data.version = 1;
                    // The inline proxy check stands in for a startPainting step; if it is handled,
                    // no worker is created.
                    if (!PatchProxy.proxy(new Object[]{shareInfo, data}, this, changeQuickRedirect, false, "startPainting(com.alipay.giftprod.biz.front.models.ShareInfoResponse,com.alipay.android.phone.discovery.envelope.guess.util.RequestData)", new Class[]{ShareInfoResponse.class, ResourceInfo.class}, Void.TYPE).isSupported) {
                        try {
                            // On success the callback stores the bitmap in maskBitmap before
                            // calling setMaskImage, which displays that field rather than its
                            // bitmap argument, so this order matters.
                            this.painting = new ShareImgWorker(this, data, new LoadCallback() {

                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public final void onSuccess(Bitmap result, ImageResources configData) {
                                    // Results that arrive after the activity has started finishing
                                    // are dropped; a null bitmap ends the screen with draw_error.
                                    if (!PatchProxy.proxy(new Object[]{result, configData}, this, changeQuickRedirect, false, "onSuccess(android.graphics.Bitmap,com.alipay.android.phone.discovery.envelope.guess.util.ConfigData)", new Class[]{Bitmap.class, ImageResources.class}, Void.TYPE).isSupported && !GuessImageEditActivity.this.isFinishing()) {
                                        if (result == null) {
                                            GuessImageEditActivity.this.toast(GuessImageEditActivity.this.getString(ResourceIds.StringRes2.draw_error), 1);
                                            GuessImageEditActivity.this.finish();
                                            return;
                                        }
                                        GuessImageEditActivity.this.maskBitmap = result;
                                        GuessImageEditActivity.setMaskImage(GuessImageEditActivity.this, result, configData);
                                        GuessImageEditActivity.initSureBtnListener(GuessImageEditActivity.this);
                                    }
                                }

                                @Override
                                public final void onFailed() {
                                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onFailed()", new Class[0], Void.TYPE).isSupported) {
                                        // Falls back to the locally bundled template.
                                        GuessImageEditActivity.this.runOnUiThread(new Runnable() {

                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public final void run() {
                                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && !GuessImageEditActivity.this.isFinishing()) {
                                                    // The boolean from showLocalDefault is ignored. When
                                                    // drawContent is null it returns false without
                                                    // drawing, and the screen stays open with no mask.
                                                    GuessImageEditActivity.this.showLocalDefault(shareInfo, data);
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                            // An IOException is logged, and the screen shows a toast and closes.
                            this.painting.startPainting();
                        } catch (IOException e3) {
                            // Construction of the worker and startPainting share this handler.
                            LogCatLog.e("GuessImageEditActivity", "share img code", e3);
                            toast(getString(ResourceIds.StringRes2.draw_error), 1);
                            finish();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onSaveInstanceState(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // State is saved only when both the share info and the image path are present;
            // otherwise a restore falls back to intent extras. The share info is written as JSON
            // to match the parse in onCreate.
            if (!(this.shareInfoResponse == null || this.imagePath == null)) {
                bundle.putString("shareInfoResponse", JSON.toJSONString(this.shareInfoResponse));
                bundle.putString("imagePath", this.imagePath);
                bundle.putString("picChooseType", this.picChooseType);
            }
            super.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, "onActivityResult(int,int,android.content.Intent)", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only RESULT_OK (-1) with request code 2 is handled. It reloads the photo that the
            // base class saved under CameraImageSaveHelper.DIRECTORY as tempFileName.
            if (resultCode == -1) {
                switch (requestCode) {
                    case 2:
                        String path2 = Uri.fromFile(new File(CameraImageSaveHelper.DIRECTORY, this.tempFileName)).getPath();
                        if (!setBackgroundImage(path2)) {
                            toast(getString(ResourceIds.StringRes2.read_pic_error), 1);
                            finish();
                            return;
                        } else {
                            LogCatLog.d("GuessImageEditActivity", "choose camera " + path2);
                            return;
                        }
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Both success callbacks call this only after maskBitmap is set, so until a mask exists the
     * confirm button has no listener.
     */
    static void initSureBtnListener(final GuessImageEditActivity activity) {
        if (!PatchProxy.proxy(new Object[0], activity, changeQuickRedirect, false, "initSureBtnListener()", new Class[0], Void.TYPE).isSupported) {
            activity.sureButton.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;
                private long lastClickTime = 0;

                @Override
                public final void onClick(View v) {
                    // Uses the same 1000 ms debounce as the re-choose button. The behaviour click
                    // is logged before the timestamp is updated.
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported && System.currentTimeMillis() - this.lastClickTime >= 1000) {
                        // The behaviour log sits behind its own proxy check against
                        // RedEnvelopeLogger.quickRedirect and can be skipped without affecting the
                        // save.
                        if (!PatchProxy.proxy(new Object[0], null, RedEnvelopeLogger.quickRedirect, true, "ucffc15031606()", new Class[0], Void.TYPE).isSupported) {
                            Behavor behavor = new RedEnvelopeLogger.ClickBehavor();
                            behavor.setUserCaseID("UC-FFC-150316-06");
                            behavor.setAppID("YOUR_APP_ID");
                            behavor.setSeedID("kltdsy");
                            LoggerFactory.getBehavorLogger().click(behavor);
                        }
                        this.lastClickTime = System.currentTimeMillis();
                        // Draws the visible part of the background and the mask on top of it at output size.
                        Bitmap overlayedBitmap = Bitmap.createBitmap(activity.outputWidth, activity.outputHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(overlayedBitmap);
                        // Copies the view's matrix, which maps the source bitmap into view pixels,
                        // so the on-screen image stays unchanged. Translating by the shown origin
                        // and then scaling maps the shown area onto the output.
                        Matrix matrix = new Matrix(activity.backgroundImageView.getResizeMatrix());
                        Bitmap bitmap = activity.backgroundImageView.getSourceBitmap();
                        Paint paint = new Paint();
                        // Example: a shown area of 320x568 at (0,100) gives scaled = min(1136/568,
                        // 640/320) = 2, so a source pixel displayed at (10,110) lands at (20,20)
                        // in the output.
                        float scaled = Math.min((activity.outputHeight * 1.0f) / activity.backgroundImageView.getBackgroundShowHeight(), (activity.outputWidth * 1.0f) / activity.backgroundImageView.getBackgroundShowWidth());
                        matrix.postTranslate(-activity.backgroundImageView.getBackgroundShowX(), -activity.backgroundImageView.getBackgroundShowY());
                        matrix.postScale(scaled, scaled);
                        canvas.drawBitmap(bitmap, matrix, paint);
                        Matrix m2 = new Matrix();
                        RelativeLayout.LayoutParams layoutParamsMask = (RelativeLayout.LayoutParams) activity.maskLayout.getLayoutParams();
                        RelativeLayout.LayoutParams layoutParamsInnerBorder = (RelativeLayout.LayoutParams) activity.maskInnerBorderLayout.getLayoutParams();
                        // The mask position is the maskLayout margin plus the inner border margin,
                        // minus the shown origin, times scaled, truncated to int. Example: margins
                        // 50 and 120, inner top 34, origin (0,100), scale 2 give (100,108).
                        m2.setTranslate((int) ((layoutParamsMask.leftMargin + layoutParamsInnerBorder.leftMargin - activity.backgroundImageView.getBackgroundShowX()) * scaled), (int) ((layoutParamsMask.topMargin + layoutParamsInnerBorder.topMargin - activity.backgroundImageView.getBackgroundShowY()) * scaled));
                        // The mask is drawn at its own pixel size; m2 holds only a translation.
                        canvas.drawBitmap(activity.maskBitmap, m2, paint);
                        Uri uri = null;
                        File file = null;
                        try {
                            // Any save exception is logged. Without a file or uri the user sees
                            // save_pic_failed and the screen stays open, so they can press again.
                            file = CameraImageSaveHelper.saveFile(overlayedBitmap, activity.saveFileName);
                            uri = Uri.fromFile(file);
                        } catch (Exception e) {
                            LogCatLog.printStackTraceAndMore(e);
                        }
                        if (uri == null || file == null) {
                            activity.toast(activity.getString(ResourceIds.StringRes2.save_pic_failed), 0);
                            return;
                        }
                        // Passes the saved file to scanPhoto2 in the base class, then returns its
                        // absolute path under the extra "path" with RESULT_OK (-1).
                        CodeBaseActivity.scanPhoto2(uri);
                        Intent intent = new Intent();
                        intent.putExtra("path", file.getAbsolutePath());
                        activity.setResult(-1, intent);
                        activity.finish();
                    }
                }
            });
        }
    }

    /**
     * The template size in config.sampleWidth and sampleHeight acts as a divisor; the shown area
     * of the background view must already be laid out for the sizes to be meaningful.
     */
    static void setMaskImage(final GuessImageEditActivity activity, Bitmap bitmap, ImageResources config) {
        if (!PatchProxy.proxy(new Object[]{bitmap, config}, activity, changeQuickRedirect, false, "setMaskImage(android.graphics.Bitmap,com.alipay.android.phone.discovery.envelope.guess.util.ConfigData)", new Class[]{Bitmap.class, ImageResources.class}, Void.TYPE).isSupported) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int templateWidth = config.sampleWidth;
            int templateHeight = config.sampleHeight;
            int backgroundShowWidth = activity.backgroundImageView.getBackgroundShowWidth();
            int backgroundShowHeight = activity.backgroundImageView.getBackgroundShowHeight();
            // Scale of the template to the shown background area.
            float scale = Math.min(backgroundShowWidth * 1.0f / templateWidth, backgroundShowHeight * 1.0f / templateHeight);
            // Example: a shown area of 320x568 with a 640x1136 template gives scale 0.5, so a
            // 400x300 mask bitmap becomes maskWidth 200 and maskHeight 150.
            activity.maskHeight = (int) (height * scale);
            activity.maskWidth = (int) (width * scale);
            RelativeLayout.LayoutParams maskParams = (RelativeLayout.LayoutParams) activity.maskImageView.getLayoutParams();
            maskParams.height = activity.maskHeight;
            maskParams.width = activity.maskWidth;
            activity.maskImageView.setLayoutParams(maskParams);
            // Displays the activity field rather than the bitmap parameter; both callers assign
            // maskBitmap first.
            activity.maskImageView.setImageBitmap(activity.maskBitmap);
            RelativeLayout.LayoutParams innerBorderParams = (RelativeLayout.LayoutParams) activity.maskInnerBorderLayout.getLayoutParams();
            // Offsets the inner border from the top and right by half the handle minus half the
            // border thickness (34 with the defaults).
            innerBorderParams.setMargins(0, activity.handleSize / 2 - activity.horizontalBorderHeight / 2, activity.handleSize / 2 - activity.verticalBorderWidth / 2, 0);
            activity.maskInnerBorderLayout.setLayoutParams(innerBorderParams);
            RelativeLayout.LayoutParams maskLayoutParams = (RelativeLayout.LayoutParams) activity.maskLayout.getLayoutParams();
            // The outer layout is the mask size plus that same offset. Example: 150 + 34 = 184
            // high and 200 + 34 = 234 wide.
            activity.maskLayoutHeight = activity.maskHeight + activity.handleSize / 2 - activity.horizontalBorderHeight / 2;
            activity.maskLayoutWidth = activity.maskWidth + activity.handleSize / 2 - activity.verticalBorderWidth / 2;
            maskLayoutParams.height = activity.maskLayoutHeight;
            maskLayoutParams.width = activity.maskLayoutWidth;
            // Bounds are in output pixels and are converted to shown pixels as bounds * shown /
            // output, multiplying before the integer division. Example: left 100 with shown width
            // 320 gives 100 * 320 / 640 = 50 plus showX. The top subtracts the inner border offset
            // so the mask itself starts at the bounds top.
            if (config.bounds != null) {
                activity.maskLeft = activity.backgroundImageView.getBackgroundShowX() + config.bounds.left * backgroundShowWidth / activity.outputWidth;
                activity.maskTop = activity.backgroundImageView.getBackgroundShowY() + config.bounds.top * backgroundShowHeight / activity.outputHeight
                        - activity.handleSize / 2 + activity.horizontalBorderHeight / 2;
            } else {
                // Without bounds, the mask is centred in the shown area and then raised by half
                // the handle size.
                activity.maskLeft = activity.backgroundImageView.getBackgroundShowX() + backgroundShowWidth / 2 - activity.maskWidth / 2;
                activity.maskTop = activity.backgroundImageView.getBackgroundShowY() + backgroundShowHeight / 2 - activity.maskHeight / 2
                        - activity.handleSize / 2;
            }
            maskLayoutParams.setMargins(activity.maskLeft, activity.maskTop, 0, 0);
            activity.maskLayout.setLayoutParams(maskLayoutParams);
            activity.maskLayout.setVisibility(View.VISIBLE);
            // The inline proxy check stands in for an initFloatLayoutTouchListener step. Each call
            // to setMaskImage installs a fresh listener on front_container.
            if (!PatchProxy.proxy(new Object[0], activity, changeQuickRedirect, false, "initFloatLayoutTouchListener()", new Class[0], Void.TYPE).isSupported) {
                activity.findViewById(ResourceIds.IdRes2.front_container).setOnTouchListener(new View.OnTouchListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final boolean onTouch(View view, MotionEvent event) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, event}, this, changeQuickRedirect, false, "onTouch(android.view.View,android.view.MotionEvent)", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                        boolean handled = false;
                        // ACTION_MASK strips the pointer index bits, so secondary pointer events
                        // fall to the default branch and are not consumed.
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_DOWN:
                                // A drag starts only when the press lands inside the mask layout.
                                // The current margins are saved as the base, because MOVE offsets
                                // are measured from this press point.
                                if (inFrontRange(activity, event)) {
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.maskLayout.getLayoutParams();
                                    activity.touchStartPoint = new PointF(event.getX(), event.getY());
                                    activity.maskLeft = layoutParams.leftMargin;
                                    activity.maskTop = layoutParams.topMargin;
                                    activity.touchMode = activity.touchModeDrag;
                                    handled = true;
                                }
                                break;
                            // Every release syncs the stored margins with the layout and stops
                            // dragging, and it returns false.
                            case MotionEvent.ACTION_UP: {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.maskLayout.getLayoutParams();
                                activity.maskLeft = layoutParams.leftMargin;
                                activity.maskTop = layoutParams.topMargin;
                                activity.touchMode = activity.touchModeNone;
                                break;
                            }
                            case MotionEvent.ACTION_MOVE:
                                // dx and dy are totals since the press, not step deltas;
                                // adjustMaskPosition adds them to the base margins saved on
                                // ACTION_DOWN.
                                if (activity.touchMode == activity.touchModeDrag) {
                                    float dx = event.getX() - activity.touchStartPoint.x;
                                    float dy = event.getY() - activity.touchStartPoint.y;
                                    adjustMaskPosition(activity, dx, dy);
                                    handled = true;
                                }
                                break;
                            default:
                                break;
                        }
                        return handled;
                    }
                });
            }
        }
    }

    // Moves the mask by the drag offset, keeping it inside the shown background area.
    static void adjustMaskPosition(GuessImageEditActivity activity, float dx, float dy) {
        // Each edge is clamped only when moving toward it. Left is held at showX, and top is held
        // so top + 34 stays at or below showY. Right uses maskWidth and bottom uses
        // maskLayoutHeight. Example: maskLeft 100, dx -150 gives -50, which is clamped to a showX
        // of 20.
        if (!PatchProxy.proxy(new Object[]{Float.valueOf(dx), Float.valueOf(dy)}, activity, changeQuickRedirect, false, "adjustMaskPostion(float,float)", new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            int left = (int) (activity.maskLeft + dx);
            int top = (int) (activity.maskTop + dy);
            if (dx < 0.0f && left < activity.backgroundImageView.getBackgroundShowX()) {
                left = activity.backgroundImageView.getBackgroundShowX();
            }
            if (dy < 0.0f && activity.handleSize / 2 - activity.horizontalBorderHeight / 2 + top < activity.backgroundImageView.getBackgroundShowY()) {
                top = activity.backgroundImageView.getBackgroundShowY() - (activity.handleSize / 2 - activity.horizontalBorderHeight / 2);
            }
            if (dx > 0.0f && activity.maskWidth + left > activity.backgroundImageView.getBackgroundShowRect().right) {
                left = activity.backgroundImageView.getBackgroundShowRect().right - activity.maskWidth;
            }
            if (dy > 0.0f && activity.maskLayoutHeight + top > activity.backgroundImageView.getBackgroundShowRect().bottom) {
                top = activity.backgroundImageView.getBackgroundShowRect().bottom - activity.maskLayoutHeight;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.maskLayout.getLayoutParams();
            layoutParams.setMargins(left, top, -3, 0);
            activity.maskLayout.setLayoutParams(layoutParams);
            // After the new margins are set, a relayout is requested so the mask moves during the
            // drag.
            activity.maskLayout.requestLayout();
        }
    }

    /**
     * The hit test is inclusive on all four edges and uses the layout size, including the inner
     * border offset. Example: maskLeft 50 with a width of 234 accepts x from 50 to 284.
     */
    static boolean inFrontRange(GuessImageEditActivity activity, MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, activity, changeQuickRedirect, false, "inFrontRange(android.view.MotionEvent)", new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return event.getX() >= activity.maskLeft && event.getY() >= activity.maskTop
                && event.getX() <= activity.maskLeft + activity.maskLayoutWidth
                && event.getY() <= activity.maskTop + activity.maskLayoutHeight;
    }

    /**
     * Returns false only when drawContent is null. It returns true once the fallback worker is
     * started, even if construction throws and the screen is closed.
     */
    private boolean showLocalDefault(ShareInfoResponse response, ResourceInfo data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response, data}, this, changeQuickRedirect, false, "showLocalDefault(com.alipay.giftprod.biz.front.models.ShareInfoResponse,com.alipay.android.phone.discovery.envelope.guess.util.RequestData)", new Class[]{ShareInfoResponse.class, ResourceInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (response.drawContent == null) {
            return false;
        }
        try {
            // The new worker replaces the painting field, so onDestroy cancels this one.
            this.painting = new ShareImgWorker(this, data, new LoadCallback() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onFailed() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onFailed()", new Class[0], Void.TYPE).isSupported) {
                        // This failure has no further fallback: it toasts draw_error and finishes
                        // on the UI thread unless the activity is already finishing.
                        GuessImageEditActivity.this.runOnUiThread(new Runnable() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public final void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && !GuessImageEditActivity.this.isFinishing()) {
                                    GuessImageEditActivity.this.toast(GuessImageEditActivity.this.getString(ResourceIds.StringRes2.draw_error), 1);
                                    GuessImageEditActivity.this.finish();
                                }
                            }
                        });
                    }
                }

                @Override
                public final void onSuccess(Bitmap bitmap, ImageResources configData) {
                    if (!PatchProxy.proxy(new Object[]{bitmap, configData}, this, changeQuickRedirect, false, "onSuccess(android.graphics.Bitmap,com.alipay.android.phone.discovery.envelope.guess.util.ConfigData)", new Class[]{Bitmap.class, ImageResources.class}, Void.TYPE).isSupported && !GuessImageEditActivity.this.isFinishing()) {
                        if (bitmap == null) {
                            GuessImageEditActivity.this.toast(GuessImageEditActivity.this.getString(ResourceIds.StringRes2.draw_error), 1);
                            GuessImageEditActivity.this.finish();
                        } else {
                            // Same order as the first success path: the field is set before
                            // setMaskImage reads it.
                            GuessImageEditActivity.this.maskBitmap = bitmap;
                            GuessImageEditActivity.setMaskImage(GuessImageEditActivity.this, bitmap, configData);
                            GuessImageEditActivity.initSureBtnListener(GuessImageEditActivity.this);
                        }
                    }
                }
            });
            // Draws from the default template instead of calling startPainting.
            this.painting.drawByDefultTemplate();
        } catch (IOException e) {
            LogCatLog.printStackTraceAndMore(e);
            toast(getString(ResourceIds.StringRes2.draw_error), 1);
            finish();
        }
        return true;
    }

    /**
     * Returns false only when decoding yields null. The decode is bounded by the device's screen
     * width, screen height and density.
     */
    private boolean setBackgroundImage(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, "setbackgroundImage(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Bitmap bitmap = BitmapUtils.decodeBitmap2(path, DeviceInfo.getInstance().getmScreenWidth(),
                DeviceInfo.getInstance().getmScreenHeight(), (int) DeviceInfo.getInstance().getDencity());
        if (bitmap == null) {
            return false;
        }
        // A non-zero degree read from the file triggers a rotation; the rotation logic inline here
        // sits behind a proxy check against BitmapUtils.changeQuickRedirect.
        int degree = BitmapUtils.readPictureDegree2(path);
        Bitmap rotated;
        if (degree != 0) {
            PatchProxyResult rotateResult = PatchProxy.proxy(new Object[]{Integer.valueOf(degree), bitmap}, null, BitmapUtils.changeQuickRedirect, true, "rotaingImageView(int,android.graphics.Bitmap)", new Class[]{Integer.TYPE, Bitmap.class}, Bitmap.class);
            if (rotateResult.isSupported) {
                rotated = (Bitmap) rotateResult.result;
            } else if (bitmap == null) {
                rotated = null;
            } else {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                // Rotates with filtering into a new bitmap of the same source size; width and
                // height swap for 90 and 270 degrees.
                rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            // When rotation produced a new instance, the unrotated decode is recycled; when the
            // same instance came back, it is kept as is.
            if (rotated != bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } else {
                rotated = bitmap;
            }
        } else {
            rotated = bitmap;
        }
        this.backgroundBitmap = rotated;
        ResizeImageView imageView = this.backgroundImageView;
        int width = this.outputWidth;
        int height = this.outputHeight;
        // The inline setBitmap hands the view the bitmap, the output size as its base size and the
        // image size, marks it for layout and requests a relayout.
        PatchProxyResult setResult = PatchProxy.proxy(new Object[]{rotated, Integer.valueOf(width), Integer.valueOf(height)}, imageView, null, false, "setBitmap(android.graphics.Bitmap,int,int)", new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (setResult.isSupported) {
            ((Boolean) setResult.result).booleanValue();
        } else if (rotated != null) {
            imageView.sourceBitmap = rotated;
            imageView.baseWidth = width;
            imageView.baseHeight = height;
            imageView.imageHeight = rotated.getHeight();
            imageView.imageWidth = rotated.getWidth();
            imageView.needLayout = true;
            imageView.requestLayout();
        }
        // Returns true whenever decoding succeeded, whether or not the proxy handled setBitmap.
        return true;
    }
}
