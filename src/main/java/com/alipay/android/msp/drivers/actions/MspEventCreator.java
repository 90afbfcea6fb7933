package com.alipay.android.msp.drivers.actions;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.utils.LogUtil;

/**
 * Makes event actions from what a cashier page sends: its action as JSON, such as
 * {"action":{"name":"/setting/deduct"}}; the action's name names the event, the action object is
 * its data.
 */
public final class MspEventCreator {

    private static final MspEventCreator INSTANCE = new MspEventCreator();

    private MspEventCreator() {
    }

    public static MspEventCreator getInstance() {
        return INSTANCE;
    }

    /** Same as {@link #getInstance}. */
    public static MspEventCreator get() {
        return INSTANCE;
    }

    /** Same as {@link #createEventAction(String)}. */
    public static EventAction createEventActionFromString(String actionText) {
        return createEventAction(actionText);
    }

    /** The event of the page's action text; null when the text holds no named action. */
    public static EventAction createEventAction(String actionText) {
        if (TextUtils.isEmpty(actionText)) {
            return null;
        }
        try {
            return createEventAction(JSON.parseObject(actionText));
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
            return null;
        }
    }

    /** Same as {@link #createEventAction(JSONObject)}. */
    public static EventAction createMspEvent(JSONObject json) {
        return createEventAction(json);
    }

    /** The event of the page's action as JSON (the action itself or an object holding it); null when it names none. */
    public static EventAction createEventAction(JSONObject json) {
        try {
            JSONObject action = json == null ? null : json.getJSONObject("action");
            if (action == null) {
                action = json;
            }
            String name = action == null ? null : action.getString("name");
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            EventAction eventAction = new EventAction(name);
            eventAction.setActionData(action);
            return eventAction;
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
            return null;
        }
    }
}
