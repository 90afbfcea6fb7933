/*
 * Combines the Android MediaPlayer callbacks, the player's own listener interfaces and the
 * play-heartbeat listener into one type. It adds five playback lifecycle hooks on top. One object
 * can then receive every event a player sends.
 */
package com.youku.playerservice;

import android.media.MediaPlayer;

import com.youku.playerservice.player.BaseMediaPlayer;
import com.youku.uplayer.OnADCountListener;
import com.youku.uplayer.OnADPlayListener;
import com.youku.uplayer.OnCombineVideoListener;
import com.youku.uplayer.OnCurrentPositionUpdateListener;
import com.youku.uplayer.OnLoadingStatusListener;
import com.youku.uplayer.OnMidADPlayListener;
import com.youku.uplayer.OnNetworkErrorListener;
import com.youku.uplayer.OnNetworkSpeedListener;
import com.youku.uplayer.OnPostADPlayListener;
import com.youku.uplayer.OnPreparingListener;
import com.youku.uplayer.OnQualityChangeListener;
import com.youku.uplayer.OnRealVideoCompletionListener;
import com.youku.uplayer.OnRealVideoStartListener;
import com.youku.uplayer.OnScreenShotFinishListener;
import com.youku.uplayer.OnSliceUpdateListener;
import com.youku.uplayer.OnSubtitleListener;
import com.youku.uplayer.OnTimeoutListener;

/**
 * Because it is each of these listener types at once, a single implementation can be passed to
 * every listener slot.
 */
public interface PlayEventListener extends MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, OnNoTrackLoadingStatusListener, OnPlayRequestEvent,
        BaseMediaPlayer.OnPlayHeartListener, OnADCountListener, OnADPlayListener, OnCombineVideoListener, OnCurrentPositionUpdateListener, OnLoadingStatusListener,
        OnMidADPlayListener, OnNetworkErrorListener, OnNetworkSpeedListener, OnPostADPlayListener, OnPreparingListener, OnQualityChangeListener,
        OnRealVideoCompletionListener, OnRealVideoStartListener, OnScreenShotFinishListener, OnSliceUpdateListener, OnSubtitleListener, OnTimeoutListener {

    /**
     * The lifecycle hooks added here sit beside the inherited callbacks, and
     * SimplePlayerEventListener leaves them empty.
     */
    void onPlaybackStart();

    void onPlaybackResume();

    void onPlaybackPause();

    void onPlaybackStop();

    void onPlaybackRelease();
}
