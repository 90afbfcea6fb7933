package com.alipay.android.phone.wealth.tally.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The child views of one account row, kept in the row's tag.
 */
final class AccountViewHolder {
    final AccountListAdapter adapter;
    TextView title;
    TextView subtitle;
    ImageView hook;

    AccountViewHolder(AccountListAdapter adapter) {
        this.adapter = adapter;
    }
}
