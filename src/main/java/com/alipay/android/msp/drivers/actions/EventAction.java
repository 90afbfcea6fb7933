package com.alipay.android.msp.drivers.actions;

import com.alibaba.fastjson.JSONObject;

/**
 * An event for a cashier task: its name (the page it is for, e.g. "cashiermain") and its data
 * (the action to run again, as JSON; null resends the order).
 */
public class EventAction {

    private final String mName;
    private JSONObject mActionData;
    /** What sent the event (the page's view or plugin). */
    private Object mSender;
    /** How the event came ("submit" for a page's submit). */
    private String mActionType;
    private String[] mActionParams;

    public EventAction(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public JSONObject getActionData() {
        return mActionData;
    }

    public void setActionData(JSONObject actionData) {
        mActionData = actionData;
    }

    public void setSender(Object sender) {
        mSender = sender;
    }

    /** The action's params in the order its handler reads them (an "openurl": the url, then its type). */
    public void setActionParams(String[] actionParams) {
        mActionParams = actionParams;
    }

    public String[] getActionParams() {
        return mActionParams;
    }

    public void setActionType(String actionType) {
        mActionType = actionType;
    }
}
