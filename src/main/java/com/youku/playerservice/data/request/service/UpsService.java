/*
 * Holds the GetUps client, built on a new HttpTask with its anti-theft chain parameter cleared,
 * together with the context, config and timing tracker that request callbacks read. The cancelled
 * and resultCheckEnabled flags are package-visible for classes in this package, and reportError is
 * the path that callbacks use to deliver failures.
 */
package com.youku.playerservice.data.request.service;

import android.content.Context;

import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.data.request.OnVideoRequestListener;
import com.youku.playerservice.error.VideoRequestError;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.util.MainThreadExecutor;
import com.youku.upsplayer.GetUps;
import com.youku.upsplayer.network.HttpTask;

public class UpsService {
    public GetUps getUps;
    boolean cancelled = false;
    boolean resultCheckEnabled = true;
    public Context context;
    public PlayerConfig playerConfig;
    PlayTimeTrack playTimeTrack;

    public UpsService(final Context context, final PlayerConfig playerConfig, PlayTimeTrack playTimeTrack) {
        this.context = context;
        this.getUps = new GetUps(this.context,new HttpTask());
        this.getUps.setAntiTheftChainParam(null);
        this.playTimeTrack = playTimeTrack;
        this.playerConfig = playerConfig;
    }

    /**
     * 在主线程把错误回调给listener
     */
    final void reportError(final OnVideoRequestListener listener, final VideoRequestError error) {
        // A new MainThreadExecutor is created for each error, and the null check runs inside the
        // posted task, so a null listener still causes a post but no callback.
        new MainThreadExecutor().execute(new Runnable() {

            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }
}
