/*
 * Lists banks fetched over RPC and returns the one the user taps, as long as its status is OPEN.
 * After the views are bound, initListener sets the row click handler, creates the adapter and
 * starts GetBankEntryListRunnable. A successful reply goes to afterLoadFromServer, which passes
 * the bank list to initListData to fill the adapter and attach it. A tap on an OPEN row copies its
 * fields into a BankStatus, returns it under the ccr_bank_card_info extra with RESULT_OK and
 * closes the screen.
 */
package com.alipay.ccrapp.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alipay.ccrapp.adapter.BankInfoAdapter;
import com.alipay.ccrapp.bean.BankStatus;
import com.alipay.ccrapp.enums.QueryType;
import com.alipay.ccrapp.rpc.GetBankEntryListRunnable;
import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrprod.biz.rpc.vo.response.GetBankEntryListRespVO;
import com.alipay.ccrprod.biz.shared.vo.BankInfo;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.util.ListUtil;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

@EActivity(resName="ccr_bankaccountselect")
public class ChooseBankActivity extends BaseActivity
{

      @ViewById(resName="bankAccountListView")
      protected ListView bankListView;
      private BankInfoAdapter adapter;

      @UiThread
      protected void afterLoadFromServer(GetBankEntryListRespVO paramGetBankEntryListRespVO)
      {
    // A null reply or an empty bank list leaves the list view without an adapter, so nothing is
    // shown.
    if ((paramGetBankEntryListRespVO == null) || (ListUtil.isEmpty(paramGetBankEntryListRespVO.bankInfoList)))
      return;
    initListData(paramGetBankEntryListRespVO.bankInfoList);
      }

      @UiThread
      protected void initListData(List<BankInfo> paramList)
      {
    if (paramList == null)
      return;
    BankInfoAdapter localBankInfoAdapter = this.adapter;
    // Clearing before adding replaces the rows instead of appending to them, so a second reply
    // does not duplicate banks.
    localBankInfoAdapter.bankList.clear();
    if (paramList != null) {
      localBankInfoAdapter.bankList.addAll(paramList);
    }
    localBankInfoAdapter.notifyDataSetChanged();
    // Rows become tappable only once this adapter is attached.
    this.bankListView.setAdapter(this.adapter);
  }

      @AfterViews
      protected void initListener() {
      this.bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
          @Override
          public final void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong) {
                        BankInfo localBankInfo = (BankInfo)ChooseBankActivity.this.adapter.getItem(paramAnonymousInt);
                        // A tap on a row whose status is not OPEN, compared ignoring case, is
                        // ignored.
                        if ("OPEN".equalsIgnoreCase(localBankInfo.status)) {
                          BankStatus localBankStatus = new BankStatus();
                          localBankStatus.bankMark = localBankInfo.bankMark;
                          localBankStatus.bankName = localBankInfo.bankName;
                          localBankStatus.bulletin = localBankInfo.bulletin;
                          // Inside the OPEN branch this test is always false, so notOpen is set to
                          // false.
                          if (!"OPEN".equalsIgnoreCase(localBankInfo.status))
                            localBankStatus.notOpen = true;
                          else
                            localBankStatus.notOpen = false;
                        // noQuery is true when BankCardUtils.supportsQuery rejects QUERY_TYPE_ALL
                        // for this bank.
                        if (BankCardUtils.supportsQuery(QueryType.QUERY_TYPE_ALL, localBankInfo))
                            localBankStatus.noQuery = false;
                        else
                            localBankStatus.noQuery = true;
                          localBankStatus.logoUrl = localBankInfo.logoUrl;
                          Intent localIntent = new Intent();
                          localIntent.putExtra("ccr_bank_card_info", localBankStatus);
                          ChooseBankActivity.this.setResult(-1, localIntent);
                          ChooseBankActivity.this.finish();
                        }
          }
      });
    // The adapter is created before the RPC starts, so initListData finds it already set when the
    // reply arrives.
    this.adapter = new BankInfoAdapter(this);
    RpcRunner.run(new RpcRunConfig(), new GetBankEntryListRunnable(), new RpcSubscriber(this)
    {
        @Override
        protected final void onSuccess(Object paramAnonymousObject) {
        ChooseBankActivity.this.afterLoadFromServer((GetBankEntryListRespVO)paramAnonymousObject);
        }
        });
      }
}
