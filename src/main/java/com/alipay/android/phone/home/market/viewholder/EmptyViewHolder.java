/*
 * Holds a spacer view whose minimum height the caller sets through setViewHeight, letting an empty
 * grid row take up a chosen vertical space.
 */
package com.alipay.android.phone.home.market.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View emptyView;

    public EmptyViewHolder(View itemView) {
        super(itemView);
        emptyView = itemView.findViewById(R.id.empty_vw);
    }

    /**
     * Sets only a floor: the spacer can still grow taller than viewHeight if its layout asks for
     * more.
     */
    public final void setViewHeight(int viewHeight) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(viewHeight)}, this, changeQuickRedirect, false, "setViewHeight(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        emptyView.setMinimumHeight(viewHeight);
    }
}
