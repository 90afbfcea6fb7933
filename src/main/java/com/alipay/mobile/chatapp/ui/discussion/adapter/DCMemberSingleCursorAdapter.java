/*
 * Shows discussion members from a Cursor as single-line rows, each with an avatar and a name.
 * Column positions are looked up by name when the adapter is built. They are looked up again for
 * each non-null cursor passed to swapCursorWithSearching, which also sets the search flag that
 * bindView reads. newView inflates a row and caches its child views in a ViewHolder tag. bindView
 * reuses those views to load the avatar through the image service and to set the title, as HTML
 * while searching and as plain text otherwise.
 */
package com.alipay.mobile.chatapp.ui.discussion.adapter;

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
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public class DCMemberSingleCursorAdapter extends CursorAdapter {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Passed to the image service with each head image URL; it is loaded once from resources in
     * the constructor.
     */
    protected Drawable defaultIcon;
    /**
     * Every column index starts at -1 and is set by initColumnIndex; getColumnIndex gives -1 for
     * any column the cursor lacks.
     */
    protected int displayNameColumn;
    protected int firstAlphaCharColumn;
    protected int genderColumn;
    protected int headImageUrlColumn;
    protected int idColumn;
    protected MultimediaImageService imageService;
    /**
     * Set only by swapCursorWithSearching; it chooses how bindView fills the title.
     */
    protected boolean isSearching;
    protected LayoutInflater layoutInflater;
    protected int labelColumn;
    protected int positionColumn;
    protected int searchDesColumn;

    public static class ViewHolder {
        public APImageView icon;
        public APTextView title;
        public APTextView headText;
        public APTextView desc;
    }

    /**
     * Columns are found by name, so a cursor may order its columns freely as long as the names
     * match; the label column is looked up as lable.
     */
    private void initColumnIndex(Cursor cursor) {
        if (!PatchProxy.proxy(new Object[]{cursor}, this, patchRedirect, false, "initColumnIndex(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            this.headImageUrlColumn = cursor.getColumnIndex("headImageUrl");
            this.displayNameColumn = cursor.getColumnIndex("displayName");
            this.labelColumn = cursor.getColumnIndex("lable");
            this.firstAlphaCharColumn = cursor.getColumnIndex("firstAlphaChar");
            this.idColumn = cursor.getColumnIndex("_id");
            this.genderColumn = cursor.getColumnIndex("gender");
            this.positionColumn = cursor.getColumnIndex("position");
            this.searchDesColumn = cursor.getColumnIndex("searchDes");
        }
    }

    public DCMemberSingleCursorAdapter(Context context, MultimediaImageService imageService, Cursor c) {
        // autoRequery is false, so the adapter does not requery the cursor when its content
        // changes.
        super(context, c, false);
        this.headImageUrlColumn = -1;
        this.displayNameColumn = -1;
        this.firstAlphaCharColumn = -1;
        this.idColumn = -1;
        this.genderColumn = -1;
        this.positionColumn = -1;
        this.labelColumn = -1;
        this.searchDesColumn = -1;
        this.isSearching = false;
        this.layoutInflater = LayoutInflater.from(context);
        this.imageService = imageService;
        this.defaultIcon = context.getResources().getDrawable(R.drawable.contact_account_icon);
        initColumnIndex(c);
    }

    /**
     * Returns the cursor that swapCursor replaced. When newCursor is null the old column indexes
     * are kept, since there is no cursor to read them from. The flag is stored first, so the next
     * bind uses the new mode.
     */
    public final Cursor swapCursorWithSearching(Cursor newCursor, boolean isSearching) {
        Cursor cursor;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{newCursor, new Byte(isSearching ? (byte) 1 : 0)}, this, patchRedirect, false, "swapCursorWithSearching(android.database.Cursor,boolean)", new Class[]{Cursor.class, Boolean.TYPE}, Cursor.class);
        if (proxy.isSupported) {
            cursor = (Cursor) proxy.result;
        } else {
            this.isSearching = isSearching;
            if (newCursor != null) {
                initColumnIndex(newCursor);
            }
            cursor = swapCursor(newCursor);
        }
        return cursor;
    }

    public void bindView(View view, Context context, Cursor cursor) {
        if (!PatchProxy.proxy(new Object[]{view, context, cursor}, this, patchRedirect, false, "bindView(android.view.View,android.content.Context,android.database.Cursor)", new Class[]{View.class, Context.class, Cursor.class}, Void.TYPE).isSupported) {
            ViewHolder vh = (ViewHolder) view.getTag();
            // The avatar is requested on every bind with defaultIcon as the fallback drawable, and
            // desc is hidden.
            this.imageService.loadImage(cursor.getString(this.headImageUrlColumn), vh.icon, this.defaultIcon);
            vh.desc.setVisibility(View.GONE);
            if (this.isSearching) {
                // While searching, displayName is shown as HTML first and then replaced by
                // searchDes when searchDes is non-empty. For example, a row with an empty
                // searchDes keeps its display name.
                vh.title.setText(Html.fromHtml(cursor.getString(this.displayNameColumn)));
                String searchDes = cursor.getString(this.searchDesColumn);
                if (!TextUtils.isEmpty(searchDes)) {
                    vh.title.setText(Html.fromHtml(searchDes));
                }
            } else {
                vh.title.setText(cursor.getString(this.displayNameColumn));
            }
        }
    }

    /**
     * Ids are row positions, not the _id column, so they only hold while the cursor is unchanged.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, cursor, viewGroup}, this, patchRedirect, false, "newView(android.content.Context,android.database.Cursor,android.view.ViewGroup)", new Class[]{Context.class, Cursor.class, ViewGroup.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // Inflated with a null parent; the holder is stored as the view's tag so bindView can skip
        // the findViewById lookups.
        View view = this.layoutInflater.inflate(R.layout.single_list_item_withhead, null);
        ViewHolder vh = new ViewHolder();
        vh.icon = (APImageView) view.findViewById(R.id.list_item_icon);
        vh.title = (APTextView) view.findViewById(R.id.list_item_title);
        vh.headText = (APTextView) view.findViewById(R.id.list_item_head_text);
        vh.desc = (APTextView) view.findViewById(R.id.list_item_desc);
        view.setTag(vh);
        return view;
    }
}
