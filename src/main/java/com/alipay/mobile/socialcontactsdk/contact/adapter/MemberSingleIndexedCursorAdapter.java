/*
 * Binds rows of a member cursor to list items that show an avatar, a title, an optional
 * description and a section letter. The constructor and swapCursorWithSearching both resolve
 * column positions through initColumnIndex, which reads the two search-only columns only when
 * searching is already true. For that reason the flag must be set before the indexes are resolved.
 * newView inflates the row and stores a ViewHolder as the view tag, and bindView reads it back to
 * fill the row in normal or search mode. Every method except getItemId first calls
 * PatchProxy.proxy and returns its result when that result reports isSupported.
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
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.socialcommonsdk.R;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;

import java.util.HashMap;

public class MemberSingleIndexedCursorAdapter extends SocialBaseCursorAdapter {
    /**
     * Static, so every instance shares it; passed to each PatchProxy.proxy call below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected LayoutInflater inflater;

    /**
     * Each index starts at -1, the value getColumnIndex gives for a missing column. Only idIndex
     * is checked against -1 before use.
     */
    protected int headImageIndex = -1;
    protected int nameIndex = -1;
    protected int nickNameIndex = -1;
    protected int remarkNameIndex = -1;
    protected int idIndex = -1;

    /**
     * These two are assigned only when initColumnIndex runs with searching true; otherwise they
     * keep their earlier value, at first -1.
     */
    protected int searchDescIndex = -1;
    protected int displayNameIndex = -1;
    protected MultimediaImageService imageService;
    /**
     * Keyed by the row's _id string. bindView consults it only when the remarkName column is
     * empty, and uses the entry's data3 as the title.
     */
    protected HashMap<String, DataRelation> relations;
    protected Drawable defaultIcon;

    /**
     * Chooses both which columns initColumnIndex resolves and which branch bindView takes.
     */
    protected boolean searching = false;

    /**
     * One holder is created per inflated view in newView and kept as that view's tag, so bindView
     * can skip the findViewById lookups.
     */
    public static class ViewHolder {
        public APImageView icon; //头像
        public APTextView title; //昵称
        public APTextView headText; //首字母
        public APTextView desc; //描述
    }

    /**
     * initColumnIndex runs here with searching still false, so the search columns of the first
     * cursor stay unresolved. It reads columns from c directly, so c must not be null.
     */
    public MemberSingleIndexedCursorAdapter(BaseFragmentActivity activity, MultimediaImageService is, Cursor c, HashMap<String, DataRelation> relations) {
        super(activity, c, false);
        inflater = LayoutInflater.from(activity);
        imageService = is;
        this.relations = relations;
        defaultIcon = activity.getResources().getDrawable(R.drawable.contact_account_icon);
        initColumnIndex(c);
    }


    private void initColumnIndex(Cursor cursor){
        PatchProxyResult r = PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false,
                "initColumnIndex(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE );
        if(r.isSupported){
            return;
        }
        headImageIndex = cursor.getColumnIndex("headImageUrl");
        nameIndex = cursor.getColumnIndex("name");
        nickNameIndex = cursor.getColumnIndex("nickName");
        remarkNameIndex = cursor.getColumnIndex("remarkName");
        idIndex = cursor.getColumnIndex("_id");
        if (searching) {
            searchDescIndex = cursor.getColumnIndex("searchDesc");
            displayNameIndex = cursor.getColumnIndex("displayName");
        }
    }


    /**
     * searching is set before initColumnIndex so the search columns are resolved for the new mode.
     * A null cursor leaves all indexes as they were. The return value is whatever swapCursor gives
     * back.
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
        }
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
        // The tag is the ViewHolder that newView set.
        ViewHolder holder = (ViewHolder) view.getTag();

        String imgUrl = cursor.getString(headImageIndex);
        // fakeId stays null when the cursor has no _id column. It is both passed to loadUserIcon
        // and used as the key into relations.
        String fakeId = null;
        if (idIndex != -1) {
            fakeId = cursor.getString(idIndex);
        }
        SocialCommonUtils.loadUserIcon(imageService, imgUrl, holder.icon, defaultIcon, fakeId);

        // Reset on every bind so a reused view does not keep a description shown for an earlier
        // row; it is made visible again only for a non-empty search description.
        holder.desc.setVisibility(View.GONE);
        if (searching) {
            holder.headText.setVisibility(View.GONE);
            // 搜索结果以HTML形式显示
            String displayName = cursor.getString(displayNameIndex);
            holder.title.setText(Html.fromHtml(displayName));
            String desc = cursor.getString(searchDescIndex);
            if (!TextUtils.isEmpty(desc)) {
                holder.desc.setText(Html.fromHtml(desc));
                holder.desc.setVisibility(View.VISIBLE);
            }
        } else {
            // The title falls back in order: remarkName, then the relation's data3, then nickName,
            // then name. Example: remarkName "" with a relation whose data3 is "Bo" gives "Bo";
            // with no relation, nickName "" and name "Ann", the title is "Ann".
            String title = cursor.getString(remarkNameIndex);
            if (TextUtils.isEmpty(title) && relations.containsKey(fakeId)) {
                title = relations.get(fakeId).data3;
            }

            if (TextUtils.isEmpty(title)) {
                title = cursor.getString(nickNameIndex);
            }

            if (TextUtils.isEmpty(title)) {
                title = cursor.getString(nameIndex);
            }

            holder.title.setText(title);
            // The section letter shows on row 0 always, and on any later row only when its
            // firstChar differs from the previous row's. Example: rows with A, A, B show letters
            // on positions 0 and 2.
            int index = cursor.getPosition();
            // Looked up by name on every bind rather than cached with the other indexes.
            int charIndex = cursor.getColumnIndex("firstChar");
            String firstChar = cursor.getString(charIndex);
            if (index == 0) {
                holder.headText.setText(firstChar);
                holder.headText.setVisibility(View.VISIBLE);
            } else {
                // The previous row is read with the same charIndex, so it must come from a cursor
                // with the same column layout.
                Cursor prev = (Cursor) getItem(index - 1);
                String prevFirstChar = prev.getString(charIndex);
                if (TextUtils.equals(firstChar, prevFirstChar)) {
                    holder.headText.setVisibility(View.GONE);
                } else {
                    holder.headText.setText(firstChar);
                    holder.headText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, not the row's _id.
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
        View view = inflater.inflate(com.alipay.mobile.socialcontactsdk.R.layout.single_list_item_withhead, null);

        MemberSingleIndexedCursorAdapter.ViewHolder holder = new MemberSingleIndexedCursorAdapter.ViewHolder();
        holder.icon = (APImageView) view.findViewById(com.alipay.mobile.socialcontactsdk.R.id.list_item_icon);
        holder.title = (APTextView) view.findViewById(com.alipay.mobile.socialcontactsdk.R.id.list_item_title);
        holder.headText = (APTextView) view.findViewById(com.alipay.mobile.socialcontactsdk.R.id.list_item_head_text);
        holder.desc = (APTextView) view.findViewById(com.alipay.mobile.socialcontactsdk.R.id.list_item_desc);
        view.setTag(holder);
        return view;
    }
}
