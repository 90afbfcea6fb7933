/*
 * Feeds a list view with one row per AuthInfoPB, showing the item's title and a logo loaded from
 * its targetLogo, styled by the row's place in the list. Recycled views are rebound rather than
 * inflated again, and each row stores its item as the view tag. One AuthInfoClickListener, shared
 * by all rows, reads that tag on a tap and passes the item to the AuthItemListener given to the
 * constructor, which may be null.
 */
package com.alipay.mobile.deviceAuthorization.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.authorization.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSingleTitleListItem;
import com.alipay.mobile.deviceAuthorization.AuthViewConfig;
import com.alipay.mobile.deviceAuthorization.otpinside.AuthInfoPB;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.List;

public final class AuthInfoAdapter extends BaseAdapter {
    /**
     * Shared by every row, so the clicked item must come from the view tag, not from this object.
     */
    private View.OnClickListener clickListener = new AuthInfoClickListener(this);

    public AuthInfoAdapter(Resources res, LayoutInflater inflater, List<AuthInfoPB> srcList, AuthItemListener listener){
        this.resources = res;
        this.inflater = inflater;
        // Kept by reference, so getCount and getView follow later changes to the caller's list.
        this.items = srcList;
        this.itemClickListener = listener;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if(null == convertView){
            convertView = inflater.inflate(R.layout.layout_inside_detail,null);
        }

        AuthInfoPB item = items.get(position);

        SpecialSpecAUSingleTitleListItem listItem = (SpecialSpecAUSingleTitleListItem)convertView.findViewById(R.id.detailItem);

        // position styles: single, first, last, middle
        if(items.size() == 1){
            listItem.setItemPositionStyle(16);
        } else if(items.size() > 1){
            // With three items, position 0 takes 17, position 2 takes 18, and position 1 falls
            // through to 19.
            if(position == 0){
                listItem.setItemPositionStyle(17);
            } else if(position == items.size() - 1){
                listItem.setItemPositionStyle(18);
            } else {
                listItem.setItemPositionStyle(19);
            }
        }

        listItem.setLeftText(item.title);
        listItem.setLeftImage(R.drawable.inside_default);

        MultimediaImageService mis = (MultimediaImageService)
                AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());

        mis.loadImage(item.targetLogo, listItem.getLeftImageView(),resources.getDrawable(R.drawable.inside_default), AuthViewConfig.loadImageOptions);

        // A recycled view still holds its previous item as its tag, so this must run on every
        // bind.
        convertView.setTag(item);

        convertView.setOnClickListener(clickListener);

        return convertView;
    }

    private Resources resources;
    private LayoutInflater inflater;
    private List<AuthInfoPB> items;

    public interface AuthItemListener{
        void onItemClick(AuthInfoPB target);
    }

    AuthItemListener itemClickListener;
}
