/*
 * Shows recent contacts or contact search results from a cursor, in rows with a header, avatar,
 * title and optional description. The searching flag picks which columns initColumnIndex resolves
 * and which of them bindView reads, so the flag and the indexes must change together;
 * swapCursorWithSearching does this before swapping. In both modes only row 0 gets a header: the
 * chat title for recent rows and the contact title for search rows.
 */
package com.alipay.mobile.socialcontactsdk.contact.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcontactsdk.R;

public class SingleRecentCursorAdapter extends SocialBaseCursorAdapter implements AbsListView.OnScrollListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final LayoutInflater inflater;
    private final MultimediaImageService imageService;

    private final String chatTitle;
    private final String contactTitle;

    /**
     * Public and writable; changing it directly without calling initColumnIndex makes bindView
     * read indexes resolved for the other mode.
     */
    public boolean searching;

    /**
     * 最近联系人页面 数据源列名
     */
    private int iconColumnIndex = -1;
    private int displayNameColumnIndex = -1;
    /**
     * 搜索结果中，头像地址列
     */
    private int headImageColumnIndex = -1;
    /**
     * 搜索结果中，名称列与描述列
     */
    private int searchNameColumnIndex = -1;
    /**
     * Recent and search indexes live in separate fields, so resolving one mode leaves the other
     * mode's values as they were.
     */
    private int searchDescColumnIndex = -1;

    public SingleRecentCursorAdapter(BaseFragmentActivity activity, MultimediaImageService imageService, Cursor cursor, boolean searching) {
        super(activity, cursor, false);
        inflater = LayoutInflater.from(activity);
        this.imageService = imageService;

        chatTitle = activity.getString(R.string.recent_chat_title);
        contactTitle = activity.getString(R.string.recent_contact_title);

        this.searching = searching;
        // Relies on the searching value assigned just above to choose the column set.
        initColumnIndex(cursor);
    }

    /**
     * Swaps in a cursor of the recent list (searching false) or of a search (true), its columns
     * read for that mode first; returns the old cursor, which the caller closes.
     */
    public final Cursor swapCursorWithSearching(Cursor cursor, boolean searching) {
        this.searching = searching;
        // A null cursor keeps the previous indexes and only empties the adapter through
        // swapCursor.
        if (cursor != null) {
            initColumnIndex(cursor);
        }
        return swapCursor(cursor);
    }

    public final void initColumnIndex(Cursor cursor) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]
                {cursor}, this, changeQuickRedirect, false, "initColumnIndex(android.database.Cursor)", new Class[]
                {Cursor.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // Any name missing from the cursor gives -1 from getColumnIndex, and bindView then reads
        // that index.
        if (searching) {
            headImageColumnIndex = cursor.getColumnIndex("headImageUrl");
            searchNameColumnIndex = cursor.getColumnIndex("displayName");
            searchDescColumnIndex = cursor.getColumnIndex("searchDesc");
        } else {
            iconColumnIndex = cursor.getColumnIndex("icon");
            displayNameColumnIndex = cursor.getColumnIndex("displayName");
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Object[] args = new Object[3];
        args[0] = view;
        args[1] = context;
        args[2] = cursor;
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, changeQuickRedirect, false, "bindView(android.view.View,android.content.Context,android.database.Cursor)", new Class[]
                {View.class, Context.class, Cursor.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        // Each mode reads its own avatar column; the account icon is the fallback image in both.
        String iconUrl = cursor.getString(searching ? headImageColumnIndex : iconColumnIndex);
        imageService.loadImage(iconUrl, holder.icon, context.getResources().getDrawable(com.alipay.mobile.socialcommonsdk.R.drawable.contact_account_icon),
                MultiCleanTag.ID_ICON);

        int itemPosition = cursor.getPosition();
        // Reset on every bind because rows are recycled; only a non-empty search description shows
        // it again.
        holder.desc.setVisibility(View.GONE);
        if (searching == true) {
            if (itemPosition == 0) {
                holder.headText.setVisibility(View.VISIBLE);
                holder.headText.setText(contactTitle);
            } else {
                holder.headText.setVisibility(View.GONE);
            }

            String displayName = cursor.getString(searchNameColumnIndex);
            // Html.fromHtml renders markup in search names and descriptions; recent names are set
            // as plain text.
            holder.title.setText(Html.fromHtml(displayName));

            String desc = cursor.getString(searchDescColumnIndex);
            if (!TextUtils.isEmpty(desc)) {
                holder.desc.setText(Html.fromHtml(desc));
                holder.desc.setVisibility(View.VISIBLE);
            }
        } else {
            if (itemPosition == 0) {
                holder.headText.setVisibility(View.VISIBLE);
                holder.headText.setText(chatTitle);
            } else {
                holder.headText.setVisibility(View.GONE);
            }

            String displayName = cursor.getString(displayNameColumnIndex);
            holder.title.setText(displayName);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are cursor positions, unique within one cursor but pointing at different rows after
        // a swap.
        return position;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        Object[] args = new Object[3];
        args[0] = context;
        args[1] = cursor;
        args[2] = viewGroup;
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, changeQuickRedirect, false, "newView(android.content.Context,android.database.Cursor,android.view.ViewGroup)", new Class[]
                {Context.class, Cursor.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        // Inflated without a parent; the child views are cached in a ViewHolder tag so bindView
        // can fill them without lookups.
        View view = inflater.inflate(R.layout.single_list_item_withhead, null);
        ViewHolder holder = new ViewHolder();
        holder.icon = (APImageView) view.findViewById(R.id.list_item_icon);
        holder.title = (APTextView) view.findViewById(R.id.list_item_title);
        holder.desc = (APTextView) view.findViewById(R.id.list_item_desc);
        holder.headText = (APTextView) view.findViewById(R.id.list_item_head_text);
        view.setTag(holder);
        return view;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

    }

    public static class ViewHolder {
        protected APImageView icon;
        protected APTextView title;
        protected APTextView desc;
        public APTextView headText;
    }

}
