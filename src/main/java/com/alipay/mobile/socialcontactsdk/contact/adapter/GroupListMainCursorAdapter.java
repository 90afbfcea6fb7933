/*
 * Binds group rows from a Cursor into list items in one of two modes, chosen by the searching
 * flag. In normal mode a row shows a letter header when its first-letter value starts a new run,
 * plus a plain name. In search mode only the first row shows a header, holding the group-list
 * title, and the name and description are rendered as HTML. initColumnIndex caches column
 * positions in fields that bindView reads, and swapCursorWithSearching must set the flag before
 * that lookup. newView caches child views in a ViewHolder stored as the view's tag, and bindView
 * reads it back from there.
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
import android.widget.AbsListView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AURoundImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.tablelist.AUDoubleTitleListItem;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcontactsdk.R;

/**
 * 群聊列表使用的adapter，支持正常展示和搜索两种模式
 */
public class GroupListMainCursorAdapter extends SocialBaseCursorAdapter implements AbsListView.OnScrollListener {
    /**
     * Passed with a method-signature string to every PatchProxy.proxy call here; when a call
     * reports isSupported, the method returns the proxy's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final LayoutInflater inflater;

    protected Drawable defaultIcon;

    /**
     * Every index starts at -1, the value Cursor.getColumnIndex gives for a missing column;
     * idColumn, aliasNameColumn and alphaColumn are tested against -1 before use, so those columns
     * may be absent.
     */
    private int idColumn = -1;
    private int imageColumn = -1;
    private int aliasNameColumn = -1;
    protected int alphaColumn = -1;
    private int nameColumn = -1;
    /**
     * Looked up only while searching is true, so it stays -1 from construction until a search
     * cursor arrives, and it keeps its last value when searching turns off again.
     */
    protected int descColumn = -1;

    /**
     * Selects how bindView fills a row; only swapCursorWithSearching changes it.
     */
    protected boolean searching = false;

    private final MultimediaImageService imageService;
    /**
     * Header text for row 0 in search mode, read from resources once.
     */
    private String title;

    public GroupListMainCursorAdapter(BaseFragmentActivity activity, MultimediaImageService imageService, Cursor cursor) {
        super(activity, cursor, false);
        this.inflater = LayoutInflater.from(activity);

        this.imageService = imageService;
        title = mContext.getString(R.string.my_group_list);
        defaultIcon = activity.getResources().getDrawable(R.drawable.ic_default_group);

        // Runs with searching still false, so the first cursor gets no desc lookup.
        initColumnIndex(cursor);
    }

    /**
     * Caches each column position by name so bindView does no per-row lookups; it has to rerun for
     * every new cursor, because another query can place its columns differently.
     */
    private void initColumnIndex(Cursor cursor){
        if(PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, "initColumnIndex(android.database.Cursor)",
                new Class[]{Cursor.class}, void.class).isSupported){
            return;
        }

        imageColumn = cursor.getColumnIndex("groupImg");
        aliasNameColumn = cursor.getColumnIndex("aliasGroupName");
        nameColumn = cursor.getColumnIndex("groupName");
        alphaColumn = cursor.getColumnIndex("firstAlphaChar");
        if (searching) {
            descColumn = cursor.getColumnIndex("desc");
        }

