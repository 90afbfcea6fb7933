/*
 * Loads one comment's detail from DynamicCommentQueryRpcService.queryDynamicCommentById and
 * rebuilds the block list for display. The first returned block is kept as is. The second block's
 * replyList is split into one block per reply, and up to two generated notice blocks (activity and
 * voucher) are placed ahead of the replies, all reusing the second block's template. A registered
 * CommentDetailModelListener gets the rebuilt response inside requestData before it is returned.
 * setRequestParameter must fill the request before the run.
 */
package com.alipay.mobilecsa.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.comment.CommentDetailModelListener;
import com.alipay.android.phone.o2o.comment.O2oCommentBizUtil;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcomment.common.service.facade.model.common.DynamicBlockInstance;
import com.alipay.kbcomment.common.service.rpc.api.comment.DynamicCommentQueryRpcService;
import com.alipay.kbcomment.common.service.rpc.request.comment.QueryCommentByIdReq;
import com.alipay.kbcomment.common.service.rpc.response.DynamicResponse;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

import java.util.ArrayList;
import java.util.List;

public class DynamicMyCommentRpcModel extends BaseRpcModel {

    private CommentDetailModelListener commentDetailListener ;
    
    public DynamicMyCommentRpcModel(QueryCommentByIdReq commentDetailReq){
        super(DynamicCommentQueryRpcService.class, commentDetailReq);
        this.putBundleInfoHeader(O2oCommentBizUtil.getBundleName(),O2oCommentBizUtil.getBundleVersion());
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig rpcRunConfig = super.getRpcRunConfig();
        rpcRunConfig.showNetError = true;
        rpcRunConfig.showFlowTipOnEmpty = true;
        rpcRunConfig.loadingMode = LoadingMode.TITLEBAR_LOADING;
        return rpcRunConfig;
    }

