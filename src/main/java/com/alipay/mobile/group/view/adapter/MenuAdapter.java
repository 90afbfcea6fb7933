/*
 * Shows COMMenu entries as rows with an icon and a name, reusing rows through a MenuViewHolder
 * kept in each view's tag. The list given to the constructor is held by reference, so each later
 * call reads the caller's current contents. It must not be null, because getCount and getView use
 * it directly.
 */
package com.alipay.mobile.group.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.group.R;
import com.alipay.mobile.group.proguard.viewholder.MenuViewHolder;
import com.alipay.mobilecommunity.common.service.rpc.model.COMMenu;

import java.util.List;

public final class MenuAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<COMMenu> menus;
    private MultimediaImageService imageService;
    private final Drawable defaultIcon;

    public MenuAdapter(Context context,List<COMMenu> menus) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.menus = menus;
        imageService = MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class);

        defaultIcon = context.getResources().getDrawable(R.drawable.group_default_icon);
    }

    /**
     * There is no bounds check, so an out-of-range position throws from List.get; getItem
     * delegates here and throws the same way.
     */
    private COMMenu getMenu(final int position) {
        return menus.get(position);
    }

    @Override
    public final int getCount() {
        return menus.size();
    }

    @Override
    public final Object getItem(final int position) {
        return getMenu(position);
    }

    @Override
    public final long getItemId(final int position) {
        // Ids are positions, so they are not stable if the caller reorders the list.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        MenuViewHolder holder;

        if (convertView == null) {
            // Passing parent with attachToRoot false applies the parent's layout params to the row
            // without adding it; the list view adds the row itself.
            convertView = inflater.inflate(R.layout.item_menu, parent, false);
            holder = new MenuViewHolder();
            holder.icon = ((APImageView) convertView.findViewById(R.id.menu_icon));
            holder.name = ((APTextView) convertView.findViewById(R.id.menu_name));
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }

        final COMMenu menu = getMenu(position);

        // The icon and name are set on every bind so a recycled row never keeps the previous
        // menu's content. The default drawable is passed as the placeholder.
        imageService.loadImage(menu.icon,holder.icon, defaultIcon,"quanzi");
        holder.name.setText(menu.name);
        
        return convertView;
    }
}
