package com.alipay.mobile.socialwidget.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialwidget.R;

/**
 * The rows of a session list page (private messages, discussions, TA list): one recent session of
 * the contact store's cursor each, with the peer's avatar, name, last message and its time, and
 * the unread count. The image service is given this adapter as the list's scroll listener.
 */
public class RecentSessionCursorAdapter extends CursorAdapter implements AbsListView.OnScrollListener {
    private final LayoutInflater inflater;
    private final MultimediaImageService imageService;

    public RecentSessionCursorAdapter(Context context, Cursor cursor, MultimediaImageService imageService) {
        super(context, cursor, false);
        this.inflater = LayoutInflater.from(context);
        this.imageService = imageService;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.session_list_item_new, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView name = (TextView) view.findViewById(R.id.item_name);
        TextView memo = (TextView) view.findViewById(R.id.item_memo);
        TextView date = (TextView) view.findViewById(R.id.item_date);
        TextView unread = (TextView) view.findViewById(R.id.tip_badge);
        ImageView icon = (ImageView) view.findViewById(R.id.headImage);

        name.setText(string(cursor, "displayName"));
        String draft = string(cursor, "draft");
        memo.setText(TextUtils.isEmpty(draft) ? string(cursor, "lastBizMemo") : draft);
        long time = number(cursor, "lastCreateTime");
        date.setText(time > 0 ? DateUtils.formatDateTime(context, time,
                DateUtils.isToday(time) ? DateUtils.FORMAT_SHOW_TIME : DateUtils.FORMAT_SHOW_DATE) : "");
        int count = (int) number(cursor, "unread");
        unread.setText(count > 99 ? "99+" : String.valueOf(count));
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (imageService != null) {
            imageService.loadImage(string(cursor, "icon"), icon, null, MultiCleanTag.ID_ICON);
        }
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    private static long number(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
