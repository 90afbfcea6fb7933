package com.alipay.mobile.contactsapp.billlist.control;

import android.view.View;
import com.alipay.mobile.contactsapp.billlist.adapter.IncomeExpandBillListAdapter;
import com.alipay.mobile.contactsapp.fragment.IncomeBIllManagerFragment;

public interface PinnedHeaderExpandableListView {
    Object OnHeaderUpdateListener = null;
    void addFooterView(View view);
    void expandGroup(int i0);
    int getFooterViewsCount();
    boolean isGroupExpanded(int i0);
    void removeFooterView(View view);
    void setAdapter(IncomeExpandBillListAdapter incomeExpandBillListAdapter);
    void setOnChildClickListener(IncomeBIllManagerFragment incomeBIllManagerFragment);
    void setOnGroupClickListener(IncomeBIllManagerFragment incomeBIllManagerFragment);
    void smoothScrollToPosition(int i0);
}
