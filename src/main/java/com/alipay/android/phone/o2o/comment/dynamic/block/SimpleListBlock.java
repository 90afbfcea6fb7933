/*
 * Block for the comment rows. In the worker it parses the model's JSON into a comment list and
 * builds one item row and one item delegate per comment, each delegate with its own view type.
 * parse contributes those first-page rows, the adapter calls addNewItemDelegate again for later
 * pages, and error rows are built from an error model.
 */
package com.alipay.android.phone.o2o.comment.dynamic.block;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.comment.dynamic.delegate.ErrorDelegate;
import com.alipay.android.phone.o2o.comment.dynamic.delegate.ItemContentDelegate;
import com.alipay.android.phone.discovery.o2o.dynamic.delegateData.CommentListData;
import com.alipay.android.phone.o2o.comment.dynamic.delegateData.ErrorData;
import com.alipay.android.phone.o2o.comment.dynamic.delegateData.ItemContentData;
import com.alipay.android.phone.o2o.comment.dynamic.model.CommentDynamicModel;
import com.alipay.android.phone.o2o.common.model.DelegateErrorModel;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimpleListBlock extends AbstractBlock<CommentDynamicModel> {

    /**
     * Holds the first-page rows only; later pages are returned as fresh lists and are not stored
     * here.
     */
    private List<IDelegateData> itemDelegates = new ArrayList<IDelegateData>();
    private int newListSize;
    private String lastCommentId;

	private CommentListData commentListData;


    public SimpleListBlock(CommentDynamicModel model) {
        super(model);
    }

	/**
	 * Copies the error fields into a new ErrorData appended to the given list; a null model leaves
	 * the list unchanged.
	 */
	public void addErrorItemData(List datas, DelegateErrorModel delegateErrorModel){
		if (delegateErrorModel != null) {
			ErrorData data = new ErrorData();
			data.showErrorPage = delegateErrorModel.showErrorPage;
			data.errorMsg = delegateErrorModel.errorMsg;
			data.errorCode = delegateErrorModel.errorCode;
			data.flowTipType = delegateErrorModel.flowTipType;
			data.hasAction = delegateErrorModel.hasAction;
			data.reTryListener = delegateErrorModel.reTryListener;
			datas.add(data);
		}
	}

    public List<IDelegateData> addNewItemDelegate(CommentListData commentListData, boolean isNewList, int currentPosition){
        List<DynamicDelegate> delegates = new ArrayList<DynamicDelegate>();
        // Reset first so the getters describe only this call.
        newListSize = 0;
        lastCommentId = null;
        List<IDelegateData> tempList = isNewList ? new ArrayList<IDelegateData>() : itemDelegates;
        // Each comment takes the next view type: starting at 5 with three comments gives 5, 6 and
        // 7, and the appender receives 8.
        int startViewType = appender.getStartViewType();
        if (commentListData.commentDetails != null) {
            int listSize = commentListData.commentDetails.size();
            newListSize = listSize;
            for (int i = 0; i < listSize; i++) {
                JSONObject itemData = commentListData.commentDetails.get(i);
                ItemContentDelegate delegate = new ItemContentDelegate(model.templateModel,
                        startViewType);
                startViewType++;
                delegates.add(delegate);
                ItemContentData data = new ItemContentData(itemData, delegate.getTemplateKey());
                // Every shared entry (shop id, tab state, trace id and so on) is copied into each
                // item's data.
                Set<Map.Entry<String, Object>> set = mShareData.entrySet();
                for (Map.Entry<String, Object> entry : set) {
                    data.obj.put(entry.getKey(), entry.getValue());
                }
                // Put after the shared entries, so it overrides any shared "position"; with
                // currentPosition 10 the third item gets 12.
                data.obj.put("position", currentPosition+i);
                tempList.add(data);
            }
        }
        // Taken from the data even when there are no comment details.
        lastCommentId = commentListData.lastCommentId;
        appender.doAppend(delegates, startViewType);
        return tempList;
    }
    
    public String getLastCommentId(){
        return lastCommentId;
    }

    public int getNewListSize() {
        return newListSize;
    }

	@Override
	public void parse(List<IDelegateData> datas) {
		// Rows are contributed only when the first page parsed with at least one comment.
		if (commentListData != null && commentListData.commentDetails != null && commentListData.commentDetails.size() > 0){
            datas.addAll(itemDelegates);
		}
	}

	@Override
	public void preProcessInWorker(boolean isSandBoxResult) {
		if (model.bizData != null) {
			commentListData = JSON.parseObject(model.bizData.toString(), CommentListData.class);
            // isNewList false fills itemDelegates, with positions starting at 0.
            addNewItemDelegate(commentListData, false, 0);
		}
	}

	@Override
	public int requireDelegate(List<DynamicDelegate> delegates, int startViewType) {
		// Registers an ErrorDelegate for this block's template, using one view type.
		delegates.add(new ErrorDelegate(model.templateModel,startViewType));
		return startViewType + 1;
	}

}
