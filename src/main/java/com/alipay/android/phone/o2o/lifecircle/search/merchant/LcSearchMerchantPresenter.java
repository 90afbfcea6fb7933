/*
 * Builds a merchant search request from the current city, device location, keyword and paging
 * offset, then runs it through a reusable RpcExecutor that reports back to this presenter. A
 * result counts as successful only when it is non-null with resultCode 200. On success, the first
 * group record's template is wrapped as a TemplateModel and downloaded through MistCore. It is
 * then exposed as mapModels for the delegate's adapters.
 */
package com.alipay.android.phone.o2o.lifecircle.search.merchant;

import com.alipay.android.phone.o2o.lifecircle.search.BaseLcSearchDelegate;
import com.alipay.android.phone.o2o.lifecircle.search.BaseLcSearchPresenter;
import com.alipay.android.phone.o2o.lifecircle.util.LifeCircleUtil;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.kbsearch.common.service.facade.domain.GroupRecord;
import com.alipay.kbsearch.common.service.facade.request.CommonShopSearchRequest;
import com.alipay.kbsearch.common.service.facade.result.SearchResult;
import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索商户
 */
public class LcSearchMerchantPresenter extends BaseLcSearchPresenter {

    private LcSearchMerchantModel model;

    public LcSearchMerchantPresenter(BaseLcSearchDelegate delegate) {
        super(delegate);
    }


    public void requestMerchant(boolean isRecommend, boolean isLoadMore, CityVO currentCity) {
        this.mIsRecommend = isRecommend;
        this.mIsLoadMore = isLoadMore;

        CommonShopSearchRequest request = new CommonShopSearchRequest();

        if (currentCity != null) {
            // The request carries the city's adCode, not its name; with no city the field stays
            // unset.
            request.currentCity = currentCity.adCode;
        }
        double[] locXy = LifeCircleUtil.getLocationXy();
        if (locXy != null) {
            // Location is sent as "x,y" from the two coordinates LifeCircleUtil returns, and is
            // omitted when none is available.
            request.location = locXy[0] + "," + locXy[1];
        }
        // Only searches send a query, and the keyword is also kept in mKeyWord.
        if (!isRecommend) {
            request.query = mDelegate.getSearchKeyWord();
            mKeyWord = request.query;
        }

        request.clientOs = "android";
        // The offset is the delegate's showNumber and the page size is fixed at 20.
        request.start = mDelegate.getShowNumber();
        request.size = 20;

        // The model is built on the first call only, so that call's isRecommend fixes which facade
        // method this presenter uses; later calls only swap the request.
        if(model == null) {
            model = new LcSearchMerchantModel(isRecommend);
        }

        model.setRecommendRequest(request);

        // The executor is also created once and reused, with this presenter as its listener and
        // MyRpcResultProcessor deciding success.
        if (mExecutor == null) {
            mExecutor = new RpcExecutor<SearchResult>(model, mDelegate.getContext());
            mExecutor.setNeedThrowFlowLimit(false);
            mExecutor.setRpcResultProcessor(new MyRpcResultProcessor());
            mExecutor.setListener(this);
        }

        mExecutor.run();
    }


    @Override
    public void onDataSuccessAtBg(RpcExecutor rpcExecutor, Object data) {
        SearchResult searchResult = (SearchResult) data;
        // With no group records nothing is prepared, and mapModels and mIsDownloadSuc keep their
        // previous values.
        if (searchResult.groupRecords != null && searchResult.groupRecords.size() > 0) {
            GroupRecord groupRecord = searchResult.groupRecords.get(0);
            O2OEnv o2oEnv = new O2OEnv();
            o2oEnv.packageName = "com.alipay.android.phone.o2o.lifecircle";
            o2oEnv.bundleName = "android-phone-wallet-o2olifecircle";
            o2oEnv.bizCode = "LcSearchMerchant";
            o2oEnv.setTemplateType(searchResult.templateType);
            List<TemplateModel> templateModels = new ArrayList<TemplateModel>();
            Map<String, TemplateModel> tempModelMap = new HashMap<String, TemplateModel>();
            TemplateModel model = new TemplateModel(groupRecord.templateId, groupRecord.templateJson, null);
            templateModels.add(model);
            // mIsDownloadSuc records the MistCore download outcome, and the model is put in the
            // map under its template id whatever that outcome.
            mIsDownloadSuc = MistCore.getInstance().downloadTemplate(o2oEnv, templateModels);
            tempModelMap.put(groupRecord.templateId, model);
            mapModels = tempModelMap;
        }
    }

    public class MyRpcResultProcessor extends BaseRpcResultProcessor<SearchResult> {
        @Override
        public boolean isSuccess(SearchResult data) {
            return (data != null && data.resultCode == 200);
        }
    }

}