        idColumn = cursor.getColumnIndex("_id");
    }

    public final Cursor swapCursorWithSearching(Cursor newCursor, boolean searching) {
        // The boolean is boxed as a Byte of 1 or 0 for the proxy, while the signature array still
        // names Boolean.TYPE.
        Object[] paramArgs = {newCursor, new Byte(searching ? (byte) 1 : (byte) 0)};
        PatchProxyResult result = PatchProxy.proxy(paramArgs, this, changeQuickRedirect, false, "swapCursorWithSearching(android.database.Cursor,boolean)", new Class[]{Cursor.class, Boolean.TYPE}, Cursor.class);

        if(result.isSupported){
            return (Cursor) result.result;
        }

        // The flag is stored before initColumnIndex because that method reads it to decide on the
        // desc lookup; in the other order the first search cursor would keep a stale descColumn.
        this.searching = searching;
        // A null cursor skips the lookup and keeps the old indexes, but is still handed to
        // swapCursor.
        if (newCursor != null) {
            initColumnIndex(newCursor);

        }
        return swapCursor(newCursor);
    }

    /**
     * Both scroll callbacks do nothing.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemsCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    /**
     * The row position is the item id, not the _id column, so an item's id shifts when rows are
     * added or removed above it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Object[] paramArgs = {view, context, cursor};
        if(PatchProxy.proxy(paramArgs, this, changeQuickRedirect, false, "bindView(android.view.View,android.content.Context,android.database.Cursor)",
                new Class[]{View.class, Context.class, Cursor.class},
                void.class).isSupported){
            return;
        }

        // The holder was attached in newView, so every view bound here must have come from this
        // adapter's newView.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        String image = cursor.getString(imageColumn);
        // groupId stays null when the cursor has no _id column; it goes to loadUserIcon along with
        // the image value and the default icon.
        String groupId = null;
        if(idColumn != -1){
            groupId = cursor.getString(idColumn);
        }
        SocialCommonUtils.loadUserIcon(imageService, image, viewHolder.imageView, defaultIcon, groupId);

        // The alias is used only when groupName is null or empty and the alias column exists; for
        // example, groupName "" with alias "Team" shows "Team".
        String name = cursor.getString(nameColumn);
        if (TextUtils.isEmpty(name) && aliasNameColumn != -1) {
            name = cursor.getString(aliasNameColumn);
        }

        // Hidden first on every bind because rows are reused; only a non-empty search description
        // makes it visible again.
        viewHolder.descView.setVisibility(View.GONE);
        int position = cursor.getPosition();

        if (searching) {//搜索情况下
            // Position 0 gets the group-list title as its header; every later search row hides its
            // header.
            if (position == 0) {
                viewHolder.headText.setVisibility(View.VISIBLE);
                viewHolder.headText.setText(title);
            } else {
                viewHolder.headText.setVisibility(View.GONE);
            }

            // Search values pass through Html.fromHtml, so any markup in name or desc is rendered
            // instead of shown as text.
            viewHolder.titleView.setText(Html.fromHtml(name));
            String desc = cursor.getString(descColumn);
            if (!TextUtils.isEmpty(desc)) {
                viewHolder.descView.setText(Html.fromHtml(desc));
                viewHolder.descView.setVisibility(View.VISIBLE);
            }
        } else {//正常情况下

            String currentLetter = null;
            if (alphaColumn != -1) {
                currentLetter = cursor.getString(alphaColumn);
            }

            // A row shows its letter when it is row 0 or its letter differs from the previous
            // row's; letters A, A, B at positions 0, 1, 2 give header A on row 0, none on row 1
            // and B on row 2. A null letter, including a missing column, hides the header.
            if (currentLetter != null) {
                if (position == 0) {
                    viewHolder.headText.setVisibility(View.VISIBLE);
                    viewHolder.headText.setText(currentLetter);
                } else {
                    // name and currentLetter are already read at this point, so reading the
                    // previous row through getItem takes no value from the current one.
                    Cursor prev = (Cursor) getItem(position - 1);
                    String previousLetter = prev.getString(alphaColumn);
                    if (!TextUtils.equals(currentLetter, previousLetter)) {
                        viewHolder.headText.setVisibility(View.VISIBLE);
                        viewHolder.headText.setText(currentLetter);
                    } else {
                        viewHolder.headText.setVisibility(View.GONE);
                    }
                }
            } else {
                viewHolder.headText.setVisibility(View.GONE);
            }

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

        // Inflated with a null parent, so the view is not attached and the list supplies its
        // layout params.
        View view = inflater.inflate(R.layout.single_list_item_withhead_antui, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.headText = (APTextView) view.findViewById(R.id.list_item_head_text);

        // The image, title and subtitle views come from the AUDoubleTitleListItem; its arrow is
        // hidden and the round left image is forced visible.
        AUDoubleTitleListItem itemContent = (AUDoubleTitleListItem) view.findViewById(R.id.itemContent);
        itemContent.setArrowVisibility(false);
        viewHolder.imageView = itemContent.getRoundLeftImageView();
        viewHolder.imageView.setVisibility(View.VISIBLE);
        viewHolder.titleView = itemContent.getLeftTextView();
        viewHolder.descView = itemContent.getLeftSubTextView();

        view.setTag(viewHolder);
        return view;
    }

    /**
     * Holds the child views found once in newView, so bindView needs no findViewById per bind.
     */
    public static class ViewHolder {
        protected AURoundImageView imageView;
        protected AUTextView titleView;
        public APTextView headText;
        public AUTextView descView;
    }
}
