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
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.publiccore.client.pb.ButtonObject;

import java.util.List;

/**
 * A life account's icon menus, each its icon over its name; the item whose icon is
 * "MORE_MENU_TAG" shows the more-menus icon.
 */
public final class LifeMenuAdapter extends BaseAdapter {
    private final Context context;
    private final List<ButtonObject> menus;
    private final MultimediaImageService imageService;

    public LifeMenuAdapter(Context context, List<ButtonObject> menus) {
        this.context = context;
        this.menus = menus;
        this.imageService = MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class);
    }

    @Override
    public final int getCount() {
        return menus.size();
    }

    @Override
    public final Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(ResourceIds.Layout2.layout_item_life_icon_menu, parent, false);
        ButtonObject menu = menus.get(position);
        ImageView icon = (ImageView) view.findViewById(ResourceIds.Id.menu_icon);
        ((TextView) view.findViewById(ResourceIds.Id.menu_name)).setText(menu.name);
        if (TextUtils.equals(menu.icon, "MORE_MENU_TAG")) {
            icon.setImageResource(ResourceIds.Drawable2.more_menus_icon);
        } else if (imageService != null) {
            imageService.loadImage(menu.icon, icon, context.getResources().getDrawable(ResourceIds.Drawable2.default_menu_icon), "public_platform");
        }
        return view;
    }
}
