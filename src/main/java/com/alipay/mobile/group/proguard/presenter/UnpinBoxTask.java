/*
 * Clears the pinned state of a stored group box on a worker thread. It reads the box again by id,
 * sets top to false and topTime to 0, saves it through GroupBoxManager and asks the presenter to
 * reload, mirroring PinBoxTask.
 */
package com.alipay.mobile.group.proguard.presenter;

import android.text.TextUtils;

import com.alipay.mobile.group.db.table.GroupBox;
import com.alipay.mobile.group.proguard.community.GroupBoxManager;

import java.util.ArrayList;
import java.util.List;

public final class UnpinBoxTask implements Runnable {
    
    final GroupBoxPresenter presenter;
    
    final GroupBox groupBox;
    
    public UnpinBoxTask(GroupBoxPresenter presenter, GroupBox groupBox) {
        this.presenter = presenter;
        this.groupBox = groupBox;
    }
    
    @Override
    public void run() {
        if (groupBox == null || TextUtils.isEmpty(groupBox.itemId)) {
            return;
        }
        GroupBox box = GroupBoxManager.getInstance().queryBox(groupBox.itemId);
        if (box != null) {
            box.top = false;
            // Resetting topTime to 0 undoes the time that PinBoxTask stamps, along with the top
            // flag.
            box.topTime = 0;
        }
        List<GroupBox> boxes = new ArrayList<>();
        boxes.add(box);
        GroupBoxManager.getInstance().saveBoxes(boxes);
        presenter.loadBoxes();
    }

}
