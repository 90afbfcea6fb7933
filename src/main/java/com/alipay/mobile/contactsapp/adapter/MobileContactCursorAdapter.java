/*
 * Binds rows of a phone-contacts cursor to list items. The constructor or swapCursorWithMode
 * caches column indexes and the row count. newView inflates a row and tags it with its holder, and
 * bindView then reads the current row. bindView picks the display name and icon, derives the
 * add/pending/added state and forwards clicks by position to recordOp. Outside search mode it
 * shows a letter header when a row's first char differs from the previous row's. Above 4000 rows
 * the cursor is treated as large, and bindView moves a SQLiteCursor in 2000-row pages. Search mode
 * must be set through swapCursorWithMode so its extra column gets cached.
 */
package com.alipay.mobile.contactsapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.sqlcrypto.sqlite.SQLiteCursor;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcommonsdk.api.widget.InfiniteScrollListAdapter;

import java.util.HashSet;

/**
 * 手机联系人 adapter. 
 *  
 *
 */
public class MobileContactCursorAdapter extends InfiniteScrollListAdapter {
	
	/**
	 * onClick interface.
	 */
	public interface MobileRecordOp {
		
		// 点击操作按钮
		public void ClickOperation(int position);
		
		// 点击列表项
		public void ClickItem(int position);
	}
	
	public class ViewHolder {
    	protected APRelativeLayout newItem;
    	protected APImageView icon;
    	protected APTextView headText;
    	protected APTextView name;
    	protected APTextView fromText;
    	protected APTextView operationButton;
    	protected APTextView addText;
	}
	
	/**
	 * Each index stays -1 until cacheColumnIndexes runs, and -1 is also what getColumnIndex
	 * returns for a missing column.
	 */
	private int idColumn = -1;
	private int headImageUrlColumn = -1;
	private int phoneNameColumn = -1;
	
	private int phoneNoColumn = -1;
	protected int nameColumn = -1;
	protected int nickNameColumn = -1;
	// 备注名
	protected int remarkNameColumn = -1;
	
	private int mobileFirstCharColumn = -1;
	private int friendStatusColumn = -1;
	private int matchedAccountsColumn = -1;
	/**
	 * Cached only when searchMode is already true at caching time, so the constructor never fills
	 * it.
	 */
	private int searchPhoneNameColumn = -1;
	
	// 表示联系人总数的缓存，避免重复计算
	private int count = 0;
	
	// 表示联系人总数很大，需要假分页操作
	private boolean largeCursor = false;
	
	// 在此名单中的手机号按已添加处理
	private HashSet<String> phoneNoSet = new HashSet<String>();
	// operation callback 
	protected MobileRecordOp recordOp;
	protected boolean searchMode;
	// activity
	protected Activity activity;
	protected LayoutInflater inflater;
	// 待接受的联系人列表
	private HashSet<String> pendingIds;
	// imageservice
	protected MultimediaImageService imageService;

	// 透明的颜色
	protected int lucencyColor;

	protected Drawable defaultIcon;

	public MobileContactCursorAdapter(BaseFragmentActivity activity, MultimediaImageService imageService,
			Cursor cursor, HashSet<String> pendingIds, HashSet<String> set) {
		super(activity, cursor, false);
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.imageService = imageService;
		this.lucencyColor = this.activity.getResources().getColor(R.color.button_lucency);
		this.defaultIcon = activity.getResources().getDrawable(R.drawable.contact_account_icon);
		// Set to false before cacheColumnIndexes, so the first cursor is cached without the search
		// column.
		this.searchMode = false;
		// Both sets are kept by reference, so bindView's removals from pendingIds are visible to
		// the caller.
		this.pendingIds = pendingIds;
		this.phoneNoSet = set;
		if (cursor != null) {
			// 缓存起来
			this.cacheColumnIndexes(cursor);
			// 为了避免反复计算，缓存一份数据
			count = cursor.getCount();
		}
		// A 5000-row cursor sets largeCursor; exactly 4000 rows does not.
		if (count > 4000) {
			// 大cursor的情况下，按分页的方式移动cursor
			largeCursor = true;
		}
	}
	
	private void cacheColumnIndexes(Cursor cursor) {
		this.idColumn = cursor.getColumnIndex("_id");
		this.headImageUrlColumn = cursor.getColumnIndex("headImageUrl");
		this.phoneNameColumn = cursor.getColumnIndex("phoneName");
		this.phoneNoColumn = cursor.getColumnIndex("phoneNo");
		this.nameColumn = cursor.getColumnIndex("name");
		this.nickNameColumn = cursor.getColumnIndex("nickName");
		this.remarkNameColumn = cursor.getColumnIndex("remarkName");
		this.mobileFirstCharColumn = cursor.getColumnIndex("mobileFirstChar");
		this.friendStatusColumn = cursor.getColumnIndex("friendStatus");
		this.matchedAccountsColumn = cursor.getColumnIndex("matchedAccounts");
		if (this.searchMode) {
			this.searchPhoneNameColumn = cursor.getColumnIndex("searchPhoneName");
		}
	}

