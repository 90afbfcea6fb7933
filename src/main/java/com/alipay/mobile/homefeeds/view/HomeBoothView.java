/*
 * Shows a short-lived booth card with a logo, a main title and a subtitle, and removes it on a
 * click or after five seconds without one. createOperationInfo turns a JSON response that has a
 * "body" object into an OperationInfo. setData binds that info, stores the listener and starts the
 * timeout on the handler the caller passed in. Click and timeout both end in goneBoothView, which
 * starts the zoom-out animation and posts a three-second fallback hide. Whichever comes first,
 * animation end or fallback, sets the view to GONE, and animation end also cancels the fallback.
 */
package com.alipay.mobile.homefeeds.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.homefeeds.R;
import com.alipay.mobile.personalbase.log.SocialLogger;

public class HomeBoothView extends HomeRelativeLayout {

    /**
     * Event ids sent to HomeBoothListener: a click carries the info's categoryCode, and a timeout
     * carries an empty string.
     */
    public static final int EVENT_CLICK = 1;
    public static final int EVENT_TIMEOUT = 2;

    private AUImageView logoView;
    private AUTextView mainTitleView;
    private AUTextView subTitleView;

    private Animation zoomOutAnimation;

    /**
     * The handler is supplied by the owner and runs both the timeout and the hide runnables. A
     * posted runnable stays queued until it runs or is removed.
     */
    private Handler handler;
    private HomeBoothListener listener;


    public HomeBoothView(Context context, Handler homeHandler) {
        super(context);
        handler = homeHandler;
        inflateLayout(context);
    }

    /**
     * 解析服务器接口返回的JSON数据
     */
    public static OperationInfo createOperationInfo(JSONObject jsonObject) {
        // Returns null for a null input or a missing body. If reading a field throws, the error is
        // logged and the partly filled result is still returned, because result is assigned before
        // the fields are read.
        OperationInfo result = null;
        if (null != jsonObject) {
            JSONObject body = null;
            try {
                body = jsonObject.getJSONObject("body");
                if (null == body) {
                    return null;
                }
                result = new OperationInfo();
                result.logo = body.getString("logo");
                result.mainTitle = body.getString("mainTitle");
                result.subTitle = body.getString("subTitle");
                result.categoryCode = body.getString("categoryCode");
                SocialLogger.error("hf_pl", "mainTitle:" + result.mainTitle + " categoryCode:" + result.categoryCode);
            } catch (Throwable t) {
                SocialLogger.error("hf_pl", t);
            }

        }
        return result;
    }

    public void goneBoothView() {
        startAnimation(zoomOutAnimation);
        // Fallback hide three seconds later, for the case where the animation-end callback never
        // arrives. onAnimationEnd removes it.
        handler.postDelayed(hideRunnable, 3000);
    }


    public void handleClick() {
        goneBoothView();
        // Removing the pending five-second timeout keeps EVENT_TIMEOUT from being sent after a
        // click has already dismissed the booth.
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * 初始化视图
     */
    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_booth_layout, this, true);
        logoView = (AUImageView) this.findViewById(R.id.home_booth_logo);
        mainTitleView = (AUTextView) this.findViewById(R.id.booth_mainTitle);
        subTitleView = (AUTextView) this.findViewById(R.id.booth_subTitle);

        Drawable drawable = getResources().getDrawable(R.drawable.booth_shadow_bg);
        // An alpha of 140 out of 255 makes the shadow background partly transparent.
        drawable.setAlpha(140);
        setBackgroundDrawable(drawable);
        zoomOutAnimation = AnimationUtils.loadAnimation(context, R.anim.home_booth_zoom_out);
        zoomOutAnimation.setAnimationListener(animationListener);
    }

    public void setData(final MultimediaImageService service, final OperationInfo info, HomeBoothListener listener) {
        Resources resources = getResources();
        // The same pixel size is used for width and height, so the logo is requested as a square.
        int size = resources.getDimensionPixelSize(R.dimen.home_booth_icon_size);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .width(size).height(size)
                .showImageOnLoading(new ColorDrawable(getResources().getColor(R.color.default_boothview_image)))
                .build();
        // The click handler reads this field when it fires, so a later setData with a different
        // listener changes where clicks are reported.
        this.listener = listener;
        service.loadImage(info.logo, logoView, options, null, "AlipayHome");
        mainTitleView.setText(info.mainTitle);
        subTitleView.setText(info.subTitle);
        // The handler captures info, so each click reports the categoryCode from this particular
        // setData call.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HomeBoothView.this.listener != null) {
                    HomeBoothView.this.listener.event(EVENT_CLICK, info.categoryCode);
                }
            }
        });
        // The view is made visible before the five-second auto-dismiss timer is posted just below.
        setVisibility(VISIBLE);
        //5秒钟无操作，自动缩小消失
        handler.postDelayed(timeoutRunnable, 5000);
    }


    public interface HomeBoothListener {
        void event(int eventId, String event);
    }

    /**
     * Acts only while a listener is set: it starts the zoom-out hide and then sends EVENT_TIMEOUT
     * with an empty payload.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            //超时5s还没点击，自动消失
            if (listener != null) {
                goneBoothView();
                listener.event(EVENT_TIMEOUT, "");
            }
        }
    };


    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Removes the queued fallback hide, because the animation has already finished and the
            // view is hidden right here.
            handler.removeCallbacks(hideRunnable);
            setVisibility(GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };


    /**
     * Holder filled by createOperationInfo; any field can be null when the body lacks that key.
     */
    public static class OperationInfo {
        public String mainTitle;
        public String subTitle;
        public String logo;
        public String categoryCode;
    }
}
