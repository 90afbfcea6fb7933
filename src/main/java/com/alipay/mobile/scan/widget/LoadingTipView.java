/*
 * TextView that shows a tip followed by animated dots. show makes the view visible and starts a
 * chain: animateState sets one frame and posts an AnimationStepTask, which calls animateState
 * again 300 ms later with the next step. hide clears the animating flag, so the next posted step
 * returns without drawing or reposting, and the chain stops.
 */
package com.alipay.mobile.scan.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * @Description: 自定义提示视图
 */
public class LoadingTipView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean animating;
    
    /**
     * Every frame is three characters long, so the text keeps its width as the dots change.
     */
    private String[] dotFrames = new String[] { "   ", ".  ", ".. ", "..." };
    
    public LoadingTipView(Context context) {
        this(context, null);
    }

    public LoadingTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * 文本动画
     */
    final void animateState(int step, CharSequence text) {
        if (PatchProxy.proxy(new Object[]{new Integer(step), text}, this, changeQuickRedirect, false,
                "animateState(int,java.lang.CharSequence)", new Class[]{int.class, CharSequence.class}, void.class).isSupported) {
            return;
        }
        // An empty text also ends the chain, because nothing further is posted.
        if (!animating || TextUtils.isEmpty(text)) {
            return;
        }
        
        String dots = dotFrames[step % dotFrames.length];
        setText(text + dots);
        
        // Without a handler, as when the view is not attached, the current frame stays and no
        // further steps run.
        Handler myHandler = getHandler();
        if (null != myHandler) {
            myHandler.postDelayed(new AnimationStepTask(this, step, text), 300);
        }
    }
    
    /** The text that the main page's loading tip animates next (the album decode's tip). */
    private CharSequence tipText;

    public final void setTipText(CharSequence text) {
        tipText = text;
    }

    public final CharSequence getTipText() {
        return tipText;
    }

    public final void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hide()", new Class[0], void.class).isSupported) {
            return;
        }
        setVisibility(INVISIBLE);
        animating = false;
    }
    
    public final void show(CharSequence text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, "show(java.lang.CharSequence)",
                new Class[]{CharSequence.class}, void.class).isSupported) {
            return;
        }
        setVisibility(VISIBLE);
        animating = true;
        // Starting at step 3 shows "..." first; the following steps give 4%4=0 "   ", then ".  ",
        // ".. ", and back to "...".
        animateState(3, text);
    }
}
