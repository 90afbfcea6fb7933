package com.alipay.android.phone.mobilecommon.multimedia.graphics.load;

import java.util.Map;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageMarkRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;

/**
 * How an image is loaded and shown: the size and cut it is loaded at, the drawable shown while it
 * loads, the displayer that shows it and the business it is loaded for. Built with
 * {@link Builder}.
 */
public class DisplayImageOptions {

    private Integer width;
    private Integer height;
    private Drawable imageOnLoading;
    private boolean nullDefaultDrawable;
    private CutScaleType scaleType = CutScaleType.KEEP_RATIO;
    public CutScaleType secondaryCutScaleType;
    private APDisplayer displayer;
    private boolean detectedGif;
    private String aliasPath;
    private Context context;
    private APImageMarkRequest imageMarkRequest;
    private String business;
    private String bizType;
    private boolean usingSourceType;
    private boolean shareGifMemCache;
    private boolean originalSize;
    private ImageWorkerPlugin processor;
    private boolean progressive;
    private int timeout;
    private int priority = 5;
    private Map<String, String> extInfo;

    private DisplayImageOptions(Builder builder) {
        width = builder.width;
        height = builder.height;
        imageOnLoading = builder.imageOnLoading;
        nullDefaultDrawable = builder.nullDefaultDrawable;
        scaleType = builder.scaleType;
        secondaryCutScaleType = builder.secondaryCutScaleType;
        displayer = builder.displayer;
        detectedGif = builder.detectedGif;
        aliasPath = builder.aliasPath;
        context = builder.context;
        imageMarkRequest = builder.imageMarkRequest;
        business = builder.business;
        bizType = builder.bizType;
        usingSourceType = builder.usingSourceType;
        shareGifMemCache = builder.shareGifMemCache;
        originalSize = builder.originalSize;
        processor = builder.processor;
        extInfo = builder.extInfo;
    }

    /** Options with nothing set: the image's own size, kept in proportion. */
    public static DisplayImageOptions createSimple() {
        return new Builder().build();
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public Drawable getImageOnLoading() {
        return imageOnLoading;
    }

    public boolean isNullDefaultDrawable() {
        return nullDefaultDrawable;
    }

    public CutScaleType getCutScaleType() {
        return scaleType;
    }

    /** Extra values the caller passes on with the load (such as a city code). */
    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public APDisplayer getDisplayer() {
        return displayer;
    }

    public boolean isDetectedGif() {
        return detectedGif;
    }

    public String getAliasPath() {
        return aliasPath;
    }

    public Context getContext() {
        return context;
    }

    public APImageMarkRequest getImageMarkRequest() {
        return imageMarkRequest;
    }

    public String getBusiness() {
        return business;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public boolean isUsingSourceType() {
        return usingSourceType;
    }

    public boolean isShareGifMemCache() {
        return shareGifMemCache;
    }

    public boolean isOriginalSize() {
        return originalSize;
    }

    public ImageWorkerPlugin getProcessor() {
        return processor;
    }

    public boolean isProgressive() {
        return progressive;
    }

    public void setProgressive(boolean progressive) {
        this.progressive = progressive;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public static class Builder {
        private Integer width;
        private Integer height;
        private Drawable imageOnLoading;
        private boolean nullDefaultDrawable;
        private CutScaleType scaleType = CutScaleType.KEEP_RATIO;
        private CutScaleType secondaryCutScaleType;
        private APDisplayer displayer;
        private boolean detectedGif;
        private String aliasPath;
        private Context context;
        private APImageMarkRequest imageMarkRequest;
        private String business;
        private String bizType;
        private boolean usingSourceType;
        private boolean shareGifMemCache;
        private boolean originalSize;
        private ImageWorkerPlugin processor;
        private Map<String, String> extInfo;

        public Builder setExtInfo(Map<String, String> extInfo) {
            this.extInfo = extInfo;
            return this;
        }

        public Builder width(Integer width) {
            this.width = width;
            return this;
        }

        public Builder height(Integer height) {
            this.height = height;
            return this;
        }

        public Builder showImageOnLoading(Drawable drawable) {
            this.imageOnLoading = drawable;
            return this;
        }

        /** Whether the view is cleared (no drawable) while the image loads. */
        public Builder setNullDefaultDrawable(boolean nullDefaultDrawable) {
            this.nullDefaultDrawable = nullDefaultDrawable;
            return this;
        }

        public Builder imageScaleType(CutScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /** The cut used where the first one can't be (a region cut of a too small image). */
        public Builder setSecondaryCutScaleType(CutScaleType type) {
            this.secondaryCutScaleType = type;
            return this;
        }

        public Builder displayer(APDisplayer displayer) {
            this.displayer = displayer;
            return this;
        }

        public Builder detectedGif(boolean detectedGif) {
            this.detectedGif = detectedGif;
            return this;
        }

        /** The key the image is cached under instead of its path. */
        public Builder aliasPath(String aliasPath) {
            this.aliasPath = aliasPath;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder imageMarkRequest(APImageMarkRequest request) {
            this.imageMarkRequest = request;
            return this;
        }

        public Builder business(String business) {
            this.business = business;
            return this;
        }

        public Builder setBizType(String bizType) {
            this.bizType = bizType;
            return this;
        }

        /** Whether the path names the original file rather than a sized copy. */
        public Builder usingSourceType(boolean usingSourceType) {
            this.usingSourceType = usingSourceType;
            return this;
        }

        public Builder shareGifMemCache(boolean share) {
            this.shareGifMemCache = share;
            return this;
        }

        public Builder originalSize(boolean originalSize) {
            this.originalSize = originalSize;
            return this;
        }

        /** The image's original size, when the caller knows it: the image is then loaded at it. */
        public Builder originalSize(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size size) {
            this.originalSize = size != null;
            return this;
        }

        public Builder setProcessor(ImageWorkerPlugin processor) {
            this.processor = processor;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
