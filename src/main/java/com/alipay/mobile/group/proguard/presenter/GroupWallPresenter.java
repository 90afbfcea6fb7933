/*
 * Fetches a community's wall info and reports the results to a WallCallback view. refreshWallInfo
 * sends the query through the GroupWallModel singleton. WallInfoCallback passes success to
 * onWallInfoLoaded, and failure, exception or cancel to onWallInfoRefreshed. ActionOnWallCallback
 * only logs success and reports fail, exception and cancel through onWallActionResult. The view
 * sits in a static field, so every instance and both callbacks share the view set by the latest
 * constructor until detachView clears it.
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.group.proguard.community.WallRequestProcessor;
import com.alipay.mobile.group.proguard.community.WallResultCallback;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryWallInfoReq;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.group.app.GroupApp;
import com.alipay.mobile.group.proguard.community.GroupWallModel;
import com.alipay.mobile.group.proguard.memberview.WallCallback;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.ActionOnWallResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryWallInfoResp;

public final class GroupWallPresenter extends BasePresenter2 {

    public GroupWallModel wallModel;
    
    public GroupWallPresenter(WallCallback wallCallback, ActivityResponsable responsable, GroupApp groupApp) {
        super(wallCallback, responsable, groupApp);
        wallView = wallCallback;
        // GroupWallModel is a shared singleton, so its processors are the same for every
        // presenter.
        wallModel = GroupWallModel.getInstance();
    }

    /** Asks the server for the community's wall; the answer reaches the view through WallInfoCallback. */
    public final void refreshWallInfo(String communityId) {
        QueryWallInfoReq req = new QueryWallInfoReq();
        req.communityId = communityId;
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.SILENT;
        // WallRequestProcessor runs the request with wallModel, queryWallInfoProcessor handles the
        // response, and WallResultCallback forwards the outcome to WallInfoCallback.
        RpcRunner.runWithProcessor(config, new WallRequestProcessor(wallModel),
                new WallResultCallback(wallModel, new WallInfoCallback(this)), wallModel.queryWallInfoProcessor, req);
    }

    /**
     * Reaches the view through the static wallView, not through the presenter it holds.
     */
    public static final class WallInfoCallback extends RpcCallback2 {
        final GroupWallPresenter presenter;
        
        public WallInfoCallback(GroupWallPresenter presenter) {
            this.presenter = presenter;
        }

		//获取墙信息成功
        @Override
        public final void onSuccess(Object resp) {
            QueryWallInfoResp queryWallInfoResp = (QueryWallInfoResp)resp;
        	// Each handler wraps its logging and view call in a catch-all, so a view that throws
        	// is logged instead of the exception escaping the callback.
        	try {
				LogCatUtil.debug("GroupWallPresenter","QueryWallInfoResp = " + queryWallInfoResp);
	            if (wallView != null) {
	            	wallView.onWallInfoLoaded(queryWallInfoResp);
	            }
			} catch (Throwable e) {
				LogCatUtil.error("GroupWallPresenter",e);
			}
        }
        
        //获取墙信息失败
        @Override
        public final void onFail(Object resp) {
            QueryWallInfoResp queryWallInfoResp = (QueryWallInfoResp)resp;
            // The base onFail runs first, then the failed response goes to onWallInfoRefreshed.
            super.onFail(queryWallInfoResp);
            try {
				LogCatUtil.debug("GroupWallPresenter","QueryWallInfoResp failed= " + queryWallInfoResp);
	            if (wallView != null) {
	            	wallView.onWallInfoRefreshed(queryWallInfoResp);
	            }
			} catch (Throwable e) {
				LogCatUtil.error("GroupWallPresenter",e);
			}
        }

		//获取墙信息接口异常
        @Override
        public final void onException(Exception exception, RpcTask rpcTask) {
            super.onException(exception, rpcTask);
            try {
				LogCatUtil.debug("GroupWallPresenter","QueryWallInfoResp onException");
	            if (wallView != null) {
	            	// Exception and cancel both send null to onWallInfoRefreshed, so the view must
	            	// accept a null response.
	            	wallView.onWallInfoRefreshed(null);
	            }
			} catch (Throwable e) {
				LogCatUtil.error("GroupWallPresenter",e);
			}
        }

        @Override
        public final void onCancel() {
            super.onCancel();
            try {
				LogCatUtil.debug("GroupWallPresenter","QueryWallInfoResp onCancel");
	            if (wallView != null) {
	            	wallView.onWallInfoRefreshed(null);
	            }
			} catch (Throwable e) {
				LogCatUtil.error("GroupWallPresenter",e);
			}
        }
    }
    
    /**
     * Callback for a wall action request; it reports results through the same static wallView.
     */
    public static final class ActionOnWallCallback extends RpcCallback2 {
        final GroupWallPresenter presenter;
        
        public ActionOnWallCallback(GroupWallPresenter presenter) {
            this.presenter = presenter;
        }

		//墙上操作成功
        @Override
        public final void onSuccess(Object resp) {
            ActionOnWallResp actionOnWallResp = (ActionOnWallResp)resp;
        	try {
				LogCatUtil.debug("GroupWallPresenter","ActionOnWallResp = " + actionOnWallResp);
			} catch (Throwable e) {
				LogCatUtil.error("GroupWallPresenter",e);
			}
        }
        
        //墙上操作失败
        @Override
        public final void onFail(Object resp) {
            ActionOnWallResp actionOnWallResp = (ActionOnWallResp)resp;
            super.onFail(actionOnWallResp);
            try {
				LogCatUtil.debug("GroupWallPresenter","ActionOnWallResp failed= " + actionOnWallResp);
	            if (wallView != null) {
	            	wallView.onWallActionResult(actionOnWallResp);
	            }
			} catch (Throwable e) {
				LogCatUtil.error("GroupWallPresenter",e);
			}
        }

		//墙上操作接口异常
        @Override
        public final void onException(Exception exception, RpcTask rpcTask) {
            super.onException(exception, rpcTask);
            try {
				LogCatUtil.debug("GroupWallPresenter","ActionOnWallResp onException");
	            if (wallView != null) {
	            	// The view gets null here and on cancel, so onWallActionResult must handle a
	            	// missing response.
	            	wallView.onWallActionResult(null);
	            }
			} catch (Throwable e) {
				LogCatUtil.error("GroupWallPresenter",e);
			}
        }

        @Override
        public final void onCancel() {
            super.onCancel();
            try {
				LogCatUtil.debug("GroupWallPresenter","ActionOnWallResp onCancel");
	            if (wallView != null) {
	            	wallView.onWallActionResult(null);
	            }
			} catch (Throwable e) {
				LogCatUtil.error("GroupWallPresenter",e);
			}
        }
    }

    /**
     * The view of this presenter
     */
    public static WallCallback wallView;

    /**
     * Clearing the static field affects every presenter and callback, since they all read the same
     * wallView; responses that arrive afterwards skip the view.
     */
    @Override
    public final void detachView() {
        super.detachView();
        wallView = null;
    }
}
