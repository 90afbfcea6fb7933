package com.alipay.mobile.chatapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.service.ext.openplatform.InstallStatus;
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

    /**
     * Shows the install progress of the cell's app, which the stage view observes while the app
     * is not available yet. Updates come from the installing thread, so they are posted to the
     * main thread: while the package downloads the progress bar shows the percent; once the app
     * is installed the bar and the not-valid icon go and the "New" flag shows as the scene says;
     * a failed download or install hides the bar and keeps the not-valid icon.
     */
    public void installStatusUpdate(final InstallStatus status, Context context, final String scene) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (status.getStatus()) {
                    case 2:
                    case 3:
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(status.getDownLoadProgress());
                        break;
                    case 8:
                        progressBar.setVisibility(View.GONE);
                        statusIconView.setVisibility(View.GONE);
                        access$8700(ChatStageViewHolder.this, status.getApp(), scene);
                        break;
                    case 4:
                    case 7:
                        progressBar.setVisibility(View.GONE);
                        statusIconView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
