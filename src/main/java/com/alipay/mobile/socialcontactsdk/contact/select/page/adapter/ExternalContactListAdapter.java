/*
 * Shows a fixed list of external contact accounts, with an optional selection checkbox per row.
 * The constructor copies the given accounts into its own list and takes the image service and
 * default avatar from the activity. getCount and getItem read that list, and getView inflates or
 * reuses a row, sets the checkbox from the activity's selection state, loads the avatar and shows
 * a header only above the first row. Each method except getItemId first offers the call to
 * PatchProxy and returns its result when the proxy reports it supported.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.page.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.socialcommonsdk.R;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcontactsdk.contact.select.page.ExternalContactSelectActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 外部联系人列表adapter
 */
public class ExternalContactListAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the adapter's own list of the accounts passed in, so later changes to the caller's
     * list don't change the rows.
     */
    private List<ContactAccount> contactList = new ArrayList<ContactAccount>();
    private ExternalContactSelectActivity activity;
    private boolean isSelectable;
    /**
     * Text for the header shown above row 0 only.
     */
    private String headText;
    private Drawable defaultIcon;
    private MultimediaImageService imageService;

    public ExternalContactListAdapter(ExternalContactSelectActivity activity, List<ContactAccount> contacts, boolean isSelectable, String head) {
        this.activity = activity;
        this.imageService = activity.getImageService();
        // contacts must be non-null, since addAll reads it.
        this.contactList.addAll(contacts);
        this.isSelectable = isSelectable;
        this.headText = head;
        defaultIcon = activity.getResources().getDrawable(R.drawable.contact_account_icon);
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getCount()",
                new Class[0], int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        return contactList.size();
    }

    @Override
    public Object getItem(int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect,
                false, "getItem(int)", new Class[]{int.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        return contactList.get(i);
    }

    /**
     * Row ids are simply positions.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(i), convertView, viewGroup}, this,
                changeQuickRedirect, false, "getView(int,android.view.View,android.view.ViewGroup)",
                new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        ViewHolder holder;

        // A new row is inflated and its views cached in a ViewHolder tag; a recycled row reuses
        // that tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            convertView = inflater.inflate(com.alipay.mobile.socialcontactsdk.R.layout.select_common_item, null);
            holder = new ViewHolder();
            holder.avatar = (APImageView) convertView.findViewById(com.alipay.mobile.socialcontactsdk.R.id.list_item_icon);
            holder.titleView = (APTextView) convertView.findViewById(com.alipay.mobile.socialcontactsdk.R.id.list_item_title);
            holder.headTextView = (APTextView) convertView.findViewById(com.alipay.mobile.socialcontactsdk.R.id.list_item_head_text);
            holder.checkBox = (APCheckBox)convertView.findViewById(com.alipay.mobile.socialcontactsdk.R.id.selected_check_box);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContactAccount contact = contactList.get(i);
        String userId = contact.userId;

        // Accounts that can't be cancelled are checked and disabled, chosen ones are checked and
        // editable, and the rest are unchecked.
        if (isSelectable) {
            holder.checkBox.setVisibility(View.VISIBLE);
            if (activity.isOriginNotCancelable(userId)) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(false);
            } else if (activity.isAccountChosen(userId)) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(true);
            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(true);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        SocialCommonUtils.loadUserIcon(imageService, contact.headImageUrl, holder.avatar, defaultIcon, userId);
        
        // Header visibility is set on every row because a recycled view may still carry it from
        // row 0.
        if (i == 0) {
            holder.headTextView.setVisibility(View.VISIBLE);
            holder.headTextView.setText(headText);
        } else {
            holder.headTextView.setVisibility(View.GONE);
        }

        // Title falls back from remark name to nickname to name; e.g. an empty remark with
        // nickname Bo gives Bo, and both empty give the name.
        String remarkName = contact.remarkName;
        String showName = !TextUtils.isEmpty(remarkName) ? remarkName
                : contact.nickName;
        showName = !TextUtils.isEmpty(showName) ? showName
                : contact.name;
        holder.titleView.setText(showName);
        return convertView;
    }

    /**
     * Caches a row's subviews so getView needn't look them up again on reuse.
     */
    public static class ViewHolder {
        public APImageView avatar;
        public APTextView titleView;
        public APTextView headTextView;
        public APCheckBox checkBox;
    }

}
