package com.alipay.mobile.socialtimelinesdk.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The rows of the publish page's visibility picker and the choice it hands back. The groups are
 * the ranges ("public", "private", "prat_visible", "prat_gone" ...); the two partial ranges list
 * the user's labels as their children, the last child being the "editGrouping" row. returnData
 * is the range chosen (range, rangeName) and, for a partial range, the ids of the labels chosen
 * (groupingRange).
 */
public class GroupingListModel {

    /** One range of the picker. */
    public static class GroupingInfoModelWrapper {
        public String groupId;
        public String groupName;
    }

    /** One label under a partial range (or the row that edits the labels). */
    public static class ChildInfoModelWrapper {
        public String childId;
        public String childName;
        public String childTips;
    }

    public GroupingData returnData = new GroupingData();
    private final List<GroupingInfoModelWrapper> groups = new ArrayList<GroupingInfoModelWrapper>();
    private final List<ChildInfoModelWrapper> labels = new ArrayList<ChildInfoModelWrapper>();

    /** Starts from the choice made before; without one, the range is "public". */
    public void initReturnData(GroupingData old) {
        returnData = new GroupingData();
        if (old != null) {
            returnData.range = old.range;
            returnData.rangeName = old.rangeName;
            returnData.intTypeRange = old.intTypeRange;
            returnData.groupingRange = old.groupingRange == null ? null : new ArrayList<String>(old.groupingRange);
        }
        if (TextUtils.isEmpty(returnData.range)) {
            returnData.range = "public";
        }
        if (returnData.groupingRange == null) {
            returnData.groupingRange = new ArrayList<String>();
        }
    }

    /** Empties the rows; the page adds its ranges and labels again. */
    public void initWrapperData() {
        groups.clear();
        labels.clear();
    }

    public void addGroupingData(GroupingInfoModelWrapper group) {
        groups.add(group);
    }

    public void clearLabelList() {
        labels.clear();
    }

    public void addLabelData(ChildInfoModelWrapper label) {
        labels.add(label);
    }

    /** Drops chosen label ids that are no longer among the labels. */
    public void resetSelectLabelData() {
        if (returnData.groupingRange == null) {
            return;
        }
        Iterator<String> chosen = returnData.groupingRange.iterator();
        while (chosen.hasNext()) {
            String id = chosen.next();
            boolean found = false;
            for (ChildInfoModelWrapper label : labels) {
                if (TextUtils.equals(label.childId, id)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                chosen.remove();
            }
        }
    }

    /** The number of real labels, without the editing row. */
    public int getLabelCount() {
        int count = 0;
        for (ChildInfoModelWrapper label : labels) {
            if (!isEditRow(label)) {
                count++;
            }
        }
        return count;
    }

    public int getGroupCount() {
        return groups.size();
    }

    public GroupingInfoModelWrapper getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    /** Only the partial ranges have the labels as children. */
    public int getChildrenCount(int groupPosition) {
        return isLabelRange(groups.get(groupPosition).groupId) ? labels.size() : 0;
    }

    public ChildInfoModelWrapper getChild(int groupPosition, int childPosition) {
        return labels.get(childPosition);
    }

    /** The position of the range's group, or -1. */
    public int getSelectGroupPos(String range) {
        for (int i = 0; i < groups.size(); i++) {
            if (TextUtils.equals(groups.get(i).groupId, range)) {
                return i;
            }
        }
        return -1;
    }

    public boolean isGroupSelected(int groupPosition) {
        return TextUtils.equals(groups.get(groupPosition).groupId, returnData.range);
    }

    public boolean isLabelSelected(int groupPosition, int childPosition) {
        return isGroupSelected(groupPosition) && returnData.groupingRange != null
                && returnData.groupingRange.contains(labels.get(childPosition).childId);
    }

    /** Choosing another range drops the labels chosen under the one before. */
    public void selectGroup(int groupPosition) {
        GroupingInfoModelWrapper group = groups.get(groupPosition);
        if (!TextUtils.equals(group.groupId, returnData.range)) {
            returnData.groupingRange = new ArrayList<String>();
        }
        returnData.range = group.groupId;
        returnData.rangeName = group.groupName;
    }

    /** Ticks or unticks a label under its range, which becomes the range chosen. */
    public void toggleLabel(int groupPosition, int childPosition) {
        selectGroup(groupPosition);
        String id = labels.get(childPosition).childId;
        if (returnData.groupingRange.contains(id)) {
            returnData.groupingRange.remove(id);
        } else {
            returnData.groupingRange.add(id);
        }
    }

    public static boolean isLabelRange(String groupId) {
        return "prat_visible".equals(groupId) || "prat_gone".equals(groupId);
    }

    public static boolean isEditRow(ChildInfoModelWrapper child) {
        return "editGrouping".equals(child.childId);
    }
}
