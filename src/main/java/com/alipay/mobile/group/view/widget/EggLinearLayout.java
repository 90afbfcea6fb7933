/*
 * Draws its children normally, then lets an optional EggsEffectDisplayer paint on top of them on
 * every dispatchDraw pass. With no displayer set, it draws like a plain APLinearLayout.
 */
package com.alipay.mobile.group.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.egg.displayer.EggsEffectDisplayer;

/**
 * 在子视图之上绘制彩蛋效果的布局
 */
public class EggLinearLayout extends APLinearLayout {
    public EggLinearLayout(Context context) {
        super(context);
    }

    public EggLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the egg effect lands above them.
        super.dispatchDraw(canvas);
        if (eggsEffectDisplayer != null) {
            try {
                // Any error from the displayer is logged and swallowed, so the layout's own
                // drawing still completes.
                eggsEffectDisplayer.drawEggs(this, canvas);
            } catch (Throwable th) {
                LogCatUtil.error("EggLinearLayout", th);
                //ignore
            }
        }
    }

    public EggsEffectDisplayer<?> getmEggsEffectDisplayer() {
        return eggsEffectDisplayer;
    }

    /**
     * Does not invalidate the view; the new displayer is used from the next draw pass. Passing
     * null turns the effect off.
     */
    public void setmEggsEffectDisplayer(EggsEffectDisplayer<?> displayer) {
        eggsEffectDisplayer = displayer;
    }

    private EggsEffectDisplayer<?> eggsEffectDisplayer;
}
