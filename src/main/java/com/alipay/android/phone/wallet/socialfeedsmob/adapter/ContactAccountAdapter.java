/*
 * Binds a list of contact accounts to a list widget, one row per account, showing the account's
 * display name and its head image. The context, the list and the image service are all fixed at
 * construction. The adapter keeps the list reference it was given rather than a copy, so edits to
 * that list show only when the host asks for a redraw. getView inflates a row once, stores its
 * child views in a holder set as the view's tag, and reuses that holder when the widget passes
 * back a recycled row.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.wallet.socialfeedsmob.ResourceIds;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

import java.util.List;

public final class ContactAccountAdapter extends BaseAdapter {

    private MultimediaImageService imageService;
    private Context context;
    private List<ContactAccount> contacts;
    protected LayoutInflater inflater;

    /**
     * Only the context is used at once, to build the inflater. A null list gives an empty adapter,
     * and a null image service only skips avatar loading.
     */
    public ContactAccountAdapter(Context context, List<ContactAccount> contacts,
                                 MultimediaImageService imageService) {
        super();
        this.contacts = contacts;
        this.imageService = imageService;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of throwing.
        return contacts != null ? contacts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing, and so does every position while
        // the list is null.
        return (position < 0 || position >= getCount()) ? null : contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the contact, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ContactViewHolder vh;
        // On a fresh row each child view is looked up once and kept in the holder, so a recycled
        // row needs no findViewById calls.
        if (convertView == null) {
            vh = new ContactViewHolder();
            convertView = inflater.inflate(ResourceIds.layout.option_user_item, null);
            vh.itemMain = convertView.findViewById(ResourceIds.id.option_user_item_main);
            vh.avatar = (APImageView) convertView.findViewById(ResourceIds.id.ivHeadIcon);
            vh.nameText = (APTextView) convertView.findViewById(ResourceIds.id.tvUserName);
            convertView.setTag(vh);
        } else {
            vh = (ContactViewHolder) convertView.getTag();
        }

        ContactAccount uni = (ContactAccount) getItem(position);
        vh.nameText.setText(uni.getDisplayName());
        // The contact icon drawable is passed as the placeholder for the load. The load is tagged
        // with the icon clean tag.
        if (imageService != null) {
            imageService.loadImage(uni.headImageUrl, vh.avatar,
                    context.getResources().getDrawable(ResourceIds.drawable.contact_account_icon),
                    MultiCleanTag.ID_ICON);
        } else {
            SocialLogger.info("sfm_option_user_list_adapter", "mImageService is null");
        }

        return convertView;
    }

    /**
     * 联系人view holder.
     */
    final class ContactViewHolder {
        /**
         * 容器
         */
        protected View itemMain;
        /**
         * 头像
         */
        protected APImageView avatar;
        /**
         * 名称
         */
        protected APTextView nameText;
    }
}
