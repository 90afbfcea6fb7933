package com.alipay.android.phone.o2o.lifecircle.search.question;

import com.alipay.android.phone.o2o.lifecircle.search.BaseLcSearchDelegate;
import com.alipay.android.phone.o2o.lifecircle.search.BaseLcSearchPresenter;
import com.alipay.android.phone.o2o.lifecircle.util.LifeCircleUtil;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.kbsearch.common.service.facade.domain.GroupRecord;
import com.alipay.kbsearch.common.service.facade.request.CommonShopSearchRequest;
import com.alipay.kbsearch.common.service.facade.result.SearchResult;
import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for questions: recommended ones (no query) or those matching the delegate's keyword, in
 * pages of 20 after the rows shown; loads the answer's row template like the shop search does.
 */
public class LcSearchQuestionPresenter extends BaseLcSearchPresenter {

    public LcSearchQuestionPresenter(BaseLcSearchDelegate delegate) {
        super(delegate);
    }

    public void requestQuestion(boolean isRecommend, boolean isLoadMore) {
        this.mIsRecommend = isRecommend;
        this.mIsLoadMore = isLoadMore;
        CommonShopSearchRequest request = new CommonShopSearchRequest();
        request.currentCity = LifeCircleUtil.getCurrentCityCode();
        double[] locXy = LifeCircleUtil.getLocationXy();
        if (locXy != null) {
            request.location = locXy[0] + "," + locXy[1];
        }
        if (!isRecommend) {
            request.query = mDelegate.getSearchKeyWord();
            mKeyWord = request.query;
        }
        request.clientOs = "android";
        request.start = isRecommend ? 0 : mDelegate.getShowNumber();
        request.size = 20;
        LcSearchQuestionModel model = new LcSearchQuestionModel();
        model.setRequest(request);
        mExecutor = new RpcExecutor<SearchResult>(model, mDelegate.getContext());
        mExecutor.setNeedThrowFlowLimit(false);
        mExecutor.setRpcResultProcessor(new BaseRpcResultProcessor<SearchResult>() {
            @Override
            public boolean isSuccess(SearchResult data) {
                return data != null && data.resultCode == 200;
            }
        });
        mExecutor.setListener(this);
        mExecutor.run();
    }

    @Override
    public void onDataSuccessAtBg(RpcExecutor rpcExecutor, Object data) {
        SearchResult searchResult = (SearchResult) data;
        if (searchResult.groupRecords != null && searchResult.groupRecords.size() > 0) {
            GroupRecord groupRecord = searchResult.groupRecords.get(0);
            O2OEnv o2oEnv = new O2OEnv();
            o2oEnv.packageName = "com.alipay.android.phone.o2o.lifecircle";
            o2oEnv.bundleName = "android-phone-wallet-o2olifecircle";
            o2oEnv.bizCode = "LcSearchQuestion";
            o2oEnv.setTemplateType(searchResult.templateType);
            List<TemplateModel> templateModels = new ArrayList<TemplateModel>();
            Map<String, TemplateModel> tempModelMap = new HashMap<String, TemplateModel>();
            TemplateModel model = new TemplateModel(groupRecord.templateId, groupRecord.templateJson, null);
            templateModels.add(model);
            mIsDownloadSuc = MistCore.getInstance().downloadTemplate(o2oEnv, templateModels);
            tempModelMap.put(groupRecord.templateId, model);
            mapModels = tempModelMap;
        }
    }
}
