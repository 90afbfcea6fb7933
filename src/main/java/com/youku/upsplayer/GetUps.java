package com.youku.upsplayer;

import android.content.Context;

import com.youku.antitheftchain.interfaces.AntiTheftChainParam;
import com.youku.upsplayer.network.HttpTask;

/** The video service client: asks for a video's streams over its HTTP task. */
public class GetUps {
    private final Context context;
    private final HttpTask httpTask;
    private AntiTheftChainParam antiTheftChainParam;

    public GetUps(Context context, HttpTask httpTask) {
        this.context = context;
        this.httpTask = httpTask;
    }

    /** The anti-theft chain parameters the next request signs with; null for none. */
    public void setAntiTheftChainParam(AntiTheftChainParam param) {
        this.antiTheftChainParam = param;
    }
}
