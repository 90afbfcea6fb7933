/*
 * Shows one advertisement image with a close button, slides it in and out sideways, and reports
 * exposure, click and close to SPM tracking and to AdvertisementService feedback. init() takes the
 * first object of a SpaceInfo, starts the image download with this view as the callback, and
 * builds the two slide animations. The view is shown only when the image has loaded (loaded) and
 * the caller allows it (canShow, set through setVisibility(boolean)). moveIn and moveOut queue
 * messages on a main-looper Handler. handleMessage starts the matching animation, and the
 * animation callbacks set the visibility and the animating flag.
 */
package com.alipay.android.phone.discovery.o2o.search.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.Collections;
import java.util.Map;

public class RedPacketView extends FrameLayout implements Handler.Callback, Animation.AnimationListener, APImageDownLoadCallback {

    /**
     * initViews appends this instance's hash code, so log lines from different instances can be
     * told apart.
     */
    private String logTag = "redPacket_";
    private View closeView;
    private ImageView imageView;
    private Map<String, String> trackParams;

    private Handler handler;
    private final String exposeSpm = "a13.b53.c17720";
    private final String clickSpm = "a13.b53.c17720.d31812";
    private final String closeSpm = "a13.b53.c17720.d31813";

    public RedPacketView(Context context) {
        super(context);
        initViews();
    }

