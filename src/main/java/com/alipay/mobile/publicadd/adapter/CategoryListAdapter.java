/*
 * Feeds a ListView with OfficialTypeInfo entries, each shown as a name, an optional description
 * and an icon. Callers fill the list through clear and addCategories, and the adapter reads it in
 * getCount, getItem and getView. Rows are reused through a ViewHolder stored in the view's tag.
 * Icons load through the MultimediaImageService fetched once in the constructor, at a square size
 * read from a dimension resource.
 */
package com.alipay.mobile.publicadd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.publicexprod.core.client.model.OfficialTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业列表适配器
 */
public class CategoryListAdapter extends BaseAdapter {
    /**
     * Owned by the adapter; addCategories copies entries in instead of keeping the caller's list.
     * Neither clear nor addCategories calls notifyDataSetChanged, so the caller must do so after
     * changing the data.
     */
    List<OfficialTypeInfo> categories = new ArrayList<OfficialTypeInfo>();

    /**
     * 行业icon的大小
     */
    int iconSize;

    private Context context;
    private MultimediaImageService imageService;

    public CategoryListAdapter(Context context) {
        this.imageService = (MultimediaImageService) AlipayApplication.getInstance()
            .getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
        // Pixel size read once and used as both width and height of each icon request.
        iconSize = context.getResources().getDimensionPixelSize(ResourceIds.Dimen.pplist_default_icon_image_height);
        this.context = context;
    }

    public final void clear() {
        categories.clear();
    }

    public final void addCategories(List<OfficialTypeInfo> categories) {
        // A null list is ignored, so addCategories(null) leaves the data unchanged.
        if (categories != null) {
            this.categories.addAll(categories);
        }
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return categories.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list is cleared and refilled.
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so layout params on the root of the item layout are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(ResourceIds.Layout2.pp_search_category_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(ResourceIds.Id.pp_tvCategoryItemName);
            viewHolder.icon = (APImageView) convertView.findViewById(ResourceIds.Id.pp_ivCategoryItemPic);
            viewHolder.desc = (TextView) convertView.findViewById(ResourceIds.Id.pp_tvCategoryItemDesc);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view carries the holder set above, since each inflated row gets one
            // before it is returned.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final OfficialTypeInfo category = categories.get(position);
        viewHolder.name.setText(category.name);
        // A blank description hides the field; without setting GONE, a recycled row would keep
        // showing the previous entry's text.
        if (!StringUtils.isBlank(category.categoryDesc)) {
            viewHolder.desc.setText(category.categoryDesc);
            viewHolder.desc.setVisibility(View.VISIBLE);
        } else {
            viewHolder.desc.setVisibility(View.GONE);
        }
        // Requests category.avatar into the reused icon view with the default platform drawable
        // and a square iconSize by iconSize size.
        imageService.loadImage(category.avatar, viewHolder.icon, context.getResources().getDrawable(ResourceIds.Drawable2.public_platform_default_icon),
                                iconSize, iconSize, "public_platform");

        return convertView;
    }

    /**
     * 行业Item缓存类体，加速listView的加载
     */
    public static final class ViewHolder {
        public TextView name;
        public APImageView icon;
        public TextView desc;

    }
}
