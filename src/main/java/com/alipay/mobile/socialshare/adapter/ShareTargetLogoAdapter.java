/*
 * Supplies a strip of share-target logos, capped at 12 cells. When there are more than 12 targets,
 * the last cell shows a "more" icon instead of a logo. Every other cell loads the target's logo
 * URL through SocialCommonUtils.loadUserIcon, with a placeholder chosen by target type. A phone
 * badge marks type 1 targets whose contact account is not a friend. getItem returns the logo URL
 * string, not the ShareTarget.
 */
package com.alipay.mobile.socialshare.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialshare.ShareResources;

import java.util.List;

/**
 * 用于在title中显示共享目标
 */
public final class ShareTargetLogoAdapter extends BaseAdapter {

    /**
     * Kept by reference. Changes by the caller show only after a refresh.
     */
    private List<ShareTarget> targets;
    private Context context;
    private MultimediaImageService imageService;

    public ShareTargetLogoAdapter(Context context, List<ShareTarget> targets, MultimediaImageService imageService) {
        this.context = context;
        this.targets = targets;
        this.imageService = imageService;
    }

    @Override
    public final int getCount() {
        // Example: 20 targets give 12 cells, with positions 0 to 10 showing logos and 11 showing
        // "more". Exactly 12 targets give 12 logos, because the more icon needs a size above 12.
        return Math.min(targets.size(), 12);
    }

    @Override
    public final Object getItem(int position) {
        // Returns the logo URL string, not the target object.
        return getLogoUrl(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(ShareResources.layout.share_dialog_title_target_logo_item, null);
            holder.logoView = (ImageView) convertView.findViewById(ShareResources.id.logo);
            holder.phoneView = (ImageView) convertView.findViewById(ShareResources.id.ic_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // the last slot shows a "more" icon when there are more targets than slots
        if (position == 11 && targets.size() > 12) {
            holder.phoneView.setVisibility(View.GONE);
            holder.logoView.setImageDrawable(context.getResources().getDrawable(ShareResources.drawable.icon_more));
        } else {
            ShareTarget target = targets.get(position);
            Drawable defaultDrawable;
            // Placeholder while the logo loads: type 2 uses the group icon, type 11 the my-feed
            // icon, and all other types the default account icon.
            switch (target.getTargetType()) {
                case 2:
                    defaultDrawable = context.getResources().getDrawable(ShareResources.drawable.ic_default_group);
                    break;
                case 11:
                    defaultDrawable = context.getResources().getDrawable(ShareResources.drawable.ic_my_feed);
                    break;
                default:
                    defaultDrawable = context.getResources().getDrawable(ShareResources.drawable.ic_default_account);
                    break;
            }
            // The badge shows only for type 1 targets with a non-null contact account that is not
            // a friend. A null account hides it.
            if (target.getTargetType() == 1 && null != target.getContactAccount() && (!target.getContactAccount().isMyFriend())) {
                holder.phoneView.setVisibility(View.VISIBLE);
            } else {
                holder.phoneView.setVisibility(View.GONE);
            }
            // The target id is passed along with the URL to loadUserIcon.
            SocialCommonUtils.loadUserIcon(imageService, getLogoUrl(position), holder.logoView, defaultDrawable, target.getTargetId());
        }

        return convertView;
    }

    private String getLogoUrl(int position) {
        // Throws for a position outside the list; getView only calls it below 12.
        return targets.get(position).getTargetLogo();
    }
    private static final class ViewHolder {
        ImageView logoView;
        ImageView phoneView;
    }
}
