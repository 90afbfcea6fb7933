/*
 * Binds rows of a contact Cursor to list items that show an avatar, a display name, an optional
 * real-name line, an optional grade icon and a section header. Column indexes are looked up by
 * name in initColumnIndex and cached in fields, so a new cursor must go through
 * swapCursorWithStarCount for the indexes and the starred-row count to match it. newView builds a
 * row and stores a ViewHolder in its tag, and bindView reads that holder back and fills it from
 * the cursor's current row. The first starCount rows form a starred block under one title, and
 * later rows get a letter header whenever their first letter changes.
 */
package com.alipay.mobile.socialcontactsdk.contact.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.fragment.SingleFriendSelectFragment;

public class ContactListAdapter extends SocialBaseCursorAdapter {
    /**
     * Passed to every PatchProxy.proxy call below; whenever that call reports isSupported, the
     * method skips its own body and returns the proxy's result, if it has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected String contactListName;
    protected LayoutInflater inflater;
    protected BaseFragmentActivity activity;
    protected MultimediaImageService imageService;
	/**
	 * Cached column indexes. A value of -1 means the column is absent, which is what
	 * Cursor.getColumnIndex returns for an unknown name; bindView and setRealName test some of
	 * them for -1 before reading optional columns.
	 */
	protected int headImageColumn = -1;
    protected int nameColumn = -1;
    protected int nickNameColumn = -1;
    protected int remarkNameColumn = -1;
    protected int firstAlphaCharColumn = -1;
    protected int idColumn = -1;
    protected int userGradeColumn = -1;
    protected int realNameStatusColumn = -1;
    protected int realNameVisableColumn = -1;
    /**
     * Number of starred rows at the head of the cursor; rows whose position is below it are
     * grouped under starTitle instead of a letter header.
     */
    protected int starCount;
    protected String starTitle;
    /**
     * Placeholder avatar handed to loadUserIcon for each row.
     */
    protected Drawable defaultIcon;

    /**
     * Child views of one row, found once in newView and kept in the row's tag so bindView can fill
     * recycled rows without searching the view tree again.
     */
    public static class ViewHolder {
    	public APImageView icon;
        public APTextView title;
        public APTextView headText;
        public APTextView userName;
        public APImageView gradeIcon;
    }
    
    public ContactListAdapter(BaseFragmentActivity activity,
                              MultimediaImageService imageService,
                              Cursor cursor, int starCount) {
        super(activity, cursor, false);
        this.activity = activity;
        this.starCount = starCount;
        this.inflater = LayoutInflater.from(activity);
        this.imageService = imageService;
        // initColumnIndex dereferences the cursor, so the constructor needs a non-null one.
        initColumnIndex(cursor);
        this.contactListName = this.activity.getString(R.string.contact_list_name);
        this.starTitle = this.activity.getString(R.string.star_title);
        defaultIcon = activity.getResources()
               .getDrawable(com.alipay.mobile.socialcommonsdk.R.drawable.contact_account_icon);
    }

    /**
     * Overwrites every cached index from the given cursor, so a column missing from this cursor
     * gets -1 rather than keeping a stale index from an earlier cursor with a different shape.
     */
    private void initColumnIndex(Cursor cursor) {
    	if (PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, "initColumnIndex(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported) {
			return;
		}
        headImageColumn = cursor.getColumnIndex("headImageUrl");
        nameColumn = cursor.getColumnIndex("name");
        nickNameColumn  = cursor.getColumnIndex("nickName");
        remarkNameColumn = cursor.getColumnIndex("remarkName");
        firstAlphaCharColumn = cursor.getColumnIndex("firstAlphaChar");
        idColumn = cursor.getColumnIndex("_id");
        realNameStatusColumn = cursor.getColumnIndex("realNameStatus");
        realNameVisableColumn = cursor.getColumnIndex("realNameVisable");
        userGradeColumn = cursor.getColumnIndex("userGrade");
	}

