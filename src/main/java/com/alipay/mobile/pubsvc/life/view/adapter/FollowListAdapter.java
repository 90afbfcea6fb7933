package com.alipay.mobile.pubsvc.life.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.pubsvc.app.util.PubSvcUtil;
import com.alipay.mobile.pubsvc.life.model.bean.FollowItemShowModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the followed accounts' list (FollowListActivity): section headers, account rows and
 * the "more" row of the frequently section. Folded, the frequently section shows its first three
 * rows and keeps the rest in frequentlyCandidates behind a "more" row (header at 0, rows 1 to 3,
 * "more" at 4), which the list page unfolds.
 */
public class FollowListAdapter extends BaseAdapter {

    public final List<FollowItemShowModel> items = new ArrayList<FollowItemShowModel>();

    /** Frequently rows held back while the section is folded. */
    public final List<FollowItemShowModel> frequentlyCandidates = new ArrayList<FollowItemShowModel>();

    /** Set by the list page (its source, and whether a list header is wanted); kept for it. */
    public String sourceId;
    public boolean headerEnabled;
    /** The account the list page reports with the unfold click; the page sets none. */
    public String selectedPublicId;

    private final Context context;

    private final MultimediaImageService imageService;

    public FollowListAdapter(Context context) {
        this.context = context;
        this.imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());
    }

    /** The rows become these; folded unless the section was unfolded before. */
    public void setData(List<FollowItemShowModel> data, boolean frequentlyExpanded) {
        items.clear();
        frequentlyCandidates.clear();
        int frequentlyShown = 0;
        for (FollowItemShowModel item : data) {
            if (!frequentlyExpanded && item.type == FollowItemShowModel.ITEM_VIEW_TYPE_DATA && item.isFrequently
                    && ++frequentlyShown > 3) {
                frequentlyCandidates.add(item);
            } else {
                items.add(item);
            }
        }
        if (!frequentlyCandidates.isEmpty()) {
            items.add(4, new FollowItemShowModel(FollowItemShowModel.ITEM_VIEW_TYPE_UNFOLD, null));
        }
        notifyDataSetChanged();
    }

    public FollowItemShowModel getModel(int position) {
        return items.get(position);
    }

    /**
     * The first account row of the full list (from start on) whose name begins with the index
     * letter ("#": with no letter A to Z); -1 when there is none.
     */
    public int findPosition(String letter, int start) {
        for (int i = Math.max(start, 0); i < items.size(); i++) {
            FollowItemShowModel item = items.get(i);
            if (item.type != FollowItemShowModel.ITEM_VIEW_TYPE_DATA || item.isFrequently || item.accountInfo == null) {
                continue;
            }
            char first = Character.toUpperCase(PubSvcUtil.getFirstPinyinChar(item.accountInfo));
            if (PubSvcUtil.isUpperCaseLetter(first) ? letter.equals(String.valueOf(first)) : "#".equals(letter)) {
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
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowItemShowModel item = items.get(position);
        if (item.type != FollowItemShowModel.ITEM_VIEW_TYPE_DATA) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(ResourceIds.Layout2.follow_list_section, parent, false);
            TextView name = (TextView) row.findViewById(ResourceIds.Id.section_name);
            int text;
            if (item.type == FollowItemShowModel.ITEM_VIEW_TYPE_UNFOLD) {
                text = ResourceIds.StringRes2.unfold_to_view_more;
            } else {
                // the header above frequently rows, or the one above the full list
                boolean frequentlyNext = position + 1 < items.size() && items.get(position + 1).isFrequently;
                text = frequentlyNext ? ResourceIds.StringRes2.frequently_use : ResourceIds.StringRes2.all_my_follows;
            }
            name.setText(text);
            return row;
        }
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(ResourceIds.Layout2.follow_list_item, parent, false);
        ((TextView) row.findViewById(ResourceIds.Id.follow_public_name)).setText(item.accountInfo.name);
        ImageView icon = (ImageView) row.findViewById(ResourceIds.Id.follow_public_icon);
        icon.setImageResource(ResourceIds.Drawable2.public_platform_default_icon);
        if (imageService != null && !TextUtils.isEmpty(item.accountInfo.avatar)) {
            imageService.loadImage(item.accountInfo.avatar, icon, DisplayImageOptions.createSimple(), null, "public_platform");
        }
        return row;
    }
}
