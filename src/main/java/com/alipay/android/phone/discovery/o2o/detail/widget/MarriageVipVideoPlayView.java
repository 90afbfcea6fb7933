/*
 * Plays one network video inside a FrameLayout and stacks overlays on top of it: a cover image, a
 * no-Wi-Fi prompt, a pause overlay, a loading spinner, end and error overlays, a control bar, a
 * thin bottom progress bar and a mute button. updateState decides which overlays are visible.
 * Callers set the URL, cover, shop id and mode, then call start. setVideoUrl and start go through
 * initVideoPlayer, which builds or reuses a SightVideoPlayView; its listeners post state and
 * progress changes back through post. Mute choices and permission to play off Wi-Fi live in static
 * maps keyed by URL, so every instance in the process shares them. Attaching to or detaching from
 * a window resumes or pauses playback, and registers or unregisters a local broadcast receiver for
 * external play and pause requests.
 */
package com.alipay.android.phone.discovery.o2o.detail.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.util.NetworkUtil;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoPlayParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView;
import com.alipay.android.phone.o2o.common.view.O2OLoadingView;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.lorrezo.android.component.photo.utils.ImageHelper;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class MarriageVipVideoPlayView extends FrameLayout {

    /**
     * Action of the local broadcast handled by playStatusReceiver. The receiver reads a boolean
     * extra "play" and an int extra "context", which must equal the hash code of the player's
     * Context.
     */
    public static final String PLAY_PAUSE_INTENT = "com.taobao.mobile.dipei.video.play.status";

    /**
     * Static, so shared by every instance and keyed by video URL. Wherever a missing entry is
     * read, it is first stored as true, so each URL starts muted until the user taps the mute
     * button.
     */
    private static Map<String, Boolean> muteStates = new HashMap<>();

    /**
     * Static map keyed by URL. The no-Wi-Fi overlay's play button sets an entry to true, and from
     * then on start skips the Wi-Fi check for that URL in every instance.
     */
    private static Map<String, Boolean> noWifiPlayAllowed = new HashMap<>();

    /**
     * State codes held in currentState. updateState lays out the overlays for each code and
     * ignores any other value.
     */
    private final int STATE_ERROR = -2;
    private final int STATE_NO_WIFI = -1;
    private final int STATE_PLAYING = 0;
    private final int STATE_LOADING = 1;
    private final int STATE_PAUSED = 2;
    private final int STATE_END = 3;
    private int currentState;
    /**
     * Reused by viewSize on every progress tick, so getGlobalVisibleRect has a buffer without a
     * new allocation each time.
     */
    private Rect visibleRect = new Rect();

    private ViewGroup errorStateView;
    private ViewGroup endStateView;

    /**
     * Only screenToggleListener flips this flag. It tracks whether a tap on the video has shown
     * the control bar in screen play mode.
     */
    private boolean controlsVisible = false;
    private ImageView playPauseView;
    private ViewGroup controlView;
    private SeekBar progressSeekBar;
    private TextView currentTimeView;
    private TextView durationView;
    private SeekBar bottomProgressBar;
    private boolean receiverRegistered = false;

    private View playAgainView;
    private ImageView coverView;
    private String videoUrl;
    /**
     * Last reported position in milliseconds, per URL and per instance. It is reset to 0 on
     * completion or error, so the next non-resume start plays from the beginning.
     */
    private Map<String, Integer> playPositions = new HashMap<>();
    /**
     * When true, the paused and loading states show the full control bar instead of the pause
     * overlay and bottom bar, and clicks log a different set of SPM ids.
     */
    private boolean screenPlayMode = false;
    /**
     * When false, start shows the loading state and returns without playing anything.
     */
    private boolean isRpc = true;
    /**
     * start clears this flag and the first progress update sets it again, so the stored mute state
     * is reapplied once after each start.
     */
    private boolean muteSynced = false;
    private RelativeLayout muteContainer;
    private ImageView muteView;
    private SightVideoPlayView videoPlayView;
    private O2OLoadingView loadingView;
    private ViewGroup pauseStateView;
    private ViewGroup noWifiStateView;
    private String shopId;
    /**
     * Set true on the first onLayout pass.
     */
    private boolean hasLaidOut;

    public MarriageVipVideoPlayView(Context context) {
        super(context);
        initViews();
    }

    public MarriageVipVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MarriageVipVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * Shared by the replay buttons on the end and error overlays. Switching to PLAYING first hides
     * the overlay at once. start(false) then plays from the stored position, which completion and
     * error have already reset to 0. The click is logged only outside screen play mode.
     */
    private View.OnClickListener replayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            updateState(STATE_PLAYING);
            start(false);

            if (!screenPlayMode) {
                SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b43.c13173.d32479",
                        getSpmParams());
            }

        }
    };

    /**
     * Builds the overlays in draw order, because each later addView sits above the earlier ones.
     * The cover is at the bottom for now; initVideoPlayer later inserts the video at index 0,
     * beneath it. The no-Wi-Fi, pause and error overlays start hidden.
     */
    private void initViews() {

        coverView = new ImageView(getContext());
        FrameLayout.LayoutParams coverParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.addView(coverView, coverParams);

        noWifiStateView =
                (ViewGroup) LayoutInflater.from(getContext()).inflate(
                        R.layout.video_play_state_no_wifi, this, false);
        FrameLayout.LayoutParams noWifiParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(noWifiStateView, noWifiParams);
        noWifiStateView.setVisibility(View.GONE);
        // Records permission for the current URL before starting, so start's network check passes
        // on this tap and on later ones.
        noWifiStateView.findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noWifiPlayAllowed.put(videoUrl, true);
                start(false);
            }
        });

        pauseStateView =
                (ViewGroup) LayoutInflater.from(getContext()).inflate(
                        R.layout.video_play_state_pause, this, false);
        FrameLayout.LayoutParams pauseParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

        this.addView(pauseStateView, pauseParams);
        // Tapping the pause overlay hides it immediately and resumes from the player's paused
        // point rather than from the stored position.
        pauseStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseStateView.setVisibility(View.GONE);
                start(true);
            }
        });
        pauseStateView.setVisibility(View.GONE);

        loadingView = new O2OLoadingView(getContext());
        loadingView.showLoadingText(false);
        loadingView.setVisibility(View.GONE);
        FrameLayout.LayoutParams loadingParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingParams.gravity = Gravity.CENTER;
        this.addView(loadingView, loadingParams);

        muteView = new ImageView(getContext());
        muteView.setImageResource(R.drawable.video_mute_reverse);
        muteView.setScaleType(ImageView.ScaleType.FIT_XY);
        muteContainer = new RelativeLayout(getContext());
        // Semi-transparent black background for the mute button, rounded on two corners.
        Drawable muteBackground =
                CommonShape.build().setColor(0x7F000000)
                        .setRadii(CommonUtils.dp2Px(15.0F), 0, 0, CommonUtils.dp2Px(15.0F)).show();
        muteContainer.setBackground(muteBackground);
        RelativeLayout.LayoutParams muteIconParams =
                new RelativeLayout.LayoutParams(CommonUtils.dp2Px(15.0F), CommonUtils.dp2Px(15.0F));
        FrameLayout.LayoutParams muteContainerParams =
                new FrameLayout.LayoutParams(CommonUtils.dp2Px(40.0F), CommonUtils.dp2Px(30.0F));
        muteIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        muteContainer.addView(muteView, muteIconParams);
        // Pins the mute button to the bottom-right corner, lifted 30dp so it clears the 4dp bottom
        // progress bar.
        muteContainerParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        muteContainerParams.bottomMargin = CommonUtils.dp2Px(30.0F);
        this.addView(muteContainer, muteContainerParams);
        muteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenPlayMode) {
                    SpmMonitorWrap.behaviorClick(v.getContext(),
                            "a13.b7490.c18039.d32503", getSpmParams());
                } else {
                    SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b43.c13173.d32480",
                            getSpmParams());
                }

                // A missing entry is seeded as muted and then flipped. For example, the first tap
                // on a fresh URL goes null, then true, then false, so the video is unmuted.
                if (muteStates.get(videoUrl) == null) {
                    muteStates.put(videoUrl, true);
                }

                boolean mute = muteStates.get(videoUrl);
                muteStates.put(videoUrl, !mute);
                if (muteStates.get(videoUrl) == null) {
                    muteStates.put(videoUrl, true);
                }
                // video_mute_reverse is the icon shown while muted, and video_mute is shown while
                // sound is on.
                muteView.setImageResource(muteStates.get(videoUrl) ? R.drawable.video_mute_reverse
                        : R.drawable.video_mute);
                // If no player exists yet, the new value is only stored. progressUpdater, onInfo
                // or the first progress update applies it once playback starts.
                if (videoPlayView != null) {
                    videoPlayView.setMute(muteStates.get(videoUrl));
                }
                LoggerFactory.getTraceLogger().info("MarriageVipVideoPlayView",
                        "setMute = " + String.valueOf(muteStates.get(videoUrl)));
            }
        });

        endStateView =
                (ViewGroup) LayoutInflater.from(getContext())
                        .inflate(R.layout.video_play_state_end, this, false);
        FrameLayout.LayoutParams endParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(endStateView, endParams);
        // The replay button of the end overlay. setScreenPlayMode also tags it for SPM.
        playAgainView = endStateView.findViewById(R.id.play_again_ll);
        playAgainView.setOnClickListener(replayClickListener);

        errorStateView =
                (ViewGroup) LayoutInflater.from(getContext()).inflate(
                        R.layout.video_play_state_error, this, false);
        FrameLayout.LayoutParams errorParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(errorStateView, errorParams);
        errorStateView.setVisibility(View.GONE);
        errorStateView.findViewById(R.id.play_again_ll).setOnClickListener(replayClickListener);

        controlView =
                (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.video_control_view,
                        this, false);
        FrameLayout.LayoutParams controlParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        controlParams.gravity = Gravity.BOTTOM;
        this.addView(controlView, controlParams);
        // Child views of the control bar. The click handler, the progress and completion
        // callbacks, and setScreenPlayMode use them.
        playPauseView = (ImageView) controlView.findViewById(R.id.play_pause_tv);
        currentTimeView = (TextView) controlView.findViewById(R.id.current_time_tv);
        progressSeekBar = (SeekBar) controlView.findViewById(R.id.progress_seek_bar);
        durationView = (TextView) controlView.findViewById(R.id.duration_tv);
        playPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (screenPlayMode) {
                    SpmMonitorWrap.behaviorClick(v.getContext(),
                            "a13.b7490.c18039.d32502", getSpmParams());
                }

                // Toggles on the player's real playing flag, not on currentState, and swaps the
                // icon to show the opposite action.
                if (videoPlayView.isPlaying()) {
                    pauseVideo();
                    playPauseView.setImageResource(R.drawable.video_toolbar_play);
                } else {
                    start(true);
                    playPauseView.setImageResource(R.drawable.video_toolbar_pause);
                }
            }
        });

        progressSeekBar.setOnSeekBarChangeListener(seekChangeListener);
        // Both seek bars use a scale of 0 to 10000, where progress = position × 10000 / duration.
        // For example, 15 s into a 60 s video gives 2500.
        progressSeekBar.setMax(10000);

        bottomProgressBar = new SeekBar(getContext());
        FrameLayout.LayoutParams progressParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        CommonUtils.dp2Px(4.0F));
        progressParams.gravity = Gravity.BOTTOM;
        addView(bottomProgressBar, progressParams);
        // The thumb is hidden so the bottom bar reads as a thin progress line. mutate gives this
        // bar its own drawable state, so its alpha does not change other users of the same
        // drawable.
        bottomProgressBar.getThumb().mutate().setAlpha(0);
        bottomProgressBar.setPadding(0, 0, 0, 0);
        Drawable progressBackground =
                getResources().getDrawable(R.drawable.video_play_progress_bg);
        bottomProgressBar.setProgressDrawable(progressBackground);
        // Shares seekChangeListener with the control bar, so releasing a drag on the thin bar also
        // seeks.
        bottomProgressBar.setOnSeekBarChangeListener(seekChangeListener);
        bottomProgressBar.setMax(10000);

        // screenPlayMode is still false here, so the control bar starts hidden and the bottom bar
        // starts visible.
        setControlsVisible(screenPlayMode);
    }

    private SeekBar.OnSeekBarChangeListener seekChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            O2OLog.getInstance().info("MarriageVipVideoPlayView",
                    "onProgressChanged progress = " + progress);
            // Whichever bar changed, this sets the thumb of the control bar. It is shown only
            // between 4% and 96% of the range and hidden near either end.
            if (progress > 400 && progress < 9600) {
                progressSeekBar.getThumb().mutate().setAlpha(255);
            } else {
                progressSeekBar.getThumb().mutate().setAlpha(0);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            O2OLog.getInstance().info("MarriageVipVideoPlayView",
                    "onStopTrackingTouch = " + seekBar.getProgress());
            if (videoPlayView != null) {
                // Converts the bar value back to milliseconds. For example, 2500 of 10000 on a
                // 60000 ms video seeks to 15000 ms. Seeking happens only when the touch is
                // released, not while dragging.
                float durf = seekBar.getProgress() * 1.0f;
                videoPlayView.seekTo((int) (durf * videoPlayView.getDuration() / 10000f));
            }
        }
    };

    /**
     * Records the state and then sets every overlay's visibility explicitly in each case, so
     * nothing from the previous state stays visible. The cover shows only in the error, end and
     * no-Wi-Fi states, and the mute button only in the playing, paused and loading states.
     */
    private void updateState(int state) {
        O2OLog.getInstance().info("MarriageVipVideoPlayView", "updateUI state = " + state);
        currentState = state;
        switch (state) {
            case STATE_ERROR:
                coverView.setVisibility(View.VISIBLE);

                noWifiStateView.setVisibility(View.GONE);
                pauseStateView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                controlView.setVisibility(View.GONE);
                bottomProgressBar.setVisibility(View.GONE);
                endStateView.setVisibility(View.GONE);
                errorStateView.setVisibility(View.VISIBLE);
                muteContainer.setVisibility(View.GONE);
                break;
            case STATE_END:
                coverView.setVisibility(View.VISIBLE);

                noWifiStateView.setVisibility(View.GONE);
                pauseStateView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                controlView.setVisibility(View.GONE);
                bottomProgressBar.setVisibility(View.GONE);
                endStateView.setVisibility(View.VISIBLE);
                errorStateView.setVisibility(View.GONE);
                muteContainer.setVisibility(View.GONE);
                break;
            case STATE_NO_WIFI:
                coverView.setVisibility(View.VISIBLE);

                noWifiStateView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                pauseStateView.setVisibility(View.GONE);
                controlView.setVisibility(View.GONE);
                bottomProgressBar.setVisibility(View.GONE);
                endStateView.setVisibility(View.GONE);
                errorStateView.setVisibility(View.GONE);
                muteContainer.setVisibility(View.GONE);
                break;
            case STATE_PAUSED:
                coverView.setVisibility(View.GONE);

                noWifiStateView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);

                // In screen play mode the paused state shows the full control bar. Otherwise it
                // shows the tappable pause overlay with the thin bar beneath it.
                if (screenPlayMode) {
                    controlView.setVisibility(View.VISIBLE);
                    bottomProgressBar.setVisibility(View.GONE);
                    pauseStateView.setVisibility(View.GONE);
                } else {
                    controlView.setVisibility(View.GONE);
                    bottomProgressBar.setVisibility(View.VISIBLE);
                    pauseStateView.setVisibility(View.VISIBLE);
                }

                endStateView.setVisibility(View.GONE);
                errorStateView.setVisibility(View.GONE);
                muteContainer.setVisibility(View.VISIBLE);
                break;
            case STATE_LOADING:
                coverView.setVisibility(View.GONE);

                noWifiStateView.setVisibility(View.GONE);
                pauseStateView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                // The loading state keeps the same bar choice as paused, but shows the spinner
                // instead of the pause overlay.
                if (screenPlayMode) {
                    controlView.setVisibility(View.VISIBLE);
                    bottomProgressBar.setVisibility(View.GONE);
                } else {
                    controlView.setVisibility(View.GONE);
                    bottomProgressBar.setVisibility(View.VISIBLE);
                }

                endStateView.setVisibility(View.GONE);
                errorStateView.setVisibility(View.GONE);
                muteContainer.setVisibility(View.VISIBLE);
                break;
            // Playing always hides the control bar, even in screen play mode. There the user
            // brings it back by tapping the video, through screenToggleListener.
            case STATE_PLAYING:
                coverView.setVisibility(View.GONE);

                noWifiStateView.setVisibility(View.GONE);
                pauseStateView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                controlView.setVisibility(View.GONE);
                bottomProgressBar.setVisibility(View.VISIBLE);
                endStateView.setVisibility(View.GONE);
                errorStateView.setVisibility(View.GONE);
                muteContainer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The control bar and the thin bottom bar are mutually exclusive: exactly one of the two is
     * visible after this call.
     */
    private void setControlsVisible(boolean visible) {
        controlView.setVisibility(visible ? (View.VISIBLE) : (View.GONE));
        bottomProgressBar.setVisibility(visible ? (View.GONE) : (View.VISIBLE));
    }

    /**
     * setScreenPlayMode attaches this to the video view only when screen play mode is on. Each tap
     * flips controlsVisible and swaps the two bars.
     */
    private View.OnClickListener screenToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (controlsVisible) {
                setControlsVisible(false);
                controlsVisible = false;
            } else {
                setControlsVisible(true);
                controlsVisible = true;
            }
        }
    };

    /**
     * Does nothing for an empty URL. An existing player only receives new params. Otherwise a
     * player is created, configured, given its listeners and inserted once, so listeners are never
     * registered twice. Callbacks post their UI work with post rather than touching views
     * directly.
     */
    private void initVideoPlayer() {
        if (!TextUtils.isEmpty(videoUrl)) {
            VideoPlayParams videoPlayParams = new VideoPlayParams();
            videoPlayParams.mEnableAudio = true;
            videoPlayParams.mType = VideoPlayParams.TYPE_URL;
            videoPlayParams.mVideoId = videoUrl;
            videoPlayParams.mBizId = "O2O_multimedia";
            if (videoPlayView != null) {
                videoPlayView.setVideoParams(videoPlayParams);
            } else {
                videoPlayView = new SightVideoPlayView(getContext(), videoPlayParams);
                videoPlayView.setLooping(false);
                videoPlayView.setAutoFitCenter(false);
                videoPlayView.setVideoParams(videoPlayParams);
                videoPlayView.setCenterCropped();

                videoPlayView.setOnPreparedListener(new SightVideoPlayView.OnPreparedListener() {
                    @Override
                    public void onPrepared(Bundle bundle) {
                        O2OLog.getInstance()
                                .info("MarriageVipVideoPlayView", "onPrepared");
                    }
                });

                videoPlayView
                        .setOnCompletionListener(new SightVideoPlayView.OnCompletionListener() {

                            @Override
                            public void onCompletion(Bundle bundle) {
                                O2OLog.getInstance().info("MarriageVipVideoPlayView",
                                        "onCompletion");

                                // Resets the stored position so the next start(false), for example
                                // from replay, begins at 0.
                                playPositions.put(videoUrl, 0);
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Both values come from getDuration, so the time labels
                                        // show the full length and both bars fill to 10000 before
                                        // the end overlay appears.
                                        long current = videoPlayView.getDuration();
                                        long duration = videoPlayView.getDuration();
                                        // mm:ss in UTC formats a millisecond count as elapsed time
                                        // with no local zone offset. For example, 75000 ms gives
                                        // "01:15". Minutes wrap past one hour, so 3,700,000 ms
                                        // also shows "01:40".
                                        SimpleDateFormat dateFormat =
                                                new SimpleDateFormat("mm:ss");
                                        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                        String currentFormat =
                                                dateFormat.format(new Date(current));
                                        String durationFormat =
                                                dateFormat.format(new Date(duration));

                                        if (controlView != null) {
                                            currentTimeView.setText(currentFormat);
                                            durationView.setText(durationFormat);
                                            progressSeekBar
                                                    .setProgress((int) (current * 10000f / duration));
                                        }
                                        if (bottomProgressBar != null) {
                                            bottomProgressBar
                                                    .setProgress((int) (current * 10000f / duration));
                                        }
                                        updateState(STATE_END);
                                    }
                                });
                            }
                        });
                videoPlayView.setOnErrorListener(new SightVideoPlayView.OnPlayErrorListener() {
                    @Override
                    public void onError(int i, String s) {
                        O2OLog.getInstance().info("MarriageVipVideoPlayView",
                                "onError i:;s:" + s);
                        // An error also resets the stored position, so replay from the error
                        // overlay starts from the beginning.
                        playPositions.put(videoUrl, 0);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                updateState(STATE_ERROR);
                            }
                        });
                    }
                });
                videoPlayView
                        .setOnProgressUpateListener(new SightVideoPlayView.OnProgressUpdateListener() {
                            @Override
                            public void onProgressUpdate(final long l) {
                                O2OLog.getInstance().info("MarriageVipVideoPlayView",
                                        "onProgressUpdate progress:" + l);

                                // Saved on every tick, so start(false), re-attaching and the
                                // broadcast path can continue from here.
                                playPositions.put(videoUrl, (int) l);
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (videoPlayView == null) {
                                            return;
                                        }
                                        double viewSize = viewSize();
                                        O2OLog.getInstance().info("MarriageVipVideoPlayView",
                                                "onProgressUpdate l:" + l + ",viewSize = "
                                                        + viewSize);

                                        // Pauses once less than 10% of the view is on screen. For
                                        // example, a 1080×600 view with only 1080×50 visible gives
                                        // about 0.0834, which pauses.
                                        if (viewSize < 0.1) {
                                            pauseVideo();
                                        }

                                        long duration = videoPlayView.getDuration();
                                        SimpleDateFormat dateFormat =
                                                new SimpleDateFormat("mm:ss");
                                        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                        String currentFormat = dateFormat.format(new Date(l));
                                        String durationFormat =
                                                dateFormat.format(new Date(duration));

                                        if (controlView != null) {
                                            currentTimeView.setText(currentFormat);
                                            durationView.setText(durationFormat);
                                            progressSeekBar
                                                    .setProgress((int) (l * 10000f / duration));
                                        }
                                        if (bottomProgressBar != null) {
                                            bottomProgressBar
                                                    .setProgress((int) (l * 10000f / duration));
                                        }

                                        // The first progress tick after loading or pausing moves
                                        // the overlays to the playing state.
                                        if (currentState != STATE_PLAYING) {
                                            updateState(STATE_PLAYING);
                                        }
                                        // Runs once per start, because start clears muteSynced. It
                                        // defaults a missing entry to muted, updates the icon and
                                        // pushes the value to the player.
                                        if (!muteSynced) {
                                            muteSynced = true;
                                            if (muteStates.get(videoUrl) == null) {
                                                muteStates.put(videoUrl, true);
                                            }
                                            muteView.setImageResource(muteStates.get(videoUrl) ? R.drawable.video_mute_reverse
                                                    : R.drawable.video_mute);
                                            videoPlayView.setMute(muteStates.get(videoUrl));
                                            LoggerFactory.getTraceLogger().info(
                                                    "MarriageVipVideoPlayView",
                                                    "setMute = "
                                                            + String.valueOf(muteStates
                                                            .get(videoUrl)));
                                        }

                                    }
                                });

                            }
                        });
                videoPlayView.setOnInfoListener(new SightVideoPlayView.OnInfoListener() {
                    @Override
                    public boolean onInfo(int i, Bundle bundle) {
                        O2OLog.getInstance().info("MarriageVipVideoPlayView", "onInfo i:" + i);
                        // 701: buffering started; 3 / 702: playback started or buffering ended
                        if (i == 701) {
                            // The state change is posted to this view, so the overlays change on
                            // the UI thread.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    updateState(STATE_LOADING);
                                }
                            });
                        } else if (i == 3
                                || i == 702) {
                            // When playback starts or buffering ends, this also reapplies the
                            // stored mute state, so the icon and the audio stay consistent after
                            // each rebuffer.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    updateState(STATE_PLAYING);
                                    if (muteStates.get(videoUrl) == null) {
                                        muteStates.put(videoUrl, true);
                                    }
                                    muteView.setImageResource(muteStates.get(videoUrl) ? R.drawable.video_mute_reverse
                                            : R.drawable.video_mute);
                                    videoPlayView.setMute(muteStates.get(videoUrl));
                                    LoggerFactory.getTraceLogger().info("MarriageVipVideoPlayView",
                                            "setMute = " + String.valueOf(muteStates.get(videoUrl)));
                                }
                            });
                        }
                        return false;
                    }
                });
                videoPlayView.setOnBufferingUpdateListener(new SightVideoPlayView.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(int i, Bundle bundle) {
                        O2OLog.getInstance().info("MarriageVipVideoPlayView",
                                "onBufferingUpdate i:" + i);

                        // A positive buffering update while the player reports playing and the
                        // view shows loading clears the spinner, in case no info callback for the
                        // end of buffering arrives.
                        if (videoPlayView.isPlaying()) {
                            if (currentState == STATE_LOADING && i > 0) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateState(STATE_PLAYING);
                                        if (muteStates.get(videoUrl) == null) {
                                            muteStates.put(videoUrl, true);
                                        }
                                        muteView.setImageResource(muteStates.get(videoUrl) ? R.drawable.video_mute_reverse
                                                : R.drawable.video_mute);
                                        videoPlayView.setMute(muteStates.get(videoUrl));
                                        LoggerFactory.getTraceLogger().info(
                                                "MarriageVipVideoPlayView",
                                                "setMute = "
                                                        + String.valueOf(muteStates.get(videoUrl)));
                                    }
                                });
                            }
                        }
                    }
                });
                videoPlayView
                        .setOnVideoSizeChangedListener(new SightVideoPlayView.OnVideoSizeChangedListener() {
                            @Override
                            public void onVideoSizeChanged(int i, int i1, Bundle bundle) {
                                O2OLog.getInstance().info("MarriageVipVideoPlayView",
                                        "onVideoSizeChanged i:" + i + ";i1:" + i1);
                            }
                        });
                videoPlayView
                        .setOnSeekCompleteListener(new SightVideoPlayView.OnSeekCompleteListener() {
                            @Override
                            public void onSeekComplete(Bundle bundle) {
                                O2OLog.getInstance().info("MarriageVipVideoPlayView",
                                        "onSeekComplete...");
                            }
                        });
                FrameLayout.LayoutParams videoParams =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                // Index 0 places the video beneath every overlay, including the cover. That is why
                // the playing, paused and loading states hide the cover.
                addView(videoPlayView, 0, videoParams);
            }
        }

    }

    /**
     * Does nothing without a URL. It pauses only a player that is actually playing. The second
     * check also moves a view still marked PLAYING to PAUSED when the player has stopped by
     * itself, so the overlays match.
     */
    private void pauseVideo() {
        if (!TextUtils.isEmpty(videoUrl)) {
            O2OLog.getInstance().info("MarriageVipVideoPlayView", "pause videoUrl:" + videoUrl);
            if (videoPlayView != null && videoPlayView.isPlaying()) {
                videoPlayView.pause();
                updateState(STATE_PAUSED);
            }

            if (currentState == STATE_PLAYING) {
                updateState(STATE_PAUSED);
            }

        }
    }

    /**
     * Only logs and then delegates to the default dispatch.
     */
    @Override
    protected void dispatchVisibilityChanged(View changedView, int visibility) {
        O2OLog.getInstance().info("MarriageVipVideoPlayView",
                "dispatchVisibilityChanged visibility =" + visibility);
        super.dispatchVisibilityChanged(changedView, visibility);
    }

    @Override
    public void dispatchWindowFocusChanged(boolean hasFocus) {
        O2OLog.getInstance().info("MarriageVipVideoPlayView",
                "dispatchWindowFocusChanged begin hasFocus:" + hasFocus);
        super.dispatchWindowFocusChanged(hasFocus);
    }

    /**
     * Returns 0 when the player is paused as well as when no player exists, not only when there is
     * no video.
     */
    public long getCurrentPosition() {
        return videoPlayView != null && videoPlayView.isPlaying() ? videoPlayView
                .getCurrentPosition() : 0;
    }

    /**
     * Builds a new map on each call. The value is null if setShopId has not been called.
     */
    public Map<String, String> getSpmParams() {
        Map<String, String> spmParams = new HashMap<>();
        spmParams.put("shopid", shopId);
        return spmParams;
    }

    public SightVideoPlayView getVideoPlayView() {
        return videoPlayView;
    }

    public boolean isPlaying() {
        return videoPlayView != null ? videoPlayView.isPlaying() : false;
    }

    /**
     * Registers the broadcast receiver at most once while attached. If the view was paused or
     * still loading, it restarts with start(), which calls videoPlayView.start(stored position)
     * rather than resume.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        O2OLog.getInstance().info("MarriageVipVideoPlayView",
                "onAttachedToWindow begin hasFocus:");
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter intentFilter = new IntentFilter(PLAY_PAUSE_INTENT);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(playStatusReceiver,
                    intentFilter);

        }
        if (currentState == STATE_PAUSED || currentState == STATE_LOADING) {
            start();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        O2OLog.getInstance().info("MarriageVipVideoPlayView",
                "onDetachedFromWindow begin hasFocus:");
        if (receiverRegistered) {
            receiverRegistered = false;
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(playStatusReceiver);

        }
        // Pausing on detach leaves the state at PAUSED, which lets onAttachedToWindow restart
        // playback when the view comes back, for example when scrolled back into a list.
        if (currentState == STATE_PLAYING || currentState == STATE_LOADING) {
            pauseVideo();
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Logs the visible fraction. The flag below records that layout has happened at least
        // once.
        O2OLog.getInstance().info("MarriageVipVideoPlayView",
                "onLayout viewSize:" + viewSize());
        if (!hasLaidOut) {
            hasLaidOut = true;

        }
    }

    // Applies the stored mute state shortly after playback starts
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Same muted-by-default rule as the other mute paths. This runs 100 ms after start
            // posts it, and it dereferences videoPlayView, which reset clears only after removing
            // this callback.
            if (muteStates.get(videoUrl) == null) {
                muteStates.put(videoUrl, true);
            }
            muteView.setImageResource(muteStates.get(videoUrl) ? R.drawable.video_mute_reverse
                    : R.drawable.video_mute);
            videoPlayView.setMute(muteStates.get(videoUrl));
            LoggerFactory.getTraceLogger().info("MarriageVipVideoPlayView",
                    "setMute = " + String.valueOf(muteStates.get(videoUrl)));
        }
    };

    /**
     * Pauses while the URL is still set, because pauseVideo does nothing once the URL is empty. It
     * then cancels the pending mute runnable and drops the player, so the next setVideoUrl builds
     * a new one. Stored positions and the static maps are kept.
     */
    public void reset() {
        O2OLog.getInstance().info("MarriageVipVideoPlayView",
                "reset videoUrl:" + videoUrl);
        pauseVideo();
        removeCallbacks(progressUpdater);
        this.videoUrl = null;
        if (videoPlayView != null) {
            removeView(videoPlayView);
            videoPlayView = null;
        }
    }

    public void setCoverImage(String extInfoImageUrl) {
        // Decodes the cover at a default 180dp square.
        setCoverImage(extInfoImageUrl, CommonUtils.dp2Px(180.0F), CommonUtils.dp2Px(180.0F));
    }

    public void setCoverImage(String extInfoImageUrl, int width, int height) {
        ImageHelper.doLoadImage(coverView, extInfoImageUrl, null, width, height, false);
    }

    public void setIsRpc(boolean isRpc) {
        this.isRpc = isRpc;
    }

    /**
     * Expects the player to exist, so call it after setVideoUrl with a non-empty URL. Swaps which
     * bar is visible and tags the mute and play controls with the same SPM ids their click
     * handlers log.
     */
    public void setScreenPlayMode(boolean screenPlayMode) {
        this.screenPlayMode = screenPlayMode;
        setControlsVisible(screenPlayMode);
        if (screenPlayMode) {
            videoPlayView.setOnClickListener(screenToggleListener);

            SpmMonitorWrap.setViewSpmTag("a13.b7490.c18039.d32503", muteContainer);
            SpmMonitorWrap.setViewSpmTag("a13.b7490.c18039.d32502", playPauseView);

        } else {
            SpmMonitorWrap.setViewSpmTag("a13.b43.c13173.d32480", muteContainer);
            SpmMonitorWrap.setViewSpmTag("a13.b43.c13173.d32478", pauseStateView);
            SpmMonitorWrap.setViewSpmTag("a13.b43.c13173.d32479", playAgainView);

        }

    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setVideoUrl(String videoUrl) {
        O2OLog.getInstance().info("MarriageVipVideoPlayView", "setVideoUrl videoUrl:" + videoUrl);
        // The same URL is ignored, so the player is not reconfigured on repeated binds. A new URL
        // reuses any existing player with new params. Playback does not begin until start is
        // called.
        if (videoUrl == null || !videoUrl.equals(this.videoUrl)) {
            this.videoUrl = videoUrl;
            if (!TextUtils.isEmpty(this.videoUrl)) {
                initVideoPlayer();
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Ignores broadcasts that arrive less than 30 ms after the previous one, and those whose
     * "context" extra does not match this player's Context hash, so only players in the sending
     * screen react. A play request resumes only from PAUSED and a pause request acts only on
     * PLAYING. Any Throwable is logged and swallowed.
     */
    private BroadcastReceiver playStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (videoPlayView != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // For example, a second broadcast 10 ms after the first is dropped, and one 40
                    // ms later is handled.
                    if (currentTimeMillis - lastBroadcastTime < 30) {
                        return;
                    }
                    lastBroadcastTime = currentTimeMillis;
                    boolean play = intent.getBooleanExtra("play", false);
                    int activityHashCode = intent.getIntExtra("context", -1);
                    O2OLog.getInstance().info(
                            "MarriageVipVideoPlayView",
                            "broadcastReceiver play = " + play + ",currentState = "
                                    + currentState);
                    if (activityHashCode == videoPlayView.getContext().hashCode()) {
                        if (play && currentState == STATE_PAUSED) {
                            start(true);
                        }
                        if (!play && currentState == STATE_PLAYING) {
                            pauseVideo();
                        }
                    }
                }
            } catch (Throwable e) {
                O2OLog.getInstance().warn(MarriageVipVideoPlayView.class.getSimpleName(), e);
            }
        }
    };
    /**
     * Per instance, so the 30 ms window applies to each player separately.
     */
    private long lastBroadcastTime = 0;


    /**
     * Plays from the stored position for the current URL, or from 0 if none is stored.
     */
    public void start() {
        start(false);
    }

    /**
     * Does nothing without a URL. It ensures a player exists, then requires Wi-Fi or a stored
     * permission for this URL; otherwise it shows the no-Wi-Fi overlay. resume=true continues the
     * player's paused point, and false seeks to the stored position. A player that is already
     * playing is left alone.
     */
    public void start(boolean resume) {
        if (!TextUtils.isEmpty(videoUrl)) {
            initVideoPlayer();
            if ("WIFI".equalsIgnoreCase(NetworkUtil.getInstance().getNetworkString())
                    || (noWifiPlayAllowed.get(videoUrl) != null && noWifiPlayAllowed.get(videoUrl))) {

                // With isRpc false the view only shows the spinner. Playing waits until isRpc is
                // set true and start is called again.
                if (!isRpc) {
                    O2OLog.getInstance().info("MarriageVipVideoPlayView",
                            "not from rpc...return.");
                    updateState(STATE_LOADING);
                    return;
                }

                if (videoPlayView != null && !videoPlayView.isPlaying()) {
                    int currentPosition = playPositions.get(videoUrl) == null ? 0 :
                            playPositions.get(videoUrl);
                    if (resume) {
                        videoPlayView.resume();
                    } else {
                        videoPlayView.start(currentPosition);
                    }

                    O2OLog.getInstance().info(
                            "MarriageVipVideoPlayView",
                            "start videoUrl:" + videoUrl + ",pos = " + currentPosition);

                    // Cancels any earlier pending mute runnable before posting a new one, so
                    // repeated starts apply the mute state only once, 100 ms later.
                    removeCallbacks(progressUpdater);
                    muteSynced = false;
                    postDelayed(progressUpdater, 100);
                }
            } else {
                updateState(STATE_NO_WIFI);
            }
        }
    }

    /**
     * Returns the fraction of the view's own area that is visible on screen, rounded up to four
     * decimals. It returns 0 when nothing is visible or the view has zero size. For example, a
     * 1000×600 view with 1000×200 visible gives 0.33333…, which becomes 0.3334.
     */
    public double viewSize() {
        int width = getWidth();
        int height = getHeight();

        boolean visibleRectResult = getGlobalVisibleRect(visibleRect);
        int scrollRange = width * height;
        double viewSize = 0d;
        if (visibleRectResult && scrollRange > 0) {
            int scrollArea = visibleRect.width() * visibleRect.height();
            double ratio = scrollArea * 1.0 / scrollRange;
            viewSize = new BigDecimal(ratio).setScale(4, RoundingMode.UP).doubleValue();
        }
        return viewSize;
    }
}