	// 替换cursor，并设置是否为搜索模式
	public final Cursor swapCursorWithMode(Cursor newCursor, boolean mode) {
		// Mode is stored before caching so that a search cursor also gets searchPhoneNameColumn.
		this.searchMode = mode;
		if (newCursor != null) {
			// 重新缓存一次column index
			this.cacheColumnIndexes(newCursor);
			count = newCursor.getCount();
		} else {
			// A null cursor gives an empty list, and the old column indexes are left as they were.
			count = 0;
		}
		// Recomputed on every swap, so replacing a large cursor with a small one clears paging.
		this.largeCursor = count > 4000;
		return this.swapCursor(newCursor);
	}
	
	public final void setRecordOp(MobileRecordOp recordOp) {
		this.recordOp = recordOp;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The holder was attached by newView.
		final ViewHolder holder = (ViewHolder) view.getTag();
		String id = cursor.getString(this.idColumn);
		String headImageUrl = cursor.getString(this.headImageUrlColumn);
		String name = cursor.getString(this.phoneNameColumn);
		String headText = cursor.getString(this.mobileFirstCharColumn);
		String friendStatus = cursor.getString(this.friendStatusColumn);
		
		// matchedAccounts
		int matchedAccounts = cursor.getInt(this.matchedAccountsColumn);
		// 备注名
		String remarkName = cursor.getString(this.remarkNameColumn);
		// Fallback order is remark name, then nickname, then name. For example, an empty remark
		// and a nickname of "Li" give "Li".
		if (TextUtils.isEmpty(remarkName)) {
			// 昵称
			remarkName = cursor.getString(this.nickNameColumn);
		}
		if( TextUtils.isEmpty(remarkName)) {
			remarkName = cursor.getString(this.nameColumn);
		}
		
		// Captured as final so the click listeners report the row bound now, not wherever the
		// cursor later moves.
		final int position = cursor.getPosition();
		holder.icon.setVisibility(View.VISIBLE);
		// Exactly one matched account loads that user's icon by id and prefixes the name. Zero or
		// several matches load an empty URL with the default icon and show a fixed string.
		if (matchedAccounts == 1) {
			SocialCommonUtils.loadUserIcon(this.imageService, headImageUrl, holder.icon,
					this.defaultIcon, id);
			holder.fromText.setText(context.getString(R.string.alipay_prefix) + remarkName);
		} else {
			// 没有唯一匹配的账号
			this.imageService.loadImage("", holder.icon, this.defaultIcon, MultiCleanTag.ID_ICON);
			holder.fromText.setText(context.getString(R.string.one_phone_multi_alipay));
		}
		holder.operationButton.setTextColor(activity.getResources().getColor(R.color.button_text_white));
		holder.operationButton.setBackgroundColor(this.lucencyColor);
		
		// friendStatus为"0"表示非好友
		boolean isFriend = false;
		String phoneNo = cursor.getString(this.phoneNoColumn);
		// A row counts as a non-friend only when the status is "0" and the phone number is not in
		// phoneNoSet. Any other status, including null, counts as a friend.
		if ("0".equals(friendStatus) && !this.phoneNoSet.contains(phoneNo)) {
			isFriend = false;
		} else {
			isFriend = true;
		}
		// Once a row is a friend, its id is removed from the caller's pending set, so the pending
		// state cannot outlive the friendship.
		if (isFriend && pendingIds != null && pendingIds.size() != 0 && pendingIds.contains(id)) {
			this.pendingIds.remove(id);
		}
		boolean isPending = false;
		if (pendingIds != null && pendingIds.size() != 0 && pendingIds.contains(id)) {
			isPending = true;
		}
		// The mapping is: non-friend and pending gives 3, non-friend gives 1, and friend gives 4.
		int buttonState = 0;
		if (!isFriend && isPending) {
			// 已经发送请求
			buttonState = 3;
		} else if (!isFriend) {
			// 非好友
			buttonState = 1;
		} else if (isFriend) {
			// 已为好友
			buttonState = 4;
		}
		holder.operationButton.setBackgroundResource(R.drawable.op_back_accept_button);
		switch (buttonState) {
		case 1:
			holder.operationButton.setVisibility(View.VISIBLE);
			holder.addText.setVisibility(View.GONE);
			holder.operationButton.setTextColor(activity.getResources().getColor(R.color.button_text_white));
			holder.operationButton.setBackgroundResource(R.drawable.op_back_accept_button);
			holder.operationButton.setText(R.string.recommendation_button_add);
			break;
		case 2:
			holder.operationButton.setVisibility(View.VISIBLE);
			holder.addText.setVisibility(View.GONE);
			holder.operationButton.setTextColor(activity.getResources().getColor(R.color.button_text_white));
			holder.operationButton.setBackgroundResource(R.drawable.op_back_accept_button);
			holder.operationButton.setText(R.string.recommendation_button_accept);
			break;
		case 3:
			// INVISIBLE rather than GONE keeps the button's space while the status text shows
			// instead.
			holder.operationButton.setVisibility(View.INVISIBLE);
			holder.addText.setVisibility(View.VISIBLE);
			// 设置为等待验证...
			holder.addText.setText(R.string.recommendation_button_wv);
			break;
		case 4:
			holder.operationButton.setVisibility(View.INVISIBLE);
			holder.addText.setVisibility(View.VISIBLE);
			// 设置为已添加...
			holder.addText.setText(R.string.recommendation_button_success);
			break;
		default:
			break;
		}
		
		// Listeners are reset on every bind because row views are reused for other positions. A
		// null recordOp makes clicks do nothing.
		holder.operationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 设置回调函数
				if (recordOp != null) {
					recordOp.ClickOperation(position);
				}
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 设置回调函数
				if (recordOp != null) {
					recordOp.ClickItem(position);
				}
			}
		});
		String showName = null;
		// 如果是searchmode，就把搜索结果，作为替代的姓名显示出来。
		if (searchMode) {
			// 搜索模式不显示字母表头
			holder.headText.setVisibility(View.GONE);
			// The search column's value is rendered through Html.fromHtml below when non-empty, so
			// markup in it takes effect.
			showName =  cursor.getString(this.searchPhoneNameColumn);
		} else {
			// 第一个，显示头部
			if (position == 0) {
				holder.headText.setVisibility(View.VISIBLE);
				holder.headText.setText(headText);
			} else {
				// 第一个字母和前一个不同，也显示头部
				String preHeadText = ((Cursor) getItem(position - 1))
						.getString(this.mobileFirstCharColumn);
				// For example, a previous row of "A" and a current row of "B" show header "B",
				// while "B" after "B" hides the header.
				if (!TextUtils.equals(headText, preHeadText)) {
					holder.headText.setVisibility(View.VISIBLE);
					holder.headText.setText(headText);
				} else {
					holder.headText.setVisibility(View.GONE);
				}
			}
			showName = name;
		}
		if (searchMode) {
			if (!TextUtils.isEmpty(showName)) {
				holder.name.setText(Html.fromHtml(showName));
			} else {
				holder.name.setText(showName);
			}
		} else {
			holder.name.setText(showName);
		}
		try {
			// 如果有巨大的cursor...
			if (this.largeCursor && cursor instanceof SQLiteCursor) {
				// cursor按2000条分页移动到合适的位置
				int newPosition = (position / 2000) * 2000;
				// This local count shadows the cached field.
				int count = this.count - 2000;
				if (newPosition >= count) {
					newPosition = count;
				}
				((SQLiteCursor) cursor).onMove(position, newPosition);
			}
		} catch (Exception e) {
			// Any failure turns off paging for later binds until the next swap recomputes
			// largeCursor.
			this.largeCursor = false;
		}
	}
	
	@Override
	protected void onScrollNext() {
	}

	@Override
	public int getCount() {
		// Returns the cached value instead of querying the cursor on each call.
		return this.count;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View convertView = this.inflater.inflate(R.layout.mobile_contact_item, null);
		// Created through the outer instance because ViewHolder is an inner class.
		ViewHolder holder = MobileContactCursorAdapter.this.new ViewHolder();
		holder.newItem = (APRelativeLayout) convertView.findViewById(R.id.new_item);
		holder.icon = (APImageView) convertView.findViewById(R.id.icon);
		holder.headText = (APTextView) convertView.findViewById(R.id.list_item_head_text);
		holder.name = (APTextView) convertView.findViewById(R.id.contact_item_name);
		holder.fromText = (APTextView) convertView.findViewById(R.id.concast_from);
		holder.operationButton = (APTextView) convertView.findViewById(R.id.re_operation);
		holder.addText = (APTextView) convertView.findViewById(R.id.add_text);
		convertView.setTag(holder);
		return convertView;
	}
}
