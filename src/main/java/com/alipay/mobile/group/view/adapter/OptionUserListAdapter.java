/*
 * Shows a plain user list with each user's name and avatar. In praise mode, the user whose id
 * equals the activity's prizeUserId also gets a combo icon. The adapter reads isPraiseMode,
 * prizeUserId and listStyleIcon from the owning activity on every bind, so changes there take
 * effect at the next refresh.
 */
package com.alipay.mobile.group.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBUserInfo;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.group.GroupResources;
import com.alipay.mobile.group.view.activity.OptionUserListActivity;
import com.alipay.mobile.group.view.widget.ComboAvatarView;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

import java.util.List;

public final class OptionUserListAdapter extends BaseAdapter {
    private OptionUserListActivity activity;
    private List<LFCPBUserInfo> users;
    protected LayoutInflater inflater;

    public OptionUserListAdapter(OptionUserListActivity activity, List<LFCPBUserInfo> users) {
        this.users = users;
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the view shows no rows.
        return this.users != null ? this.users.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        // Out-of-range positions return null instead of throwing.
        if(position < 0 || position >= getCount()) {
            return null;
        } else {
            return this.users.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        UserViewHolder holder;
        // A new row gets its holder stored as the view's tag; a recycled row reuses the holder
        // from that tag.
        if (convertView == null) {
            holder = new UserViewHolder();
            convertView = inflater.inflate(GroupResources.LayoutRes2.option_user_item, null);
            holder.mainView = convertView.findViewById(GroupResources.IdRes2.option_user_item_main);
            holder.avatarView = (ComboAvatarView)convertView.findViewById(GroupResources.IdRes2.comboAvatarIcon);
            holder.nameView = (APTextView) convertView.findViewById(GroupResources.IdRes2.tvUserName);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }

        // The marker is shown only in praise mode and with a non-empty prizeUserId.
        boolean showFlower = activity.isPraiseMode && !TextUtils.isEmpty(activity.prizeUserId);
        String currentUserId = activity.prizeUserId;
        String listStyleIcon = activity.listStyleIcon;

        LFCPBUserInfo user = (LFCPBUserInfo)getItem(position);
        holder.nameView.setText(user.userName);

        boolean isCurrentUser = false;
        // TextUtils.equals compares the two ids and returns true when both are null, but the
        // showFlower check already excludes an empty prizeUserId.
        if(showFlower && TextUtils.equals(currentUserId, user.userId)){

            isCurrentUser = true;
        }

        if(isCurrentUser) {

            // The combo image is loaded only for the matching user.
            holder.avatarView.loadComboImg(listStyleIcon, null, MultiCleanTag.ID_ICON);
        }

        // Visibility is set on every bind, so a recycled row that showed the combo icon hides it
        // for other users.
        holder.avatarView.setComboImgVisible(isCurrentUser);
        holder.avatarView.loadAvatar(user.userAvatar, activity.getResources().getDrawable(GroupResources.DrawableRes2.default_account_icon), MultiCleanTag.ID_ICON);

        return convertView;
    }

    final class UserViewHolder {
        protected View mainView;
        protected ComboAvatarView avatarView;
        protected APTextView nameView;
    }
}
