/*
 * A RelativeLayout subclass that reports each setVisibility call to one optional listener, passing
 * itself and the requested visibility value, after the superclass has applied it.
 */
package com.alipay.mobile.chatapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APRelativeLayout;

public class APRelativeVisbilityLayout extends APRelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static interface OnVisibiltyChangeListener {
        void onVisibilityChanged(View view, int visibility);
    }

    public APRelativeVisbilityLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public APRelativeVisbilityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APRelativeVisbilityLayout(Context context) {
        super(context);
    }

    /**
     * Only one listener is held; setting a new one replaces the old, and setting null turns
     * notification off.
     */
    private OnVisibiltyChangeListener visibilityListener;

    public void setOnVisibiltyChangeListener(OnVisibiltyChangeListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    @Override
    public void setVisibility(int visibility) {
        // When PatchProxy reports the call as supported, neither the superclass nor the listener
        // runs.
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false,
                "setVisibility(int)", new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        super.setVisibility(visibility);
        // The listener fires on every call, even when the value equals the current visibility.
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(this, visibility);
        }

    }

}
