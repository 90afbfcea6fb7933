/*
 * Click handler for one row of the bill detail list. It opens PublishedActivity_ in edit mode
 * (is_edit true) for the tapped flow, then reports the click. The row index captured at
 * construction picks the flow from the activity's flows list, so that list must still be in the
 * same order when the click arrives. The flow travels to the editor as a JSON string under the
 * tallyflow extra.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.photoselector.PublishedActivity_;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;

import java.util.HashMap;

final class BillDetailItemClickListener
  implements View.OnClickListener
{
  final TallyBillDetailActivity activity;
  final int position;

  BillDetailItemClickListener(TallyBillDetailActivity activity, int position)
  {
    this.activity = activity;
    this.position = position;
  }

  public final void onClick(View view)
  {
    TallyBillDetailActivity detailActivity = this.activity;
    int index = this.position;
    Intent intent = new Intent(detailActivity, PublishedActivity_.class);
    intent.putExtra("is_edit", true);
    TallyFlow flow = detailActivity.flows.get(index);
    intent.putExtra("tallyflow", JSON.toJSONString(flow));
    detailActivity.startActivity(intent);
    TallyUtil.logBehaviour("C-JZB-C34", BehaviourIdEnum.CLICKED, "account");
    HashMap<String, String> params = new HashMap<>();
    String spmId;
    // When billType is 1, the click reports the flow's id, category, remark and amount. Any other
    // page type reports only the id. The row index is appended to the tracking id.
    if (1 == detailActivity.billType)
    {
      // For example, the row at index 3 reports tracking id a222.b2354.c5199.3.
      spmId = "a222.b2354.c5199." + String.valueOf(index);
      params.put("OrderNo", flow.getUuid());
      params.put("CategoryID", flow.getCategoryUuid());
      params.put("title", flow.getRemark());
      params.put("BillAmount", flow.getAmount());
    }
    else
    {
      spmId = "a222.b2349.c5184." + String.valueOf(index);
      params.put("OrderNo", flow.getUuid());
    }
    // The click is reported only after the edit page has been started, with the parameters
    // gathered above.
    SpmTracker.click(detailActivity, spmId, "cashbook", params);
  }
}
