/*
 * Binds rows of a recent-targets cursor into list items with an icon, an optional section header,
 * a title, an optional description and a checkbox. swapData records how the cursor is laid out
 * (rich-text mode, how many contact rows come first, and the chat-section row) and re-resolves
 * column indices before handing the cursor to CursorAdapter.swapCursor. newView inflates a row and
 * caches its children in a ViewHolder tag, and bindView reads the current row and resets every
 * child's state. Check state comes from the public selectedTargets map, keyed by the row's id
 * column. setSelectionMode redraws the list.
 */
package com.alipay.mobile.socialshare.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.R;
import com.alipay.mobile.socialshare.ShareResources;

import java.util.LinkedHashMap;

public final class ChannelRecentAdapter extends CursorAdapter {
	/**
	 * In rich-text mode the adapter reads an extra description column and renders names and
	 * descriptions as HTML.
	 */
	protected boolean richTextMode = false;
	protected boolean selectionMode = false;
	/**
	 * Rows at positions below contactCount form the contact section, and the row at exactly
	 * contactCount carries the group header in rich-text mode.
	 */
	protected int contactCount;
	/**
	 * Row at which non-rich mode may show the chat header for type 1 or 2 items. It is read only
	 * during bindView, so a new value shows on the next bind.
	 */
	protected int chatPosition;
	protected BaseActivity activity;
	protected LayoutInflater inflater;
	protected MultimediaImageService imageService;
	protected String contactTitle;
	protected String groupTitle;
	private final Drawable contactIcon;
	private final Drawable groupIcon;

	/**
	 * Filled by initColumnIndices. getColumnIndex yields -1 for a column the cursor lacks, so
	 * these stay -1 when a column is absent.
	 */
	private int iconColumn = -1;
	private int nameColumn = -1;
	private int typeColumn = -1;
	private int idColumn = -1;
	private int descColumn = -1;

	/**
	 * Keyed by the string read from idColumn. bindView only reads this map, so callers that change
	 * it must refresh the list themselves.
	 */
	public LinkedHashMap<String, ShareTarget> selectedTargets = new LinkedHashMap<String, ShareTarget>();
	
	/**
	 * richTextMode is false here, so the first cursor is resolved with the non-rich column names:
	 * the id comes from "itemId" and descColumn stays -1. The contact and group drawables are
	 * loaded once and shared by every row.
	 */
	public ChannelRecentAdapter(final BaseActivity activity, MultimediaImageService imageService, Cursor cursor) {
		super(activity, cursor, false);
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.imageService = imageService;
		richTextMode = false;
		initColumnIndices(cursor);

		contactTitle = this.activity.getString(ShareResources.string.recent_contact_title);
		groupTitle = this.activity.getString(ShareResources.string.recent_group_title);
		contactIcon = this.activity.getResources().getDrawable(R.drawable.contact_account_icon);
		groupIcon =this.activity.getResources().getDrawable(ShareResources.drawable.ic_default_group);
	}

	public static final class ViewHolder { 
        public APImageView icon;
        public APTextView titleText;
        public APTextView headText;
        public APTextView descText;
        public APCheckBox checkBox;
        
        public APTextView moreCircleText;
        public APLinearLayout moreCircleLayout;
        public APRelativeLayout contentLayout;
	}
	
	/**
	 * The resolved names depend on richTextMode, so that flag must be set before this runs.
	 * Non-rich mode does not touch descColumn, which keeps whatever value an earlier rich-mode
	 * cursor gave it.
	 */
	private void initColumnIndices(Cursor cursor) {
		if (richTextMode) {
			typeColumn = cursor.getColumnIndex("itemType");
			idColumn = cursor.getColumnIndex("_id");
			iconColumn = cursor.getColumnIndex("icon");
			nameColumn = cursor.getColumnIndex("displayName");
			descColumn = cursor.getColumnIndex("desc");
		} else {
			typeColumn = cursor.getColumnIndex("itemType");
			idColumn = cursor.getColumnIndex("itemId");
			iconColumn = cursor.getColumnIndex("icon");
			nameColumn = cursor.getColumnIndex("displayName");
		}
	}

	/**
	 * The mode is assigned before initColumnIndices so the indices match the new cursor's column
	 * names. The previous cursor is returned to the caller.
	 */
	public final Cursor swapData(Cursor cursor, int contactCount, int chatPosition, boolean richTextMode) {
		this.richTextMode = richTextMode;
		this.contactCount = contactCount;
		this.chatPosition = chatPosition;
		initColumnIndices(cursor);
		return super.swapCursor(cursor);
	}
	
    public final void setChatPosition(int position) {
        chatPosition = position;
    }
	
	public final void setSelectionMode(boolean enable) {
        selectionMode = enable;
        notifyDataSetChanged();
    }
	/**
	 * Negative sentinel item types for synthetic rows. They are distinct from the positive types
	 * 1, 2, 11 and 12 handled below.
	 */
	private static final int TYPE_MORE_CIRCLE = -10003;
	private static final int TYPE_MORE_CONTACT = -10004;
	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		final ViewHolder holder = (ViewHolder) view.getTag();
		String iconUrl = cursor.getString(iconColumn);

		Drawable iconDraw = null;
		
