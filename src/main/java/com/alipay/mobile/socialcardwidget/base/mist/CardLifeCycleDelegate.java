/*
 * Lets code that holds only a generic resolver holder pass card lifecycle events to it without
 * checking its type at every call.
 */
package com.alipay.mobile.socialcardwidget.base.mist;

import com.alipay.mobile.socialcardwidget.base.view.ICardLifeCycle;
import com.lorrezo.android.mist.api.IResolver;

/**
 * Forwards lifecycle calls to the wrapped holder when it is a BaseMistHolder.
 */
final class CardLifeCycleDelegate implements ICardLifeCycle{
    /**
     * Stays null when the constructor receives any other holder or null, which turns every method
     * below into a no-op.
     */
    BaseMistHolder holder;
    CardLifeCycleDelegate(IResolver.ResolverHolder h){
        if(h instanceof BaseMistHolder){
            holder = (BaseMistHolder)h;
        }
    }
    @Override
    public final void destroy() {
        if(holder != null) holder.destroy();
    }

    @Override
    public final void onBackgroundDrawable() {
        if(holder != null) holder.onBackgroundDrawable();
    }

    @Override
    public final void onViewHide() {
        if(holder != null) holder.onViewHide();
    }

    @Override
    public final void onViewShow() {
        if(holder != null) holder.onViewShow();
    }

    @Override
    public final void refreshView() {
        if(holder != null) holder.refreshView();
    }
}
