/*
 * Loads replies from DynamicCommentQueryRpcService.queryDynamicReplyList and reshapes the result
 * so each reply becomes its own dynamic block. The server returns the replies as a replyList array
 * inside the first block's data. requestData splits that array into one block per reply, copying
 * the first block's template and the page-level hasMore flag into each. setRequestParameter must
 * fill the request before the run, and loading is silent.
 */
package com.alipay.mobilecsa.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcomment.common.service.facade.model.common.DynamicBlockInstance;
import com.alipay.kbcomment.common.service.rpc.api.comment.DynamicCommentQueryRpcService;
import com.alipay.kbcomment.common.service.rpc.request.comment.CommentReplyQueryRpcReq;
import com.alipay.kbcomment.common.service.rpc.response.DynamicResponse;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

import java.util.ArrayList;
import java.util.List;

public class DynamicMyCommentReplyListRpcModel extends BaseRpcModel {

    public DynamicMyCommentReplyListRpcModel(CommentReplyQueryRpcReq commentReplyQueryRpcReq){
        super(DynamicCommentQueryRpcService.class, commentReplyQueryRpcReq);
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig rpcRunConfig = super.getRpcRunConfig();
        rpcRunConfig.loadingMode = LoadingMode.SILENT;
        return rpcRunConfig;
    }

    @Override
    protected Object requestData(Object rpcService) {
        DynamicCommentQueryRpcService dynamicCommentQueryRpcService = (DynamicCommentQueryRpcService)rpcService;
        DynamicResponse response = null;
        if(mRequest != null){
            response = dynamicCommentQueryRpcService.queryDynamicReplyList((CommentReplyQueryRpcReq)mRequest);
        }
        // A null response, including the case where no request was set, is passed up unchanged.
        if(response == null){
            return null;
        }
        List<DynamicBlockInstance> blocks = response.blockList;
        // With no blocks there is nothing to split, so the response is returned as it came.
        if(blocks == null || blocks.isEmpty()){
            return response;
        }
        // Only the first block is read; any later blocks are dropped when blockList is replaced
        // below.
        List<DynamicBlockInstance> blocksResultList = new ArrayList<DynamicBlockInstance>();
        DynamicBlockInstance oldBlock = blocks.get(0);
        JSONObject dataModel = (JSONObject) oldBlock.data;
        if(dataModel != null){
            JSONArray dataArray = dataModel.getJSONArray("replyList");
            if(dataArray != null){
                // Example: a replyList of 3 entries with hasMore true yields 3 blocks. Each has
                // data {replyDetail: entry, hasMore: true} and the first block's templateInfo and
                // templateName.
                for(int i = 0;i<dataArray.size(); i++){
                    JSONObject itemData = dataArray.getJSONObject(i);
                    DynamicBlockInstance newBlock = new DynamicBlockInstance();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("replyDetail", itemData);
                    jsonObject.put("hasMore", dataModel.getBoolean("hasMore"));
                    newBlock.data = jsonObject;
                    newBlock.templateInfo = oldBlock.templateInfo;
                    newBlock.templateName = oldBlock.templateName;
                    blocksResultList.add(newBlock);
                }
            }
        }
        // blockList is replaced even when data or replyList was missing; in that case it becomes
        // an empty list.
        response.blockList = blocksResultList;
        return response;
    }
    
    /**
     * subjectType, sceneCode and systemType are fixed constants; only the subject id, the last
     * reply id and the page size come from the caller.
     */
    public void setRequestParameter(String subjectId,String lastReplyId,int pageSie){
        if(mRequest == null){
            mRequest = new CommentReplyQueryRpcReq();
        }
        ((CommentReplyQueryRpcReq)mRequest).subjectId = subjectId;
        ((CommentReplyQueryRpcReq)mRequest).lastReplyId = lastReplyId;
        ((CommentReplyQueryRpcReq)mRequest).pageSie = pageSie;
        ((CommentReplyQueryRpcReq)mRequest).subjectType = "COMMENT";
        ((CommentReplyQueryRpcReq)mRequest).sceneCode = "O2O";
        ((CommentReplyQueryRpcReq)mRequest).systemType = "android";
    }
}
