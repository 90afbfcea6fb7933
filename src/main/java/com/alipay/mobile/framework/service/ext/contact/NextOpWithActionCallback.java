package com.alipay.mobile.framework.service.ext.contact;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * What a caller of the contact picker does once the user has picked (persons or a group): the
 * picker hands the user's step (back, or next) with the pick, and the callback answers whether it
 * took care of it. The picker's pages put themselves in activityRefs, so that the callback can
 * close them when it is done.
 */
public abstract class NextOpWithActionCallback {

    /** The picker's open pages. */
    public static final List<WeakReference<Activity>> activityRefs = new ArrayList<WeakReference<Activity>>();

    public enum UserOperation {
        GO_BACK,
        GO_NEXT_CLICK
    }

    public enum SelectItemType {
        PERSON,
        GROUP
    }

    /** The pick, and how to send it once the caller confirms. */
    public abstract static class SendNextAction {
        public SelectItemType selectItemType;
        public List<ContactAccount> accounts;
        public String groupId;
        public boolean hasFriend;
        public boolean hasStranger;
        /** Whether the page offers "send a friend request" with the pick, and its text and state. */
        public boolean showRequestCheck;
        public String requestCheckText;
        public boolean isRequestChecked;
        /** Whether a friend request goes with the pick to the strangers in it. */
        public boolean needSendFriendRequest;

        /** Sends the pick; answers what was sent (target type, id, name, icon ...). */
        public abstract Bundle confirmSend(boolean showConfirmUi);
    }

    /** True when the step was taken care of. */
    public abstract boolean handleNextOperation(UserOperation operation, Activity activity, SendNextAction action);
}
