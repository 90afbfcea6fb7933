package com.alipay.mobile.chatapp.adapter;

import android.os.Handler;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;

/**
 * Holds the views of one app cell. The handler posts delayed UI updates for this cell.
 */
public class ChatStageViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public View contentView;
    public View rootView;
    public Handler handler;

    public APImageView iconView;
    public APTextView titleView;
    public APTextView subtitleView;
    public APImageView statusIconView;
    public APTextView newFlagView;
    public APProgressBar progressBar;

    // Shows the "New" flag for the app when it is flagged as new in the given scene.
    static void access$8700(ChatStageViewHolder holder, App app, String scene) {
        // A null app leaves the flag view untouched, so it keeps whatever state a recycled cell
        // had.
        if (!PatchProxy.proxy(new Object[] { app, scene }, holder, changeQuickRedirect, false,
                "setNewIcon(com.alipay.mobile.framework.service.ext.openplatform.app.App,java.lang.String)",
                new Class[] { App.class, String.class }, Void.TYPE).isSupported && app != null) {
            if (app.isNeedShowNewFlag(scene)) {
                holder.newFlagView.setVisibility(View.VISIBLE);
                holder.newFlagView.setText("New");
            } else {
                // INVISIBLE rather than GONE keeps the flag's space, so the layout does not shift.
                holder.newFlagView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
