/*
 * Works out the pixel size to request for a remote image and hands the URL, that size and the
 * loading options to O2oIntlImageBrowserHelper. A caller starts from newBinder(), sets options
 * through chained setters, then ends with bind(ImageView) or getGeneratedImageUrl. Both end calls
 * go through calcImageSize. That method combines the explicit size, the view's measured size when
 * useViewSize was called, an equal split of a total width, and an aspect ratio. calcImageSize
 * overwrites imageWidth and imageHeight when view size is enabled and records lastAspectRatio, so
 * a binder carries state from one call to the next. Extras also build up across calls.
 */
package com.alipay.android.phone.wallet.o2ointl.base.util;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.DynamicUtils;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlImageBrowserHelper;
import com.alipay.android.phone.wallet.o2ointl.base.widget.fixedratio.FixedRatioSupporter;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.HashMap;
import java.util.Map;

public class IntlImageUrlBinder {

    private String url;

    /**
     * Default business id passed to the image helper; bind only logs a warning when it is set
     * empty.
     */
    private String bizId = "O2OIntl_common";

    /**
     * Explicit width; calcImageSize overwrites it with the measured view width when
     * viewSizeEnabled is set.
     */
    private int imageWidth;

    private int imageHeight;

    private int defaultImageRes = R.drawable.loading_img;

    /**
     * Width divided by height; zero or negative means the ratio is taken from the view, if it
     * supports one.
     */
    private float fixedAspectRatio;

    /**
     * Number of equal columns the total width is split into; zero or negative turns splitting off.
     */
    private int averageCount;

    private int averagedTotalWidth;
    
    /**
     * Sum of the gaps between the columns, subtracted from averagedTotalWidth before it is
     * divided.
     */
    private int spaceTotalWidth;

    private boolean gifSupported = false;

    private boolean webpFormatEnabled = true;

    /**
     * extra scale applied in bind, DEF value is 0, no extra scaling;
     */
    private float againScaleRatio = 0;

    /**
     * When true, calcImageSize reads the view's measured size or layout params instead of keeping
     * the explicit size.
     */
    private boolean viewSizeEnabled;

    /**
     * only valid in bind action
     */
    private HashMap<String, String> extras = new HashMap<String, String>();

    /**
     * Ratio used by the latest calcImageSize call, kept only so logSizeInfo can print it.
     */
    private float lastAspectRatio;

    /**
     * Prints every sizing input in one line, and only in debug builds.
     */
    @SuppressLint("DefaultLocale")
    private void logSizeInfo(int calculatedWidth, int calculatedHeight, String prefix) {
        if (CommonUtils.isDebug) {
            LogCatLog.d(
                    "IntlImageUrlBinder",
                    String.format(
                            "%s! width = %d, height = %d, bizId = %s, aspectRatio = %.2f, averageCount = %d, "
                                    + "averagedTotalWidth = %d, url = %s, supportGif = %s, convertWebpFormat = %s, "
                                    + "againScaleRatio = %f",
                            prefix, calculatedWidth, calculatedHeight, bizId, lastAspectRatio,
                            averageCount, averagedTotalWidth, url, String.valueOf(gifSupported),
                            String.valueOf(webpFormatEnabled), againScaleRatio));
        }
    }

    /**
     * Instances come only from newBinder, so every setup starts from the field defaults.
     */
    private IntlImageUrlBinder() {

    }

    public static IntlImageUrlBinder newBinder() {
        return new IntlImageUrlBinder();
    }

    public IntlImageUrlBinder addExtra(String key, String value) {
        // A repeated key replaces the earlier value.
        extras.put(key, value);
        return this;
    }
    
    /**
     * scales the bound image size by the given ratio, values <= 0 disable it
     * 
     * @param ratio
     */
    public IntlImageUrlBinder againScaleRatio(float ratio) {
        // Applied in bind only, not in getGeneratedImageUrl; for example, 0.5 turns a calculated
        // 300x200 into 150x100.
        againScaleRatio = ratio;
        return this;
    }

    public IntlImageUrlBinder average(int averageCount) {
        // Only takes effect together with a positive averagedTotalWidth; otherwise calcImageSize
        // logs an error and ignores it.
        this.averageCount = averageCount;
        return this;
    }

    public IntlImageUrlBinder averageByScreenWidth() {
        // Sets only the total width, so average must still be called for any split to happen.
        return averageTotalWidth(DynamicUtils.getScreenWidth());
    }

