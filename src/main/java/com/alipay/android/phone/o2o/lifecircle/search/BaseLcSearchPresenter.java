/*
 * Forwards RPC replies to the delegate, tagged with the request kind, keyword and paging flag
 * placed in its public fields before the call. Failures and gateway exceptions become
 * onRequestFail, with the numeric gateway error turned into a string code. A success counts as a
 * success only when mIsDownloadSuc is set; otherwise it is reported as a failure with code "-1"
 * and the ask_error text. onDataSuccessAtBg does nothing here.
 */
package com.alipay.android.phone.o2o.lifecircle.search;

import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.Map;

public class BaseLcSearchPresenter implements RpcExecutor.OnRpcRunnerListenerForData {
  public BaseLcSearchDelegate mDelegate;
  public String mKeyWord;
  public boolean mIsDownloadSuc = false;
  public Map<String, TemplateModel> mapModels = null;
  public boolean mIsRecommend = false;
  public boolean mIsLoadMore = false;
  public RpcExecutor mExecutor;

  public BaseLcSearchPresenter(BaseLcSearchDelegate dele) {
    mDelegate = dele;
  }

  @Override
  public void onDataSuccessAtBg(RpcExecutor executor, Object result) {

  }

  @Override
  public void onFailed(RpcExecutor executor, String errorCode, String errorMsg, boolean onUIThread) {
    mDelegate.onRequestFail(mIsRecommend, errorCode, errorMsg);
  }

  @Override
  public void onGwException(RpcExecutor executor, int error, String errorMemo) {
    mDelegate.onRequestFail(mIsRecommend, String.valueOf(error), errorMemo);
  }

  @Override
  public void onSuccess(RpcExecutor executor, Object result, boolean onUiThread) {
    if (mIsDownloadSuc) {
      mDelegate.onRequestSuccess(mIsRecommend, result, mapModels, mKeyWord, mIsLoadMore);
    } else {
      mDelegate.onRequestFail(mIsRecommend, "-1", mDelegate.getContext().getString(R.string.ask_error));
    }
  }
}
