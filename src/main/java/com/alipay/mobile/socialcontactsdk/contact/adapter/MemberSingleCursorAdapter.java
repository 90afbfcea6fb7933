/*
 * Binds member rows from a Cursor into list items with an avatar and a name, in a normal or a
 * search mode chosen by the searching flag. initColumnIndex caches column positions for the
 * current cursor and looks up the search-only columns searchDesc and displayName only while
 * searching is set. swapCursorWithSearching sets the flag before that lookup and then swaps the
 * cursor. bindView shows either an HTML name and description, or a name chosen from remark name,
 * the relations map, nick name and name. The protected fields, ViewHolder and swap method are
 * reused by two multi-choice subclasses, which override bindView and newView.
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
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.R;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;

import java.util.HashMap;

public class MemberSingleCursorAdapter extends SocialBaseCursorAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Protected so subclasses inflate their own row layouts with it.
     */
    protected LayoutInflater inflater;

    /**
     * Handed to loadImage for every row; it comes from the imported R, which is the social common
     * SDK's.
     */
    protected Drawable defaultIcon;

    /**
     * Every index is -1 until initColumnIndex runs, the same value getColumnIndex gives for a
     * missing column; subclasses read these fields directly.
     */
    protected int imageUrlColumn = -1;
    protected int nameColumn = -1;
    protected int nickNameColumn = -1;
    protected int remarkNameColumn = -1;
    protected int idColumn = -1;
    /**
     * searchDescColumn and displayNameColumn are filled only when initColumnIndex runs with
     * searching true, and they keep their last values afterwards.
     */
    protected int searchDescColumn = -1;
    protected int displayNameColumn = -1;

    protected boolean searching = false;

    protected MultimediaImageService imageService;

    /**
     * Maps a row's _id value to a DataRelation whose data3 serves as a fallback name; held by
     * reference, and must be non-null for normal-mode binds that reach the lookup.
     */
    protected HashMap<String, DataRelation> relations;

    public MemberSingleCursorAdapter(BaseFragmentActivity activity,
               MultimediaImageService imageService, Cursor cursor, HashMap<String, DataRelation> relations) {
        super(activity, cursor, false);
        this.inflater = LayoutInflater.from(activity);
        this.imageService = imageService;
        this.relations = relations;
        defaultIcon = activity.getResources().getDrawable(R.drawable.contact_account_icon);
        // searching is still false here, so the first cursor gets no search-column lookup.
        initColumnIndex(cursor);
    }

    /**
     * Caches column positions by name for the given cursor; it must rerun for each new cursor,
     * because another query may order its columns differently.
     */
    private void initColumnIndex(Cursor cursor){
        if(PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, "initColumnIndex(android.database.Cursor)",
                new Class[]{Cursor.class}, void.class).isSupported){
            return;
        }

        imageUrlColumn = cursor.getColumnIndex("headImageUrl");
        nameColumn = cursor.getColumnIndex("name");
        nickNameColumn = cursor.getColumnIndex("nickName");
        remarkNameColumn = cursor.getColumnIndex("remarkName");
        idColumn = cursor.getColumnIndex("_id");
        if (searching) {
            searchDescColumn = cursor.getColumnIndex("searchDesc");
            displayNameColumn = cursor.getColumnIndex("displayName");
        }
    }

    public final Cursor swapCursorWithSearching(Cursor newCursor, boolean searching) {
        // The boolean is boxed as a Byte of 1 or 0 for the proxy, while the signature array still
        // names Boolean.TYPE.
        Object[] paramArgs = {newCursor, new Byte(searching ? (byte) 1 : (byte) 0)};
        PatchProxyResult result = PatchProxy.proxy(paramArgs, this, changeQuickRedirect, false, "swapCursorWithSearching(android.database.Cursor,boolean)", new Class[]{Cursor.class, Boolean.TYPE}, Cursor.class);

        if(result.isSupported){
            return (Cursor) result.result;
        }

        // The flag is stored first because initColumnIndex reads it; in the other order the first
        // search cursor would keep stale search columns.
        this.searching = searching;
        // A null cursor keeps the old indexes and is still passed to swapCursor.
        if (newCursor != null) {
            initColumnIndex(newCursor);

        }
        return swapCursor(newCursor);
    }

    /**
     * The position serves as the id, so ids are tied to row order, not to the _id column.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Object[] paramArgs = {view, context, cursor};
        PatchProxyResult result = PatchProxy.proxy(paramArgs, this, changeQuickRedirect, false, "bindView(android.view.View,android.content.Context,android.database.Cursor)",
                new Class[]{View.class, Context.class, Cursor.class},
                void.class);

        if(result.isSupported){
            return;
        }

        ViewHolder viewHolder = (ViewHolder) view.getTag();
        String image = cursor.getString(imageUrlColumn);
        // The row's headImageUrl value, the target view, defaultIcon and MultiCleanTag.ID_ICON are
        // handed to the image service.
        imageService.loadImage(image, viewHolder.imageView, defaultIcon, MultiCleanTag.ID_ICON);

        // Hidden on every bind because rows are reused; only a non-empty search description shows
        // it.
        viewHolder.descView.setVisibility(View.GONE);

        if (searching) {//搜索情况下
            String name = cursor.getString(displayNameColumn);
            viewHolder.titleView.setText(Html.fromHtml(name));
            String desc = cursor.getString(searchDescColumn);
            if (!TextUtils.isEmpty(desc)) {
                viewHolder.descView.setText(Html.fromHtml(desc));
                viewHolder.descView.setVisibility(View.VISIBLE);
            }
        } else {//正常情况下
            // Name order: remarkName, then data3 of the relation stored under the row's _id, then
            // nickName, then name, each tried while the name so far is null or empty. Example:
            // remark "", relation data3 "Ann" gives "Ann".
            String name = cursor.getString(remarkNameColumn);
            if(TextUtils.isEmpty(name)) {
                String userId = cursor.getString(idColumn);
                if(relations.containsKey(userId)) {
                    name = relations.get(userId).data3;
                }
            }
            if(TextUtils.isEmpty(name)) {
                name = cursor.getString(nickNameColumn);
            }
            name = TextUtils.isEmpty(name) ? cursor.getString(nameColumn) : name;
            viewHolder.titleView.setText(name);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        Object[] paramArgs = {context, cursor, parent};
        PatchProxyResult result = PatchProxy.proxy(paramArgs, this, changeQuickRedirect, false, "newView(android.content.Context,android.database.Cursor,android.view.ViewGroup)",
                new Class[]{Context.class, Cursor.class, ViewGroup.class},
                View.class);

        if(result.isSupported){
            return (View) result.result;
        }

        // The layout and ids name the contact SDK's R in full because the imported R is the common
        // SDK's; checkBox is not set here, so it stays null for rows made by this method.
        View view = inflater.inflate(com.alipay.mobile.socialcontactsdk.R.layout.single_list_item_withhead, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imageView = (APImageView) view.findViewById(com.alipay.mobile.socialcontactsdk.R.id.list_item_icon);
        viewHolder.titleView = (APTextView) view.findViewById(com.alipay.mobile.socialcontactsdk.R.id.list_item_title);
        viewHolder.headText = (APTextView) view.findViewById(com.alipay.mobile.socialcontactsdk.R.id.list_item_head_text);
        viewHolder.descView = (APTextView) view.findViewById(com.alipay.mobile.socialcontactsdk.R.id.list_item_desc);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * Shared by this class and both multi-choice subclasses; only the subclasses' newView fills
     * checkBox.
     */
    public static class ViewHolder {
        public APImageView imageView;
        public APTextView titleView;
        public APTextView headText;
        public APTextView descView;
        public APCheckBox checkBox;
    }
}
