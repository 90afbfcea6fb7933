/*
 * Marks a stored group box as pinned on a worker thread. It reads the box again by id, sets top
 * and stamps topTime with the current time, saves it through GroupBoxManager and asks the
 * presenter to reload.
 */
package com.alipay.mobile.group.proguard.presenter;

import android.text.TextUtils;

import com.alipay.mobile.group.db.table.GroupBox;
import com.alipay.mobile.group.proguard.community.GroupBoxManager;

import java.util.ArrayList;
import java.util.List;

public final class PinBoxTask implements Runnable {
    
    final GroupBoxPresenter presenter;
    
    final GroupBox groupBox;
    
    public PinBoxTask(GroupBoxPresenter presenter, GroupBox groupBox) {
        this.presenter = presenter;
        this.groupBox = groupBox;
    }
    
    @Override
    public void run() {
        // A null box or an empty id ends the task with no save and no reload.
        if (groupBox == null || TextUtils.isEmpty(groupBox.itemId)) {
            return;
        }
        GroupBox box = GroupBoxManager.getInstance().queryBox(groupBox.itemId);
        if (box != null) {
            box.top = true;
            box.topTime = System.currentTimeMillis();
        }
        List<GroupBox> boxes = new ArrayList<>();
        boxes.add(box);
        GroupBoxManager.getInstance().saveBoxes(boxes);
        presenter.loadBoxes();
    }

}
