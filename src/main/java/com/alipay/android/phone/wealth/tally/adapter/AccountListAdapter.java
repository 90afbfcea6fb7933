/*
 * List adapter for choosing an account. Each row shows the account's display name and sub name,
 * and the hook image is visible only on the row at selectedIndex. Callers change the public
 * accounts list and selectedIndex directly, and rows are recycled through a holder kept in each
 * row's tag.
 */
package com.alipay.android.phone.wealth.tally.adapter;

import com.alipay.android.phone.wealth.tally.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.wealth.tally.bean.AccountInfo;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountListAdapter extends BaseAdapter
{
  public List<AccountInfo> accounts;
  private Context context;
  private final LayoutInflater inflater;
  public int selectedIndex;

  public AccountListAdapter(Context context)
  {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.accounts = new ArrayList<>();
    // Index 0 means the first account starts selected.
    this.selectedIndex = 0;
  }

  public int getCount()
  {
    return this.accounts.size();
  }

  public Object getItem(int position)
  {
    return null;
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    AccountViewHolder holder;
    // A new row is inflated only when there is no view to recycle, and its three views are looked
    // up once and cached in the holder.
    if (convertView == null)
    {
      holder = new AccountViewHolder(this);
      convertView = this.inflater.inflate(R.layout.account_item, null);
      holder.title = ((TextView)convertView.findViewById(R.id.title));
      holder.subtitle = ((TextView)convertView.findViewById(R.id.subtitle));
      holder.hook = ((ImageView)convertView.findViewById(R.id.hook));
      convertView.setTag(holder);
    }
    else
    {
      holder = (AccountViewHolder)convertView.getTag();
    }
    holder.title.setText(TallyUtil.getAccountDisplayName(this.context, this.accounts.get(position)));
    holder.subtitle.setText(TallyUtil.getAccountSubName(this.context, this.accounts.get(position)));
    // INVISIBLE rather than GONE keeps the hook's space, so the row layout is the same whether or
    // not the row is selected.
    if (this.selectedIndex == position)
      holder.hook.setVisibility(View.VISIBLE);
    else
      holder.hook.setVisibility(View.INVISIBLE);
    return convertView;
  }
}
