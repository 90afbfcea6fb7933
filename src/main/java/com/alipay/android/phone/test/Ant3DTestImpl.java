package com.alipay.android.phone.test;

import com.alipay.android.phone.alice.GameProcessor;
import com.alipay.android.phone.renderer.RenderProcessor;
import com.alipay.android.phone.track.TrackProcessor;

/**
 * The 3D view's test hook over its render, game and track processors.
 */
public class Ant3DTestImpl implements IAnt3DTest {
    public final RenderProcessor renderProcessor;
    public final GameProcessor gameProcessor;
    public final TrackProcessor trackProcessor;

    public Ant3DTestImpl(RenderProcessor renderProcessor, GameProcessor gameProcessor, TrackProcessor trackProcessor) {
        this.renderProcessor = renderProcessor;
        this.gameProcessor = gameProcessor;
        this.trackProcessor = trackProcessor;
    }
}
