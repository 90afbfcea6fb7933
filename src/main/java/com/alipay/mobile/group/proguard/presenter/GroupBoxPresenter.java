/*
 * Manages the local list of group boxes for a view. Removal, pinning and unpinning run as tasks on
 * the IO executor, and each one ends by calling loadBoxes. loadBoxes reads two item types from
 * GroupBoxManager off the main thread, then posts the results to the Handler so that the view is
 * called on the thread that built the presenter. Every view call there is guarded against a
 * detached view.
 */
package com.alipay.mobile.group.proguard.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.group.app.GroupApp;
import com.alipay.mobile.group.db.table.GroupBox;
import com.alipay.mobile.group.proguard.community.GroupBoxManager;
import com.alipay.mobile.group.proguard.memberview.GroupBoxCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 群盒子功能Presenter
 */
public final class GroupBoxPresenter extends BasePresenter2<GroupBoxCallback> {
    
    /**
     * 默认的itemType
     */
    String defaultItemType = "67";
    
    /**
     * Bound to the looper of the thread that constructs the presenter, so the presenter must be
     * built on a thread that has a looper.
     */
    Handler handler = new Handler();

    public GroupBoxPresenter(GroupBoxCallback view, ActivityResponsable responsable, GroupApp app) {
        super(view, responsable, app);
    }

    /**
     * 删除群盒子
     */
    public final void removeBox(final GroupBox box) {
        // The null and empty-id checks run on the worker thread; an invalid box returns without a
        // reload.
        getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (box == null
                        || TextUtils.isEmpty(box.itemId)) {
                    return;
                }
                // The stored box is read again so that only an id present locally is removed; the
                // reload runs whether or not anything was deleted.
                GroupBox target = GroupBoxManager.getInstance().queryBox(box.itemId);
                if (target != null && !TextUtils.isEmpty(target.itemId)) {
                    List<String> ids = new ArrayList<String>();
                    ids.add(target.itemId);
                    GroupBoxManager.getInstance().removeBoxes(ids);
                }
                loadBoxes();
            }
        });
    }

    /** Pins the box (on the IO executor), then reloads. */
    public final void topBox(GroupBox box) {
        getIoExecutor().execute(new PinBoxTask(this, box));
    }

    /** Unpins the box (on the IO executor), then reloads. */
    public final void untopBox(GroupBox box) {
        getIoExecutor().execute(new UnpinBoxTask(this, box));
    }

    /**
     * 获取群盒子
     */
    public final void loadBoxes() {
        getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<GroupBox> topBoxes = GroupBoxManager.getInstance().queryBoxes(defaultItemType);
                // Only the first box of type "68" is passed on; a null or empty list sends null
                // instead, so the view still gets a call.
                final List<GroupBox> friendBoxes = GroupBoxManager.getInstance().queryBoxes("68");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.onGroupBoxesLoaded(topBoxes);
                        }
                        if (view != null && friendBoxes != null && friendBoxes.size() > 0) {
                            LogCatLog.d("GroupBoxPresenter.class", "friendBox = " + String.valueOf(friendBoxes.get(0)));
                            view.onGroupBoxLoaded(friendBoxes.get(0));
                        } else {
                            if (view != null) {
                                view.onGroupBoxLoaded(null);
                            }
                        }
                    }
                });
            }
        });
    }
}
