package com.alipay.mobile.publicsvc.ppchat.proguard.follow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.pubsvc.ui.CleanActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the batch unfollow page (CleanActivity): one account each, a check box, its picture and
 * name. A tap flips the row's selection, keeps selectedCount with it and lets the page
 * refresh its footer.
 */
public class FollowAdapter extends BaseAdapter {
    public List<FollowItem> items = new ArrayList<>();
    /** Kept by hand next to the items' selected flags (the page sets it too). */
    public int selectedCount;
    private final Context context;
    private final MultimediaImageService imageService;

    /** An account row: its id, name, picture and whether it is chosen for unfollowing. */
    public static class FollowItem {
        public String accountId;
        public String name;
        public String avatar;
        public boolean selected;

        public FollowItem(FollowAccountShowModel model) {
            accountId = model.followObjectId;
            name = model.name;
            avatar = model.avatar;
        }
    }

    public FollowAdapter(Context context) {
        this.context = context;
        this.imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());
    }

    /** The ids of the selected rows, in list order. */
    public List<String> getSelectedIds() {
        List<String> ids = new ArrayList<>();
        for (FollowItem item : items) {
            if (item.selected && item.accountId != null) {
                ids.add(item.accountId);
            }
        }
        return ids;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = (LinearLayout) LayoutInflater.from(context).inflate(ResourceIds.Layout2.follow_list_item, parent, false);
            CheckBox check = new CheckBox(context);
            check.setClickable(false);
            check.setFocusable(false);
            row.addView(check, 0);
        }
        final FollowItem item = items.get(position);
        ((TextView) row.findViewById(ResourceIds.Id.follow_public_name)).setText(item.name);
        ImageView icon = (ImageView) row.findViewById(ResourceIds.Id.follow_public_icon);
        icon.setImageResource(ResourceIds.Drawable2.public_platform_default_icon);
        if (imageService != null && !TextUtils.isEmpty(item.avatar)) {
            imageService.loadImage(item.avatar, icon, DisplayImageOptions.createSimple(), null, "public_platform");
        }
        ((CheckBox) row.getChildAt(0)).setChecked(item.selected);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.selected = !item.selected;
                selectedCount += item.selected ? 1 : -1;
                notifyDataSetChanged();
                if (context instanceof CleanActivity) {
                    ((CleanActivity) context).refreshSelectionState();
                }
            }
        });
        return row;
    }
}
