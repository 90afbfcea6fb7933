/*
 * Renders one password slot as a texture that switches between a blank look, a briefly shown digit
 * and a dot. Views are inflated from layouts, drawn to bitmaps by captureView and wrapped as
 * textures. showNumber shows the digit, then posts a PwdBoxRefreshTask to the main looper 500 ms
 * later; that task swaps in the dot, or the blank texture if clear ran in between. clear and that
 * task both lock on mHandler, so their texture swaps cannot interleave.
 */
package com.alipay.android.app.vr.base.node;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.ais.vrplayer.ui.gl.Texture;
import com.alibaba.ais.vrplayer.ui.node.DillyNode;
import com.alipay.android.app.msp.R;
import com.alipay.android.app.vr.base.UIUtils;
import com.alipay.android.app.vr.base.scene.VRBaseScene;

/**
 * verify password box
 */
public class PayPwdBox extends DillyNode
{
    private final VRBaseScene scene ;
    
    /**
     * mHandler runs the delayed refresh on the main looper and is also the lock object shared with
     * PwdBoxRefreshTask.
     */
    final Handler mHandler ;
    
    Texture blankTexture;
    Texture dotTexture ;
    /**
     * blank is true after clear and false after showNumber. The refresh task reads it to choose
     * between the blank and dot textures.
     */
    volatile boolean blank = true ;
    private int num ;
    
    public PayPwdBox(VRBaseScene scene)
    {
        super(scene.getContext(), null);
        this.scene = scene;
        this.mHandler = new Handler(Looper.getMainLooper());
        
        View blank = scene.j(R.layout.pM);
        blankTexture = new Texture("pwd_blank", captureView(blank));
        gL.a(blankTexture);
        
        View dot = scene.j(R.layout.pM);
        ((TextView)dot.findViewById(R.id.mU)).setText("\u25cf");
        dotTexture = new Texture("pwd_dot", captureView(dot));
        
        a(UIUtils.b(dot));
    }
    
    /**
     * Measures the view without constraints, lays it out at that measured size and returns its
     * drawing cache, so the bitmap has the view's natural dimensions.
     */
    private static Bitmap captureView(View view)
    {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        
        return view.getDrawingCache();
    }
    
    public final int getNum()
    {
        return num;
    }
    
    public final void clear()
    {
        synchronized (mHandler)
        {
            blank = true ;
            gL.a(blankTexture);
            d("focus_leave");
        }
    }
    
    public final void showNumber(int num)
    {
        this.num = num ;
        // blank is cleared here so the pending refresh picks the dot texture, unless clear runs
        // first and sets it back.
        blank = false;
        View view = scene.j(R.layout.pN);
        TextView textView = (TextView)view.findViewById(R.id.mU);
        textView.setText(String.valueOf(num));
        // The name combines this box's hashCode with the digit, for example num_<hash>_7, so two
        // boxes showing the same digit get distinct textures.
        gL.a(new Texture("num_" + hashCode() + "_" + num, captureView(view)));
        d("focus_leave");
        mHandler.postDelayed(new PwdBoxRefreshTask(this), 500);
    }
}
