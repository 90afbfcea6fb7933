/*
 * Lists contacts by phone number and name for an auto-complete dropdown, keeping one list that
 * updateContacts refills in place before asking the list to redraw.
 */
package com.alipay.mobile.transferapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobile.transferapp.model.ContactItemData;

import java.util.ArrayList;

public class TFAutoComlieteListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Held by reference, not copied: updateContacts clears and refills this same list, so the
     * caller's list passed to the constructor changes too, and it must be non-null by then.
     */
    private ArrayList<ContactItemData> contacts;


    public TFAutoComlieteListAdapter(Context context, ArrayList<ContactItemData> contacts) {
        this.context = context;
        this.contacts = contacts;
        inflater = LayoutInflater.from(this.context);
    }

    public final void updateContacts(ArrayList<ContactItemData> contacts) {
        this.contacts.clear();
        this.contacts.addAll(contacts);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (contacts == null) ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position index itself, as getItemId does.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ContactViewHolder contactViewHolder;
        // Holder pattern: the two text views are looked up once per inflated row and kept in its
        // tag, so recycled rows skip findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.tf_contact_search_item, null);
            contactViewHolder = new ContactViewHolder();
            contactViewHolder.phoneNumberView = (APTextView) view.findViewById(R.id.itemphonenumber);
            contactViewHolder.nameView = (APTextView) view.findViewById(R.id.itemname);
            view.setTag(contactViewHolder);
        } else {
            contactViewHolder = (ContactViewHolder) view.getTag();
        }
        // A position beyond the list binds nothing, and such a row keeps the text from its
        // previous use.
        if (i < contacts.size()) {
            ContactItemData contactItem = contacts.get(i);
            contactViewHolder.phoneNumberView.setText(contactItem.phoneNumber);
            contactViewHolder.nameView.setText(contactItem.name);
        }
        return view;
    }

    final class ContactViewHolder {
        APTextView phoneNumberView;
        APTextView nameView;

    }
}
