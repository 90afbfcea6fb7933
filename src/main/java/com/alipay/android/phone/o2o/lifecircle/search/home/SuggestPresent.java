/*
 * Fetches suggestion words for the typed text by RPC and passes them to
 * SearchActivity.onSuggestResult, turning the reply's strings into SuggestInfo items.
 * startSuggestRpc fills one reused request with city, location and keyword, detaches the previous
 * executor's listener and starts a new executor, so only the newest request reports back. Every
 * callback acts only when it comes from the current executor, and it reports the word that was
 * last requested. Failures and replies of an unexpected type are reported as a null result.
 */
package com.alipay.android.phone.o2o.lifecircle.search.home;

import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.CityHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.kbcontentprod.common.service.rpc.request.HeadlineSearchGuessWordsRpcReq;
import com.alipay.kbcontentprod.common.service.rpc.result.HeadlineSearchGuessWordsResp;
import com.alipay.kbsearch.common.service.facade.domain.SuggestInfo;
import com.alipay.kbsearch.common.service.facade.result.SuggestResult;
import com.alipay.mobile.common.lbs.LBSLocation;

import java.util.ArrayList;
import java.util.List;

public class SuggestPresent implements RpcExecutor.OnRpcRunnerListener {
    private SearchActivity searchActivity;
    /**
     * A single request object is changed and reused on every call; each executor receives a
     * SearchHitRpcModel that wraps it.
     */
    private HeadlineSearchGuessWordsRpcReq rpcRequest;
    private RpcExecutor rpcExecutor;

    /**
     * The keyword of the newest request. Replies from older executors are dropped, so the word
     * passed back always matches the reply.
     */
    private String pendingWord;

    public SuggestPresent(SearchActivity activity) {
        searchActivity = activity;
        rpcRequest = new HeadlineSearchGuessWordsRpcReq();
    }

    /**
     * 页面销毁时调用
     */
    public void onDestroy() {
        if (rpcExecutor != null) {
            // Detaching the listener keeps a reply that arrives after destruction from calling
            // back into the activity.
            rpcExecutor.clearListener();
        }
    }

    /**
     * 请求遇到客户端网络错误，如网络断开，超时等
     *
     */
    @Override
    public void onFailed(RpcExecutor rpcExecutor, String operationType, String errorCode, boolean interceptedByDegrade) {
        // A callback from a replaced executor fails this identity check and is ignored.
        if (rpcExecutor == this.rpcExecutor) {
            if (this.searchActivity != null) {
                this.searchActivity.onSuggestResult(pendingWord, null);
            }
        }
    }

    /**
     * 具体请求参数错误
     *
     */
    @Override
    public void onGwException(RpcExecutor rpcExecutor, int rpcCode, String errorCode) {
        if (rpcExecutor == this.rpcExecutor) {
            if (this.searchActivity != null) {
                this.searchActivity.onSuggestResult(pendingWord, null);
            }
        }
    }

    /**
     * 成功返回参数
     *
     */
    @Override
    public void onSuccess(RpcExecutor rpcExecutor, Object result, boolean interceptedByCache) {
        if (rpcExecutor == this.rpcExecutor) {
            if (this.searchActivity != null) {
                if (result != null && (result instanceof HeadlineSearchGuessWordsResp)) {
                    HeadlineSearchGuessWordsResp rpcResult = (HeadlineSearchGuessWordsResp) result;
                    List<String> strings = rpcResult.guessWords;

                    SuggestResult suggestResult = new SuggestResult();
                    suggestResult.suggests = new ArrayList<>();
                    // A null or empty word list yields an empty suggests list, which
                    // onSuggestResult turns into a single placeholder row.
                    if (strings != null && strings.size() > 0) {
                        for (int i = 0; i < strings.size(); i++) {
                            SuggestInfo suggestInfo = new SuggestInfo();
                            suggestInfo.word = strings.get(i);
                            suggestResult.suggests.add(suggestInfo);
                        }
                    }

                    this.searchActivity.onSuggestResult(pendingWord, suggestResult);
                } else {
                    this.searchActivity.onSuggestResult(pendingWord, null);
                }
            }
        }
    }

    /**
     * 开始请求提示词接口，输入词pattern即提示词上层调用，注意对入参的合法性进行验证
     *
     */
    public void startSuggestRpc(String pattern) {
        String homeCityCode = CityHelper.getHomeCityCode();
        boolean homeCityInvalid = TextUtils.isEmpty(homeCityCode);
        // Falls back to a fixed city code when no home city is known.
        if (homeCityInvalid) {
            homeCityCode = "330100";
        }

        LBSLocation lastLocation = LBSLocationWrap.getInstance().getLastLocation(null, homeCityInvalid);
        if (null != lastLocation) {
            rpcRequest.longitude = lastLocation.getLongitude();
            rpcRequest.latitude = lastLocation.getLatitude();
        } else {
            // -360 lies outside the valid range of both latitude and longitude; it is used when no
            // last location is known.
            rpcRequest.longitude = -360;
            rpcRequest.latitude = -360;
        }

        rpcRequest.cityCode = homeCityCode;
        // Set before the executor runs, so callbacks from this request report this word.
        this.pendingWord = pattern;

        rpcRequest.keyword = pattern;
        if (this.rpcExecutor != null) {
            // The old executor loses its listener before being replaced, so its reply never
            // arrives.
            this.rpcExecutor.clearListener();
        }

        this.rpcExecutor = new RpcExecutor<HeadlineSearchGuessWordsResp>(new SearchHitRpcModel(rpcRequest), this.searchActivity);
        this.rpcExecutor.setNeedThrowFlowLimit(false);
        this.rpcExecutor.setListener(this);
        this.rpcExecutor.run();
    }

}
