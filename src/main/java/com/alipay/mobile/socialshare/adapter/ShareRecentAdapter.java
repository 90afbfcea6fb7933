/*
 * Binds recent share targets from a cursor into rows with an icon, an optional header, a title, an
 * optional description and a checkbox. swapData stores the rich-text flag and the contact count,
 * re-resolves column indices, and then swaps the cursor. newView caches child views in a
 * ViewHolder tag, and bindView fills them from the current row. In non-rich mode only the first
 * row has a header. Rich mode splits rows into a contact section and a group section by
 * contactCount, and checkbox state comes from the public selectedTargets map while selection mode
 * is on.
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
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.R;
import com.alipay.mobile.socialshare.ShareResources;

import java.util.LinkedHashMap;

public final class ShareRecentAdapter extends CursorAdapter {
	protected boolean richTextMode = false;
	protected boolean selectionMode = false;
	protected int contactCount;
	protected BaseActivity activity;
	protected LayoutInflater inflater;
	protected MultimediaImageService imageService;
	protected String contactTitle;
	protected String groupTitle;
	/**
	 * Header text placed above row 0 in non-rich mode.
	 */
	protected String chatTitle;
	private final Drawable contactIcon;
	private final Drawable groupIcon;

	private int iconColumn = -1;
	private int nameColumn = -1;
	private int typeColumn = -1;
	private int idColumn = -1;
	private int descColumn = -1;

	public LinkedHashMap<String, ShareTarget> selectedTargets = new LinkedHashMap<String, ShareTarget>();
	
	/**
	 * Starts in non-rich mode, so the first cursor's id index comes from "itemId" and descColumn
	 * stays -1. Both default drawables are loaded once and reused as placeholders.
	 */
	public ShareRecentAdapter(final BaseActivity activity, MultimediaImageService imageService, Cursor cursor) {
		super(activity, cursor, false);
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.imageService = imageService;
		richTextMode = false;
		initColumnIndices(cursor);

		contactTitle = this.activity.getString(ShareResources.string.recent_contact_title);
		groupTitle = this.activity.getString(ShareResources.string.recent_group_title);
		chatTitle = this.activity.getString(ShareResources.string.recent_chat_title);
		contactIcon = this.activity.getResources().getDrawable(R.drawable.contact_account_icon);
		groupIcon =this.activity.getResources().getDrawable(ShareResources.drawable.ic_default_group);
	}

	public static final class ViewHolder { 
        public APImageView icon;
        public APTextView titleText;
        public APTextView headText;
        public APTextView descText;
        public APCheckBox checkBox;
	}
	
	/**
	 * The column names depend on richTextMode, so that flag must already hold the new value.
	 * Absent columns resolve to -1.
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
	 * The flag and count are assigned before initColumnIndices so the indices match the incoming
	 * cursor. The old cursor is returned.
	 */
	public final Cursor swapData(Cursor cursor, int contactCount, boolean richTextMode) {
		this.richTextMode = richTextMode;
		this.contactCount = contactCount;
		initColumnIndices(cursor);
		return super.swapCursor(cursor);
	}
	
	public final void setSelectionMode(boolean enable) {
		selectionMode = enable;
		notifyDataSetChanged();
	}
	
	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		final ViewHolder holder = (ViewHolder) view.getTag();
		String iconUrl = cursor.getString(iconColumn);

		Drawable iconDraw = null;
		// Only type 2 gets the group placeholder. Every other type, including unknown ones, falls
		// back to the contact icon.
		switch (cursor.getInt(typeColumn)) {
		case 1:
			iconDraw = contactIcon;
			break;
		case 2:			
			iconDraw = groupIcon;
			break;
		default:
			iconDraw = contactIcon;
			break;
		}
		imageService.loadImage(iconUrl, holder.icon, iconDraw, MultiCleanTag.ID_ICON);

		// Hidden on every bind and shown again only when rich mode finds a non-empty description.
		// This stops a recycled row from keeping an old description.
		holder.descText.setVisibility(View.GONE);
		if (!richTextMode) {
			if (cursor.getPosition() == 0) {
				holder.headText.setVisibility(View.VISIBLE);
				holder.headText.setText(chatTitle);
			} else {
				holder.headText.setVisibility(View.GONE);
			}
			holder.titleText.setText(cursor.getString(nameColumn));
		} else {
			// Example with contactCount 2: row 0 gets the contact header, row 1 none, row 2 the
			// group header, and row 3 onward none. With contactCount 0, row 0 gets the group
			// header.
			int pos = cursor.getPosition();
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
			holder.titleText.setText(Html.fromHtml(text));

			text = cursor.getString(descColumn);
			if (!TextUtils.isEmpty(text)) {
				holder.descText.setText(Html.fromHtml(text));
				holder.descText.setVisibility(View.VISIBLE);
			}
		}

		// Outside selection mode the checkbox is hidden and its checked state is left as it was.
		if (selectionMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			// If idColumn is -1 or out of range, the lookup key falls back to EMPTY instead of
			// reading the cursor.
			if (selectedTargets.containsKey(idColumn >= 0 && idColumn < cursor.getColumnCount() ? cursor.getString(idColumn) : EMPTY)) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
	}

	private final static String EMPTY = "";
	
	@Override
	public final long getItemId(int position) {
		// The row position is used as the id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated without a parent. The tag holds the ViewHolder that bindView casts back.
		final View view = inflater.inflate(ShareResources.layout.share_recent_item, null);
		final ViewHolder holder = new ViewHolder();
		holder.icon = (APImageView) view.findViewById(ShareResources.id.list_item_icon);
		holder.titleText =(APTextView) view.findViewById(ShareResources.id.list_item_title);
		holder.headText = (APTextView) view.findViewById(ShareResources.id.list_item_head_text);
		holder.descText =(APTextView) view.findViewById(ShareResources.id.list_item_desc);
		holder.checkBox =(APCheckBox) view.findViewById(ShareResources.id.multi_check_box);
		view.setTag(holder);
		return view;
	}
}
