/*
 * Renders friend rows with a check box for multi-selection, reusing the parent adapter's column
 * indexes, search flag, star count and section-header rules. newView inflates the multi-select row
 * layout and stores its views in a ViewHolder tag, which bindView reads back on every bind. Each
 * check box state is decided from two id sets: the current selection, replaced through
 * refreshSelected, and the ids passed to setOriginalSelected. Unless
 * setCanCancelOriginalSelectAccount(true) has been called, ids in the original set are drawn
 * checked and disabled.
 */
package com.alipay.mobile.socialcontactsdk.contact.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcontactsdk.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FriendMultiCursorAdapter extends FriendSingleCursorAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Current selection by user id, held by reference as passed to refreshSelected; while it is
     * null no row counts as selected.
     */
    protected Set<String> mSelectedItems;
    /**
     * 是否能取消原先就已选的账号
     */
    protected boolean mCanCancelOriginalSelectAccount;
    /**
     * 外部调用者传入的已选项
     */
    protected Set<String> mOriginalSelectedItems;

    public FriendMultiCursorAdapter(BaseFragmentActivity context,
                                    MultimediaImageService imageService, Cursor c, int starSize) {
        super(context, imageService, c, starSize);
    }

    private boolean isSelected(String userId) {
    	// When PatchProxy reports the call as supported, its result is returned and the lookup
    	// below is skipped; the same guard opens every patched method in both adapters.
    	PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false,
    			"isSelected(java.lang.String)", new Class[]{String.class}, boolean.class);
    	if(result.isSupported){
    		return (Boolean) result.result;
    	}
    	if(mSelectedItems!=null) {
    		return mSelectedItems.contains(userId);
    	}else {
    		return false;
    	}
    }

    /**
     * Unlike the parent, this loads the head icon straight through the image service and never
     * touches a grade icon, but it keeps the same title fallback and section headers.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    	PatchProxyResult result = PatchProxy.proxy(new Object[]{view, context, cursor}, this, changeQuickRedirect, false,
    			"bindView(android.view.View,android.content.Context,android.database.Cursor)",
    			new Class[]{View.class, Context.class, Cursor.class}, void.class);
    	if(result.isSupported){
    		return;
    	}
    	ViewHolder holder = (ViewHolder) view.getTag();
    	String imageUrl = cursor.getString(mColumnHeadIcon);
    	mImageService.loadImage(imageUrl, holder.icon, mDefaultDrawable, MultiCleanTag.ID_ICON);
    	this.setRealName(cursor, holder.userName);

    	holder.desc.setVisibility(View.GONE);
    	String userId = cursor.getString(mColumnUserId);

    	// Three cases: if originals may be cancelled, only the current selection counts; otherwise
    	// an original id is forced checked and disabled; any other id follows the current
    	// selection.
    	if(mCanCancelOriginalSelectAccount) {
    		holder.checkBox.setChecked(isSelected(userId));
    	} else if (isOriginalSelected(userId)) {
    		holder.checkBox.setChecked(true);
    		holder.checkBox.setEnabled(false);
    	} else {
    		boolean isSelected = isSelected(userId);
    		holder.checkBox.setChecked(isSelected);
    		// Re-enabling is needed because views are recycled, so a row that last showed a
    		// disabled original id would otherwise stay disabled.
    		holder.checkBox.setEnabled(true);
    	}

    	int index = cursor.getPosition();
    	if (mIsSearching) { // 搜索
    		// In search mode only the first result row carries a header, the contacts title.
    		if(index==0) {
    			holder.headText.setVisibility(View.VISIBLE);
    			holder.headText.setText(mContactTitle);
    		} else {
    			holder.headText.setVisibility(View.GONE);
    		}

    		String title = cursor.getString(mColumnDisplayName);
    		holder.title.setText(Html.fromHtml(title));

    		String desc = cursor.getString(mColumnSearchDesc);
    		if(!TextUtils.isEmpty(desc)) {
    			holder.desc.setText(Html.fromHtml(desc));
    			holder.desc.setVisibility(View.VISIBLE);
    		}
    	} else { // 非搜索
    		// Title falls back from remark name to nickname to name; for example an empty remark
    		// and nickname "Tom" gives "Tom".
    		String title = cursor.getString(mColumnRemarksName);
    		if (TextUtils.isEmpty(title)) {
    			title = cursor.getString(mColumnNickName);
    		}
    		if(TextUtils.isEmpty(title)) {
    			title = cursor.getString(mColumnName);
    		}
    		holder.title.setText(title);

    		// 设置通讯录的首字母,索引头
    		if(index < mStarSize) {
    			// The first mStarSize rows are starred friends, and only row 0 of that block shows
    			// the star title.
    			if(index == 0) {
    				holder.headText.setVisibility(View.VISIBLE);
    				holder.headText.setText(mStarTitle);
    			} else {
    				holder.headText.setVisibility(View.GONE);
    			}
    		} else {
    			String firstChar = cursor.getString(mColumnFirstChar);
    			// A letter header starts the first non-starred row and every row whose first
    			// character differs from the previous row's; with mStarSize 2, row 2 always shows
    			// one and row 3 shows one only if its letter differs from row 2's.
    			if (index == mStarSize || !(TextUtils.equals(firstChar ,((Cursor)this.getItem(index - 1)).getString(mColumnFirstChar)))) {
    				holder.headText.setVisibility(View.VISIBLE);
    				holder.headText.setText(firstChar);
    			} else {
    				holder.headText.setVisibility(View.GONE);
    			}
    		}
    	}
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
    	PatchProxyResult result = PatchProxy.proxy(new Object[]{context, cursor, parent}, this, changeQuickRedirect,
    			false, "newView(android.content.Context,android.database.Cursor,android.view.ViewGroup)",
    			new Class[]{Context.class, Cursor.class, ViewGroup.class}, View.class);
    	if(result.isSupported){
    		return (View) result.result;
    	}
    	// The multi-select layout adds the check box that the single-select row lacks; no grade
    	// icon is looked up here.
    	View v = mInflater.inflate(R.layout.multi_list_item_withhead, null);
    	ViewHolder holder = new ViewHolder();
    	holder.icon = (APImageView) v.findViewById(R.id.list_item_icon);// 图标
    	holder.title = (APTextView) v.findViewById(R.id.list_item_title);// 昵称/姓名
    	holder.desc = (APTextView) v.findViewById(R.id.list_item_desc);//描述
    	holder.headText = (APTextView) v.findViewById(R.id.list_item_head_text);// 显示索引文本
    	holder.checkBox = (APCheckBox) v.findViewById(R.id.selected_check_box);//选中框
    	holder.userName = (APTextView) v.findViewById(R.id.user_name);//真实姓名
    	v.setTag(holder);
    	return v;
    }

    /**
     * The set is kept, not copied, so later changes to it show after the next rebind;
     * notifyDataSetChanged makes the visible rows bind again with it.
     */
    public void refreshSelected(Set<String> selected) {
    	PatchProxyResult result = PatchProxy.proxy(new Object[]{selected}, this, changeQuickRedirect, false,
    			"refreshSelected(java.util.Set)", new Class[]{Set.class}, void.class);
    	if(!result.isSupported){
    		mSelectedItems = selected;
    		this.notifyDataSetChanged();
    	}
    }

    private boolean isOriginalSelected(String userId) {
    	PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false,
    			"isOriginalSelected(java.lang.String)", new Class[]{String.class}, boolean.class);
    	if(result.isSupported){
    		return (Boolean) result.result;
    	}
    	if(mOriginalSelectedItems == null) {
    		return false;
    	}
    	return mOriginalSelectedItems.contains(userId);
    }

    /**
     * Only stores the flag; rows already shown keep their state until they are bound again.
     */
    public void setCanCancelOriginalSelectAccount(
            boolean canCancelOriginalSelectAccount) {
    	mCanCancelOriginalSelectAccount = canCancelOriginalSelectAccount;
    }

    /**
     * A null list leaves any earlier original set in place; otherwise the ids are copied into a
     * HashSet, which drops duplicates. No refresh is triggered, so it should be called before rows
     * are bound or followed by one.
     */
    public void setOriginalSelected(List<String> originalSelectedItems) {
    	PatchProxyResult result = PatchProxy.proxy(new Object[]{originalSelectedItems}, this, changeQuickRedirect, false,
    			"setOriginalSelected(java.util.List)", new Class[]{List.class}, void.class);
    	if(result.isSupported){
    		return;
    	}
    	if(originalSelectedItems != null) {
    		mOriginalSelectedItems = new HashSet<String>(originalSelectedItems);
    	}
    }

}
