package com.alipay.mobile.group;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;

import org.json.JSONArray;

/**
 * The groups (communities) service: the user's joined groups for the share pages, publishing a
 * shared message to groups, and the group home page that is open.
 */
public abstract class GroupService extends ExternalService {

    /** Told the joined groups once an asynchronous query ends (null when it failed). */
    public interface QueryResultHandler {
        void onQueryFinished(JSONArray result);
    }

    /**
     * The joined groups known locally, one object per group with "communityId", "title",
     * "logoUrl" and, where the user has a nickname there, "sceneName".
     */
    public abstract JSONArray queryMyJoinedGroups();

    /** Asks the server for the joined groups and tells the handler. */
    public abstract void queryMyJoinedGroupsAsync(QueryResultHandler handler);

    /** Publishes the message to the groups named in the bundle ("communityId"). */
    public abstract void publishToGroups(SocialMediaMessage message, Bundle bundle);

    /** Handles the group app's "publish" path with its launch arguments. */
    public abstract void handlePublish(Bundle args);

    /** The group home page that is open (null when it closes). */
    public abstract void setGroupHomeActivity(Activity activity);
}
