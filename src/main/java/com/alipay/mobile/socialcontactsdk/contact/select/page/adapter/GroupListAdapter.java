/*
 * Shows a fixed list of groups as rows with an icon, a name, a member count and an optional
 * checkbox, inside a GroupSelectActivity. The constructor copies the given groups into its own
 * list and takes the image service and default icon from the activity. getView then inflates or
 * reuses a row, fills it from the group at that position, and asks the activity which groups are
 * chosen or locked. getCount, getGroupInfo and getView each first offer the call to PatchProxy and
 * return its result when it is marked supported.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.page.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.select.page.GroupSelectActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class GroupListAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private GroupSelectActivity activity;
    private final MultimediaImageService imageService;
    /**
     * Own copy of the groups, filled once in the constructor; row positions index straight into
     * it.
     */
    private List<GroupInfo> groups = new ArrayList<GroupInfo>();
    /**
     * When false, every row hides its checkbox.
     */
    private boolean checkable;
    private Drawable defaultIcon;
    
    public GroupListAdapter(GroupSelectActivity activity, Collection<GroupInfo> chosenGroupInfos, boolean checkable) {
        this.activity = activity;
        groups.clear();
        // addAll copies the element references, so later changes to the passed collection do not
        // add or remove rows here.
        groups.addAll(chosenGroupInfos);
        imageService = activity.getImageService();
        this.checkable = checkable;
        defaultIcon = activity.getResources().getDrawable(R.drawable.ic_default_group);
    }

    public final int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getCount()",
                new Class[0], int.class);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return groups.size();
    }

    public final Object getItem(int i) {
        return getGroupInfo(i);
    }
    
    /**
     * Backs getItem; like ArrayList.get, it throws IndexOutOfBoundsException for a position
     * outside 0 to getCount() - 1.
     */
    private GroupInfo getGroupInfo(int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false,
                "getItem(int)", new Class[]{int.class}, GroupInfo.class);
        if (proxyResult.isSupported) {
            return (GroupInfo) proxyResult.result;
        }
        return groups.get(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(i), view, viewgroup}, this,
                changeQuickRedirect, false, "getView(int,android.view.View,android.view.ViewGroup)",
                new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        ViewHolder viewholder;
        // A row is inflated only when there is no view to recycle. Its children are looked up once
        // and cached in a ViewHolder set as the tag, so a recycled view reuses them through
        // getTag.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.select_group_item, null);
            viewholder = new ViewHolder();
            viewholder.icon = (ImageView) view.findViewById(R.id.group_image);
            viewholder.nameView = (TextView) view.findViewById(R.id.group_name);
            viewholder.countView = ((TextView) view.findViewById(R.id.member_count));
            viewholder.checkBox = (APCheckBox) view.findViewById(R.id.check_box);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        GroupInfo groupInfo = getGroupInfo(i);
        // Falls back to aliasGroupName when groupName is null or empty.
        String name = TextUtils.isEmpty(groupInfo.groupName) ? groupInfo.aliasGroupName : groupInfo.groupName;
        viewholder.nameView.setText(name);
        int memberCount = groupInfo.groupMemberIds.size();
        // A positive threshold caps the shown count: 12 member ids with threshold 10 show 10,
        // while a threshold of 0 or less leaves 12.
        if(groupInfo.threshold > 0)
        {
        	memberCount = Math.min(memberCount,groupInfo.threshold);
        }
		viewholder.countView.setText(activity.getResources().getString(R.string.format_member_count, String.valueOf(memberCount)));
        String groupImg = groupInfo.groupImg;
        SocialCommonUtils.loadUserIcon(imageService, groupImg, viewholder.icon, defaultIcon, groupInfo.groupId);
        if (checkable) {
            viewholder.checkBox.setVisibility(View.VISIBLE);
            // Every branch sets both checked and enabled, because a recycled row still carries the
            // state of its previous group. A group the activity marks as not cancelable is checked
            // and disabled so it cannot be cleared, a chosen group is checked but can be toggled,
            // and any other group is unchecked.
            if (activity.isOriginNotCancelable(groupInfo.groupId)) {
                viewholder.checkBox.setChecked(true);
                viewholder.checkBox.setEnabled(false);
            } else if (activity.isGroupInfoChosen(groupInfo.groupId)) {
                    viewholder.checkBox.setChecked(true);
                    viewholder.checkBox.setEnabled(true);
                } else {
                    viewholder.checkBox.setChecked(false);
                    viewholder.checkBox.setEnabled(true);
                }
        } else {
            // GONE rather than INVISIBLE, so the hidden checkbox takes no space.
            viewholder.checkBox.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Caches a row's child views so getView skips findViewById for a recycled row.
     */
    private static class ViewHolder {
        public APCheckBox checkBox;
        public ImageView  icon;
        public TextView   nameView;
        public TextView   countView;
    }
}
