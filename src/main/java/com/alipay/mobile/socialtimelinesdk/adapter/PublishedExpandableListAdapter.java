package com.alipay.mobile.socialtimelinesdk.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alipay.mobile.socialtimelinesdk.R;
import com.alipay.mobile.socialtimelinesdk.data.GroupingListModel;

/**
 * The visibility picker's list: a row for each range, with a tick on the range chosen and an
 * arrow on the partial ranges, which open to the user's labels (a tick on each label chosen) and
 * the row that edits the labels. A tap on a range chooses it; a tap on a label ticks or unticks
 * it under its range; the editing row goes to the listener.
 */
public class PublishedExpandableListAdapter extends BaseExpandableListAdapter {

    /** Hears of the editing row: the user wants to create or change labels. */
    public interface PublishedAdapterListener {
        void onLabelsChanged();
    }

    private final Activity activity;
    private final ExpandableListView listView;
    private final GroupingListModel model;
    private final PublishedAdapterListener listener;

    public PublishedExpandableListAdapter(Activity activity, ExpandableListView listView, GroupingListModel model,
                                          PublishedAdapterListener listener) {
        this.activity = activity;
        this.listView = listView;
        this.model = model;
        this.listener = listener;
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                onGroupChosen(groupPosition);
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                onChildChosen(groupPosition, childPosition);
                return true;
            }
        });
    }

    /** The range is chosen; a partial range opens (or closes, when it was open) and the others close. */
    private void onGroupChosen(int groupPosition) {
        model.selectGroup(groupPosition);
        boolean labelRange = GroupingListModel.isLabelRange(model.getGroup(groupPosition).groupId);
        boolean wasExpanded = listView.isGroupExpanded(groupPosition);
        for (int i = 0; i < model.getGroupCount(); i++) {
            if (i != groupPosition && listView.isGroupExpanded(i)) {
                listView.collapseGroup(i);
            }
        }
        if (labelRange) {
            if (wasExpanded) {
                listView.collapseGroup(groupPosition);
            } else {
                listView.expandGroup(groupPosition);
            }
        }
        notifyDataSetChanged();
    }

    private void onChildChosen(int groupPosition, int childPosition) {
        GroupingListModel.ChildInfoModelWrapper child = model.getChild(groupPosition, childPosition);
        if (GroupingListModel.isEditRow(child)) {
            if (listener != null) {
                listener.onLabelsChanged();
            }
            return;
        }
        model.toggleLabel(groupPosition, childPosition);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return model.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return model.getChildrenCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return model.getGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return model.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.layout_published_adapter_group_item, parent, false);
        GroupingListModel.GroupingInfoModelWrapper group = model.getGroup(groupPosition);
        ((TextView) view.findViewById(R.id.item_title)).setText(group.groupName);
        TextView tips = (TextView) view.findViewById(R.id.item_title_tips);
        if (tips != null) {
            tips.setVisibility(View.GONE);
        }
        setVisible(view.findViewById(R.id.select_group_item_icon), model.isGroupSelected(groupPosition));
        setVisible(view.findViewById(R.id.imgGroupTipArrow), GroupingListModel.isLabelRange(group.groupId));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.layout_published_adapter_child_item, parent, false);
        GroupingListModel.ChildInfoModelWrapper child = model.getChild(groupPosition, childPosition);
        boolean editRow = GroupingListModel.isEditRow(child);
        ((TextView) view.findViewById(R.id.item_child_title)).setText(child.childName);
        TextView tips = (TextView) view.findViewById(R.id.item_child_title_tips);
        if (tips != null) {
            tips.setText(child.childTips);
            tips.setVisibility(TextUtils.isEmpty(child.childTips) ? View.GONE : View.VISIBLE);
        }
        setVisible(view.findViewById(R.id.item_child_edit), editRow);
        setVisible(view.findViewById(R.id.select_child_item_icon), !editRow && model.isLabelSelected(groupPosition, childPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
