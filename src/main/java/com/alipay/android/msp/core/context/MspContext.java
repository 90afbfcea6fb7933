package com.alipay.android.msp.core.context;

import com.alipay.android.msp.core.clients.MspUIClient;
import com.alipay.android.msp.drivers.actions.EventAction;
import com.alipay.android.msp.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One running cashier task, kept by {@link MspContextManager} under its biz id. It takes the
 * actions sent to it (see {@code ActionsCreator}) until it is exited.
 */
public abstract class MspContext {

    protected final int mBizId;
    private volatile boolean mExited;
    /** The business's side of its pages (its window client), set when the client is made. */
    private volatile MspUIClient mMspUIClient;
    private final MspNotifier mNotifier = new MspNotifier();
    /** The business came from another app (its page is shown over that app). */
    protected volatile boolean mFromOutside;
    /** The business's pages are not the cashier's start context (they don't start other pages). */
    protected volatile boolean mStartContextDisabled;
    private final List<EventAction> mActions = new ArrayList<EventAction>();

    protected MspContext(int bizId) {
        mBizId = bizId;
    }

    public int getBizId() {
        return mBizId;
    }

    public boolean isExited() {
        return mExited;
    }

    /** Whether the business has ended (its page closes when it comes up). */
    public boolean isExit() {
        return mExited;
    }

    public MspUIClient getMspUIClient() {
        return mMspUIClient;
    }

    public void setMspUIClient(MspUIClient client) {
        mMspUIClient = client;
    }

    /** Told of the business's page events (its window closed ...). */
    public MspNotifier getNotifier() {
        return mNotifier;
    }

    public boolean isFromOutside() {
        return mFromOutside;
    }

    public boolean isStartContextDisabled() {
        return mStartContextDisabled;
    }

    /** The page asks for a grey back (its view's tag "1"); nothing reads it, so it is not kept. */
    public void setBackGray(boolean backGray) {
    }

    /** Ends the task with the given code: it leaves the manager and takes no more actions. */
    public void exit(int code) {
        if (mExited) {
            return;
        }
        mExited = true;
        LogUtil.record(4, "MspContext:exit", "bizId=" + mBizId + " code=" + code);
        MspContextManager.getInstance().removeContext(mBizId);
    }

    /** The task's page is its result page (the template's id): the task has come to its end. */
    public void onShowResultPage(String tplId) {
        LogUtil.record(2, "MspContext:onShowResultPage", "bizId=" + mBizId + " tplId=" + tplId);
    }

    /** Takes an action for this task; an exited task drops it. */
    public synchronized boolean onEventAction(EventAction action) {
        if (mExited || action == null) {
            return false;
        }
        mActions.add(action);
        return true;
    }
}
