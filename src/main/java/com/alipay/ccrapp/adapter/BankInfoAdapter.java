package com.alipay.ccrapp.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrprod.biz.shared.vo.BankInfo;

import java.util.ArrayList;
import java.util.List;

/** The banks cards can be added for: logo, name and, for a bank not open, its notice. */
public class BankInfoAdapter extends BaseAdapter {
    public final List<BankInfo> bankList = new ArrayList<BankInfo>();
    private final Activity activity;

    public BankInfoAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return bankList.size();
    }

    @Override
    public Object getItem(int position) {
        return bankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(ResourceIds.LayoutIds.ccr_bankaccountitem, parent, false);
        }
        BankInfo bank = bankList.get(position);
        TextView name = (TextView) view.findViewById(ResourceIds.ViewIds.ccr_bank_name_txt);
        if (name != null) {
            name.setText(bank.bankName);
        }
        View logo = view.findViewById(ResourceIds.ViewIds.ccr_bank_logo);
        if (logo != null) {
            BankCardUtils.showBankLogo(activity, logo, bank);
        }
        TextView notice = (TextView) view.findViewById(ResourceIds.ViewIds.ccr_bank_close_notice_txt);
        if (notice != null) {
            boolean open = "OPEN".equalsIgnoreCase(bank.status);
            notice.setText(bank.bulletin);
            notice.setVisibility(open || TextUtils.isEmpty(bank.bulletin) ? View.GONE : View.VISIBLE);
        }
        return view;
    }
}
