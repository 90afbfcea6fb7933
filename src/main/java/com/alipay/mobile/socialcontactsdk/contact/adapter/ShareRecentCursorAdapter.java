/*
 * Binds a cursor of recent chats, or of search results, to list rows that each carry an optional
 * section header, an avatar, a title and a description. The searching flag and
 * groupHeaderPosition, set by swapCursorWithSearching, decide which column names initColumnIndex
 * reads and how bindView places headers. newView inflates a row and caches its views in a
 * ViewHolder tag, which bindView then fills from the cursor's current row. Search names and
 * descriptions are rendered as HTML, recent names as plain text.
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
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcontactsdk.R;

public class ShareRecentCursorAdapter extends SocialBaseCursorAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 最近联系人页面 数据源列名
     */
    private int iconColumnIndex = -1;
    private int displayNameColumnIndex = -1;
    /**
     * item类型列
     */
    private int itemTypeColumnIndex = -1;
    /**
     * 搜索结果中，描述列
     */
    private int descColumnIndex = -1;

    // 列表分组标题
    protected String contactTitle;
    protected String groupTitle;
    protected String chatTitle;

    /**
     * Cursor position where the group section begins in search results; rows before it form the
     * contact section. bindView reads it only while searching.
     */
    protected int groupHeaderPosition;
    /**
     * 是否搜索结果
     */
    protected boolean searching = false;

    protected LayoutInflater inflater;
    protected BaseActivity activity;
    protected MultimediaImageService imageService;

    /**
     * Loaded once in the constructor and reused as the fallback image for every row instead of
     * being fetched per bind.
     */
    private final Drawable accountIcon;
    private final Drawable defaultGroupIcon;

    public ShareRecentCursorAdapter(BaseActivity activity, MultimediaImageService imageService, Cursor c) {
        // autoRequery false means the adapter does not requery the cursor itself; new data arrives
        // through swapCursorWithSearching.
        super(activity, c, false);

        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.imageService = imageService;
        // The constructor always starts in recent mode, so initColumnIndex resolves the
        // recent-list columns of c.
        this.searching = false;
        initColumnIndex(c);

        contactTitle = this.activity.getString(R.string.recent_contact_title);
        groupTitle = this.activity.getString(R.string.recent_group_title);
        chatTitle = this.activity.getString(R.string.recent_chat_title);

        accountIcon = this.activity.getResources().getDrawable(com.alipay.mobile.socialcommonsdk.R.drawable.contact_account_icon);
        defaultGroupIcon = this.activity.getResources().getDrawable(R.drawable.ic_default_group);
    }

    // 对搜索与非搜索 两种cursor初始化列名
    private void initColumnIndex(Cursor cursor) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]
                {cursor}, this, changeQuickRedirect, false, "initColumnIndex(android.database.Cursor)", new Class[]
                {Cursor.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // getColumnIndex returns -1 for a missing column, so bindView relies on the cursor
        // carrying every name read for its mode. The desc index is only resolved and read while
        // searching.
        if (searching) {
            itemTypeColumnIndex = cursor.getColumnIndex("itemType");
            iconColumnIndex = cursor.getColumnIndex("icon");
            displayNameColumnIndex = cursor.getColumnIndex("displayName");
            descColumnIndex = cursor.getColumnIndex("desc");
        } else {
            itemTypeColumnIndex = cursor.getColumnIndex("itemType");
            iconColumnIndex = cursor.getColumnIndex("icon");
            displayNameColumnIndex = cursor.getColumnIndex("displayName");
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor c) {
        Object[] args = new Object[3];
        args[0] = view;
        args[1] = context;
        args[2] = c;
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, changeQuickRedirect, false, "bindView(android.view.View,android.content.Context,android.database.Cursor)", new Class[]
                {View.class, Context.class, Cursor.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // The tag set in newView; a row must come from newView for this cast to work.
        ViewHolder holder = (ViewHolder) view.getTag();
        String iconUrl = c.getString(iconColumnIndex);

        Drawable errorImage;
        final int itemType = c.getInt(itemTypeColumnIndex);
        // The item type picks the fallback image: 2 gets the default group icon, while 1 and any
        // other value get the account icon.
        switch (itemType) {
            case 1:
                errorImage = accountIcon;
                break;
            case 2:
                errorImage = defaultGroupIcon;
                break;
            default:
                errorImage = accountIcon;
                break;
        }
        imageService.loadImage(iconUrl, holder.icon, errorImage, MultiCleanTag.ID_ICON);

        // Hidden first because rows are recycled and could still show an earlier row's
        // description; only a non-empty search description turns it back on.
        holder.desc.setVisibility(View.GONE);

        if (!searching) {
            // In recent mode only row 0 shows a header, the chat title.
            if (c.getPosition() == 0) {
                holder.headText.setVisibility(View.VISIBLE);
                holder.headText.setText(chatTitle);
            } else {
                holder.headText.setVisibility(View.GONE);
            }

            String displayName = c.getString(displayNameColumnIndex);
            holder.title.setText(displayName);
        } else {
            int iPosition = c.getPosition();
            // With groupHeaderPosition 3, row 0 shows the contact title, rows 1 and 2 show none,
            // row 3 shows the group title and rows from 4 on show none. With 0, row 0 takes the
            // group title and no contact header appears.
            if (iPosition < groupHeaderPosition) {
                if (iPosition == 0) {
                    holder.headText.setVisibility(View.VISIBLE);
                    holder.headText.setText(contactTitle);
                } else {
                    holder.headText.setVisibility(View.GONE);
                }
            } else if (iPosition == groupHeaderPosition) {
                holder.headText.setVisibility(View.VISIBLE);
                holder.headText.setText(groupTitle);
            } else {
                holder.headText.setVisibility(View.GONE);
            }

            String displayName = c.getString(displayNameColumnIndex);
            // Html.fromHtml renders any markup in the search name and description rather than
            // showing the tags as text.
            holder.title.setText(Html.fromHtml(displayName));

            String desc = c.getString(descColumnIndex);
            if (!TextUtils.isEmpty(desc)) {
                holder.desc.setText(Html.fromHtml(desc));
                holder.desc.setVisibility(View.VISIBLE);
            }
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

        View view = inflater.inflate(R.layout.single_list_item_withhead, null);
        ViewHolder holder = new ViewHolder();
        holder.icon = (APImageView) view.findViewById(R.id.list_item_icon);
        holder.title = (APTextView) view.findViewById(R.id.list_item_title);
        holder.headText = (APTextView) view.findViewById(R.id.list_item_head_text);
        holder.desc = (APTextView) view.findViewById(R.id.list_item_desc);
        view.setTag(holder);
        return view;
    }

    /**
     * Sets the mode and header position, resolves columns for the new cursor, then swaps it in.
     * The order matters: initColumnIndex branches on searching, so setting the flag afterwards
     * would resolve the other mode's columns. Returns the previous cursor unclosed, as swapCursor
     * does, leaving its closing to the caller.
     */
    public Cursor swapCursorWithSearching(Cursor cr, int groupHeaderPosition, boolean searching) {
        Object[] args = new Object[3];
        args[0] = cr;
        args[1] = Integer.valueOf(groupHeaderPosition);
        args[2] = Byte.valueOf(searching ? (byte) 1 : (byte) 0);
        PatchProxyResult proxyResult = PatchProxy.proxy(args, this, changeQuickRedirect, false, "swapCursorWithSearching(android.database.Cursor,int,boolean)", new Class[]
                {Cursor.class, Integer.TYPE, Boolean.TYPE}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        }

        this.searching = searching;
        this.groupHeaderPosition = groupHeaderPosition;
        initColumnIndex(cr);
        return swapCursor(cr);
    }

    public static class ViewHolder {
        public APImageView icon;
        public APTextView title;
        public APTextView desc;
        public APTextView headText;
    }
}
