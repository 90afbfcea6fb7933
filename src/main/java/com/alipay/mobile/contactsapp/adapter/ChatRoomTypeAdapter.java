package com.alipay.mobile.contactsapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

import java.util.List;

/**
 * The group type page's rows: first the ordinary group, then one row per app of the "groupHome"
 * stage (its name, description and icon for that stage). The page keeps the list and changes it
 * on the UI thread; row n (n > 0) shows apps.get(n - 1), as the page's click handler reads it.
 */
public class ChatRoomTypeAdapter extends BaseAdapter {

    private static final String STAGE = "groupHome";

    private final List<App> apps;

    private final Context context;

    private final LayoutInflater inflater;

    public ChatRoomTypeAdapter(List<App> apps, Context context) {
        this.apps = apps;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return apps.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : apps.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.item_chatroom_type, parent, false);
        }
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        if (position == 0) {
            icon.setImageResource(R.drawable.selector_group);
            title.setText(context.getString(R.string.normal_group));
            desc.setText("");
            return view;
        }
        App app = apps.get(position - 1);
        title.setText(app.getName(STAGE));
        desc.setText(app.getDesc(STAGE));
        MultimediaImageService imageService = (MultimediaImageService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        if (app.isIconRemote(STAGE) && imageService != null) {
            imageService.loadImage(app.getIconUrl(STAGE), icon,
                    context.getResources().getDrawable(R.drawable.special_group_default_item_selector), MultiCleanTag.ID_ICON);
        } else {
            icon.setImageDrawable(app.getLocalDrawableByStage(STAGE,
                    context.getResources().getDrawable(R.drawable.special_group_default_item_selector)));
        }
        return view;
    }
}
