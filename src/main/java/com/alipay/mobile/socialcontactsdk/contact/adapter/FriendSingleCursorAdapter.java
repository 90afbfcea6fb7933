/*
 * Binds a cursor of friend records to single-select list rows with an avatar, title, optional
 * real-name line, optional member-grade icon and section headers. Column indexes are looked up by
 * name when the adapter is built and again in swapCursorWithSearching, which also updates the
 * search flag and star count before swapping the cursor. In normal mode bindView treats the first
 * mStarSize rows as starred friends under one star header and the rest as groups headed by their
 * first-letter column. In search mode one contacts header tops the list and the title and
 * description are read as HTML.
 */
package com.alipay.mobile.socialcontactsdk.contact.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.fragment.SingleFriendSelectFragment;

/**
 * 朋友的ListView展示adapter
 */
public class FriendSingleCursorAdapter extends SocialBaseCursorAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected BaseFragmentActivity mContext;
    protected String mContactTitle;
    protected String mStarTitle;
    protected LayoutInflater mInflater;
    protected MultimediaImageService mImageService;
    /**
     * Rows at positions below this count get the star header rather than letter headers; also
     * replaced by swapCursorWithSearching.
     */
    protected int mStarSize;//星标朋友的总数
    /**
     * Every column index starts at -1, which getColumnIndex also returns when a column is absent
     * from the cursor.
     */
    protected int mColumnUserId = -1;
    protected int mColumnHeadIcon = -1;
    protected int mColumnName = -1;
    protected int mColumnNickName = -1;
    protected int mColumnRemarksName = -1;
    protected int mColumnFirstChar = -1;
    /**
     * Resolved only while searching, so normal-mode cursors never set it.
     */
    protected int mColumnSearchDesc = -1; // 搜索描述
    protected int mColumnDisplayName = -1;// 搜索显示字段
    protected int mColumnUserGrade = -1;// 会员等级
    protected int mColumnRealNameStatus = -1;
    protected int mColumnRealNameVisable = -1;
    /**
     * Chooses the bind path and the real-name rule; only swapCursorWithSearching changes it.
     */
    protected boolean mIsSearching = false;
    protected Drawable mDefaultDrawable;
    /**
     * 是否显示会员等级图标，默认不显示
     */
    protected boolean mShowUserGrade = false;

    public FriendSingleCursorAdapter(BaseFragmentActivity context, MultimediaImageService imageService, Cursor c,
            int starSize) {
        // The cursor is handed to the base class first, and the column indexes are read from the
        // same cursor right after.
        super(context, c, false);
        mContext = context;
        mStarSize = starSize;
        mInflater = LayoutInflater.from(mContext);
        mImageService = imageService;

        // At this point mIsSearching is still false, so the two search columns stay -1 until a
        // swap with searching enabled.
        initColumnIndex(c);
        mContactTitle = mContext.getString(R.string.contact_list_name);
        mStarTitle = mContext.getString(R.string.star_title);
        mDefaultDrawable = mContext.getResources()
                .getDrawable(com.alipay.mobile.socialcommonsdk.R.drawable.contact_account_icon);
    }

    /**
     * Maps each named column to its index in the given cursor; when not searching, the
     * search-description and display-name indexes keep whatever values they already had.
     */
    private void initColumnIndex(Cursor c) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{c}, this, changeQuickRedirect, false,
                "initColumnIndex(android.database.Cursor)", new Class[]{Cursor.class}, void.class);
        if(!result.isSupported){
            mColumnHeadIcon = c.getColumnIndex("headImageUrl");
            mColumnName = c.getColumnIndex("name");
            mColumnNickName = c.getColumnIndex("nickName");
            mColumnRemarksName = c.getColumnIndex("remarkName");
            mColumnFirstChar = c.getColumnIndex("firstAlphaChar");
            mColumnUserId = c.getColumnIndex("_id");
            mColumnRealNameStatus = c.getColumnIndex("realNameStatus");
            mColumnRealNameVisable = c.getColumnIndex("realNameVisable");
            if(mIsSearching) {
                mColumnSearchDesc = c.getColumnIndex("searchDesc");
                mColumnDisplayName = c.getColumnIndex("displayName");
            }

            mColumnUserGrade = c.getColumnIndex("userGrade");
        }
    }

    /**
     * Row binding; every view state is set or reset here because rows are recycled across
     * positions.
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
        String userId = null;
        // Without an _id column the user id passed to the icon loader stays null.
        if(mColumnUserId != -1){
            userId = cursor.getString(mColumnUserId);
        }
        SocialCommonUtils.loadUserIcon(mImageService, imageUrl, holder.icon, mDefaultDrawable, userId);

        int index = cursor.getPosition();

        // The description is hidden first and shown again only for a non-empty search description,
        // so a recycled row never keeps stale text.
        holder.desc.setVisibility(View.GONE);

        setRealName(cursor, holder.userName);

        if (mIsSearching) { // 搜索
            // The icon is null unless setShowUserGrade was called before this row was inflated.
            if (holder.userGradeIcon != null) {
                holder.userGradeIcon.setVisibility(View.GONE);
            }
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
            // Title falls back from remark name to nickname to name, the first non-empty one
            // winning; for example an empty remark and nickname "Amy" gives "Amy".
            String title = cursor.getString(mColumnRemarksName);
            if (TextUtils.isEmpty(title)) {
                title = cursor.getString(mColumnNickName);
            }
            if(TextUtils.isEmpty(title)) {
                title = cursor.getString(mColumnName);
            }
            holder.title.setText(title);

            // 是否显示会员等级图标
            if (mShowUserGrade && mColumnUserGrade != -1) {
                // An unknown grade maps to 0 and, like the first of the four known grades, leaves
                // the icon hidden; the other three known grades show their drawable.
                String userGrade = cursor.getString(mColumnUserGrade);
                int resId = getUserGradeResourceId(userGrade);
                if (resId == 0 || resId == R.drawable.contact_user_grade_dazhong) {
                    holder.userGradeIcon.setVisibility(View.GONE);
                } else {
                    holder.userGradeIcon.setVisibility(View.VISIBLE);
                    ImgResLoadUtil.loadRes(holder.userGradeIcon, resId);
                }
            }

            // 设置通讯录的首字母,索引头
            if(index < mStarSize) {
                // Only row 0 of the starred block shows the star title; other starred rows hide
                // the header.
                if(index == 0) {
                    holder.headText.setVisibility(View.VISIBLE);
                    holder.headText.setText(mStarTitle);
                } else {
                    holder.headText.setVisibility(View.GONE);
                }
            } else {
                String firstChar = cursor.getString(mColumnFirstChar);
                // With mStarSize 3, rows 0 to 2 are starred, row 3 always starts a letter group,
                // and row 4 shows a header only when its first character differs from row 3's.
                if (index == mStarSize || !(TextUtils.equals(firstChar ,((Cursor)this.getItem(index - 1)).getString(mColumnFirstChar)))) {
                    holder.headText.setVisibility(View.VISIBLE);
                    holder.headText.setText(firstChar);
                } else {
                    holder.headText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 获取用户等级图标对应的资源ID
     */
    private int getUserGradeResourceId(String userGrade) {
        // Compares the grade text against four fixed grade strings and returns the matching
        // drawable id, or 0 for null or any other value.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userGrade}, this, changeQuickRedirect, false,
                "getUserGradeResourceId(java.lang.String)", new Class[]{String.class}, int.class);
        if(result.isSupported){
            return (Integer) result.result;
        }
        int resourceId = 0;
        if (TextUtils.equals(userGrade, "\u5927\u4f17\u4f1a\u5458")) {
            resourceId = R.drawable.contact_user_grade_dazhong;
        } else if (TextUtils.equals(userGrade, "\u9ec4\u91d1\u4f1a\u5458")) {
            resourceId = R.drawable.contact_user_grade_huangjin;
        } else if (TextUtils.equals(userGrade, "\u94c2\u91d1\u4f1a\u5458")) {
            resourceId = R.drawable.contact_user_grade_bojin;
        } else if (TextUtils.equals(userGrade, "\u94bb\u77f3\u4f1a\u5458")) {
            resourceId = R.drawable.contact_user_grade_zuanshi;
        }
        return resourceId;
    }

    /**
     * Cached child views of a row, stored as the view's tag; checkBox is filled only by the
     * multi-select subclass and userGradeIcon only when grade display was on at inflation.
     */
    public static class ViewHolder {
        public APImageView icon;
        public APTextView title;
        public APTextView headText;
        public APTextView desc;
        public APCheckBox checkBox;
        public APTextView userName;
        public APImageView userGradeIcon;
    }

    @Override
    public long getItemId(int position) {
        // The id is the list position, not a value from the cursor's _id column.
        return position;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, cursor, parent}, this, changeQuickRedirect,
                false, "newView(android.content.Context,android.database.Cursor,android.view.ViewGroup)",
                new Class[]{Context.class, Cursor.class, ViewGroup.class}, View.class);
        if(result.isSupported){
            return (View) result.result;
        }
        View v = mInflater.inflate(R.layout.single_list_item_withhead, null);
        ViewHolder holder = new ViewHolder();
        holder.icon = (APImageView) v.findViewById(R.id.list_item_icon);// 图标
        holder.title = (APTextView) v.findViewById(R.id.list_item_title);// 昵称/姓名
        holder.headText = (APTextView) v.findViewById(R.id.list_item_head_text);// 显示索引文本
        holder.desc = (APTextView) v.findViewById(R.id.list_item_desc);//描述
        holder.userName = (APTextView) v.findViewById(R.id.user_name);//真实姓名
        // setShowUserGrade must run before rows are inflated; rows made earlier keep a null grade
        // icon.
        if (mShowUserGrade) {
            holder.userGradeIcon = (APImageView) v.findViewById(R.id.list_user_grade_icon);//用户等级
        }
        v.setTag(holder);
        return v;
    }

    /**
     * Fills the real-name line under the title; it is hidden while searching, when either
     * real-name column is missing, or while SingleFriendSelectFragment.mHadRealName is false.
     */
    public void setRealName(Cursor cursor, APTextView textView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor, textView}, this, changeQuickRedirect, false,
                "setRealName(android.database.Cursor,com.alipay.mobile.commonui.widget.APTextView)",
                new Class[]{Cursor.class, APTextView.class}, void.class);
        if(result.isSupported){
            return;
        }
        if (mIsSearching || mColumnRealNameStatus == -1 || mColumnRealNameVisable == -1 || !SingleFriendSelectFragment.mHadRealName) {
            textView.setVisibility(View.GONE);
            return;
        } else {
            if (cursor != null && textView != null) {
                // Text and drawables are cleared first because the view may still hold another
                // row's content.
                textView.setText("");
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                textView.setVisibility(View.VISIBLE);
                String realNameStatus = cursor.getString(mColumnRealNameStatus);
                String realNameVisable = cursor.getString(mColumnRealNameVisable);
                String name = cursor.getString(mColumnName);
                // Status "Y" with visibility "1" and a non-empty name free of "*" shows the
                // prefix, the name and a space; status "Y" otherwise hides the line. Any other
                // status shows only the not-verified drawable with empty text.
                if ("Y".equalsIgnoreCase(realNameStatus)) {
                    if ("1".equalsIgnoreCase(realNameVisable) && !TextUtils.isEmpty(name) && !name.contains("*")) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(mContext.getString(R.string.realname_prefix));
                        sb.append(name).append(" ");
                        textView.setText(sb.toString());
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.not_verify, 0);
                }
            }
        }
    }

    /**
     * 显示用户等级
     */
    public void setShowUserGrade() {
        // Affects rows inflated afterwards through newView and every later bind in normal mode.
        mShowUserGrade = true;
    }

    /**
     * The search flag is set before initColumnIndex so that the search columns are resolved for
     * the new cursor; a null cursor keeps the old indexes. Returns whatever swapCursor returns for
     * the replaced cursor.
     */
    public Cursor swapCursorWithSearching(Cursor newCursor, int starsize, boolean isSearch) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{newCursor, new Integer(starsize),
                new Byte(isSearch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "swapCursorWithSearching(android.database.Cursor,int,boolean)",
                new Class[]{Cursor.class, int.class, boolean.class}, Cursor.class);
        if(result.isSupported){
            return (Cursor) result.result;
        }
        mIsSearching = isSearch;
        mStarSize = starsize;
        if (newCursor != null) {
            initColumnIndex(newCursor);
        }
        return swapCursor(newCursor);
    }
}
