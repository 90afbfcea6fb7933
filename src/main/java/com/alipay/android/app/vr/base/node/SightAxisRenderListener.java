/*
 * Render hook for a particle system tied to one axis: X, Y or Z. When a current target exists, its
 * ho vector is saved, rewritten into that axis's frame and passed to psn.a. The saved value is
 * then restored, so the remap lasts only for that call. An unknown axis throws only when a target
 * is present.
 */
package com.alipay.android.app.vr.base.node;

import com.alibaba.ais.vrplayer.ui.common.Utils;
import com.alibaba.ais.vrplayer.ui.exception.UIException;
import com.alibaba.ais.vrplayer.ui.math.Vector3;
import com.alibaba.ais.vrplayer.ui.node.ParticleSystemNode;

@SuppressWarnings("unchecked")
final class SightAxisRenderListener implements ParticleSystemNode.OnRenderListener
{
    final SightParticleNode node;
    final String axis;
    private final Vector3 scratch ;
    
    SightAxisRenderListener(SightParticleNode node, String axis)
    {
        this.node = node ;
        this.axis = axis;
        scratch = new Vector3();
    }

    @Override
    public final void a(final ParticleSystemNode psn)
    {
        final SightParticleNode.a target = Utils.a(SightParticleNode.uj);
        if (target != null)
        {
            scratch.d(target.ho);
            // temporarily remap the position onto the particle axis
            if ("X".equals(axis))
            {
                // keep
            }
            else if ("Y".equals(axis))
            {
                // For the Y frame, (x, y, z) becomes (x, z, -y); for example, (1, 2, 3) becomes
                // (1, 3, -2), the same mapping SightParticleEmitter uses.
                target.ho.d(scratch.x, scratch.z, -scratch.y);
            }
            else if ("Z".equals(axis))
            {
                // For the Z frame, (x, y, z) becomes (-z, y, x); for example, (1, 2, 3) becomes
                // (-3, 2, 1).
                target.ho.d(-scratch.z, scratch.y, scratch.x);
            }
            else
                throw new UIException("Unknown parameter : " + axis);

            psn.a(target);
            target.ho.d(scratch);
        }
    }
}
