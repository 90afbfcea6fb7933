/*
 * Shows a video advertisement as a dimmed overlay with a close icon, and reports show, click and
 * close feedback through AdvertDataProcessor. Construction inflates the layout through the base
 * class; renderVideoData then configures the player from a VideoModel, wires the video click and
 * close handlers, and starts playback. Both handlers end in removeSelf, which stops and releases
 * the player and detaches the view, optionally bracketing the removal with pause and resume
 * reports to the container. onPause and onPlay touch the player only when the model has a
 * non-empty videoId.
 */
package com.alipay.android.widget.fh.view;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.render.engine.listener.OnClickListenerWithLog;
import com.alipay.android.render.engine.utils.FollowActionHelper;
import com.alipay.android.widget.fh.FortuneWidgetGroup;
import com.alipay.android.widget.fh.model.VideoModel;
import com.alipay.android.widget.fh.service.AdvertDataProcessor;
import com.alipay.android.widget.fh.utils.FortuneDebugLogger;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.beehive.video.base.BeeVideoPlayerBuilder;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.listeners.DefaultBeeVideoPlayerListener;
import com.alipay.mobile.beehive.video.view.BeeVideoPlayerView;

import java.util.HashMap;
import java.util.Map;

public class FortuneFestivalView extends BaseIntroView {
    /**
     * Set only by renderVideoData with a non-null model and null otherwise, which the checks in
     * getShowType, onPause and onPlay cover.
     */
    private VideoModel videoModel;
    /**
     * Assigned by inflateView during the base constructor, so this field and closeIcon must keep
     * no initializer or they would overwrite that assignment.
     */
    private BeeVideoPlayerView playerView;
    private AUIconView closeIcon;
    /**
     * Built lazily on the first video click and reused afterwards.
     */
    private OnClickListenerWithLog clickListener;


    public FortuneFestivalView(Context context, FortuneWidgetGroup container, VideoModel videoModel) {
        super(context, container);
        renderVideoData(videoModel);
    }

    private void initClickListener() {
        // Sends CLICK feedback first. With no actionUrl it fully removes the overlay (pause
        // report, removal, resume report). With an actionUrl it reports a pause and removes the
        // view without the resume report. followAction runs afterwards in both cases.
        clickListener =
                new OnClickListenerWithLog(playerView, "a315.b4688.c10752.d19734", getLogExtMap(videoModel)) {
                    @Override
                    public void onValidClick(View v) {
                        AdvertDataProcessor.getInstance().sendVideoFeedback(videoModel, AdvertisementService.Behavior.CLICK);
                        if(TextUtils.isEmpty(FortuneFestivalView.this.videoModel.actionUrl)) {
                            removeSelf(true);
                        } else {
                            mContainer.reportOnPause("IntroView:preRemoveSelf:reportOnPause");
                            removeSelf(false);
                        }
                        FollowActionHelper.followAction(FortuneFestivalView.this.getContext(), FortuneFestivalView.this.videoModel.actionUrl);
                    }
                }
        ;
    }

    /**
     * Returns a map with a single templet_type entry taken from the model's showType, so it needs
     * a non-null model.
     */
    public Map<String, String> getLogExtMap(VideoModel model) {
        Map<String, String> ext = new HashMap<>();
        ext.put("templet_type", model.showType);
        return ext;
    }

    @Override
    public String getPageMonitorSpm() {
        return "a315.b4688";
    }

    public String getShowType() {
        return videoModel != null ? videoModel.showType : "";
    }

