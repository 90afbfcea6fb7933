/*
 * Carries out feed-detail actions for a social card view: deleting a feed, stopping the follow of
 * a publisher, and opening a complaint flow. The two RPC actions run on a background executor.
 * Each gets a typed proxy from the RpcService looked up in the constructor and reports its outcome
 * to the listener, if one is set, tagged "delete" or "never_follow". Failures that come before a
 * usable reply (no service, no proxy, null result, rejected result) report code 0 and a null
 * message. The two report methods build a query string, encode it as the url parameter of a scheme
 * URI and hand it to the SchemeService on the calling thread.
 */
package com.alipay.mobile.socialtimelinesdk.serviceimpl;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mcomment.biz.lfc.rpc.LifeCircleService;
import com.alipay.mcomment.biz.lfc.rpc.vo.NewsfeedDelReqVO;
import com.alipay.mcomment.biz.lfc.rpc.vo.NewsfeedRespVO;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.socialcardwidget.service.FeedDetailControlRpcService;
import com.alipay.mobilerelation.biz.shared.req.SetConfigReq;
import com.alipay.mobilerelation.biz.shared.rpc.AlipayRelationManageService;
import com.alipay.mobilerelation.common.service.facade.result.BaseResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.List;

/**
 * @description： Implemention of {@link FeedDetailControlRpcService}.
 */
public class FeedDetailControlRpcServiceImpl extends FeedDetailControlRpcService {
	
	/**
	 * Looked up once at construction; each RPC method checks it for null and reports a failure
	 * instead of calling through it.
	 */
	private RpcService rpcService;
	
