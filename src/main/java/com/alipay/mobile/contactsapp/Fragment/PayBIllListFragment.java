package com.alipay.mobile.contactsapp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.contactsapp.billlist.ui.callback.IncomeBillRefreshListener;
import com.alipay.mobile.contactsapp.billlist.ui.callback.PullRefreshCallback;
import com.alipay.mobile.contactsapp.common.PayManagerRpcParams;
import com.alipay.mobile.contactsapp.common.rpc.bizcenter.FundManagerRpcTaskCenter;
import com.alipay.mobile.contactsapp.common.rpc.common.IUiCallback;
import com.alipay.mobile.contactsapp.common.rpc.common.NetworkService;
import com.alipay.mobile.contactsapp.membership.model.GroupExpenditureInfo;
import com.alipay.mobile.contactsapp.membership.res.DeleteExpenditureRes;
import com.alipay.mobile.contactsapp.membership.res.GroupExpenditureQueryRes;
import com.alipay.mobile.contactsapp.ui.GroupFundManagerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fund manager page's pay tab: the group's expenditures (amount, note, date), loaded when the
 * tab is first shown, on a pull, and again after the page's keep-accounts screen recorded one
 * (keepAccountsChanged, consumed here). Answers 101 and 500 list the expenditures; others show the
 * query failure. The group master removes an expenditure with a long press, after a confirm.
 */
public class PayBIllListFragment extends Fragment implements PullRefreshCallback {

    private APPullRefreshView pullRefreshView;

    private ListView listView;

    private final List<GroupExpenditureInfo> expenditures = new ArrayList<GroupExpenditureInfo>();

    private final PayListAdapter adapter = new PayListAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.paylist_fragment, container, false);
        pullRefreshView = (APPullRefreshView) rootView.findViewById(R.id.paypullrefreshview);
        pullRefreshView.setRefreshListener(new IncomeBillRefreshListener(inflater, pullRefreshView, this));
        pullRefreshView.setEnablePull(true);
        listView = (ListView) rootView.findViewById(R.id.bill_pay_list);
        TextView emptyView = (TextView) rootView.findViewById(R.id.no_data_hint);
        emptyView.setText(page().isMaster ? R.string.fund_group_pay_list_null_m_hint : R.string.fund_group_pay_list_null_hint);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!page().isMaster || position >= expenditures.size()) {
                    return false;
                }
                confirmDelete(expenditures.get(position));
                return true;
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        query(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        GroupFundManagerActivity page = page();
        if (page.keepAccountsChanged) {
            page.keepAccountsChanged = false;
            query(true);
        }
    }

    @Override
    public void refresh() {
        query(false);
    }

    private GroupFundManagerActivity page() {
        return (GroupFundManagerActivity) getActivity();
    }

    private void query(boolean showLoading) {
        GroupFundManagerActivity page = page();
        if (showLoading) {
            page.showProgressDialog(null);
        }
        NetworkService.doAsyncJob(true, FundManagerRpcTaskCenter.getInstance()
                .getQueryExpenditureJob(page.groupId, page.getActivityApplication()), new Callback());
    }

    private void confirmDelete(final GroupExpenditureInfo expenditure) {
        page().alert(null, getString(R.string.desc_delete), getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PayManagerRpcParams params = new PayManagerRpcParams();
                params.groupId = page().groupId;
                params.paymentId = expenditure.paymentId;
                params.deleteAmount = expenditure.amount;
                page().showProgressDialog(null);
                NetworkService.doAsyncJob(true, FundManagerRpcTaskCenter.getInstance().getDeleteExpenditureJob(params), new Callback());
            }
        }, getString(R.string.cancel), null);
    }

    /** Handles both jobs' answers, told apart by their class. */
    private final class Callback implements IUiCallback {
        @Override
        public void onCancelled() {
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onProgressUpdate(int progress) {
        }

        @Override
        public void onPostExecute(Object result) {
            GroupFundManagerActivity page = page();
            if (page == null || page.isFinishing()) {
                return;
            }
            page.dismissProgressDialog();
            pullRefreshView.refreshFinished();
            if (result instanceof GroupExpenditureQueryRes) {
                GroupExpenditureQueryRes res = (GroupExpenditureQueryRes) result;
                if (res.resultStatus == 101 || res.resultStatus == 500) {
                    expenditures.clear();
                    if (res.expenditures != null) {
                        expenditures.addAll(res.expenditures);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    page.toast(getString(R.string.group_output_query_fail), 1);
                }
            } else if (result instanceof DeleteExpenditureRes) {
                if (((DeleteExpenditureRes) result).resultStatus == 101) {
                    query(false);
                } else {
                    page.toast(getString(R.string.delete_fund_fail), 1);
                }
            }
        }
    }

    private final class PayListAdapter extends BaseAdapter {
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        @Override
        public int getCount() {
            return expenditures.size();
        }

        @Override
        public Object getItem(int position) {
            return expenditures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_list_item, parent, false);
            }
            GroupExpenditureInfo expenditure = expenditures.get(position);
            ((TextView) view.findViewById(R.id.pay_item_mount)).setText(expenditure.amount);
            ((TextView) view.findViewById(R.id.pay_item_text)).setText(expenditure.memo);
            ((TextView) view.findViewById(R.id.pay_time)).setText(
                    expenditure.createDate == null ? "" : dateFormat.format(expenditure.createDate));
            return view;
        }
    }
}
