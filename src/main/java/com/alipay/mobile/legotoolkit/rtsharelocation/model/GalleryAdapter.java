/*
 * Keeps a list of location-sharing users and the avatar views inside the given layout in step, so
 * that entry i of the list matches child i of the layout. addUserInfo appends to the list and then
 * builds and appends the matching view, removeUserInfo drops the same index from both, and
 * addAllUsers clears both and re-adds. A tap on an avatar is mapped back to its user through view
 * tags and posted to the handler given by setHandler.
 */
package com.alipay.mobile.legotoolkit.rtsharelocation.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APCircleImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.legotoolkit.rtsharelocation.R;

import java.util.ArrayList;

/**
 * @ClassName: GalleryAdapter.java
 * @Description: 头像列表的Adapter
 */
public class GalleryAdapter {

    private final static String TAG = GalleryAdapter.class.getSimpleName();

    private APLinearLayout gallery;
    private Context context;
    /**
     * Holds LocationUserInfo entries in the same order as the gallery's children, since an index
     * found among the children is used to read this list.
     */
    private ArrayList data = new ArrayList();
    /**
     * Gets a message with what 0 and the tapped user as obj; while it is null, taps are only
     * logged.
     */
    private Handler handler = null;
    private MultimediaImageService imageService;

    public GalleryAdapter(Context context, APLinearLayout gallery) {
        this.context = context;
        this.gallery = gallery;
        // Looked up once from the framework's service registry; every avatar built by getView
        // loads its icon through it.
        imageService = AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
    }

    private View getView(int position) {
        LoggerFactory.getTraceLogger().info(TAG, "getView at : " + position);
        View inflate = LayoutInflater.from(context).inflate(R.layout.share_gallery_item, null);
        APCircleImageView apCircleImageView = (APCircleImageView) inflate.findViewById(R.id.userIcon);
        apCircleImageView.setContentDescription(context.getResources().getString(R.string.share_description_head_image));

        LocationUserInfo userInfo = (LocationUserInfo) getItem(position);
        apCircleImageView.setBorderColor(context.getResources().getColor(android.R.color.white));
        apCircleImageView.setBorderWidth((int) context.getResources().getDimension(R.dimen.location_round_icon_border));
        // Loads the user's icon into the avatar through the image service, passing the contact
        // drawable as the default image.
        imageService.loadImage(userInfo.getIcon(), apCircleImageView, context.getResources().getDrawable(R.drawable.contact_account_icon), "others");
        apCircleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the tapped child by comparing tags rather than using the position captured
                // at build time, so the lookup stays right after earlier users are removed and
                // later views move to lower indices.
                int count = getViewIndexByView(v);
                LoggerFactory.getTraceLogger().info(TAG, "pos: " + count);
                if (count != -1) {
                    LocationUserInfo userInfo = (LocationUserInfo) data.get(count);
                    if (handler != null) {
                        Message message = handler.obtainMessage(0, userInfo);
                        message.sendToTarget();
                    } else {
                        LoggerFactory.getTraceLogger().warn(TAG, "handler is null");
                    }
                }
            }
        });
        // The avatar and its root view both carry the user id, because getViewIndexByView compares
        // each child root's tag with the clicked avatar's tag.
        apCircleImageView.setTag(userInfo.getId());
        inflate.setTag(userInfo.getId());
        return inflate;
    }

    /**
     * Returns the index of the first entry with this id, or -1; TextUtils.equals also treats two
     * null ids as equal.
     */
    private int getViewIndexByUserId(String userId) {
        int index = -1;
        for (LocationUserInfo userInfo : (ArrayList<LocationUserInfo>) data) {
            ++index;
            if (TextUtils.equals(userInfo.getId(), userId)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first child whose tag equals the given view's tag, or -1; index and
     * i always advance together.
     */
    private int getViewIndexByView(View view) {
        int index = -1;
        for (int i = 0; i < gallery.getChildCount(); i++) {
            ++index;
            View childView = gallery.getChildAt(index);
            String pos1 = (String) childView.getTag();
            String pos2 = (String) view.getTag();
            if (TextUtils.equals(pos1, pos2)) {
                return index;
            }
        }
        return -1;
    }

    public void addAllUsers(ArrayList<LocationUserInfo> addAll) {
        data.clear();
        gallery.removeAllViews();
        LoggerFactory.getTraceLogger().info(TAG, "addAllUsers");
        if (addAll != null) {
            for (LocationUserInfo userInfo : addAll) {
                this.addUserInfo(userInfo);
            }
        }
    }

    public void addUserInfo(LocationUserInfo userInfo) {
        // Appending before the lookup lets the search find the new user; with [a, b], adding c
        // gives index 2 and a view built from data.get(2). If an earlier entry has the same id,
        // the view is built from that earlier entry.
        data.add(userInfo);
        int index = getViewIndexByUserId(userInfo.getId());
        LoggerFactory.getTraceLogger().info(TAG, "index: " + index);
        if (index == -1) {
            LoggerFactory.getTraceLogger().info(TAG, "remove invalid user");
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 5, 5, 5);
            LoggerFactory.getTraceLogger().info(TAG, "addView at : " + index);
            gallery.addView(getView(index), params);
        }
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public void removeAllUsers() {
        data.clear();
        gallery.removeAllViews();
    }

    public void removeUserInfo(LocationUserInfo userInfo) {
        int index = getViewIndexByUserId(userInfo.getId());
        // One index found by id is used for both the list and the gallery, which relies on their
        // orders matching.
        if (index < 0 || index > data.size()) {
            LoggerFactory.getTraceLogger().info(TAG, "remove invalid user");
        } else {
            data.remove(index);
            gallery.removeViewAt(index);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
