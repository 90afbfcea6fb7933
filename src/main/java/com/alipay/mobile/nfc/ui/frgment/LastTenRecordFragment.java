/*
 * Lists the transaction logs of the card held by the hosting NFCMainActivity, or shows an
 * empty-state tip when there are none. onCreateView binds the list and the tip view before
 * initData chooses which one is visible.
 */
package com.alipay.mobile.nfc.ui.frgment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.nfc.R;
import com.alipay.mobile.nfc.ui.NFCMainActivity;
import com.alipay.mobile.nfc.ui.adapter.LastTenRecordListAdapter;
import com.alipay.nfc.model.CardInfo;

public class LastTenRecordFragment extends Fragment {
    private LastTenRecordListAdapter adapter;
    private ListView recordListView;
    private APFlowTipView logEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.fragment_last_ten_record, container, false);
    	initView(view);
    	initData();
        return view;
    }
    
    private void initView(View view){
    	recordListView = (ListView) view.findViewById(R.id.record_list);
        logEmptyView = (APFlowTipView)view.findViewById(R.id.log_empty);
    }

    private void initData() {
        adapter = new LastTenRecordListAdapter(getActivity());
        // The cast requires the host to be NFCMainActivity; any other host throws
        // ClassCastException.
        NFCMainActivity nfcMainActivity = (NFCMainActivity)getActivity();
        CardInfo cardInfo = nfcMainActivity.getCardInfo();
        // A null card, null logs or an empty log list all lead to the empty-state branch.
        if (cardInfo != null && cardInfo.getLogs() != null && cardInfo.getLogs().size() > 0) {
            logEmptyView.setVisibility(View.GONE);
            recordListView.setVisibility(View.VISIBLE);
            // The adapter receives the card and its logs before it is set on the list.
            adapter.setCardInfo(cardInfo);
            adapter.setDatas(cardInfo.getLogs());
            recordListView.setAdapter(adapter);
        }else {
            // Only one of the list and the tip is visible at a time.
            recordListView.setVisibility(View.GONE);
            logEmptyView.setTips(getResources().getString(R.string.log_empty));
            logEmptyView.setVisibility(View.VISIBLE);
            logEmptyView.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