    public RedPacketView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RedPacketView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout into this frame and wires the click handlers; the spaceObject, spaceCode
     * and trackParams that the handlers read are only set later by init().
     */
    private void initViews() {
        logTag = logTag + hashCode();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.search_read_packet, this, true);
        closeView = view.findViewById(R.id.red_close);
        imageView = (ImageView) view.findViewById(R.id.red_image);
        SpmMonitorWrap.setViewSpmTag(closeSpm, closeView);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the view and clears loaded first, then reports; CLOSE feedback is sent
                // only when an ad object is set and the service can be found.
                dismiss();
                SpmMonitorWrap.behaviorClick(getContext(), closeSpm, trackParams);
                AdvertisementService advertisementService = (AdvertisementService) AlipayUtils.getExtServiceByInterface(AdvertisementService.class);
                if (spaceObject != null && advertisementService != null) {
                    String behavior = AdvertisementService.Behavior.CLOSE;
                    advertisementService.userFeedback(spaceCode, spaceObject.objectId, behavior);
                    O2OLog.getInstance().info(logTag, spaceObject.objectId + "=objectId FeedBack=" + behavior);
                }
            }
        });
        SpmMonitorWrap.setViewSpmTag(clickSpm, imageView);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing unless an ad with a non-empty actionUrl is set; otherwise
                // the click is tracked, CLICK feedback is sent, and the URL is opened last.
                if (spaceObject != null && StringUtils.isNotEmpty(spaceObject.actionUrl)) {
                    SpmMonitorWrap.behaviorClick(getContext(), clickSpm, trackParams);
                    AdvertisementService advertisementService = (AdvertisementService) AlipayUtils.getExtServiceByInterface(AdvertisementService.class);
                    if (spaceObject != null && advertisementService != null) {
                        String behavior = AdvertisementService.Behavior.CLICK;
                        advertisementService.userFeedback(spaceCode, spaceObject.objectId, behavior);
                        O2OLog.getInstance().info(logTag, spaceObject.objectId + "=objectId FeedBack=" + behavior);
                    }
                    AlipayUtils.executeUrl(spaceObject.actionUrl);
                }
            }
        });
    }

    private void postVisibility(final boolean visibility) {
        // post() runs the change on the view's UI thread whatever thread calls this method;
        // showing the view also counts an exposure.
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(visibility ? View.VISIBLE : View.GONE);
                if (visibility) {
                    exposeAd();
                }
            }
        });
    }

    private void exposeAd() {
        // exposed turns true only once SHOW feedback is sent, so while the ad object or the
        // service is missing, the SPM exposure is recorded again on every call.
        if (!exposed) {
            SpmMonitorWrap.behaviorExpose(getContext(), exposeSpm, trackParams);
            AdvertisementService advertisementService = (AdvertisementService) AlipayUtils.getExtServiceByInterface(AdvertisementService.class);
            if (spaceObject != null && advertisementService != null) {
                exposed = true;
                String behavior = AdvertisementService.Behavior.SHOW;
                advertisementService.userFeedback(spaceCode, spaceObject.objectId, behavior);
                O2OLog.getInstance().info(logTag, spaceObject.objectId + "=objectId FeedBack=" + behavior);
            }
        }
    }

    public void dismiss() {
        // Clearing loaded keeps setVisibility(true) and moveIn from showing the view again until
        // another download succeeds.
        loaded = false;
        setVisibility(View.GONE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        O2OLog.getInstance().debug(logTag, "handle msg=" + (msg.what == MSG_IN ? "MSG_IN" : "MSG_OUT"));
        switch (msg.what) {
            case MSG_IN:
                // Drops any further queued MSG_IN, so repeated moveIn calls give one slide; the
                // animation starts only if the view is not already visible.
                handler.removeMessages(MSG_IN);
                if (getVisibility() != View.VISIBLE) {
                    startAnimation(moveInAnimation);
                }
                break;
            case MSG_OUT:
                // Likewise for MSG_OUT; the slide out starts only if the view is not already gone.
                handler.removeMessages(MSG_OUT);
                if (getVisibility() != View.GONE) {
                    startAnimation(moveOutAnimation);
                }
                break;
        }
        // Returning true marks every message as handled.
        return true;
    }

    private SpaceObjectInfo spaceObject;
    private String spaceCode = "";
    /**
     * True from onAnimationStart to onAnimationEnd of either slide.
     */
    private boolean animating = false;
    /**
     * canShow and loaded are volatile because the image callbacks and setVisibility write them,
     * while moveIn and moveOut read them.
     */
    private volatile boolean canShow = false;
    private volatile boolean loaded = false;
    /**
     * Set once SHOW feedback is sent and never cleared in this class, so at most one SHOW feedback
     * goes out per instance.
     */
    private boolean exposed = false;
    private static final int MSG_IN = 0;
    private static final int MSG_OUT = 1;

    public void init(SpaceInfo spaceInfo) {
        spaceCode = spaceInfo.spaceCode;
        // Only the first list entry is used; an empty list makes get(0) throw, and a null entry
        // leaves the view without a handler, an image or animations.
        spaceObject = spaceInfo.spaceObjectList.get(0);
        if (spaceObject != null) {
            O2OLog.getInstance().debug(logTag, spaceCode+" objectId="+spaceObject.objectId);
            // One Handler per view, on the main looper, with this view handling its messages;
            // moveIn and moveOut need it to exist.
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper(), this);
            }
            MultimediaImageService multimediaImageService = (MultimediaImageService) AlipayUtils.getExtServiceByInterface(
                    MultimediaImageService.class);
            // The image is requested only when the service is found and hrefUrl is non-empty;
            // otherwise loaded is not changed here.
            if (multimediaImageService != null && !StringUtils.isEmpty(spaceObject.hrefUrl)) {
                // The image is decoded to fit a 110dp square keeping its aspect ratio; GIFs are
                // detected but not put in the shared GIF memory cache.
                final int max = CommonUtils.dp2Px(110f);
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .imageScaleType(CutScaleType.KEEP_RATIO)
                        .width(max).height(max)
                        .showImageOnLoading(null)
                        .detectedGif(true)
                        .shareGifMemCache(false)
                        .build();
                multimediaImageService.loadImage(spaceObject.hrefUrl, imageView, options, this, "O2O_search");
            }
            // Single-entry map that carries the ad id with every SPM event.
            trackParams = Collections.singletonMap("adid", spaceObject.objectId);
            if (moveInAnimation == null) {
                // Slides in from one own width to the right to the resting place in 500 ms;
                // moveOutAnimation does the reverse.
                moveInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                moveInAnimation.setDuration(500);
                moveInAnimation.setAnimationListener(this);
            }
            if (moveOutAnimation == null) {
                moveOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                moveOutAnimation.setDuration(500);
                moveOutAnimation.setAnimationListener(this);
            }
        }
    }

    public void moveIn(int tabIndex) {
        // Only tab 0 shows the ad.
        if (0 == tabIndex) {
            O2OLog.getInstance().debug(logTag, loaded + "=isLoaded " + "moveIn() isCanShow=" + canShow + ", VISIBLE=" + (getVisibility() ==
                    View.VISIBLE));
            // Needs a loaded image and permission to show, and acts only when the view is hidden
            // or mid-slide.
            if (loaded && canShow && (animating || getVisibility() != View.VISIBLE)) {
                if (animating) {
                    // Mid-slide, any pending MSG_IN is replaced by one 900 ms out, longer than the
                    // 500 ms slide; when idle, the message comes after 400 ms.
                    handler.removeMessages(MSG_IN);
                    handler.sendEmptyMessageDelayed(MSG_IN, 300 + 600);
                } else {
                    handler.sendEmptyMessageDelayed(MSG_IN, 400);
                }
            }
        }
    }

    public void moveOut(int tabIndex) {
        // Only tab 1 hides the ad, and unlike moveIn this check does not look at canShow.
        if (1 == tabIndex) {
            O2OLog.getInstance().debug(logTag, loaded + "=isLoaded " + "moveOut() isCanShow=" + canShow + ", VISIBLE=" +
                    (getVisibility() == View.VISIBLE));
            if (loaded && (animating || getVisibility() != View.GONE)) {
                // Mid-slide, MSG_OUT is re-queued 500 ms out, the length of one slide; when idle,
                // it is sent at once.
                if (animating) {
                    handler.removeMessages(MSG_OUT);
                    handler.sendEmptyMessageDelayed(MSG_OUT, 500);
                } else {
                    handler.sendEmptyMessage(MSG_OUT);
                }
            }
        }
    }

    private Animation moveInAnimation = null;
    private Animation moveOutAnimation = null;

    @Override
    public void onAnimationStart(Animation animation) {
        animating = true;
        if (animation == moveInAnimation) {
            // A slide in makes the view visible as it starts so the motion is drawn; a slide out
            // hides the view only when it ends.
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animating = false;
        if (animation == moveOutAnimation) {
            setVisibility(View.GONE);
        } else if (animation == moveInAnimation) {
            setVisibility(View.VISIBLE);
            // The ad counts as exposed once it has fully slid in.
            exposeAd();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onError(APImageDownloadRsp apImageDownloadRsp, Exception e) {
        String msg = null;
        // msg stays null when the response or its return message is missing.
        if (apImageDownloadRsp != null && apImageDownloadRsp.getRetmsg() != null) {
            msg = apImageDownloadRsp.getRetmsg().getMsg();
        }
        O2OLog.getInstance().debug(logTag, "downloaded fail: " + msg);
        // A failed download hides the view, and it stays hidden until a later success.
        loaded = false;
        postVisibility(false);
    }

    @Override
    public void onProcess(String s, int i) {

    }

    @Override
    public void onSucc(APImageDownloadRsp apImageDownloadRsp) {
        O2OLog.getInstance().debug(logTag, "downloaded: "+apImageDownloadRsp.getSourcePath());
        loaded = true;
        // If the caller has not allowed showing yet, a later setVisibility(true) shows the view,
        // since loaded is now true.
        if (canShow) {
            postVisibility(true);
        }
    }

    /**
     * Overloads View.setVisibility(int) with the caller's permission to show; the change applies
     * at once only when the image has loaded, and otherwise onSucc applies it.
     */
    public void setVisibility(boolean visibility) {
        this.canShow = visibility;
        O2OLog.getInstance().debug(logTag, loaded + "=isLoaded, isCanShow=" + visibility);
        if (loaded) {
            postVisibility(visibility);
        }
    }
}
