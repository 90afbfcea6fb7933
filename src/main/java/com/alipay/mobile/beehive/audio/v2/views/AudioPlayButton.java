package com.alipay.mobile.beehive.audio.v2.views;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alipay.mobile.beehive.audio.model.AudioDetail;

/**
 * A play/pause button for one piece of audio: a tap starts the bound audio (one button plays at
 * a time), a second tap pauses it; it shows the platform's play or pause icon.
 */
public class AudioPlayButton extends ImageView implements View.OnClickListener {
    private static final String TAG = "AudioPlayButton";
    private static AudioPlayButton playing;
    private static MediaPlayer player;

    private AudioDetail audio;

    public AudioPlayButton(Context context) {
        this(context, null);
    }

    public AudioPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(android.R.drawable.ic_media_play);
        setOnClickListener(this);
    }

    /** Binds the audio the button plays; a button that was playing other audio stops. */
    public void bindSong(AudioDetail audio) {
        if (playing == this && (audio == null || this.audio == null || !TextUtils.equals(audio.url, this.audio.url))) {
            stop();
        }
        this.audio = audio;
        setImageResource(playing == this ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public AudioDetail getAudioDetail() {
        return audio;
    }

    @Override
    public void onClick(View v) {
        if (playing == this && player != null && player.isPlaying()) {
            player.pause();
            setImageResource(android.R.drawable.ic_media_play);
        } else if (playing == this && player != null) {
            player.start();
            setImageResource(android.R.drawable.ic_media_pause);
        } else {
            play();
        }
    }

    private void play() {
        if (playing != null) {
            playing.stop();
        }
        if (audio == null || TextUtils.isEmpty(audio.url)) {
            return;
        }
        try {
            MediaPlayer mp = new MediaPlayer();
            mp.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            mp.setDataSource(getContext(), android.net.Uri.parse(audio.url));
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer p) {
                    p.start();
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer p) {
                    stop();
                }
            });
            player = mp;
            playing = this;
            setImageResource(android.R.drawable.ic_media_pause);
            mp.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "can't play " + audio.url, e);
            stop();
        }
    }

    /** The address of the audio a button plays now, or null. */
    public static String playingUrl() {
        return playing != null && playing.audio != null ? playing.audio.url : null;
    }

    /** Stops whatever audio a button plays now. */
    public static void stopPlaying() {
        if (playing != null) {
            playing.stop();
        }
    }

    private void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        playing = null;
        setImageResource(android.R.drawable.ic_media_play);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (playing == this) {
            stop();
        }
    }
}
