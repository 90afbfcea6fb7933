/*
 * Pairs a weakly held view with a kind tag and an int index, so the view can be used while it is
 * alive and treated as gone once it is collected. getView returns null when the reference is null
 * or has been cleared, and getDefaultDrawable relies on that check.
 */
package com.alipay.android.phone.home.homeheader;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.lang.ref.WeakReference;

public class ViewItem<T extends View> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public enum ViewType{
        IMAGE, BACK_COLOR, COUNT;

        public static ChangeQuickRedirect changeQuickRedirect;
    };
    public WeakReference<T> viewRef;
    public ViewType type;
    /**
     * Resource id read by getDefaultDrawable. The two-argument constructor leaves it at 0.
     */
    public int index;

    public ViewItem(WeakReference<T> viewRef, ViewType type){
        this.viewRef = viewRef;
        this.type = type;
    }

    public ViewItem(WeakReference<T> viewRef, ViewType type, int index){
        this.viewRef = viewRef;
        this.type = type;
        this.index = index;
    }

    /**
     * The item's own background, the colour resource in index; null when the view is gone.
     */
    public final Drawable getDefaultDrawable() {
        T view = getView();
        return view == null ? null : view.getResources().getDrawable(index);
    }

    public final T getView(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getView()",
                new Class[0], View.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        // If the view is collected between the two get calls, the second call returns null, which
        // is the same result as the fall-through.
        if(viewRef != null && viewRef.get() != null){
            return viewRef.get();
        }
        return null;
    }
}
