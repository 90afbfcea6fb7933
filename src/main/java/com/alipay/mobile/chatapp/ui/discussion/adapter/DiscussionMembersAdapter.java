/*
 * Shows a discussion's member list as a leading block followed by alphabetic sections, with each
 * header drawn inside a row. The first headerCount cursor rows form the top block, with a title
 * and a marker icon on row 0. Later rows are grouped by firstAlphaChar, and a letter header
 * appears whenever the letter differs from the row above, with a count from the section indexer
 * when one is set. bindView also builds a DiscussionAccount from the row and tags it on the row
 * view, so onClick and onLongClick can pass it to the OnListViewItemEvent callback.
 * swapCursorWithSearching changes cursor, block size, search mode and indexer together.
 */
package com.alipay.mobile.chatapp.ui.discussion.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.DiscussionAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.api.util.CursorVoHelper;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.DiscussionInfo;

public class DiscussionMembersAdapter extends CursorAdapter implements View.OnClickListener, View.OnLongClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    private DiscussionInfo discussionInfo;
    protected int displayNameColumn;
    protected int firstAlphaCharColumn;
    /**
     * Number of leading cursor rows in the top block; rows at or past this position belong to the
     * letter sections.
     */
    public int headerCount = 0;
    protected int headImageUrlColumn;
    /**
     * While true, names come from searchDes as HTML and the block titles switch to fixed strings
     * without counts.
     */
    public boolean isSearching = false;
    protected int labelColumn;
    protected LayoutInflater layoutInflater;
    protected int genderColumn;
    protected int userIdColumn;
    protected int positionColumn;
    protected int searchDesColumn;
    protected MultimediaImageService imageService;
    /**
     * May be null; letter headers then show only the letter, without a count.
     */
    public DiscussionSectionIndexer sectionIndexer;
    /**
     * May be null; clicks and long clicks are then consumed but not passed on.
     */
    private OnListViewItemEvent itemEvent;
    protected Drawable defaultIcon;

    public static class ViewHolder {
        public APLinearLayout parentView;
        public APLinearLayout seaBreeze_head_layout;
        public APImageView managerMark_icon;
        public APTextView seaBreeze_head_text;
        public APImageView memberHeadImg;
        public APTextView memberDisplayName;
        public APTextView memberLable;
    }

    /**
     * Callback for a row's parent view; it receives the DiscussionAccount that bindView tagged on
     * that row.
     */
    public interface OnListViewItemEvent {
        void onItemClick(DiscussionAccount account);

        void onItemLongClick(DiscussionAccount account);
    }

    /** A new cursor (the members or the search results) with its count and letters; the old one comes back. */
    public Cursor swapCursorWithSearching(Cursor cursor, int count, boolean searching, DiscussionSectionIndexer indexer) {
        // Column indexes are not looked up again here, so the new cursor is read with the indexes
        // found on the constructor's cursor.
        headerCount = count;
        isSearching = searching;
        sectionIndexer = indexer;
        return swapCursor(cursor);
    }

    /**
     * Looks up columns by name, with the label column named lable; any column the cursor lacks
     * gives -1.
     */
    public final void initColumnIndex(Cursor cursor) {
        if (!PatchProxy.proxy(new Object[]{cursor}, this, patchRedirect, false, "initColumnIndex(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            this.headImageUrlColumn = cursor.getColumnIndex("headImageUrl");
            this.displayNameColumn = cursor.getColumnIndex("displayName");
            this.labelColumn = cursor.getColumnIndex("lable");
            this.firstAlphaCharColumn = cursor.getColumnIndex("firstAlphaChar");
            this.userIdColumn = cursor.getColumnIndex("userId");
            this.genderColumn = cursor.getColumnIndex("gender");
            this.positionColumn = cursor.getColumnIndex("position");
            this.searchDesColumn = cursor.getColumnIndex("searchDes");
        }
    }

    public DiscussionMembersAdapter(Context context, Cursor c, int headerCount, DiscussionSectionIndexer sidx, OnListViewItemEvent itemEvent, DiscussionInfo discussionInfo) {
        // autoRequery is false. The image service is fetched from the framework's service registry
        // instead of being passed in.
        super(context, c, false);
        this.headImageUrlColumn = -1;
        this.displayNameColumn = -1;
        this.firstAlphaCharColumn = -1;
        this.userIdColumn = -1;
        this.genderColumn = -1;
        this.positionColumn = -1;
        this.labelColumn = -1;
        this.searchDesColumn = -1;
        this.isSearching = false;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        this.headerCount = headerCount;
        this.sectionIndexer = sidx;
        this.itemEvent = itemEvent;
        this.discussionInfo = discussionInfo;
        initColumnIndex(c);
        this.defaultIcon = context.getResources().getDrawable(R.drawable.contact_account_icon);
    }

    public void bindView(View view, Context context, Cursor cursor) {
        if (!PatchProxy.proxy(new Object[]{view, context, cursor}, this, patchRedirect, false, "bindView(android.view.View,android.content.Context,android.database.Cursor)", new Class[]{View.class, Context.class, Cursor.class}, Void.TYPE).isSupported) {
            ViewHolder holder = (ViewHolder) view.getTag();
            // cursor2VO may yield null. A blank account is then used so the tag and the click
            // handlers still get an object, and userId is always copied from its own column.
            DiscussionAccount discussionAccount = (DiscussionAccount) CursorVoHelper.cursor2VO(cursor, DiscussionAccount.class);
            String userId = cursor.getString(this.userIdColumn);
            if (discussionAccount == null) {
                SocialLogger.warn("SocialSdk_chatapp", "bindView()\u65b9\u6cd5\u4e2d,CursorVoHelper.cursor2VO()\u4e4b\u540ediscussionAccount\u4e3a\u7a7a");
                discussionAccount = new DiscussionAccount();
            }
            discussionAccount.userId = userId;
            // The account is stored under its own tag key on the parent view, separate from the
            // ViewHolder tag on the row, and the adapter itself handles both clicks.
            holder.parentView.setTag(R.id.tag_key_data_discussion_account, discussionAccount);
            holder.parentView.setOnLongClickListener(this);
            holder.parentView.setOnClickListener(this);
            SocialCommonUtils.loadUserIcon(this.imageService, cursor.getString(this.headImageUrlColumn), holder.memberHeadImg, this.defaultIcon, userId);
            String genderString = cursor.getString(this.genderColumn);
            // Gender M in any case gives the male icon on blue, any other non-empty value gives
            // the female icon on red, and an empty value gives no icon on green.
            if (!TextUtils.isEmpty(genderString)) {
                if (genderString.equalsIgnoreCase("M")) {
                    holder.memberLable.setCompoundDrawablesWithIntrinsicBounds((int) R.drawable.lable_icon_male, 0, 0, 0);
                    holder.memberLable.setBackgroundResource(R.drawable.lab_chat_list_blue);
                } else {
                    holder.memberLable.setCompoundDrawablesWithIntrinsicBounds((int) R.drawable.lable_icon_female, 0, 0, 0);
                    holder.memberLable.setBackgroundResource(R.drawable.lab_chat_list_red);
                }
            } else {
                holder.memberLable.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.memberLable.setBackgroundResource(R.drawable.lab_chat_list_green);
            }
            String memberLabel = cursor.getString(this.labelColumn);
            if (!TextUtils.isEmpty(memberLabel)) {
                holder.memberLable.setText(memberLabel);
            } else {
                holder.memberLable.setText("");
            }
            // The label is hidden only when both gender and label text are empty. For example,
            // gender F with no label still shows the icon on red.
            if (TextUtils.isEmpty(genderString) && TextUtils.isEmpty(memberLabel)) {
                holder.memberLable.setVisibility(View.GONE);
            } else {
                holder.memberLable.setVisibility(View.VISIBLE);
            }
            String positionString = cursor.getString(this.positionColumn);
            // Positions 2 and 3 replace the gender background with yellow; this runs after the
            // gender branch, so it wins.
            if ("3".equals(positionString) || "2".equals(positionString)) {
                holder.memberLable.setBackgroundResource(R.drawable.lab_chat_list_yellow);
            }
            int current_index = cursor.getPosition();
            // In search mode the name is searchDes as HTML, and the two block titles are fixed
            // strings without counts.
            if (this.isSearching) {
                String memberSearchDesc = cursor.getString(this.searchDesColumn);
                if (!TextUtils.isEmpty(memberSearchDesc)) {
                    holder.memberDisplayName.setText(Html.fromHtml(memberSearchDesc));
                } else {
                    holder.memberDisplayName.setText("");
                }
                holder.seaBreeze_head_layout.setVisibility(View.GONE);
                // Inside the top block only row 0 shows a header. Outside it the marker icon is
                // hidden, and only the row at index headerCount shows the second fixed title.
                if (current_index < this.headerCount) {
                    if (current_index == 0) {
                        holder.seaBreeze_head_layout.setVisibility(View.VISIBLE);
                        holder.seaBreeze_head_text.setText(this.context.getResources().getString(R.string.discussion_members_title));
                        holder.managerMark_icon.setVisibility(View.VISIBLE);
                    } else {
                        holder.seaBreeze_head_layout.setVisibility(View.GONE);
                    }
                } else {
                    holder.managerMark_icon.setVisibility(View.GONE);
                    if (current_index == this.headerCount) {
                        holder.seaBreeze_head_layout.setVisibility(View.VISIBLE);
                        holder.seaBreeze_head_text.setText(this.context.getResources().getString(R.string.discussion_members_defailt_title));
                    } else {
                        holder.seaBreeze_head_layout.setVisibility(View.GONE);
                    }
                }
            } else {
                String displayNameStr = cursor.getString(this.displayNameColumn);
                if (!TextUtils.isEmpty(displayNameStr)) {
                    holder.memberDisplayName.setText(displayNameStr);
                } else {
                    holder.memberDisplayName.setText("");
                }
                if (current_index < this.headerCount) {
                    if (current_index == 0) {
                        holder.seaBreeze_head_layout.setVisibility(View.VISIBLE);
                        // Row 0's title is formatted with headerCount; for example, headerCount 3
                        // puts 3 into discussion_members_count.
                        holder.seaBreeze_head_text.setText(String.format(this.context.getResources().getString(R.string.discussion_members_count), new Object[]{Integer.valueOf(this.headerCount)}));
                        holder.managerMark_icon.setVisibility(View.VISIBLE);
                    } else {
                        holder.seaBreeze_head_layout.setVisibility(View.GONE);
                    }
                } else {
                    // Rows from here on are in letter sections. The first section always shows its
                    // header, because row headerCount has no section row above it.
                    holder.managerMark_icon.setVisibility(View.GONE);
                    String currentFirstAlpaChar = cursor.getString(this.firstAlphaCharColumn);
                    if (current_index == this.headerCount) {
                        holder.seaBreeze_head_layout.setVisibility(View.VISIBLE);
                        String alphaStr = currentFirstAlpaChar;
                        if (this.sectionIndexer != null) {
                            // The header text is the letter followed by its count from the
                            // indexer. For example, letter A with 4 members gives A plus
                            // discussion_members_count_other formatted with 4.
                            alphaStr = currentFirstAlpaChar + String.format(this.context.getString(R.string.discussion_members_count_other), new Object[]{Integer.valueOf(this.sectionIndexer.getsectionCount(currentFirstAlpaChar))});
                        }
                        holder.seaBreeze_head_text.setText(alphaStr);
                    } else if (TextUtils.equals(currentFirstAlpaChar, ((Cursor) getItem(current_index - 1)).getString(this.firstAlphaCharColumn))) {
                        holder.seaBreeze_head_layout.setVisibility(View.GONE);
                    } else {
                        holder.seaBreeze_head_layout.setVisibility(View.VISIBLE);
                        String alphaStr2 = currentFirstAlpaChar;
                        if (this.sectionIndexer != null) {
                            alphaStr2 = currentFirstAlpaChar + String.format(this.context.getString(R.string.discussion_members_count_other), new Object[]{Integer.valueOf(this.sectionIndexer.getsectionCount(currentFirstAlpaChar))});
                        }
                        holder.seaBreeze_head_text.setText(alphaStr2);
                    }
                }
            }
        }
    }

    /**
     * Ids are row positions, not user ids.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public View newView(Context arg0, Cursor cursor, ViewGroup arg2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{arg0, cursor, arg2}, this, patchRedirect, false, "newView(android.content.Context,android.database.Cursor,android.view.ViewGroup)", new Class[]{Context.class, Cursor.class, ViewGroup.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // Inflated without a parent, with its child views cached in a ViewHolder tag for bindView.
        View view = this.layoutInflater.inflate(R.layout.discussion_member_list_item, null);
        ViewHolder vh = new ViewHolder();
        vh.parentView = (APLinearLayout) view.findViewById(R.id.list_parent_view);
        vh.seaBreeze_head_layout = (APLinearLayout) view.findViewById(R.id.list_item_head_layout);
        vh.seaBreeze_head_text = (APTextView) view.findViewById(R.id.list_item_head_text);
        vh.memberHeadImg = (APImageView) view.findViewById(R.id.memberHeadImg);
        vh.memberDisplayName = (APTextView) view.findViewById(R.id.memberDisplayName);
        vh.managerMark_icon = (APImageView) view.findViewById(R.id.managersGroupMarkIcon);
        vh.memberLable = (APTextView) view.findViewById(R.id.memberLable);
        view.setTag(vh);
        return view;
    }

    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            // Reads the account tagged by bindView; the callback is invoked only when an item
            // event listener was given.
            DiscussionAccount discussionAccount = (DiscussionAccount) v.getTag(R.id.tag_key_data_discussion_account);
            if (this.itemEvent != null) {
                SocialLogger.info("SocialSdk_chatapp", "holder.memberHeadImg onClick" + discussionAccount.displayName);
                this.itemEvent.onItemClick(discussionAccount);
            }
        }
    }

    /**
     * Always returns true, so a long click is consumed whether or not it is forwarded.
     */
    public boolean onLongClick(View v) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onLongClick(android.view.View)", new Class[]{View.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        DiscussionAccount discussionAccount = (DiscussionAccount) v.getTag(R.id.tag_key_data_discussion_account);
        if (this.itemEvent == null) {
            return true;
        }
        SocialLogger.info("SocialSdk_chatapp", "holder.parentView onLongClick" + discussionAccount.displayName);
        // Forwards only when the discussion's delRoles contains the member's position value; long
        // clicks on any other member are swallowed.
        if (!this.discussionInfo.delRoles.contains(discussionAccount.position)) {
            return true;
        }
        this.itemEvent.onItemLongClick(discussionAccount);
        return true;
    }
}
