package com.alipay.mobile.publicsvc.ppchat.proguard.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The rows of the followed accounts' list (PublicListFragment): one row an account, its avatar,
 * name, latest message and its time, and the unread count. Pinned accounts come first (the latest
 * pinned first), then by the time of the latest message. filterType is the list's (0 all chats,
 * 1 subscriptions, 2 services).
 */
public class FollowAccountAdapter extends BaseAdapter {

    public final List<FollowAccountShowModel> items = new ArrayList<FollowAccountShowModel>();

    private final Context context;

    private final int filterType;

    private final MultimediaImageService imageService;

    private static final Comparator<FollowAccountShowModel> ORDER = new Comparator<FollowAccountShowModel>() {
        @Override
        public int compare(FollowAccountShowModel lhs, FollowAccountShowModel rhs) {
            if (lhs.top != rhs.top) {
                return lhs.top ? -1 : 1;
            }
            if (lhs.top && lhs.topOperateTime != rhs.topOperateTime) {
                return lhs.topOperateTime > rhs.topOperateTime ? -1 : 1;
            }
            long left = Math.max(lhs.latestMsgTime, lhs.lastOperateTime);
            long right = Math.max(rhs.latestMsgTime, rhs.lastOperateTime);
            return left == right ? 0 : (left > right ? -1 : 1);
        }
    };

    public FollowAccountAdapter(Context context, int filterType) {
        this.context = context;
        this.filterType = filterType;
        this.imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());
    }

    /** The list's accounts become these (in list order). */
    public void setItems(List<FollowAccountShowModel> models) {
        items.clear();
        if (models != null) {
            for (FollowAccountShowModel model : models) {
                if (model != null) {
                    items.add(model);
                }
            }
        }
        Collections.sort(items, ORDER);
    }

    /** An account of the list takes the new state (a new one joins it) and the list is ordered again. */
    public void updateItem(FollowAccountShowModel model) {
        if (model == null) {
            return;
        }
        int index = indexOf(model.userId, model.followObjectId);
        if (index >= 0) {
            items.set(index, model);
        } else {
            items.add(model);
        }
        Collections.sort(items, ORDER);
        notifyDataSetChanged();
    }

    /** The user's account leaves the list. */
    public void removeItem(String userId, String followObjectId) {
        int index = indexOf(userId, followObjectId);
        if (index >= 0) {
            items.remove(index);
            notifyDataSetChanged();
        }
    }

    private int indexOf(String userId, String followObjectId) {
        for (int i = 0; i < items.size(); i++) {
            FollowAccountShowModel item = items.get(i);
            if (TextUtils.equals(item.followObjectId, followObjectId)
                    && (userId == null || item.userId == null || TextUtils.equals(item.userId, userId))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(ResourceIds.Layout2.pplist_list_item, parent, false);
        }
        FollowAccountShowModel model = items.get(position);
        TextView name = (TextView) row.findViewById(ResourceIds.Id.follow_public_name);
        if (name != null) {
            name.setText(model.name);
        }
        TextView summary = (TextView) row.findViewById(ResourceIds.Id.follow_msg_summary);
        if (summary != null) {
            summary.setText(TextUtils.isEmpty(model.msgSummary) ? model.latestMsg : model.msgSummary);
        }
        TextView time = (TextView) row.findViewById(ResourceIds.Id.follow_msg_time);
        if (time != null) {
            time.setText(model.latestMsgTime > 0
                    ? new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(model.latestMsgTime)) : "");
        }
        View unread = row.findViewById(ResourceIds.Id.follow_unread_badge_view);
        if (unread != null) {
            unread.setVisibility(model.unReadMsgCount > 0 ? View.VISIBLE : View.GONE);
            if (unread instanceof TextView) {
                ((TextView) unread).setText(model.unReadMsgCount > 99 ? "99+" : String.valueOf(model.unReadMsgCount));
            }
        }
        View topBadge = row.findViewById(ResourceIds.Id.follow_top_badge);
        if (topBadge != null) {
            topBadge.setVisibility(model.top ? View.VISIBLE : View.GONE);
        }
        View disturb = row.findViewById(ResourceIds.Id.disturb_iv);
        if (disturb != null) {
            disturb.setVisibility(model.disturb ? View.VISIBLE : View.GONE);
        }
        ImageView icon = (ImageView) row.findViewById(ResourceIds.Id.follow_public_icon);
        if (icon != null && imageService != null && !TextUtils.isEmpty(model.avatar)) {
            imageService.loadImage(model.avatar, icon, DisplayImageOptions.createSimple(), null, "public_platform");
        }
        return row;
    }
}
