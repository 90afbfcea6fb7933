package com.alipay.android.phone.mobilecommon.multimedia.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * A view that plays a local video file: start(path, position) plays it from the position (in
 * milliseconds), stop() ends the playback; the duration and position are in milliseconds, and the
 * completion listener hears the end of the video. The view itself can carry the video's thumbnail
 * as its background until the playback starts.
 */
public class VideoPlayView extends FrameLayout {

    /** Hears the end of the video. */
    public interface OnPlayCompletionListener {
        void onCompletion();
    }

    private final VideoView videoView;
    private OnPlayCompletionListener completionListener;

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        });
    }

    public void setOnCompletionListener(OnPlayCompletionListener listener) {
        this.completionListener = listener;
    }

    /** Plays the file at the path (a file path or a uri) from the position, in milliseconds. */
    public void start(String path, int position) {
        Uri uri = Uri.parse(path);
        if (uri.getScheme() == null) {
            videoView.setVideoPath(path);
        } else {
            videoView.setVideoURI(uri);
        }
        if (position > 0) {
            videoView.seekTo(position);
        }
        videoView.start();
    }

    public void stop() {
        videoView.stopPlayback();
    }

    /** The video's length in milliseconds (-1 while it is not known). */
    public int getDuration() {
        return videoView.getDuration();
    }

    /** The playback position in milliseconds. */
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }
}
