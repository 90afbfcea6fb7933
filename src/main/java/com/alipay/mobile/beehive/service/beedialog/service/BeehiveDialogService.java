package com.alipay.mobile.beehive.service.beedialog.service;

import android.os.Bundle;

import com.alipay.mobile.beehive.service.beedialog.modle.IBeehiveDialog;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one dialog at a time: a dialog of a higher priority than the one showing preempts it (the
 * one showing goes back on the stack), a lower one waits on the stack; when the showing dialog is
 * removed, the highest of the stack shows again.
 */
public class BeehiveDialogService extends ExternalService {
    public static final int SHOW_FIRST = 0;
    public static final int SHOW_RESUME = 1;
    public static final int REMOVE_BY_CALLER = 0;

    private IBeehiveDialog showing;
    private final List<IBeehiveDialog> stack = new ArrayList<IBeehiveDialog>();

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    public synchronized void showDialog(IBeehiveDialog dialog) {
        if (dialog == null || dialog == showing || stack.contains(dialog)) {
            return;
        }
        if (showing == null) {
            showing = dialog;
            dialog.onShow(SHOW_FIRST);
        } else if (dialog.getPriority() > showing.getPriority()) {
            showing.onPreemption();
            stack.add(showing);
            showing.onPushStack();
            showing = dialog;
            dialog.onShow(SHOW_FIRST);
        } else {
            stack.add(dialog);
            dialog.onPushStack();
        }
    }

    public synchronized void removeDialog(IBeehiveDialog dialog) {
        if (dialog == null) {
            return;
        }
        if (dialog == showing) {
            showing = null;
            dialog.onRemove(REMOVE_BY_CALLER, stack.size());
            IBeehiveDialog next = null;
            for (IBeehiveDialog d : stack) {
                if (next == null || d.getPriority() > next.getPriority()) {
                    next = d;
                }
            }
            if (next != null) {
                stack.remove(next);
                showing = next;
                next.onShow(SHOW_RESUME);
            }
        } else if (stack.remove(dialog)) {
            dialog.onRemove(REMOVE_BY_CALLER, stack.size());
        }
    }

    public synchronized void removeDialogByUniqueID(String uniqueId) {
        if (uniqueId == null) {
            return;
        }
        if (showing != null && uniqueId.equals(showing.getUniqueID())) {
            removeDialog(showing);
            return;
        }
        for (IBeehiveDialog d : new ArrayList<IBeehiveDialog>(stack)) {
            if (uniqueId.equals(d.getUniqueID())) {
                removeDialog(d);
            }
        }
    }
}
