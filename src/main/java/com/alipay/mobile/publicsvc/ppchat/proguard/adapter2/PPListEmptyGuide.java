/*
 * Decides whether a list view or an empty-guide view is shown. The constructor captures the user
 * id, registers this object with the chat SDK service as an event listener, and looks up the task
 * scheduler. refresh picks a check task by mode and runs it on a NORMAL executor. Each task reads
 * counts off the UI thread and posts a show/inflate runnable or HideEmptyRunnable back through
 * postToUi. Those runnables read and write the package-private fields listView, emptyView,
 * emptyStubId and userId directly.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.adapter2;

import android.app.Activity;
import android.view.View;

import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.chatsdk.api.ChatApiFacade;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.api.ChatSdkService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.publicsvc.ppchat.proguard.y.FollowAccountBiz2;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;

import java.util.List;

public final class PPListEmptyGuide implements ChatApiFacade.ChatEventListener {

    private TaskScheduleService taskScheduleService;

    private FollowAccountBiz2 followAccountBiz;

    private ChatSdkService chatSdkService;
    /**
     * Selects the task in refresh: 2 checks the follow count, 3 checks follow and show-model
     * counts, 4 checks the subscribe count. 1 and any other value always hide the empty view.
     */
    private int mode = 1;
    public boolean enabled = false;
    View listView;
    /**
     * Null until an inflate or show runnable finds it; afterwards it is reused instead of
     * inflating again.
     */
    View emptyView;
    int emptyStubId;
    String userId;
    public Activity activity;

    public PPListEmptyGuide(Activity activity, View listView, int emptyStubId, int mode) {
        this.listView = listView;
        this.emptyStubId = emptyStubId;
        this.activity = activity;
        this.mode = mode;
        this.followAccountBiz = new FollowAccountBiz2();
        // Captured once here; every check task queries counts for this value rather than a fresh
        // lookup.
        this.userId = ChatUtils.getCurrentUserId();
        this.chatSdkService = (ChatSdkService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(ChatSdkService.class.getName());
        if (this.chatSdkService != null) {
            // Registration happens only when the service is found. Without it no chat events
            // arrive, and refresh runs only when called directly.
            this.chatSdkService.registerChatApi("20000042", ChatUtils.getCurrentUserId(), this);
        }
        this.taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
    }

    final void postToUi(Runnable runnable) {
        // Drops the runnable when the activity is gone or finishing, so no view is touched after
        // teardown. The check is made at post time, so the inflate and show runnables repeat it
        // when they run.
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.runOnUiThread(runnable);
        }
    }

    private void scheduleHideEmpty() {
        // The hide still goes through the background executor, taking the same thread path as the
        // counted checks.
        this.taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
            @Override
            public final void run() {
                PPListEmptyGuide.this.postToUi(new HideEmptyRunnable(PPListEmptyGuide.this));
            }
        });
    }

    public final void refresh() {
        // Each case hands a task to a NORMAL executor and returns at once; the task posts its
        // result to the UI thread later, so refresh does not wait for any count.
        switch (this.mode) {
            case 1:
                scheduleHideEmpty();
                return;
            case 2:
                this.taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new ListCheckTask(this));
                return;
            case 3:
                this.taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new CombinedCheckTask(this));
                return;
            case 4:
                this.taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new EmptyStateTask(this));
                return;
            default:
                scheduleHideEmpty();
                return;
        }
    }

    /**
     * onReload, onAddorUpdate, onReceiveMessage and onDelete re-run refresh; the other callbacks
     * do nothing.
     */
    @Override // com.alipay.mobile.chatsdk.api.ChatApiFacade.ChatEventListener
    public final void onReload(String str, List<FollowAccountShowModel> list) {
        refresh();
    }

    @Override // com.alipay.mobile.chatsdk.api.ChatApiFacade.ChatEventListener
    public final void onUpdateSendStatus(int i, String str) {
    }

    @Override // com.alipay.mobile.chatsdk.api.ChatApiFacade.ChatEventListener
    public final void onDeleteShowItem(String str, String str2) {
    }

    @Override // com.alipay.mobile.chatsdk.api.ChatApiFacade.ChatEventListener
    public final void onAddorUpdate(String str, FollowAccountShowModel followAccountShowModel) {
        refresh();
    }

    @Override // com.alipay.mobile.chatsdk.api.ChatApiFacade.ChatEventListener
    public final void onReceiveMessage(ChatMessage chatMessage) {
        refresh();
    }

    @Override // com.alipay.mobile.chatsdk.api.ChatApiFacade.ChatEventListener
    public final void onClearMsg(String str, String str2) {
    }

    @Override // com.alipay.mobile.chatsdk.api.ChatApiFacade.ChatEventListener
    public final void onDelete(String str, String str2) {
        refresh();
    }

    @Override // com.alipay.mobile.chatsdk.api.ChatApiFacade.ChatEventListener
    public final void onFeedsReaded(String str) {
    }
}
