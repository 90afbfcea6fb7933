/*
 * Shows a sponsor banner image with an optional video button and sends taps to video playback or
 * to a brand page, logging a click event each time. setAd resets the banner to a placeholder
 * background and stores the ids used for tracking. It then loads the image asynchronously and uses
 * the video URL to decide which click path is active. The loader callback chooses a scale type by
 * comparing the image's aspect ratio with the ratio computed in the constructor, then reveals the
 * image. Tapped views carry their target URL in their view tag. Each non-constructor method skips
 * its body when PatchProxy.proxy reports isSupported.
 */
package com.alipay.mobile.blessingcard.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.helper.ImageLoadHelper;
import com.alipay.mobile.blessingcard.helper.VideoPlayHelper;
import com.alipay.mobile.blessingcard.util.AlipayUtils;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 赞助商banner
 */
public class SupporterAdView extends FrameLayout implements View.OnClickListener {
    /**
     * Handed to every PatchProxy.proxy call in this class; the anonymous loader callback in setAd
     * declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 从卡片背面点击
     */
    public static String SPM_SOURCE_CARD_BACK = "0";

    /**
     * 从卡片正面点击
     */
    public static String SPM_SOURCE_CARD_FRONT = "1";

    /**
     * 从亿元红包点击
     */
    public static String SPM_SOURCE_CARD_LOTTERY = "2";

    /**
     * 从领卡页面点击
     */
    public static String SPM_SOURCE_CARD_RECEIVE_CARD = "3";

    private ImageView imageView;
    private ImageView videoBtn;
    private ImageView adBgImgView;
    /**
     * Passed on to VideoPlayHelper when a video plays; null until setAd runs.
     */
    private Activity activity;
    /**
     * Expected width-to-height ratio of a banner image, fixed in the constructor and compared
     * against each loaded image.
     */
    private float ratio = 0f;
    /**
     * cardId, brandId and spmSource hold the values from the last setAd call and are used only to
     * fill the click-tracking map.
     */
    private String cardId;
    private String brandId;
    private String spmSource;

    public SupporterAdView(Context context) {
        this(context, null);
    }