    @Override
    public void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fortune_festerval_view, this, true);
        setGravity(Gravity.CENTER);
        // ARGB 0x8c000000 is black at alpha 140 of 255, about 55% opacity, dimming whatever lies
        // below.
        setBackgroundColor(0x8c000000);
        playerView = (BeeVideoPlayerView) findViewById(R.id.festival_play);
        closeIcon = (AUIconView) findViewById(R.id.festival_close);
        // Being clickable, the overlay consumes touches on the dimmed area instead of passing them
        // to views underneath.
        setClickable(true);
    }

    public void onPause() {
        if(videoModel != null && !TextUtils.isEmpty(videoModel.videoId)) {
            playerView.stop();
        }
    }

    public void onPlay(boolean sendFeedBack) {
        // Only a true flag sends SHOW feedback; renderVideoData starts playback with false.
        if(sendFeedBack) {
            AdvertDataProcessor.getInstance().sendVideoFeedback(videoModel, AdvertisementService.Behavior.SHOW);
        }
        if(videoModel != null && !TextUtils.isEmpty(videoModel.videoId)) {
            playerView.play();
        }
    }

    @Override
    public void removeSelf(boolean removeInstance) {
        // The player is stopped and released before any detach, even when the parent is not a
        // ViewGroup.
        playerView.stop();
        playerView.release();
        if(getParent() instanceof ViewGroup) {
            // true brackets the removal with a pause report before it and a resume report after
            // it; false only detaches the view.
            if(removeInstance) {
                FortuneDebugLogger.debug(TAG_DISPLAY_LINK, "Do remove Intro view");
                mContainer.reportOnPause("IntroView:preRemoveSelf:reportOnPause");
                ((ViewGroup) getParent()).removeView(this);
                mContainer.reportResume("IntroView:postRemoveSelf:reportResume");
            } else {
                FortuneDebugLogger.debug(TAG_DISPLAY_LINK, "just remove Intro view");
                ((ViewGroup) getParent()).removeView(this);
            }
        }

    }

    public void renderVideoData(final VideoModel videoModel) {
        // A null model leaves the view inflated but unconfigured, with no handlers and no
        // playback.
        if(videoModel != null) {
            this.videoModel = videoModel;
            FortuneDebugLogger.debug(getLoggerTag("FortuneFestivalView"), this.videoModel.toString());
            BeeVideoPlayerBuilder builder = new BeeVideoPlayerBuilder();
            UIConfig uiConfig = builder.
                    setAutoHideInterval(3000)
                    .setNeedBottomToolBar(false, false)
                    .setNeedBufferingView(false)
                    .setNeedSwipeClose(true, 1).buildUIConfig();
            uiConfig.needCloseBtn = false;
            // The placeholder id is overridden only when the model provides a non-empty one.
            if(!TextUtils.isEmpty(this.videoModel.placeHolderId)) {
                uiConfig.placeHolderId = this.videoModel.placeHolderId;
            }
            VideoConfig videoConfig = builder.setVideoId(this.videoModel.videoId)
                    .setBusinessId("businessId")
                    .setNeedTouchEvent(false)
                    .setThumbUrl("thumbUrl")
                    .setKeepScreenOn(true)
                    .setLooping(false)
                    .setNeedThumbnail(false)
                    .setNeedFullScreen(true).setSelfLooping(true, 6500, 11000)
                    .setPlayEffect(VideoConfig.EFFECT_TRANSPARENT)
                    .buildVideoConfig();
            playerView.setPlayerConfig(videoConfig, uiConfig);
            playerView.setBeeVideoPlayerListener(new DefaultBeeVideoPlayerListener(){
                @Override
                public void onViewClicked(Point point, Point point1) {
                    // Both playerView and videoModel are set by the time a click arrives, so the
                    // listener is created here on the first click.
                    if(clickListener == null) {
                        initClickListener();
                    }
                    clickListener.onValidClick(playerView);
                }
            });
            closeIcon.setOnClickListener(new OnClickListenerWithLog(closeIcon, "a315.b4688.c10753.d19735", getLogExtMap(this.videoModel)) {
                @Override
                public void onValidClick(View v) {
                    removeSelf(true);
                    AdvertDataProcessor.getInstance().sendVideoFeedback(FortuneFestivalView.this.videoModel, AdvertisementService.Behavior.CLOSE);
                }
            });
            // Starts playback without SHOW feedback; nothing plays if videoId is empty.
            onPlay(false);
        }
    }
}
