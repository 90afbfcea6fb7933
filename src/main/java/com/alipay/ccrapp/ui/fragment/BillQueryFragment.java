/*
 * Shows one credit card's bill details inside BillQueryIndexActivity and offers an email-bill
 * entry. onCreateView inflates the layout, binds the bill view, the email guide and the button,
 * then calls initView. initView reads the card from the activity, renders it with repay notice,
 * bill query, foreign and installment options all off, and chooses the button's text and
 * visibility from the bank's email support and the user's state. Clicking the button logs which
 * flow applies and asks the activity to start the email query.
 */
package com.alipay.ccrapp.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.ccrapp.ResourceIds.LayoutIds;
import com.alipay.ccrapp.ResourceIds.StringIds;
import com.alipay.ccrapp.ResourceIds.ViewIds;
import com.alipay.ccrapp.enums.CCROldUserBehavorEnum;
import com.alipay.ccrapp.enums.QueryType;
import com.alipay.ccrapp.ui.BillQueryIndexActivity;
import com.alipay.ccrapp.ui.view.BillInfoView;
import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrapp.util.CcrLogger;
import com.alipay.ccrapp.util.UserBehaviorLogger;
import com.alipay.ccrprod.biz.shared.vo.CreditCardInfo;
import com.alipay.mobile.commonui.widget.APButton;

public class BillQueryFragment extends Fragment
  implements View.OnClickListener
{
  private static final String TAG = BillQueryFragment.class.getSimpleName();
  private BillInfoView billInfoView;
  private View emailGuideView;
  private APButton toEmailButton;

  public void initView()
  {
    // Assumes the host is BillQueryIndexActivity, and any other host fails this cast; when the
    // activity has no card info, the views keep their inflated state.
    BillQueryIndexActivity billQueryIndexActivity = (BillQueryIndexActivity)getActivity();
    CreditCardInfo creditCardInfo = billQueryIndexActivity.getCreditCardInfo();
    if (creditCardInfo != null)
    {
      if (this.billInfoView.getBillStatus().equalsIgnoreCase("null_bill"))
      {
        getActivity();
        UserBehaviorLogger.logBehavior(CCROldUserBehavorEnum.BILL_QUERY_DETAILS_WITHOUT_BILL, null, null, null);
      }
      BillInfoView.DisplayOptions displayOptions = new BillInfoView.DisplayOptions();
      displayOptions.showRepayNotice = false;
      displayOptions.allowBillQuery = false;
      displayOptions.allowForeign = false;
      displayOptions.allowInstallment = false;
      this.billInfoView.refreshView(creditCardInfo, null, displayOptions, getActivity());
      this.billInfoView.setArrowImageVisibility(false);
      // The email button appears only when the card's bank supports email queries and the activity
      // reports isFromInner; if either is false, both the guide and the button are hidden (8 is
      // GONE).
      if (BankCardUtils.supportsQuery(QueryType.QUERY_TYPE_EMAIL, creditCardInfo.bankInfo) && billQueryIndexActivity.isFromInner())
      {
        this.toEmailButton.setVisibility(0);
        // Already opened: hide the guide and label the button for checking mail; otherwise show
        // the guide (0 is VISIBLE), label it for importing and log that the import entry was
        // shown.
        if (BankCardUtils.hasOpenedQuery(QueryType.QUERY_TYPE_EMAIL, creditCardInfo.userCardInfo))
        {
          this.emailGuideView.setVisibility(8);
          this.toEmailButton.setText(StringIds.ccr_billquery_check_email_btn);
        }
        else
        {
          this.emailGuideView.setVisibility(0);
          this.toEmailButton.setText(StringIds.ccr_billquery_import_email_btn);
          getActivity();
          UserBehaviorLogger.logBehavior(CCROldUserBehavorEnum.BILL_QUERY_DETAILS_CONTAINS_EMAIL_IMPORT, null, null, null);
        }
      }
      else
      {
        this.emailGuideView.setVisibility(8);
        this.toEmailButton.setVisibility(8);
      }
    }
  }

  @Override
  public void onClick(View view)
  {
    if (view.getId() == ViewIds.to_email)
    {
      CcrLogger.log(TAG, "[CCR_QUERY]", "信用卡账单查询页面 进入邮箱账单 ");
      BillQueryIndexActivity billQueryIndexActivity = (BillQueryIndexActivity)getActivity();
      // The logged event depends on whether email query is opened, but startEmailQuery runs in
      // both cases.
      if (billQueryIndexActivity.isEmailBillQueryOpened())
      {
        getActivity();
        UserBehaviorLogger.logBehavior(CCROldUserBehavorEnum.EMAIL_BILL_QUERY_VIEW_CLICK, null, null, null);
      }
      else
      {
        getActivity();
        UserBehaviorLogger.logBehavior(CCROldUserBehavorEnum.EMAIL_BILL_SUBSCRIBE_VIEW_CLICK, null, null, null);
      }
      billQueryIndexActivity.startEmailQuery();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(LayoutIds.bill_query_index_fragment, container, false);
    this.billInfoView = ((BillInfoView)view.findViewById(ViewIds.ccr_bill_info_view));
    this.emailGuideView = view.findViewById(ViewIds.bill_query_email_guide);
    this.toEmailButton = ((APButton)view.findViewById(ViewIds.to_email));
    // Views are bound and the listener set before initView, which reads and changes them.
    this.toEmailButton.setOnClickListener(this);
    initView();
    CcrLogger.log(TAG, "[CCR_QUERY]", "信用卡账单查询页面 页面初始化完成 ");
    return view;
  }
}
