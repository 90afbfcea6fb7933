package com.alipay.android.phone.o2o.lifecircle.search.question;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.lifecircle.search.BaseLcSearchDelegate;
import com.alipay.android.phone.o2o.lifecircle.search.LifeCircleSearchActivity;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.kbsearch.common.service.facade.domain.GroupRecord;
import com.alipay.kbsearch.common.service.facade.domain.Hit;
import com.alipay.kbsearch.common.service.facade.result.SearchResult;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 全站问题搜索 (target "searchQuestion": the dock bar's add-answer entry off a question page opens
 * it to pick a question). Recommended questions first; a keyword lists the matching questions,
 * page by page, as the shop search does.
 */
public class LcSearchQuestionDelegate extends BaseLcSearchDelegate {

    private LcSearchQuestionPresenter recommendPresenter = new LcSearchQuestionPresenter(this);
    private LcSearchQuestionPresenter searchPresenter = new LcSearchQuestionPresenter(this);

    public LcSearchQuestionDelegate(LifeCircleSearchActivity activity) {
        super(activity);
    }

    @Override
    public String getSearchEmptyStr() {
        return mContext.getString(R.string.lc_search_empty_tips1);
    }

    @Override
    public void init() {
        super.init();
        mRecommendAdapter.setPageSpmId("a13.b2173.c4813");
        mSearchBar.getSearchInputEdit().setHint(R.string.lc_search_hint);
        mTitleBar.setTitleText(mContext.getString(R.string.search_question));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recommendPresenter = null;
        searchPresenter = null;
    }

    @Override
    public void requestRecommendData() {
        recommendPresenter.requestQuestion(true, false);
    }

    @Override
    public void requestSearchData(boolean isLoadMore) {
        searchPresenter.requestQuestion(false, isLoadMore);
    }

    @Override
    public void onRequestSuccess(boolean isRecommend, Object searchResult, Map<String, TemplateModel> modelMap, String searchWord, boolean isLoadMore) {
        super.onRequestSuccess(isRecommend, searchResult, modelMap, searchWord, isLoadMore);
        List<Object> dataList = new ArrayList<>();
        SearchResult rpcResult = (SearchResult) searchResult;
        if (rpcResult.groupRecords != null && rpcResult.groupRecords.size() > 0) {
            GroupRecord groupRecord = rpcResult.groupRecords.get(0);
            hasMore = groupRecord.hasMore;
            for (Hit hit : groupRecord.hits) {
                hit.ext.put("_keyword", searchWord);
                JSONObject jsonObject = (JSONObject) JSON.toJSON(hit);
                jsonObject.put("templateId", groupRecord.templateId);
                dataList.add(jsonObject);
            }
        }
        if (!isRecommend && (dataList.size() == 0 && !mSearchAdapter.hasData())) {
            onRequestFail(isRecommend, "", "");
            return;
        }
        if (isRecommend) {
            if (dataList.size() > 0) {
                mRecommendAdapter.setModelMap(modelMap, false);
                mRecommendAdapter.addDatas(dataList);
                mRecommendAdapter.notifyDataSetChanged();
                TextView textView = (TextView) mRecommendHeader.findViewById(R.id.sub_title);
                textView.setText(R.string.lc_rm_header);
                mRecommendHeader.findViewById(R.id.header_line).setVisibility(View.VISIBLE);
                if (mRecommendListView.getHeaderViewsCount() == 0) {
                    mRecommendListView.addHeaderView(mRecommendHeader);
                }
                mRecommendListView.setAdapter(mRecommendAdapter);
            }
        } else {
            mSearchListView.setAdapter(mSearchAdapter);
            if (!isLoadMore) {
                mSearchAdapter.clear();
            }
            mSearchHeader.setVisibility(View.GONE);
            mSearchAdapter.setModelMap(modelMap, true);
            mSearchAdapter.addDatas(dataList);
            showNumber = mSearchAdapter.getDataCount();
            mSearchAdapter.addLoadMoreData(hasMore);
            mSearchAdapter.notifyDataSetChanged();
            checkList(hasMore);
        }
    }
}
