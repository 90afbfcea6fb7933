/*
 * Shows a grid of contacts followed by two control cells: an add cell and a delete cell. getCount
 * adds two to the account count. getItem maps each position to a ContactAccount, an AddMarker or a
 * DeleteMarker, and getView picks the cell layout with instanceof on that item. When accountMap
 * holds an entry for the same userId, that entry's data replaces the list entry. inEditMode shows
 * a delete badge on contact cells, and setInEditMode redraws the grid. The public accounts list
 * can be changed by callers, who must then call notifyDataSetChanged themselves.
 */
package com.alipay.android.phone.wallet.profileapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.R;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ContactGridAdapter extends BaseAdapter {
    private Context                 context;
    private Drawable                addDrawable;
    private Drawable                minusDrawable;
    private Drawable                defaultIconDrawable;
    private int                     iconSize;

    public boolean                  inEditMode;
    public List<ContactAccount>     accounts  = new ArrayList<ContactAccount>();
    /**
     * Keeps the caller's map by reference and reads it on every bind, so changes made to it later
     * show on the next redraw.
     */
    private HashMap<String, ContactAccount> accountMap;
    private MultimediaImageService  imageService;


    public ContactGridAdapter(Context context, HashMap<String, ContactAccount> accountMap){
        this.context = context;
        imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        this.addDrawable = this.context.getResources().getDrawable(R.drawable.add);
        this.minusDrawable = this.context.getResources().getDrawable(R.drawable.minus);
        this.defaultIconDrawable = this.context.getResources().getDrawable(ProfileAppResources.DrawableResources.default_account_icon);
        iconSize = this.context.getResources().getDimensionPixelOffset(ProfileAppResources.DimenResources.grid_view_head_icon);
        this.accountMap = accountMap;
    }

    /**
     * Empty classes used only as type tags. getItem builds a new instance on each call, so test
     * them with instanceof, never by identity.
     */
    public static final class AddMarker {}
    public static final class DeleteMarker {}

    public final void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
        // Redraws every cell so the delete badge on contact cells follows the new mode.
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // Example: with 3 accounts there are 5 cells, positions 0 to 2 are contacts, 3 is the add
        // cell and 4 is the delete cell.
        return accounts.size() + 2;
    }

    /**
     * 如果position小于accounts数量，返回accounts中对应的ContactAccount；
     * 如果等于accounts.size()，返回标识class类型AddMarker(+)；
     * 如果等于accounts.size() + 1，返回标识class类型DeleteMarker(-)；其余返回null
     */

    @Override
    public final Object getItem(int position) {
        return position < accounts.size() ? accounts.get(position) : (position == accounts.size() ? new AddMarker()
            : (position == accounts.size() + 1 ? new DeleteMarker() : null));
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // The holder is built only when a new cell is inflated. Recycled cells reuse it through
        // the tag, and each branch below resets all three child visibilities and the content
        // description, so no stale state carries over.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ProfileAppResources.LayoutResources.grid_view_item, null);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.icon = ((APImageView) convertView.findViewById(ProfileAppResources.IdResources.iv_icon));
            viewHolder.deleteIcon = (APImageView)convertView.findViewById(ProfileAppResources.IdResources.ic_delete);
            viewHolder.nameView = ((APTextView) convertView.findViewById(ProfileAppResources.IdResources.name));
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        Object item = getItem(position);
        if (item instanceof ContactAccount) {
            ContactAccount account = (ContactAccount) item;
            // accountMap中有该用户时，使用其中的数据
            if (accountMap.containsKey(account.userId)) {
                account = accountMap.get(account.userId);
            }
            // Loads the avatar at a square iconSize, with defaultIconDrawable passed as the
            // fallback image.
            SocialCommonUtils.loadUserIconWithSize(imageService,account.headImageUrl, viewHolder.icon, defaultIconDrawable, account.userId, null, iconSize,iconSize);
            viewHolder.nameView.setText(account.getDisplayName());
            viewHolder.nameView.setVisibility(View.VISIBLE);
            viewHolder.icon.setVisibility(View.VISIBLE);

            if (inEditMode) {
                viewHolder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deleteIcon.setVisibility(View.INVISIBLE);
            }
            convertView.setContentDescription(account.getDisplayName());

        } else if (item instanceof AddMarker) {
            // +
            imageService.loadImage(null, viewHolder.icon, addDrawable, MultiCleanTag.ID_ICON);
            viewHolder.deleteIcon.setVisibility(View.INVISIBLE);
            viewHolder.nameView.setVisibility(View.INVISIBLE);
            viewHolder.icon.setVisibility(View.VISIBLE);
            convertView.setContentDescription(context.getString(ProfileAppResources.StringResources.desc_add));
        } else {
            // -
            // 如果为0个朋友时，屏蔽-按钮
            if (accounts.size() == 0) {
                // With no accounts getCount is 2, and the minus cell still takes up its slot but
                // shows nothing. The image below is still loaded into the hidden view.
                viewHolder.icon.setVisibility(View.INVISIBLE);
                convertView.setContentDescription("");
            } else {
                viewHolder.icon.setVisibility(View.VISIBLE);
                convertView.setContentDescription(context.getString(ProfileAppResources.StringResources.desc_delete));
            }
            imageService.loadImage(null, viewHolder.icon, minusDrawable, MultiCleanTag.ID_HOME_IMAGE);
            viewHolder.deleteIcon.setVisibility(View.INVISIBLE);
            viewHolder.nameView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public final static class ViewHolder {
        public APImageView         icon;
        public APTextView          nameView;
        public APImageView         deleteIcon;
    }
}
