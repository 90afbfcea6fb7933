/*
 * Binds phone-book contact rows from a cursor to items with an avatar, a section letter, a name, a
 * phone number and a matched-account badge. The row count is cached in count whenever a cursor
 * arrives through the constructor or swapCursorWithSearching. getCount returns that cached number,
 * and largeList is set when it exceeds 4000. initColumnIndex resolves the search columns only when
 * searching is already true, so the swap method sets the flag first. bindView picks the avatar,
 * the header visibility and plain or HTML text, then passes the cursor, count, position and
 * largeList to CursorMover.moveCursor.
 */
package com.alipay.mobile.socialcontactsdk.contact.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.R;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcommonsdk.api.widget.InfiniteScrollListAdapter;

public class PhoneBookCursorAdapter extends InfiniteScrollListAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Activity activity;
    protected LayoutInflater inflater;

    protected MultimediaImageService imageService;
    protected boolean searching;
    /**
     * Column indexes start at -1, the value getColumnIndex gives for a missing column. Only
     * idIndex is checked before use.
     */
    private int idIndex = -1;
    private int headImageIndex     = -1;
    private int phoneNameIndex  = -1;
    protected int phoneNoIndex = -1;
    private int firstCharIndex = -1;
    private int matchedAccountsIndex  = -1;
    private int searchPhoneNameIndex  = -1;
    private int searchPhoneNoIndex  = -1;
    /**
     * Cached row count. It changes only in the constructor and in swapCursorWithSearching, and
     * getCount returns it without asking the cursor.
     */
    private int count = 0;
    /**
     * Becomes true once count exceeds 4000. For example, 4000 rows give false and 4001 give true.
     */
    private boolean largeList = false;
    /**
     * When false, the badge is hidden on every row whatever matchedAccounts holds.
     */
    public  boolean showMatchBadge = true;

    /**
     * Created once per inflated view in newView and stored as that view's tag.
     */
    public class ViewHolder{
        protected APImageView avatar;     //头像
        protected APTextView initialView;  //排序索引首字母
        protected APTextView nameView;      // 名字
        protected APTextView sourceView;     // 手机号
        protected APRelativeLayout itemLayout; // item ui
        protected APTextView aliasIcon;
    }

    public PhoneBookCursorAdapter(BaseFragmentActivity activity,
                                  MultimediaImageService imageService2,
                                  Cursor cursor ) {
        super(activity, cursor, false);
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.imageService = imageService2;
        searching = false;
        // initColumnIndex runs with searching false, so both search indexes stay at -1. It reads
        // columns from cursor directly, before the null check below.
        initColumnIndex(cursor);
        if(cursor != null){
            count = cursor.getCount();
        }

        if(count > 4000){
            largeList = true;
        }
        // The static position in CursorMover is reset to 0 whenever any instance is built.
        CursorMover.sLastPos = 0;
    }

    private void initColumnIndex(Cursor cursor){
        PatchProxyResult r = PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false,
                "initColumnIndex(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE );
        if(r.isSupported){
            return;
        }
        idIndex = cursor.getColumnIndex("_id");
        headImageIndex     = cursor.getColumnIndex("headImageUrl");
        phoneNameIndex  = cursor.getColumnIndex("phoneName");
        phoneNoIndex = cursor.getColumnIndex("phoneNo");
        firstCharIndex = cursor.getColumnIndex("mobileFirstChar");
        matchedAccountsIndex = cursor.getColumnIndex("matchedAccounts");

        if (searching) {
            searchPhoneNameIndex  = cursor.getColumnIndex("searchPhoneName");
            searchPhoneNoIndex  = cursor.getColumnIndex("searchPhoneNo");
        }
    }

    /**
     * searching is set before initColumnIndex so the search columns match the new mode. A null
     * cursor leaves the indexes unchanged, sets count to 0 and therefore largeList to false.
     */
    public final Cursor swapCursorWithSearching(Cursor newCursor, boolean searchingNew){
        PatchProxyResult r = PatchProxy.proxy(
                new Object[]{newCursor, new Byte(searchingNew ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "swapCursorWithSearching(android.database.Cursor,boolean)", new Class[]{Cursor.class, Boolean.TYPE}, Cursor.class );
        if(r.isSupported){
            return (Cursor) r.result;
        }
        searching = searchingNew;
        if (newCursor != null) {
            initColumnIndex(newCursor);
            count = newCursor.getCount();
        }else{
            count = 0;
        }

        largeList = count > 4000 ;
        return this.swapCursor(newCursor);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        PatchProxyResult r = PatchProxy.proxy(
                new Object[]{view, context, cursor}, this, changeQuickRedirect, false,
                "bindView(android.view.View,android.content.Context,android.database.Cursor)",
                new Class[]{View.class, Context.class, Cursor.class}, Void.TYPE );
        if(r.isSupported){
            return;
        }
        // The tag is the ViewHolder set in newView.
        ViewHolder holder = (ViewHolder) view.getTag();
        String imgUrl = cursor.getString(headImageIndex);
        String name = cursor.getString(phoneNameIndex);
        String firstChar = cursor.getString(firstCharIndex);
        // The matched-account count drives both the avatar and the badge. Example: 0 loads the
        // contact's own icon and hides the badge; 1 loads the own icon and shows the badge; 3
        // shows the default icon and the badge.
        int matchedCount = cursor.getInt(matchedAccountsIndex);

        String phoneNo = cursor.getString(phoneNoIndex);

        int index = cursor.getPosition();

        if (matchedCount > 1) {// 命中多个账号，使用默认头像
            // An empty URL is passed, so only the default drawable given as the placeholder is
            // shown.
            imageService.loadImage("", holder.avatar, context
                    .getResources().getDrawable(
                            R.drawable.contact_account_icon), MultiCleanTag.ID_ICON);
        } else {
            String fakeId = null;
            if (idIndex != -1) {
                fakeId = cursor.getString(idIndex);
            }
            SocialCommonUtils.loadUserIcon(imageService, imgUrl, holder.avatar,
                    context.getResources().getDrawable(R.drawable.contact_account_icon), fakeId);
        }
        // In search mode the header is hidden and the name and number come from the search
        // columns, which are rendered as HTML below.
        if (searching) {
            holder.initialView.setVisibility(View.GONE);
            name = cursor.getString(searchPhoneNameIndex);
            phoneNo = cursor.getString(searchPhoneNoIndex);
        }else {
            // Row 0 always shows its letter. A later row shows it only when mobileFirstChar
            // differs from the previous row's; for example, letters A, A, B appear at positions 0
            // and 2.
            if (index == 0) {
                holder.initialView.setVisibility(View.VISIBLE);
                holder.initialView.setText(firstChar);
            } else {
                //前一项
                Cursor prev = (Cursor) getItem(index - 1);
                // Read with the same firstCharIndex, so the previous row must share this cursor's
                // column layout.
                String prevFirstChar = prev.getString(firstCharIndex);
                if (TextUtils.equals(firstChar, prevFirstChar)) {
                    holder.initialView.setVisibility(View.GONE);
                } else {
                    holder.initialView.setVisibility(View.VISIBLE);
                    holder.initialView.setText(firstChar);
                }
            }
        }

        if (searching) {
            holder.nameView.setText(Html.fromHtml(name));
            holder.sourceView.setText(Html.fromHtml(phoneNo));
        } else {
            holder.nameView.setText(name);
            holder.sourceView.setText(phoneNo);
        }
        // The badge needs both showMatchBadge and at least one matched account.
        if(showMatchBadge ){
            if(matchedCount > 0){
                    holder.aliasIcon.setVisibility(View.VISIBLE);
            }else{
                    holder.aliasIcon.setVisibility(View.GONE);
            }
        }else{
            holder.aliasIcon.setVisibility(View.GONE);
        }

        // Called last, after every value of this row has been read and every view has been set.
        CursorMover.moveCursor(largeList, cursor, count, index);
    }

    @Override
    public int getCount() {
        // Returns the cached count rather than querying the cursor, so it stays fixed until the
        // next swap.
        return count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        PatchProxyResult r = PatchProxy.proxy(
                new Object[]{context, cursor, parent}, this, changeQuickRedirect, false,
                "newView(android.content.Context,android.database.Cursor,android.view.ViewGroup)",
                new Class[]{Context.class, Cursor.class, ViewGroup.class}, View.class );
        if(r.isSupported){
            return (View) r.result;
        }
        // Inflated with a null parent, so no parent layout params are applied at inflation.
        View view = inflater.inflate(com.alipay.mobile.socialcontactsdk.R.layout.phone_item_item, null);
        ViewHolder holder = new ViewHolder();
        holder.itemLayout = (APRelativeLayout)view.findViewById(com.alipay.mobile.socialcontactsdk.R.id.new_item);
        holder.avatar = (APImageView) view.findViewById(com.alipay.mobile.socialcontactsdk.R.id.icon);
        holder.initialView = (APTextView) view.findViewById(com.alipay.mobile.socialcontactsdk.R.id.list_item_head_text);

        holder.nameView =  (APTextView) view.findViewById(com.alipay.mobile.socialcontactsdk.R.id.contact_item_name);
        holder.sourceView = (APTextView) view.findViewById(com.alipay.mobile.socialcontactsdk.R.id.concast_from);

        holder.aliasIcon = (APTextView) view.findViewById(com.alipay.mobile.socialcontactsdk.R.id.aliaccount_icon);
        view.setTag(holder);
        return view;
    }

    @Override
    public void onScrollNext() {

    }
}
