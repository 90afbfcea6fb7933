/*
 * Refreshes one stage cell of a ChatStageViewHolder from values captured at construction. When
 * showNewFlag is set, it only toggles the New flag from app.isNeedShowNewFlag(scene). Otherwise it
 * maps the install status code onto the progress bar: codes 2 and 3 show it at 0 or at the
 * download progress, 4 and 7 remove it, 5 fills it and hides it 500 ms later, and 8 hides it at
 * once. Both 5 and 8 then refresh the flag through ChatStageViewHolder.access$8700, which shows or
 * hides New the same way but skips a null app.
 */
package com.alipay.mobile.chatapp.adapter;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.openplatform.InstallStatus;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;

public class ChatStageViewHolder$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatStageViewHolder stageViewHolder;

    final App app;
    final boolean showNewFlag;
    final String scene;
    final InstallStatus installStatus;

    public ChatStageViewHolder$1(ChatStageViewHolder stageViewHolder, boolean showNewFlag, App app,
        String scene, InstallStatus installStatus) {
        this.stageViewHolder = stageViewHolder;
        this.showNewFlag = showNewFlag;
        this.app = app;
        this.scene = scene;
        this.installStatus = installStatus;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()",
                new Class[0], Void.TYPE).isSupported) {
            // On this path installStatus is never read, so it may be null. The app, however, must
            // be non-null, because it is dereferenced directly here, unlike inside access$8700.
            if (this.showNewFlag) {
                if (app.isNeedShowNewFlag(scene)) {
                    stageViewHolder.newFlagView.setVisibility(View.VISIBLE);
                    stageViewHolder.newFlagView.setText("New");
                } else {
                    stageViewHolder.newFlagView.setVisibility(View.INVISIBLE);
                }
            } else {
                // Codes other than 2, 3, 4, 5, 7 and 8 leave the cell unchanged. For example, a
                // status of 3 with a download progress of 40 draws the bar at 40.
                if (installStatus.getStatus() == 2 && !this.showNewFlag) {
                    stageViewHolder.progressBar.setVisibility(View.VISIBLE);
                    stageViewHolder.progressBar.setProgress(0);
                }

                if (installStatus.getStatus() == 3 && !this.showNewFlag) {
                    stageViewHolder.progressBar.setVisibility(View.VISIBLE);
                    stageViewHolder.progressBar.setProgress(this.installStatus.getDownLoadProgress());
                }

                if (installStatus.getStatus() == 4) {
                    stageViewHolder.progressBar.setVisibility(View.GONE);
                    if (showNewFlag) {
                        ChatStageViewHolder.access$8700(stageViewHolder, app, scene);
                    }
                }

                if (this.installStatus.getStatus() == 5) {
                    LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "STATUS_DOWNLOAD_SUCCESS");
                    stageViewHolder.progressBar.setVisibility(View.VISIBLE);
                    stageViewHolder.progressBar.setProgress(100);
                    // holder.handler must already exist here. The bar stays at 100 for 500 ms
                    // before it is hidden, and the delayed runnable reads the same captured app
                    // and scene.
                    stageViewHolder.handler.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()",
                                    new Class[0], Void.TYPE).isSupported) {
                                stageViewHolder.progressBar.setVisibility(View.INVISIBLE);
                                ChatStageViewHolder.access$8700(stageViewHolder, app, scene);
                            }
                        }
                    }, 500L);
                }

                if (installStatus.getStatus() == 7) {
                    stageViewHolder.progressBar.setVisibility(View.GONE);
                    if (showNewFlag) {
                        ChatStageViewHolder.access$8700(stageViewHolder, app, scene);
                    }
                }

                if (installStatus.getStatus() == 8) {
                    LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "STATUS_INSTALL_SUCCESS");
                    // Status 8 hides the bar as INVISIBLE, keeping its space, while codes 4 and 7
                    // use GONE.
                    stageViewHolder.progressBar.setVisibility(View.INVISIBLE);
                    ChatStageViewHolder.access$8700(stageViewHolder, app, scene);
                }
            }
        }
    }
}
