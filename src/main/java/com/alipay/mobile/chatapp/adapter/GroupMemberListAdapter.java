/*
 * Backs a ListView that shows a group's members as a grid of four cells per row. refreshList reads
 * the group's add and del permissions. It then has initMemberList flatten the member accounts into
 * members, with More, Add, Delete and Vacancy placeholder cells, and has initLBSInfo load who
 * shares location. getCount, getItem and getView read that flat list in slices of four, and
 * getView styles each cell by placeholder type or by owner, manager, delete-mode and location
 * state. Each method first asks PatchProxy.proxy and, when it reports isSupported, uses its result
 * instead of running the body.
 */
package com.alipay.mobile.chatapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.LbsInfoUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ShareLBS;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncLBSModel;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected GroupInfo groupInfo;
    /**
     * Flat cell list read four at a time. It starts empty, so getCount is 0 until refreshList
     * runs; after initMemberList its size is always a multiple of four and at most 20.
     */
    protected List<ContactAccount> members = new ArrayList();
    protected Context context;
    private MultimediaImageService imageService;
    protected String currentUserId;
    /**
     * Fallback avatar handed to SocialCommonUtils.loadUserIcon for real members. The next four
     * drawables fill the More, Add, Delete and Vacancy cells, all loaded once in the constructor.
     */
    private Drawable defaultAvatar;
    private Drawable moreIcon;
    private Drawable addIcon;
    private Drawable deleteIcon;
    private Drawable vacancyBackground;
    /**
     * Set on every cell together with a tag of int[]{row, column}. A listener can therefore find
     * the entry at members index row * 4 + column; for example, row 2, column 3 is index 11.
     */
    private View.OnClickListener itemClickListener;
    private View.OnLongClickListener itemLongClickListener;
    private boolean lbsEnabled; //地理位置共享情况
    private List<String> lbsUserIds; //地理位置分享的用户ID列表
    public boolean deleteMode; //是否处于删除成员状态
    private boolean canAddMembers; //是否允许添加成员
    private boolean canDeleteMembers; //是否允许删除其他成员

    /**
     * 构造方法.
     *
     * @param imageService 图片加载服务,主要用于加载用户头像
     * @param itemClickListener 点击事件
     * @param itemLongClickListener 长按事件
     */
    public GroupMemberListAdapter(Context context, MultimediaImageService imageService,
            View.OnClickListener itemClickListener, View.OnLongClickListener itemLongClickListener) {

        this.context = context;
        // Read once at construction. getView compares it with the manager list to decide whether a
        // manager's delete badge stays hidden.
        currentUserId = BaseHelperUtil.obtainUserId();
        this.imageService = imageService;
        Resources resources = this.context.getResources();
        defaultAvatar = resources.getDrawable(R.drawable.contact_account_icon);
        moreIcon = resources.getDrawable(R.drawable.group_chat_info_contact_more);
        addIcon = resources.getDrawable(com.alipay.mobile.personalbase.R.drawable.add);
        deleteIcon = resources.getDrawable(com.alipay.mobile.personalbase.R.drawable.minus);
        vacancyBackground = resources.getDrawable(R.color.colorWhite);
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Reads the stored location-sharing state for this group and parses it with fastjson into a
     * SyncLBSModel. Sharing counts as on only when command.operation equals enable, ignoring case.
     * In that case lbsUserIds is rebuilt from userList, and it stays empty when userList is null.
     */
    private void initLBSInfo(GroupInfo groupInfo) {
        if (!PatchProxy
            .proxy(new Object[] { groupInfo }, this, changeQuickRedirect, false,
                "initLBSInfo(com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo)",
                new Class[] { GroupInfo.class }, Void.TYPE).isSupported) {
            String chatLBSState = LbsInfoUtil
                .getChatLBSState(this.context, groupInfo.groupId, "2");
            // An empty stored state leaves lbsEnabled and lbsUserIds unchanged, so values from an
            // earlier refresh stay in effect.
            if (!TextUtils.isEmpty(chatLBSState)) {
                SyncLBSModel syncLBSModel = (SyncLBSModel) JSON.parseObject(chatLBSState,
                    SyncLBSModel.class);
                // The parsed JSON must carry a command object, or this dereference throws. When
                // operation is not enable, lbsUserIds keeps its old list, but getView never reads
                // it while lbsEnabled is false.
                this.lbsEnabled = "enable".equalsIgnoreCase(syncLBSModel.command.operation);
                if (this.lbsEnabled) {
                    this.lbsUserIds = new ArrayList<String>();
                    if (syncLBSModel.userList != null) {
                        for (ShareLBS shareLBS : syncLBSModel.userList) {
                            this.lbsUserIds.add(shareLBS.userId);
                        }
                    }
                }
            }
        }
    }

    /**
     * 用于重新设置bean数据后刷新列表.
     * @param groupInfo
     */
    public final void refreshList(GroupInfo groupInfo) {
        if (!PatchProxy
            .proxy(new Object[] { groupInfo }, this, changeQuickRedirect, false,
                "refreshList(com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo)",
                new Class[] { GroupInfo.class }, Void.TYPE).isSupported) {
            // Permissions must be set before initMemberList, which chooses its placeholder layout
            // from them. A null groupPermissions grants neither permission.
            this.canAddMembers = ((groupInfo.groupPermissions != null) && (groupInfo.groupPermissions
                .contains("add")));
            this.canDeleteMembers = ((groupInfo.groupPermissions != null) && (groupInfo.groupPermissions
                .contains("del")));

            initMemberList(groupInfo);
            initLBSInfo(groupInfo);

            // Without del permission, delete mode is forced off. getView then shows no delete
            // badges after this refresh, even if setDeleteStatus turned delete mode on earlier.
            if (!this.canDeleteMembers)
                this.deleteMode = false;

            notifyDataSetChanged();
        }
    }

    private void initMemberList(GroupInfo groupInfo) {
        if (!PatchProxy
            .proxy(new Object[] { groupInfo }, this, changeQuickRedirect, false,
                "initMemberList(com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo)",
                new Class[] { GroupInfo.class }, Void.TYPE).isSupported) {
            this.groupInfo = groupInfo;
            // The accounts are copied into a fresh list, so appending placeholders does not touch
            // groupInfo.memberAccounts, which must be non-null for addAll.
            this.members = new ArrayList();
            this.members.addAll(groupInfo.memberAccounts);
            int remainder;
            int padding;
            // With both permissions, Add and Delete take the last two cells. Over 18 members, the
            // first 17 are kept and More, Add and Delete are appended, giving 20 cells. Otherwise
            // the list is padded with Vacancy to a full row: for example, 7 members plus Add and
            // Delete is 9, remainder 1, so 3 Vacancy cells make 12.
            if (this.canAddMembers && this.canDeleteMembers) {
                if (this.members.size() > 18) {
                    // members becomes a view of the first 17 entries, and the three adds go
                    // through that view. The list seen afterwards is exactly those 17 plus the
                    // placeholders, 20 in all.
                    this.members = this.members.subList(0, 17);
                    this.members.add(new More());
                    this.members.add(new Add());
                    this.members.add(new Delete());
                } else {
                    this.members.add(new Add());
                    this.members.add(new Delete());
                    remainder = this.members.size() % 4;
                    if (remainder != 0) {
                        padding = 4 - remainder;
                        for (int k = 0; k < padding; ++k)
                            this.members.add(new Vacancy());
                    }
                }
            } else {
                // Add only: over 19 members keeps 18 plus More and Add; 19 or fewer gets Add plus
                // Vacancy padding. Every branch therefore tops out at 20 cells, or five rows.
                if (this.canAddMembers) {
                    if (this.members.size() > 19) {
                        this.members = this.members.subList(0, 18);
                        this.members.add(new More());
                        this.members.add(new Add());
                    } else {
                        this.members.add(new Add());
                        remainder = this.members.size() % 4;
                        if (remainder != 0) {
                            padding = 4 - remainder;
                            for (int k = 0; k < padding; ++k)
                                this.members.add(new Vacancy());
                        }
                    }
                } else {
                    // Delete only follows the same 19 and 18 limits as the add-only case, with a
                    // Delete cell in place of Add.
                    if (this.canDeleteMembers) {
                        if (this.members.size() > 19) {
                            this.members = this.members.subList(0, 18);
                            this.members.add(new More());
                            this.members.add(new Delete());
                        } else {
                            this.members.add(new Delete());
                            remainder = this.members.size() % 4;
                            if (remainder != 0) {
                                padding = 4 - remainder;
                                for (int k = 0; k < padding; ++k)
                                    this.members.add(new Vacancy());
                            }
                        }
                    } else {
                        // No permissions: over 20 members keeps 19 plus More. Exactly 20 members
                        // already fill five rows, so no padding is added.
                        if (this.members.size() > 20) {
                            this.members = this.members.subList(0, 19);
                            this.members.add(new More());
                        } else {
                            remainder = this.members.size() % 4;
                            if (remainder != 0) {
                                padding = 4 - remainder;
                                for (int k = 0; k < padding; ++k)
                                    this.members.add(new Vacancy());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置群成员删除状态
     *
     * @param status true : 进入删除模式 ; false : 退出删除模式
     */
    public final void setDeleteStatus(boolean status, GroupInfo groupInfo) {
        if (!PatchProxy.proxy(new Object[] { new Byte(status ? (byte) 1 : (byte) 0), groupInfo },
            this, changeQuickRedirect, false,
            "setDeleteStatus(boolean,com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo)",
            new Class[] { Boolean.TYPE, GroupInfo.class }, Void.TYPE).isSupported) {
            // Only groupInfo and deleteMode change here. members is not rebuilt, so the
            // placeholders still follow the permissions from the last refreshList.
            this.groupInfo = groupInfo;
            this.deleteMode = status;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        PatchProxyResult patchProxyResult;
        if (!(patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getCount()", new Class[0], Integer.TYPE)).isSupported) {
            // The integer division is exact because initMemberList leaves the size a multiple of
            // four; for example, 12 cells give 3 rows.
            return this.members.size() / 4;
        }
        return ((Integer) patchProxyResult.result).intValue();
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult patchProxyResult;
        if (!(patchProxyResult = PatchProxy.proxy(new Object[] { position, }, this,
                changeQuickRedirect, false, "getItem(int)",
                new Class[] { Integer.TYPE }, Object.class)).isSupported) {
            // Returns a fresh four-element row covering members indices position * 4 to position *
            // 4 + 3. Any index past the end becomes a Vacancy, so getView can always read four
            // cells.
            ArrayList items = new ArrayList(4);
            for (int i = 0; i < 4; ++i) {
                if (position * 4 + i < this.members.size())
                    items.add(this.members.get(position * 4 + i));

                else {
                    items.add(new Vacancy());
                }
            }
            return items;
        }

        return patchProxyResult.result;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult patchProxyResult;
        if (!(patchProxyResult = PatchProxy.proxy(new Object[] { position, convertView, parent, },
                this, changeQuickRedirect, false,
                "getView(int,android.view.View,android.view.ViewGroup)",
                new Class[] { Integer.TYPE, View.class, ViewGroup.class }, View.class)).isSupported) {
            // A new row is inflated, and the views of its four cells, item_0 to item_3, are cached
            // in a ViewHolder. Recycled rows get that holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context)
                    .inflate(R.layout.group_member_list_item, null);

                ViewHolder viewHolder = new ViewHolder();
                int[] itemIds = new int[] { R.id.item_0, R.id.item_1, R.id.item_2, R.id.item_3 };
                for (int i = 0; i < 4; ++i) {
                    View memberView = convertView.findViewById(itemIds[i]);
                    MemberInfo memberInfo = viewHolder.memberInfos.get(i);
                    memberInfo.itemView = memberView;
                    memberInfo.iconView = ((APImageView) memberView.findViewById(R.id.icon));
                    memberInfo.deleteView = ((APImageView) memberView.findViewById(R.id.delete));
                    memberInfo.nameView = ((APTextView) memberView.findViewById(R.id.name));
                    memberInfo.lbsView = ((APImageView) memberView.findViewById(R.id.lbs));
                }

                convertView.setTag(viewHolder);

            }

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            ArrayList items = (ArrayList) getItem(position);
            for (int i = 0; i < 4; ++i) {
                ContactAccount account = (ContactAccount) items.get(i);
                MemberInfo memberInfo = viewHolder.memberInfos.get(i);
                // The tag and both listeners are reset on every bind, because a recycled row may
                // now stand for a different position.
                memberInfo.itemView.setTag(new int[] { position, i });
                memberInfo.itemView.setOnClickListener(this.itemClickListener);
                memberInfo.itemView.setOnLongClickListener(this.itemLongClickListener);

                // Placeholder cells hide the name, location and delete badge and load a fixed
                // drawable with no URL. Their content description names the action for More, Add
                // and Delete, and is empty for Vacancy.
                if (account instanceof Vacancy) {
                    memberInfo.nameView.setVisibility(View.INVISIBLE);
                    memberInfo.lbsView.setVisibility(View.GONE);
                    memberInfo.deleteView.setVisibility(View.INVISIBLE);
                    memberInfo.itemView.setContentDescription("");
                    this.imageService.loadImage(null, memberInfo.iconView, this.vacancyBackground,
                        MultiCleanTag.ID_ICON);
                } else if (account instanceof More) {
                    memberInfo.nameView.setVisibility(View.INVISIBLE);
                    memberInfo.lbsView.setVisibility(View.GONE);
                    memberInfo.deleteView.setVisibility(View.INVISIBLE);
                    memberInfo.itemView.setContentDescription(this.context
                        .getString(R.string.desc_group_more));
                    this.imageService.loadImage(null, memberInfo.iconView, this.moreIcon,
                        MultiCleanTag.ID_ICON);
                } else if (account instanceof Add) {
                    memberInfo.nameView.setVisibility(View.INVISIBLE);
                    memberInfo.lbsView.setVisibility(View.GONE);
                    memberInfo.deleteView.setVisibility(View.INVISIBLE);
                    memberInfo.itemView.setContentDescription(this.context
                        .getString(R.string.desc_group_add_member));
                    this.imageService.loadImage(null, memberInfo.iconView, this.addIcon,
                        MultiCleanTag.ID_ICON);
                } else if (account instanceof Delete) {
                    memberInfo.nameView.setVisibility(View.INVISIBLE);
                    memberInfo.lbsView.setVisibility(View.GONE);
                    memberInfo.deleteView.setVisibility(View.INVISIBLE);
                    memberInfo.itemView.setContentDescription(this.context
                        .getString(R.string.desc_group_del_member));
                    this.imageService.loadImage(null, memberInfo.iconView, this.deleteIcon,
                        MultiCleanTag.ID_ICON);
                }

                else if (account == null) {
                    // A null entry only hides the delete badge. Its other views keep whatever the
                    // recycled cell showed before.
                    memberInfo.deleteView.setVisibility(View.INVISIBLE);
                }
                else {
                    // The first cell of the first row is treated as the group owner and gets the
                    // owner icon. Other managers get the manager icon, and everyone else gets
                    // none. Each branch sets the drawables explicitly, so a recycled cell drops
                    // any stale icon.
                    if ((position == 0) && (i == 0)) {
                        memberInfo.nameView.setText(account.getDisplayName());
                        memberInfo.nameView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.group_owner, 0, 0, 0);
                    }
                    else if (this.groupInfo.isManager(account)) {
                        memberInfo.nameView.setText(account.getDisplayName());
                        memberInfo.nameView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.dc_managers_group_icon, 0, 0, 0);
                    }
                    else {
                        memberInfo.nameView.setText(account.getDisplayName());
                        memberInfo.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }

                    // The delete badge shows only in delete mode. It never appears on the owner
                    // cell, nor on a manager when the current user is also a manager. For example,
                    // in delete mode a plain member at row 1, column 2 shows it.
                    if ((!this.deleteMode) || ((position == 0) && (i == 0)) ||
                            ((this.groupInfo != null)
                                    && (this.groupInfo.isManager(account)) && (this.groupInfo
                                    .isManager(this.currentUserId)))) {
                        memberInfo.deleteView.setVisibility(View.INVISIBLE);
                    } else {
                        memberInfo.deleteView.setVisibility(View.VISIBLE);
                    }
                    // lbsUserIds is only read when lbsEnabled is true, and initLBSInfo sets that
                    // flag only after creating the list.
                    if ((this.lbsEnabled) && (this.lbsUserIds.contains(account.userId))) {
                        memberInfo.lbsView.setVisibility(View.VISIBLE);
                    } else {
                        memberInfo.lbsView.setVisibility(View.INVISIBLE);
                    }

                    // The name just set doubles as the cell's content description, so screen
                    // readers announce the member.
                    memberInfo.itemView.setContentDescription(memberInfo.nameView.getText());
                    memberInfo.nameView.setVisibility(View.VISIBLE);
                    SocialCommonUtils.loadUserIcon(this.imageService, account.headImageUrl,
                        memberInfo.iconView, this.defaultAvatar, account.userId);

                }

            }

            return convertView;
        }

        return (View) patchProxyResult.result;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    /**
     * Holds the four MemberInfo slots of one row, created up front so getView can index them by
     * column 0 to 3.
     */
    static class ViewHolder {
        List<MemberInfo> memberInfos = new ArrayList<MemberInfo>(4);

        public ViewHolder() {
            for (int i = 0; i < 4; ++i)
                this.memberInfos.add(new MemberInfo());
        }
    }

    /**
     * Child views of one cell, looked up once when its row is inflated and reused on every later
     * bind.
     */
    static class MemberInfo {
        APImageView iconView;
        APTextView nameView;
        APImageView deleteView;
        APImageView lbsView;
        View itemView;
    }

    /**
     * 空位(无人)
     */
    public static class Vacancy extends ContactAccount {
    }

    /**
     * 成员过多时,显示更多
     */
    public static class More extends ContactAccount {

    }

    /**
     * 邀请成员
     */
    public static class Add extends ContactAccount {

    }

    /**
     * 删除成员
     */
    public static class Delete extends ContactAccount {

    }

}
