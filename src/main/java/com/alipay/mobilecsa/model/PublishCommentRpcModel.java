/*
 * Submits a new comment through CommentService.publishComment, with the comment bundle's name and
 * version header attached. setRequestParameter copies the score, text, images, goods, sub-scores,
 * craftsmen, tags and other fields onto one CommentPublishRequest, creating it if the constructor
 * got none. requestData then sends that request. allowRetry returns false; loading shows in the
 * title bar, network errors are shown, and an empty result shows no tip.
 */
package com.alipay.mobilecsa.model;

import android.text.TextUtils;

import com.alipay.android.phone.o2o.comment.O2oCommentBizUtil;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobilecsa.common.service.rpc.model.comment.ImageInfo;
import com.alipay.mobilecsa.common.service.rpc.model.comment.ItemInfo;
import com.alipay.mobilecsa.common.service.rpc.model.voucher.CommentTagInfo;
import com.alipay.mobilecsa.common.service.rpc.request.CommentPublishRequest;
import com.alipay.mobilecsa.common.service.rpc.service.CommentService;

import java.util.List;
import java.util.Map;

public class PublishCommentRpcModel extends BaseRpcModel {

    public PublishCommentRpcModel(CommentPublishRequest commentPubRequest){
        super(CommentService.class, commentPubRequest);
        this.putBundleInfoHeader(O2oCommentBizUtil.getBundleName(),O2oCommentBizUtil.getBundleVersion());
    }

    @Override
    public boolean allowRetry() {
        return false;
    }
    
    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig rpcRunConfig = super.getRpcRunConfig();
        rpcRunConfig.showNetError = true;
        rpcRunConfig.showFlowTipOnEmpty = false;
        rpcRunConfig.loadingMode = LoadingMode.TITLEBAR_LOADING;
        return rpcRunConfig;
    }
    
    @Override
    protected Object requestData(Object rpcService) {
        CommentService commentService = (CommentService)rpcService;
        Object response = null;
        // With no request, nothing is published and the response is null.
        if(mRequest != null){
            response = commentService.publishComment((CommentPublishRequest)mRequest);
        }
        return response;
    }

    public void setRequestParameter(int score,List<String> imgs,String tradeNo,boolean anonymous,
            String itemId,String shopId,String content,List<String> displayGoodIds,List<String> displayGoodNames,
            Map<String,Integer> subScoreMap,List<String> craftsmanIds,List<ItemInfo> itemInfoList,
            String orderBizType,String from,int face,String bizId,String activityId,List<CommentTagInfo> commentTagInfos,List<ImageInfo> imageInfos){
        // List and map arguments are assigned directly, not copied, so changes the caller makes
        // before the run affect what is sent.
        if(mRequest == null){
            mRequest = new com.alipay.mobilecsa.common.service.rpc.request.CommentPublishRequest();
        }
        ((CommentPublishRequest)mRequest).score = score;
        ((CommentPublishRequest)mRequest).imgs = imgs;
        ((CommentPublishRequest)mRequest).tradeNo = tradeNo;
        ((CommentPublishRequest)mRequest).anonymous = anonymous;
        ((CommentPublishRequest)mRequest).itemId = itemId;
        ((CommentPublishRequest)mRequest).shopId = shopId;
        ((CommentPublishRequest)mRequest).content = content;
        ((CommentPublishRequest)mRequest).displayGoodIds = displayGoodIds;
        ((CommentPublishRequest)mRequest).displayGoodNames = displayGoodNames;
        ((CommentPublishRequest)mRequest).subScoreMap = subScoreMap;
        ((CommentPublishRequest)mRequest).craftsmanIds = craftsmanIds;
        ((CommentPublishRequest)mRequest).itemInfoList = itemInfoList;
        ((CommentPublishRequest)mRequest).orderBizType = orderBizType;
        ((CommentPublishRequest)mRequest).from = from;
        ((CommentPublishRequest)mRequest).face = face;
        ((CommentPublishRequest)mRequest).activityId  = activityId;
        // bizId is the only filtered field: an empty value or the text "null" leaves the request's
        // current bizId in place. Every other field is overwritten, null included.
        if(!TextUtils.isEmpty(bizId)&&!TextUtils.equals("null", bizId)){
            ((CommentPublishRequest)mRequest).bizId = bizId;
        }
        ((CommentPublishRequest)mRequest).commentTagInfos = commentTagInfos;
        ((CommentPublishRequest)mRequest).imageInfos = imageInfos;
    }
}