    /**
     * Replaces the cursor and the starred-row count together. starCount is set before swapCursor,
     * so rows bound after the swap already split starred rows from lettered rows at the new count.
     * With a null cursor the old column indexes stay in place. Returns whatever swapCursor
     * returns.
     */
    public final Cursor swapCursorWithStarCount(Cursor cursor, int starCount2) {
    	PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor, new Integer(starCount2)}, this, changeQuickRedirect, false, "swapCursorWithStarCount(android.database.Cursor,int)", new Class[]{Cursor.class, Integer.TYPE}, Cursor.class);
    	if (result.isSupported) {
			return (Cursor) result.result;
		}
		starCount = starCount2;
		if(null != cursor){
			initColumnIndex(cursor);
		}
		return swapCursor(cursor);
	}
    
	@Override
    public void bindView(View view, Context context, Cursor cursor) {
		if (PatchProxy.proxy(new Object[]{view, context, cursor}, this, changeQuickRedirect, false, "bindView(android.view.View,android.content.Context,android.database.Cursor)", new Class[]{View.class, Context.class, Cursor.class}, Void.TYPE).isSupported) {
			return;
		}
		// The holder was stored by newView; a view not built there carries no ViewHolder tag.
		ViewHolder holder = (ViewHolder) view.getTag();
		
		String headImageUrl = cursor.getString(headImageColumn);
		
		//显示头像
		String cntId = idColumn != -1 ? cursor.getString(idColumn) : null;
        SocialCommonUtils.loadUserIcon(imageService, headImageUrl, holder.icon, defaultIcon, cntId );
        // The row's position in the cursor decides which header is shown below.
        int position = cursor.getPosition();
        //设置实名
        APTextView apTextView = holder.userName;
        setRealName(cursor, apTextView);
		//设置名字，备注名优先，昵称其次
        String remarkName = cursor.getString(remarkNameColumn);
        if(TextUtils.isEmpty(remarkName)){
            remarkName = cursor.getString(nickNameColumn);
        }
        if(TextUtils.isEmpty(remarkName)){
            remarkName = cursor.getString(nameColumn);
        }
        holder.title.setText(remarkName);
        String userGrade=null;
		// The grade is optional. When the column exists, the helper maps the grade string to a
		// drawable and shows or hides the icon.
		if (userGradeColumn!=-1) {
			userGrade=cursor.getString(userGradeColumn);
			//设置用户等级图标
			getUserGradeResourceId(holder, userGrade);
        }
        //设置头标
        if (position < starCount) {
            if (position == 0) {
                holder.headText.setVisibility(View.VISIBLE);
                holder.headText.setText(starTitle);
            }
            else {
                holder.headText.setVisibility(View.GONE);
            }
        }
        else {
            // From starCount on, rows are grouped by first letter. With starCount 2 and letters A,
            // A, B at positions 2, 3 and 4: position 2 shows A as the first lettered row, position
            // 3 matches its predecessor and hides the header, and position 4 differs and shows B.
            String alphaChar = cursor.getString(firstAlphaCharColumn);
            if (position != starCount) {
                // 不是头部的一个element，比较大写的chars是不是相同
                Cursor preCursor = (Cursor) getItem(position - 1);
                String alphaChar2 = preCursor.getString(firstAlphaCharColumn);
                // TextUtils.equals treats two nulls as equal, so consecutive rows without a letter
                // share one hidden header.
                if (TextUtils.equals(alphaChar, alphaChar2)) {
                    holder.headText.setVisibility(View.GONE);
                }
                else {
                    holder.headText.setVisibility(View.VISIBLE);
                    holder.headText.setText(alphaChar);
                }
            }
            else {
                holder.headText.setVisibility(View.VISIBLE);
                holder.headText.setText(alphaChar);
            }
        }

    }
    
	@Override
    public long getItemId(int id) {
        // Ids are row positions, not the _id column, so an id follows the slot rather than the
        // contact when the cursor's contents change.
        return id;
    }

	@Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, cursor, parent}, this, changeQuickRedirect, false, "newView(android.content.Context,android.database.Cursor,android.view.ViewGroup)", new Class[]{Context.class, Cursor.class, ViewGroup.class}, View.class);
		if (result.isSupported) {
			return (View) result.result;
		}
		View view = inflater.inflate(R.layout.contact_list_main_page_item, null);
		ViewHolder holder = new ViewHolder();
		holder.icon = (APImageView)view.findViewById(R.id.list_item_icon);
		holder.title = (APTextView)view.findViewById(R.id.list_item_title);
		holder.headText = (APTextView)view.findViewById(R.id.list_item_head_text);
		holder.userName = (APTextView)view.findViewById(R.id.user_name);
		holder.gradeIcon = (APImageView)view.findViewById(R.id.list_user_grade_icon);
		// The tag is the only link bindView has to these child views.
		view.setTag(holder);
		return view;

    }

	/**
	 * Shows the contact's real name, an unverified mark, or nothing at all.
	 */
	private void setRealName(Cursor cursor, APTextView apTextView) {
		if(PatchProxy.proxy(new Object[]{cursor, apTextView}, this, changeQuickRedirect, false, "setRealName(android.database.Cursor,com.alipay.mobile.commonui.widget.APTextView)", new Class[]{Cursor.class, APTextView.class}, Void.TYPE).isSupported) {
			return;
		}
		// Without both real-name columns, the line is hidden for every row of this cursor.
		if(realNameStatusColumn == -1 || realNameVisableColumn == -1){
			apTextView.setVisibility(View.GONE);
			return;
		}

        if (cursor != null && null != apTextView) {
            String realNameStatus;
            String realNameVisable;
            // Text, drawable and visibility are reset first so a recycled row does not keep the
            // previous contact's state.
            apTextView.setText("");
            apTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            apTextView.setVisibility(View.VISIBLE);
            realNameStatus = cursor.getString(realNameStatusColumn);//是否实名认证，"Y"=认证
            realNameVisable = cursor.getString(realNameVisableColumn); //是否公开实名，"1"=公开

            // Status "Y" in any case, visibility "1", a non-empty name with no '*', and
            // SingleFriendSelectFragment.mHadRealName set together show the name plus a trailing
            // space. Status "Y" failing any of the other tests hides the line. Any other status,
            // null included, shows empty text with the not_verify drawable on its right.
            if ("Y".equalsIgnoreCase(realNameStatus)) {
                if ("1".equalsIgnoreCase(realNameVisable)) {
                    String name = cursor.getString(nameColumn);
                    if (!TextUtils.isEmpty(name) && !name.contains("*") && SingleFriendSelectFragment.mHadRealName) {
                        apTextView.setText(name + " ");
                    } else {
                        apTextView.setVisibility(View.GONE);
                    }
                } else {
                    apTextView.setVisibility(View.GONE);
                }
            } else {
                apTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.not_verify, 0);
            }
        }


    }

    /**
     * 设置用户等级图标
     */
    private void getUserGradeResourceId(ViewHolder holder, String userGrade) {
        // An id of 0 means no known grade. Both 0 and the contact_user_grade_dazhong drawable hide
        // the icon; any other id is loaded into it.
        int gradeResourceId = getUserGradeResourceId(userGrade);
        if(gradeResourceId==0||gradeResourceId==R.drawable.contact_user_grade_dazhong){
            holder.gradeIcon.setVisibility(View.GONE);
        }else {
            holder.gradeIcon.setVisibility(View.VISIBLE);
            ImgResLoadUtil.loadRes(holder.gradeIcon,gradeResourceId);
        }
    }

    /**
     * Maps the grade string to a drawable by exact match on the two literals below. Any other
     * string, null included, yields 0, since TextUtils.equals accepts null.
     */
    private int getUserGradeResourceId(String userGrade) {
        int gradeResourceId = 0;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userGrade}, this, changeQuickRedirect,
			false, "getUserGradeResourceId(java.lang.String)", new Class[]{String.class},
			Integer.TYPE);
        if(result.isSupported) {
            return (Integer) result.result;
        }

        if(TextUtils.equals(userGrade, "铂金会员")){
            gradeResourceId = R.drawable.contact_user_grade_bojin;
        }else if(TextUtils.equals(userGrade, "钻石会员")){
            gradeResourceId = R.drawable.contact_user_grade_zuanshi;
        }
        return gradeResourceId;
    }
}