	public FeedDetailControlRpcServiceImpl() {
		super();
		this.rpcService = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName()));
	}
	
	@Override
	@Deprecated
	public void deleteFeed(final String newsfeedId, final String clientFeedId) {
		// The RPC call runs off the calling thread, so the method returns at once and the outcome
		// reaches the caller only through the listener.
		BackgroundExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				if(null == rpcService){
					if(listener != null){
						listener.onRpcResultBackFailed("delete", 0, null);
					}
				}else{
					LifeCircleService rpc = rpcService.getRpcProxy(LifeCircleService.class);
					if(null == rpc){
						if(listener != null){
							listener.onRpcResultBackFailed("delete", 0, null);
						}
					}else {
						NewsfeedDelReqVO newsfeedDelReqVO = new NewsfeedDelReqVO();
						newsfeedDelReqVO.newsfeedId = newsfeedId;
						newsfeedDelReqVO.clientFeedId = clientFeedId;

						try {
							NewsfeedRespVO result = rpc.deleteNewsfeed(newsfeedDelReqVO);
							if(result == null){
								if(listener != null){
									listener.onRpcResultBackFailed("delete", 0, null);
								}
							}else {
								// Only the status string "100" counts as success; any other
								// status, null included, is reported as a failure with code 0.
								if(TextUtils.equals(result.resultStatus, "100")){
									if(listener != null){
										listener.onRpcResultBackSuccessed("delete", Boolean.TRUE);
									}
								}else if(listener != null){
									listener.onRpcResultBackFailed("delete", 0, null);
								}
							}
						}catch(RpcException e) {
							if(listener != null){
								listener.onRpcResultBackFailed("delete", e.getCode(), e.getMessage());
							}
							// After the listener gets the RPC code and message, the exception is
							// rethrown out of the background task; neverFollowFeedPublisher below
							// catches without rethrowing.
							throw e;
						}
					}
				}
			}
		});
	}
	
	@Override
	public void neverFollowFeedPublisher(final String targetUserId, final String alipayAccount) {
		BackgroundExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				if(null == rpcService){
					if(listener != null){
						listener.onRpcResultBackFailed("never_follow", 0, null);
					}
				}else {
					AlipayRelationManageService rpc = rpcService.getRpcProxy(AlipayRelationManageService.class);
					if(null == rpc){
						if(listener != null){
							listener.onRpcResultBackFailed("never_follow", 0, null);
						}
					}else {
						// The request sets the switch named "attention_to_lifecircle" to false for
						// the given user id and account.
						SetConfigReq setFriendConfigReq = new SetConfigReq();
						setFriendConfigReq.targetUserId = targetUserId;
						setFriendConfigReq.alipayAccount = alipayAccount;
						setFriendConfigReq.switchName = "attention_to_lifecircle";
						setFriendConfigReq.switchStatus = false;
						
						try {
							BaseResult result = rpc.setFriendConfig(setFriendConfigReq);
							if(result == null){
								if(listener != null){
									listener.onRpcResultBackFailed("never_follow", 0, null);
								}
							}else {
								// Success is read from result.success, and the whole result object
								// is passed to the listener, whereas deleteFeed passes
								// Boolean.TRUE.
								if(result.success){
									if(listener != null){
										listener.onRpcResultBackSuccessed("never_follow", result);
									}
								}else if(listener != null){
									listener.onRpcResultBackFailed("never_follow", 0, null);
								}
							}
						}catch (RpcException e) {
							if(listener != null){
								listener.onRpcResultBackFailed("never_follow", e.getCode(), e.getMessage());
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void reportIllegal(List<String> reportedUserSquareIds, String viewedUserId, String targetUserId) {
		// The flow, scene and sub-scene are fixed here. The user ids and content ids are appended
		// raw, and the finished query is encoded only once, at the Uri.encode call below.
		String url = "&flowId=complain_lfcFriend&complainScene=complain&complainSubScene=lfcFriend" + 
				"&userId=" + viewedUserId + "&oppositeUserId=" + targetUserId + "&complainContentIdList=";
		// Joins the ids with commas and no trailing comma, e.g. [a, b, c] gives "a,b,c". A null or
		// empty list leaves complainContentIdList with an empty value.
		for (int i = 0; reportedUserSquareIds != null && i < reportedUserSquareIds.size(); i++) {
			url += reportedUserSquareIds.get(i);
			if(i != reportedUserSquareIds.size()-1){
				url += ",";
			}
		}
		final SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
		// The page address and its whole query become one encoded url value, so their ampersands
		// do not split the outer scheme URI's parameters.
		final String target = "alipays://platformapi/startapp?appId=20000067" +  "&showTitleBar=YES&showToolBar=NO" + "&url=" + Uri.encode("https://securityassistant.example/flow/enterFlow.htm?" + url);
		final Uri targetUri = Uri.parse(target);
		schemeService.process(targetUri);
	}
	

	@Override
	public void reportIllegal(List<String> reportedUserSquareIds, String viewedUserId, String targetUserId, Bundle para) {
		
		//参数，flowId
    	String flowId = "";
    	String complainScene = "";//举报场景
    	String complainSubScene = "";//举报类型
    	String complainTargetId = "";//被举报用户uid
    	String complainSource = "";//入口类型
    	// Each key falls back to an empty string when the bundle is null or lacks it, so the
    	// checks below only need TextUtils.isEmpty.
    	if(para != null){
    		flowId = para.getString("flowId", "");
    		complainScene = para.getString("complainScene", "");
    		complainSubScene = para.getString("complainSubScene", "");
    		complainTargetId = para.getString("complainTargetId", "");
    		complainSource = para.getString("complainSource", "");
    	}
    	
    	// flowId is derived before the scene defaults below are applied, so only caller-supplied
    	// values form it. Scene "a" with sub-scene "b" gives "a_b", while passing only one of them
    	// falls back to "complain_lfcFriend".
    	if(TextUtils.isEmpty(flowId)){
        	if(!TextUtils.isEmpty(complainScene)&&!TextUtils.isEmpty(complainSubScene)){
        		flowId = complainScene+"_"+complainSubScene;
        	}else{
        		flowId="complain_lfcFriend";
        	}
    	}
    	
    	if(TextUtils.isEmpty(complainScene)){
    		complainScene = "complain";
    	}
    	
    	if(TextUtils.isEmpty(complainSubScene)){
    		complainSubScene = "lfcFriend";
    	}
    	
		StringBuilder sb = new StringBuilder();
		
		// complainSource is the only parameter left out when empty; complainTargetId is sent even
		// with an empty value.
		if(!TextUtils.isEmpty(complainSource)){
			sb.append("&complainSource=").append(complainSource);
		}
		
		//透传举报场景
		sb.append("&flowId=")
		.append(flowId).append("&complainScene=")
		.append(complainScene).append("&complainSubScene=")
		.append(complainSubScene).append("&complainTargetId=")
		.append(complainTargetId).append("&userId=")
		.append(viewedUserId)
		.append("&oppositeUserId=")
		.append(targetUserId).append("&complainContentIdList=");
		
		
		// Same comma joining as the three-argument overload: no trailing comma, and nothing is
		// appended for a null or empty list.
		for (int i = 0; reportedUserSquareIds != null && i < reportedUserSquareIds.size(); i++) {
			sb.append(reportedUserSquareIds.get(i));
			if(i != reportedUserSquareIds.size()-1){
				sb.append(",");
			}
		}
		final SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
		// Encoded the same way as the three-argument overload, so the whole query travels as a
		// single url value.
		final String target = "alipays://platformapi/startapp?appId=20000067" +  "&showTitleBar=YES&showToolBar=NO" + "&url=" + Uri.encode("https://securityassistant.example/flow/enterFlow.htm?" + sb.toString());
		final Uri targetUri = Uri.parse(target);
		schemeService.process(targetUri);
	}
}
