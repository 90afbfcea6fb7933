/*
 * Base class for loading nodes that show a WaterNode inside a geometry supplied by a subclass.
 * createWaterNode builds the water child and its PropertiesAnimation; until it is called, br and
 * bs skip the animation. br registers this node with SightParticleNode.c and starts the animation.
 * bs clears that registration, cancels the animation and calls aK on the water node again.
 */
package com.alipay.android.app.vr.base.node;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.alibaba.ais.vrplayer.ui.UIManager;
import com.alibaba.ais.vrplayer.ui.geometry.Geometry;
import com.alibaba.ais.vrplayer.ui.gl.Texture;
import com.alibaba.ais.vrplayer.ui.node.WaterNode;
import com.alipay.android.app.vr.base.UIUtils;

/**
 * Water loading node
 */
public abstract class WaterLoadingBasedNode extends BaseUINode
{
    private WaterNode waterNode;
    private WaterNode.PropertiesAnimation animation ;
    
    public WaterLoadingBasedNode(Context context, UIManager uiManager)
    {
        super(context, null, uiManager);
    }
    
    public final void createWaterNode()
    {
        Texture texture = createMaskTexture();
        // createMaskTexture returns null by default, so a mask is built from UIUtils.bm() and
        // named with the bitmap's toString plus "Mask".
        if (texture == null)
        {
            Bitmap bitmap = UIUtils.bm();
            texture = new Texture(bitmap.toString() + "Mask", bitmap);
        }
        
        waterNode = new WaterNode(context, texture, createGeometry());
        waterNode.setColor(Color.parseColor("#00cfe4"));
        waterNode.setAlpha(0.5f);
        waterNode.aK();
        if (direction != null)
        {
            waterNode.a(direction);
        }

        a(waterNode);
        
        // The animation goes from 0 to 1 on waterNode. It is built in the same call that sets
        // waterNode, so br and bs can rely on it whenever waterNode is non-null.
        animation = (WaterNode.PropertiesAnimation) new WaterNode.PropertiesAnimation(tw)
        .c(waterNode)
        .a(Float.valueOf(0f))
        .b(1f)
        .a(ty);
    }
    
    @Override
    protected final void br()
    {
        super.br();
        SightParticleNode.c(this);
        if (waterNode != null)
        {
            animation.start();
        }
    }
    
    @Override
    protected final void bs()
    {
        super.bs();
        SightParticleNode.c(null);
        if (waterNode != null)
        {
            animation.cancel();
            waterNode.aK();
        }
    }
    
    private WaterNode.Direction direction ;
    
    /**
     * Create the water texture mask
     * 
     * @return 
     *      <code>null</code> for using default texture
     */
    protected Texture createMaskTexture()
    {
        return null ;
    }
    
    /**
     * Create the loading geometry
     */
    protected abstract Geometry createGeometry();
}
