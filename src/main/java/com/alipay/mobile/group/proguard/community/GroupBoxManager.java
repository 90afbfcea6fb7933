package com.alipay.mobile.group.proguard.community;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.group.db.table.GroupBox;
import com.alipay.mobile.group.util.RpcCall;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobile.socialcardwidget.utils.BaseHelperUtil;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityResp;
import com.alipay.mrp.biz.service.recommend.community.CommRedPointListService;
import com.alipay.mrp.biz.service.recommend.community.pb.CommRedPointListServiceRequestPB;
import com.alipay.mrp.biz.service.recommend.community.pb.CommRedPointListServiceResultPB;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The group boxes: the communities with news that the group box page lists (item type "67"; the
 * friends' box is "68"). The boxes of the signed-in user are kept in a file of the app's files
 * directory and read into {@link #groupBoxCache} on first use; the server's red point list
 * ({@link RedPointRunnable}) refreshes them. Pinning and the no-disturb flag are kept only here.
 */
public final class GroupBoxManager {
    private static final String TAG = "GroupBoxManager";

    /** Created by getInstance; the box page drops it when it goes. */
    public static GroupBoxManager instance;

    /** The red point list's runner, built once by the box page. */
    public RpcRunner rpcRunner;

    /** The stored boxes of the signed-in user. */
    public final GroupBoxCache groupBoxCache = new GroupBoxCache();

    private ThreadPoolExecutor executor;
    CommRedPointListService redPointRpc;

    public static synchronized GroupBoxManager getInstance() {
        if (instance == null) {
            instance = new GroupBoxManager();
        }
        return instance;
    }

    /** The IO executor the box changes run on. */
    public ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            TaskScheduleService service = (TaskScheduleService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
            executor = service.acquireExecutor(TaskScheduleService.ScheduleType.IO);
        }
        return executor;
    }

    /** The stored box of the item, or null. */
    public GroupBox queryBox(String itemId) {
        if (TextUtils.isEmpty(itemId)) {
            return null;
        }
        synchronized (groupBoxCache) {
            return groupBoxCache.boxes().get(itemId);
        }
    }

    /** The stored boxes of the type: pinned ones first (last pinned first), then the newest. */
    public List<GroupBox> queryBoxes(String itemType) {
        List<GroupBox> result = new ArrayList<GroupBox>();
        synchronized (groupBoxCache) {
            for (GroupBox box : groupBoxCache.boxes().values()) {
                if (TextUtils.equals(itemType, box.itemType)) {
                    result.add(box);
                }
            }
        }
        Collections.sort(result, new BoxOrder());
        return result;
    }

    /** Stores the boxes, each replacing the stored box with the same item id. */
    public void saveBoxes(List<GroupBox> boxes) {
        if (boxes == null || boxes.isEmpty()) {
            return;
        }
        synchronized (groupBoxCache) {
            Map<String, GroupBox> stored = groupBoxCache.boxes();
            for (GroupBox box : boxes) {
                if (box != null && !TextUtils.isEmpty(box.itemId)) {
                    stored.put(box.itemId, box);
                }
            }
            groupBoxCache.write();
        }
    }

    public void removeBoxes(List<String> itemIds) {
        if (itemIds == null || itemIds.isEmpty()) {
            return;
        }
        synchronized (groupBoxCache) {
            Map<String, GroupBox> stored = groupBoxCache.boxes();
            for (String itemId : itemIds) {
                stored.remove(itemId);
            }
            groupBoxCache.write();
        }
    }

    /** Removes the box of a community (left or quit). */
    public void removeBox(String itemId) {
        if (TextUtils.isEmpty(itemId)) {
            return;
        }
        List<String> ids = new ArrayList<String>(1);
        ids.add(itemId);
        removeBoxes(ids);
    }

    /**
     * Stores a box for the community the user just joined: its name, logo and home page link, the
     * memo and unread count given, a plain red point when asked for one.
     */
    public void addCommunityBox(QueryCommunityResp resp, boolean top, int unread, String bizMemo, boolean redPoint) {
        if (resp == null || resp.baseInfo == null || TextUtils.isEmpty(resp.baseInfo.communityId)) {
            return;
        }
        GroupBox box = new GroupBox();
        box.itemType = "67";
        box.itemId = resp.baseInfo.communityId;
        box.displayName = resp.baseInfo.title;
        box.icon = resp.baseInfo.logoUrl;
        box.uri = "alipays://platformapi/startapp?appId=20000943&path=homepage&groupId=" + resp.baseInfo.communityId;
        box.bizMemo = bizMemo;
        box.unread = unread;
        box.redPointStyle = redPoint ? "point" : null;
        box.createTime = System.currentTimeMillis();
        GroupBox old = queryBox(box.itemId);
        if (top) {
            box.top = true;
            box.topTime = box.createTime;
        } else if (old != null) {
            box.top = old.top;
            box.topTime = old.topTime;
        }
        if (old != null) {
            box.notDisturb = old.notDisturb;
        }
        List<GroupBox> boxes = new ArrayList<GroupBox>(1);
        boxes.add(box);
        saveBoxes(boxes);
    }

    /** Pins or unpins the community's box; pinning a community without a box stores one. */
    public void top(QueryCommunityResp resp, boolean top) {
        if (resp == null || resp.baseInfo == null) {
            return;
        }
        GroupBox box = queryBox(resp.baseInfo.communityId);
        if (box == null) {
            if (top) {
                addCommunityBox(resp, true, 0, null, false);
            }
            return;
        }
        box.top = top;
        box.topTime = top ? System.currentTimeMillis() : 0L;
        List<GroupBox> boxes = new ArrayList<GroupBox>(1);
        boxes.add(box);
        saveBoxes(boxes);
    }

    /** The user opened the box: its unread count and red point are cleared. */
    public void reportClick(String itemType, String itemId) {
        final GroupBox box = queryBox(itemId);
        if (box == null || !TextUtils.equals(itemType, box.itemType)) {
            return;
        }
        getExecutor().execute(new ClearUnreadRunnable(box));
    }

    /** Sorts pinned boxes first (last pinned first), then by creation time, newest first. */
    static final class BoxOrder implements Comparator<GroupBox> {
        @Override
        public int compare(GroupBox a, GroupBox b) {
            if (a.top != b.top) {
                return a.top ? -1 : 1;
            }
            if (a.top && a.topTime != b.topTime) {
                return a.topTime > b.topTime ? -1 : 1;
            }
            return Long.compare(b.createTime, a.createTime);
        }
    }

    final class ClearUnreadRunnable implements Runnable {
        final GroupBox box;

        ClearUnreadRunnable(GroupBox box) {
            this.box = box;
        }

        @Override
        public void run() {
            box.unread = 0;
            box.redPointStyle = null;
            List<GroupBox> boxes = new ArrayList<GroupBox>(1);
            boxes.add(box);
            saveBoxes(boxes);
        }
    }

    /** Sets the no-disturb flag of the community's box (from the group setting page). */
    public final class DisturbRunnable implements Runnable {
        final String communityId;
        final boolean notDisturb;

        public DisturbRunnable(String communityId, boolean notDisturb) {
            this.communityId = communityId;
            this.notDisturb = notDisturb;
        }

        @Override
        public void run() {
            GroupBox box = queryBox(communityId);
            if (box == null || box.notDisturb == notDisturb) {
                return;
            }
            box.notDisturb = notDisturb;
            List<GroupBox> boxes = new ArrayList<GroupBox>(1);
            boxes.add(box);
            saveBoxes(boxes);
        }
    }

    /** Asks the server for the user's red point list. */
    public final class RedPointRunnable extends RpcCall<CommRedPointListServiceRequestPB, CommRedPointListServiceResultPB> {
        public RedPointRunnable(byte unused) {
        }

        @Override
        public CommRedPointListServiceResultPB call(CommRedPointListServiceRequestPB request) {
            if (redPointRpc == null) {
                redPointRpc = MicroServiceUtil.getRpcProxy(CommRedPointListService.class);
            }
            return redPointRpc.queryRedPointList(request);
        }
    }

    /** Hands the red point list to the presenter's callback; an exception counts as a failure. */
    public final class RedPointSubscriber extends RpcSubscriber<CommRedPointListServiceResultPB> {
        final RpcCallback2 callback;

        public RedPointSubscriber(ActivityResponsable responsable, RpcCallback2 callback) {
            super(responsable);
            this.callback = callback;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onSuccess(CommRedPointListServiceResultPB result) {
            super.onSuccess(result);
            if (callback != null) {
                callback.onSuccess(result);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onFail(CommRedPointListServiceResultPB result) {
            super.onFail(result);
            if (callback != null) {
                callback.onFail(result);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onException(Exception e, RpcTask task) {
            super.onException(e, task);
            if (callback != null) {
                callback.onFail(null);
            }
        }
    }

    /**
     * The boxes of the signed-in user, read from their file on first use (and again when another
     * user signs in); the newest box is the one the friends tab's memo tells of.
     */
    public static final class GroupBoxCache {
        private String userId;
        private Map<String, GroupBox> boxes;

        Map<String, GroupBox> boxes() {
            String current = BaseHelperUtil.obtainUserId();
            if (boxes == null || !TextUtils.equals(userId, current)) {
                userId = current;
                boxes = read();
            }
            return boxes;
        }

        /** The newest stored box, or null when there is none. */
        public synchronized GroupBox getGroupBox() {
            GroupBox newest = null;
            for (GroupBox box : boxes().values()) {
                if (newest == null || box.createTime > newest.createTime) {
                    newest = box;
                }
            }
            return newest;
        }

        private File file() {
            Context context = AlipayApplication.getInstance().getApplicationContext();
            return new File(context.getFilesDir(), "group_box_" + (userId == null ? "" : userId) + ".json");
        }

        private Map<String, GroupBox> read() {
            Map<String, GroupBox> map = new LinkedHashMap<String, GroupBox>();
            try {
                File file = file();
                if (file.exists()) {
                    List<GroupBox> list = JSON.parseArray(readText(file), GroupBox.class);
                    if (list != null) {
                        for (GroupBox box : list) {
                            map.put(box.itemId, box);
                        }
                    }
                }
            } catch (Throwable e) {
                LogCatLog.e(TAG, e);
            }
            return map;
        }

        private static String readText(File file) throws IOException {
            FileInputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            } finally {
                in.close();
            }
        }

        void write() {
            try {
                FileOutputStream out = new FileOutputStream(file());
                try {
                    out.write(JSON.toJSONString(new ArrayList<GroupBox>(boxes.values())).getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            } catch (Throwable e) {
                LogCatLog.e(TAG, e);
            }
        }
    }
}
