/*
 * Emitter that seeds each new particle from the position returned by UIManager.aa().ae(), remapped
 * into the emitter's axis frame the same way SightAxisRenderListener remaps its target. Each
 * particle also gets hu set to 500 and a random offset on x and y.
 */
package com.alipay.android.app.vr.base.node;

import com.alibaba.ais.vrplayer.ui.UIManager;
import com.alibaba.ais.vrplayer.ui.exception.UIException;
import com.alibaba.ais.vrplayer.ui.gl.ATexture;
import com.alibaba.ais.vrplayer.ui.node.ParticleSystemNode;

@SuppressWarnings("unchecked")
final class SightParticleEmitter extends ParticleSystemNode.Emitter
{
    final SightParticleNode node ;
    final String axis ;
    
    SightParticleEmitter(SightParticleNode node, ATexture texture, String axis)
    {
        super(texture);
        this.node = node ;
        this.axis = axis;
    }
    
    @Override
    protected final void a(ParticleSystemNode.Particle p)
    {
        p.hu = 500f;
        float[] position = UIManager.aa().ae();
        // An axis other than X, Y or Z throws UIException on every emission, after hu has already
        // been set.
        if ("X".equals(axis))
        {
            p.ho
                    .d(position[0], position[1], position[2])
                    .at()
                    .f(3);
        }
        else if ("Y".equals(axis))
        {
            p.ho
                    .d(position[0], position[2], -position[1])
                    .at()
                    .f(3);
        }
        else if ("Z".equals(axis))
        {
            p.ho
                    .d(-position[2], position[1], position[0])
                    .at()
                    .f(3);
        }
        else
        {
            throw new UIException("Unknown parameter : " + axis);
        }
        
        // add random pos
        p.ho.x += (float) ((Math.random() - 0.5) * 2) * 0.1;
        // Like x above, y moves by (random - 0.5) * 2 * 0.1, a value in [-0.1, 0.1); for example,
        // a random value of 0.75 adds 0.05.
        p.ho.y += (float) ((Math.random() - 0.5) * 2) * 0.1;
        p.ho.as().f(3);
    }
}