    public IntlImageUrlBinder averageByScreenWidth(int averageCount) {
        return averageTotalWidth(DynamicUtils.getScreenWidth()).average(averageCount);
    }
    
    /**
     * the image width will average screen width,not include space width between pictures
     */
    public IntlImageUrlBinder averageScreenWidthAlone(){
    	// A count of 1 gives the full screen width minus spaceTotalWidth to a single image.
    	return averageByScreenWidth(1);
    }

    public IntlImageUrlBinder averageSpaceTotalWidth(int spaceWidth){
    	spaceTotalWidth = spaceWidth;
    	return this;
    }
    
    public IntlImageUrlBinder averageTotalWidth(int averagedTotalWidth) {
        this.averagedTotalWidth = averagedTotalWidth;
        return this;
    }


    @SuppressLint("DefaultLocale")
    public void bind(ImageView view) {
        // A null view is logged and the call returns, so nothing is bound.
        if (view == null) {
            LogCatLog.e("IntlImageUrlBinder", "bind ImageView cannot be NULL!");
            return;
        }

        // Passing the view lets useViewSize and a view-supplied aspect ratio take part in the
        // size.
        final Size imageSize = calcImageSize(view);
        final int calculatedWidth = imageSize.getWidth();
        final int calculatedHeight = imageSize.getHeight();
        // An invalid size is only logged; binding still goes ahead with it.
        if (imageSize.getWidth() <= 0 || imageSize.getHeight() <= 0) {
            LogCatLog.e("IntlImageUrlBinder",
                    String.format(
                            "\n**Warning**!!! Incorrect image size! width = %d, height = %d",
                            calculatedWidth, calculatedHeight));
        }

        if (TextUtils.isEmpty(bizId)) {
            LogCatLog.w("IntlImageUrlBinder",
                    String.format("This image has no bizId!! url = %s.", url));
        }

        logSizeInfo(calculatedWidth, calculatedHeight, "bindImage");

        int width = calculatedWidth;
        int height = calculatedHeight;
        // The extra scale is cast to int after multiplying, so fractions of a pixel are dropped.
        if (againScaleRatio > 0) {
            width = (int) (calculatedWidth * againScaleRatio);
            height = (int) (calculatedHeight * againScaleRatio);
        }
        
        if (CommonUtils.isDebug) {
            LogCatLog.v("IntlImageUrlBinder",
                    String.format("final imageSize: width = %d, height = %d.", width, height));
        }
        
        O2oIntlImageBrowserHelper.getInstance().bindImage(view, url, defaultImageRes, width, height, gifSupported,
                webpFormatEnabled, bizId, extras);
    }

    public IntlImageUrlBinder bizId(String bizId) {
        this.bizId = bizId;
        return this;
    }

    /**
     * Width comes first: the equal-split width, otherwise the explicit or measured width. Height
     * then comes from the aspect ratio when one is known; when no width is known, the width comes
     * from the height instead.
     */
    @SuppressLint("DefaultLocale")
    public Size calcImageSize(View view) {
        // calculate w & h
        int averageWidth = 0;
        // The measured values are written into the fields, so they replace any size set earlier
        // and stay for later calls.
        if (viewSizeEnabled && view != null ) {
            imageWidth = view.getMeasuredWidth();
            imageHeight = view.getMeasuredHeight();
            // Before layout both measurements are 0, so the layout params are used; MATCH_PARENT
            // and WRAP_CONTENT are negative and are clamped to 0.
            if (imageWidth <= 0 && imageHeight <= 0) {
                final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null) {
                    imageWidth = Math.max(0, layoutParams.width);
                    imageHeight = Math.max(0, layoutParams.height);
                }
            }
        }
        if (averageCount > 0) {
            if (averagedTotalWidth > 0) {
                // Example: total 1080, space 40 and count 3 give (1080 - 40) / 3 = 346.
                averageWidth = (int) ((averagedTotalWidth - spaceTotalWidth) / (float) averageCount);
            } else {
                LogCatLog.e(
                        "IntlImageUrlBinder",
                        String.format(
                                "Error average param! mAverageCount = %d, mAveragedTotalWidth = %d.",
                                averageCount, averagedTotalWidth));
            }
        }
        // With no usable split, the explicit or measured width is used.
        if (averageWidth <= 0) {
            averageWidth = imageWidth;
        }

