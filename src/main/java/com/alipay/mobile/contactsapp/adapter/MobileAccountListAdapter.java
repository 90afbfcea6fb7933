package com.alipay.mobile.contactsapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

import java.util.List;

/**
 * The accounts bound to one phone number, as the single-choice list of the dialog that asks which
 * one is meant: each row the account's avatar, name and account, in the binding dialog's row.
 */
public class MobileAccountListAdapter extends BaseAdapter {
    private final List<ContactAccount> accounts;
    private final MultimediaImageService imageService;
    private final LayoutInflater inflater;
    private final Drawable defaultIcon;

    public MobileAccountListAdapter(Context context, List<ContactAccount> accounts, MultimediaImageService imageService) {
        this.accounts = accounts;
        this.imageService = imageService;
        this.inflater = LayoutInflater.from(context);
        this.defaultIcon = context.getResources().getDrawable(R.drawable.contact_account_icon);
    }

    @Override
    public int getCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < getCount() ? accounts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactAccount account = accounts.get(position);
        View view = inflater.inflate(R.layout.active_binding_account_dialog, null);
        APRoundAngleImageView headIcon = (APRoundAngleImageView) view.findViewById(R.id.head_icon);
        APTextView userName = (APTextView) view.findViewById(R.id.user_name);
        APTextView userAccount = (APTextView) view.findViewById(R.id.user_account);
        view.findViewById(R.id.active_flag).setVisibility(View.GONE);
        if (account != null) {
            if (imageService != null) {
                imageService.loadImage(account.headImageUrl, headIcon, defaultIcon, MultiCleanTag.ID_ICON);
            }
            userName.setText(account.getDisplayName());
            userAccount.setText(account.account);
        }
        return view;
    }
}
