/*
 * Delivers GroupBox records from the group database table, either a single box or a list of them.
 */
package com.alipay.mobile.group.proguard.memberview;

import com.alipay.mobile.group.db.table.GroupBox;

import java.util.List;

public interface GroupBoxCallback extends GroupCallback {
    void onGroupBoxLoaded(GroupBox groupBox);
    void onGroupBoxesLoaded(List<GroupBox> boxes);
}
