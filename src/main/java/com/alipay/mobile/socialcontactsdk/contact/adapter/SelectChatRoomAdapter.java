/*
 * Feeds a list of group chats to a ListView, each row showing the group's name, a member count and
 * its avatar. getView reuses a recycled row through the Holder kept in its tag, reads the
 * GroupInfo via getItem and hands the avatar to the image service with a default group drawable as
 * fallback. Each method except getItemId first offers the call to PatchProxy; when the result
 * reports it supported, that result is returned and the normal body is skipped.
 */
package com.alipay.mobile.socialcontactsdk.contact.adapter;

import android.content.Context;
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
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcontactsdk.R;

import java.util.ArrayList;

public class SelectChatRoomAdapter extends BaseAdapter {

    /**
     * Static hook passed to PatchProxy at the start of the patched methods, so it is shared by
     * every instance of this adapter.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;
    /**
     * The constructor replaces this empty list with the caller's list reference, so the count and
     * rows follow whatever that list holds when the view next refreshes.
     */
    private ArrayList<GroupInfo> groups = new ArrayList<GroupInfo>();
    private final MultimediaImageService imageService;

    public SelectChatRoomAdapter(Context context,
                                 ArrayList<GroupInfo> groups,
                                 MultimediaImageService imageService) {
        this.context = context;
        this.groups = groups;
        this.imageService = imageService;
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getCount()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported)
            return ((Integer) proxyResult.result).intValue();
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]
                {
                        Integer.valueOf(position)
                }, this, changeQuickRedirect, false, "getItem(int)", new Class[]
                {
                        Integer.TYPE
                }, Object.class);
        if (proxyResult.isSupported)
            return proxyResult.result;
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id cannot tell groups apart; position and getItem
        // identify the group.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object[] args = new Object[3];
        args[0] = Integer.valueOf(position);
        args[1] = convertView;
        args[2] = parent;
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, changeQuickRedirect, false, "getView(int,android.view.View,android.view.ViewGroup)", new Class[]
                {Integer.TYPE, View.class
                        , ViewGroup.class}, View.class);
        if (proxyResult.isSupported)
            return (View) proxyResult.result;

        Holder holder;
        // A null convertView means no recycled row is available: inflate one and cache its three
        // child views in a Holder on the tag, so later reuse skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_chatrom, null);
            holder = new Holder();
            holder.groupImage = (ImageView) convertView.findViewById(R.id.group_image);
            holder.groupName = (TextView) convertView.findViewById(R.id.group_name);
            holder.memberCount = (TextView) convertView.findViewById(R.id.member_count);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Goes through getItem, and so through the same patch check as other calls. The name shown
        // falls back to aliasGroupName when groupName is null or empty.
        GroupInfo group = (GroupInfo) getItem(position);
        // 群聊名称
        holder.groupName.setText(TextUtils.isEmpty(group.groupName) ? group.aliasGroupName : group.groupName);
        // 群聊人数
        int size = group.groupMemberIds.size();
        // A positive threshold caps the count shown: 150 members with threshold 100 shows 100,
        // while a threshold of 0 or below shows all 150.
        if (group.threshold > 0) {
            size = Math.min(group.groupMemberIds.size(), group.threshold);
        }
        // The capped count is the single argument given to String.format with the
        // format_member_count resource as the pattern.
        holder.memberCount.setText(String.format(context.getResources().getString(R.string.format_member_count), size));
        // 头像
        imageService.loadImage(group.groupImg, holder.groupImage,
                context.getResources().getDrawable(R.drawable.ic_default_group),
                MultiCleanTag.ID_ICON);
        return convertView;
    }

    /**
     * Cached child views of one row, stored in the row's tag by getView and read back on reuse.
     */
    class Holder {
        public TextView memberCount;
        public TextView groupName;
        public ImageView groupImage;
    }

}