    @Override
    protected Object requestData(Object rpcService) {
        DynamicCommentQueryRpcService commentDetailRpcService = (DynamicCommentQueryRpcService)rpcService;
        DynamicResponse response = null;
        if(mRequest != null){
            response = commentDetailRpcService.queryDynamicCommentById((QueryCommentByIdReq)mRequest);
        }
        if(response != null){
            List<DynamicBlockInstance> blocks = response.blockList;
            if(blocks != null && !blocks.isEmpty()){
                // The rebuilt list keeps this order: first block, activity notice, voucher notice,
                // then the replies.
                List<DynamicBlockInstance> blocksResultList = new ArrayList<DynamicBlockInstance>();
                DynamicBlockInstance headerBlock = blocks.get(0);
                blocksResultList.add(headerBlock);
                // The first block's commentDetail supplies replyCount, activityList, rewardAmount
                // and voucherInfo for the steps below.
                JSONObject headerData = (JSONObject) (headerBlock.data);
                JSONObject commentDetail = headerData.getJSONObject("commentDetail");

                // The second block is the source of replyList and of the template given to every
                // generated block.
                DynamicBlockInstance oldBlock = blocks.get(1);
                JSONObject dataModel = (JSONObject) oldBlock.data;
                if(dataModel != null){
                    JSONArray dataArray = dataModel.getJSONArray("replyList");
                    // hasMore compares the total reply count with the replies in this response.
                    // For example, replyCount 5 with 3 entries gives true, and a missing replyList
                    // counts as 0 entries. The same value goes into every generated block.
                    boolean hasMore = commentDetail.getIntValue("replyCount")>(dataArray==null?0:dataArray.size());
                    JSONArray activityArray = commentDetail.getJSONArray("activityList");
                    int rewardAmount = commentDetail.getIntValue("rewardAmount");
                    // The activity notice is added only when activityList has entries and rewardAmount
                    // is above 0. Its text uses the name of the first activity only.
                    if (activityArray != null && !activityArray.isEmpty() && rewardAmount > 0) {
                        DynamicBlockInstance newBlock = new DynamicBlockInstance();
                        JSONObject jsonObject = new JSONObject();
                        JSONObject replyDetail = new JSONObject();
                        // The notice is built in the same shape as a reply entry, with replyType
                        // MERCHANT. extend.hasActivity marks it, and needToTop is set to true.
                        replyDetail.put("replyType", "MERCHANT");
                        replyDetail.put("replyUserLogo", "TzDxX83ySEqhSDdPHw2XzAAAACMAAQED");
                        replyDetail.put("replyUserName", "评价小秘书");
                        replyDetail.put("content", "恭喜你，在#"+ activityArray.getJSONObject(0).getString("activityName") +"#话题中获得");
                        JSONObject extendInfo = new JSONObject();
                        extendInfo.put("hasActivity","true");
                        replyDetail.put("extend", extendInfo);
                        jsonObject.put("replyDetail", replyDetail);
                        jsonObject.put("hasMore", hasMore);
                        jsonObject.put("needToTop", true);
                        newBlock.data = jsonObject;
                        newBlock.templateInfo = oldBlock.templateInfo;
                        newBlock.templateName = oldBlock.templateName;
                        blocksResultList.add(newBlock);
                    }
                    
                    // A voucher notice is added whenever voucherInfo is present, independent of
                    // the activity notice. Its extend carries hasVoucher and the voucher's
                    // itemName.
                    JSONObject voucherInfo = commentDetail.getJSONObject("voucherInfo");
                    if (voucherInfo != null) {
                        DynamicBlockInstance newBlock = new DynamicBlockInstance();
                        JSONObject jsonObject = new JSONObject();
                        JSONObject replyDetail = new JSONObject();
                        replyDetail.put("replyType", "MERCHANT");
                        replyDetail.put("content", "感谢亲给想到本店消费的小伙伴提供了很棒的信息，奉上小心意，欢迎到店品尝~");
                        JSONObject extendInfo = new JSONObject();
                        extendInfo.put("hasVoucher","true");
                        extendInfo.put("itemName", voucherInfo.getString("itemName"));
                        replyDetail.put("extend", extendInfo);
                        jsonObject.put("replyDetail", replyDetail);
                        jsonObject.put("hasMore", hasMore);
                        jsonObject.put("needToTop", true);
                        newBlock.data = jsonObject;
                        newBlock.templateInfo = oldBlock.templateInfo;
                        newBlock.templateName = oldBlock.templateName;
                        blocksResultList.add(newBlock);
                    }
                    // Each reply entry is wrapped unchanged as replyDetail, with the shared
                    // hasMore but without needToTop.
                    if(dataArray != null){
                        for(int i = 0;i<dataArray.size(); i++){
                            JSONObject itemData = dataArray.getJSONObject(i);
                            DynamicBlockInstance newBlock = new DynamicBlockInstance();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("replyDetail", itemData);
                            jsonObject.put("hasMore", hasMore);
                            newBlock.data = jsonObject;
                            newBlock.templateInfo = oldBlock.templateInfo;
                            newBlock.templateName = oldBlock.templateName;
                            blocksResultList.add(newBlock);
                        }
                    }
                }
                // A size of 1 means only the first block was added. This happens when the second
                // block had no data, or had no replies and produced no notices. The original
                // second block is then kept, so the list still holds two blocks.
                if(blocksResultList.size() == 1){
                    blocksResultList.add(oldBlock);
                }
                response.blockList = blocksResultList;
            }
        }
        
        // The listener runs on every call, including when the response is null or was left
        // unchanged.
        if(this.commentDetailListener != null){
            this.commentDetailListener.doAfterRequestAtWork(response);
        }
        return response;
    }
    
    public void setCommentRpcModelListener(CommentDetailModelListener listener){
        this.commentDetailListener = listener;
    }
    
    /**
     * latitude and longitude are sent with the comment id; systemType is fixed to "android".
     */
    public void setRequestParameter(String commentId,double latitude,double longitude){
        if(mRequest == null){
            mRequest = new QueryCommentByIdReq();
        }
        ((QueryCommentByIdReq)mRequest).commentId = commentId;
        ((QueryCommentByIdReq)mRequest).latitude = latitude;
        ((QueryCommentByIdReq)mRequest).longitude = longitude;
        ((QueryCommentByIdReq)mRequest).systemType = "android";
    }
}
