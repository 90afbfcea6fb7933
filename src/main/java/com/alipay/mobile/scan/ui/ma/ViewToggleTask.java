/*
 * Runnable that expands or collapses MaScanTopView according to the expanded flag as it stands
 * when run executes.
 */
package com.alipay.mobile.scan.ui.ma;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * 顶部view显示和隐藏切换
 */
public final class ViewToggleTask
    implements Runnable
{
    public static ChangeQuickRedirect redirectTarget;

    /** 是否扩展view */
    public boolean             expanded;
    
    /** 所属的view */
    final MaScanTopView view;

    /**
     * expanded starts false and is public, so a task run before the flag is set collapses the
     * view.
     */
    public ViewToggleTask(MaScanTopView view)
    {
        this.view = view;
    }

    @Override
    public final void run()
    {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) return;

        if (expanded) {
            view.expandView();
        } else {
            view.collapseView();
        }
    }
}
