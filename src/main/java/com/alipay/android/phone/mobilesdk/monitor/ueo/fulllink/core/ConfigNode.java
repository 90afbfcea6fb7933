package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One node of the full-link config tree: the root, a business (BIZ), an app of the business
 * (APP) or a page of the app (PAGE), with its children and the state of its link while it runs.
 * The config part (level, id, parent, children, env, isDefault, isEachApp, unlimited ...) stays;
 * the run state is cleared by {@link #reset()} and its kin.
 */
public class ConfigNode {

    public enum NodeLevel {
        ROOT,
        BIZ,
        APP,
        PAGE
    }

    public enum NodeStatus {
        CLEAR,
        OPEN,
        TIME_START,
        TIME_STOP,
        FREEZE
    }

    // config
    public NodeLevel level;
    public String id;
    public ConfigNode parent;
    public List<ConfigNode> children = new ArrayList<ConfigNode>();
    public int env;
    public boolean isDefault;
    public boolean isEachApp;
    public boolean unlimited;
    public boolean pageLimited;
    public boolean highLoggerLevel;

    // run state
    public NodeStatus status = NodeStatus.CLEAR;
    /** The slot (child) the link expects next, and the number of slots started and completed. */
    public int index;
    public int cursor;
    public int startedCount;
    public int completedCount;
    public boolean reported;
    public long startTime;
    public long endTime;
    public boolean endMarked;
    public String remark;
    public long frameworkFinishTime = -1;
    public long h5FrameworkFinishTime = -1;
    public int envFlags;
    public int eventId;
    public int statusLevel;
    public int homeStatus;
    public int endCallCount;
    public Object[] tasks;
    public String traceId;
    public String previousId;
    public String previousTraceId;
    public String sourceId;
    public String refer;
    public String referId;
    public String referAppId;
    public String customCost;
    public boolean hasCustomCost;
    public Map<String, String> extras;
    public Map<String, Map<String, String>> bizData;
    public Map<String, Map<String, String>> inLinkMap;
    public Map<String, String> infoMap;
    public boolean abnormal;
    public boolean invalid;
    public boolean appDestroyed;
    public boolean bizReady;
    public boolean created;
    public boolean started;
    public boolean resumed;
    public boolean stopped;
    public boolean ended;
    public boolean layoutDone;
    public boolean readyDone;
    public boolean pageLoaded;
    public boolean linkedByRefer;
    public boolean frameworkResume;
    public boolean h5App;
    public boolean hasVerify;
    public boolean verifyIdentityStarted;
    public boolean warmStart;
    public boolean userLeaveHint;

    /** Clears the run state of this node and of all its children: the link starts over. */
    public void reset() {
        clearRunState();
        for (ConfigNode child : children) {
            child.reset();
        }
    }

    /**
     * Back to the home state: the first slot (the home app) keeps what it recorded, the other
     * slots are cleared and the next app is expected at slot 1.
     */
    public void resetToHome() {
        for (int i = 1; i < children.size(); i++) {
            children.get(i).reset();
        }
        status = NodeStatus.OPEN;
        reported = false;
        invalid = false;
        abnormal = false;
        index = children.isEmpty() ? 0 : 1;
        cursor = index;
        startedCount = index;
        completedCount = index;
    }

    /** Starts over from the launcher: like reset, and the home slot's home marks go too. */
    public void resetLauncher() {
        reset();
        for (ConfigNode child : children) {
            child.homeStatus = 0;
        }
    }

    /** Drops the link: the run state and the recorded data of this node and its children. */
    public void clear() {
        reset();
        extras = null;
        bizData = null;
        for (ConfigNode child : children) {
            child.extras = null;
            child.bizData = null;
        }
    }

    /** A copy of this node and of its children (the copies' parent is the copied node). */
    public ConfigNode copy() {
        ConfigNode node = copyFields();
        node.parent = parent;
        copyChildren(this, node);
        return node;
    }

    private static void copyChildren(ConfigNode from, ConfigNode to) {
        to.children = new ArrayList<ConfigNode>(from.children.size());
        for (ConfigNode child : from.children) {
            ConfigNode c = child.copyFields();
            c.parent = to;
            copyChildren(child, c);
            to.children.add(c);
        }
    }

    private ConfigNode copyFields() {
        ConfigNode n = new ConfigNode();
        n.level = level;
        n.id = id;
        n.env = env;
        n.isDefault = isDefault;
        n.isEachApp = isEachApp;
        n.unlimited = unlimited;
        n.pageLimited = pageLimited;
        n.highLoggerLevel = highLoggerLevel;
        n.status = status;
        n.index = index;
        n.cursor = cursor;
        n.startedCount = startedCount;
        n.completedCount = completedCount;
        n.reported = reported;
        n.startTime = startTime;
        n.endTime = endTime;
        n.endMarked = endMarked;
        n.remark = remark;
        n.frameworkFinishTime = frameworkFinishTime;
        n.h5FrameworkFinishTime = h5FrameworkFinishTime;
        n.envFlags = envFlags;
        n.eventId = eventId;
        n.statusLevel = statusLevel;
        n.homeStatus = homeStatus;
        n.endCallCount = endCallCount;
        n.tasks = tasks;
        n.traceId = traceId;
        n.previousId = previousId;
        n.previousTraceId = previousTraceId;
        n.sourceId = sourceId;
        n.refer = refer;
        n.referId = referId;
        n.referAppId = referAppId;
        n.customCost = customCost;
        n.hasCustomCost = hasCustomCost;
        n.extras = extras;
        n.bizData = bizData;
        n.inLinkMap = inLinkMap;
        n.infoMap = infoMap;
        n.abnormal = abnormal;
        n.invalid = invalid;
        n.appDestroyed = appDestroyed;
        n.bizReady = bizReady;
        n.created = created;
        n.started = started;
        n.resumed = resumed;
        n.stopped = stopped;
        n.ended = ended;
        n.layoutDone = layoutDone;
        n.readyDone = readyDone;
        n.pageLoaded = pageLoaded;
        n.linkedByRefer = linkedByRefer;
        n.frameworkResume = frameworkResume;
        n.h5App = h5App;
        n.hasVerify = hasVerify;
        n.verifyIdentityStarted = verifyIdentityStarted;
        n.warmStart = warmStart;
        n.userLeaveHint = userLeaveHint;
        return n;
    }

    private void clearRunState() {
        status = NodeStatus.CLEAR;
        index = 0;
        cursor = 0;
        startedCount = 0;
        completedCount = 0;
        reported = false;
        startTime = 0;
        endTime = 0;
        endMarked = false;
        remark = null;
        frameworkFinishTime = -1;
        h5FrameworkFinishTime = -1;
        envFlags = 0;
        eventId = 0;
        statusLevel = 0;
        endCallCount = 0;
        tasks = null;
        traceId = null;
        previousId = null;
        previousTraceId = null;
        sourceId = null;
        refer = null;
        referId = null;
        referAppId = null;
        inLinkMap = null;
        infoMap = null;
        abnormal = false;
        invalid = false;
        appDestroyed = false;
        bizReady = false;
        created = false;
        started = false;
        resumed = false;
        stopped = false;
        ended = false;
        layoutDone = false;
        readyDone = false;
        pageLoaded = false;
        linkedByRefer = false;
        frameworkResume = false;
        h5App = false;
        hasVerify = false;
        verifyIdentityStarted = false;
        warmStart = false;
        userLeaveHint = false;
    }
}
