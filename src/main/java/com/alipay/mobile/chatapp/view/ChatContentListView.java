/*
 * Chat message list that draws an optional egg effect layer on top of its rows after the normal
 * draw, and swallows every touch while a refreshing flag is set so no pull-up or pull-down gesture
 * can start. Callers set the displayer and the flag; each frame and each touch event reads them.
 */
package com.alipay.mobile.chatapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.egg.displayer.EggsEffectDisplayer;

public class ChatContentListView extends APListView {

    /**
     * Public and also set through setRefreshing; onTouchEvent reads it on every event.
     */
    public boolean refreshing = false;

    private EggsEffectDisplayer<?> eggsEffectDisplayer;

    public ChatContentListView(Context context) {
        super(context);
    }

    public ChatContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatContentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEggsEffectDisplayer(EggsEffectDisplayer<?> eggsEffectDisplayer) {
        this.eggsEffectDisplayer = eggsEffectDisplayer;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Rows are drawn first so the effect is painted over them.
        super.dispatchDraw(canvas);
        if (eggsEffectDisplayer != null) {
            try {
                eggsEffectDisplayer.drawEggs(this, canvas);
            } catch (Throwable e) {
                // Any failure while drawing effects is logged and dropped, so the list's own draw
                // pass still completes.
                LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
            }
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo nodeInfo) {
        try {
            // Errors from the superclass are swallowed; the node info may be left only partly
            // filled.
            super.onInitializeAccessibilityNodeInfo(nodeInfo);
        } catch (Throwable ignore) {
        }
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ChatContentListView 刷新中禁止上拉下拉刷新 //
        if (refreshing) {
            // 事件全部吃掉，防止发生上拉下拉事件 //
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

}
