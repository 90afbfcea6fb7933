package com.alipay.android.msp.drivers.actions;

import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.utils.LogUtil;

/**
 * Sends actions to one cashier task.
 */
public class ActionsCreator {

    private final MspContext mContext;

    private ActionsCreator(MspContext context) {
        mContext = context;
    }

    public static ActionsCreator get(MspContext context) {
        return new ActionsCreator(context);
    }

    /** Hands the event to the task; a missing or exited task drops it. */
    public void createEventAction(EventAction action) {
        boolean taken = mContext != null && mContext.onEventAction(action);
        LogUtil.record(4, "ActionsCreator:createEventAction", action.getName() + " taken=" + taken);
    }

    /** Same as {@link #createEventAction}. */
    public void sendEvent(EventAction action) {
        createEventAction(action);
    }

    /** Same as {@link #createEventAction}. */
    public void sendAction(EventAction action) {
        createEventAction(action);
    }

    /** Hands the event to the task now (a null event is dropped). */
    public void dispatch(EventAction action) {
        dispatchAction(action, false);
    }

    /** Hands the event to the task, on the cashier's worker thread when async; a null event is dropped. */
    public void dispatchAction(final EventAction action, boolean async) {
        if (action == null) {
            return;
        }
        if (async) {
            TaskHelper.execute(new Runnable() {
                @Override
                public void run() {
                    createEventAction(action);
                }
            });
        } else {
            createEventAction(action);
        }
    }
}