		// Picks the placeholder for loadImage. Types 1, 12 and any unknown type use the contact
		// icon and type 2 uses the group icon. Types 11 and more-contact load their drawable from
		// resources on each bind.
		int type = cursor.getInt(typeColumn);
		switch (type) {
		case 1:
		case 12:
			iconDraw = contactIcon;
			break;
		case 11:
			iconDraw = activity.getResources().getDrawable(ShareResources.drawable.ic_my_feed);
			break;
		case 2:			
			iconDraw = groupIcon;
			break;
		case TYPE_MORE_CONTACT:
			iconDraw = activity.getResources().getDrawable(R.drawable.recent_more);
			break;
		default:
			iconDraw = contactIcon;
			break;
		}
		imageService.loadImage(iconUrl, holder.icon, iconDraw, MultiCleanTag.ID_ICON);

		// Reset on every bind because views are recycled. Only later branches make the first two
		// visible again, and only the more-circle row hides the content layout.
		holder.descText.setVisibility(View.GONE);
		holder.moreCircleLayout.setVisibility(View.GONE);
		holder.contentLayout.setVisibility(View.VISIBLE);
		// Reads the same type column again, this time parsed from its string form. All the
		// branches below use this value.
		int type2 =Integer.valueOf(cursor.getString(typeColumn));
		int pos = cursor.getPosition();
		// Example with contactCount 3: row 0 gets the contact header, rows 1 and 2 none, row 3 the
		// group header, and row 4 onward none. With contactCount 0, row 0 takes the group header.
		if (richTextMode) {
			if (pos < contactCount) {
				if (pos == 0) {
					holder.headText.setVisibility(View.VISIBLE);
					holder.headText.setText(contactTitle);
				} else {
					holder.headText.setVisibility(View.GONE);
				}
			} else if (pos == contactCount) {
				holder.headText.setVisibility(View.VISIBLE);
				holder.headText.setText(groupTitle);
			} else {
				holder.headText.setVisibility(View.GONE);
			}

			String text = cursor.getString(nameColumn);
			// Html.fromHtml turns any markup in the stored name into styled text.
			holder.titleText.setText(Html.fromHtml(text));

			text = cursor.getString(descColumn);
			if (!TextUtils.isEmpty(text)) {
				holder.descText.setText(Html.fromHtml(text));
				holder.descText.setVisibility(View.VISIBLE);
			}
		}
		else{
			// A more-circle row hides the normal content layout and shows the more-circle layout
			// instead. Its title is still set, although that title sits in the hidden content
			// layout.
			if (type2==TYPE_MORE_CIRCLE) {
				holder.headText.setVisibility(View.GONE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.moreCircleLayout.setVisibility(View.VISIBLE);
				holder.moreCircleText.setText(activity.getResources().getString(ShareResources.string.more_circle));
				holder.titleText.setText(cursor.getString(nameColumn));
			} else {
				holder.headText.setVisibility(View.GONE);
				holder.titleText.setText(cursor.getString(nameColumn));
			}
		}
		// Adjusts the header or title chosen above. Because this is an else-if chain, only the
		// first matching case applies. In non-rich mode a type 12 row at position 1 gets the club
		// header. A type 1 or 2 row at chatPosition shows the chat header only while selection
		// mode is on. A type 11 row always shows the fixed my-feed title.
		if (type2 == 12 && pos == 1 && !richTextMode) {
			holder.headText.setVisibility(View.VISIBLE);
			holder.headText.setText(activity.getResources().getString(ShareResources.string.club));
		} else if(type2 == TYPE_MORE_CONTACT) {
			String more = cursor.getString(nameColumn);
			if (!TextUtils.isEmpty(more)) {
			    holder.titleText.setText(more);
			} else {
			    if (selectionMode) {
			        more = activity.getResources().getString(ShareResources.string.more_contact);
			    } else {
			        more = activity.getResources().getString(ShareResources.string.text_share_new_conversation);
			    }
			    holder.titleText.setText(more);
			}
			holder.headText.setText(activity.getResources().getString(ShareResources.string.chat_title));
			holder.headText.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
		} else if ((type2 == 1 || type2 == 2) && pos == chatPosition && !richTextMode) {
            holder.headText.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            holder.headText.setText(activity.getResources().getString(ShareResources.string.chat_title));
   } else if (type2 == 11) {
            holder.titleText.setText(activity.getResources().getString(ShareResources.string.text_my_feed));
    }

		// More-contact rows never show a checkbox, even in selection mode.
		if (selectionMode && type2 != TYPE_MORE_CONTACT) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		// Checked state is set both ways on every bind so a recycled view does not keep the
		// previous row's state.
		if (selectedTargets.containsKey(cursor.getString(idColumn))) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
	}
	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated without a parent. The holder is stored as the view's tag because bindView
		// depends on it.
		final View view = inflater.inflate(ShareResources.layout.all_channel_share_recent_item, null);
		final ViewHolder holder = new ViewHolder();
		holder.headText = (APTextView) view.findViewById(ShareResources.id.list_item_head_text);
		holder.moreCircleText = (APTextView) view.findViewById(ShareResources.id.tv_more_circle);
		holder.moreCircleLayout = (APLinearLayout) view.findViewById(ShareResources.id.layout_more_circle);
		holder.icon = (APImageView) view.findViewById(ShareResources.id.list_item_icon);
		holder.titleText =(APTextView) view.findViewById(ShareResources.id.list_item_title);
		holder.descText =(APTextView) view.findViewById(ShareResources.id.list_item_desc);
		holder.checkBox =(APCheckBox) view.findViewById(ShareResources.id.multi_check_box);
		holder.contentLayout = (APRelativeLayout) view.findViewById(ShareResources.id.content);

		view.setTag(holder);
		return view;
	}

}
