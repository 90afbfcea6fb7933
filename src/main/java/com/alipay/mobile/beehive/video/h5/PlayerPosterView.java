/*
 * Shows a cover over a video player, made of an inflated layout with a poster image, a play button
 * and a buffering bar. loadFrameFromVideo fills the poster either from a frame of the video or
 * from an image URL. show and the overridden setOnClickListener toggle the play button and the
 * buffering bar, so a click switches the cover to buffering until show is called again.
 */
package com.alipay.mobile.beehive.video.h5;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.mobile.antui.basic.AUProgressBar;
import com.alipay.mobile.beehive.video.utils.BeeImageLoader;
import com.alipay.mobile.beehive.video.utils.LogUtils;
import com.alipay.mobile.beevideo.R;

public class PlayerPosterView extends RelativeLayout {
    ImageView posterImage;
    private ImageView playButton;
    private AUProgressBar bufferingBar;

    private Context context;
    private BeeImageLoader imageLoader = new BeeImageLoader("beehive");
    /**
     * Handler() binds to the looper of the thread that builds the view, normally the UI thread;
     * the load callbacks post through it before touching posterImage.
     */
    private Handler handler = new Handler();

    public PlayerPosterView(Context context) {
        super(context);
        initView(context);
    }

    public PlayerPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayerPosterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Every constructor ends here, so the three child views are looked up once construction
     * finishes; an id missing from the layout leaves its field null.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_player_poster, this);
        posterImage = (ImageView) findViewById(R.id.iv_cover_poster);
        playButton = (ImageView) findViewById(R.id.iv_cover_play);
        bufferingBar = (AUProgressBar) findViewById(R.id.pb_buffering);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void show() {
        // Undoes what a click leaves behind: the buffering bar is hidden and the play button shown
        // again.
        bufferingBar.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    public void loadFrameFromVideo(String videoUrl, String posterUrl,
                                   boolean showVideoFrame, boolean useImageView) {
        LogUtils.debug("PlayerPosterView", "loadFrameFromVideo, path=" + videoUrl);

        // There are three sources: a frame taken from the video, with posterUrl also handed to the
        // loader; a URL loaded straight into the ImageView; or a bitmap fetched by URL and set by
        // hand.
        if (showVideoFrame) {
            imageLoader.loadVideoFrame(context, videoUrl, posterUrl, new BeeImageLoader.ILoadListener() {
                @Override
                public void onFailure(int errCode, Exception e) {
                    LogUtils.warn("PlayerPosterView", "loadFrameFromVideo, code=" + errCode + ", e=" + e);
                }

                @Override
                public void onSuccess(String path, final Bitmap bitmap) {
                    LogUtils.debug("PlayerPosterView","loadFrameFromVideo, onSuccess, url=" + path);
                    // A null or recycled bitmap is skipped, so the previous poster stays; failures
                    // are only logged.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        LogUtils.debug("PlayerPosterView", "showBitmap, bitmap size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
                        // The thread the callback runs on is not fixed by this code, so the view
                        // update is posted to the handler's thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                posterImage.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            });
        } else {
            if (useImageView) {
                // The part after "|" is the actual image url
                String realUrl = videoUrl;
                // Only the text after the first '|' is used, so "x|img.jpg" gives "img.jpg"; a
                // null or empty string, or one without '|', is passed on unchanged.
                if (!TextUtils.isEmpty(videoUrl) && videoUrl.contains("|")) {
                    realUrl = videoUrl.substring(videoUrl.indexOf("|") + 1);
                }

                imageLoader.loadIntoView(posterImage, realUrl, null);
            } else {
                // The same URL is given for both arguments; success is handled as in the
                // video-frame branch.
                imageLoader.loadImage(videoUrl, videoUrl, new BeeImageLoader.ILoadListener() {
                    @Override
                    public void onFailure(int errCode, Exception e) {
                        LogUtils.warn("PlayerPosterView", "loadFrameFromVideo, code=" + errCode + ", e=" + e);
                    }

                    @Override
                    public void onSuccess(String path, final Bitmap bitmap) {
                        LogUtils.debug("PlayerPosterView", "loadFrameFromVideo, onSuccess, url=" + path);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            LogUtils.debug("PlayerPosterView", "showBitmap, bitmap size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    posterImage.setImageBitmap(bitmap);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * super is not called, so the listener goes only to the play button, and a click elsewhere on
     * the cover does nothing.
     */
    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // Before initView has run, playButton is null and the call is dropped.
        if (playButton != null) {
            playButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The buffering bar is shown and the play button hidden before the listener
                    // runs; show() reverses this.
                    bufferingBar.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
                    listener.onClick(v);
                }
            });
        }
    }
}
