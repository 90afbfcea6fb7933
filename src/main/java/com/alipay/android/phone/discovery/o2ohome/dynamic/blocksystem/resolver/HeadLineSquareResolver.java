/*
 * Binds a headline card with a thumbnail, a tag label, a shop name, a read count and an author
 * name. prepare builds a Holder that sizes the thumbnail to a third of the usable width and
 * outlines the tag. resolve then limits the author name width to the room the other visible labels
 * leave and reports an exposure under an spm id built from the page, label and item indexes. It
 * also tags the root view and sets a click handler that reports the click and opens ext's jumpUrl.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.HeadlineActivity;
import com.alipay.android.phone.o2o.common.view.O2ORatioImageView;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.HashMap;
import java.util.Map;

public class HeadLineSquareResolver implements IResolver {
  
  @Override
  public ResolverHolder prepare(View parent, Object data) {
    return new Holder(parent);
  }
  
  /**
   * This three-argument overload binds nothing and returns false; the binding is done in the
   * TemplateContext overload.
   */
  public boolean resolve(View view,ResolverHolder holder,Object data){ 
    return false;
  }
  
  private void setAuthorWrap(Holder holder){
    // Starts from the screen width less 32dp, then subtracts each visible label's width plus its
    // gap: 5dp after the tag, 10dp after the read count and the shop name. If 32dp is 96 px, 5dp
    // is 15 and 10dp is 30, then at 1080 px with a 120 px tag and a 150 px read count the result
    // is 984 - 135 - 180 = 669.
    int maxWidth = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(32);
    if(holder.squareTag.getVisibility() == View.VISIBLE){
      maxWidth = maxWidth - CommonUtils.getViewWidth(holder.squareTag) - CommonUtils.dp2Px(5);
    }
    if(holder.readCount.getVisibility() ==View.VISIBLE){
      maxWidth = maxWidth - CommonUtils.getViewWidth(holder.readCount) - CommonUtils.dp2Px(10);
    }
    if(holder.shopName.getVisibility() ==View.VISIBLE){
      maxWidth = maxWidth - CommonUtils.getViewWidth(holder.shopName) - CommonUtils.dp2Px(10);
    }
    holder.authorName.setMaxWidth(maxWidth);
  }

  @Override
  public boolean resolve(final TemplateContext context, ResolverHolder arg1) {
    Holder holder = (Holder)arg1;
    final JSONObject obj = (JSONObject) context.data;
    // This runs first in resolve, so it uses the labels' visibility and widths as they are at this
    // point.
    setAuthorWrap(holder);
    final Map<String, String> param = new HashMap<String, String>();
    param.put("objectid", obj.getJSONObject("ext").getString("articleId"));
    param.put("exinfo", "1");
    param.put("shopid", obj.getJSONObject("ext").getString("shopId"));
    // Same tracking parameters as the other headline card resolver, except typeid is 3 and there
    // is no rid.
    param.put("typeid", "3");
    param.put("tag", obj.getJSONObject("ext").getString("tag"));
    param.put("title", obj.getString("_labelName"));
    String parentId = obj.getString("_labelIndex");
    // pageId stays empty when no check matches. Label index "1" leaves out the label suffix:
    // pageId a13.b42 and _index 4 give a13.b42.c300.4, and label 3 gives a13.b42.c300_3.4.
    String pageId = "";
    if (context.rootView.getContext() instanceof HeadlineActivity) {
      pageId = "a13.b1681";
    } else if (LoggerFactory.getLogContext() != null && StringUtils.contains(LoggerFactory.getLogContext().getProductId(), "Android-container")) {
      pageId = "a13.b42";
    } else if (LoggerFactory.getLogContext() != null && StringUtils.equals(LoggerFactory.getLogContext().getProductId(), "LORREZO_APP_ANDROID")) {
      pageId = "a13.b4184";
    }
    String spmID = null;
    if("1".equals(parentId)){
      spmID = String.format("%s.c300.%s",pageId, obj.getString("_index"));
    }else{
      spmID = String.format("%s.c300_%s.%s",pageId,parentId, obj.getString("_index"));  
    }
    SpmMonitorWrap.behaviorExpose(context.rootView.getContext(), spmID,param);
    SpmMonitorWrap.setViewSpmTag(spmID, context.rootView);
    final String spmId = spmID;
    context.rootView.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View arg0) {
        SpmMonitorWrap.behaviorClick(arg0.getContext(), spmId,param);
        // jumpUrl is read from ext when the view is clicked.
        AlipayUtils.executeUrl(obj.getJSONObject("ext").getString("jumpUrl"));
      }
    });
    return false;
  }

  public static class Holder extends ResolverHolder{
    public O2ORatioImageView squareImage;
    public TextView squareTag;
    public TextView shopName;
    public TextView readCount;
    public TextView authorName;
    public int shopWidth;
    
    public Holder(View parent) {
      this.squareImage = (O2ORatioImageView)parent.findViewWithTag("squareImage");
      // The thumbnail width is a third of the screen width less 36dp: at 1080 px, with 36dp as 108
      // px, that is 324.
      this.shopWidth = (CommonUtils.getScreenWidth()-CommonUtils.dp2Px(36))/3;
      this.squareImage.getLayoutParams().width = shopWidth;
      this.squareImage.setAspectRatio(0.75f);
      this.squareTag = (TextView)parent.findViewWithTag("squareTag");
      // The tag background has a transparent fill, a 1 px #F96268 outline and 4 px corners.
      GradientDrawable blackBg = new GradientDrawable();
      blackBg.setColor(0);
      blackBg.setStroke(1, Color.parseColor("#F96268"));
      blackBg.setCornerRadius(4);
      this.squareTag.setBackgroundDrawable(blackBg);
      this.authorName = (TextView)parent.findViewWithTag("authorName");
      this.readCount = (TextView)parent.findViewWithTag("readCount");
      this.shopName = (TextView)parent.findViewWithTag("shopName");
    }
    
  }

}
