/*
 * Binds a merchant content card that has a follow button. prepare picks the tracking page id from
 * the hosting context or the product id and creates the toast helper. resolve then takes the
 * item's ext object and sets spm tags, an exposure and click handlers for the card body, the logo
 * and the follow button. A follow click sends a follow or unfollow RPC for the shop. On success
 * the ext JSON's hasCollect is flipped; the button is redrawn, or if the view now shows another
 * item, a refresh flag is set and a follow message is posted.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.HeadlineActivity;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.model.RouteMsgFollow;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ui.DialogHelper;
import com.alipay.mobilecsa.common.service.rpc.request.share.ShopIdOptionRequest;
import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;
import com.alipay.mobilecsa.common.service.rpc.service.CommentService;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

public class HeadLinePublicResolver implements IResolver {
  
  /**
   * Created in prepare from the parent's Activity, and every RPC result toast goes through it, so
   * prepare must run before any follow click.
   */
  private DialogHelper mDialogHelper;
  
  /**
   * Only prepare writes this field. If none of its checks match, the field keeps its earlier
   * value, or null on a new instance, which String.format prints as "null". The follow click
   * handler reads it when the click happens.
   */
  String pageId;
  
  private void doAttention(final JSONObject obj,final Holder mHolder){
    // The state is captured before the request, so the option and the success toggle both refer to
    // what was shown at the tap. true sends option 0, false sends option 1.
    final boolean hasCollect = obj.getBooleanValue("hasCollect"); 
    ShopIdOptionRequest request = new ShopIdOptionRequest();
    request.shopId = obj.getString("shopId");
    request.option = hasCollect?0:1;
    AttentionModel model = new AttentionModel(request);
    RpcExecutor<BaseRpcResponse> executor = new RpcExecutor<BaseRpcResponse>(model,
        (Activity)mHolder.followBtn.getContext());
    executor.setListener(new RpcExecutor.OnRpcRunnerListener() {
      @Override
      public void onGwException(RpcExecutor executor, int errorCode, String errorMessage) {
        O2OLog.getInstance().debug("HeadLineSellerResolver", "onGwException");
      }
      
      @Override
      public void onFailed(RpcExecutor executor, String resultCode, String resultDesc,
          boolean request) {
        // When the server sends no description, a fixed failure message is shown instead.
        if(TextUtils.isEmpty(resultDesc)){
          mDialogHelper.toast("操作失败",0);
        }else{
          mDialogHelper.toast(resultDesc,0);
        }
      }
      
      @Override
      public void onSuccess(RpcExecutor executor, Object resultObj, boolean request) {
        obj.put("hasCollect", !hasCollect);
        mDialogHelper.toast(hasCollect?"已取消关注":"关注成功",0);
        // Holders are reused across items and setFollow retags the button on each bind, so this
        // identity check tells whether the button still shows obj. If it does, the button is
        // redrawn in place. If not, the other item's view is left alone, obj is marked
        // __force_refresh__ and a RouteMsgFollow is posted through RouteManager.
        if(mHolder.followBtn.getTag() == obj){
          mHolder.updateFollowStatus(hasCollect?false:true);
        }else{
          obj.put("__force_refresh__", true);
          RouteManager.getInstance().post(new RouteMsgFollow());
        }
      }
    });
    executor.run();
  }
  
  private void setFollow(final Holder mHolder,final JSONObject obj,final String index, final String labelIndex){
    mHolder.updateFollowStatus(obj.getBooleanValue("hasCollect"));
    // The tag ties the button to the item it currently shows, and doAttention's success handler
    // compares against it.
    mHolder.followBtn.setTag(obj);
    mHolder.followBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // Taps that CommonUtils.isFastClick flags are ignored before any report or RPC is sent.
        if(CommonUtils.isFastClick()){
          return;
        }
        final Map<String,String> param = new HashMap<String,String>();
        param.put("shopid", obj.getString("shopId"));
        param.put("objectid", obj.getString("contentId"));
        // This uses the same format as the follow tag set in setSpm, so the click report matches
        // the view's tag. pageId a13.b42, label 2 and index 5 give a13.b42.c300_2.d4543_5.
        String spmID = String.format("%s.c300_%s.d4543_%s", pageId,labelIndex,index);
        SpmMonitorWrap.behaviorClick(arg0.getContext(), spmID,param);
        doAttention(obj,mHolder);
      }
    });
  }
  
  private void setSpm(Holder mHolder,final JSONObject obj,final String index, final String labelIndex){
    // The body and logo ids differ only in the d-segment, and only the body id is reported as an
    // exposure.
    final String contentSpmId = String.format("%s.c300_%s.d5341_%s", pageId,labelIndex,index);
    final String logoSpmId = String.format("%s.c300_%s.d4555_%s", pageId,labelIndex,index);
    
    final Map<String,String> param = new HashMap<String,String>();
    param.put("shopid", obj.getString("shopId"));
    param.put("objectid", obj.getString("contentId"));
    param.put("exinfo", obj.getString("abTest"));
    SpmMonitorWrap.setViewSpmTag(contentSpmId, mHolder.content);
    SpmMonitorWrap.setViewSpmTag(logoSpmId, mHolder.logoWrap);
    SpmMonitorWrap.behaviorExpose(mHolder.parent.getContext(), contentSpmId,param);
    mHolder.parent.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View arg0) {
        if(CommonUtils.isFastClick()){
          return;
        }
        String jumpUrl = obj.getString("jumpUrl"); 
        // When there is no jumpUrl, a fixed detail-page deep link is built from the item's shopId
        // and contentId.
        if(TextUtils.isEmpty(jumpUrl)){
          jumpUrl = String.format("alipays://platformapi/startapp?appId=20000991&url=/www/detail.html&shopId=%s&feedId=%s&showOptionMenu=YES&canPullDown=NO&appClearTop=false&startMultApp=YES", obj.getString("shopId"),obj.getString("contentId"));
        }
        AlipayUtils.executeUrl(jumpUrl);
        SpmMonitorWrap.behaviorClick(arg0.getContext(), contentSpmId,param);
      }
    });
    mHolder.logoWrap.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View arg0) {
        if(CommonUtils.isFastClick()){
          return;
        }
        // The logo always opens the shop page for shopId and has no jumpUrl override.
        AlipayUtils.executeUrl(String.format("alipays://platformapi/startapp?appId=20000238&target=merchant&shopId=%s", obj.getString("shopId")));
        SpmMonitorWrap.behaviorClick(arg0.getContext(), logoSpmId,param);
      }
    });
    // This only tags the follow button; its click listener is set in setFollow.
    String followSpmId = String.format("%s.c300_%s.d4543_%s", pageId,labelIndex,index);
    SpmMonitorWrap.setViewSpmTag(followSpmId, mHolder.followBtn);
  }
  
  
  @Override
  public ResolverHolder prepare(View parent, Object data) {
    if (parent.getContext() instanceof HeadlineActivity) {
      pageId = "a13.b1681";
    } else if (LoggerFactory.getLogContext() != null && StringUtils.contains(LoggerFactory.getLogContext().getProductId(), "Android-container")) {
      pageId = "a13.b42";
    } else if (LoggerFactory.getLogContext() != null && StringUtils.equals(LoggerFactory.getLogContext().getProductId(), "LORREZO_APP_ANDROID")) {
      pageId = "a13.b4184";
    }
    mDialogHelper = new DialogHelper((Activity)parent.getContext());
    return new Holder(parent);
  }

  @Override
  public boolean resolve(final TemplateContext context, ResolverHolder arg1) {
    // The helpers get the nested ext object, while _index and _labelIndex come from the outer item
    // JSON.
    JSONObject ext = ((JSONObject) context.data).getJSONObject("ext");
    Holder mHolder = (Holder)arg1;
    String index = ((JSONObject) context.data).getString("_index");
    String labelIndex = ((JSONObject) context.data).getString("_labelIndex");
    // Both helpers set every listener again on each bind, replacing the ones left from the
    // holder's previous item.
    setSpm(mHolder,ext,index,labelIndex);
    setFollow(mHolder,ext,index,labelIndex);
    return false;
  }

  public static class Holder extends ResolverHolder{
    View parent;
    View logoWrap;
    CheckedTextView followBtn;
    View content;
    public Holder(View parent) {
      this.parent = parent;
      // Views are found by tag in the inflated template, and followBtn must be a CheckedTextView
      // or this cast fails.
      this.followBtn = (CheckedTextView)parent.findViewWithTag("followBtn");
      this.logoWrap = parent.findViewWithTag("logoWrap");
      this.content = parent.findViewWithTag("content");
    }
    /**
     * Checked state, text colour and label always change together: followed shows an opaque orange
     * label, not followed shows a white follow prompt.
     */
    public void updateFollowStatus(boolean hasFollow){
      followBtn.setChecked(hasFollow);
      if(hasFollow){
        followBtn.setTextColor(0xffff5800);
        followBtn.setText("已关注"); 
      }else{
        followBtn.setTextColor(0xffffffff);
        followBtn.setText("+ 关注"); 
      }
    }
  }
  
  /**
   * RPC model for the shop follow call; the request's option field carries the direction chosen in
   * doAttention.
   */
  public static class AttentionModel extends BaseRpcModel<CommentService, BaseRpcResponse, ShopIdOptionRequest>{
    
    
    public AttentionModel(ShopIdOptionRequest request) {
      super(CommentService.class, request);
    }

    @Override
    protected BaseRpcResponse requestData(CommentService service) {
      // mRequest is the request passed to the constructor.
      return service.attentionShop(this.mRequest);
    }
    
    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        // Keeps the base config and only switches its loading mode to SILENT.
        config.loadingMode = LoadingMode.SILENT;
        return config;
    }
  }
}
