/*
 * Per-step particle update. Each call multiplies alpha by 0.6, so after three steps it is about
 * 0.216 of its starting value. When a current target has Rectangle geometry, and the vector built
 * from p.ho and target.ho is shorter than 0.2 times the rectangle's height (for example, under 2
 * for a height of 10), hw is set to hu.
 */
package com.alipay.android.app.vr.base.node;

import com.alibaba.ais.vrplayer.ui.common.Utils;
import com.alibaba.ais.vrplayer.ui.geometry.Geometry;
import com.alibaba.ais.vrplayer.ui.geometry.Rectangle;
import com.alibaba.ais.vrplayer.ui.math.Vector3;
import com.alibaba.ais.vrplayer.ui.node.ParticleSystemNode;

@SuppressWarnings("unchecked")
final class SightParticleStepListener implements ParticleSystemNode.OnStepParticleListener
{
    final SightParticleNode node;
    private final Vector3 scratch ;
    
    SightParticleStepListener(SightParticleNode node)
    {
        this.node = node ;
        scratch = new Vector3();
    }
    
    @Override
    public final void b(final ParticleSystemNode.Particle p)
    {
        p.alpha *= 0.6;
        final SightParticleNode.a target = Utils.a(SightParticleNode.uj);
        if (target != null)
        {
            final Geometry g = target.up.aJ();
            // check is collide ?
            if (g instanceof Rectangle
                    && scratch.d(p.ho).f(target.ho).length() < ((Rectangle)g).height * 0.2f)
            {
                p.hw = p.hu ;
            }
        }
    }
}