        // calculate aspectRatio
        float realAspectRatio;
        if (fixedAspectRatio <= 0) {
            // A view implementing FixedRatioSupporter.ViewSupporter supplies its own ratio; any
            // other view, or null, leaves 0 and no ratio is applied.
            if (view != null && view instanceof FixedRatioSupporter.ViewSupporter) {
                realAspectRatio =
                        ((FixedRatioSupporter.ViewSupporter) view).getFixedRatioSupporter().getAspectRatio();
            } else {
                realAspectRatio = 0;
            }
        } else {
            realAspectRatio = fixedAspectRatio;
        }
        int calculatedHeight = imageHeight;
        if (realAspectRatio > 0) {
            if (averageWidth > 0) {
                // Example: width 346 with ratio 1.5 gives height 230, which replaces any explicit
                // height.
                calculatedHeight = (int) (averageWidth / realAspectRatio);
            } else if (calculatedHeight > 0) {
                // Used only when no width is known; height 200 with ratio 1.5 gives width 300.
                averageWidth = (int) (calculatedHeight * realAspectRatio);
            }
        }
        // If either side is still 0 or less, the raw field value is returned, which may itself be
        // 0.
        int calculatedWidth = averageWidth > 0 ? averageWidth : imageWidth;
        calculatedHeight = calculatedHeight > 0 ? calculatedHeight : imageHeight;
        
        lastAspectRatio = realAspectRatio;
        
        return new Size(calculatedWidth, calculatedHeight);
    }

    public IntlImageUrlBinder defaultImage(int drawableId) {
        defaultImageRes = drawableId;
        return this;
    }

    public IntlImageUrlBinder extras(Map<String, String> extras) {
        // Merges into the existing map; a null map changes nothing.
        if (extras != null) {
            this.extras.putAll(extras);
        }
        return this;
    }

    /**
     * Returns the live map, so changes made to it show up in the next bind.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    public String getGeneratedImageUrl() {
        // With no view, only explicit sizes, the split settings and fixedAspectRatio decide the
        // size.
        return getGeneratedImageUrl(null);
    }

    @SuppressLint("DefaultLocale")
    public String getGeneratedImageUrl(View whichView) {
        final Size imageSize = calcImageSize(whichView);
        logSizeInfo(imageSize.getWidth(), imageSize.getHeight(), "getGeneratedImageUrl");
        // Builds the URL from the calculated size without againScaleRatio, so it can differ from
        // the size bind requests.
        return O2oIntlImageBrowserHelper.generateImageUrl(url, imageSize.getWidth(), imageSize.getHeight(),
                webpFormatEnabled);
    }

    public IntlImageUrlBinder height(int height) {
        this.imageHeight = height;
        return this;
    }

    public IntlImageUrlBinder ratio(float aspectRatio) {
        fixedAspectRatio = aspectRatio;
        return this;
    }

    public IntlImageUrlBinder ratio(int width, float aspectRatio) {
        // Height is derived once here, for example 300 at ratio 1.5 gives 200; fixedAspectRatio is
        // not set, and a ratio of 0 or less gives height 0.
        return width(width).height(aspectRatio > 0 ? (int) (width / aspectRatio) : 0);
    }

    public IntlImageUrlBinder size(int width, int height) {
        return width(width).height(height);
    }

    public IntlImageUrlBinder size(Point size) {
        // A null size leaves the current width and height unchanged.
        return size != null ? size(size.x, size.y) : this;
    }

    public IntlImageUrlBinder size(Size size) {
        return size != null ? size(size.getWidth(), size.getHeight()) : this;
    }

    public IntlImageUrlBinder supportGif(boolean supportGif) {
        gifSupported = supportGif;
        return this;
    }

    public IntlImageUrlBinder url(String url) {
        this.url = url;
        return this;
    }

    public IntlImageUrlBinder useScreenWidth() {
        // Uses the screen width as the explicit width; no height is set here.
        return width(DynamicUtils.getScreenWidth());
    }

    public IntlImageUrlBinder useViewSize() {
        // Size is read when calcImageSize runs, so values from width, height and size can be
        // overwritten then.
        viewSizeEnabled = true;
        return this;
    }

    public IntlImageUrlBinder useWebpFormat(boolean useWebpFormat) {
        this.webpFormatEnabled = useWebpFormat;
        return this;
    }

    public IntlImageUrlBinder width(int width) {
        imageWidth = width;
        return this;
    }

}