    public SupporterAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here. It computes ratio, reads the optional button size,
     * inflates the layout and binds the three image views.
     */
    public SupporterAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final Resources resources = getResources();
        // Casting the first dimension to float before dividing keeps the fraction: with, say, 600
        // px and 250 px the ratio is 2.4, where int division would give 2.
        ratio = (float) resources.getDimensionPixelOffset(R.dimen.card_width) / resources.getDimensionPixelOffset(R.dimen.card_supporter_top);
        int videoBtnSize = 0;
        // Without XML attributes, as from the one-argument constructor, videoBtnSize stays 0.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SupporterAdView);
            videoBtnSize = typedArray.getDimensionPixelOffset(R.styleable.SupporterAdView_video_btn_size, 0);
            typedArray.recycle();
        }
        View.inflate(context,
                R.layout.view_supporter_ad,
                this); // this非常重要。true的话，第二个参数self变成了，xml ViewGroup的一个子view
        imageView = (ImageView) findViewById(R.id.ad_img);
        adBgImgView = (ImageView) findViewById(R.id.ad_img_bg);
        videoBtn = (ImageView) findViewById(R.id.ad_video_btn);
        // 0 means the attribute was absent or zero, so the button keeps the size given in the
        // layout.
        if (videoBtnSize != 0) {
            LayoutParams lp = (LayoutParams) videoBtn.getLayoutParams();
            if (lp != null) {
                lp.height = videoBtnSize;
                lp.width = videoBtnSize;
            }
            videoBtn.setLayoutParams(lp);
        }

        videoBtn.setOnClickListener(this);
    }

    /**
     * 这里估计计算出来的结果会有一定的精度误差
     */
    private boolean isImageRatioStandard(Drawable pic, float ratio) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pic, ratio}, this, changeQuickRedirect, false, "isImageRatioStandard(android.graphics.drawable.Drawable,float)", new Class[]{Drawable.class, Float.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Intrinsic sizes are -1 for drawables that have none, such as a ColorDrawable, and the
        // positivity checks then make the result false.
        int promotionPicSupporterWidth = pic.getIntrinsicWidth();
        int promotionPicSupporterHeight = pic.getIntrinsicHeight();
        // 宽高比与标准比例相差不超过0.01即视为标准
        if (promotionPicSupporterWidth > 0 && promotionPicSupporterHeight > 0 && Math.abs(promotionPicSupporterWidth * 1.0F / promotionPicSupporterHeight - ratio) <= 0.01) {
            return true;
        }
        return false;
    }

    private void playVideo(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "playVideo(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            // setAd stores the URL in the view's tag. An empty or missing tag means no playback
            // and no tracking event.
            String realVideoUrl = (String) v.getTag();
            if (!TextUtils.isEmpty(realVideoUrl)) {
                VideoPlayHelper.playVideo(activity, realVideoUrl);
                // 1.2 定义埋点集合对象
                final Map<String, String> map = new HashMap<String, String>();
                map.put("brand_id", brandId);
                map.put("card_id", cardId);
                map.put("sources", spmSource);
                // An empty or null brandId becomes "-" in scm, while the brand_id entry itself may
                // hold null, which HashMap accepts.
                map.put("scm", "2.giftprod.card." + (TextUtils.isEmpty(brandId) ? "-" : brandId));
                //点击视频
                SpmTracker.click(getContext(), "a983.b8976.c21489.d39304", "bless2019", map);
            }
        }
    }

    private void toggleShowAdImage(boolean isShow) {
        if (!PatchProxy.proxy(new Object[]{isShow ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "toggleShowAdImage(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // Shown: the real image is visible and the background is cleared to transparent.
            // Hidden: the image is gone and the placeholder word drawable fills the background.
            if (isShow) {
                imageView.setVisibility(VISIBLE);
                adBgImgView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            } else {
                imageView.setVisibility(GONE);
                adBgImgView.setImageResource(R.drawable.fc_19_supporter_bg_word);
            }
        }
    }

    /**
     * Handles clicks from videoBtn and imageView; clicks from any other view do nothing.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // 如果isEnabled为false，就不再响应事件了。这样用户不用太过在意是否可以点击
        if (isEnabled() == false) {
            return;
        }
        if (view == videoBtn) {
            playVideo(view);
        } else if (view == imageView) {
            // While a video is available, tapping the image plays it, using the URL from
            // videoBtn's tag rather than the image's.
            if (videoBtn.getVisibility() == View.VISIBLE) {
                playVideo(videoBtn);
            } else {
                // Otherwise the image's tag holds the brand home URL, which setAd sets only when
                // there is no video URL and brandHomeUrl is non-empty.
                String url = (String) view.getTag();
                if (!TextUtils.isEmpty(url)) {
                    AlipayUtils.openUrl(url);

                    // 1.2 定义埋点集合对象
                    final Map<String, String> map = new HashMap<String, String>();
                    map.put("brand_id", brandId);
                    map.put("card_id", cardId);
                    map.put("sources", spmSource);
                    map.put("scm", "2.giftprod.card." + (TextUtils.isEmpty(brandId) ? "-" : brandId));
                    //点击广告图
                    SpmTracker.click(getContext(), "a983.b8976.c21489.d39975", "bless2019", map);
                }
            }
        }
    }

    @Override
    public void onFinishInflate() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onFinishInflate()", new Class[0], Void.TYPE).isSupported) {
            super.onFinishInflate();
        }
    }

    public void setAd(Activity activity, CardModelVoPB cardModelVoPB, String sourceName, String spmSource) {
        if (!PatchProxy.proxy(new Object[]{activity, cardModelVoPB, sourceName, spmSource}, this, changeQuickRedirect, false, "setAd(android.app.Activity,com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB,java.lang.String,java.lang.String)", new Class[]{Activity.class, CardModelVoPB.class, String.class, String.class}, Void.TYPE).isSupported) {
            this.activity = activity;
            // Unpacks the card model into the string overload, so cardModelVoPB must not be null.
            setAd(activity, cardModelVoPB.cardId, cardModelVoPB.brandId,
                    cardModelVoPB.brandPicOneUrl, cardModelVoPB.brandAdUrl, cardModelVoPB.brandHomeUrl, sourceName, spmSource);
        }
    }

    public void setAd(Activity activity, final String cardId, final String brandId, final String adImgUrl, String adVideoUrl, String brandHomeUrl, String sourceName, String spmSource) {
        if (!PatchProxy.proxy(new Object[]{activity, cardId, brandId, adImgUrl, adVideoUrl, brandHomeUrl, sourceName, spmSource}, this, changeQuickRedirect, false, "setAd(android.app.Activity,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[]{Activity.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            this.activity = activity;
            this.cardId = cardId;
            this.brandId = brandId;
            this.spmSource = spmSource;
            // Resetting to the placeholder first keeps the previous ad's image hidden until the
            // new one has loaded.
            toggleShowAdImage(false);
            // The callback runs when loading finishes; a null drawable leaves the placeholder
            // showing.
            ImageLoadHelper.loadImageWithCallback2(adImgUrl, null, null, new APDisplayer() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void display(View view, Drawable drawable, String cacheFilePath) {
                    if (!PatchProxy.proxy(new Object[]{view, drawable, cacheFilePath}, this, changeQuickRedirect, false, "display(android.view.View,android.graphics.drawable.Drawable,java.lang.String)", new Class[]{View.class, Drawable.class, String.class}, Void.TYPE).isSupported && drawable != null) {
                        // FIT_CENTER shows an image with the standard ratio in full; any other
                        // ratio is cropped by CENTER_CROP to fill the banner.
                        if (isImageRatioStandard(drawable, ratio)) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        } else {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                        imageView.setImageDrawable(drawable);
                        // The image is revealed only after its drawable and scale type are set.
                        toggleShowAdImage(true);
                    }
                }
            });

            // The formatted URL decides the click path: a non-empty one enables video on both
            // views, an empty one leaves only the brand link.
            String realVideoUrl = CommonUtil.formatVideoUrl(adVideoUrl);
            if (!TextUtils.isEmpty(realVideoUrl)) {
                videoBtn.setVisibility(View.VISIBLE);
                videoBtn.setTag(realVideoUrl);
                videoBtn.setOnClickListener(this);
                // 用户点击imageView的话，也播放视频
                imageView.setOnClickListener(this);
                LogCatUtil.info("BlessingCard", "realVideoUrl=" + realVideoUrl);
            } else {
                videoBtn.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(brandHomeUrl)) {
                    imageView.setTag(brandHomeUrl);
                    imageView.setOnClickListener(this);
                }
                LogCatUtil.info("BlessingCard", "realVideoUrl is empty");
            }
        }
    }

}
